/*
 * Starts playback of the Play stored as the play layout's tag. A play type equal to "web" opens
 * PageActivity with a new Open of type 11, whose text joins the vod title and play title and whose
 * key is the play key. Any other type passes the Play itself to PlayActivity as "extarPlay".
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.util.AppUtils;

class VodPlayClickListener implements View.OnClickListener
{
	final VodFragment.VodPanel owner;
	
	VodPlayClickListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// The tag must hold a Play with a non-null play type, or the tap throws.
		Play play = (Play) owner.fragment.playLayout.getTag();
        AppUtils.log("play.getPlayType()："+play.getPlayType());
		if(play.getPlayType().equals("web"))
		{
			AppUtils.log("Play.PARSE_WEB");
            Open open = new Open();
            open.setType(11);
            open.setTxt(play.getVodTitle()+play.getPlayTitle());
            open.setKey(play.getPlayKey());
            Intent intent = new Intent(owner.context, PageActivity.class);
            intent.putExtra("open", open);
            owner.context.startActivity(intent);
		}
		else
		{
			AppUtils.log("Play.PlayActivity");
			Intent intent = new Intent(owner.fragment.getActivity(), PlayActivity.class);
			intent.putExtra("extarPlay", play);
			owner.fragment.getActivity().startActivity(intent);
		}
	}
}
