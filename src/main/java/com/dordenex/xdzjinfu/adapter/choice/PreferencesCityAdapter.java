/*
 * Shows the last space-separated part of each PreferencesCityObj district name in tv_pc, without
 * click handling.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.bankWitness.PreferencesCityObj;

import java.util.List;

/**
 * @description: 描述  省市区
 */

public class PreferencesCityAdapter extends BaseListAdapter {

    public PreferencesCityAdapter(Context context, List list, int layout) {
        super(context, list, layout);

    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        PreferencesCityObj pro = (PreferencesCityObj) item;
        // The substring starts at the last space and keeps it, so "A B C" shows " C"; a name with
        // no space makes lastIndexOf return -1 and substring throw.
        helper.setText2(R.id.tv_pc, (pro.getDistrictsName().substring(pro.getDistrictsName().lastIndexOf(" "))));

    }


}
