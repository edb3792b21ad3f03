/*
 * Callback for a nested click, giving outer row and inner item positions.
 */
package com.dordenex.xdzjinfu.adapter;

import android.view.View;

public interface OnSubItemClickListener {
    void onSubItemClick(View v, int itemPosition, int subItemPosition);
}
