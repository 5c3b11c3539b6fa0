/*
 * Holds a ListFragment.ListPage and runs its onReady on each click, as ListFragmentReloadListener
 * does.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class ListFragmentRetryListener implements View.OnClickListener {
    final ListFragment.ListPage owner;

    ListFragmentRetryListener(ListFragment.ListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View unused) {
        this.owner.onReady();
    }
}
