/*
 * Builds the personal page: a title bar plus entries that each either open PageActivity or copy a
 * share link. onCreate reads the hide-back flag from the arguments, and onCreateView then applies
 * it to the back area. The about, collection and history entries each put an Open under the "open"
 * extra for PageActivity, and they differ in the type and content of that Open. The about entry
 * also sends the app version from getAppVersion, and the share entry writes a link to the
 * clipboard and shows a success tip.
 */
package com.jalbevex.appvideo.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.dialog.TipDialog;

public class MineFragment extends BaseFragment {
    @ViewInject(R.id.titlebar_left)
    private LinearLayout titlebarLeft;
    @ViewInject(R.id.titlebar_title)
    private TextView titleText;
    private View rootView;
    private boolean hideBack = false;

    public static MineFragment newInstance(Bundle args) {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        ViewUtils.inject(this, rootView);
        titleText.setText(R.string.page_mine_title);
        // The back button follows whatever value hideBack holds when the view is built. That value
        // is read from the arguments in onCreate().
        if (hideBack) {
            titlebarLeft.setVisibility(View.INVISIBLE);
        } else {
            titlebarLeft.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Parses the package versionName as a Double, so "2.1" becomes 2.1. A name such as "2.1.3"
     * fails to parse, and the method then returns null, as it also does when the package lookup
     * fails.
     */
    public Double getAppVersion() {
        try {
            return Double.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            hideBack = getArguments().getBoolean("isHideBack");
        } catch (Exception e) {
            hideBack = false;
        }
    }

    @OnClick(R.id.mine_about)
    public void onAboutClick(View v) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        // A null version from getAppVersion reaches the URL as the text "null", because
        // String.valueOf on a null object returns that string.
        Open openItem = new Open("", 11, UrlFormatter.format("http://videosite.example/about.php?from=google&version=%s",
                new String[]{String.valueOf(getAppVersion())}), getActivity().getResources().getString(R.string.page_about_title), false);
        intent.putExtra("open", openItem);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }

    @OnClick(R.id.mine_collect)
    public void onCollectClick(View v) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        // The collection and history entries both send an empty Open that differs only in the type
        // set on it.
        Open openItem = new Open();
        openItem.setType(9);
        intent.putExtra("open", openItem);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.mine_history)
    public void onHistoryClick(View v) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        Open openItem = new Open();
        openItem.setType(1);
        intent.putExtra("open", openItem);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.mine_share)
    public void onShareClick(View v) {
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", UrlFormatter.format("http://videosite.example/share.php?from=google&id=%s", new String[]{String.valueOf(-1)})));
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.show(R.drawable.ic_tip_success, R.string.page_vod_sharetip, true);
    }
}
