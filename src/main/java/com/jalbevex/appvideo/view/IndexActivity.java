/*
 * Main screen: a five-page pager with a bottom tab bar. The first four pages are
 * `RecommendFragment` instances, and the fifth is a `MineFragment`. `onCreate` builds the loader
 * and the `TabController`, queues `ON_CREATE_VIEW` to the handler, and restores the last tab from
 * the "new_setting" preferences. `TabController.setupPager` builds the pages and the adapter.
 * `updateTabStyle` moves the highlight from the old tab to the new one and saves the new index.
 * The tab click handlers switch pages, and pressing back twice within five seconds closes the
 * activity.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.FragmentAdapter;
import com.jalbevex.appvideo.model.ApiClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexActivity extends BaseActivity {

	FragmentAdapter pagerAdapter;
	/**
	 * Message codes for `handler`; `ON_CREATE_VIEW` is the one sent from `onCreate`.
	 */
	public static final int ON_CURRENT_CHANGE = 11;

	public static final int ON_CREATE_VIEW = 12;
	TabController tabController;
	@ViewInject(R.id.index_viewpager)
	private CustomViewPager viewPager;
	@ViewInject(R.id.bar_dianying_img)
	private ImageView movieIcon;
	@ViewInject(R.id.bar_dianshi_img)
	private ImageView tvIcon;
	@ViewInject(R.id.bar_zongyi_img)
	private ImageView varietyIcon;
	@ViewInject(R.id.bar_dongman_img)
	private ImageView animeIcon;
	@ViewInject(R.id.bar_mine_img)
	private ImageView mineIcon;
	@ViewInject(R.id.bar_dianying_txt)
	private TextView movieLabel;
	@ViewInject(R.id.bar_dianshi_txt)
	private TextView tvLabel;
	@ViewInject(R.id.bar_zongyi_txt)
	private TextView varietyLabel;
	@ViewInject(R.id.bar_dongman_txt)
	private TextView animeLabel;
	@ViewInject(R.id.bar_mine_txt)
	private TextView mineLabel;
	@ViewInject(R.id.page_ad)
	private FrameLayout adContainer;
	private SharedPreferences prefs;
	/**
	 * Read from "setting_barAd", defaulting to 1.
	 */
	private int barAdFlag;
	/**
	 * Index of the highlighted tab, 0 to 4, matching the pager positions built in `loadFragments`.
	 */
	private int currentTab = 0;
	/**
	 * Time of the last back press in milliseconds; 0 means back has not been pressed yet.
	 */
	private long lastBackTime = 0;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	Handler handler = new IndexHandler(this);
	private IndexDataLoader dataLoader;

	private void showBarAd() {

	}

	/**
	 * The ad container is hidden in either case; only a flag of 1 also calls `showBarAd`.
	 */
	public void initBarAd() {

		if (barAdFlag == 1) {
			adContainer.setVisibility(View.GONE);
			showBarAd();
		} else {
			adContainer.setVisibility(View.GONE);
		}

	}

	private class IndexDataLoader extends ApiClient {

		public IndexDataLoader(Context context, HttpUtils httpUtils,
				Handler handler) {
			super(context, httpUtils, handler);
		}

		/**
		 * Clears the list first, so repeated calls do not add duplicates. The order fixes the
		 * pager positions: position 0 is _id 1, 1 is _id 2, 2 is _id 4, 3 is _id 3, and 4 is the
		 * mine page. The mine page receives the same bundle as the last recommend page.
		 */
		public void loadFragments() {
			fragments.clear();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isHideBack", true);
			bundle.putInt("_id", 1);
			RecommendFragment fragment = RecommendFragment.newInstance(bundle);
			fragments.add(fragment);
			bundle = new Bundle();
			bundle.putBoolean("isHideBack", true);
			bundle.putInt("_id", 2);
			fragment = RecommendFragment.newInstance(bundle);
			fragments.add(fragment);
			bundle = new Bundle();
			bundle.putBoolean("isHideBack", true);
			bundle.putInt("_id", 4);
			fragment = RecommendFragment.newInstance(bundle);
			fragments.add(fragment);
			bundle = new Bundle();
			bundle.putBoolean("isHideBack", true);
			bundle.putInt("_id", 3);
			fragment = RecommendFragment.newInstance(bundle);
			fragments.add(fragment);

			fragments.add(MineFragment.newInstance(bundle));
		}
	}

	class TabController {
		final IndexActivity activity = IndexActivity.this;
		public TabController(Context context) {

		}

		/**
		 * Pages must be loaded before the adapter wraps the list. `updateTabStyle` then highlights
		 * the restored tab. An offscreen limit of 5 keeps the other four pages alive from any
		 * position.
		 */
		public void setupPager() {

			dataLoader.loadFragments();
			pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
					fragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new IndexPageChangeListener(this));
			viewPager.setCurrentItem(currentTab, false);
			updateTabStyle(currentTab);
			viewPager.setOffscreenPageLimit(5);

		}

		/**
		 * The first switch resets the old tab, read from `currentTab`, to its normal icon and
		 * light color. The second switch highlights `index`. For example, moving from 1 to 3
		 * resets the TV tab, highlights the anime tab and stores 3. If anything throws, the rest
		 * is skipped and `currentTab` may stay unchanged.
		 */
		public void updateTabStyle(int index) {
			try {
				switch (currentTab) {
				case 0:
					movieIcon.setImageResource(R.drawable.dianying);
					movieLabel.setTextColor(getResources().getColor(
							R.color.light));
					break;
				case 1:
					tvIcon.setImageResource(R.drawable.dianshi);
					tvLabel.setTextColor(getResources().getColor(R.color.light));
					break;
				case 2:
					varietyIcon.setImageResource(R.drawable.zongyi);
					varietyLabel.setTextColor(getResources().getColor(
							R.color.light));
					break;
				case 3:
					animeIcon.setImageResource(R.drawable.dongman);
					animeLabel.setTextColor(getResources().getColor(
							R.color.light));
					break;
				case 4:
					mineIcon.setImageResource(R.drawable.wode);
					mineLabel
							.setTextColor(getResources().getColor(R.color.light));
					break;
				}
				switch (index) {
				case 0:
					movieIcon.setImageResource(R.drawable.dianying_cur);
					movieLabel.setTextColor(getResources()
							.getColor(R.color.color));
					break;
				case 1:
					tvIcon.setImageResource(R.drawable.dianshi_cur);
					tvLabel.setTextColor(getResources().getColor(R.color.color));
					break;

				case 2:
					varietyIcon.setImageResource(R.drawable.zongyi_cur);
					varietyLabel.setTextColor(getResources().getColor(
							R.color.color));
					break;

				case 3:
					animeIcon.setImageResource(R.drawable.dongman_cur);
					animeLabel.setTextColor(getResources().getColor(
							R.color.color));
					break;
				case 4:
					mineIcon.setImageResource(R.drawable.wode_cur);
					mineLabel.setTextColor(getResources().getColor(R.color.color));
					break;

				}
				currentTab = index;
				// the "mine" tab is never restored on the next launch
				if (currentTab <= 3) {
					// `commit()` writes the preference synchronously on this thread.
					getSharedPreferences("new_setting", MODE_PRIVATE)
							.edit()
							.putInt("setting_index_flag", currentTab).commit();
				}
			} catch (Exception ex) {

			}

		}
	}

	@Override
	public void onBackPressed() {

		// For example, a first press at time t shows the toast and records t. A second press at
		// t+3000 ms finishes the activity, while one at t+6000 ms shows the toast again and
		// records the new time.
		if (lastBackTime != 0
				&& new Date().getTime() - lastBackTime <= 5 * 1000) {
			finish();
		} else {
			lastBackTime = new Date().getTime();
			Toast.makeText(context, R.string.logout_confrim, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		ViewUtils.inject(this);
		// The loader and the tab controller exist before the message is queued; the message is
		// processed only after `onCreate` returns.
		dataLoader = new IndexDataLoader(context, httpUtils, handler);
		tabController = new TabController(context);
		handler.sendEmptyMessage(ON_CREATE_VIEW);
		// Restores the tab saved by `updateTabStyle`, defaulting to the first tab.
		currentTab = getSharedPreferences("new_setting", MODE_PRIVATE)
				.getInt("setting_index_flag", 0);
		prefs = getSharedPreferences("new_setting", MODE_PRIVATE);
		barAdFlag = prefs.getInt("setting_barAd", 1);

		initBarAd();
	}

	@OnClick(R.id.bar_mine_img)
	public void onMineClick(View view) {
		// Each tab click switches pages without animation, and only when that tab is not already
		// current.
		if (currentTab != 4) {
			viewPager.setCurrentItem(4, false);
		}

	}

	@OnClick(R.id.bar_dianshi_img)
	public void ondianshiClick(View view) {
		if (currentTab != 1) {
			viewPager.setCurrentItem(1, false);
		}

	}

	@OnClick(R.id.bar_dianying_img)
	public void ondianyingClick(View view) {
		if (currentTab != 0) {
			viewPager.setCurrentItem(0, false);
		}
	}

	@OnClick(R.id.bar_dongman_img)
	public void ondongmanClick(View view) {
		if (currentTab != 3) {
			viewPager.setCurrentItem(3, false);
		}

	}

	@OnClick(R.id.bar_zongyi_img)
	public void onzongyiClick(View view) {
		if (currentTab != 2) {
			viewPager.setCurrentItem(2, false);
		}

	}
}
