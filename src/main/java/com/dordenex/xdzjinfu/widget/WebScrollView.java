/*
 * ScrollView nested inside an outer ScrollView that keeps touch scrolling to itself until its
 * content reaches the top or bottom. At that point it lets the outer view take over by toggling
 * requestDisallowInterceptTouchEvent on it. It also offers a programmatic jump to a child view,
 * with a later undo of that jump.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 嵌套在外层scrollView中的scrollview，当滚动到顶部或底部的时候，外层
 * 的scrollView跟着响应滚动事件
 */
public class WebScrollView extends ScrollView {
    // 外层的scrollView
    public ScrollView parentScrollView;
    private int scrollOffset = 0;
    // 窗口与顶端的偏移量
    int topOffset = 10;

    public WebScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用于复位重置到overScroller
     */
    public void resetOverScroll() {
        // Scrolls back by the offset of the last scrollToView call with no overscroll allowed,
        // then clears it so a second reset does nothing.
        overScrollBy(0, -scrollOffset, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
        scrollOffset = 0;
    }

    /**
     * 滚动到指定view的位置
     */
    public void scrollToView(View view) {
        int position = getScrollY();
        // Example: a view with top 500 while scrolled to 100 gives offset 390, landing 10 px above
        // the view at 490. The range clamp can shorten the jump near the end.
        int offset = view.getTop() - position - topOffset;
        scrollOffset = offset;
        overScrollBy(0, offset, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
    }

    /**
     * 获取可滚动的范围
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

    int lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getY();
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View contentView = getChildAt(0);
        int termination = 0;
        if (parentScrollView != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            // The lowest scroll position: content height minus this view's height.
            termination = contentView.getMeasuredHeight() - getMeasuredHeight();
            int currentY = getScrollY();
            int curY = (int) event.getY();
            // Swiping down at the top or up at the bottom hands the gesture to the parent and
            // returns false; lastTouchY then keeps its old value.
            if (lastTouchY < curY) {
                // 往下滑
                if (currentY <= 0) {
                    setParentScrollAble(true);
                    return false;
                } else {
                    setParentScrollAble(false);
                }
            } else if (lastTouchY > curY) {
                // 往上滑
                if (currentY >= termination) {
                    setParentScrollAble(true);
                    return false;
                } else {
                    setParentScrollAble(false);
                }
            }

            lastTouchY = curY;
        }
        return super.onTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

}
