/*
 * Base of the Robolectric tests: before each test it routes HTTP through the data server's port as
 * a proxy and gives every media source a fixed length. Helpers drive the app like a person:
 * starting activities, opening pages and titles, scrolling, pulling and clicking by visible text.
 * Each step ends with runClock, so background HTTP answers and posted work finish before
 * assertions.
 */
package com.jalbevex.appvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;
import com.jalbevex.appvideo.widget.dialog.TipDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import dataapi.DataServer;

/** Runs the app under Robolectric against the data API stand-in on 127.0.0.1, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by all tests in the JVM and started only on first use.
     */
    private static DataServer server;

    @Before
    public void pointAppAtDataServer() throws Exception {
        if (server == null) {
            server = DataServer.start();
        }
        // Resetting the proxy port each test also undoes any serve from the previous test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Each media source reports 60000 ms of length and a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    private static HttpServer canned;
    private static volatile String cannedBody;

    /** Until the next test, every request gets this body (status 200) from a small server on 127.0.0.1. */
    protected static void serve(String body) throws IOException {
        if (canned == null) {
            // Port 0 lets the system pick a free port; the server is created once and kept for
            // later calls.
            canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            canned.createContext("/", exchange -> {
                byte[] bytes = cannedBody.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            canned.start();
        }
        cannedBody = body;
        System.setProperty("http.proxyPort", String.valueOf(canned.getAddress().getPort()));
    }

    /** Lets the app's clock run, giving the HTTP threads real time to answer. */
    protected static void runClock(int millis) {
        // millis is cut into 100 ms steps, each a 20 ms real sleep for HTTP threads plus 100 ms of
        // main-looper time. 1500 gives 15 steps and 300 ms of real waiting, while anything under
        // 100 gives none.
        for (int i = 0; i < millis / 100; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, and the clock then
        // runs 1500 ms so its first loads can answer.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        runClock(1500);
        return activity;
    }

    /** Opens a page the way the app does: PageActivity with the Open as its "open" extra. */
    protected static PageActivity openPage(Open open) {
        return start(PageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("open", open));
    }

    /** Opens a title page from its row of a channel page (rows from 0), as a person scrolls and taps it. */
    protected static PageActivity openTitle(String cid, int row, String title) {
        // An Open of type 2 keyed by cid, with empty pic and text, opens the channel list.
        PageActivity channel = openPage(new Open("", 2, cid, "", false));
        ListView list = channel.findViewById(R.id.list);
        // Row numbers skip the list's headers, so row 0 is the first real row; 200 ms lets the
        // list lay out before the click.
        list.setSelection(list.getHeaderViewsCount() + row);
        runClock(200);
        clickText(channel, title);
        // The click only records the next activity; the shadow hands back that Intent, which is
        // then started for real.
        return start(PageActivity.class, nextStarted(channel));
    }

    /** The titles of a list's rows (its Open items), header and footer left out. */
    protected static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Open) list.getItemAtPosition(i)).getTxt());
        }
        return titles;
    }

    /** Scrolls a list to its last row, as a person reaching its end does. */
    protected static void scrollToEnd(ListView list) {
        // Selecting the last non-footer row brings the end into view, which lets an XListView
        // start loading more, and 1500 ms lets that load answer.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        runClock(1500);
    }

    /** Scrolls a list to its top, pulls it down and lets go. */
    protected static void pull(ListView list) {
        // XListView only pulls when its first visible position is 0.
        list.setSelection(0);
        runClock(100);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves at y 30, 50 and on up to 390 make 19 steps of 20 px, counting from the down at 10.
        // Halved by XListView, they open its header by 190 px, beyond its 60 dp threshold at
        // density 1, so the release at 400 starts a refresh.
        for (int y = 30; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        runClock(1500);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the tip dialog shown last. */
    protected static String lastTip() {
        return ((TipDialog) ShadowDialog.getLatestDialog()).getTextView().getText().toString();
    }

    /** The texts a person sees on the screen, one a line. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are hidden or lie fully off screen are skipped together with their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown view whose text is the given one, then lets the clock run. */
    protected static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(activity));
        }
        // The text found is often not clickable itself, so the click goes to its nearest clickable
        // ancestor, or to the root if none is.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        runClock(1500);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The first match in depth-first order wins; unlike collect, views outside the visible
        // rectangle can still be found as long as they are shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
