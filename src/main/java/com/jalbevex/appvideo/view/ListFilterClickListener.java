/*
 * Forwards any click on the view it is set on to the owning FilterPage's showFilter, whichever
 * view was tapped.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

class ListFilterClickListener implements View.OnClickListener {
    final ListFilterFragment.FilterPage owner;

    ListFilterClickListener(ListFilterFragment.FilterPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View unused) {
        owner.showFilter();
    }
}
