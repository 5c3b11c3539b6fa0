/*
 * Retry click listener that calls the panel's onReady, the same as the reload listener.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class VodRetryListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	
	VodRetryListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.onReady();
	}
}
