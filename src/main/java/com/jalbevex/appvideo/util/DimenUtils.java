/*
 * Reads display metrics from an Activity's window to get the screen width and to convert dp to
 * pixels. The density is cached in a static field shared by dp2px and getDensity.
 */
package com.jalbevex.appvideo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DimenUtils {

	/**
	 * 0 means not yet read. Once it is set, later calls ignore the activity passed in.
	 */
	public static double density = 0;
	
	/**
	 * 获得屏幕的宽度
	 */
	public static final int getScreenWidth(Activity activity) {  
		// Queried on every call, so the result follows the current orientation.
		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * dp转px
	 * @param ctx
	 * @param dp
	 * @return
	 */
	public final static int dp2px (Activity ctx, int dp) {
		if (density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
		// The result is truncated: at density 2.75, 6dp is 16.5, which becomes 16px.
		return (int) (dp * density);
	}

	/**
	 * 获得屏幕密度
	 */
	public static final double getDensity (Activity ctx) {
		if (density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
		return density;
	}

}
