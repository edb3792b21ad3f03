/*
 * Displays an order's document list as rows with an icon, a name, a remark and an upload status.
 * The icon is picked from the document's display name first and then from its code. The status is
 * derived from the order's approval state, the order state and per-item flags. While binding, the
 * adapter writes derived flags (ness, haveIvFinish, ivIsFinish) back into the list items. Those
 * flags then decide the required-star on the name and the uploaded or not-uploaded icon. Row
 * clicks are forwarded with their position to an optional OnItemClickListener, which is read when
 * a row binds.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

public class PicDataAdapter extends RecyclerView.Adapter<PicDataAdapter.PicDataViewHolder>{
    private OrderDetailsActivity activity;
    private OrderDetailsV1_1 orderDetails;
    private ArrayList<OrderDetailsV1_1.BizCustomersBean> bizCustomers;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;
    //声明自定义的监听接口的引用
    private OnItemClickListener itemClickListener;

    public PicDataAdapter(OrderDetailsActivity activity, OrderDetailsV1_1 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.dataList = dataList;
    }

    //重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public PicDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating against the parent with attachToRoot false lets the item layout's own layout
        // params apply inside the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_picdata,parent,false);
        PicDataViewHolder holder = new PicDataViewHolder(view);
        return holder;
    }
    //重写onBindViewHolder方法，对RecyclerView子项数据进行赋值，会在每个子项滚动到屏幕内的时候执行
    @Override
    public  void onBindViewHolder(final PicDataViewHolder holder, final int position){
        //设置点击事件
        if (itemClickListener != null){
            // Reports the position captured at bind time together with the clicked container view.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //动态获取点击的是哪个item
                    itemClickListener.onItemClick(v,position);
                }
            });
        }
        // The three document groups matched by exact display name take precedence over the
        // document code. toSafeString maps null to "", so none of these comparisons can throw on a
        // missing name or code.
        if(toSafeString(dataList.get(position).getDocname()).equals("预评估报告")){
            Glide.with(activity).load(R.mipmap.bar_appraisal_report_s_3x).centerCrop().into(holder.docImage);
        }else if(toSafeString(dataList.get(position).getDocname()).equals("合同资料")){
            Glide.with(activity).load(R.mipmap.bar_contract_s_3x).centerCrop().into(holder.docImage);
            
        }else if(toSafeString(dataList.get(position).getDocname()).equals("其他资料")){
            Glide.with(activity).load(R.mipmap.bar_other_s_3x).centerCrop().into(holder.docImage);
        } else {
            // Otherwise the icon follows the code; for example, doccode "YHLS" loads the bankwater
            // icon.
            if(toSafeString(dataList.get(position).getDoccode()).equals("HKB")){
                Glide.with(activity).load(R.mipmap.bar_household_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("HYZK")){
                Glide.with(activity).load(R.mipmap.bar_marital_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("YHLS")){
                Glide.with(activity).load(R.mipmap.bar_bankwater_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("SRZM")){
                Glide.with(activity).load(R.mipmap.bar_income_proof_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("CLZM")){
                Glide.with(activity).load(R.mipmap.bar_finanacial_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("BDCQZ")){
                Glide.with(activity).load(R.mipmap.bar_property_rights_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("GZS")){
                Glide.with(activity).load(R.mipmap.bar_notarization_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("SPD")){
                Glide.with(activity).load(R.mipmap.bar_approval_for_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("DKPZ")){
                Glide.with(activity).load(R.mipmap.bar_advances_vouchers_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("TXQZ")){
                Glide.with(activity).load(R.mipmap.bar_hexiang_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("CQQKB")){
                Glide.with(activity).load(R.mipmap.bar_property_report_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("SKPZ")){
                Glide.with(activity).load(R.mipmap.bar_first_document_s_3x).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("HKQR")){
                Glide.with(activity).load(R.mipmap.notice_onlineapplication_n3x).centerCrop().into(holder.docImage);
            } else if(toSafeString(dataList.get(position).getDoccode()).equals("BANK_GATHER")){
                Glide.with(activity).load(R.mipmap.list_maifan).centerCrop().into(holder.docImage);
            }else if(toSafeString(dataList.get(position).getDoccode()).equals("BANK_REPAY")){
                Glide.with(activity).load(R.mipmap.list_maifang).centerCrop().into(holder.docImage);
            }else {
                // Any code not listed, including a missing one, gets the backstage icon.
                Glide.with(activity).load(R.mipmap.bar_backstage_s_3x).centerCrop().into(holder.docImage);
            }
        }




        // An approval state of "0" or empty means the order state must also be checked. Any other
        // approval state skips straight to the per-item rules in the else branch.
        if (orderDetails.getApprovalState().equals("0") || orderDetails.getApprovalState().equals("")){
            // When the order is "已关闭" (closed) or "完成审批" (approval completed), the item flags are
            // cleared and the status text is left as it was.
            if (!orderDetails.getSpdOrder().getOrderState().equals("已关闭") && !orderDetails.getSpdOrder().getOrderState().equals("完成审批")){
                // An item counts as actionable only when both cando and isCust are "1". For such
                // an item the upload icon is shown, and the status depends on finish: "0" shows
                // "待上传" (pending upload) in red, and any other value shows "已上传" (uploaded) in
                // grey.
                if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust().equals("1")){
                    dataList.get(position).setHaveIvFinish(true);
                    // need "1" marks the item as required, which later adds the star to its name;
                    // both halves set the same status, text and colour.
                    if (dataList.get(position).getNeed().equals("1")){
                        dataList.get(position).setNess(true);

                        if (dataList.get(position).getFinish().equals("0")){
                            holder.statusText.setText("待上传");
                            dataList.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        }else {
                            holder.statusText.setText("已上传");
                            dataList.get(position).setIvIsFinish(true);
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    }else {
                        dataList.get(position).setNess(false);
                        if (dataList.get(position).getFinish().equals("0")){
                            holder.statusText.setText("待上传");
                            dataList.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        }else {
                            holder.statusText.setText("已上传");
                            dataList.get(position).setIvIsFinish(true);
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    }

                }else {
                    // Non-actionable items show "未上传" (not uploaded) or "已上传" (uploaded), both in
                    // grey. ivIsFinish is left unchanged because the icon is hidden anyway.
                    dataList.get(position).setHaveIvFinish(false);
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")){
                        holder.statusText.setText("未上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            }else {
                // Clearing both flags hides the required-star and the upload icon for a closed or
                // fully approved order.
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
            }
        }else {
            // Same actionable and required rules as above, applied without regard to the order
            // state.
            if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust().equals("1")){
                dataList.get(position).setHaveIvFinish(true);
                if (dataList.get(position).getNeed().equals("1")){
                    dataList.get(position).setNess(true);
                    if (dataList.get(position).getFinish().equals("0")){
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    }else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        dataList.get(position).setIvIsFinish(true);
                    }
                }else {
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")){
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    }else {
                        holder.statusText.setText("已上传");
                        dataList.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }

            }else {
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
                if (dataList.get(position).getFinish().equals("0")){
                    holder.statusText.setText("未上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }else {
                    holder.statusText.setText("已上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }
        }

        // The steps below render from the flags just written, so they must stay after the status
        // logic.
        holder.remarkView.setText(toSafeString(dataList.get(position).getRemark()));
        if (!dataList.get(position).isNess()){
            holder.docName.setText(toSafeString(dataList.get(position).getDocname()));
        }else {
            // A required item's name gets " *" appended before it is passed to TextColorUtil with
            // "#1A1A1A"; for example, "合同资料" becomes "合同资料 *".
            TextColorUtil.setColoredText(toSafeString(dataList.get(position).getDocname()) + " *", holder.docName, "#1A1A1A");
        }

        // The icon appears only for actionable items. It shows the uploaded or not-uploaded image
        // according to ivIsFinish, as set above for this item.
        if (!dataList.get(position).isHaveIvFinish()){
            holder.typeIcon.setVisibility(View.GONE);
        }else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            if (dataList.get(position).isIvIsFinish()){
                loadIcon(R.mipmap.list_uploaded_n_3x, holder.typeIcon);
            }else {
                loadIcon(R.mipmap.list_nouploaded_n_3x, holder.typeIcon);
            }
        }

    }
    //声明接口让外界调用
    public void setOnItemClickListener(OnItemClickListener listener){
        // Must be called before rows bind to take effect on them; see the itemClickListener field.
        this.itemClickListener=listener;
    }

    //重写getItemCount方法，在这里返回子项的个数
    @Override
    public int getItemCount(){
        // A null list yields no rows; there is no placeholder row for an empty list.
        if (dataList != null){
            return dataList.size();
        }else {
            return 0;
        }

    }
    //自定义一个ViewHolder继承自RecyclerView.ViewHolder，在ViewHolder的构造函数中获取子项布局中控件的实例，因为实例好比被缓存在了ViewHolder中，这样就不用频繁的去重复获取这些控件的实例了
    class PicDataViewHolder extends RecyclerView.ViewHolder{
        ImageView docImage;
        ImageView typeIcon;
        TextView docName;
        TextView nameType;
        TextView remarkView;
        TextView statusText;
        LinearLayout itemLayout;
        View divider;
        LinearLayout itemContainer;
        public PicDataViewHolder(View view){
            super(view);
            docImage = view.findViewById(R.id.iv_img);
            typeIcon = view.findViewById(R.id.iv_type);
            docName = view.findViewById(R.id.tv_name);
            nameType= view.findViewById(R.id.tv_nametype);
            remarkView = view.findViewById(R.id.tv_remark);
            // Holds the upload-status text, which is bound to the view with id tv_type.
            statusText = view.findViewById(R.id.tv_type);
            itemLayout = view.findViewById(R.id.container);
            divider = view.findViewById(R.id.view);
            itemContainer = view.findViewById(R.id.ll_item);

        }
    }

    /**
     * 自定义的点击事件监听接口
     */
    public interface OnItemClickListener{
        /**
         * Receives the clicked container view and the adapter position the row had when it was
         * bound.
         */
        void onItemClick(View view, int position);
    }
    /**
     * Loads a drawable resource center-cropped into the given view through Glide, with the
     * activity as the request context.
     */
    private void loadIcon(@android.support.annotation.DrawableRes int resId, ImageView headerIcon) {
        Glide.with(activity)
                .load(resId)
                .centerCrop()
                .into(headerIcon);
    }
    /**
     * Turns null into "" and any other value into its string form; for example, null gives "" and
     * 12 gives "12". This lets callers use equals and setText without null checks.
     */
    public  String toSafeString(Object obj) {
        return obj == null ? "" : TextUtils.isEmpty("" + obj) ? "" : obj + "";
    }



}
