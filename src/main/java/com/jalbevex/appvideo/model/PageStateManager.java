/*
 * Switches a page between its content, a full-page loading area and status overlays, all looked up
 * by fixed ids in rootView. The show*State methods pick one of two forms from hasContent. Without
 * content they hide the content and show the loading, wifi, empty or failure view over the page.
 * With content they keep the content visible and show the same state as a TipDialog.
 * currentStateView remembers which overlay was made visible so the next showLoadingPage can hide
 * it again.
 */
package com.jalbevex.appvideo.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.widget.dialog.TipDialog;

public class PageStateManager {

    public Context context;
    protected View rootView;
    protected View contentView;
    protected View loadingView;
    protected View loadingTipView;
    protected View emptyView;
    protected View failureView;
    protected View wifiView;
    protected TipDialog tipDialog;
    /**
     * Last overlay shown; null until one of the show*View methods runs.
     */
    protected View currentStateView;

    /**
     * Set by callers through setHasContent; false until then.
     */
    protected boolean hasContent = false;

    public PageStateManager(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // The context is cast to Activity, so constructing this with any other Context throws
        // ClassCastException.
        this.tipDialog = new TipDialog((Activity) this.context);
        // rootView must contain every one of these ids; a missing one leaves a null field, and the
        // later setVisibility calls on it throw.
        this.contentView = this.rootView.findViewById(R.id.page_content);
        this.loadingView = this.rootView.findViewById(R.id.page_loading);
        this.failureView = this.rootView.findViewById(R.id.view_failure);
        this.emptyView = this.rootView.findViewById(R.id.view_empty);
        this.loadingTipView = this.rootView.findViewById(R.id.view_Loading);
        this.wifiView = this.rootView.findViewById(R.id.view_wifi);
    }

    public void onReady() {
    }

    public void showTip(int iconRes, int textRes, boolean auto) {
        tipDialog.setAutoDismiss(auto);
        tipDialog.setIcon(iconRes);
        tipDialog.getTextView().setText(textRes);
        tipDialog.show();
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * Hides the content and any previous overlay while showing the loading area; the show*View
     * methods call it first so that only one overlay stays visible.
     */
    public void showLoadingPage() {
        this.contentView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        if (this.currentStateView != null) this.currentStateView.setVisibility(View.GONE);
    }

    public void showContent() {
        this.loadingView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void showLoadingState() {
        if (!this.hasContent) this.showLoadingView(); else {
            this.showContent();
            this.showLoadingTip();
        }
    }

    public void showWifiState() {
        if (!this.hasContent) this.showWifiView(); else {
            this.showContent();
            this.showWifiTip();
        }
    }

    public void showEmptyState() {
        if (!this.hasContent) {
            this.showLoadingPage();
            this.showEmptyView();
        } else {
            this.showContent();
            this.showEmptyTip();
        }
    }

    public void showFailureState() {
        if (!this.hasContent) this.showFailureView(); else {
            this.showContent();
            this.showFailureTip();
        }
    }

    public void showLoadingView() {
        this.showLoadingPage();
        this.loadingTipView.setVisibility(View.VISIBLE);
        this.currentStateView = this.loadingTipView;
    }

    public void showWifiView() {
        this.showLoadingPage();
        this.wifiView.setVisibility(View.VISIBLE);
        this.currentStateView = this.wifiView;
    }

    public void showEmptyView() {
        this.showLoadingPage();
        this.emptyView.setVisibility(View.VISIBLE);
        this.currentStateView = this.emptyView;
    }

    public void showFailureView() {
        this.showLoadingPage();
        this.failureView.setVisibility(View.VISIBLE);
        this.currentStateView = this.failureView;
    }

    public void showLoadingTip() {
        // The loading tip is not auto-dismissed, unlike the wifi, empty and failure tips.
        this.showTip(R.drawable.tipdialog_alert, R.string.tip_loading, false);
    }

    public void showWifiTip() {
        this.showTip(R.drawable.tipdialog_alert, R.string.tip_load_wifi_failure, true);
    }

    public void showEmptyTip() {
        this.showTip(R.drawable.tipdialog_alert, R.string.tip_load_data_no, true);
    }

    public void showFailureTip() {
        this.showTip(R.drawable.tipdialog_alert, R.string.tip_load_data_failure, true);
    }

}
