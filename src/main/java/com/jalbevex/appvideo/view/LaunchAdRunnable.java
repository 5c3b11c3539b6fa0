/*
 * Deferred step of the ad launch screen that calls skipToIndex, unless the activity has begun
 * finishing by the time it runs.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class LaunchAdRunnable implements Runnable {
    final LaunchAdActivity activity;

    LaunchAdRunnable(LaunchAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!((BaseActivity) activity.context).isFinishing()) {
            activity.skipToIndex();
        }
    }
}
