package com.jalbevex.appvideo.view;

import android.view.View;

class ListFragmentCloseClickListener implements View.OnClickListener {
    final ListFragment.ListPage owner;

    ListFragmentCloseClickListener(ListFragment.ListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View unused) {
        this.owner.onReady();
    }
}
