/*
 * Drives the collection screen's UI from messages on this handler's looper. Message 9 marks the
 * controller ready, and 10 recounts checked items to set the check-all text, the count label and
 * whether delete is enabled. Message 11 enters edit mode, and 101 merges a loaded list into the
 * data loader and refreshes the adapter. All cases read and write the fragment's shared fields and
 * controller.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;

import java.util.List;

class CollectHandler extends Handler {
    final CollectFragment fragment;

    CollectHandler(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the activity starts finishing are dropped, so late callbacks
        // never touch views being torn down; the cast requires the context to be a BaseActivity.
        if (((BaseActivity) fragment.context).isFinishing()) return;
        switch (msg.what) {
            case 9:
                fragment.controller.onReady();
                break;
            case 10: {
                int count = 0;
                for (int i = 0; i < fragment.openList.size(); i++) {
                    if (fragment.openList.get(i).isChecked()) {
                        count++;
                    }
                }
                // With 3 of 3 items checked the button reads uncheckall, and with 2 of 3 it reads
                // checkall. An empty list gives 0 equal to 0, so it also reads uncheckall.
                if (count == fragment.openList.size()) {
                    fragment.checkAllButton.setText(R.string.uncheckall);
                } else {
                    fragment.checkAllButton.setText(R.string.checkall);
                }
                if (count < 1) {
                    fragment.checkCountText.setVisibility(View.GONE);
                    fragment.controller.setDeleteEnabled(false);
                } else {
                    fragment.checkCountText.setText(String.valueOf(count));
                    fragment.checkCountText.setVisibility(View.VISIBLE);
                    fragment.controller.setDeleteEnabled(true);
                }
                break;
            }
            case 11:
                // The flag is set to true rather than flipped, and only then is the controller
                // toggled and made ready.
                fragment.editMode = true;
                fragment.controller.toggleEditMode();
                fragment.controller.onReady();
                break;
            case 101:
                // The loading state ends before the items are added, so a failing syncWithServer still
                // leaves the list marked loaded.
                fragment.controller.showContent();
                fragment.controller.setHasContent(true);
                try {
                    fragment.dataLoader.syncWithServer((List) msg.obj);
                    fragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
