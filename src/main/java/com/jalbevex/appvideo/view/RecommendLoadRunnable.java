/*
 * Deferred task that refreshes the recommend list view, skipped when the hosting activity is
 * already finishing.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class RecommendLoadRunnable implements Runnable
{
	final RecommendFragment.RecommendViewHelper owner;
	
	RecommendLoadRunnable(RecommendFragment.RecommendViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (!((BaseActivity)owner.context).isFinishing())
		{
            owner.fragment.listView.refresh();
		}
	}
}
