/*
 * Read-only status list for an order's documents. Rows whose docFlag is "1" show the name, the
 * type and "未拍照" or "已拍照", and every other row has its ll_bg layout hidden, so only selected
 * documents appear. Rows alternate white and light grey by position.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;

import java.util.List;

public class DocStatusAdapter extends SimpleListAdapter {

    private List<OrderDetailsObj.DocInfoBean> docs;

    /**
     * datas must hold DocInfoBean items; the unchecked cast fails only when bindItem reads an
     * element.
     */
    public DocStatusAdapter(Context context, List datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.docs = (List<OrderDetailsObj.DocInfoBean>) datas;
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        if (position % 2 == 1) {
            holder.setBackgroundColor2(R.id.ll_bg, Color.parseColor("#FFFFFF"));
        } else {
            holder.setBackgroundColor2(R.id.ll_bg, Color.parseColor("#F8F8F8"));
        }
        if (docs.get(position).getDocFlag().equals("1")) {
            holder.setText3(R.id.tv_doc_name, docs.get(position).getDocName());
            holder.setText3(R.id.tv_doc, docs.get(position).getDocType());
            if ("0".equals(docs.get(position).getBeCollect())) {
                holder.setText3(R.id.tv_type, "未拍照");
            } else {
                holder.setText3(R.id.tv_type, "已拍照");
            }
            holder.showLayout(R.id.ll_bg);
        } else {
            holder.hideLayout(R.id.ll_bg);
        }
    }
}
