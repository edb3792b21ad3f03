/*
 * Binds order list rows for two screens, chosen by mode. Both screens show the name and ID number
 * and a divider above the first row, plus the location, creator line and lender when the layout
 * has those views. Mode 1 adds a date, an elapsed-time text and a product label with a coloured
 * background. Any other mode shows the order state description and the creation date.
 */
package com.dordenex.xdzjinfu.adapter.list;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.SimpleListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.List;

public class ProcessOrderAdapter extends SimpleListAdapter {
    /**
     * Only 1 selects the timed, product-labelled branch; every other value takes the
     * state-description branch.
     */
    private int mode;

    public ProcessOrderAdapter(Context context, List items, int layoutResID, int mode) {
        super(context, items, layoutResID);
        this.mode=mode;
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        OrderListObj.ContentBean objs= (OrderListObj.ContentBean) item;
        holder.setText3(R.id.tv_cardNo,objs.getIdentity_no());
        holder.setText3(R.id.tv_name,objs.getCust_name());
        // The divider is hidden first and shown only for position 0, so it appears above the first
        // row alone.
        holder.getView( R.id.view).setVisibility(View.GONE);
        if (position==0){
            holder.getView( R.id.view).setVisibility(View.VISIBLE);
        }
        // All three views must be present before any is filled, so one adapter can serve layouts
        // with or without them.
        if (holder.getView(R.id.tv_location)!=null && holder.getView(R.id.tv_creator)!=null && holder.getView(R.id.tv_house)!=null){
            // City and area are joined with no separator; for example, city 深圳 and area 南山 give
            // 深圳南山.
            holder.setText3(R.id.tv_location, TextInputHelper.toStringOrEmpty(objs.getCity())+ TextInputHelper.toStringOrEmpty(objs.getArea()));
            holder.setText3(R.id.tv_creator, TextInputHelper.toStringOrEmpty(objs.getCreate_by())+"创建于"+TextInputHelper.toStringOrEmpty(objs.getCreate_date()));
            holder.setText3(R.id.tv_house, TextInputHelper.toStringOrEmpty(objs.getLoan_bank()));

            // Draws dash_view in a software layer instead of a hardware one.
            holder.getView( R.id.dash_view).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 处理 创建日期
        if (mode==1){
            // The process date is used when present, and a null or empty one falls back to the
            // creation date.
            if (objs.getProcess_date()!=null && !objs.getProcess_date().equals(""))
                holder.setText3(R.id.tv_date,objs.getProcess_date());
            else
                holder.setText3(R.id.tv_date,objs.getCreate_date());
            // State "0" labels the time as still running (已耗时) and "1" as total (共耗时). Any other
            // state clears tv_waste and shows the raw product code in tv_type.
            if ("0".equals(objs.getState_result())) {
                holder.setText3(R.id.tv_waste,"已耗时"+objs.getRemain_time());
                holder.setText3(R.id.tv_type,objs.getPrd_type());
            } else if ("1".equals(objs.getState_result())) {
                holder.setText3(R.id.tv_waste,"共耗时"+objs.getRemain_time());
                holder.setText3(R.id.tv_type,objs.getPrd_type());
            } else {
                holder.setText3(R.id.tv_waste,"");
                holder.setText3(R.id.tv_type,objs.getPrd_type());
            }

            // A null getPrd_type() is switched as an empty string, because a switch on a null String
            // throws NullPointerException. Known codes replace the raw code with a label and
            // background, and unknown codes keep the text in tv_type and clear its background.
            switch (objs.getPrd_type() == null ? "" : objs.getPrd_type()) {
                // Codes 1001, 1080, 1081, 1083, 1084, 1085 and 1086 each get a fixed label. 1080
                // and 1085 share foreclosure_shape, so only the text tells them apart.
                case "1001":
                    holder.setText3(R.id.tv_type, "新房见证");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.witness_service_shape);
                    break;
                case "1080":
                    holder.setText3(R.id.tv_type, "赎楼宝");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.foreclosure_shape);
                    break;
                case "1081":
                    holder.setText3(R.id.tv_type, "星速贷");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.star_speed_shape);
                    break;
                case "1084":
                    holder.setText3(R.id.tv_type, "抵押贷");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.mortgage_shape);
                    break;
                case "1083":
                    holder.setText3(R.id.tv_type, "车位分期");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.parkingsstall_shape);
                    break;
                case "1085":
                    holder.setText3(R.id.tv_type, "代办业务");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.foreclosure_shape);
                    break;
                case "1086":
                    holder.setText3(R.id.tv_type, "融易贷");
                    holder.getView(R.id.tv_type).setBackgroundResource(R.drawable.easyloan_shape);
                    break;
                default:
                    holder.getView(R.id.tv_type).setBackgroundResource(0);
                    break;
            }
        }else {
            // Any description other than 暂存 is passed through unchanged, and 暂存 is shown as 待提交订单.
            if (!"暂存".equals(objs.getOrder_state_desc()))
                holder.setText3(R.id.tv_state,objs.getOrder_state_desc());
            else
                holder.setText3(R.id.tv_state,"待提交订单");
            // This branch uses the creation date, unlike mode 1, which prefers the process date.
            holder.setText3(R.id.tv_date,objs.getCreate_date());
        }
    }
}
