/*
 * Click listener that reruns the category controller's onReady sequence on any tap.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class CateReloadListener implements android.view.View.OnClickListener
{
	final CateFragment.CateViewController owner; 
	
	CateReloadListener(CateFragment.CateViewController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.onReady();
	}
}
