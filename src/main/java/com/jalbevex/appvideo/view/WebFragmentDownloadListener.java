/*
 * Receives downloads from a WebFragment's web view and opens each URL with an ACTION_VIEW intent
 * through that fragment's activity. The user agent, disposition, MIME type and length are not
 * used.
 */
package com.jalbevex.appvideo.view;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * The download is handed to the system viewer of its URL.
 */
class WebFragmentDownloadListener implements DownloadListener {
    final WebFragment owner;

    WebFragmentDownloadListener(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
