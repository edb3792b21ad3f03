/*
 * Draws a redeem order's status history as a vertical timeline, reading each row from detail's
 * redeem order states by position. Row 0 is styled as the current state, with a red marker and
 * result text. The last row is styled as the end of the timeline, and middle rows show a plain
 * time point. A single-state history gets its own current-state styling. Each row also gets a
 * creator line and node text, plus a detail area that depends on the note type: items text for
 * DOC, a collapsible remark for AUD, and ll_show hidden otherwise.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RedeemTimelineAdapter extends SimpleListAdapter {
    private OrderDetailsActivity activity;

    private OrderDetailsV1_2 detail;

    public RedeemTimelineAdapter(Context context, List data, int layout, OrderDetailsV1_2 orderDetailsV1_2) {
        super(context, data, layout);
        this.detail = orderDetailsV1_2;
        // The cast throws ClassCastException unless the context is an OrderDetailsActivity.
        this.activity=(OrderDetailsActivity)context;
    }
    @Override
    public void bindItem(ViewHolder holder, Object obj, final int position) {
        // States and the redeem order are read from detail on every bind, so a rebind shows the
        // current contents of detail.
        ArrayList<OrderDetailsV1_2.RedeemOrderStatesBean> states = detail.getRedeemOrderStates();
        //回显订单赎回状态的信息
        OrderDetailsV1_2.RedeemOrder redeemOrder = detail.getRedeemOrder();
        // With a single state, position is 0. That row gets the list_select_s_3x marker, and the
        // start, end, time labels and tv_isorno are all hidden.
        if (states.size()==1){
            // When the order state equals the literal compared here, tv_stoptime is left empty
            // instead of showing the getNow_takes_time value.
            if(redeemOrder.getOrderState().equals("已关闭")){
                holder.setText3(R.id.tv_stoptime,"");
            }else{
                holder.setText3(R.id.tv_stoptime,formatText(states.get(position).getNow_takes_time()));
            }
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
            holder.setText3(R.id.tv_time,formatText("当前状态"));
            holder.getView(R.id.txt_data_time).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_end).setVisibility(View.GONE);
            holder.getView(R.id.time_point).setVisibility(View.GONE);
            holder.getView(R.id.red_time_point).setVisibility(View.VISIBLE);
            holder.setImageResource3(R.id.red_time_point, R.mipmap.list_select_s_3x);
            holder.getView(R.id.txt_data_start).setVisibility(View.GONE);
            holder.getView(R.id.tv_isorno).setVisibility(View.GONE);
        }else if (position==0){
            if(redeemOrder.getOrderState().equals("已关闭")){
                holder.setText3(R.id.tv_stoptime,"");
            }else{
                holder.setText3(R.id.tv_stoptime,formatText(states.get(position).getNow_takes_time()));
            }
            holder.setText3(R.id.tv_time, "当前状态");
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
            holder.getView(R.id.txt_data_end).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_start).setVisibility(View.VISIBLE);
            holder.getView(R.id.txt_data_time).setVisibility(View.GONE);
            holder.getView(R.id.time_point).setVisibility(View.GONE);
            holder.getView(R.id.red_time_point).setVisibility(View.VISIBLE);
            holder.setImageResource3(R.id.red_time_point, R.mipmap.list_select_s_3x_v1_1);
            holder.getView(R.id.tv_isorno).setVisibility(View.VISIBLE);
            holder.setText3(R.id.tv_isorno,formatText(states.get(position).getResult()));

        } else if (position == states.size()-1) {
            holder.setText3(R.id.tv_stoptime,formatText(states.get(position).getNow_takes_time()));
            holder.getView(R.id.view).setVisibility(View.GONE);
            holder.setText3(R.id.tv_time,
                    formatText(states.get(position).getCreate_date()));
            holder.getView(R.id.txt_data_time).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_end).setVisibility(View.VISIBLE);
            holder.getView(R.id.time_point).setVisibility(View.VISIBLE);
            holder.getView(R.id.red_time_point).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_start).setVisibility(View.GONE);
            holder.getView(R.id.tv_isorno).setVisibility(View.GONE);
        }else{
            holder.setText3(R.id.tv_stoptime,formatText(states.get(position).getNow_takes_time()));
            holder.setText3(R.id.tv_time,
                    formatText(states.get(position).getCreate_date()));
            holder.getView(R.id.view).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_end).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_start).setVisibility(View.GONE);
            holder.getView(R.id.txt_data_time).setVisibility(View.VISIBLE);
            holder.getView(R.id.time_point).setVisibility(View.VISIBLE);
            holder.getView(R.id.red_time_point).setVisibility(View.GONE);
            holder.getView(R.id.tv_isorno).setVisibility(View.VISIBLE);
            holder.setText3(R.id.tv_isorno,formatText(states.get(position).getResult()));
        }

        // The creator line reads "name(role)", or just the name, or just the role. When both are
        // empty, tv_creator is cleared.
        if (formatText(states.get(position).getCreator()).equals("")==false&&formatText(states.get(position).getCreator_role()).equals("")==false){
            // Example: creator "Li" with role "Auditor" gives "Li(Auditor)".
            holder.setText3(R.id.tv_creator, formatText(states.get(position).getCreator())+"("+
                    formatText(states.get(position).getCreator_role())+")");
        }else if (formatText(states.get(position).getCreator()).equals("")==false&&formatText(states.get(position).getCreator_role()).equals("")==true){
            holder.setText3(R.id.tv_creator, formatText(states.get(position).getCreator()));
        }else if (formatText(states.get(position).getCreator()).equals("")==true&&formatText(states.get(position).getCreator_role()).equals("")==false){
            holder.setText3(R.id.tv_creator, formatText(states.get(position).getCreator_role()));
        }else{
            holder.setText3(R.id.tv_creator, "");
        }
        // The node text fills tv_type on every row.
        holder.setText3(R.id.tv_type, formatText(states.get(position).getNode()));

        if (states.get(position).getNote_type()!=null){
            if (states.get(position).getNote_type().equals("DOC")){
                // getItems is turned into text by string concatenation, so a non-null value is
                // shown through its toString. DOC rows never show ll_show.
                if (formatText(states.get(position).getItems()).length()>0){
                    holder.getView(R.id.ll_show).setVisibility(View.GONE);
                    if (formatText(states.get(position).getItems()).equals("")){
                        holder.getView(R.id.tv_data).setVisibility(View.GONE);
                    }else{
                        holder.setText3(R.id.tv_data, formatText(states.get(position).getItems()));
                        holder.getView(R.id.tv_data).setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.getView(R.id.tv_data).setVisibility(View.GONE);
                    holder.getView(R.id.ll_show).setVisibility(View.GONE);
                }

            }else if (states.get(position).getNote_type().equals("AUD")) {
                // The AUD branch always shows ll_show. Only the arrow and the
                // click toggle depend on whether a remark exists.
                holder.getView(R.id.ll_show).setVisibility(View.VISIBLE);
                holder.setText3(R.id.tv_remark, formatText(states.get(position).getRemark()));
                if (states.get(position).getRemark() != null&&states.get(position).getRemark().equals("")==false) {
                    holder.getView(R.id.iv_circle).setVisibility(View.VISIBLE);
                    // The listener is set on every bind. Each click flips ll_remark between GONE
                    // and VISIBLE and swaps the arrow icon to match.
                    holder.getView(R.id.ll_show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.getView(R.id.ll_remark).getVisibility() == View.GONE) {
                                holder.getView(R.id.ll_remark).setVisibility(View.VISIBLE);
                                holder.setImageResource3(R.id.iv_circle, R.mipmap.bar_details_arrow_s_3x);
                            } else {
                                holder.getView(R.id.ll_remark).setVisibility(View.GONE);
                                holder.setImageResource3(R.id.iv_circle, R.mipmap.bar_details_arrow_n_3x);
                            }
                        }
                    });
                } else {
                    // With no remark, the arrow is hidden, the click is removed, and ll_remark is
                    // collapsed with the arrow reset, so a recycled row cannot keep a previous
                    // row's expanded remark.
                    holder.getView(R.id.iv_circle).setVisibility(View.GONE);
                    holder.getView(R.id.ll_show).setOnClickListener(null);
                    holder.getView(R.id.ll_remark).setVisibility(View.GONE);
                    holder.setImageResource3(R.id.iv_circle, R.mipmap.bar_details_arrow_n_3x);
                }
            } else {
                if (states.get(position).getNode().equals("创建订单") ||
                        states.get(position).getNode().equals("订单已关闭")) {
                    holder.getView(R.id.ll_show).setVisibility(View.GONE);
                }
                // Note types other than DOC and AUD always end with ll_show hidden.
                holder.getView(R.id.ll_show).setVisibility(View.GONE);
            }
        }else{
            // A null note type is treated like an unknown one, so ll_show ends up hidden.
            if (states.get(position).getNode().equals("创建订单") ||
                    states.get(position).getNode().equals("订单已关闭")) {
                holder.getView(R.id.ll_show).setVisibility(View.GONE);
            }
            holder.getView(R.id.ll_show).setVisibility(View.GONE);
        }
    }



    /**
     * Same mapping as in the other adapters. For example, the String "null" gives "", and 5 gives
     * "5".
     */
    public String formatText(Object s) {
        if (s == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + s) || s.equals("null")) {
            return "";
        } else {
            return "" + s;
        }
    }
}
