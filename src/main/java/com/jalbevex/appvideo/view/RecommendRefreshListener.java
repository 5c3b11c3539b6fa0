/*
 * Click listener that restarts the recommend view helper's onReady sequence, behaving exactly like
 * the reload listener.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class RecommendRefreshListener implements android.view.View.OnClickListener
{
	final RecommendFragment.RecommendViewHelper owner;
	
	RecommendRefreshListener(RecommendFragment.RecommendViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.onReady();
	}
}
