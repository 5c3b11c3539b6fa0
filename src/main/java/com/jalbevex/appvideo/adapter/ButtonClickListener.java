/*
 * Relays a click on a ButtonAdapter item row to the adapter's listener, passing the row's root
 * view and the position captured when the row was bound.
 */
package com.jalbevex.appvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	private final RecyclerView.ViewHolder holder;
	private final int position;
	final ButtonAdapter adapter;

	ButtonClickListener (ButtonAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick (View v) {
		// The listener is read when the click happens, so one set after binding still receives it.
		if (adapter.listener != null) {
			adapter.listener.onItemClick(((ButtonAdapter.ItemViewHolder)holder).itemView, position);
		}
	}

}
