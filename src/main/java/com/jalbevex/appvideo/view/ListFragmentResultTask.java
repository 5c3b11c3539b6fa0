/*
 * Applies one page of list results. A reload (code 11) clears items and sets page to 2, and any
 * other code increments page. The list is then appended through listLoader, the adapter is
 * refreshed, listPage is told which request finished, and content is shown. Any exception is
 * swallowed.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

import java.util.List;

class ListFragmentResultTask implements Runnable {
    final ListFragmentHandler handler;
    private final int position;
    private final List list;

    ListFragmentResultTask(ListFragmentHandler handler, int position, List list) {
        this.handler = handler;
        this.position = position;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            if (!((BaseActivity) this.handler.fragment.context).isFinishing()) {
                // 11 is a reload from the first page
                if (this.position == 11) {
                    this.handler.fragment.items.clear();
                    // Page 1 has just been loaded, so the next load-more request must ask for page
                    // 2.
                    this.handler.fragment.page = 2;
                } else {
                    this.handler.fragment.page++;
                }
                this.handler.fragment.listLoader.appendOpens(this.list);
                this.handler.fragment.adapter.notifyDataSetChanged();
                this.handler.fragment.listPage.handleMessage(this.position);
                this.handler.fragment.listPage.showContent();
            }
        } catch (Exception e) {
        }
    }
}
