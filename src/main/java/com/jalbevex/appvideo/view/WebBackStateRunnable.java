package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class WebBackStateRunnable implements Runnable
{
	final WebFragment owner;
	
	WebBackStateRunnable(WebFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (!((BaseActivity)owner.context).isFinishing())
		{
            if (owner.webView.canGoBack())
            {
            	owner.closeButton.setVisibility(0);
				return;
            }
            owner.closeButton.setVisibility(4);
		}
	}
}
