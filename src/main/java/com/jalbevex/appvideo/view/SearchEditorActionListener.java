/*
 * Turns the keyboard's search action or an Enter key into a single call to the search helper's
 * submitSearch.
 */
package com.jalbevex.appvideo.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener
{
	final SearchFragment.SearchViewHelper owner;
	
	SearchEditorActionListener(SearchFragment.SearchViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning true marks the action as consumed, so Enter does not also reach the default
		// editor handling; other actions return false.
		boolean edit = false;
		// event is null for plain IME actions, so it is checked before reading the key code.
		if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			// the enter key calls this on key down and again on key up; only key down submits
			if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
			{
				owner.submitSearch();
			}
			edit = true;
		}
		return edit;
	}
}
