package com.jalbevex.appvideo.view;

import android.view.View;

/**
 * The back button returns the controller to its ready state.
 */
class CollectBackClickListener implements View.OnClickListener {
    final CollectFragment.CollectViewController controller;

    CollectBackClickListener(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onReady();
    }
}
