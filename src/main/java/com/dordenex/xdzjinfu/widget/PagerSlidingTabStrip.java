/*
 * Tab strip over a ViewPager: setViewPager registers a page listener and builds one equal-width
 * TextView per adapter page inside a horizontal LinearLayout. Both a tab tap and a page selection
 * go through setSelectedPosition, which recolours the tabs, records currentPosition and
 * invalidates, so onDraw paints the underline beneath that tab. The strip's listener forwards each
 * page event to the one set with setOnPageChangeListener. setViewPager must be called, with an
 * adapter already set, before notifyDataSetChanged.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager given to setViewPager, titled by the pager
 * adapter's page titles. Tapping a tab shows its page; the selected tab is coloured and underlined
 * (the underline inset by the indicator padding on each side). getCurrentPosition is the page
 * shown.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#3A7BF6");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Receives each page event after the strip has handled it, and null means none; it is read
     * when the event arrives, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;
    /**
     * Pixels cut from each side of the underline; onDraw caps this at a quarter of the tab width.
     */
    private int indicatorPadding = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs share the full width, and setWillNotDraw(false) is
        // needed or onDraw, which paints the underline, is skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Converts 2 dp to pixels, for example 6 px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selection is updated before the delegate is told, so the delegate sees the
                // new currentPosition.
                setSelectedPosition(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Clears the old tabs so that rebuilding after an adapter change does not duplicate them.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    setSelectedPosition(position);
                }
            });
            // Zero width with weight 1 splits the container evenly; for example, four tabs on a
            // 1080 px strip get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Re-applies the pager's current page so the new tabs show the selection.
        setSelectedPosition(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // Moves only the underline; the tab colours stay as the last setSelectedPosition left
        // them.
        this.currentPosition = currentPosition;
        invalidate();
    }

    /** Marks the tab at position as selected (colour and underline). */
    public void setSelectedPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == position);
        }
        invalidate();
    }

    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before any tabs exist, or when the position is past the last tab and
        // getChildAt would return null.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        // For example, a padding of 40 on a 120 px tab is capped to 30, so the underline spans 60
        // px centred under the tab.
        int padding = Math.min(indicatorPadding, tab.getWidth() / 4);
        canvas.drawRect(tab.getLeft() + padding, getHeight() - indicatorHeight, tab.getRight() - padding, getHeight(), indicatorPaint);
    }
}
