/*
 * Routes messages posted to a CateFragment onto its cateController and cateLoader, and ignores
 * every message once the hosting BaseActivity is finishing. Code 101 shows content and swaps in
 * the category list carried in msg.obj. Code 9 calls onReady, codes 103 and 104 both show the
 * failure state, and code 105 shows the empty state.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;

import java.util.List;

class CateFragmentHandler extends Handler {
    final CateFragment fragment;

    CateFragmentHandler(CateFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The fragment's context is cast to BaseActivity, so this handler only works in fragments
        // hosted by one. Codes not listed fall through the switch with no effect.
        if (!((BaseActivity) fragment.context).isFinishing()) {
            switch (msg.what) {
                case 9:
                    fragment.cateController.onReady();
                    break;
                case 101:
                    // categories loaded
                    fragment.cateController.showContent();
                    fragment.cateController.setHasContent(true);
                    // showContent and setHasContent(true) have already run if replaceCates or
                    // setupList throws. In that case the exception is only printed and the message
                    // is otherwise dropped.
                    try {
                        fragment.cateLoader.replaceCates((List) msg.obj);
                        fragment.cateController.setupList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    fragment.cateController.showFailureState();
                    break;
                case 104:
                    fragment.cateController.showFailureState();
                    break;
                case 105:
                    fragment.cateController.showEmptyState();
                    break;
            }
        }
    }
}
