/*
 * Callback taking a clicked view and its index within a grid.
 */
package com.dordenex.xdzjinfu.adapter;

import android.view.View;

/**
 * Item监听
 */
public interface OnItemClickListener {
    void onItemClick2(View v, int position);
}
