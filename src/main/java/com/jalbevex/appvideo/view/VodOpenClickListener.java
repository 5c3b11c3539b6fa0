/*
 * Opens PageActivity for the Open entry fixed at construction and clears its hide-back flag first.
 * That change mutates the shared object, so it persists across taps.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.model.Open;

class VodOpenClickListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	private final Open open;
	
	VodOpenClickListener(VodFragment.VodPanel owner,Open open)
	{
		this.owner = owner;
		this.open = open;
	}
	
	@Override
	public void onClick(View v)
	{
        Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
        open.setHideBack(false);
        intent.putExtra("open", open);
        owner.fragment.getActivity().startActivity(intent);
	}
}
