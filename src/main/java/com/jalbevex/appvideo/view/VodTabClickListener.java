/*
 * Selects the play list whose index is stored as the clicked view's Integer tag.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class VodTabClickListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	
	VodTabClickListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.selectPlayList((Integer) v.getTag());
	}
}
