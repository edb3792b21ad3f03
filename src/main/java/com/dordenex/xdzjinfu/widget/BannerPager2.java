/*
 * ViewPager whose touch handling can be switched off at run time: while canScroll is false, both
 * touch hooks report every event as unhandled, so the pager neither intercepts nor follows drags,
 * while setCurrentItem still changes pages.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture viewer's pager; swiping between pages can be turned off with setCanScroll.
 */
public class BannerPager2 extends ViewPager {

    private boolean canScroll = true;

    public BannerPager2(Context context) {
        super(context);
    }

    public BannerPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        setOffscreenPageLimit(1);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the superclass from seeing the event at all while scrolling is
        // off.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
