/*
 * Posted by ListFragmentHandler for code 106. It tells listPage to finish loading unless the host
 * activity is already finishing.
 */
package com.jalbevex.appvideo.view;

import com.jalbevex.appvideo.BaseActivity;

class ListFragmentRefreshTask implements Runnable {
    final ListFragmentHandler handler;

    ListFragmentRefreshTask(ListFragmentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!((BaseActivity) this.handler.fragment.context).isFinishing()) {
            this.handler.fragment.listPage.finishLoading();
        }
    }
}
