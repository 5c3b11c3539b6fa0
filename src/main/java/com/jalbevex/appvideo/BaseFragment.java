/*
 * Base of the app's fragments: on attach it takes the host activity, which must be a BaseActivity,
 * and shares its context, HttpUtils and DbUtils; initData and onPageShown are empty hooks.
 */
package com.jalbevex.appvideo;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 所有Fragment的基类，附着时取宿主Activity的网络与数据库工具
 */
public class BaseFragment extends Fragment {

	public Context context;
	public HttpUtils httpUtils;
	public DbUtils dbUtils;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		BaseActivity activity = (BaseActivity) context;
		this.context = activity;
		this.httpUtils = activity.httpUtils;
		this.dbUtils = activity.db;
	}

	public void initData() {
	}

	public void onPageShown() {
	}

}
