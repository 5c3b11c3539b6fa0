/*
 * WebView client for the web fragment. After each page load it shows the close button only when
 * back history exists. It cancels any load that hits an SSL error and keeps every link navigation
 * inside the same view.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class WebFragmentClient extends WebViewClient
{
	final WebFragment owner;
	
	WebFragmentClient(WebFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String title)
	{
		super.onPageFinished(view, title);
		if(owner.webView.canGoBack())
		{
			owner.closeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			owner.closeButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		// Returning true after loadUrl tells the WebView the URL was handled here.
		return true;
	}
}
