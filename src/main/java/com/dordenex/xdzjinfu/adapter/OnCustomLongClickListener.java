package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Long press on a list item, with its ViewHolder (to start dragging it).
 */
public interface OnCustomLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder holder);
}
