/*
 * Callback the adapters call with the tapped view and its row or page position.
 */
package com.dordenex.xdzjinfu.adapter.listener;

import android.view.View;

public interface OnItemClickListener {
    /**
     * ListView的条目点击时回调
     *
     * @param position
     */
    void onItemClick(View view, int position);
}
