/*
 * Tests the player screen that a title page's play button starts. A create listener collects every
 * shadow MediaPlayer, so the test can see the data source each episode was given and the player's
 * state. The first test plays episode 1, lets time pass, taps next, checks that episode 2 plays
 * and that a Play record with a play time was stored. The second test serves a parse reply with no
 * url and expects the parse error prompt.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.view.PlayActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayTest extends AppTest {

    @Test
    public void playingAnEpisodeHandsItsUrlToThePlayerAndNextStoresTheRecord() throws Exception {
        // The time is taken before playing so the stored record can be found by playDate >=
        // started.
        long started = System.currentTimeMillis();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener must be set before any player is created, or players.get(0) would miss the
        // first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity title = openTitle("3", 1, "少年剑心传");
        title.findViewById(R.id.vod_play).performClick();
        Activity play = start(PlayActivity.class, nextStarted(title));
        TextView titleText = play.findViewById(R.id.titlebar_title);
        assertEquals("《少年剑心传》第1话", titleText.getText().toString());
        assertEquals(DataSource.toDataSource("http://video.videoapp.example/a3001-1.mp4"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_cmdbar).getVisibility());
        // Once the player has started, the command bar is shown and the loading view is hidden.
        assertEquals(View.GONE, play.findViewById(R.id.play_loading).getVisibility());

        // 15 s of clock lets playback time build up, so the record saved on next has a playTime
        // above zero.
        runClock(15000);
        play.findViewById(R.id.play_btn_next).performClick();
        runClock(1500);
        assertEquals("《少年剑心传》第2话", titleText.getText().toString());
        assertEquals(DataSource.toDataSource("http://video.videoapp.example/a3001-2.mp4"), players.get(1).getDataSource());
        // The record stored since the start must be the one for the episode that was playing
        // before next, with a positive play time.
        Play record = DbUtils.create(play).findFirst(Selector.from(Play.class).where("playDate", ">=", started));
        assertEquals(3001001, record.getId());
        assertTrue(record.getPlayTime() > 0);
    }

    @Test
    public void parseReplyWithoutUrlRetriesThenShowsTheParseError() throws Exception {
        Activity title = openTitle("3", 1, "少年剑心传");
        title.findViewById(R.id.vod_play).performClick();
        Intent intent = nextStarted(title);
        // The reply is served after the play intent is taken but before PlayActivity starts, so
        // the player's parse request gets it; it has a type but no url.
        serve("{\"status\":1,\"data\":{\"type\":\"mp4\"}}");
        Activity play = start(PlayActivity.class, intent);
        assertTrue(texts(play), texts(play).contains("视频解析失败，点击关闭提示"));
    }
}
