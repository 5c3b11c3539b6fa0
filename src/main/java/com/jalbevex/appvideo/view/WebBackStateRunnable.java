/*
 * Deferred task that shows the web fragment's close button only while the WebView has back history
 * and hides it otherwise. It is skipped when the activity is finishing.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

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
            	owner.closeButton.setVisibility(View.VISIBLE);
				return;
            }
            owner.closeButton.setVisibility(View.INVISIBLE);
		}
	}
}
