/*
 * Dialog with an icon above a text, both set before showing; when autoDismiss is on, each show
 * schedules its own dismissal 1500 ms later.
 */
package com.jalbevex.appvideo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevex.appvideo.util.DimenUtils;

/**
 * 图标加文字的提示框，可在显示后自动关闭
 */
public class TipDialog extends Dialog {

	private final ImageView iconView;
	private final TextView textView;
	private boolean autoDismiss = false;

	public TipDialog (Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding on every side, converted by DimenUtils.dp2px.
		int padding = DimenUtils.dp2px(activity, 16);
		layout.setPadding(padding, padding, padding, padding);
		iconView = new ImageView(activity);
		textView = new TextView(activity);
		layout.addView(iconView);
		layout.addView(textView);
		setContentView(layout);
	}

	public void setAutoDismiss (boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setIcon (int drawableRes) {
		iconView.setImageResource(drawableRes);
	}

	public void setIconVisible (boolean visible) {
		iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public TextView getTextView () {
		return textView;
	}

	public void setMessage (int stringRes) {
		textView.setText(stringRes);
	}

	/**
	 * Sets icon, text and the flag before showing, so the override below sees the new flag.
	 */
	public void show (int iconRes, int textRes, boolean autoDismiss) {
		setIcon(iconRes);
		setMessage(textRes);
		setAutoDismiss(autoDismiss);
		show();
	}

	@Override
	public void show () {
		super.show();
		// The flag stays set after showing, so later plain show calls also close themselves; the
		// delay is posted on the text view and runs on the UI thread.
		if (autoDismiss) {
			textView.postDelayed(new DismissTask(), 1500);
		}
	}

	/**
	 * 自动关闭
	 */
	private class DismissTask implements Runnable {
		@Override
		public void run () {
			dismiss();
		}
	}

}
