/*
 * Holds a ListFilterFragment.FilterPage and calls its onReady on each click, the same call
 * ListFilterReloadListener makes.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class ListFilterRetryListener implements View.OnClickListener {
    final ListFilterFragment.FilterPage filterPage;

    ListFilterRetryListener(ListFilterFragment.FilterPage filterPage) {
        this.filterPage = filterPage;
    }

    @Override
    public void onClick(View v) {
        // A click on the no-network view reloads the page.
        filterPage.onReady();
    }
}
