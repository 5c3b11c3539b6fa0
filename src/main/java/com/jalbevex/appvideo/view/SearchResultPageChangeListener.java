/*
 * Relays each page selection in the result pager to the fragment's handler as message code 11 with
 * the boxed page index, where it updates the tabs; scroll callbacks are ignored.
 */
package com.jalbevex.appvideo.view;

import android.os.Message;
import android.support.v4.view.ViewPager;

class SearchResultPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SearchResultFragment.PagerController owner;
	
	SearchResultPageChangeListener(SearchResultFragment.PagerController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int position)
	{
        Message msg = new Message();
        msg.obj = position;
        msg.what = 11;
        owner.fragment.handler.sendMessage(msg);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
	
}
