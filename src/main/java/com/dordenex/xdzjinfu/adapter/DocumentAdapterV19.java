/*
 * Turns a list of order document beans into RecyclerView rows with a category picture, the name, a
 * remark, an upload-status label and an optional status icon. RecyclerView's onCreateViewHolder
 * and onBindViewHolder hand off to createItemViewHolder and bindViewHolder. Binding consults the
 * approval state and the getInsteadOrder order state of the shared OrderDetailsV1_9 object. It
 * stores three display flags on each bean and then renders the name and icon from them, so that
 * order of steps inside bindViewHolder must be kept. An optional ItemClickListener receives taps
 * with the row position.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

/**
 * Built on the raw RecyclerView.Adapter type, so the holder given to onBindViewHolder is a plain
 * ViewHolder that must be cast.
 */
public class DocumentAdapterV19 extends RecyclerView.Adapter {
    /**
     * Used as the LayoutInflater context and as the lifecycle owner for every Glide request here.
     */
    private OrderDetailsActivity activity;
    /**
     * Held by reference from the constructor; bindViewHolder writes ness, haveIvFinish and
     * ivIsFinish into these beans, so the list reflects the most recent bind of each position.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;
    /**
     * Supplies the approval state and the order state that select the status logic applied to
     * every row.
     */
    private OrderDetailsV1_9 orderDetails;
    /**
     * Stays null unless setItemClickListener is called; while null, binding attaches no click
     * handler.
     */
    private ItemClickListener itemClickListener;

    /**
     * Keeps the arguments unchanged; getItemCount copes with a null dataList by returning zero.
     */
    public DocumentAdapterV19(OrderDetailsActivity activity, OrderDetailsV1_9 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.dataList = dataList;
    }

    /**
     * Every row uses item_picdata, so the view type is not consulted; the view is inflated against
     * the parent but not attached, as RecyclerView requires.
     */
    public DocumentViewHolder createItemViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_picdata, parent, false);
        return new DocumentAdapterV19.DocumentViewHolder(v);
    }

    /**
     * Runs in order: picture from the document name or code, then status text and bean flags from
     * the approval and permission fields, then the name suffix and icon from those flags.
     */
    public void bindViewHolder(final DocumentViewHolder holder, final int position) {
        // The handler closes over this bind's position and passes it to onItemClick.
        if (null != itemClickListener) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
        }


        // Display-name matches for the three named documents win over any doccode, because the
        // doccode chain is only reached in the else branch.
        if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告") ||
                toSafeString(dataList.get(position).getDocname()).equals("合同资料") ||
                toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
            if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_appraisal_report_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("合同资料")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_contract_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_other_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            }
        } else {
            // doccode picks one mipmap per known code; toSafeString maps null to "" so each equals
            // call has a non-null receiver.
            if (toSafeString(dataList.get(position).getDoccode()).equals("HKB")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_household_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("HYZK")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_marital_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("YHLS")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_bankwater_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SRZM")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_income_proof_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("CLZM")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_finanacial_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BDCQZ")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_property_rights_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("GZS")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_notarization_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SPD")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_approval_for_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("DKPZ")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_advances_vouchers_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            }
            else if (toSafeString(dataList.get(position).getDoccode()).equals("TXQZ")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_hexiang_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("CQQKB")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_property_report_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SKPZ")) {
                Glide.with(activity)
                        .load(R.mipmap.bar_first_document_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("HKQR")) {
                Glide.with(activity)
                        .load(R.mipmap.notice_onlineapplication_n3x)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_GATHER")) {
                Glide.with(activity)
                        .load(R.mipmap.list_maifan)
                        .centerCrop()
                        .into(holder.picImage);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_REPAY")) {
                Glide.with(activity)
                        .load(R.mipmap.list_maifang)
                        .centerCrop()
                        .into(holder.picImage);
            } else {
                // Unknown, empty or null codes all end here with the default picture.
                Glide.with(activity)
                        .load(R.mipmap.bar_backstage_s_3x)
                        .centerCrop()
                        .into(holder.picImage);
            }
        }

        // Approval states that are neither "0" nor "" use this branch, for example "1"; "0" and ""
        // fall through to the order-state check.
        if (!orderDetails.getApprovalState().equals("0") && !orderDetails.getApprovalState().equals("")) {
            // cando "1" together with isCust "1" marks the row as actionable: the icon is shown
            // and the status colour follows finish.
            if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust().equals("1")) {
                dataList.get(position).setHaveIvFinish(true);
                // need "1" sets ness and so the " *" suffix later; apart from ness, both need
                // branches set the same status and ivIsFinish.
                if (dataList.get(position).getNeed().equals("1")) { // 需要上传
                    dataList.get(position).setNess(true);
                    // finish exactly "0" means red #FF5E53 text and ivIsFinish false; every other
                    // finish value shows grey #C2C2C2 text and ivIsFinish true.
                    if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        dataList.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                } else {
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    }else {
                        holder.statusText.setText("已上传");
                        dataList.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            } else {
                // Rows that are not actionable get no icon and no asterisk, and their status stays
                // grey whatever finish holds.
                dataList.get(position).setHaveIvFinish(false);
                dataList.get(position).setNess(false);
                if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                    holder.statusText.setText("未上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.statusText.setText("已上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }
        } else {
            // For approval "0" or "", a closed or approved state on getInsteadOrder switches off
            // ness and haveIvFinish without touching the status label or ivIsFinish.
            if (orderDetails.getInsteadOrder().getOrderState().equals("已关闭") ||
                    orderDetails.getInsteadOrder().getOrderState().equals("完成审批")) {
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
            }
            else if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust().equals("1")) {
                // Example: approval "", open order, cando "1", isCust "1", need "0", finish "5"
                // gives haveIvFinish true, ness false and ivIsFinish true, so the row shows a grey
                // finished status, the plain name and the uploaded icon.
                dataList.get(position).setHaveIvFinish(true);
                if (dataList.get(position).getNeed().equals("1")) { // 需要上传
                    dataList.get(position).setNess(true);
                    if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        dataList.get(position).setIvIsFinish(true);
                    }
                } else {
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                        holder.statusText.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    }else {
                        holder.statusText.setText("已上传");
                        dataList.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            } else {
                // Non-actionable rows on an open order are treated like non-actionable rows under
                // a set approval state.
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
                if (dataList.get(position).getFinish().equals("0")) { // 未完成上传
                    holder.statusText.setText("未上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.statusText.setText("已上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }
        }

        // The rendering below reads only the bean flags set above, not the raw fields.
        holder.remarkText.setText(toSafeString(dataList.get(position).getRemark()));
        if (!dataList.get(position).isNess()) {
            holder.nameText.setText(toSafeString(dataList.get(position).getDocname()));
        }else {
            // Required rows send the name plus " *" and the colour #1A1A1A to TextColorUtil.
            TextColorUtil.setColoredText(toSafeString(dataList.get(position).getDocname()) + " *", holder.nameText, "#1A1A1A");
        }

        // When haveIvFinish is false, the icon is GONE and takes no space; otherwise ivIsFinish
        // chooses which status icon Glide loads.
        if (!dataList.get(position).isHaveIvFinish()) {
            holder.typeIcon.setVisibility(View.GONE);
        }else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            if (dataList.get(position).isIvIsFinish()) {
                loadIcon(R.mipmap.list_uploaded_n_3x, holder.typeIcon);
            }else {
                loadIcon(R.mipmap.list_nouploaded_n_3x, holder.typeIcon);
            }
        }
    }

    /**
     * Takes effect per row on its next bind, since the click handler is set inside bindViewHolder.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createItemViewHolder is the only holder factory and returns DocumentViewHolder, so this
        // cast matches every holder RecyclerView passes back.
        bindViewHolder((DocumentAdapterV19.DocumentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so RecyclerView never dereferences it.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Glide load of a drawable id into the view, centre-cropped and scoped to the activity.
     */
    private void loadIcon(@DrawableRes int iconRes, ImageView view) {
        Glide.with(activity)
                .load(Integer.valueOf(iconRes))
                .centerCrop()
                .into(view);
    }

    /**
     * Returns "" for null; otherwise returns the object's string form via concatenation, for
     * example Double 1.5 gives "1.5".
     */
    public String toSafeString(Object o) {
        if (o == null) {
            return "";
        }
        String temp = o + "";
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        return temp;
    }

    /**
     * Caches the row's subviews, found once by id when the holder is created.
     */
    class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        TextView remarkText;
        TextView nameText;
        TextView statusText;
        TextView nameTypeText;

        ImageView typeIcon;
        View divider;
        LinearLayout itemLayout;
        LinearLayout container;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_img);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            // Holds the upload-status label; its id is tv_type.
            statusText = (TextView) itemView.findViewById(R.id.tv_type);
            nameTypeText = (TextView) itemView.findViewById(R.id.tv_nametype);

            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            divider = itemView.findViewById(R.id.view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Row-tap callback receiving the tapped view and the position captured at bind time.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }
}
