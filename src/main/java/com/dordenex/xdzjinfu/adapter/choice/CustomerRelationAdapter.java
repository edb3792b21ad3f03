/*
 * Shows each customer of an order with name, ID number and relation tags. A relation code string
 * picks which of four tag views become visible and what they say. Rows have no click handling.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;

import java.util.List;

/**
 * @description: 描述 客户关系
 */
public class CustomerRelationAdapter extends BaseListAdapter {
    public List items;

    public CustomerRelationAdapter(Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.items = items;
    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        OrderDetailsObj.CustInfoBean custObj = (OrderDetailsObj.CustInfoBean) item;
        helper.setText2(R.id.tv_name, custObj.getName());
        helper.setText2(R.id.tv_idcard, custObj.getIdentityNo());
        // All four tags are hidden first because rows are recycled; without this a tag from the
        // customer last shown in the row would stay visible.
        helper.getView(R.id.tv_type1).setVisibility(View.GONE);
        helper.getView(R.id.tv_type2).setVisibility(View.GONE);
        helper.getView(R.id.tv_type3).setVisibility(View.GONE);
        helper.getView(R.id.tv_type4).setVisibility(View.GONE);
        // Codes compare as strings, so a null or unknown code ends with all tags hidden. tv_type3
        // carries a different label for codes 2, 3 and 6, and code 3 is the only one that shows
        // two tags, tv_type3 and tv_type4 together.
        if ("1".equals(custObj.getReleation())) {
            helper.getView(R.id.tv_type1).setVisibility(View.VISIBLE);
            helper.setText2(R.id.tv_type1, "贷款人");
        } else if ("2".equals(custObj.getReleation())) {
            helper.setText2(R.id.tv_type3, "贷款人配偶");
            helper.getView(R.id.tv_type3).setVisibility(View.VISIBLE);
        } else if ("3".equals(custObj.getReleation())) {
            helper.setText2(R.id.tv_type3, "贷款人配偶");
            helper.setText2(R.id.tv_type4, "共有人");
            helper.getView(R.id.tv_type3).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_type4).setVisibility(View.VISIBLE);
        } else if ("4".equals(custObj.getReleation())) {
            helper.setText2(R.id.tv_type4, "共有人");
            helper.getView(R.id.tv_type4).setVisibility(View.VISIBLE);
        } else if ("5".equals(custObj.getReleation())) {
            helper.setText2(R.id.tv_type2, "担保人");
            helper.getView(R.id.tv_type2).setVisibility(View.VISIBLE);
        } else if ("6".equals(custObj.getReleation())) {
            helper.setText2(R.id.tv_type3, "担保人配偶");
            helper.getView(R.id.tv_type3).setVisibility(View.VISIBLE);
        }


    }
}
