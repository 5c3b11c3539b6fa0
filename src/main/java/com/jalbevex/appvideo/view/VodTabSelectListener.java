/*
 * Moves the highlight between play-page tabs. The tab layout's own tag records the selected child
 * index. The previously selected child is reset, the clicked one is highlighted, the tag is
 * updated and its page is shown.
 */
package com.jalbevex.appvideo.view;

import android.view.View;
import android.widget.TextView;

import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.util.DimenUtils;

class VodTabSelectListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	
	VodTabSelectListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
        TextView textView = (TextView) owner.fragment.playTabLayout.getChildAt((Integer) owner.fragment.playTabLayout.getTag());
        textView.setBackgroundResource(R.drawable.background_none);
        v.setBackgroundResource(R.drawable.background_btn_pressed);
        // Padding is reapplied after each background change, because setting a background resource
        // can replace padding with the drawable's own; 5 dp on each side.
        textView.setPadding(DimenUtils.dp2px(owner.fragment.getActivity(), 5), 0, DimenUtils.dp2px(owner.fragment.getActivity(), 5), 0);
        v.setPadding(DimenUtils.dp2px(owner.fragment.getActivity(), 5), 0, DimenUtils.dp2px(owner.fragment.getActivity(), 5), 0);
        owner.fragment.playTabLayout.setTag((Integer) v.getTag());
        owner.showPlayPage((Integer) v.getTag());
	}
}
