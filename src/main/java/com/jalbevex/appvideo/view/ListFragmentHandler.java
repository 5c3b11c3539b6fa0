/*
 * Main-thread message loop for ListFragment paging. Codes 11 and 12 start a request for the
 * fragment's current page through listLoader, and keep the returned handle in httpHandler after
 * cancelling any earlier one. Result codes pass the request code on in arg1: 101 hands the
 * returned list to a ListFragmentResultTask posted on listView. Codes 103, 104, 105 and 107 switch
 * listPage to the failure, empty or wifi state. Code 106 posts a ListFragmentRefreshTask. Every
 * message is ignored once the activity is finishing.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.UrlFormatter;

import java.util.List;

class ListFragmentHandler extends Handler {
    final ListFragment fragment;

    ListFragmentHandler(ListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!((BaseActivity) this.fragment.context).isFinishing()) {
            switch (msg.what) {
                case 9:
                    this.fragment.listPage.onReady();
                    break;
                case 11:
                    // reload from the first page
                    this.fragment.page = 1;
                    // Cancelling the old handle keeps a response to an earlier request from being
                    // processed alongside this reload. stopLoadMore ends any load-more still
                    // running on listPage.
                    if (this.fragment.httpHandler != null) {
                        this.fragment.httpHandler.cancel();
                    }
                    this.fragment.listPage.stopLoadMore();
                    // page has just been forced to 1, so the query asks for page 1; the counter
                    // only advances later in ListFragmentResultTask. The array fills the
                    // placeholders in order: openItem's key goes into type, its arg1 into key,
                    // then page, the fixed page size "20", and its arg2 into arg1.
                    this.fragment.httpHandler = this.fragment.listLoader.fetch(11,
                            UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
                                    new String[]{this.fragment.openItem.getKey(), this.fragment.openItem.getArg1(), String.valueOf(this.fragment.page), "20",
                                    String.valueOf(this.fragment.openItem.getArg2())}), null, Open.class);
                    break;
                case 12:
                    // load the next page
                    if (this.fragment.httpHandler != null) {
                        this.fragment.httpHandler.cancel();
                    }
                    this.fragment.listPage.stopRefresh();
                    // This uses page as it stands. For example, after a first-page load
                    // ListFragmentResultTask has set page to 2, so this requests page 2, and page
                    // becomes 3 only if that result arrives.
                    this.fragment.httpHandler = this.fragment.listLoader.fetch(12,
                            UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
                                    new String[]{this.fragment.openItem.getKey(), this.fragment.openItem.getArg1(), String.valueOf(this.fragment.page), "20",
                                    String.valueOf(this.fragment.openItem.getArg2())}), null, Open.class);
                    break;
                case 101:
                    this.fragment.listPage.setHasContent(true);
                    // arg1 carries the request code. The posted task uses it to decide whether
                    // items are cleared before the new list is appended.
                    this.fragment.listView.post(new ListFragmentResultTask(this, msg.arg1, (List) msg.obj));
                    break;
                case 103:
                    this.fragment.listPage.showFailureState();
                    this.fragment.listPage.handleMessage(msg.arg1);
                    break;
                case 104:
                    this.fragment.listPage.showFailureState();
                    this.fragment.listPage.handleMessage(msg.arg1);
                    break;
                case 105:
                    this.fragment.listPage.showEmptyState();
                    this.fragment.listPage.handleMessage(msg.arg1);
                    break;
                case 106:
                    // The 1 ms delay queues finishLoading on listView after the message being
                    // handled now.
                    this.fragment.listView.postDelayed(new ListFragmentRefreshTask(this), 1L);
                    break;
                case 107:
                    this.fragment.listPage.showWifiState();
                    this.fragment.listPage.handleMessage(msg.arg1);
                    break;
            }
        }
    }
}
