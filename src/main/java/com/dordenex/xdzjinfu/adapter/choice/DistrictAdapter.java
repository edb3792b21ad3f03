/*
 * Lists DistrictsObj names in provinces_tv and passes a tap on that view, with the position
 * captured at bind time, to the base adapter's item-click listener if one is set.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.DistrictsObj;

import java.util.List;

public class DistrictAdapter extends BaseListAdapter {
    public DistrictAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        // The cast assumes every element of the list handed to the constructor is a DistrictsObj.
        helper.setText2(R.id.provinces_tv, ((DistrictsObj) item).getName());

        helper.getView(R.id.provinces_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position); // 这里利用回调来响应点击事件
                }
            }
        });
    }
}
