/*
 * Builds the list endpoint URL from a ListFilter plus paging values. It also turns relative image
 * paths into absolute image URLs.
 */
package com.jalbevex.appvideo.util;

import com.jalbevex.appvideo.model.ListFilter;

public class UrlFormatter {
	
	public final static String buildListUrl (ListFilter filter, String page, String pageSize) {
		String rtn = "http://data.videoapp.example/appdata/list.php?";
		// Only non-empty filter fields are appended. cid has no leading '&' because it follows the
		// '?', while page and pagesize are always added. For example, cid 3, tag a, page 1 and
		// size 20 end with "cid=3&tag=a&page=1&pagesize=20".
		if (!StringCheck.isEmpty(filter.getCid())) {
			rtn = rtn + "cid=" + filter.getCid();
		}
		if (!StringCheck.isEmpty(filter.getArea())) {
			rtn = rtn + "&area=" + filter.getArea();
		}
		if (!StringCheck.isEmpty(filter.getTag())) {
			rtn = rtn + "&tag=" + filter.getTag();
		}
		if (!StringCheck.isEmpty(filter.getYear())) {
			rtn = rtn + "&year=" + filter.getYear();
		}
		if (!StringCheck.isEmpty(filter.getSort())) {
			rtn = rtn + "&sort=" + filter.getSort();
		}
		rtn = rtn + "&page=" + page;
		rtn = rtn + "&pagesize=" + pageSize;
		return rtn;
	}

	public final static String formatImageUrl (String originUrl) {
		// A value containing "http" anywhere is returned unchanged; otherwise the image host is
		// put in front. A null value throws, which the adapters' try blocks catch.
		if (originUrl.indexOf("http") > -1) {
			return originUrl;
		} else {
			return "http://img.videoapp.example/" + originUrl;
		}
	}
	
	public final static String format (String pattern, Object[] args) {
		// The array is passed on as String.format's varargs.
		return String.format(pattern, args);
	}
}
