/*
 * VodListAdapter item listener that, for any item, sends empty message 10 to its ListPage's
 * fragment handler; the message is queued and handled after the click returns.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.VodListAdapter;

class ListFragmentSelectionListener implements VodListAdapter.OnItemClickListener {
    final ListFragment.ListPage owner;

    ListFragmentSelectionListener(ListFragment.ListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View unused) {
        this.owner.fragment.handler.sendEmptyMessage(10);
    }
}
