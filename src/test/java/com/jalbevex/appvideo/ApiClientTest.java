/*
 * Checks which status codes ApiClient sends to its handler for fetch and send, against the data
 * server AppTest routes to, a fixed HTML answer and a missing network. Every message is copied
 * into got. codes runs one request, lets the clock run 1500 ms and returns the what values in
 * order.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Vod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiClientTest extends AppTest {

    private static final String DATA = "http://data.videoapp.example/appdata/";

    private final List<Message> got = new ArrayList<>();

    private final ApiClient client = new ApiClient(RuntimeEnvironment.getApplication(), new HttpUtils(),
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message.obtain(msg) copies the message because the looper recycles the
                    // original once handleMessage returns.
                    got.add(Message.obtain(msg));
                }
            });

    /** The codes the handler receives for one request made with what 7. */
    private List<Integer> codes(Consumer<ApiClient> request) {
        got.clear();
        request.accept(client);
        runClock(1500);
        List<Integer> codes = new ArrayList<>();
        for (Message m : got) {
            // Every message must carry the request's what, 7, in arg1, so codes also proves each
            // message belongs to this request.
            assertEquals(7, m.arg1);
            codes.add(m.what);
        }
        return codes;
    }

    @Test
    public void answersReachTheHandlerAsStatusCodes() throws Exception {
        // Code 100 arrives first for every request here that reaches the network; an unknown id
        // ends with 103 and the error text in obj.
        assertEquals(List.of(100, 103), codes(c -> c.fetch(7, DATA + "vod.php?from=google&id=9999", null, Vod.class)));
        assertEquals("没有找到该影片", got.get(1).obj);
        // List fetches close with 108. A search with no hits sends 107 before it, and the hot list
        // sends its items with 101. Page 2, with 14 items instead of 20, also sends 106.
        assertEquals(List.of(100, 107, 108),
                codes(c -> c.fetch(7, DATA + "search.php?from=google&type=search&key=无此片", null, Open.class)));
        assertEquals(List.of(100, 101, 108),
                codes(c -> c.fetch(7, DATA + "search.php?from=google&type=hot&page=1", null, Open.class)));
        assertEquals(20, ((List<?>) got.get(1).obj).size());
        assertEquals(List.of(100, 101, 106, 108),
                codes(c -> c.fetch(7, DATA + "search.php?from=google&type=hot&page=2", null, Open.class)));
        assertEquals(14, ((List<?>) got.get(1).obj).size());
        // send's answer arrives as a message whose what is 7, after 100.
        assertEquals(List.of(100, 7), codes(c -> c.send(HttpRequest.HttpMethod.GET, 7,
                DATA + "parse.php?id=1001001", false, 7, null, null)));

        // serve routes the rest of this test's requests to an HTML body, which fetch and send both
        // report as 104.
        serve("<html>busy</html>");
        assertEquals(List.of(100, 104), codes(c -> c.fetch(7, DATA + "vod.php?from=google&id=1001", null, Vod.class)));
        assertEquals(List.of(100, 104), codes(c -> c.send(HttpRequest.HttpMethod.GET, 7,
                DATA + "parse.php?id=1001001", false, 7, null, null)));
    }

    @Test
    public void withoutNetworkNothingIsSentAnd105Arrives() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes each call return null at once and send only 105.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(List.of(105), codes(c -> assertNull(c.fetch(7, DATA + "setting.php?from=google&"))));
        assertEquals(List.of(105), codes(c -> assertNull(c.send(HttpRequest.HttpMethod.GET, 7,
                DATA + "parse.php?id=1001001", false, 7, null, null))));
    }
}
