package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

import java.util.List;

class ListFilterDataRunnable implements Runnable {
    final ListFilterHandler handler;
    private final int mode;
    private final List items;

    ListFilterDataRunnable(ListFilterHandler handler, int mode, List items) {
        this.handler = handler;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            // Every exception here, including one from the finishing check, is swallowed.
            if (((BaseActivity) handler.fragment.context).isFinishing()) return;
            // Mode 11 clears the list and sets page to 2, the page after the one just loaded. Any
            // other mode appends and increments page.
            if (mode == 11) {
                handler.fragment.openList.clear();
                handler.fragment.page = 2;
            } else {
                handler.fragment.page++;
            }
            handler.fragment.filterLoader.appendOpens(items);
            handler.fragment.listAdapter.notifyDataSetChanged();
            handler.fragment.filterPage.handleMessage(mode);
            handler.fragment.filterPage.showContent();
        } catch (Exception e) {
        }
    }
}
