/*
 * Main-thread message dispatcher for the search fragment, and it ignores every message once the
 * activity is finishing. Codes 101 and 12 both reveal content. Code 101 fills the suggestion list
 * and shows it. Code 12 fills the result list and reveals the hot-search title inside the history
 * header. Codes 103, 104, 105 and 107 only hide the suggestion list, and codes 9 and 11 both rerun
 * the helper's onReady.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;

import java.util.List;

class SearchHandler extends Handler
{
	final SearchFragment owner;
	
	SearchHandler(SearchFragment owner)
	{
		this.owner = owner;
	}
	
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
            case 9:
                owner.viewHelper.onReady();
                break;
            case 103:
                owner.hintList.setVisibility(View.GONE);
                break;
            case 104:
                owner.hintList.setVisibility(View.GONE);
                break;
            case 105:
                owner.hintList.setVisibility(View.GONE);
                break;
            case 107:
                owner.hintList.setVisibility(View.GONE);
                break;
            case 12:
                owner.viewHelper.showContent();
                try
                {
                    // A failure finding or casting the title is swallowed here, so the result
                    // update below still runs.
                    LinearLayout searchHotTitle = (LinearLayout) owner.historyHeader.findViewById(R.id.search_hot_title);
                    searchHotTitle.setVisibility(View.VISIBLE);
                }
                catch(Exception e) {}
                try
                {
                    // msg.obj must be a List; the raw cast leaves element types unchecked.
                    owner.dataLoader.setSearchResults((List) msg.obj);
                    owner.resultAdapter.notifyDataSetChanged();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 101:
                owner.hintList.setVisibility(View.VISIBLE);
                owner.viewHelper.showContent();
                try
                {
                    // An exception in either step skips the adapter notification silently and
                    // leaves the list visible.
                    owner.dataLoader.setSuggestions((List) msg.obj);
                    owner.suggestAdapter.notifyDataSetChanged();
                }
                catch(Exception e) {}
                break;
            case 11:
                owner.viewHelper.onReady();
                break;
		}
	}
}
