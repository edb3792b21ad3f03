/*
 * Shrinks the activity's content view to the window's visible height when more than a quarter of
 * the root view is hidden, as happens when a soft keyboard opens, and restores full root height
 * otherwise. A global layout listener on the content view measures the visible frame on each
 * layout pass. It changes the layout params only when that height differs from the last one seen.
 */
package com.dordenex.xdzjinfu.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 可见区域变小（如软键盘弹出）时调整内容区域的高度
 */
public class KeyboardResizeHelper {

    /**
     * The helper is kept alive only by the listener it registers, so callers need not hold a
     * reference.
     */
    public static void assistActivity(Activity activity){
        new KeyboardResizeHelper(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;

    private KeyboardResizeHelper(Activity activity){
        FrameLayout root =(FrameLayout)activity.findViewById(android.R.id.content);
        contentView = root.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight(){
        int visibleHeight = computeVisibleHeight();
        if(visibleHeight != lastVisibleHeight){
            int rootHeight = contentView.getRootView().getHeight();
            int visibleRemain = rootHeight - visibleHeight;
            // Quarter-height threshold: with a root of 2000 px, a visible height of 1200 leaves
            // 800 hidden (over 500), so the height becomes 1200. A visible height of 1900 leaves
            // only 100 hidden, so the height resets to 2000.
            if(visibleRemain > rootHeight/4){
                contentParams.height = rootHeight - visibleRemain;
            }else{
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight(){
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
