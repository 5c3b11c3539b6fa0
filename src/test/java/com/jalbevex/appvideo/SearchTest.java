/*
 * Tests the search page (Open type 5, key a channel id): suggestions while typing, submitting with
 * the keyboard's search key, the stored keyword history, clearing it, the tip for a blank keyword
 * and the clear button. type sets the text and runs the clock so the suggestion reply arrives.
 * submit then fires IME_ACTION_SEARCH and returns the Open of the started page, or null when
 * nothing started. history reads the chip labels only while the chip list is shown, and stored
 * reads the Search rows kept in the database.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Search;
import com.jalbevex.appvideo.view.PageActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchTest extends AppTest {

    /** The search page of channel 1, as the channel and category pages open it. */
    private static PageActivity openSearch() {
        return openPage(new Open("", 5, "1", "", false));
    }

    private static void type(PageActivity page, String text) {
        ((EditText) page.findViewById(R.id.titlebar_search_txt)).setText(text);
        // 1500 ms lets the text change reach the suggestion request and its reply fill list_hint.
        runClock(1500);
    }

    /** Types the keyword and presses the keyboard's search key; returns the Open of the page it opens. */
    private static Open submit(PageActivity page, String keyword) {
        type(page, keyword);
        ((EditText) page.findViewById(R.id.titlebar_search_txt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runClock(200);
        Intent next = nextStarted(page);
        // Null when the search action started nothing, as happens for a blank keyword.
        return next == null ? null : (Open) next.getSerializableExtra("open");
    }

    private static List<String> history(PageActivity page) {
        List<String> keywords = new ArrayList<>();
        ViewGroup chips = page.findViewById(R.id.search_history_list);
        // isShown is part of the loop condition, so a hidden history list reads as empty even if
        // it still has children.
        for (int i = 0; chips.isShown() && i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.btn);
            // Children with no btn view are skipped, so only keyword chips are read.
            if (chip != null) {
                keywords.add(chip.getText().toString());
            }
        }
        return keywords;
    }

    private static List<Search> stored(PageActivity page) throws Exception {
        return DbUtils.create(page).findAll(Selector.from(Search.class));
    }

    @Test
    public void suggestsStoresAndOpensResults() throws Exception {
        PageActivity page = openSearch();
        type(page, "星");
        ListView hints = page.findViewById(R.id.list_hint);
        assertTrue(hints.isShown());
        // Both suggestions contain the typed 星.
        assertEquals(List.of("星海孤舟", "星尘旅人"), rows(hints));
        Open results = submit(page, "星海");
        assertEquals(13, results.getType());
        // arg1 holds the keyword and arg2 the channel id taken from the search page's key.
        assertEquals("星海", results.getArg1());
        assertEquals("1", results.getArg2());
        assertTrue(page.isFinishing());
        assertEquals("星海", stored(page).get(0).getTitle());
        // A newly opened search page reads the stored keyword back as its only chip.
        assertEquals(List.of("星海"), history(openSearch()));
    }

    @Test
    public void historyListsNewestFirstOnceEachAndOpensResults() throws Exception {
        submit(openSearch(), "星");
        submit(openSearch(), "夜");
        submit(openSearch(), "星");
        PageActivity page = openSearch();
        // 星 was searched twice around 夜, yet it shows once and first, so a repeated keyword moves
        // to the front instead of being added again.
        assertEquals(List.of("星", "夜"), history(page));
        clickText(page, "夜");
        Open results = (Open) nextStarted(page).getSerializableExtra("open");
        assertEquals(13, results.getType());
        assertEquals("夜", results.getArg1());
    }

    @Test
    public void clearingHistoryEmptiesIt() throws Exception {
        submit(openSearch(), "星");
        PageActivity page = openSearch();
        clickText(page, "清空");
        // 清空 must empty the chips, the stored table and the history of a newly opened page.
        assertEquals(List.of(), history(page));
        assertTrue(stored(page).isEmpty());
        assertEquals(List.of(), history(openSearch()));
    }

    @Test
    public void blankKeywordShowsTipAndStaysOnPage() throws Exception {
        PageActivity page = openSearch();
        // A keyword of spaces only counts as blank: no page starts, a tip asks for a title and
        // nothing is stored.
        assertNull(submit(page, "  "));
        assertEquals("请输入要搜索的片名", lastTip());
        assertFalse(page.isFinishing());
        assertTrue(stored(page).isEmpty());
    }

    @Test
    public void clearingInputHidesSuggestions() {
        PageActivity page = openSearch();
        type(page, "星");
        clickText(page, "清除");
        // 清除 empties the input: the suggestions become GONE and the clear button INVISIBLE, which
        // hides it but keeps its space in the title bar.
        assertEquals(View.GONE, page.findViewById(R.id.list_hint).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.titlebar_search_delete).getVisibility());
    }
}
