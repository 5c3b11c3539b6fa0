/*
 * Checks the mine page (Open type 6). Each entry must start a PageActivity with the right Open
 * type, 关于我们 must open the web page type on the about address, and 分享应用 must copy the share link
 * to the clipboard and show a tip. clickToPage taps a label, checks that the started intent
 * targets PageActivity and returns its Open.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import org.junit.Test;

public class MineTest extends AppTest {

    private static Open clickToPage(PageActivity page, String text) {
        clickText(page, text);
        Intent next = nextStarted(page);
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        return (Open) next.getSerializableExtra("open");
    }

    @Test
    public void opensCollectionHistoryAboutAndCopiesShareLink() {
        Open open = new Open();
        open.setType(6);
        PageActivity page = openPage(open);
        assertEquals(9, clickToPage(page, "我的收藏").getType());
        assertEquals(1, clickToPage(page, "观看历史").getType());
        Open about = clickToPage(page, "关于我们");
        // Type 11 is the type PageActivityTest maps to WebFragment, so the key holds the address
        // to load.
        assertEquals(11, about.getType());
        assertEquals("http://videosite.example/about.php?from=google&version=1.0", about.getKey());
        assertEquals("关于我们", about.getTxt());

        clickText(page, "分享应用");
        // The link is read back from the first item of the clipboard's primary clip, which the tap
        // must have set.
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://videosite.example/share.php?from=google&id=-1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接已复制", lastTip());
    }
}
