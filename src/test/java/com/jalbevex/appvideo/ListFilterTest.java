/*
 * Tests the filtered list page (Open type 3), whose key is a JSON filter holding a channel id and
 * an optional tag. It checks paging at the end of the list, and that a pull to refresh returns to
 * the first page so the next load fetches page two. It also checks that a category key narrows the
 * list, and that each chip replaces only the choice in its own row and renames the filter title.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ListFilterTest extends AppTest {

    /** The filtered list as the channel page's 更多 and the category page open it. */
    private static PageActivity openList(String filter) {
        return openPage(new Open("", 3, filter, "电影", false));
    }

    @Test
    public void moreListPagesOnAfterRefreshAndNarrowsByYear() {
        PageActivity channel = openPage(new Open("", 2, "1", "电影", false));
        // The channel page's 更多 › link opens this page; its intent is then started as a real
        // activity.
        clickText(channel, "更多 ›");
        PageActivity page = start(PageActivity.class, nextStarted(channel));
        ListView list = page.findViewById(R.id.list);
        scrollToEnd(list);
        // A first page of 20 rows plus 2 from the second page gives 22.
        assertEquals(22, rows(list).size());
        pull(list);
        // A refresh drops back to the first page's 20 rows.
        assertEquals(20, rows(list).size());
        scrollToEnd(list);
        List<String> rows = rows(list);
        // All 22 rows must differ, so the load after a refresh must fetch page two and not page
        // one again.
        assertEquals(22, new HashSet<>(rows).size());
        assertEquals("黄昏渡口", rows.get(21));
        clickText(page, "最新");
        clickText(page, "2019");
        // Choosing 最新 and then 2019 leaves only the four 2019 titles, in this order.
        assertEquals(List.of("追风少年行", "夜航船", "白鸽信札", "黄昏渡口"), rows(list));
    }

    @Test
    public void categoryKeyNarrowsTheFirstPageWhichEndsLoading() {
        PageActivity page = openList("{\"cid\":\"1\",\"tag\":\"科幻\"}");
        ListView list = page.findViewById(R.id.list);
        List<String> sciFi = List.of("星尘旅人", "深空回声", "星海孤舟", "机甲黎明", "时间褶皱", "月球背面");
        assertEquals(sciFi, rows(list));
        assertEquals("科幻-最新", ((TextView) page.findViewById(R.id.filter_title)).getText().toString());
        scrollToEnd(list);
        // Six rows are less than a page, so reaching the end adds nothing and shows 没有更多了.
        assertEquals(sciFi, rows(list));
        assertTrue(texts(page).contains("没有更多了"));
    }

    @Test
    public void chipReplacesTheChoiceOfItsRowOnly() {
        PageActivity page = openList("{\"cid\":\"1\"}");
        ListView list = page.findViewById(R.id.list);
        // 2023 replaces 2019 in the year row, while 最热 sets the sort row; the title joins the two
        // as 2023-最热.
        clickText(page, "2019");
        clickText(page, "2023");
        clickText(page, "最热");
        assertEquals(List.of("星海孤舟", "暗流行动", "糊涂侦探社", "南岛夏日"), rows(list));
        assertEquals("2023-最热", ((TextView) page.findViewById(R.id.filter_title)).getText().toString());
    }
}
