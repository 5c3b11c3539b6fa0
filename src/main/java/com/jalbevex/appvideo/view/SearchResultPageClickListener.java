/*
 * Tab click listener bound to one pager index; a tap scrolls the result pager to that page with
 * smooth animation.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class SearchResultPageClickListener implements View.OnClickListener
{
	final SearchResultFragment.PagerController owner;
	private final int position;
	
	SearchResultPageClickListener(SearchResultFragment.PagerController owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.fragment.viewPager.setCurrentItem(position, true);
	}
}
