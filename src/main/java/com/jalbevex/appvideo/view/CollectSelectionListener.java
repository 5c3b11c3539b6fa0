/*
 * Forwards every item click in the collection list to the fragment's handler as message 10, which
 * recounts the checked items and updates the selection controls.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.VodListAdapter;

class CollectSelectionListener implements VodListAdapter.OnItemClickListener {
    final CollectFragment.CollectViewController controller;

    CollectSelectionListener(CollectFragment.CollectViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(View view) {
        controller.fragment.handler.sendEmptyMessage(10);
    }
}
