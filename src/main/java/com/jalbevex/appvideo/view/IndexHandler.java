/*
 * Applies tab changes on the index screen's looper. ON_CURRENT_CHANGE restyles the tabs for the
 * new position and refreshes the pager adapter, and ON_CREATE_VIEW sets up the pager.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;

import com.jalbevex.appvideo.BaseActivity;

class IndexHandler extends Handler {
    final IndexActivity activity;

    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (((BaseActivity) activity.context).isFinishing()) return;
        switch (msg.what) {
            case IndexActivity.ON_CURRENT_CHANGE:
                try {
                    // msg.obj must be a boxed Integer position. Any exception, a wrong type
                    // included, is swallowed, and the pager adapter is then left unnotified.
                    activity.tabController.updateTabStyle((int) msg.obj);
                    activity.pagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
            case IndexActivity.ON_CREATE_VIEW:
                activity.tabController.setupPager();
                break;
        }
    }
}
