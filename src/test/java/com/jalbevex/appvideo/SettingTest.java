/*
 * Checks that confirming the image-cache clear item empties Glide's photo cache directory. A file
 * is planted there on the page opened for an Open of type 7, and the item's text is tapped. The
 * newest dialog's message is checked and its positive button pressed, after which the dialog must
 * close, the directory be empty and a tip appear.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTest {

    @Test
    public void confirmClearsImageCache() throws Exception {
        Open open = new Open();
        open.setType(7);
        PageActivity page = openPage(open);
        // The planted file gives the clear something to remove, so the empty-directory check at
        // the end proves a deletion rather than a cache that was already empty.
        File cached = new File(Glide.getPhotoCacheDir(page), "vod-1001.0");
        assertTrue(cached.createNewFile());

        clickText(page, "清除图片缓存");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除图片缓存吗？",
                ((TextView) confirm.getWindow().findViewById(R.id.txt_msg)).getText().toString());
        confirm.getWindow().findViewById(R.id.btn_pos).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, Glide.getPhotoCacheDir(page).listFiles().length);
        assertEquals("缓存已清除", lastTip());
    }
}
