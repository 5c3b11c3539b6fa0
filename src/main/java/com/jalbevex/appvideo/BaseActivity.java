/*
 * Base of the app's activities: each create points context at the activity and gives it a fresh
 * HttpUtils. Unless baseSetupEnabled was cleared first, it also opens a DbUtils database that
 * attached fragments pick up.
 */
package com.jalbevex.appvideo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity {

	public Context context;
	public HttpUtils httpUtils;
	public DbUtils db;
	/** 启动页在super.onCreate之前置为false，不打开数据库 */
	protected boolean baseSetupEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		httpUtils = new HttpUtils();
		if (baseSetupEnabled) {
			db = DbUtils.create(this);
		}
	}

}
