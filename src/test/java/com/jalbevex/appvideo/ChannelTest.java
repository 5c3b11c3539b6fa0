/*
 * Checks a channel page (Open type 2, key "1") from end to end: its title rows, banner pager and
 * dots, category strip, pull to refresh, and the failure view when the server can't be reached.
 * currentDot finds the dot whose drawable was created from focus_nav_cur, so the dots can be
 * compared with the pager's page after a swipe. The failure test points the HTTP proxy port at a
 * closed port and restores the saved value before it taps retry.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbevex.appvideo.model.Open;

import java.net.ServerSocket;

import org.junit.Test;

public class ChannelTest extends AppTest {

    private static Activity channel() {
        return openPage(new Open("", 2, "1", "", false));
    }

    private static Object firstRow(ListView list) {
        // Adapter positions count header views too, so the first data row sits at
        // getHeaderViewsCount(); index 0 would return a header.
        return list.getAdapter().getItem(list.getHeaderViewsCount());
    }

    /** Index of the dot showing the current banner, -1 when none does. */
    private static int currentDot(ViewGroup dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot's image is found by the tag "button" inside its child view, and the shadow
            // reports which drawable resource it was made from.
            ImageView dot = dots.getChildAt(i).findViewWithTag("button");
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.focus_nav_cur) return i;
        }
        return -1;
    }

    @Test
    public void channelListsTitlesBannersCategoriesAndReloadsOnPull() {
        Activity page = channel();
        ListView list = page.findViewById(R.id.list);
        String shown = texts(page);
        // One row's text is the title, then year · region · genres, then the status, each on its
        // own line.
        assertTrue(shown, shown.contains("星尘旅人\n2024 · 日本 · 科幻/爱情\n高清"));
        assertTrue(shown, shown.contains("动作\n喜剧\n科幻\n爱情\n全部分类"));
        assertEquals(10, rows(list).size());
        ViewPager pager = page.findViewById(R.id.foucs_tab);
        ViewGroup dots = page.findViewById(R.id.foucs_nav);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(0, currentDot(dots));
        pager.setCurrentItem(1);
        // The clock has to run so the page-change callback that moves the highlight has fired
        // before the dots are read.
        runClock(200);
        assertEquals(1, currentDot(dots));

        Object before = firstRow(list);
        pull(list);
        // assertNotSame compares identity, so the refresh must replace the row objects, not just
        // redraw the old ones.
        assertNotSame(before, firstRow(list));
        // No 正在刷新 text means the refresh header was hidden again once the reload ended.
        assertFalse(texts(page).contains("正在刷新"));
    }

    @Test
    public void unreachableServerShowsFailureViewAndRetryLoads() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so every request through that proxy is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Activity page = channel();
        assertTrue(texts(page).contains("数据加载失败，点击重试"));
        // The saved port is restored before the retry tap; the retry must then show titles and no
        // failure text.
        System.setProperty("http.proxyPort", port);
        clickText(page, "数据加载失败，点击重试");
        String shown = texts(page);
        assertTrue(shown, shown.contains("星尘旅人") && !shown.contains("数据加载失败"));
    }
}
