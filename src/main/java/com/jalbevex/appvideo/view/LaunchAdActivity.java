/*
 * Launch ad screen that `LaunchActivity` opens when an ad time is configured. It removes any
 * fragment in the page_ad container and posts `skipTask` to run after 200 ms. It reads its ad
 * settings from "new_setting", and `skipToIndex` opens `IndexActivity` once.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.lidroid.xutils.ViewUtils;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;

public class LaunchAdActivity extends BaseActivity {

	Runnable skipTask;

	Handler skipHandler;

	/**
	 * "setting_launchADTime" in milliseconds: 4 gives 4000, and a missing value gives 3000.
	 */
	int adDuration;
	/**
	 * Guards `skipToIndex` so that `IndexActivity` is opened only once.
	 */
	boolean jumped = false;
	SharedPreferences prefs;
	int adType;

	/**
	 * Failures while finding or changing the page_ad fragment are ignored. The transaction is
	 * finished with commit() even when no fragment is found.
	 */
	private void removeAdFragment() {

		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment adFragment = fragmentManager.findFragmentById(R.id.page_ad);
			if (adFragment != null) {
				transaction.remove(adFragment);
			}
			transaction.commit();
		} catch (Exception e) {
		}

	}

	/**
	 * Cancels the pending `skipTask` before navigating, so a call made before the delay ends does
	 * not lead to a second run later.
	 */
	final void skipToIndex() {
		skipHandler.removeCallbacks(skipTask);
		if (!jumped) {

			jumped = true;
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		baseSetupEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_launch);

		ViewUtils.inject(this);
		prefs = getSharedPreferences("new_setting", MODE_PRIVATE);
		adDuration = prefs.getInt("setting_launchADTime", 3) * 1000;

		skipTask = new LaunchAdRunnable(this);
		skipHandler = new Handler();
		// The fixed 200 ms delay decides when `skipTask` runs.
		skipHandler.postDelayed(skipTask, 200);
		adType = prefs.getInt("setting_adTypeLaunch", 0);
		// Runs after `setContentView`, so any fragment inflated from the layout into page_ad
		// already exists and can be found.
		removeAdFragment();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Back and home are consumed, so the ad screen cannot be left by key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true; // true表示消费该按键事件
		}
		return super.onKeyDown(keyCode, msg); // 其他的不做处理，继续分发给系统
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
