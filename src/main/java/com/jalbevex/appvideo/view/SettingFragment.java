/*
 * Settings screen with a title bar and a cache row whose click opens a confirmation dialog.
 * onCreate reads "isHideBack" from the arguments before onCreateView applies it to the back area,
 * and the close button finishes the hosting activity.
 */
package com.jalbevex.appvideo.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;

public class SettingFragment extends BaseFragment {
    private View rootView;
    @ViewInject(R.id.titlebar_title) private TextView titleText;
    @ViewInject(R.id.titlebar_left) private LinearLayout titleLeft;
    /**
     * Set in onCreate, which runs before onCreateView reads it.
     */
    private boolean hideBack = false;

    public static SettingFragment newInstance(Bundle args) {
    	SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ViewUtils.inject(this, rootView);

        titleText.setText(R.string.page_mine_setting);
        
        // INVISIBLE rather than GONE keeps the left area's space, so the title does not move.
        if(hideBack) titleLeft.setVisibility(View.INVISIBLE);
        else titleLeft.setVisibility(View.VISIBLE);
        
        return rootView;
    }
    
    public void showClearCacheDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The custom layout is set only after show(), because showing the dialog builds its
        // default content, which would otherwise replace this layout. The lookups below must
        // follow this call for the same reason.
        dialog.getWindow().setContentView(R.layout.view_alertdialog);
        Button negativeButton = (Button)dialog.getWindow().findViewById(R.id.btn_neg);
        Button positiveButton = (Button)dialog.getWindow().findViewById(R.id.btn_pos);
        TextView txtTitle = (TextView)dialog.getWindow().findViewById(R.id.txt_title);
        TextView txtMsgTitle = (TextView)dialog.getWindow().findViewById(R.id.txt_msg);
        // Only the message and two buttons remain visible, and the message gets 30 pixels of
        // padding above and below.
        txtTitle.setVisibility(View.GONE);
        negativeButton.setText(R.string.cancel);
        txtMsgTitle.setPadding(0, 30, 0, 30);
        txtMsgTitle.setText(R.string.page_setting_cache_delete);
        positiveButton.setText(R.string.confirm);
        // Both listeners receive this fragment and the dialog, so each can reach either one.
        negativeButton.setOnClickListener(new SettingCancelListener(this, dialog));
        positiveButton.setOnClickListener(new SettingClearCacheListener(this, dialog));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getArguments() is null when the fragment was built without arguments, and the catch then
        // keeps hideBack false; a missing key also yields false.
        try{ hideBack = getArguments().getBoolean("isHideBack"); }
        catch(Exception ex){ hideBack = false; }
    }
    
    @OnClick(R.id.settings_cache)
    public void onCacheClick(View v) {
        showClearCacheDialog();
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }
}
