package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.VodListAdapter;

class ListFilterLoadMoreListener implements VodListAdapter.OnItemClickListener {
    final ListFilterFragment.FilterPage owner;

    ListFilterLoadMoreListener(ListFilterFragment.FilterPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View unuseda) {
        owner.fragment.handler.sendEmptyMessage(10);
    }
}
