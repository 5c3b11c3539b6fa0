/*
 * Drives the title page for two titles and checks each result against the views, the next started
 * intent or the database. It reads the rendered texts, the playlist tab strip and the episode
 * list, then taps episodes and tabs, reverses the order and toggles collect. Clicks that change
 * the list are followed by runClock(200) before the strip is read again.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.view.PlayActivity;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** With real text metrics, as the start command draws, so that the episode grid starts low on the page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodTest extends AppTest {

    /** The texts of a strip's children (the child itself or its R.id.btn), empty or none left out. */
    private static List<String> strip(Activity page, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup group = page.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A strip child is either a text view itself or a layout holding one under R.id.btn; a
            // child with neither gives null and is skipped.
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.btn);
            if (text != null && text.length() > 0) out.add(text.getText().toString());
        }
        return out;
    }

    private static boolean collected(Activity page) throws Exception {
        // Reads the Vod row with id 3001 back from the database, so the collect checks see what
        // the click stored rather than how the button looks.
        return DbUtils.create(page).findById(Vod.class, 3001).isCollected();
    }

    @Test
    public void titlePageShowsInfoListsAndPagesReversesAndCollects() throws Exception {
        Activity page = openTitle("3", 1, "少年剑心传");
        String shown = texts(page);
        assertTrue(shown, shown.contains("动漫\n分享\n少年剑心传\n更新至第11话\n2023 · 日本 · 热血/冒险\n播放：第1话"));
        assertTrue(shown, shown.contains("少年背着断剑踏上寻师之路。\n选集\n倒序\n高清"));
        // Eleven episodes split into tabs of ten, giving 1-10 and 11-11, and the first tab lists
        // its ten episodes from 第1话 to 第10话.
        assertEquals(List.of("1-10", "11-11"), strip(page, R.id.vod_playlist_tab));
        List<String> episodes = strip(page, R.id.vod_playlist_list);
        assertEquals(10, episodes.size());
        assertEquals(List.of("第1话", "第10话"), List.of(episodes.get(0), episodes.get(9)));
        clickText(page, "第10话");
        // Tapping an episode starts the player activity.
        assertEquals(PlayActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        ((ViewGroup) page.findViewById(R.id.vod_playlist_tab)).getChildAt(1).performClick();
        // Selecting the second tab leaves only episode 11 in the list.
        runClock(200);
        assertEquals(List.of("第11话"), strip(page, R.id.vod_playlist_list));

        page.findViewById(R.id.vod_reverse).performClick();
        runClock(200);
        // Reversed, the tabs count down from the end: 11-2 holds ten episodes and 1-1 holds the
        // one left, with episode 11 listed first.
        assertEquals(List.of("11-2", "1-1"), strip(page, R.id.vod_playlist_tab));
        assertEquals("第11话", strip(page, R.id.vod_playlist_list).get(0));

        // Two taps toggle the stored collected flag on and then back off.
        page.findViewById(R.id.vod_collect).performClick();
        assertTrue(collected(page));
        page.findViewById(R.id.vod_collect).performClick();
        assertFalse(collected(page));
    }

    @Test
    public void webEpisodeOpensItsPage() {
        Activity page = openTitle("2", 2, "迷雾小镇");
        clickText(page, "网页");
        clickText(page, "第1集");
        // On the web source an episode starts a page whose Open carries type 11 and that episode's
        // page URL as its key.
        Open open = (Open) nextStarted(page).getSerializableExtra("open");
        assertEquals(11, open.getType());
        assertEquals("http://web.videoapp.example/t2003/1.html", open.getKey());
    }
}
