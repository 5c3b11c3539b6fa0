/*
 * Chrome client for PlayActivity's PlaybackLoader whose onShowCustomView is empty. When a page
 * asks for a custom view, nothing is shown and the callback is neither stored nor called.
 */
package com.jalbevex.appvideo.view;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

class PlayActivityChromeClient extends WebChromeClient {
    final PlayActivity.PlaybackLoader owner;

    PlayActivityChromeClient(PlayActivity.PlaybackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
    }
}
