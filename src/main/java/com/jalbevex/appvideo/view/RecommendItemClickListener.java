/*
 * Opens PageActivity for a tapped category button. It looks up the Open entry by position in the
 * fragment's cateItems and passes it as the "open" extra, with its hide-back flag cleared.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.model.Open;

class RecommendItemClickListener implements ButtonAdapter.OnItemClickListener
{
	final RecommendFragment.RecommendViewHelper owner;
	
	RecommendItemClickListener(RecommendFragment.RecommendViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		Open open = owner.fragment.cateItems.get(position);
        Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
        open.setHideBack(false);
        intent.putExtra("open", open);
        owner.fragment.getActivity().startActivity(intent);
	}
}
