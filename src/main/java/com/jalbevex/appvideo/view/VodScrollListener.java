/*
 * Swaps the toolbar title as the detail page scrolls. While the in-page title view is still
 * visible, the toolbar shows the category and hides its divider; otherwise it shows the video
 * title and the divider.
 */
package com.jalbevex.appvideo.view;

import android.graphics.Rect;
import android.view.View;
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
        // getLocalVisibleRect overwrites the hit rect passed in, so only its boolean result
        // matters; vod must already be set.
        owner.fragment.scrollView.getHitRect(rect);
        if (owner.fragment.titleView.getLocalVisibleRect(rect))
        {
        	owner.fragment.titleText.setText(owner.fragment.vod.getCate());
        	owner.fragment.titleDivider.setVisibility(View.GONE);
            return;
        }
        owner.fragment.titleText.setText(owner.fragment.vod.getTitle());
        owner.fragment.titleDivider.setVisibility(View.VISIBLE);
	}
}
