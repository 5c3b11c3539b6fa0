/*
 * Copies a VodListAdapter checkbox's state into its Open item's checked flag, then passes the
 * checkbox view to the adapter's listener, if one is set.
 */
package com.jalbevex.appvideo.adapter;

import android.widget.CompoundButton;

import com.jalbevex.appvideo.model.Open;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final Open item;
	final VodListAdapter adapter;

	CheckChangeListener (VodListAdapter adapter, Open item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
		// The state is read from the button itself, which matches the isChecked argument.
		item.setChecked(buttonView.isChecked());
		if (adapter.listener != null) {
			adapter.listener.onItemClick(buttonView);
		}
	}

}
