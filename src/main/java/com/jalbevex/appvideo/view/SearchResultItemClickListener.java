/*
 * Opens PageActivity for a tapped search result and then finishes the current activity, so the
 * search screen is removed from the back stack.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.model.Open;

import java.util.List;

class SearchResultItemClickListener implements ButtonAdapter.OnItemClickListener
{
	final SearchFragment.SearchViewHelper owner;
	/**
	 * Raw list captured at construction. Each element must be an Open and the position must index
	 * it, or the click throws.
	 */
	private final List items;

	
	SearchResultItemClickListener(SearchFragment.SearchViewHelper owner,List items)
	{
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		Open open = (Open) this.items.get(position);
        Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
        open.setHideBack(false);
        intent.putExtra("open", open);
        owner.fragment.getActivity().startActivity(intent);
        owner.fragment.getActivity().finish();
	}
}
