/*
 * Deferred task that refreshes the search fragment's result list unless the hosting activity is
 * already finishing.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class SearchLoadRunnable implements Runnable
{
	final SearchFragment.SearchViewHelper owner;
	
	SearchLoadRunnable(SearchFragment.SearchViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (!((BaseActivity)owner.context).isFinishing())
		{
            owner.fragment.resultList.refresh();
		}
	}
}
