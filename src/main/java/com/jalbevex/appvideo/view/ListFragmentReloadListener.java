/*
 * Calls the onReady of its ListFragment.ListPage on every click, whichever view was clicked.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class ListFragmentReloadListener implements View.OnClickListener {
    final ListFragment.ListPage owner;

    ListFragmentReloadListener(ListFragment.ListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View unused) {
        this.owner.onReady();
    }
}
