/*
 * Shows each WarrantImgBean picture as a thumbnail in iv_pic, loaded through GlideUtil with the
 * front-ID picture as placeholder. Rows are inflated from item_warrant_pic by SimpleListAdapter,
 * which calls bindItem. A tap on cd_pic is reported through the inherited itemClickListener's
 * onItemClick2.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.YushouxinDetailsObj;
import com.dordenex.xdzjinfu.util.glideutil.GlideUtil;

import java.util.ArrayList;

/**
 * The property-certificate pictures of a pre-credit order as a grid of thumbnails; a tap reports
 * the picture's position.
 */
public class OrderDetailsGridViewAdapter extends SimpleListAdapter<YushouxinDetailsObj.WarrantImgBean> {

    public OrderDetailsGridViewAdapter(Context context, ArrayList<YushouxinDetailsObj.WarrantImgBean> items) {
        super(context, items, R.layout.item_warrant_pic);
    }

    @Override
    public void bindItem(ViewHolder holder, YushouxinDetailsObj.WarrantImgBean item, final int position) {
        ImageView pic = holder.getView(R.id.iv_pic);
        // The URL is getPortalBaseUrl(3) + dataUrl + "?w=200"; for example a dataUrl of "/a.jpg"
        // becomes that base followed by "/a.jpg?w=200".
        GlideUtil.loadImage(context, R.mipmap.list_frontidcad_n_3x, ApiEndpoints.getPortalBaseUrl(3) + item.getDataUrl() + "?w=200", 2, pic);
        holder.getView(R.id.cd_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(v, position);
                }
            }
        });
    }
}
