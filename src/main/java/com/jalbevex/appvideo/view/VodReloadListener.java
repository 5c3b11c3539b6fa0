/*
 * Click listener that reruns the video panel's onReady sequence on any tap.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class VodReloadListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	
	VodReloadListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.onReady();
	}
}
