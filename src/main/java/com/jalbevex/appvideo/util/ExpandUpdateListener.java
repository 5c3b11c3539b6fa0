/*
 * Writes each value from ExpandRunnable's animator into the view's layout height.
 */
package com.jalbevex.appvideo.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 以动画将视图高度过渡到目标高度 - 监听
 */
class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private final View view;
	final ExpandRunnable runnable;

	ExpandUpdateListener (ExpandRunnable expandRunnable, View view) {
		this.runnable = expandRunnable;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate (ValueAnimator animation) {
		int value = (int) animation.getAnimatedValue();
		view.getLayoutParams().height = value;
		// Changing the params alone does not re-measure the view; requestLayout makes the new
		// height apply on the next layout pass.
		view.requestLayout();
	}

}
