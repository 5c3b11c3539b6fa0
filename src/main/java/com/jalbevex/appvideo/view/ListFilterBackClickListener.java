package com.jalbevex.appvideo.view;

import android.view.View;

class ListFilterBackClickListener implements View.OnClickListener {
    final ListFilterFragment.FilterPage filterPage;

    ListFilterBackClickListener(ListFilterFragment.FilterPage filterPage) {
        this.filterPage = filterPage;
    }

    @Override
    public void onClick(View v) {
        // The back button returns the filter page to its ready state.
        filterPage.onReady();
    }
}
