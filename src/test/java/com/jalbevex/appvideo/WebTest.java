/*
 * Checks that the page opened for an Open of type 11 loads its key URL in a WebView and shows its
 * title. It also checks that the title bar's back button walks the WebView history before it
 * finishes the page.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {

    @Test
    public void loadsItsUrlAndBackWalksHistoryThenFinishes() {
        String url = "http://videosite.example/about.php?from=google&version=1.0";
        PageActivity page = openPage(new Open("", 11, url, "关于我们", false));
        // The WebView is the first child of the R.id.webview container, not that view itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(texts(page).contains("关于我们\n"));

        // Three pushed entries leave the WebView two steps from the start. One back tap must call
        // goBack twice and land on the first URL without finishing. The second tap, with no
        // history left, must finish the page.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory("http://videosite.example/help.php");
        shadow.pushEntryToHistory("http://videosite.example/help.php?page=2");
        page.findViewById(R.id.titlebar_back).performClick();
        assertEquals(2, shadow.getGoBackInvocations());
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.titlebar_back).performClick();
        assertTrue(page.isFinishing());
    }
}
