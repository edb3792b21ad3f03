/*
 * Binds one online-application list row: head image and name, an application state label, a
 * product type tag, and optional city and house-property labels. Data is read from the inherited
 * items list at the given position. The city, house and divider views are reset to a fixed
 * visibility at the start of every bind, and the data then decides which of them stay shown.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OnlineApplicationListObj;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.util.List;

/**
 * 在线申请
 *
 */
public class OnlineApplicationAdapter extends SimpleListAdapter {

    public OnlineApplicationAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {

        // Reads from items instead of the item argument; the cast needs every element to be an
        // OnlineApplicationListObj.ContentBean.
        OnlineApplicationListObj.ContentBean data = (OnlineApplicationListObj.ContentBean) items.get(position);
        ImageView view = (ImageView) holder.getView(R.id.iv_img);
        holder.getView(R.id.tv_city).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_house).setVisibility(View.VISIBLE);
        holder.getView(R.id.divider).setVisibility(View.GONE);
        // Only the first row shows the divider.
        if (position == 0) {
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(data.getHeadUrl()).transform(new BitmapTransformation[]{new GlideRoundTransform(context, 0)}).into(view);
        holder.setText3(R.id.tv_name, data.getRealName());
        // State 1 hides the label, 2 and 3 show their own text in different colours, and any other
        // value leaves the label visible with its current text and colour.
        if (data.getApplyState() == (1)) {
            holder.getView(R.id.tv_state).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            if (data.getApplyState() == (2)) {
                holder.setText3(R.id.tv_state, "已创建订单");
                holder.setTextColor3(R.id.tv_state, ContextCompat.getColor(context, R.color.t4F4F4F));
            } else if (data.getApplyState() == (3)) {
                holder.setText3(R.id.tv_state, "已关闭");
                holder.setTextColor3(R.id.tv_state, ContextCompat.getColor(context, R.color.enable_click));
            }
        }
        // Product type is compared as a string from "1" to "5" with the constant first, so a null
        // type matches nothing; other values leave the tag's text and background unchanged.
        if ("1".equals(data.getPrdType())) {
            holder.setText3(R.id.tv_type, "新房见证");
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.witness_service_shape);
        } else if ("2".equals(data.getPrdType())) {
            holder.setText3(R.id.tv_type, "赎楼宝");
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.foreclosure_shape);
        } else if ("3".equals(data.getPrdType())) {
            holder.setText3(R.id.tv_type, "抵押贷");
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.mortgage_shape);
        } else if ("4".equals(data.getPrdType())) {
            holder.setText3(R.id.tv_type, "星速贷");
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.star_speed_shape);
        } else if ("5".equals(data.getPrdType())) {
            holder.setText3(R.id.tv_type, "车位分期");
            holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.parkingsstall_shape);
        }

        // formatValue treats null, empty and "null" alike, so any of them hides the city label.
        if (!(formatValue(data.getProCity()).equals(""))) {
            holder.setText3(R.id.tv_city, data.getProCity());
        } else {
            holder.getView(R.id.tv_city).setVisibility(View.GONE);
        }

        // 1 and 2 pick the house label's text; any other value hides it.
        if (data.getLocalHouseProperty() == 1) {
            holder.setText3(R.id.tv_house, "有房");
        } else if (data.getLocalHouseProperty() == 2) {
            holder.setText3(R.id.tv_house, "无房");
        } else {
            holder.getView(R.id.tv_house).setVisibility(View.GONE);
        }
    }


    public String formatValue(Object value) {
        if (value == null)
            return "";
        else if (TextUtils.isEmpty(value + ""))
            return "";
        else if (value.equals("null")) {
            return "";
        }
        return value + "";
    }

}
