package com.jalbevex.appvideo.view;

import android.view.View;

class ListFilterCheckAllClickListener implements View.OnClickListener {
    final ListFilterFragment.FilterPage filterPage;

    ListFilterCheckAllClickListener(ListFilterFragment.FilterPage filterPage) {
        this.filterPage = filterPage;
    }

    @Override
    public void onClick(View v) {
        // This runs the same onReady reset as the back button.
        filterPage.onReady();
    }
}
