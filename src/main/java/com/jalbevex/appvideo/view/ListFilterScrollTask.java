/*
 * A Runnable that scrolls a filter RecyclerView to the item marked current. It then records the
 * filter root's height as the page's offset and fixes the container's layout height at its current
 * height. Nothing happens once the activity is finishing, and any exception is swallowed.
 */
package com.jalbevex.appvideo.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Open;

import java.util.ArrayList;

class ListFilterScrollTask implements Runnable {
    final ListFilterFragment.FilterPage owner;
    private final RecyclerView recyclerView;
    private final ArrayList items;
    private final ViewGroup container;

    ListFilterScrollTask(ListFilterFragment.FilterPage owner, RecyclerView recyclerView, ArrayList items, ViewGroup container) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.items = items;
        this.container = container;
    }

    @Override
    public void run() {
        try {
            if (!((BaseActivity) this.owner.context).isFinishing()) {
                this.recyclerView.scrollToPosition(Open.getCurPosition(this.items));
                this.owner.offset = this.owner.fragment.filterRoot.getHeight();
                // Assigning the current pixel height replaces whatever match or wrap value the
                // params held, so the container keeps this size from now on.
                this.container.getLayoutParams().height = this.container.getHeight();
            }
        } catch (Exception e) {
        }
    }
}
