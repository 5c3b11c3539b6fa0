/*
 * Updates the history screen from messages on this handler's looper. Message 9 marks the bar
 * controller ready, and 10 recounts checked history items for the check-all text, count label and
 * delete button. Message 11 enters edit mode, and 101 merges a loaded list through the history
 * loader before refreshing the adapter. Messages that arrive once the activity is finishing are
 * ignored.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;

import java.util.List;

class HistoryHandler extends Handler {
    final HistoryFragment fragment;

    HistoryHandler(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (((BaseActivity) fragment.context).isFinishing()) return;
        switch (msg.what) {
            case 9:
                fragment.barController.onReady();
                break;
            case 10: {
                int count = 0;
                for (int i = 0; i < fragment.openItems.size(); i++) {
                    if (fragment.openItems.get(i).isChecked()) {
                        count++;
                    }
                }

                // For example, 4 checked of 4 shows uncheckall and 1 of 4 shows checkall. An empty
                // list counts 0 of 0 and also shows uncheckall.
                if (count == fragment.openItems.size()) {
                    fragment.checkAllButton.setText(R.string.uncheckall);
                } else {
                    fragment.checkAllButton.setText(R.string.checkall);
                }

                if (count < 1) {
                    fragment.checkCountText.setVisibility(View.GONE);
                    fragment.barController.setDeleteEnabled(false);
                } else {
                    fragment.checkCountText.setText(String.valueOf(count));
                    fragment.checkCountText.setVisibility(View.VISIBLE);
                    fragment.barController.setDeleteEnabled(true);
                }
                break;
            }
            case 11:
                fragment.editMode = true;
                fragment.barController.toggleEditMode();
                fragment.barController.onReady();
                break;
            case 101:
                // showContent and setHasContent run inside the try, so if either throws, the merge
                // and the adapter notify are skipped. If mergeHistory throws, the content is still
                // marked as shown.
                try {
                    fragment.barController.showContent();
                    fragment.barController.setHasContent(true);
                    fragment.historyLoader.mergeHistory((List) msg.obj);
                    fragment.historyAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
