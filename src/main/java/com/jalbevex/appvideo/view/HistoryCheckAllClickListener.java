package com.jalbevex.appvideo.view;

import android.view.View;

class HistoryCheckAllClickListener implements View.OnClickListener {
    final HistoryFragment.HistoryBarController barController;

    HistoryCheckAllClickListener(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void onClick(View v) {
        // This runs the same onReady reset as the back button, not a select-all.
        barController.onReady();
    }
}
