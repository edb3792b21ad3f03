/*
 * A full-screen choice popup: init inflates the shared choice layout and picks an anchor, the
 * caller fills the list, title and cancel views through the getters, then show displays it
 * centred. init must run before show, because show and the getters use the views it finds.
 * getPopupWindow returns null until show has run.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

/**
 * 公共的选择框
 */
public class ChoicePopup {

    PopupWindow popupWindow;
    TextView titleView;
    TextView headerView;
    View anchorView;
    TextView cancelText;
    ListView listView;
    View contentView;
    private long timestamp;

    public void init(Context context, int resource) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.public_choice_pop, null);
        // An Activity context anchors the popup to its window's decor view. Any other context
        // inflates the given layout resource just to have a view to anchor to.
        anchorView = context instanceof Activity
                ? ((Activity) context).getWindow().getDecorView()
                : LayoutInflater.from(context).inflate(resource, null);
        listView = (ListView) contentView.findViewById(R.id.set_product_ls);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_product_pop);
        titleView = (TextView) contentView.findViewById(R.id.set_titles);
    }

    public void show() {
        // Each call builds a new non-focusable window and overwrites the field, so getPopupWindow
        // returns the one shown most recently.
        popupWindow = new PopupWindow(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public TextView getCancelText() {
        return cancelText;
    }

    public TextView getTitleView() {
        return titleView;
    }


    public ListView getListView() {
        return listView;
    }


    public PopupWindow getPopupWindow() {
        return popupWindow;
    }



}
