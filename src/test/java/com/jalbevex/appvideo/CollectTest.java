/*
 * Tests the collection page (Open type 9), which lists the Vod rows stored with collected set.
 * collected writes those rows straight into the DbUtils database before the page opens, so the
 * page must read them when it starts. The tests cover edit mode, checking and deleting rows, the
 * fact that a deleted row only loses its collected flag, checks that follow the item rather than a
 * recycled row view, and edit mode returning when titles are collected again after a restart.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.view.PageActivity;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CollectTest extends AppTest {

    /** Stores a collected title as VodFragment's collect button does. */
    private static void collected(int id, String title, String status, long date) throws Exception {
        Vod vod = new Vod();
        vod.setId(id);
        vod.setTitle(title);
        // The picture path is built from the id, so each stored row has its own path.
        vod.setPic("vod/" + id + ".jpg");
        vod.setStatus(status);
        vod.setDate(date);
        vod.setCollected(true);
        // saveOrUpdate writes a new row for an unseen id and updates the stored row when the id
        // already exists.
        DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdate(vod);
    }

    private static PageActivity openCollection() {
        Open open = new Open();
        open.setType(9);
        return openPage(open);
    }

    @Test
    public void listsCollectedTitlesWithServerStatusAndDeletesChecked() throws Exception {
        // The stored status is 更新至第10话, but the page must show 更新至第11话, so the shown status comes
        // from the server and not from the stored row.
        collected(3001, "少年剑心传", "更新至第10话", 1716566400000L);
        collected(1005, "深空回声", "高清", 1716134400000L);
        PageActivity page = openCollection();
        String shown = texts(page);
        assertTrue(shown, shown.contains("我的收藏\n"));
        // 少年剑心传 has the later date, so it is listed first.
        assertTrue(shown, shown.contains("少年剑心传\n更新\n更新至第11话\n深空回声\n高清\n"));

        clickText(page, "编辑");
        clickText(page, "深空回声");
        clickText(page, "删除");
        assertEquals("删除成功", lastTip());
        shown = texts(page);
        assertFalse(shown, shown.contains("深空回声"));
        assertTrue(shown, shown.contains("少年剑心传"));
        // findById still returns the deleted title: the row stays in the database and only its
        // collected flag is cleared.
        Vod deleted = DbUtils.create(RuntimeEnvironment.getApplication()).findById(Vod.class, 1005);
        assertFalse(deleted.isCollected());
    }

    @Test
    public void recycledRowsKeepTheirOwnCheckSoAnUncheckedTitleIsNotDeleted() throws Exception {
        String[] titles = {"星海孤舟", "铁骑长歌", "笑闹一家亲", "雨巷情书", "深空回声", "追风少年行", "糊涂侦探社", "樱花落时"};
        for (int i = 0; i < titles.length; i++) {
            // Each date is one day (86400000 ms) earlier than the one before, so 星海孤舟 is the
            // newest and comes first.
            collected(1001 + i, titles[i], "高清", 1716566400000L - i * 86400000L);
        }
        PageActivity page = openCollection();
        clickText(page, "编辑");
        // Select all, then tap 星海孤舟 so that only it is unchecked.
        clickText(page, "全选");
        clickText(page, "星海孤舟");
        ListView list = page.findViewById(R.id.list);
        // Twenty steps of 100 px down and then back up force row views to be reused for other
        // items; a check kept on the view would then move to the wrong title.
        for (int dy : new int[] {100, -100}) {
            for (int i = 0; i < 20; i++) {
                list.scrollListBy(dy);
            }
        }
        runClock(200);
        clickText(page, "删除");
        // The unchecked title must survive the delete both on screen and in the database.
        assertTrue(texts(page), texts(page).contains("星海孤舟"));
        assertTrue(DbUtils.create(RuntimeEnvironment.getApplication()).findById(Vod.class, 1001).isCollected());
    }

    @Test
    public void editReturnsWhenTitlesAreCollectedAgainAfterTheLastWasDeleted() throws Exception {
        collected(3001, "少年剑心传", "更新至第10话", 1716566400000L);
        Open open = new Open();
        open.setType(9);
        // A controller is used instead of openPage so the test can pause, stop and restart this
        // same activity later.
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("open", open)).setup();
        runClock(1500);
        PageActivity page = controller.get();
        clickText(page, "编辑");
        clickText(page, "少年剑心传");
        clickText(page, "删除");
        // Once the last collected title is deleted, the 编辑 button is no longer shown.
        assertFalse(texts(page), texts(page).contains("编辑"));

        controller.pause().stop();
        // The new title is stored while the activity is stopped. The restart must reload the list
        // and bring back edit mode, which the 全选 button shows.
        collected(1005, "深空回声", "高清", 1716134400000L);
        controller.restart().start().resume();
        runClock(1500);
        clickText(page, "编辑");
        assertTrue(texts(page), texts(page).contains("全选"));
    }
}
