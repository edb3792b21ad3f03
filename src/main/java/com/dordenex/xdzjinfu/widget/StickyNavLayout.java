/*
 * Vertical layout that scrolls itself to slide a header off screen before a nested scrolling child
 * inside the pager moves, and pulls the header back only once that child reaches its top. As
 * nested scroll parent it takes pre-scroll and pre-fling events. Its own scroll offset is clamped
 * to 0..maxScrollY, the header's measured height set in onSizeChanged. onMeasure makes the total
 * height header plus tabs plus a pager as tall as the view minus the tabs, so once the header is
 * scrolled away the tabs and pager fill the view exactly.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.dordenex.xdzjinfu.R;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    private FrameLayout topLayout;
    private View tabLayout;
    private ViewPager viewPager;
    private OverScroller scroller;
    private int maxScrollY;
    private boolean isDragging;
    private int touchSlop;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A positive dy (content moving up) is taken while the header is still partly visible. A
        // negative dy is taken only when the target cannot scroll further up, so the list returns
        // to its top before the header reappears.
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;
        boolean showTop = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is reported consumed even when scrollTo clamps it at an edge, so the
            // child gets none of that step.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the header is fully hidden the fling is left to the child; otherwise this layout
        // flings itself and consumes it.
        if (getScrollY() >= maxScrollY) {
            return false;
        }
        fling((int) velocityY);
        return true;
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topLayout = (FrameLayout) findViewById(R.id.top);
        tabLayout = findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.detail_vp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Example: a view 1000 px high with 100 px tabs gives a 900 px pager. With a 300 px header
        // the measured height is 1300 and maxScrollY becomes 300.
        params.height = getMeasuredHeight() - tabLayout.getMeasuredHeight();
        viewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), topLayout.getMeasuredHeight() + tabLayout.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxScrollY = topLayout.getMeasuredHeight();
    }

    public void fling(int velocityY) {
        // The fling is bounded to 0..maxScrollY; computeScroll then steps the offset each frame
        // until the OverScroller finishes.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
