/*
 * Deferred step of the launch screen that calls navigateNext, unless the activity has begun
 * finishing by the time it runs.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class LaunchCheckRunnable implements Runnable {
    final LaunchActivity activity;

    LaunchCheckRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!((BaseActivity) activity.context).isFinishing()) {
            activity.navigateNext();
        }
    }
}
