/*
 * Tests the watch history page (Open type 1), which lists the Vod rows stored with played set,
 * grouped under day labels such as 今天 and 3天前. played writes those rows directly. The test checks
 * that the shown status comes from the server and that deleting a title only clears its played
 * flag.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.view.PageActivity;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends AppTest {

    /**
     * 24 × 3600 × 1000 = 86400000 ms. The L on 1000L makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Stores a played title as PlayActivity.savePlayRecord does (the history reads these Vod rows). */
    private static void played(int vodId, String title, String status, long playDate) throws Exception {
        Vod vod = new Vod();
        vod.setId(vodId);
        vod.setTitle(title);
        vod.setPic("vod/" + vodId + ".jpg");
        vod.setStatus(status);
        vod.setPlayed(true);
        vod.setPlayDate(playDate);
        DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdate(vod);
    }

    @Test
    public void listsPlayedTitlesWithServerStatusAndDeletesChecked() throws Exception {
        played(2002, "城市微光", "更新至第3集", System.currentTimeMillis());
        // Played three days before now, so it falls under the 3天前 label.
        played(1001, "星海孤舟", "高清", System.currentTimeMillis() - 3 * DAY);
        Open open = new Open();
        open.setType(1);
        PageActivity page = openPage(open);
        String shown = texts(page);
        assertTrue(shown, shown.contains("观看历史\n"));
        assertTrue(shown, shown.contains("今天\n城市微光\n更新\n"));
        // The stored status is 更新至第3集 but 更新至第4集 is expected, so the status is taken from the
        // server reply.
        assertTrue(shown, shown.contains("更新至第4集\n3天前\n星海孤舟\n"));

        clickText(page, "编辑");
        clickText(page, "星海孤舟");
        clickText(page, "删除");
        assertEquals("删除成功", lastTip());
        shown = texts(page);
        assertFalse(shown, shown.contains("星海孤舟"));
        assertTrue(shown, shown.contains("城市微光"));
        Vod deleted = DbUtils.create(RuntimeEnvironment.getApplication()).findById(Vod.class, 1001);
        // The row is still stored; only its played flag is false.
        assertFalse(deleted.isPlayed());
    }
}
