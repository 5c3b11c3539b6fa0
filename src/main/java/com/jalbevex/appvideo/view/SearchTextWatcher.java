/*
 * Drives live search suggestions while the user types. Each text change toggles the clear button.
 * For non-blank input it also starts a new suggestion request, passing code 101 to the loader so
 * that the search handler fills the suggestion list.
 */
package com.jalbevex.appvideo.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.UrlFormatter;

class SearchTextWatcher implements TextWatcher
{
	final SearchFragment.SearchViewHelper owner;
	
	SearchTextWatcher(SearchFragment.SearchViewHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
        String keyword = owner.fragment.searchInput.getText().toString();
        // The button follows the raw text, so whitespace-only input still shows it even though no
        // request is sent.
        owner.fragment.clearButton.setVisibility(keyword.equals("") ? View.INVISIBLE: View.VISIBLE);
        String trim = keyword.trim();
        if (!trim.equals(""))
        {
        	try
            {
                // Old suggestions are cleared first, so stale entries are not shown while the new
                // request is pending.
                owner.fragment.suggestions.clear();
                owner.fragment.suggestAdapter.notifyDataSetChanged();
                // The untrimmed keyword is sent, with page 1, page size 10 and the fragment's
                // categoryId as arg1.
                String url = UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s", new String[] { "search", keyword, "1", "10", String.valueOf(owner.fragment.categoryId) });
                // Any earlier suggestion request is cancelled before its handle is replaced.
                if(owner.fragment.historyRequest != null)
                {
                    owner.fragment.historyRequest.cancel();
                }
                owner.fragment.historyRequest = owner.fragment.dataLoader.fetch(0, url, false, 101, null, Open.class);
            }
            catch(Exception e) {}
        }
        else
        {
            // Blank input hides the suggestion list instead of requesting.
            owner.fragment.hintList.setVisibility(View.GONE);
        }
	}

}
