/*
 * Tests the search results page (Open type 13), a ViewPager with four tabs, 电影, 电视剧, 综艺 and 动漫,
 * each listing its own results for the keyword. The channel in the Open picks the tab shown first.
 * The page's 搜索 button reopens search for the shown tab's channel and finishes the results page.
 * shownRows reads the list of the page the pager currently has selected.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import java.util.List;

import org.junit.Test;

public class SearchResultTest extends AppTest {

    /** The results page as the search page opens it for a keyword typed on a channel's search. */
    private static PageActivity openResults(String keyword, String channel) {
        return openPage(new Open("", 13, "search", keyword, keyword, channel, false));
    }

    /** The rows of the page the pager has selected. */
    private static List<String> shownRows(PageActivity page) {
        ViewPager pager = page.findViewById(R.id.search_result_viewpager);
        Fragment shown = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return rows((ListView) shown.getView().findViewById(R.id.list));
    }

    @Test
    public void fourTypedTabsEachListItsOwnResults() {
        PageActivity page = openResults("夜", "1");
        assertTrue(texts(page).contains("电影\n电视剧\n综艺\n动漫\n"));
        // Channel 1 opens on the first tab, 电影, which has one match for 夜.
        assertEquals(List.of("夜航船"), shownRows(page));
        clickText(page, "综艺");
        // Tapping the 综艺 tab switches the shown list to that tab's two matches.
        assertEquals(List.of("声临其境夜", "夜宵小馆"), shownRows(page));
    }

    @Test
    public void channelPicksTheTabAndSearchReopensTheShownTabsChannel() {
        PageActivity page = openResults("少年", "3");
        assertEquals(List.of("少年剑心传"), shownRows(page));
        ((ViewPager) page.findViewById(R.id.search_result_viewpager)).setCurrentItem(2, true);
        // A smooth scroll to page 2 needs the clock to run before that page counts as current.
        runClock(1500);
        clickText(page, "搜索");
        Open search = (Open) nextStarted(page).getSerializableExtra("open");
        assertEquals(5, search.getType());
        // Page index 2 maps to channel "4", so the new search is opened for that channel and not
        // for the "3" the results page was opened with.
        assertEquals("4", search.getKey());
        assertTrue(page.isFinishing());
    }
}
