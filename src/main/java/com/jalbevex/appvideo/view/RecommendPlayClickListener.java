/*
 * Opens PageActivity with the fragment's open entry and clears its hide-back flag first. Taps do
 * nothing while that entry is still null.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

class RecommendPlayClickListener implements android.view.View.OnClickListener
{
	final RecommendFragment.RecommendViewHelper owner;
	
	RecommendPlayClickListener(RecommendFragment.RecommendViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if(owner.fragment.open != null)
		{
			Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
			owner.fragment.open.setHideBack(false);
			intent.putExtra("open", owner.fragment.open);
			owner.fragment.getActivity().startActivity(intent);
		}
	}
}
