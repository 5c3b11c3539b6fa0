/*
 * Relays a click on a CateAdapter row to the adapter's listener, with the row view and the bound
 * position. It makes no null check of its own, because CateAdapter attaches it only while a
 * listener is set.
 */
package com.jalbevex.appvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CateClickListener implements View.OnClickListener {

	private final RecyclerView.ViewHolder holder;
	private final int position;
	final CateAdapter adapter;

	CateClickListener (CateAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick (View v) {
		adapter.listener.onItemClick(((CateAdapter.ItemViewHolder)holder).itemView, position);
	}

}
