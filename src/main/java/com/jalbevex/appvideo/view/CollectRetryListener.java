/*
 * Holds a CollectFragment.CollectViewController and forwards each click to its onReady, the same
 * call CollectReloadListener makes, ignoring the clicked view.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class CollectRetryListener implements View.OnClickListener {
    final CollectFragment.CollectViewController controller;

    CollectRetryListener(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A click on the no-network view reloads the page.
        controller.onReady();
    }
}
