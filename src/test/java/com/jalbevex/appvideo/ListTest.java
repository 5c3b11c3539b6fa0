/*
 * Tests the plain paged list (Open type 12) that a title page's 相关推荐 link opens. It checks a first
 * page of 20 rows, one more row loaded at the end, and the 没有更多了 marker once paging ends. It also
 * checks that a refresh resets paging and that a failure reply offers a retry.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ListTest extends AppTest {

    /** The related titles of 星海孤舟, the Open its title page's 相关推荐 passes. */
    private static PageActivity openRelated() {
        return openPage(new Open("", 12, "relate", "相关推荐", "1001", "", false));
    }

    @Test
    public void relatedListLoadsTheNextPageAtItsEnd() {
        PageActivity title = openTitle("1", 4, "星海孤舟");
        clickText(title, "相关推荐");
        PageActivity page = start(PageActivity.class, nextStarted(title));
        ListView list = page.findViewById(R.id.list);
        // The page must open with the back button and then the 相关推荐 title from the Open.
        assertTrue(texts(page).startsWith("返回\n相关推荐\n"));
        assertEquals(20, rows(list).size());
        scrollToEnd(list);
        List<String> rows = rows(list);
        // The second page adds one row, so there are 21 distinct rows, ending with 黄昏渡口.
        assertEquals(21, new HashSet<>(rows).size());
        assertEquals("黄昏渡口", rows.get(20));
        scrollToEnd(list);
        // Once paging has ended, a further scroll to the end adds nothing.
        assertEquals(21, rows(list).size());
        assertTrue(texts(page).contains("没有更多了"));
    }

    @Test
    public void loadMoreAfterRefreshAsksForPageTwo() {
        PageActivity page = openRelated();
        ListView list = page.findViewById(R.id.list);
        scrollToEnd(list);
        // After a refresh back to 20 rows, the next load must fetch page two, giving 21 distinct
        // rows instead of page one's rows twice.
        pull(list);
        assertEquals(20, rows(list).size());
        scrollToEnd(list);
        assertEquals(21, rows(list).size());
        assertEquals(21, new HashSet<>(rows(list)).size());
    }

    @Test
    public void failedLoadOffersRetryThatLoadsAgain() throws Exception {
        // status 0 makes the load fail even though the reply is valid JSON.
        serve("{\"status\":0,\"data\":\"busy\"}");
        PageActivity page = openRelated();
        assertTrue(texts(page).contains("数据加载失败，点击重试"));
        pointAppAtDataServer();
        clickText(page, "数据加载失败，点击重试");
        assertEquals(20, rows(page.findViewById(R.id.list)).size());
    }
}
