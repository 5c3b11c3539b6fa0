/*
 * Deferred task that refreshes the collection fragment's list view, unless the hosting activity
 * has begun finishing by the time it runs.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class CollectLoadRunnable implements Runnable {
    final CollectFragment.CollectViewController controller;

    CollectLoadRunnable(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!((BaseActivity) controller.context).isFinishing()) {
            controller.fragment.listView.refresh();
        }
    }
}
