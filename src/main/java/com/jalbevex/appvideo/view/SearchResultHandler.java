/*
 * Main-thread dispatcher for the search-result fragment. Code 11 carries a page index that updates
 * the tabs and refreshes the adapter, and code 12 builds the pager. Messages that arrive after the
 * activity starts finishing are dropped.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;

class SearchResultHandler extends Handler
{
	final SearchResultFragment owner;
		
	SearchResultHandler(SearchResultFragment owner)
	{
		this.owner = owner;
	}
	
	/**
	 * 一個handler消息處理
	 */
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if(((BaseActivity)owner.context).isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
            case 11:
                try
                {
                    owner.pagerController.updateTabs((Integer) msg.obj);
                    owner.adapter.notifyDataSetChanged();
                }
                catch(Exception e) {}
                break;
            case 12:
                owner.pagerController.setupPager();
                break;
		}
	}

}
