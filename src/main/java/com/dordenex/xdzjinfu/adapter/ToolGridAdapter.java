/*
 * Sets up each tool grid cell so that a tap on its item_gv view is forwarded, with the cell's
 * position, to the base adapter's itemClickListener through onItemClick2; bindItem binds nothing
 * else.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.ToolList;

import java.util.ArrayList;

/**
 * 工具界面
 */

public class ToolGridAdapter extends SimpleListAdapter {

    private ArrayList<ToolList> toolList;
    public ToolGridAdapter(Context c, ArrayList<ToolList> items, int res) {
        super(c, items, res);
        this.toolList = items;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object item, final int position) {
        viewHolder.getView(R.id.item_gv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener is checked inside the listener, so a tap is dropped if none is
                // set at click time.
                if(itemClickListener != null) itemClickListener.onItemClick2(v,position);
            }
        });
    }
}
