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
		if(owner.fragment.pendingOpen != null)
		{
			Intent intent = new Intent(owner.fragment.h(), PageActivity.class);
			owner.fragment.pendingOpen.setHideBack(false);
			intent.putExtra("open", owner.fragment.pendingOpen);
			owner.fragment.h().startActivity(intent);
		}
	}
}
