package com.dordenex.xdzjinfu.adapter;

import android.view.View;

/**
 * Click on a view of a list item: the screens implement onCustomerListener; the adapters report
 * through onItemClick2 or onItemClick, which hand on to it.
 */
public interface OnCustomListener {

    void onCustomerListener(View v, int position);

    default void onItemClick2(View v, int position) {
        onCustomerListener(v, position);
    }

    default void onItemClick(View v, int position) {
        onCustomerListener(v, position);
    }
}
