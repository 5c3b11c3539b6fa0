/*
 * A ViewPager whose swipe paging starts disabled. While pagingEnabled is false it neither
 * intercepts nor handles touches, so pages change only through code until setPagingEnabled(true)
 * restores normal swiping.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
{
    private boolean pagingEnabled = false;

    public CustomViewPager(Context context)
    {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    // Touch events are only handled while paging is enabled.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return (this.pagingEnabled) && (super.onInterceptTouchEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // When paging is off this returns false, so the pager declines the gesture and the touch
        // can go to its parent.
        return (this.pagingEnabled) && (super.onTouchEvent(event));
    }

    public void setPagingEnabled(boolean pagingEnabled)
    {
        this.pagingEnabled = pagingEnabled;
    }
}
