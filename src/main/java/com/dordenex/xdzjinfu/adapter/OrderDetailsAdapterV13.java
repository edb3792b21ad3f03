/*
 * Shows an order's documents as RecyclerView rows, one per docList entry, using the item_picdata
 * layout. A bind sets the row's type icon from the document's name or, failing that, its code. It
 * then derives the upload status from the approval state, the order state taken from getDydOrder,
 * and the entry's cando, isCust, need and finish fields. The derived ness, haveIvFinish and
 * ivIsFinish flags are stored on the shared entry and read back in the same bind to star required
 * names and toggle the upload-state icon. Taps are forwarded to an OnItemClickListener registered
 * before rows are bound.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

/**
 * Declared without a holder type, so onBindViewHolder must cast. The cast always succeeds because
 * onCreateViewHolder creates only ItemViewHolder instances.
 */
public class OrderDetailsAdapterV13 extends RecyclerView.Adapter {
    private OrderDetailsActivity activity;
    /**
     * Gives the approval state and, through getDydOrder, the order state. Every bind reads it, so
     * it must be set before rows appear.
     */
    private OrderDetailsV1_3 orderDetails;
    private OnItemClickListener listener;
    /**
     * The same list object the caller passed in. Binding stores derived flags on its entries, so
     * they are visible outside the adapter.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> docList;

    public OrderDetailsAdapterV13(OrderDetailsActivity activity,OrderDetailsV1_3 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> docList) {
        this.activity = activity;
        this.orderDetails=orderDetails;
        this.docList = docList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused and all rows share item_picdata. attachToRoot is false so the
        // RecyclerView can attach the view itself.
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_picdata, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Holds the row's view references, found once per inflation. Because holders are recycled, any
     * view a bind does not write keeps its earlier content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvNameType;
        TextView tvRemark;
        TextView tvUploadStatus;
        LinearLayout llContainer;
        View viewDivider;
        LinearLayout llItem;
        ImageView ivUploadState;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_img);
            ivUploadState = (ImageView) itemView.findViewById(R.id.iv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNameType = (TextView) itemView.findViewById(R.id.tv_nametype);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvUploadStatus = (TextView) itemView.findViewById(R.id.tv_type);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            viewDivider = itemView.findViewById(R.id.view);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Produces the same holder from the same layout as onCreateViewHolder.
     */
    public ItemViewHolder createItemHolder(ViewGroup group, int viewType) {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_picdata, group, false);
        return new ItemViewHolder(item);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // A click handler is set only if a listener is registered when the row binds, and it
        // reports the position captured by that bind.
        if (listener != null) {
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
        // Named documents get a fixed icon; all others are matched by their document code
        if(toText(docList.get(position).getDocname()).equals("预评估报告")||toText(docList.get(position).getDocname()).equals("合同资料")||toText(docList.get(position).getDocname()).equals("其他资料")){
            // The outer test guarantees one of these three names, so exactly one icon is loaded
            // here.
            if (toText(docList.get(position).getDocname()).equals("预评估报告")) {
                Glide.with(activity).load(R.mipmap.bar_appraisal_report_s_3x).centerCrop().into(holder.ivImage);
            } else if (toText(docList.get(position).getDocname()).equals("合同资料")) {
                Glide.with(activity).load(R.mipmap.bar_contract_s_3x).centerCrop().into(holder.ivImage);
            } else if (toText(docList.get(position).getDocname()).equals("其他资料")) {
                Glide.with(activity).load(R.mipmap.bar_other_s_3x).centerCrop().into(holder.ivImage);
            }
        }else{
            // Exact, case-sensitive matching on the code. Null, empty or unknown codes end at the
            // default icon in the final else.
            if(toText(docList.get(position).getDoccode()).equals("HKB")){
                Glide.with(activity).load(R.mipmap.bar_household_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("HYZK")){
                Glide.with(activity).load(R.mipmap.bar_marital_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("YHLS")){
                Glide.with(activity).load(R.mipmap.bar_bankwater_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("SRZM")){
                Glide.with(activity).load(R.mipmap.bar_income_proof_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("CLZM")){
                Glide.with(activity).load(R.mipmap.bar_finanacial_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("BDCQZ")){
                Glide.with(activity).load(R.mipmap.bar_property_rights_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("GZS")){
                Glide.with(activity).load(R.mipmap.bar_notarization_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("SPD")){
                Glide.with(activity).load(R.mipmap.bar_approval_for_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("DKPZ")){
                Glide.with(activity).load(R.mipmap.bar_advances_vouchers_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("TXQZ")){
                Glide.with(activity).load(R.mipmap.bar_hexiang_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("CQQKB")){
                Glide.with(activity).load(R.mipmap.bar_property_report_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("SKPZ")){
                Glide.with(activity).load(R.mipmap.bar_first_document_s_3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("HKQR")){
                Glide.with(activity).load(R.mipmap.notice_onlineapplication_n3x).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("BANK_GATHER")){
                Glide.with(activity).load(R.mipmap.list_maifan).centerCrop().into(holder.ivImage);
            }else if(toText(docList.get(position).getDoccode()).equals("BANK_REPAY")){
                Glide.with(activity).load(R.mipmap.list_maifang).centerCrop().into(holder.ivImage);
            }else{
                Glide.with(activity).load(R.mipmap.bar_backstage_s_3x).centerCrop().into(holder.ivImage);
            }
        }
        // A non-empty approval state other than "0" makes the entry's own fields decide. Example:
        // cando "1", isCust "1", need "0", finish "1" gives haveIvFinish true, ness false,
        // ivIsFinish true and grey text.
        if ((!orderDetails.getApprovalState().equals("0")) && (!orderDetails.getApprovalState().equals(""))) {
            // Both fields must equal "1" for the upload-state icon to appear. need changes only
            // ness, and the text, color and ivIsFinish are set the same way in both inner
            // branches.
            if (docList.get(position).getCando().equals("1") && docList.get(position).getIsCust().equals("1")) {
                docList.get(position).setHaveIvFinish(true);
                if (docList.get(position).getNeed().equals("1")) {
                    docList.get(position).setNess(true);
                    // finish equal to "0" means red text and ivIsFinish false. Every other value
                    // is shown as uploaded in grey.
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("待上传");
                        docList.get(position).setIvIsFinish(false);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        docList.get(position).setIvIsFinish(true);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                } else {
                    docList.get(position).setNess(false);
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("待上传");
                        docList.get(position).setIvIsFinish(false);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        docList.get(position).setIvIsFinish(true);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            } else {
                // Entries that fail the cando/isCust test get no icon and no asterisk, and the
                // text is grey either way. ivIsFinish is not written because the icon will be
                // hidden.
                docList.get(position).setHaveIvFinish(false);
                docList.get(position).setNess(false);
                if (docList.get(position).getFinish().equals("0")) {
                    holder.tvUploadStatus.setText("未上传");
                    holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.tvUploadStatus.setText("已上传");
                    holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }
        } else{
            // With an approval state of "0" or empty, the order state from getDydOrder gates
            // evaluation. Rows are worked out as above unless it equals one of these two strings.
            if ((!orderDetails.getDydOrder().getOrderState().equals("已关闭")) && (!orderDetails.getDydOrder().getOrderState().equals("完成审批"))) {
                if (docList.get(position).getCando().equals("1") && docList.get(position).getIsCust().equals("1")) {
                    docList.get(position).setHaveIvFinish(true);
                    if (docList.get(position).getNeed().equals("1")) {
                        docList.get(position).setNess(true);
                        if (docList.get(position).getFinish().equals("0")) {
                            holder.tvUploadStatus.setText("待上传");
                            docList.get(position).setIvIsFinish(false);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.tvUploadStatus.setText("已上传");
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                            docList.get(position).setIvIsFinish(true);
                        }
                    } else {
                        docList.get(position).setNess(false);
                        if (docList.get(position).getFinish().equals("0")) {
                            holder.tvUploadStatus.setText("待上传");
                            docList.get(position).setIvIsFinish(false);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.tvUploadStatus.setText("已上传");
                            docList.get(position).setIvIsFinish(true);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    }
                } else {
                    docList.get(position).setNess(false);
                    docList.get(position).setHaveIvFinish(false);
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("未上传");
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            }else{
                // In those two order states the flags are reset but the status text and color are
                // left alone, keeping whatever the view showed before.
                docList.get(position).setNess(false);
                docList.get(position).setHaveIvFinish(false);
            }
        }
        // This must run after the status block, since isNess and isHaveIvFinish read the flags
        // that block stored on this entry. A required name is passed with " *" appended to
        // TextColorUtil for coloring.
        holder.tvRemark.setText(toText(docList.get(position).getRemark()));
        if(!docList.get(position).isNess()){
            holder.tvName.setText(toText(docList.get(position).getDocname()));
        }else{
            TextColorUtil.setColoredText(toText(docList.get(position).getDocname())+" *",holder.tvName,"#1A1A1A");
        }
        // When haveIvFinish is false the icon is set to GONE. Otherwise ivIsFinish chooses between
        // the uploaded and not-uploaded image. Example: ness true with finish "0" shows the
        // starred name and the not-uploaded icon.
        if(!docList.get(position).isHaveIvFinish()){
            holder.ivUploadState.setVisibility(View.GONE);
        }else{
            holder.ivUploadState.setVisibility(View.VISIBLE);
            if(docList.get(position).isIvIsFinish()){
                loadIcon(R.mipmap.list_uploaded_n_3x, holder.ivUploadState);
            }else{
                loadIcon(R.mipmap.list_nouploaded_n_3x, holder.ivUploadState);
            }
        }

    }

    /**
     * Register before binding so every row gets the tap handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so nothing is shown instead of an error.
        if (docList != null) {
            return docList.size();
        }
        return 0;
    }

    /**
     * Glide load bound to the activity, center-cropped into the given view.
     */
    private void loadIcon(final @DrawableRes int resId, ImageView imageView) {
        Glide.with(activity).load(resId).centerCrop().into(imageView);
    }

    // Returns the value as text, or an empty string for null or empty values
    public String toText(Object object) {
        // Guards before concatenation, since null concatenated with "" becomes the text "null" in
        // Java.
        if (object == null) {
            return "";
        }
        if (TextUtils.isEmpty(object + "")) {
            return "";
        }
        return object + "";
    }
}
