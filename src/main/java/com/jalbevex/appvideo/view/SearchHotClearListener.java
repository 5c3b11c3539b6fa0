/*
 * Clears the stored search history through the fragment's data loader, then hides the layout
 * supplied at construction.
 */
package com.jalbevex.appvideo.view;

import android.view.View;
import android.widget.LinearLayout;

class SearchHotClearListener implements android.view.View.OnClickListener
{
	final SearchFragment.SearchViewHelper owner;
	/**
	 * The section hidden after clearing, fixed for each listener.
	 */
	private final LinearLayout layout;

	
	SearchHotClearListener(SearchFragment.SearchViewHelper owner,LinearLayout layout)
	{
		this.owner = owner;
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v)
	{
        owner.fragment.dataLoader.clearHistory();
        layout.setVisibility(View.GONE);
	}
}
