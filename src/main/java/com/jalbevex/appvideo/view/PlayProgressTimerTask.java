/*
 * Sends message 2 to the activity's event handler on each timer run. The progress update therefore
 * executes on the handler's looper thread rather than on the timer thread.
 */
package com.jalbevex.appvideo.view;

import java.util.TimerTask;

class PlayProgressTimerTask extends TimerTask {
    final PlayActivity.PlayerUiHelper owner;

    PlayProgressTimerTask(PlayActivity.PlayerUiHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // progress update tick
        this.owner.activity.eventHandler.sendEmptyMessage(2);
    }
}
