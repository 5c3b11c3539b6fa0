/*
 * Static helpers: debug logging under one tag, a connectivity check, the access key for requests,
 * and a posted height animation.
 */
package com.jalbevex.appvideo.util;

import android.animation.Animator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

public class AppUtils {

	private static final String TAG = "appvideo";

	/** accesskey的加密key（16字节） */
	private static final String ACCESS_SEED = "appvideo-access1";

	public static void log (String msg) {
		// String.valueOf turns a null message into the text null instead of failing.
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetworkAvailable (Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 请求的accesskey：包名与当前秒数，aes加密后编码
	 */
	public static String getAccessKey (Context ctx) {
		try {
			// Seconds come from integer division, so 12345678 ms gives 12345; any failure in
			// encryption yields an empty key rather than an exception.
			return AesEncrypt.encrypt(ACCESS_SEED, ctx.getPackageName() + ":" + System.currentTimeMillis() / 1000);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 以动画将视图高度过渡到目标高度
	 */
	public static void animateHeight (Context ctx, View view, int targetHeight, Animator.AnimatorListener listener) {
		// Posting defers the work to the view's UI thread queue, so it runs after this call
		// returns.
		view.post(new ExpandRunnable(ctx, view, targetHeight, listener));
	}

}
