/*
 * Drives the all-categories page (Open type 4) and checks where its taps lead. A category chip
 * starts a PageActivity with a type 3 Open whose key is a JSON filter. The search button starts a
 * type 5 Open. A failed first load shows a retry prompt that loads the categories when tapped.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import org.junit.Test;

public class CateTest extends AppTest {

    private static PageActivity openCategories() {
        // Type 4 is the type PageActivityTest maps to CateFragment; the key is empty and the flag
        // false.
        return openPage(new Open("", 4, "", "全部分类", false));
    }

    @Test
    public void categoryOpensItsFilteredList() {
        PageActivity cates = openCategories();
        clickText(cates, "科幻");
        Intent intent = nextStarted(cates);
        Open open = (Open) intent.getSerializableExtra("open");
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, open.getType());
        // The key is the filter JSON for channel 1 plus the tapped tag, and the list page turns it
        // into the title 科幻-最新.
        assertEquals("{\"cid\":\"1\",\"tag\":\"科幻\"}", open.getKey());
        PageActivity list = start(PageActivity.class, intent);
        assertEquals("科幻-最新", ((TextView) list.findViewById(R.id.filter_title)).getText().toString());
    }

    @Test
    public void searchButtonOpensTheFirstChannelsSearch() {
        PageActivity cates = openCategories();
        clickText(cates, "搜索");
        Open open = (Open) nextStarted(cates).getSerializableExtra("open");
        assertEquals(5, open.getType());
        PageActivity search = openPage(open);
        // The trailing newline makes the expected text match a whole line, not the start of a
        // longer label.
        assertTrue(texts(search).contains("热门搜索\n"));
        assertTrue(texts(search).contains("深空回声\n"));
    }

    @Test
    public void failedLoadOffersRetryThatLoadsAgain() throws Exception {
        // The page loads as soon as it opens, so the bad reply must be served before
        // openCategories.
        serve("not json");
        PageActivity cates = openCategories();
        assertTrue(texts(cates).contains("数据加载失败，点击重试"));
        // The data server has to answer again before the retry tap, otherwise the retry would fail
        // as well.
        pointAppAtDataServer();
        clickText(cates, "数据加载失败，点击重试");
        assertTrue(texts(cates).contains("科幻\n"));
    }
}
