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

public class CollectTest extends AppTest {

    /** Stores a collected title as VodFragment's collect button does. */
    private static void collected(int id, String title, String status, long date) throws Exception {
        Vod vod = new Vod();
        vod.setId(id);
        vod.setTitle(title);
        vod.setPic("vod/" + id + ".jpg");
        vod.setStatus(status);
        vod.setDate(date);
        vod.setCollected(true);
        DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdate(vod);
    }

    @Test
    public void listsCollectedTitlesWithServerStatusAndDeletesChecked() throws Exception {
        collected(3001, "少年剑心传", "更新至第10话", 1716566400000L);
        collected(1005, "深空回声", "高清", 1716134400000L);
        Open open = new Open();
        open.setType(9);
        PageActivity page = openPage(open);
        String shown = texts(page);
        assertTrue(shown, shown.contains("我的收藏\n"));
        assertTrue(shown, shown.contains("少年剑心传\n更新\n更新至第11话\n深空回声\n高清\n"));

        clickText(page, "编辑");
        clickText(page, "深空回声");
        clickText(page, "删除");
        assertEquals("删除成功", lastTip());
        shown = texts(page);
        assertFalse(shown, shown.contains("深空回声"));
        assertTrue(shown, shown.contains("少年剑心传"));
        Vod deleted = DbUtils.create(RuntimeEnvironment.getApplication()).findById(Vod.class, 1005);
        assertFalse(deleted.isCollected());
    }
}
