/*
 * Opens the detail page for one list item: each click builds an Intent to PageActivity carrying
 * the bound Open under the extra key "open" and starts it from the adapter's context.
 */
package com.jalbevex.appvideo.adapter;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.view.PageActivity;

class OpenItemClickListener implements View.OnClickListener {

    private final Open open;
    final ListGridAdapter adapter;

    OpenItemClickListener(ListGridAdapter adapter, Open open) {
        this.adapter = adapter;
        this.open = open;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PageActivity.class);
        intent.putExtra("open", open);
        adapter.context.startActivity(intent);
    }
}
