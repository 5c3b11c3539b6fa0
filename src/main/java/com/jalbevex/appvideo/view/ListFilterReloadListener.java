/*
 * Forwards every click to the onReady of the ListFilterFragment.FilterPage it was built with; the
 * clicked view is ignored.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class ListFilterReloadListener implements View.OnClickListener {
    final ListFilterFragment.FilterPage filterPage;

    ListFilterReloadListener(ListFilterFragment.FilterPage filterPage) {
        this.filterPage = filterPage;
    }

    @Override
    public void onClick(View v) {
        // A click on the failure view reloads the page.
        filterPage.onReady();
    }
}
