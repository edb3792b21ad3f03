/*
 * Callback handing over the whole ViewHolder whose view was clicked.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Item监听
 */
public interface OnViewHolderClickListener {
    void onHolderClick(RecyclerView.ViewHolder viewHolder);
}
