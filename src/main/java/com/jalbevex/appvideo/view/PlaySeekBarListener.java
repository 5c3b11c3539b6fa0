/*
 * Scrubbing for the player's seek bar, which reads progress as a fraction of the duration by
 * dividing by 10000. Starting a drag shows fastLayout, cancels auto-hide and pauses playback.
 * While the user drags, the target and total times are shown. Releasing seeks, hides fastLayout,
 * re-arms auto-hide and resumes playback.
 */
package com.jalbevex.appvideo.view;

import android.view.View;
import android.widget.SeekBar;

class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity.PlayerUiHelper owner;

    PlaySeekBarListener(PlayActivity.PlayerUiHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the text. For example, duration 600000 ms and progress 2500
            // give a target of 150000 ms, which is 2 minutes and 30 seconds, against a total of 10
            // and 0. Each part comes from its own truncating division and is passed through
            // formatTwoDigits.
            owner.activity.fastText.setText(owner.formatTwoDigits((long) (((double) owner.activity.mediaPlayer.getDuration() * ((double) progress / 10000.0d)) / 60000.0d)) + ":" + owner.formatTwoDigits((long) (((((double) owner.activity.mediaPlayer.getDuration()) * ((double) progress / 10000.0d)) / 1000.0d) % 60.0d)) + "/" + owner.formatTwoDigits(owner.activity.mediaPlayer.getDuration() / 60000) + ":" + owner.formatTwoDigits((owner.activity.mediaPlayer.getDuration() / 1000) % 60));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.activity.fastLayout.setVisibility(View.VISIBLE);
        owner.cancelAutoHide();
        owner.activity.mediaPlayer.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // This uses the same fraction as onProgressChanged. A negative or oversized result
            // skips the seek, but the layout is still hidden and playback restarted.
            long position = (long) (((double) owner.activity.mediaPlayer.getDuration()) * (((double) seekBar.getProgress()) / 10000.0d));
            if (position >= 0 && position <= owner.activity.mediaPlayer.getDuration()) {
                owner.activity.mediaPlayer.seekTo(position);
            }
        } catch (IllegalStateException ignored) {
        } catch (Exception ignored) {
        }
        owner.activity.fastLayout.setVisibility(View.GONE);
        owner.scheduleAutoHide();
        owner.activity.mediaPlayer.start();
    }
}
