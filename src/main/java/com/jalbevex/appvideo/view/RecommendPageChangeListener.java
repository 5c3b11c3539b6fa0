package com.jalbevex.appvideo.view;

import android.os.Message;
import android.support.v4.view.ViewPager;

class RecommendPageChangeListener implements ViewPager.OnPageChangeListener
{
	final RecommendFragment.RecommendViewHelper owner;
	
	RecommendPageChangeListener(RecommendFragment.RecommendViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int arg0)
	{
        Message msg = new Message();
        msg.obj = arg0;
        msg.what = 2;
        owner.fragment.handler.sendMessage(msg);	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
