/*
 * Sends every history list item click to the fragment's handler as message 10, which recounts the
 * checked items and updates the check-all, count and delete controls.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.VodListAdapter;

class HistorySelectionListener implements VodListAdapter.OnItemClickListener {
    final HistoryFragment.HistoryBarController barController;

    HistorySelectionListener(HistoryFragment.HistoryBarController barController) {
        this.barController = barController;
    }

    @Override
    public void onItemClick(View v) {
        barController.fragment.handler.sendEmptyMessage(10);
    }
}
