/*
 * Checks how PageActivity dispatches on Open.getType: each type must put its fragment class into
 * fragment_container. Type 8 is expected to leave the container empty, so its expected class is
 * null, and a missing fragment is turned into null before the comparison. Each case opens a fresh
 * page, and the assert message names the type so a failure shows which case broke.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.CateFragment;
import com.jalbevex.appvideo.view.CollectFragment;
import com.jalbevex.appvideo.view.HistoryFragment;
import com.jalbevex.appvideo.view.ListFilterFragment;
import com.jalbevex.appvideo.view.ListFragment;
import com.jalbevex.appvideo.view.MineFragment;
import com.jalbevex.appvideo.view.RecommendFragment;
import com.jalbevex.appvideo.view.SearchFragment;
import com.jalbevex.appvideo.view.SearchResultFragment;
import com.jalbevex.appvideo.view.SettingFragment;
import com.jalbevex.appvideo.view.VodFragment;
import com.jalbevex.appvideo.view.WebFragment;

import org.junit.Test;

public class PageActivityTest extends AppTest {

    @Test
    public void eachTypeOpensItsPageAndAnUnknownTypeAnEmptyOne() {
        // Each row pairs an Open with the fragment class it must show. The keys take the forms the
        // other tests use, such as a JSON filter for type 3 and an address for type 11.
        Object[][] pages = {
            {new Open("", 0, "1001", "星海孤舟", false), VodFragment.class},
            {new Open("", 1, null, null, false), HistoryFragment.class},
            {new Open("", 2, "2", "电视剧", false), RecommendFragment.class},
            {new Open("", 3, "{\"cid\":\"1\",\"tag\":\"科幻\"}", "科幻", false), ListFilterFragment.class},
            {new Open("", 4, "", "全部分类", false), CateFragment.class},
            {new Open("", 5, "1", null, false), SearchFragment.class},
            {new Open("", 6, null, null, false), MineFragment.class},
            {new Open("", 7, null, null, false), SettingFragment.class},
            {new Open("", 8, null, null, false), null},
            {new Open("", 9, null, null, false), CollectFragment.class},
            {new Open("", 11, "http://data.videoapp.example/appdata/parse.php?id=1001001", "正片", false), WebFragment.class},
            {new Open("", 12, "relate", "相关影片", "1001", "", false), ListFragment.class},
            {new Open("", 13, "search", "星海", "星海", "1", false), SearchResultFragment.class},
        };
        for (Object[] page : pages) {
            // findFragmentById returns null when no fragment was added, and the ternary below then
            // compares a null class.
            Fragment shown = openPage((Open) page[0]).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            assertEquals("type " + ((Open) page[0]).getType(), page[1], shown == null ? null : shown.getClass());
        }
    }
}
