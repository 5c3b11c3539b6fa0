/*
 * Handles a click on one row of the VOD list in one of two modes, chosen on every click by
 * adapter.checkable. When it is off, the click opens PageActivity with the row's Open as the
 * "open" extra. When it is on, the click toggles that Open's checked flag, copies the flag to the
 * row's check box and passes the click to the adapter's listener if one is set.
 */
package com.jalbevex.appvideo.adapter;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

class SelectableOpenClickListener implements View.OnClickListener {

    private final VodListAdapter.ViewHolder checkHolder;
    private final Open open;
    final VodListAdapter adapter;

    SelectableOpenClickListener(VodListAdapter adapter, Open open, VodListAdapter.ViewHolder checkHolder) {
        this.adapter = adapter;
        this.open = open;
        this.checkHolder = checkHolder;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.checkable) {
            Intent intent = new Intent(adapter.context, PageActivity.class);
            intent.putExtra("open", open);
            adapter.context.startActivity(intent);
            return;
        }
        open.setChecked(!open.isChecked());
        checkHolder.check.setChecked(open.isChecked());
        if (adapter.listener != null) adapter.listener.onItemClick(view);
    }

}
