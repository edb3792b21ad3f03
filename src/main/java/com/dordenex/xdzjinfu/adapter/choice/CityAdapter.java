/*
 * Shows each CitysObj name in provinces_tv and reports a tap on that text view, with the row
 * position, to the listener set on the base adapter.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.CitysObj;

import java.util.List;

public class CityAdapter extends BaseListAdapter {
    public CityAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);

    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        helper.setText2(R.id.provinces_tv, ((CitysObj) item).getName());

        // A new listener is attached at every bind, so a recycled row always reports the position
        // it was last bound to.
        helper.getView(R.id.provinces_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position); // 这里利用回调来响应点击事件
                }
            }
        });
    }
}
