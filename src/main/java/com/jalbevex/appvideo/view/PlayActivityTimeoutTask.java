/*
 * When this runs while the activity is active and pageLoaded is still false, the page web view is
 * destroyed and nulled. Code -2 is then sent to the event handler so the next attempt is made.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class PlayActivityTimeoutTask implements Runnable {
    final PlayActivity.PageWebViewClient owner;

    PlayActivityTimeoutTask(PlayActivity.PageWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!((BaseActivity) this.owner.activity.context).isFinishing() && !this.owner.pageLoaded) {
            // Nulling webView after destroy lets case 6 of PlayActivityHandler skip its own
            // destroy through its null check.
            this.owner.activity.webView.destroy();
            this.owner.activity.webView = null;
            this.owner.activity.eventHandler.sendEmptyMessage(-2);
        }
    }
}
