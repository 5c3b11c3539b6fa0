/*
 * VodListAdapter item listener for a ListFilterFragment.FilterPage: any item click sends empty
 * message 10 to the page's fragment handler, which handles it later from its queue rather than
 * during the click.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.VodListAdapter;

class ListFilterSelectionListener implements VodListAdapter.OnItemClickListener {
    final ListFilterFragment.FilterPage owner;

    ListFilterSelectionListener(ListFilterFragment.FilterPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View unused) {
        owner.fragment.handler.sendEmptyMessage(10);
    }
}
