/*
 * Click listener bound to one CollectFragment.CollectViewController; every click, whatever view
 * sent it, calls that controller's onReady.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

/**
 * A click on the failure view reloads the page.
 */
class CollectReloadListener implements View.OnClickListener {
    final CollectFragment.CollectViewController controller;

    CollectReloadListener(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onReady();
    }
}
