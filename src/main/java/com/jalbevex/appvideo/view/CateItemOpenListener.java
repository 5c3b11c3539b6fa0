/*
 * Opens a tapped category in PageActivity. The click position indexes the fragment's cates list,
 * and that same list object has hideBack cleared before it is put in the intent under the key
 * "open".
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

import com.jalbevex.appvideo.adapter.CateAdapter;
import com.jalbevex.appvideo.model.Open;

class CateItemOpenListener implements CateAdapter.OnItemClickListener {
    final CateFragment.CateViewController controller;

    CateItemOpenListener(CateFragment.CateViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(View view, int position) {
        final Open open = controller.fragment.cates.get(position);
        Intent intent = new Intent(controller.fragment.getActivity(), PageActivity.class);
        open.setHideBack(false);
        intent.putExtra("open", open);
        controller.fragment.getActivity().startActivity(intent);
    }
}
