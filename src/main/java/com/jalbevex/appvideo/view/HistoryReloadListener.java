/*
 * Click listener bound to one HistoryFragment.HistoryBarController; each click calls its onReady
 * and the clicked view is not used.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

/**
 * A click on the failure view reloads the page.
 */
class HistoryReloadListener implements View.OnClickListener {
    final HistoryFragment.HistoryBarController barController;

    HistoryReloadListener(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void onClick(View v) {
        barController.onReady();
    }
}
