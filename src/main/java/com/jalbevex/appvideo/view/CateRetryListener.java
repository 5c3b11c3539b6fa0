/*
 * Click listener that calls the category controller's onReady on any tap, just as the reload
 * listener does.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class CateRetryListener implements android.view.View.OnClickListener
{
	final CateFragment.CateViewController owner; 
	
	CateRetryListener(CateFragment.CateViewController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.onReady();
	}
	
}
