/*
 * Small string helpers: joining a list with a separator, and testing for null or zero length.
 */
package com.jalbevex.appvideo.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class StringCheck {

	/**
	 * 时间相关
	 */
	public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	
	/**
	 * 连接器
	 */
	public static String join(ArrayList<String> words, String separator) {
		StringBuffer key = new StringBuffer();
		if (words != null && words.size() > 0) {
			for (final String word : words) {
				key.append(word).append(separator);
			}
			// Drops the separator left after the last word: ["a", "b"] with "," builds "a,b," and
			// ends as "a,b". A null or empty list gives "".
			key.delete(key.length() - separator.length(), key.length());
		}
		return key.toString();
	}
	
	public static boolean isEmpty(String text) {
		// A string of only spaces counts as not empty.
		if (text == null || text.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
