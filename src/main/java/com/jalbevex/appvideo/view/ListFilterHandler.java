/*
 * Runs the filtered list screen's load cycle on its looper. Refresh (11) and load more (12) cancel
 * any request in flight and start a new fetch of 20 items for the current page. Loaded data (101)
 * is posted to the list view for ListFilterDataRunnable to apply, while 103, 104, 105 and 107 show
 * failure, empty or wifi states. Message 108 parses the filter options and binds the filter views.
 * The fragment's page counter and httpHandler are the state shared between these steps.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.AppUtils;
import com.jalbevex.appvideo.util.UrlFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ListFilterHandler extends Handler {
    final ListFilterFragment fragment;

    ListFilterHandler(ListFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (((BaseActivity) fragment.context).isFinishing()) return;
        switch (msg.what) {
            case 9:
                fragment.filterPage.onReady();
                break;
            case 11: // refresh
                // Refresh restarts at page 1 and cancels the previous request, so a late reply
                // cannot replace the new one.
                fragment.page = 1;
                if (fragment.httpHandler != null) fragment.httpHandler.cancel();
                fragment.filterPage.stopLoadMore();
                fragment.httpHandler = fragment.filterLoader.fetch(11, UrlFormatter.buildListUrl(fragment.listFilter, String.valueOf(fragment.page), "20"), null, Open.class);
                break;
            case 12: // load more
                // Load more keeps the current page, which the data runnable advances after each
                // load. After a refresh the page is 2, so the next load more requests page 2.
                if (fragment.httpHandler != null) fragment.httpHandler.cancel();
                fragment.filterPage.stopRefresh();
                fragment.httpHandler = fragment.filterLoader.fetch(12, UrlFormatter.buildListUrl(fragment.listFilter, String.valueOf(fragment.page), "20"), null, Open.class);
                break;
            case 101: { // data loaded
                int mode = msg.arg1;
                final List items = (List) msg.obj;

                // The content flag is set at once, but the list change is posted to the list view,
                // so it runs after the view work already queued there.
                fragment.filterPage.setHasContent(true);

                fragment.listView.post(new ListFilterDataRunnable(this, mode, items));
                break;
            }
            // Codes 103 and 104 are handled the same way: the failure state, then handleMessage
            // with the mode in arg1.
            case 103:
                fragment.filterPage.showFailureState();
                fragment.filterPage.handleMessage(msg.arg1);
                break;
            case 104:
                fragment.filterPage.showFailureState();
                fragment.filterPage.handleMessage(msg.arg1);
                break;
            case 105:
                fragment.filterPage.showEmptyState();
                fragment.filterPage.handleMessage(msg.arg1);
                break;
            case 106:
                // Message 106 ends the loading indicator through a runnable posted with a 1 ms
                // delay on the list view.
                fragment.listView.postDelayed(new ListFilterRefreshRunnable(this), 1L);
                break;
            case 107:
                fragment.filterPage.showWifiState();
                fragment.filterPage.handleMessage(msg.arg1);
                break;
            case 108: { // FilterList loaded
                try {
                    JSONObject result = (JSONObject) msg.obj;
                    fragment.title = result.optString("cate");
                    JSONObject filterData = result.optJSONObject("filterList");
                    if (filterData != null) {
                        // Only keys named in filterKeys whose array is non-empty are stored. An
                        // absent filterList still reaches bindFilterViews.
                        for (int i = 0; i < fragment.filterKeys.length; i++) {
                            JSONArray array = filterData.optJSONArray(fragment.filterKeys[i]);
                            if (array != null && array.length() > 0) {
                                fragment.filterItems.put(fragment.filterKeys[i], fragment.parseOpenList(fragment.filterKeys[i], array));
                            }
                        }
                    }
                    fragment.filterPage.bindFilterViews();
                } catch (Exception e) {
                    // A parse failure skips bindFilterViews. The error is only logged.
                    AppUtils.log(e.getMessage());
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
