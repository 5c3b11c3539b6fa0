package com.jalbevex.appvideo.view;

import android.view.View;

class CollectCheckAllClickListener implements View.OnClickListener {
    final CollectFragment.CollectViewController controller;

    CollectCheckAllClickListener(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // This runs the same onReady reset as the back button.
        controller.onReady();
    }
}
