package com.jalbevex.appvideo.view;

import android.os.Message;
import android.support.v4.view.ViewPager;

class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndexActivity.TabController tabController;

    IndexPageChangeListener(IndexActivity.TabController tabController) {
        this.tabController = tabController;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page change is not applied here. It goes to the activity's handler as ON_CURRENT_CHANGE,
        // with the position boxed in obj.
        Message message = new Message();
        message.obj = position;
        message.what = IndexActivity.ON_CURRENT_CHANGE;
        tabController.activity.handler.sendMessage(message);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
