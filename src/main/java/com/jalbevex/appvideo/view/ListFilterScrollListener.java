/*
 * Shows or hides the filter bar when the list's scroll state changes, based on whether the first
 * visible row is position 0. It ignores header touches and per-frame scroll events.
 */
package com.jalbevex.appvideo.view;

import android.view.View;
import android.widget.AbsListView;

import com.jalbevex.appvideo.widget.XListView;

class ListFilterScrollListener implements XListView.XListViewScrollListener {
    final ListFilterFragment.FilterPage filterPage;

    ListFilterScrollListener(ListFilterFragment.FilterPage filterPage) {
        this.filterPage = filterPage;
    }

    @Override
    public void onHeaderTouch(View v) {

    }

    @Override
    public void onScroll(AbsListView view, int y, int height, int total) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // filter bar is shown only while the list is at its top
        if (filterPage.fragment.listView.getFirstVisiblePosition() == 0) {
            // Both calls are skipped while filterRoot is null, so scrolling before the filter
            // views exist does nothing.
            if (filterPage.fragment.filterRoot != null) filterPage.showFilter();
        } else if (filterPage.fragment.filterRoot != null) filterPage.hideFilter();
    }
}
