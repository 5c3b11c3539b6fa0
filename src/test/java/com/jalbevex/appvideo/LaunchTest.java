/*
 * Tests the splash screen. It fetches settings, stores them in the new_setting preferences and
 * then starts either the index or the launch ad screen. Settings left out of the reply take
 * defaults, and a reply whose data is not an object leaves the values stored before it in place.
 */
package com.jalbevex.appvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.jalbevex.appvideo.view.IndexActivity;
import com.jalbevex.appvideo.view.LaunchActivity;
import com.jalbevex.appvideo.view.LaunchAdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("new_setting", 0);
    }

    @Test
    public void splashStoresServedSettingsAndOpensIndex() {
        LaunchActivity splash = start(LaunchActivity.class, new Intent());
        // 4000 ms of clock lets the splash wait and its settings request finish before the started
        // activity is checked.
        runClock(4000);
        // The served settings give a launch ad time of 0, and the splash then goes straight to the
        // index.
        assertEquals(0, prefs().getInt("setting_launchADTime", -1));
        assertEquals(IndexActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void missingSettingsTakeDefaultsAndMalformedOnesKeepEarlierValues() throws Exception {
        // Only launchTime is sent, so the other settings must take their defaults of 4, 24 and
        // 240.
        serve("{\"status\":1,\"data\":{\"launchTime\":1}}");
        LaunchActivity splash = start(LaunchActivity.class, new Intent());
        runClock(4000);
        assertEquals(1, prefs().getInt("setting_launchTime", -1));
        assertEquals(4, prefs().getInt("setting_launchADTime", -1));
        assertEquals(24, prefs().getInt("setting_playAdTime", -1));
        assertEquals(240, prefs().getInt("setting_listAdTime", -1));
        // With a launch ad time of 4, the splash starts the ad screen instead of the index.
        assertEquals(LaunchAdActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Here data is a string, not an object, so the values stored from the previous reply must
        // stay unchanged.
        serve("{\"status\":1,\"data\":\"launchTime=3\"}");
        start(LaunchActivity.class, new Intent());
        assertEquals(1, prefs().getInt("setting_launchTime", -1));
        assertEquals(4, prefs().getInt("setting_launchADTime", -1));
    }

    @Test
    public void adScreenOpensIndex() {
        LaunchAdActivity ad = start(LaunchAdActivity.class, new Intent());
        // The ad screen starts the index at once and finishes itself.
        assertEquals(IndexActivity.class.getName(), nextStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
