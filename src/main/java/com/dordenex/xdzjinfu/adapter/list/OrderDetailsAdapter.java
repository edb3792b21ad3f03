/*
 * Fills one row for each customer of an order with the name, ID number and credit date. It also
 * builds a state label from whether a bank credit check applies and what its result is, and shows
 * one or two relation labels chosen by the relation code. Each call first resets the optional
 * views to a fixed default and then reveals only what this customer needs.
 */
package com.dordenex.xdzjinfu.adapter.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;

import java.util.List;

/**
 * 这个类的作用是：订单详情的适配器
 */

public class OrderDetailsAdapter extends BaseListAdapter {
    /**
     * When mode is 1, a customer whose credit result is "0" keeps iv_img hidden; any other mode
     * lets iv_img show.
     */
    private int mode;

    public OrderDetailsAdapter(Context context, List items, int layoutResID, int mode) {
        super(context, items, layoutResID);
        this.mode=mode;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Starting every call from the same visibility means the views shown depend only on this
        // item and the mode.
        holder.getView( R.id.tv_type1).setVisibility(View.GONE);
        holder.getView( R.id.tv_type2).setVisibility(View.GONE);
        holder.getView( R.id.tv_type3).setVisibility(View.GONE);
        holder.getView( R.id.tv_type4).setVisibility(View.GONE);
        holder.getView( R.id.tv_date).setVisibility(View.VISIBLE);
        holder.getView( R.id.iv_img).setVisibility(View.GONE);
        OrderDetailsObj.CustInfoBean objs= (OrderDetailsObj.CustInfoBean) item;
        holder.setText2(R.id.tv_name,objs.getName());
        holder.setText2(R.id.tv_cardNo,objs.getIdentityNo());
        holder.setText2(R.id.tv_date,objs.getCreditDate());

        TextView tv_state= (TextView) holder.getView(R.id.tv_state);
        tv_state.setVisibility(View.VISIBLE);
        // An IsBankCredit of 1 means the check applies. A null result shows an empty grey label
        // while feedback is awaited, "1" shows a green pass and "2" a red fail, and "0" hides both
        // the state and the date. Any other IsBankCredit value shows 不查询 in grey.
        if (objs.getIsBankCredit()==1){
            if (objs.getCreditResult()!=null){
                if ("0".equals(objs.getCreditResult())){
                    tv_state.setVisibility(View.GONE);
                    holder.getView( R.id.tv_date).setVisibility(View.GONE);
                    if (mode!=1)
                        holder.getView( R.id.iv_img).setVisibility(View.VISIBLE);
                }else if ("1".equals(objs.getCreditResult())){
                    tv_state.setText("已反馈-通过");
                    tv_state.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.fb_green));
                }else if ("2".equals(objs.getCreditResult())){
                    tv_state.setText("已反馈-不通过");
                    tv_state.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.fb_red));
                }
            }else{  // 等待反馈
                tv_state.setText("");
                tv_state.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.text_title_2));
            }
        }else {
            tv_state.setText("不查询");
            tv_state.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.text_title_2));
        }
        // Relation codes map to labels in four slots: 1 puts the borrower in tv_type1, 5 the
        // guarantor in tv_type2, 2 and 6 put spouse labels in tv_type3, and 4 puts the co-owner in
        // tv_type4. Code 3 fills both tv_type3 and tv_type4. Other codes leave all four slots
        // hidden from the reset above.
        switch (objs.getReleation()){
            case "1":
                holder.setText2( R.id.tv_type1,"贷款人");
                holder.getView( R.id.tv_type1).setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.setText2( R.id.tv_type3,"贷款人配偶");
                holder.getView( R.id.tv_type3).setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.getView( R.id.tv_type3).setVisibility(View.VISIBLE);
                holder.getView( R.id.tv_type4).setVisibility(View.VISIBLE);
                holder.setText2( R.id.tv_type3,"贷款人配偶");
                holder.setText2( R.id.tv_type4,"共有人");
                break;
            case "4":
                holder.getView( R.id.tv_type4).setVisibility(View.VISIBLE);
                holder.setText2( R.id.tv_type4,"共有人");
                break;
            case "5":
                holder.setText2( R.id.tv_type2,"担保人");
                holder.getView( R.id.tv_type2).setVisibility(View.VISIBLE);
                break;
            case "6":
                holder.setText2( R.id.tv_type3,"担保人配偶");
                holder.getView( R.id.tv_type3).setVisibility(View.VISIBLE);
                break;
        }
    }
}
