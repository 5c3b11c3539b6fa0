/*
 * On click, opens the fragment's single Open item in PageActivity, clearing its hideBack flag
 * first and passing that same object in the intent under the key "open".
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.view.View;

class FocusItemOpenClickListener implements View.OnClickListener {
    final FocusItemFragment fragment;

    FocusItemOpenClickListener(FocusItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PageActivity.class);
        fragment.open.setHideBack(false);
        intent.putExtra("open", fragment.open);
        fragment.getActivity().startActivity(intent);
    }
}
