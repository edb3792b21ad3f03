/*
 * Callback taking a clicked view, its position and an attached object.
 */
package com.dordenex.xdzjinfu.adapter;

import android.view.View;

/**
 * Item监听
 */
public interface OnItemObjectClickListener {
    void onItemObjectClick(View v, int position, Object o);
}
