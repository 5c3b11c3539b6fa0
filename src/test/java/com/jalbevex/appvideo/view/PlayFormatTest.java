/*
 * Checks how PlayActivity's UI helper shows playback. A MediaPlayer subclass that reports a chosen
 * position and duration takes the place of the activity's player. updateProgress is then called,
 * and the time text and seek bar progress are read back. The seek listener's fast-seek text is
 * checked the same way.
 */
package com.jalbevex.appvideo.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbevex.appvideo.AppTest;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Play;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayFormatTest extends AppTest {

    /** A player standing at a given position of a given duration. */
    private static class At extends MediaPlayer {
        /**
         * Plain fields that the test sets before each updateProgress call; only the two getters
         * below read them.
         */
        long position, duration;

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public long getDuration() {
            return duration;
        }
    }

    private static String shown(PlayActivity activity, At player, long position, long duration) {
        player.position = position;
        player.duration = duration;
        activity.uiHelper.updateProgress();
        // Joins the status text and the bar's progress with a space, so one string checks both.
        return ((TextView) activity.findViewById(R.id.play_status)).getText() + " "
                + ((SeekBar) activity.findViewById(R.id.play_seekbar)).getProgress();
    }

    @Test
    public void timeTextAndProgressFollowPositionOfDuration() {
        Play play = new Gson().fromJson("{\"id\":1,\"vodTitle\":\"t\",\"playTitle\":\"p\",\"playType\":\"none\"}", Play.class);
        PlayActivity activity = start(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("extarPlay", play));
        At player = new At();
        // Replaces the activity's player field directly, so updateProgress reads the values set
        // here.
        activity.mediaPlayer = player;
        // 609,000 ms is 10:09 and 3,900,000 ms is 65:00. 609,000 × 10,000 / 3,900,000 = 1561.5,
        // shown as 1561, so the bar runs to 10,000 and the fraction is dropped.
        assertEquals("10:09/65:00 1561", shown(activity, player, 609_000, 3_900_000));
        // past 214,748 ms the product needs long arithmetic
        assertEquals("50:00/65:00 7692", shown(activity, player, 3_000_000, 3_900_000));
        // a zero duration leaves the bar where it was
        assertEquals("00:07/00:00 7692", shown(activity, player, 7_000, 0));

        player.duration = 3_900_000;
        // A user drag to 5000 of 10,000 maps to half of 65:00, which fastText shows as 32:30.
        new PlaySeekBarListener(activity.uiHelper).onProgressChanged(null, 5000, true);
        assertEquals("32:30/65:00", activity.fastText.getText().toString());
    }
}
