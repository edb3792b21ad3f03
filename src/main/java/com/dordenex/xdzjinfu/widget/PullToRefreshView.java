/*
 * Pull-to-refresh wrapper driven by the five-value state field. onFinishInflate takes the inflated
 * child as the content and adds a header and a footer bar; onLayout places them just outside the
 * visible area, and scrolling this layout reveals them. onInterceptTouchEvent records the down
 * position and, once startPull accepts a move, takes the gesture, so onTouchEvent scrolls by half
 * the finger distance and decides on release. A refreshing state blocks new pulls until the
 * matching completion method, or its stop alias, returns the view to IDLE.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling view (its only child in the layout). Pulling down when the child is at its
 * top shows a header above it; releasing past the header's height starts a refresh. Pulling up
 * when the child is at its bottom does the same with a footer below it, a load-more, unless the
 * footer view has been hidden. The listener is told once; the bar stays until the matching
 * ...RefreshComplete call.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * A pull moves IDLE to PULL_HEADER or PULL_FOOTER; releasing past barHeight moves on to the
     * matching refreshing state, and releasing short returns to IDLE.
     */
    private static final int IDLE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;
    private static final int HEADER_REFRESHING = 3;
    private static final int FOOTER_REFRESHING = 4;

    private final TextView headerView;
    private final TextView footerView;
    private View contentView;
    private final int barHeight;
    private final int touchSlop;
    private float downY;
    private int state = IDLE;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp, for example 150 px at density 3; this is also the pull distance needed to trigger
        // a refresh.
        barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = makeBar(context, "下拉刷新");
        footerView = makeBar(context, "上拉加载更多");
    }

    private static TextView makeBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.parseColor("#666666"));
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the bars are added, so index 0 is still the layout's own child.
        contentView = getChildAt(0);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures the content to exactly this view's size, so it fills the visible area
        // whatever space the linear layout gave the bars.
        contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header sits above the top edge and the footer below the bottom edge, so each shows
        // only when the view is scrolled negative or positive.
        headerView.layout(0, -barHeight, width, 0);
        contentView.layout(0, 0, width, height);
        footerView.layout(0, height, width, height + barHeight);
    }

    /** Starts a pull when the finger has moved far enough in a direction the child cannot scroll. */
    private boolean startPull(float dy) {
        // Only an idle view can start a pull, so a refresh in progress blocks both directions.
        if (state != IDLE) {
            return false;
        }
        // Positive dy is a downward drag; past the touch slop, with a header listener set and
        // content that cannot scroll up, the header pull begins.
        if (dy > touchSlop && headerListener != null && !contentView.canScrollVertically(-1)) {
            state = PULL_HEADER;
            return true;
        }
        // Hiding the footer view turns load-more off.
        if (dy < -touchSlop && footerListener != null && footerView.getVisibility() == VISIBLE
                && !contentView.canScrollVertically(1)) {
            state = PULL_FOOTER;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Down is never intercepted, so the child still gets taps and its own scrolling.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that the child did not consume, where moves arrive here without
                // interception.
                if (state == IDLE) {
                    startPull(dy);
                }
                if (state == PULL_HEADER) {
                    // The content follows at half the finger distance, and clamping at 0 keeps a
                    // reversed drag from revealing the footer. For example, with a 150 px bar a
                    // 240 px drag scrolls to -120, and the text switches to release-to-refresh
                    // once the drag reaches 300 px.
                    scrollTo(0, -(int) Math.max(0, dy / 2));
                    headerView.setText(-getScrollY() >= barHeight ? "松开刷新" : "下拉刷新");
                } else if (state == PULL_FOOTER) {
                    scrollTo(0, (int) Math.max(0, -dy / 2));
                    footerView.setText(getScrollY() >= barHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_HEADER) {
                    // Past the threshold the view settles at exactly one bar height, shows the
                    // refreshing text and calls the listener once; the state then blocks new
                    // pulls.
                    if (-getScrollY() >= barHeight) {
                        state = HEADER_REFRESHING;
                        scrollTo(0, -barHeight);
                        headerView.setText("正在刷新...");
                        headerListener.onHeaderRefresh(this);
                    } else {
                        // A pull that is too short snaps back through the completion method, which
                        // also resets the text.
                        onHeaderRefreshComplete();
                    }
                } else if (state == PULL_FOOTER) {
                    if (getScrollY() >= barHeight) {
                        state = FOOTER_REFRESHING;
                        scrollTo(0, barHeight);
                        footerView.setText("正在加载...");
                        footerListener.onFooterRefresh(this);
                    } else {
                        onFooterRefreshComplete();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // The scroll is reset only for a header pull or refresh, so calling this during a footer
        // load leaves that bar in place.
        if (state == PULL_HEADER || state == HEADER_REFRESHING) {
            state = IDLE;
            scrollTo(0, 0);
        }
        headerView.setText("下拉刷新");
    }

    public void onFooterRefreshComplete() {
        if (state == PULL_FOOTER || state == FOOTER_REFRESHING) {
            state = IDLE;
            scrollTo(0, 0);
        }
        footerView.setText("上拉加载更多");
    }

    public void stopHeaderRefresh() {
        onHeaderRefreshComplete();
    }

    public void stopFooterRefresh() {
        onFooterRefreshComplete();
    }

    public View getFooterView() {
        return footerView;
    }
}
