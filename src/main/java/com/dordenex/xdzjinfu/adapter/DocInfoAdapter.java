/*
 * Displays an order's document list with one row per document, showing its name, type and whether
 * it has been photographed. Tapping a row opens an upload screen, and the screen is chosen by
 * matching the document name. The last row, or a single placeholder row when the list is empty,
 * also shows an entry that opens DataRecordActivity. Every screen is started through the activity
 * with request code 999. onBindViewHolder stores the customer list in a field before any click can
 * call buildDocParams, which reads it.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.datarecord_mvp.view.DataRecordActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.SingleFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocInfoAdapter extends RecyclerView.Adapter<DocInfoAdapter.DocViewHolder>{
    private OrderDetailsActivity activity;
    private List<OrderDetailsObj.DocInfoBean> docInfos;
    private String orderState;
    private OrderDetailsObj.CustInfoBean custInfo;
    private OrderDetailsObj orderDetails;
    /**
     * Filled from orderDetails on every non-empty bind and read by buildDocParams, so it always
     * holds the list as of the latest bind.
     */
    private ArrayList<OrderDetailsObj.CustInfoBean> custInfoList;


    public DocInfoAdapter(OrderDetailsActivity activity, List<OrderDetailsObj.DocInfoBean> docInfos, String orderState, OrderDetailsObj.CustInfoBean custInfo, OrderDetailsObj orderDetails) {
        this.activity = activity;
        this.docInfos = docInfos;
        this.orderState = orderState;
        this.custInfo = custInfo;
        this.orderDetails = orderDetails;
    }

    //重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_llcollect,null);
        DocViewHolder holder = new DocViewHolder(view);
        return holder;
    }
    //重写onBindViewHolder方法，对RecyclerView子项数据进行赋值，会在每个子项滚动到屏幕内的时候执行
    @Override
    public  void onBindViewHolder(final DocViewHolder holder, final int position){
        // getItemCount reports one row for an empty list, so position 0 here is a placeholder:
        // only the more-data entry is shown and the document section is hidden.
        if (docInfos.size() == 0){
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreDataLayout.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", activity.userId);
                    params.put("orderNo", activity.orderId);
                    activity.openActivityForResult(DataRecordActivity.class, params, 999);
                }
            });
        }else {
            custInfoList = orderDetails.getCustInfo();
            // Only the final document row carries the more-data entry; with 5 documents, position
            // 4 shows it and positions 0 to 3 hide it.
            if (position == docInfos.size()-1){
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("userId", activity.userId);
                        params.put("orderNo", activity.orderId);
                        activity.openActivityForResult(DataRecordActivity.class, params, 999);
                    }
                });
            }else {
                // Hiding is explicit because holders are recycled, and a holder last bound as the
                // final row would otherwise keep the entry visible.
                holder.moreLayout.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures the position passed to this
            // bind.
            holder.goLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order and the first substring match wins, so "HKB" is tested
                    // before the others. A name containing "婚姻" (marriage) opens
                    // AllFileUpdataActivity. Names containing "身份证" (ID card) or "征信授权" (credit
                    // authorization) open SingleFileUpdataActivity. Any other name falls through
                    // to AllFileUpdataActivity.
                    if (docInfos.get(position).getDocName().contains("HKB")){
                        activity.openActivityForResult(IDBookFileUpdataActivity.class, buildDocParams(position), 999);
                    }else if (docInfos.get(position).getDocName().contains("婚姻")){
                        activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position),999);
                    }else if (docInfos.get(position).getDocName().contains("身份证")){
                        activity.openActivityForResult(SingleFileUpdataActivity.class, buildDocParams(position),999);

                    }else if (docInfos.get(position).getDocName().contains("征信授权")){
                        activity.openActivityForResult(SingleFileUpdataActivity.class, buildDocParams(position),999);
                    } else {
                        activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position),999);
                    }

                }
            });

            // Striped rows: position 0 is light grey (#F8F8F8), position 1 is white, position 2 is
            // grey again, and so on.
            if (position%2 == 1){
                holder.bgLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }else {
                holder.bgLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            // Only documents whose docFlag is "1" are shown; any other flag collapses the row's
            // content to GONE.
            if (docInfos.get(position).getDocFlag().equals("1")){

                holder.docNameView.setText(docInfos.get(position).getDocName());
                holder.docView.setText(docInfos.get(position).getDocType());
                // Only "0" shows "未拍照" (not photographed); any other value, including null, shows
                // "已拍照" (photographed).
                if ("0".equals(docInfos.get(position).getBeCollect())){
                    holder.typeView.setText("未拍照");
                }else {
                    holder.typeView.setText("已拍照");
                }

                // Set explicitly so that a recycled holder previously bound to a hidden document
                // becomes visible again.
                holder.bgLayout.setVisibility(View.VISIBLE);
            }else {
                holder.bgLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Builds the extras for an upload screen from the tapped document plus the activity's user,
     * order and product. docName joins name and type with no separator, so name "A" and type "B"
     * give "AB". docFlag is the first customer's beMarrage parsed as an int: "1" gives 1, and a
     * non-numeric value throws NumberFormatException.
     */
    private HashMap<String,Object> buildDocParams(int position){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tid",docInfos.get(position).getTid());
        params.put("docId",docInfos.get(position).getDocId());
        params.put("docName",docInfos.get(position).getDocName() + docInfos.get(position).getDocType());
        params.put("userId",activity.userId);
        params.put("orderNo",activity.orderId);
        params.put("orderState",orderState);
        params.put("product",activity.product);
        params.put("product",activity.product);
        params.put("docFlag", Integer.parseInt(custInfoList.get(0).getBeMarrage()));
        return params;
    }


    //重写getItemCount方法，在这里返回子项的个数
    @Override
    public int getItemCount(){
        // A null list yields no rows, an empty list yields the single placeholder row, and
        // otherwise the row count equals the list size.
        if (docInfos != null){
            if (docInfos.size() == 0){
                return 1;
            }else {
                return docInfos.size();
            }

        }else {
            return 0;
        }

    }
    //自定义一个ViewHolder继承自RecyclerView.ViewHolder，在ViewHolder的构造函数中获取子项布局中控件的实例，因为实例好比被缓存在了ViewHolder中，这样就不用频繁的去重复获取这些控件的实例了
    class DocViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout goLayout;
        private LinearLayout bgLayout;
        /**
         * Row entry that opens DataRecordActivity; it is shown on the last document row or on the
         * placeholder row.
         */
        private LinearLayout moreLayout;
        /**
         * Document section of the row, hidden for the placeholder row.
         */
        private LinearLayout moreDataLayout;
        private TextView docView;
        private TextView docNameView;
        private TextView typeView;

        public DocViewHolder(View view){
            super(view);
            goLayout = view.findViewById(R.id.rl_go);
            bgLayout = view.findViewById(R.id.ll_bg);
            moreLayout = view.findViewById(R.id.ll_moredata);
            moreDataLayout = view.findViewById(R.id.ll_all);
            docNameView = view.findViewById(R.id.tv_name);
            docView = view.findViewById(R.id.tv_doc);
            typeView = view.findViewById(R.id.tv_type);
        }
    }


}
