/*
 * Item-click counterpart of the play button. The tapped position indexes the fragment's openList,
 * and that entry's getArg2 must hold a Play. The same choice between the web page and the player
 * then follows, keyed on the play type.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.util.AppUtils;

class VodPlayItemClickListener implements ButtonAdapter.OnItemClickListener
{
	final VodFragment.VodPanel owner;
	
	VodPlayItemClickListener(VodFragment.VodPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		Play play = (Play) owner.fragment.openList.get(position).getArg2();
        AppUtils.log("play.getPlayType()："+play.getPlayType());
        // Only a play type exactly equal to "web" opens PageActivity; an empty or unknown type
        // goes to PlayActivity.
        if(play.getPlayType().equals("web"))
        {
        	AppUtils.log("Play.PARSE_WEB");
            Open open = new Open();
            open.setKey(play.getPlayKey());
            // Titles are joined without a separator, e.g. "Show" and "Ep 1" give "ShowEp 1".
            open.setTxt(play.getVodTitle() + play.getPlayTitle());
            open.setType(11);
            // This branch starts the page from owner.context, while the player branch uses the
            // fragment's activity.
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
