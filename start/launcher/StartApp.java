/*
 * Start code, not a test: does the Android launcher's part for the app under Robolectric, its host here.
 * It starts the data API stand-in on 127.0.0.1 and points every http:// URL at it, registers media info for
 * any video URL with Robolectric's media player (the device's part), launches the manifest's launcher
 * activity, lets the app's clock run as on a phone, and at each screen it reaches prints the visible texts
 * and saves a screenshot under target/screens/.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import dataapi.DataServer;

public class StartApp {

    /**
     * Runs Phone through JUnit so that Robolectric's runner builds the Android environment around
     * it. Failure traces go to stderr, and the exit code is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        @Test
        public void run() throws Exception {
            DataServer server = DataServer.start();
            // These proxy properties route plain http URL connections through the local server;
            // https URLs are not redirected by them.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            // Every media source reports a 60,000 ms duration and is ready after a 500 ms
            // preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));

            // The manifest's launch intent; if the package has none, it is null and the loop below
            // shows no screen.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Follows the chain of activities: each screen's next started intent becomes the next
            // screen, and the run ends when a screen starts nothing.
            for (int screen = 1; intent != null; screen++) {
                // asSubclass fails with ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume and makes it
                // visible, so its views are laid out before drawing.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                runClock(6);
                show(activity, screen);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            server.stop();
        }

        /** Lets the app's clock run for the given seconds, giving HTTP threads real time to answer. */
        static void runClock(int seconds) throws InterruptedException {
            // Each step sleeps 30 ms of real time and advances the looper by 100 ms. Six app
            // seconds are therefore 60 steps and about 1.8 s of real time, during which background
            // HTTP replies can arrive.
            for (int i = 0; i < seconds * 10; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        static void show(Activity activity, int screen) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
            printTexts(root);
            // Width and height are kept at least 1 because createBitmap rejects a zero size, which
            // an unlaid-out root would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the screen number keeps repeated
            // activities from overwriting each other's files.
            File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file.getAbsolutePath());
        }

        static void printTexts(View view) {
            // A view that is hidden or clipped entirely off screen is skipped together with all
            // its children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // Only non-empty text is printed, and subclasses such as buttons count as text views.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            // Depth-first in child order, so the printed lines follow the layout tree from top to
            // bottom.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
