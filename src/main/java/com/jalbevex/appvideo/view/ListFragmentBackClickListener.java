package com.jalbevex.appvideo.view;

import android.view.View;

class ListFragmentBackClickListener implements View.OnClickListener {
    final ListFragment.ListPage owner;

    ListFragmentBackClickListener(ListFragment.ListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View unused) {
        this.owner.onReady();
    }
}
