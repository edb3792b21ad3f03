/*
 * Binds signed-order rows in the same shape as the process-order list: the name, ID number, a
 * first-row divider and the optional location, creator and lender views. Mode 1 shows the signing
 * date, the elapsed-time text and a product label with a background. Other modes show the order
 * state description and the creation date.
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

/**
 * 这个类的作用是：已签署订单
 */

public class SignOrderAdapter extends SimpleListAdapter {
    /**
     * Only 1 picks the sign-date and product-label branch; any other value picks the
     * state-description branch.
     */
    private int mode;

    public SignOrderAdapter(Context context, List items, int layoutResID, int mode) {
        super(context, items, layoutResID);
        this.mode=mode;
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        OrderListObj.ContentBean objs= (OrderListObj.ContentBean) item;
        holder.setText3(R.id.tv_cardNo,objs.getIdentity_no());
        holder.setText3(R.id.tv_name,objs.getCust_name());
        // The divider is reset first and then shown for position 0 only, so only the first row has
        // it.
        holder.getView( R.id.view).setVisibility(View.GONE);
        if (position==0){
            holder.getView( R.id.view).setVisibility(View.VISIBLE);
        }
        // All three views must exist before any is filled, so layouts that lack them skip this
        // block.
        if (holder.getView(R.id.tv_location)!=null && holder.getView(R.id.tv_creator)!=null && holder.getView(R.id.tv_house)!=null){
            // Location is the city followed by the area with no separator; for example, 北京 and 朝阳
            // give 北京朝阳.
            holder.setText3(R.id.tv_location, TextInputHelper.toStringOrEmpty(objs.getCity())+ TextInputHelper.toStringOrEmpty(objs.getArea()));
            holder.setText3(R.id.tv_creator, TextInputHelper.toStringOrEmpty(objs.getCreate_by())+"创建于"+TextInputHelper.toStringOrEmpty(objs.getCreate_date()));
            holder.setText3(R.id.tv_house, TextInputHelper.toStringOrEmpty(objs.getLoan_bank()));
            // Like the process-order list, dash_view is drawn in a software layer.
            holder.getView( R.id.dash_view).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (mode==1){
            // Uses the signing date alone, with no fallback when it is null or empty.
            holder.setText3(R.id.tv_date,objs.getSign_date());
            // States "0" and "1" write the time text and raw product code. Other states clear the
            // time text and write the raw product code.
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
            // A null product type is treated as empty. Unknown codes keep the raw code written
            // above in tv_type and clear its background.
            switch (TextInputHelper.toStringOrEmpty(objs.getPrd_type())) {
                // This is the same code table as the process-order list. For example, 1084
                // replaces the raw code with 抵押贷 on mortgage_shape, and 1080 and 1085 share
                // foreclosure_shape.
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
                    // Passing 0 clears the background, so an unknown code shows as plain text.
                    holder.getView(R.id.tv_type).setBackgroundResource(0);
                    break;
            }
        }else {
            // 暂存 is shown as 待提交订单, and every other description is passed through as it is.
            if (!"暂存".equals(objs.getOrder_state_desc()))
                holder.setText3(R.id.tv_state,objs.getOrder_state_desc());
            else
                holder.setText3(R.id.tv_state,"待提交订单");
            // This branch shows the creation date, where mode 1 shows the signing date.
            holder.setText3(R.id.tv_date,objs.getCreate_date());
        }
    }
}
