package com.jalbevex.appvideo.view;

import android.view.View;

/**
 * The back button returns the bar to its ready state.
 */
class HistoryBackClickListener implements View.OnClickListener {
    final HistoryFragment.HistoryBarController barController;

    HistoryBackClickListener(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void onClick(View v) {
        barController.onReady();
    }
}
