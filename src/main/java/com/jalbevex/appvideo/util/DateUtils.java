/*
 * Turns stored timestamps into Date objects and reduces them to coarse relative labels. Days and
 * 30-day months are counted back from the current clock.
 */
package com.jalbevex.appvideo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	/**
	 * 根据距离现在的时间，返回时间的相对称呼
	 */
	public static final String toRelativeText (Date time) {
		final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
		final long beginTime = time.getTime();
		final long nowTime = System.currentTimeMillis();
		// Whole minutes elapsed, truncated by long division. A future time gives a negative gap
		// and falls into the first branch.
		final int gap = (int) Math.ceil((nowTime - beginTime) / 1000 / 60);
		if (gap <= 24 * 60) {
			return "今天";
		} else if (gap <= 24 * 60 * 2){
			return "昨天";
		} else if (gap <= 24 * 60 * 30) {
			// For example, a gap of 4320 minutes gives 3 days.
			return new StringBuilder().append((int) Math.floor(gap / (24 * 60))).append("天前").toString();
		} else if (gap <= 24 * 60 * 30 * 12) {
			// For example, a gap of 86400 minutes gives 2 months.
			return new StringBuilder().append((int) Math.floor(gap / (24 * 60 * 30))).append("月前").toString();
		} else {
			return "一年前";
		}
	}
	
	/**
	 * 日期对象
	 */
	public static final Date toDate (Long dateSource) {
		Long rtn = dateSource;
		// Values below 2,000,000,000 are treated as seconds, so 1,500,000,000 becomes
		// 1,500,000,000,000 ms. A null argument throws when it is unboxed.
		if (dateSource < 2000000000L) {
			rtn = dateSource * 1000L;
		}
		return new Date(rtn);
	}
	
}
