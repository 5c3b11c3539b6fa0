/*
 * Main-thread dispatcher for the video detail fragment, and it ignores messages once the activity
 * is finishing. Code 101 takes the first element of the delivered list as the Vod, marks content
 * present and binds it. Codes 103 and 104 show failure, 105 the empty state, and 9 reruns onReady.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Vod;

import java.util.List;

class VodHandler extends Handler
{
	final VodFragment owner;

	VodHandler(VodFragment owner)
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
               owner.panel.onReady();
				break;
		 	case 101:
		 		owner.vod = (Vod) ((List) msg.obj).get(0);
                owner.panel.setHasContent(true);
                owner.panel.showContent();
                owner.panel.bindVod();
				break;
		 	case 103:
		 		owner.panel.showFailureState();
				break;
		 	case 104:
		 		owner.panel.showFailureState();
				break;
		 	case 105:
		 		owner.panel.showEmptyState();
				break;
		}
	}
}
