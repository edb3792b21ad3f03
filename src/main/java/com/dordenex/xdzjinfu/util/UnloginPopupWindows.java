package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

/**
 * 退出确认框: a centred popup with a title, a message and the confirm / cancel views, whose clicks
 * the caller handles.
 */
public class UnloginPopupWindows {

    private PopupWindow popupWindow;
    private View anchorView;
    private View contentView;
    private View confirmView;
    private View cancelView;

    /**
     * Must run before show() and the getters. parentLayout is the screen's layout the popup covers;
     * the popup is shown over the activity's window.
     */
    public void setup(Activity activity, int parentLayout, int popupLayout, String title, String message) {
        contentView = LayoutInflater.from(activity).inflate(popupLayout, null);
        anchorView = activity.getWindow().getDecorView();
        ((TextView) contentView.findViewById(R.id.set_popupwindows_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.set_popupwindows_msg)).setText(message);
        confirmView = contentView.findViewById(R.id.set_popupwindows__yes);
        cancelView = contentView.findViewById(R.id.set_popupwindows_cancel);
        popupWindow = new PopupWindow(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void show() {
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getConfirmView() {
        return confirmView;
    }

    public View getCancelView() {
        return cancelView;
    }
}
