/*
 * Main-thread message dispatcher for the recommend fragment, and it drops every message once the
 * hosting activity is finishing. Each message code drives the fragment's view helper or data
 * loader. Code 11 starts a fetch. Codes 101, 103, 104 and 105 update the screen and then schedule
 * a refresh. Code 101 carries the response text, which is parsed into focus, category and
 * recommended lists plus one "more" entry.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.AppUtils;
import com.jalbevex.appvideo.util.UrlFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendHandler extends Handler
{
	final RecommendFragment owner;
	
	RecommendHandler(RecommendFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Keeps views from being touched after the activity begins finishing; context must be a
		// BaseActivity or the cast throws.
		if(((BaseActivity)owner.context).isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
		 	case 2:
		 		owner.viewHelper.updateFocusNav((Integer) msg.obj);
				break;
		 	case 9:
               owner.viewHelper.onReady();
				break;
		 	case 11:
                // The previous request handle is cancelled before the new fetch's handle replaces
                // it in requestHandler.
                if(owner.requestHandler != null)
                {
                    owner.requestHandler.cancel();
                }
                String url = UrlFormatter.format("http://data.videoapp.example/appdata/recommend.php?from=google&cid=%s", new String[] {String.valueOf(owner.categoryId)});
            	owner.requestHandler = owner.dataLoader.fetch(url);
				break;
		 	case 101:
		 		owner.viewHelper.showContent();
                owner.viewHelper.setHasContent(true);
                // All four keys must exist. A missing one throws, is logged and leaves the later
                // setters unrun, but the adapter and headers below are still refreshed.
                try
		 		{
		 			JSONObject response = new JSONObject((String) msg.obj);
		 			JSONArray focusJson = response.getJSONArray("focus");
		 			JSONArray cateJson = response.getJSONArray("cate");
		 			JSONArray vodJson = response.getJSONArray("vod");
		 			JSONObject more = response.getJSONObject("more");
		 			owner.dataLoader.setFocusFragments(owner.dataLoader.parseJsonList(focusJson, Open.class));
			 		owner.dataLoader.setCateItems(owner.dataLoader.parseJsonList(cateJson, Open.class));
			 		owner.dataLoader.setRecommendList(owner.dataLoader.parseJsonList(vodJson, Open.class));
			 		owner.open = owner.gson.fromJson(more.toString(), Open.class);
		 		}
		 		catch(Exception e)
				{
					AppUtils.log(e.getMessage());
		 			e.printStackTrace();
				}
                try
                {
                    owner.adapter.notifyDataSetChanged();
                    owner.viewHelper.initFocusHeader();
                    owner.viewHelper.initCateGrid();
                }
                catch(Exception e) {}
                // Reached even when parsing or view setup failed, because both blocks swallow
                // their exceptions.
                owner.viewHelper.scheduleRefresh();
                break;
		 	case 103:
		 		owner.viewHelper.showFailureState();
		 		owner.viewHelper.scheduleRefresh();
				break;
		 	case 104:
		 		owner.viewHelper.showFailureState();
		 		owner.viewHelper.scheduleRefresh();
				break;
		 	case 105:
		 		owner.viewHelper.showEmptyState();
		 		owner.viewHelper.scheduleRefresh();
				break;
		}
	}
}
