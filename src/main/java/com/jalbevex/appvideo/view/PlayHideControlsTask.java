/*
 * Hides the player's title bar and command bar when run. It does nothing if the activity is
 * already finishing.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.BaseActivity;

class PlayHideControlsTask implements Runnable {
    final PlayActivity.PlayerUiHelper owner;

    PlayHideControlsTask(PlayActivity.PlayerUiHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!((BaseActivity) this.owner.context).isFinishing()) {
            this.owner.activity.titleBar.setVisibility(View.GONE);
            this.owner.activity.commandBar.setVisibility(View.GONE);
        }
    }
}
