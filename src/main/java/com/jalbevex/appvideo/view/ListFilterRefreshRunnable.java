/*
 * Deferred task that ends the filter page's loading state, skipped if the activity is finishing.
 * Any exception it raises is swallowed.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class ListFilterRefreshRunnable implements Runnable {
    final ListFilterHandler handler;

    ListFilterRefreshRunnable(ListFilterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (((BaseActivity) handler.fragment.context).isFinishing()) return;
            handler.fragment.filterPage.finishLoading();
        } catch (Exception e) {
        }
    }
}
