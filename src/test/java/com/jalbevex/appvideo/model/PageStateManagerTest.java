/*
 * Tests PageStateManager on a fragment_collect layout inflated into a bare activity. Before any
 * content, each state call shows one state view in the loading page and hides the content. Once
 * content is marked present, the same calls leave the content visible and pop a tip dialog
 * instead. shownState reports which state view is showing, and the main looper is advanced by hand
 * to watch the tips time out.
 */
package com.jalbevex.appvideo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalbevex.appvideo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageStateManagerTest {

    private PageStateManager page;
    private View root;

    @Before
    public void inflatePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // fragment_collect holds the page_loading and page_content views and the state views that
        // the manager switches.
        root = activity.getLayoutInflater().inflate(R.layout.fragment_collect, null);
        activity.setContentView(root);
        page = new PageStateManager(activity, root);
    }

    /** The one visible state view, by id, or 0 when the loading page is hidden. */
    private int shownState() {
        // Zero stands for a hidden loading page, so a state view left VISIBLE inside a hidden page
        // does not count.
        if (root.findViewById(R.id.page_loading).getVisibility() != View.VISIBLE) return 0;
        int shown = 0;
        for (int id : new int[] { R.id.view_Loading, R.id.view_empty, R.id.view_failure, R.id.view_wifi }) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                // Fails if two state views are visible at once, so each state call must hide the
                // others.
                assertEquals(0, shown);
                shown = id;
            }
        }
        return shown;
    }

    @Test
    public void beforeContentStatesReplaceThePage() {
        page.showLoadingState();
        assertEquals(View.GONE, root.findViewById(R.id.page_content).getVisibility());
        assertEquals(R.id.view_Loading, shownState());
        page.showEmptyState();
        assertEquals(R.id.view_empty, shownState());
        page.showFailureState();
        assertEquals(R.id.view_failure, shownState());
        page.showWifiState();
        assertEquals(R.id.view_wifi, shownState());
        page.showContent();
        assertEquals(0, shownState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.page_content).getVisibility());
        // No tip dialog is shown while the page has no content.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onceContentIsShownStatesAreTips() {
        page.showContent();
        // Marking content present is what the later state calls are expected to answer with tips.
        page.setHasContent(true);
        int[] tips = { R.string.tip_load_data_no, R.string.tip_load_data_failure, R.string.tip_load_wifi_failure };
        Runnable[] states = { page::showEmptyState, page::showFailureState, page::showWifiState };
        for (int i = 0; i < states.length; i++) {
            states[i].run();
            assertEquals(0, shownState());
            // tipDialog is reached directly because the test shares the model package.
            assertEquals(root.getContext().getString(tips[i]), page.tipDialog.getTextView().getText().toString());
            assertTrue(page.tipDialog.isShowing());
            // Two seconds of main-looper time are enough for each of these tips to dismiss itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(page.tipDialog.isShowing());
        }
        page.showLoadingState();
        assertEquals(root.getContext().getString(R.string.tip_loading), page.tipDialog.getTextView().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The loading tip, unlike the others, is still showing after the same two seconds.
        assertTrue(page.tipDialog.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.page_content).getVisibility());
    }
}
