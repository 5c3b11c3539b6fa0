/*
 * Checks the main screen's bottom tab bar and its back handling. Clicking a tab's image must move
 * the ViewPager to that tab's page, give its label the color resource color and give the other
 * labels light. The chosen channel tab must be remembered, so a newly started IndexActivity opens
 * on it. Two back presses in a row must finish the activity, and the first press only shows a
 * toast.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalbevex.appvideo.view.IndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndexTest extends AppTest {

    private static int page(Activity index) {
        return ((ViewPager) index.findViewById(R.id.index_viewpager)).getCurrentItem();
    }

    private static int colorOf(Activity index, int label) {
        return ((TextView) index.findViewById(label)).getCurrentTextColor();
    }

    private static void click(Activity index, int tab) {
        index.findViewById(tab).performClick();
        // The clock runs after the click so the page change and the label colors are settled
        // before the asserts.
        runClock(500);
    }

    @Test
    public void tabsSwitchAndHighlightAndLastChannelTabIsRestored() {
        IndexActivity index = start(IndexActivity.class, new Intent());
        int current = index.getResources().getColor(R.color.color);
        int light = index.getResources().getColor(R.color.light);
        assertEquals(current, colorOf(index, R.id.bar_dianying_txt));
        click(index, R.id.bar_zongyi_img);
        // The zongyi tab is pager page 2.
        assertEquals(2, page(index));
        assertEquals(current, colorOf(index, R.id.bar_zongyi_txt));
        assertEquals(light, colorOf(index, R.id.bar_dianying_txt));
        click(index, R.id.bar_mine_img);
        // The mine tab is page 4, but the next start still opens page 2, so the mine tab is not
        // the one restored.
        assertEquals(4, page(index));
        assertEquals(current, colorOf(index, R.id.bar_mine_txt));
        assertEquals(light, colorOf(index, R.id.bar_zongyi_txt));

        IndexActivity again = start(IndexActivity.class, new Intent());
        assertEquals(2, page(again));
        assertEquals(current, colorOf(again, R.id.bar_zongyi_txt));
        assertEquals(light, colorOf(again, R.id.bar_dianying_txt));
    }

    @Test
    public void secondBackWithinFiveSecondsFinishes() {
        IndexActivity index = start(IndexActivity.class, new Intent());
        // The first press only shows 再按一次退出; the second follows at once, well inside the five
        // seconds.
        index.onBackPressed();
        assertFalse(index.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        index.onBackPressed();
        assertTrue(index.isFinishing());
    }
}
