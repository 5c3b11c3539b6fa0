/*
 * Holds a HistoryFragment.HistoryBarController and forwards every click to its onReady, the same
 * call HistoryReloadListener makes.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class HistoryRetryListener implements View.OnClickListener {
    final HistoryFragment.HistoryBarController barController;

    HistoryRetryListener(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void onClick(View v) {
        // A click on the no-network view reloads the page.
        barController.onReady();
    }
}
