/*
 * Shows a full-screen web page for the Open passed in the fragment's arguments. onCreate reads the
 * "isHideBack" flag and the serializable "baseObject". When an Open is present, onCreateView
 * injects the views, configures the WebView and loads the Open's key as the URL under its text as
 * the title. A nested chrome client swaps the web view for a video container while the page shows
 * a custom view, and flips orientation on each change. Back rewinds the history, close finishes
 * the activity, and onDestroy releases the web view.
 */
package com.jalbevex.appvideo.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.JsCallback;
import com.jalbevex.appvideo.model.Open;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebFragment extends BaseFragment {
    /**
     * Package-private and set to null in onDestroy, so the methods here check it for null before
     * use.
     */
    @ViewInject(R.id.webview)
    WebView webView;

    private Open open;
    private View rootView;
    private boolean isHideBack = false;

    @ViewInject(R.id.titlebar_left)
    private LinearLayout leftLayout;
    @ViewInject(R.id.titlebar_title)
    private TextView titleText;
    @ViewInject(R.id.titlebar_edit)
    private TextView editText;
    @ViewInject(R.id.titlebar_close)
    View closeButton;
    @ViewInject(R.id.webview_videoContainer)
    private FrameLayout videoContainer;
    /**
     * Stored by onShowCustomView and called by onHideCustomView to tell the page its custom view
     * is gone. It still holds the last callback after the view is hidden.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Flips relative to the current resource configuration, so a show followed by a hide returns
     * the screen to its starting orientation.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * arg should carry "isHideBack" as a boolean and "baseObject" as a serializable Open; onCreate
     * reads both back.
     */
    public static WebFragment newInstance(Bundle arg) {
        WebFragment frag = new WebFragment();
        frag.setArguments(arg);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_web, container, false);
        // Injection binds the @ViewInject fields and the @OnClick handlers to rootView. It must
        // come before any of those fields is touched below.
        ViewUtils.inject(this, this.rootView);
        this.editText.setVisibility(View.INVISIBLE);
        if (this.open != null) {
            this.titleText.setText(this.open.getTxt());
        }

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (this.isHideBack) {
            this.leftLayout.setVisibility(View.INVISIBLE);
        } else {
            this.leftLayout.setVisibility(View.VISIBLE);
        }
        if (this.open != null) {
            // open.getTxt() must be non-null here because equals is called on it. Empty text keeps
            // the title that was already set above.
            if (!this.open.getTxt().equals("")) {
                this.titleText.setText(this.open.getTxt());
            }
            // JavaScript must be enabled for pages to call the object registered below under the
            // name "JsCallback".
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            this.webView.setWebChromeClient(new FullscreenChromeClient());
            this.webView.addJavascriptInterface(new JsCallback(getActivity()), "JsCallback");
            // String.valueOf turns a null agent into the text "null" before the suffix is
            // appended.
            String ua = String.valueOf(settings.getUserAgentString());
            ua = ua + " (appvideo) ";
            settings.setUserAgent(ua);
            CookieManager.getInstance().setAcceptCookie(true);
            // The third-party cookie and mixed-content calls are made only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
                // allow mixed content
                settings.setMixedContentMode(0);
            }
            this.webView.setWebViewClient(new WebFragmentClient(this));
            this.webView.setDownloadListener(new WebFragmentDownloadListener(this));
            this.webView.loadUrl(this.open.getKey());
        }
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Missing arguments throw here. The catch resets isHideBack to false and leaves open
            // null, so onCreateView skips configuring and loading the web view.
            this.isHideBack = this.getArguments().getBoolean("isHideBack");
            this.open = (Open) this.getArguments().getSerializable("baseObject");
        } catch (Exception e) {
            this.isHideBack = false;
        }
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View unused) {
        this.getActivity().finish();
    }

    @OnClick(R.id.titlebar_back)
    public void onBackClick(View unused) {
        // Repeats goBack while canGoBack reports true, aiming at the first page of the history.
        // With no history, the activity is finished instead.
        if (this.webView != null && this.webView.canGoBack()) {
            while (this.webView.canGoBack()) {
                this.webView.goBack();
            }
        } else {
            this.getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            // The work of WebBackStateRunnable is posted to the web view's queue instead of
            // running inside onResume.
            this.webView.post(new WebBackStateRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Wrapping destroy lets onDestroy finish even if it throws. In that case webView is
            // left set, because the null assignment is skipped.
            try {
                this.webView.destroy();
                this.webView = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hosts the page's custom view. Showing hides webView and places the view in videoContainer,
     * hiding reverses this, and each call toggles orientation.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            toggleOrientation();
            // Tells the page its custom view was dismissed. The callback is null if no custom view
            // was ever shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            WebFragment.this.webView.setVisibility(View.VISIBLE);
            // Removing the view added in onShowCustomView leaves the container empty for the next
            // show.
            WebFragment.this.videoContainer.removeAllViews();
            WebFragment.this.videoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            toggleOrientation();
            WebFragment.this.webView.setVisibility(View.GONE);
            WebFragment.this.videoContainer.setVisibility(View.VISIBLE);
            WebFragment.this.videoContainer.addView(view);
            WebFragment.this.customViewCallback = customViewCallback;
            super.onShowCustomView(view, customViewCallback);
        }
    }
}
