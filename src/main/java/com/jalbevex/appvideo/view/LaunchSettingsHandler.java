/*
 * Stores launch and ad settings from a server reply. Message 101 carries a JSON object string,
 * fourteen integers are read from it with defaults, and each is saved to the activity's
 * SharedPreferences under its key prefixed with setting_. Other message codes are ignored.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchSettingsHandler extends Handler {
    final LaunchActivity activity;

    LaunchSettingsHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101: {
                try {
                    // Malformed JSON throws here, before any write, so the catch leaves every
                    // stored setting unchanged.
                    JSONObject object = new JSONObject((String) msg.obj);
                    // optInt falls back to the given default when a key is absent or not numeric.
                    // For example, {"launchTime":5} stores 5 for launchTime, 4 for launchADTime
                    // and 24 for playAdTime.
                    int launchTime = object.optInt("launchTime", 2);
                    int launchADTime = object.optInt("launchADTime", 4);
                    int barAd = object.optInt("barAd", 1);
                    int buttonAd = object.optInt("buttonAd", 1);
                    int adTypeLaunch = object.optInt("adTypeLaunch", 0);
                    int adTypeBar = object.optInt("adTypeBar", 0);
                    int adTypeButton = object.optInt("adTypeButton", 1);
                    int playAd = object.optInt("playAd", 1);
                    int playAdTime = object.optInt("playAdTime", 24);
                    int playAdType = object.optInt("playAdType", 0);
                    int playAdAutoHideTime = object.optInt("playAdAutoHideTime", 0);
                    int listAd = object.optInt("listAd", 1);
                    int listAdTime = object.optInt("listAdTime", 240);
                    int listAdType = object.optInt("listAdType", 0);

                    // Each value uses its own editor and a synchronous commit. All fourteen keys
                    // are rewritten on every successful parse, so a key missing from the payload
                    // is reset to its default.
                    activity.prefs.edit().putInt("setting_launchTime", launchTime).commit();
                    activity.prefs.edit().putInt("setting_launchADTime", launchADTime).commit();
                    activity.prefs.edit().putInt("setting_barAd", barAd).commit();
                    activity.prefs.edit().putInt("setting_buttonAd", buttonAd).commit();

                    activity.prefs.edit().putInt("setting_adTypeLaunch", adTypeLaunch).commit();
                    activity.prefs.edit().putInt("setting_adTypeBar", adTypeBar).commit();
                    activity.prefs.edit().putInt("setting_adTypeButton", adTypeButton).commit();

                    activity.prefs.edit().putInt("setting_playAd", playAd).commit();
                    activity.prefs.edit().putInt("setting_playAdTime", playAdTime).commit();
                    activity.prefs.edit().putInt("setting_playAdType", playAdType).commit();
                    activity.prefs.edit().putInt("setting_playAdAutoHideTime", playAdAutoHideTime).commit();

                    activity.prefs.edit().putInt("setting_listAd", listAd).commit();
                    activity.prefs.edit().putInt("setting_listAdTime", listAdTime).commit();
                    activity.prefs.edit().putInt("setting_listAdType", listAdType).commit();
                } catch (JSONException e) {
                }
                break;
            }
        }
    }
}
