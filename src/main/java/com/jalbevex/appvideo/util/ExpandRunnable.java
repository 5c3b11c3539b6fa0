/*
 * Animates a view's height from its current height to a target, using a ValueAnimator whose values
 * ExpandUpdateListener applies. The view is made visible first. Nothing happens if the owning
 * activity is finishing.
 */
package com.jalbevex.appvideo.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.jalbevex.appvideo.BaseActivity;

/**
 * 以动画将视图高度过渡到目标高度 - 运行
 */
class ExpandRunnable implements Runnable {

	private final View view;
	private final int targetHeight;
	private final Context context;
	private final Animator.AnimatorListener listener;

	ExpandRunnable (Context ctx, View view, int targetHeight, Animator.AnimatorListener animatorListener) {
		this.context = ctx;
		this.view = view;
		this.targetHeight = targetHeight;
		this.listener = animatorListener;
	}

	@Override
	public void run () {
		// context must be a BaseActivity or this cast throws.
		if (((BaseActivity)context).isFinishing()) {
			return;
		}
		// A view that has not been laid out reports 0, so the animation then grows from zero.
		int startHeight = view.getHeight();
		view.setVisibility(View.VISIBLE);
		ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight,
				targetHeight);
		valueAnimator.addUpdateListener(new ExpandUpdateListener(this, view));
		if (null != listener) {
			valueAnimator.addListener(listener);
		}
		// ValueAnimator needs a thread with a Looper, so this runnable is meant to run on the UI
		// thread.
		valueAnimator.start();
	}

}
