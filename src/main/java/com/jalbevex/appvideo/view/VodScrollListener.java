package com.jalbevex.appvideo.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class VodScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
	final VodFragment.VodPanel owner;
	
	VodScrollListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onScrollChanged()
	{
		Rect rect = new Rect();
        owner.fragment.scrollView.getHitRect(rect);
        if (owner.fragment.titleView.getLocalVisibleRect(rect))
        {
        	owner.fragment.titleText.setText(owner.fragment.vod.getCate());
        	owner.fragment.titleDivider.setVisibility(8);
            return;
        }
        owner.fragment.titleText.setText(owner.fragment.vod.getTitle());
        owner.fragment.titleDivider.setVisibility(0);
	}
}
