package com.dordenex.xdzjinfu.ui.orderdetails;

import android.content.Context;
import android.util.AttributeSet;

import com.dordenex.xdzjinfu.widget.ListViewForScrollView;

/**
 * A ListView that shows all its rows, for use inside the order detail pages.
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
