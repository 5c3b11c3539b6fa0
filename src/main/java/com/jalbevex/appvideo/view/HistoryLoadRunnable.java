/*
 * Deferred task that refreshes the history fragment's list view, skipped if the hosting activity
 * is already finishing when it runs.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class HistoryLoadRunnable implements Runnable {
    final HistoryFragment.HistoryBarController barController;

    HistoryLoadRunnable(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void run() {
        if (!((BaseActivity) barController.context).isFinishing()) {
            barController.fragment.listView.refresh();
        }
    }
}
