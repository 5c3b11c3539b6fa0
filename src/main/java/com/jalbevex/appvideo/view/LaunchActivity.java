/*
 * Splash screen that moves to the next screen after a configured delay while the app settings are
 * fetched. `navigateNext` opens `LaunchAdActivity` when "setting_launchADTime" is non-zero and
 * `IndexActivity` otherwise. The `jumped` flag makes that navigation happen once. Pending network
 * requests are cancelled in `onDestroy`, and back and home are ignored while the splash is shown.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.ApiClient;

public class LaunchActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before `timeoutTask` runs.
	 */
	int launchDelay;

	Handler timeoutHandler;

	Runnable timeoutTask;
	/**
	 * Set on the first navigation so that later calls to `navigateNext` do nothing.
	 */
	boolean jumped = false;
	SharedPreferences prefs;
	HttpHandler settingRequest;

	HttpHandler bannerRequest;
	HttpHandler promoRequest;

	/**
	 * Removes the pending timeout first so that it cannot run after navigation. The ad setting is
	 * read at call time, so whatever value is in preferences at that moment decides the target.
	 */
	final void navigateNext() {
		timeoutHandler.removeCallbacks(timeoutTask);
		if (!jumped) {
			jumped = true;
			int launchAdTime = prefs.getInt("setting_launchADTime", 0);

			if (launchAdTime != 0) {
				openLaunchAd();
			} else {
				openIndex();
			}

		}

	}

	/**
	 * `finish()` removes the splash, so back from the next screen does not return here.
	 */
	private void openIndex() {
		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	private void openLaunchAd() {
		Intent intent = new Intent(this, LaunchAdActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		baseSetupEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);

		ViewUtils.inject(this);

		prefs = getSharedPreferences("new_setting", MODE_PRIVATE);
		// A stored value of 5 gives 5000 ms; a missing value gives 3000 ms.
		launchDelay = prefs.getInt("setting_launchTime", 3) * 1000;
		timeoutTask = new LaunchCheckRunnable(this);
		timeoutHandler = new Handler();
		timeoutHandler.postDelayed(timeoutTask, launchDelay);

		// The settings response goes to `LaunchSettingsHandler`. The handle is kept so that
		// `onDestroy` can cancel it.
		settingRequest = new ApiClient(this, httpUtils, new LaunchSettingsHandler(this))
				.fetch("http://data.videoapp.example/appdata/setting.php?from=google&");

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (promoRequest != null) {
			promoRequest.cancel();
		}
		if (bannerRequest != null) {
			bannerRequest.cancel();
		}
		if (settingRequest != null) {
			settingRequest.cancel();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Back and home are swallowed so the user cannot leave the splash before it moves on.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true; // true表示消费该按键事件
		}
		return super.onKeyDown(keyCode, msg);
	}
}
