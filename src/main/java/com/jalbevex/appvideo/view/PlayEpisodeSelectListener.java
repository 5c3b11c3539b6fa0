/*
 * Turns a tap on an episode button into message 5 on the activity's event handler, with the
 * adapter position boxed into msg.obj as an Integer. The handler uses that index into currentPlays
 * to switch episode.
 */
package com.jalbevex.appvideo.view;

import android.os.Message;
import android.view.View;

import com.jalbevex.appvideo.adapter.ButtonAdapter;

class PlayEpisodeSelectListener implements ButtonAdapter.OnItemClickListener {
    final PlayActivity.PlayerUiHelper owner;

    PlayEpisodeSelectListener(PlayActivity.PlayerUiHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View unused, int position) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = position;
        this.owner.activity.eventHandler.sendMessage(msg);
    }
}
