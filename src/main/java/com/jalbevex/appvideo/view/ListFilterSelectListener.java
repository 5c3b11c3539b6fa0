/*
 * Handles a tap on a filter button. It writes the tapped Open's text into the fragment's
 * listFilter under that Open's key, then moves the current marker from the previously current item
 * to the tapped one. Finally it empties the result list, resets page to 1 and sends code 9 to the
 * fragment's handler. Any exception is swallowed.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.model.BaseObject;
import com.jalbevex.appvideo.model.Open;

import java.util.ArrayList;

class ListFilterSelectListener implements ButtonAdapter.OnItemClickListener {
    final ListFilterFragment.FilterPage owner;
    private final ArrayList items;
    private final ButtonAdapter adapter;

    ListFilterSelectListener(ListFilterFragment.FilterPage owner, ArrayList items, ButtonAdapter adapter) {
        this.owner = owner;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View unused, int position) {
        try {
            Open current = (Open) this.items.get(position);
            String key = current.getKey();
            BaseObject.setValueByKey(owner.fragment.listFilter, key, current.getTxt());
            // The previous index is looked up before the tapped item is marked. So tapping the
            // item that is already current clears the flag and then sets it again, and the item
            // stays current.
            Open last = (Open) this.items.get(Open.getCurPosition(this.items));
            last.setCurrent(false);
            current = (Open) this.items.get(position);
            current.setCurrent(true);
            this.adapter.notifyDataSetChanged();
            owner.fragment.openList.clear();
            owner.fragment.listAdapter.notifyDataSetChanged();
            owner.fragment.page = 1;
            owner.fragment.handler.sendEmptyMessage(9);
        } catch (Exception e) {
        }
    }
}
