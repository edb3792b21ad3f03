package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A scroll view whose "top" view (setTopView) stays pinned to the top edge once the content has
 * scrolled past it. The children written inside it in XML are moved into innerScrollView.
 */
public class MyHoveringScrollView extends FrameLayout {

    public ScrollView innerScrollView;
    private View topView;

    public MyHoveringScrollView(Context context) {
        this(context, null);
    }

    public MyHoveringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerScrollView = new ScrollView(context);
        innerScrollView.setFillViewport(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        if (content != null) {
            removeView(content);
            innerScrollView.addView(content);
        }
        addView(innerScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        innerScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                pinTopView();
            }
        });
    }

    public void setTopView(int id) {
        topView = findViewById(id);
        // raised, so that it draws over the views after it that scroll under it
        topView.setTranslationZ(1);
        pinTopView();
    }

    public Integer getScroY() {
        return innerScrollView.getScrollY();
    }

    private void pinTopView() {
        if (topView == null) {
            return;
        }
        int top = 0;
        for (View v = topView; v != innerScrollView && v.getParent() instanceof View; v = (View) v.getParent()) {
            top += v.getTop();
        }
        topView.setTranslationY(Math.max(0, innerScrollView.getScrollY() - top));
    }
}
