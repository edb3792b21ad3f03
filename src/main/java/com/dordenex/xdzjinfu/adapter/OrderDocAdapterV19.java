/*
 * Fills RecyclerView rows from a list of order document beans, each row showing an image, the
 * document name, a remark, an upload status and an optional type icon. onBindViewHolder selects
 * the image by one of three fixed document names or else by document code. It then derives the
 * status from the order's approval state, or, when that is "0" or empty, from the order state
 * returned by getInsteadOrder(). The outcome is stored on the bean as the flags ness, haveIvFinish
 * and ivIsFinish. The end of the same call reads those flags back to star the name and to show or
 * hide the icon. Clicks on a row reach the OnItemClickListener set through setOnItemClickListener.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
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
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

/**
 * Only one row type exists, so viewType is unused and every row inflates item_picdata.
 */
public class OrderDocAdapterV19 extends RecyclerView.Adapter<OrderDocAdapterV19.DocViewHolderV19> {

    /**
     * Used for inflation and as the Glide context for all image loads.
     */
    private Context context;
    /**
     * Its approval state, and the order state from getInsteadOrder(), drive every row's status, so
     * it has to be non-null before rows are bound.
     */
    private OrderDetailsV1_9 orderDetails;
    /**
     * The caller's own list reference, not a copy, so getItemCount and onBindViewHolder read the
     * list's contents as they are at that moment.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> documents;

    /**
     * Can remain null, and rows then carry no click handler.
     */
    private OnItemClickListener listener;

    /**
     * documents may be null, which getItemCount treats as an empty list.
     */
    public OrderDocAdapterV19(
            Context context,
            OrderDetailsV1_9 orderDetails,
            ArrayList<OrderDataList_V1_1.OrderDataListBean> documents) {
        this.context = context;
        this.orderDetails = orderDetails;
        this.documents = documents;
    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, because RecyclerView
     * attaches the row view itself.
     */
    @Override
    public DocViewHolderV19 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_picdata, parent, false);
        return new DocViewHolderV19(view);
    }

    /**
     * Three ordered stages: set the row image, derive the status text and the bean flags, then
     * draw the name and type icon. The final stage depends on the flags written earlier in this
     * call.
     */
    @Override
    public void onBindViewHolder(final DocViewHolderV19 holder, final int position) {
        // The click handler is set only when a listener exists at bind time, so a listener added
        // afterwards applies to a row once it is rebound.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the position captured at bind time.
                    listener.onItemClick2(v, position);
                }
            });
        }

        // A row named 预评估报告 (pre-assessment report), 合同资料 (contract materials) or 其他资料 (other
        // materials) uses a fixed image regardless of its document code.
        if (toSafeString(documents.get(position).getDocname()).equals("预评估报告")
                || toSafeString(documents.get(position).getDocname()).equals("合同资料")
                || toSafeString(documents.get(position).getDocname()).equals("其他资料")) {

            // Exactly one of these matches, since the outer condition allowed only these three
            // names.
            if (toSafeString(documents.get(position).getDocname()).equals("预评估报告")) {
                Glide.with(context)
                        .load(R.mipmap.bar_appraisal_report_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            }else if (toSafeString(documents.get(position).getDocname()).equals("合同资料")) {
                Glide.with(context)
                        .load(R.mipmap.bar_contract_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            }else if (toSafeString(documents.get(position).getDocname()).equals("其他资料")) {
                Glide.with(context)
                        .load(R.mipmap.bar_other_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            }


        } else {


            // All other rows are matched by document code, one image per code. A null code becomes
            // "" through toSafeString and lands on the default image.
            if (toSafeString(documents.get(position).getDoccode()).equals("HKB")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_household_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("HYZK")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_marital_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("YHLS")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_bankwater_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("SRZM")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_income_proof_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("CLZM")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_finanacial_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("BDCQZ")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_property_rights_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("GZS")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_notarization_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("SPD")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_approval_for_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("DKPZ")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_advances_vouchers_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("TXQZ")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_hexiang_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("CQQKB")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_property_report_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("SKPZ")) {
                Glide.with(this.context)
                        .load(R.mipmap.bar_first_document_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            } else if (toSafeString(documents.get(position).getDoccode()).equals("HKQR")) {
                Glide.with(this.context)
                        .load(R.mipmap.notice_onlineapplication_n3x)
                        .centerCrop()
                        .into(holder.imageView);
            }else if (toSafeString(documents.get(position).getDoccode()).equals("BANK_GATHER")) {
                Glide.with(this.context)
                        .load(R.mipmap.list_maifan)
                        .centerCrop()
                        .into(holder.imageView);
            }else if (toSafeString(documents.get(position).getDoccode()).equals("BANK_REPAY")) {
                Glide.with(this.context)
                        .load(R.mipmap.list_maifang)
                        .centerCrop()
                        .into(holder.imageView);
            }else {
                // Unmatched codes use this default, so the image is set on every bind and a reused
                // row never shows stale artwork.
                Glide.with(this.context)
                        .load(R.mipmap.bar_backstage_s_3x)
                        .centerCrop()
                        .into(holder.imageView);
            }
        }

        //资料补充状态
        if (!orderDetails.getApprovalState().equals("0") && !orderDetails.getApprovalState().equals("")) {
            // Reached when the approval state is neither "0" nor empty. Both cando and isCust must
            // be exactly "1" for an actionable row; with isCust "0", for instance, the row takes
            // the else branch and has no icon.
            if (
                    documents.get(position).getCando().equals("1")
                            && documents.get(position).getIsCust().equals("1")
                            ) {
                // The icon will be displayed, and each path below assigns ivIsFinish, so the icon
                // matches this bind.
                documents.get(position).setHaveIvFinish(true);
                // need "1" affects only the asterisk (ness); status text and colour below do not
                // depend on it.
                if (documents.get(position).getNeed().equals("1")) {
                    //是必填项
                    documents.get(position).setNess(true);
                    // finish "0" alone means not uploaded: 待上传 (to upload) in #FF5E53 with
                    // ivIsFinish false. Every other value, such as "1", yields 已上传 (uploaded) in
                    // grey #C2C2C2 with ivIsFinish true.
                    if (documents.get(position).getFinish().equals("0")) {
                        //0表示未上传
                        holder.statusText.setText("待上传");
                        documents.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        documents.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                } else {
                    //不是必填项
                    documents.get(position).setNess(false);
                    if (documents.get(position).getFinish().equals("0")) {
                        holder.statusText.setText("待上传");
                        documents.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        documents.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));

                    }
                }
            } else {
                //不是必填项
                documents.get(position).setHaveIvFinish(false);
                // A non-actionable row gets neither asterisk nor icon, and its text is grey either
                // way: 未上传 (not uploaded) for finish "0", else 已上传. ivIsFinish stays unset, which
                // is harmless since the icon is hidden.
                documents.get(position).setNess(false);
                if (documents.get(position).getFinish().equals("0")) {
                    holder.statusText.setText("未上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.statusText.setText("已上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }

            }

        } else {

            // Reached when the approval state is "0" or empty, so the order state governs. A
            // closed (已关闭) or fully approved (完成审批) order clears both flags for every row, and no
            // status text is written on this path.
            if (orderDetails.getInsteadOrder().getOrderState().equals("已关闭")
                    || orderDetails.getInsteadOrder().getOrderState().equals("完成审批")
                    ) {
                documents.get(position).setNess(false);
                documents.get(position).setHaveIvFinish(false);
            } else {
                // An open order uses the same cando, isCust, need and finish rules as the approval
                // branch.
                if (
                        documents.get(position).getCando().equals("1")
                                && documents.get(position).getIsCust().equals("1")
                                ) {
                    documents.get(position).setHaveIvFinish(true);
                    if (documents.get(position).getNeed().equals("1")) {
                        //是必填项
                        documents.get(position).setNess(true);
                        if (documents.get(position).getFinish().equals("0")) {
                            //0表示未上传
                            holder.statusText.setText("待上传");
                            documents.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.statusText.setText("已上传");
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                            documents.get(position).setIvIsFinish(true);
                        }
                    } else {
                        //不是必填项
                        documents.get(position).setNess(false);
                        if (documents.get(position).getFinish().equals("0")) {
                            holder.statusText.setText("待上传");
                            documents.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.statusText.setText("已上传");
                            documents.get(position).setIvIsFinish(true);
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));

                        }
                    }
                } else {
                    //不是必填项
                    documents.get(position).setNess(false);
                    // A non-actionable row in an open order gets grey texts and no icon, as above.
                    documents.get(position).setHaveIvFinish(false);
                    if (documents.get(position).getFinish().equals("0")) {
                        holder.statusText.setText("未上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    } else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            }
        }

        // A null remark is shown as an empty string.
        holder.remarkText.setText(toSafeString(documents.get(position).getRemark()));

        // ness from the status stage decides the trailing " *". The starred name is passed to
        // TextColorUtil.setColoredText with #1A1A1A rather than set directly.
        if (!documents.get(position).isNess()) {
            holder.nameText.setText(toSafeString(documents.get(position).getDocname()));
        } else {
            TextColorUtil.setColoredText(
                    toSafeString(documents.get(position).getDocname()) + " *",
                    holder.nameText, "#1A1A1A");
        }
        // GONE frees the icon's space. When the icon is shown, ivIsFinish picks the uploaded or
        // not-uploaded image.
        if (!documents.get(position).isHaveIvFinish()) {
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);

            if (documents.get(position).isIvIsFinish()) {
                loadIcon(R.mipmap.list_uploaded_n_3x, holder.typeIcon);
            } else {
                loadIcon(R.mipmap.list_nouploaded_n_3x, holder.typeIcon);
            }

        }
    }


    /**
     * Affects only rows bound after the call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns zero for a null list, so binding never touches it.
     */
    @Override
    public int getItemCount() {
        if (documents != null) {
            return documents.size();
        }
        return 0;
    }

    /**
     * Caches the row's views at creation so binding avoids repeated lookups; typeIcon maps to
     * iv_type, and statusText maps to tv_type.
     */
    class DocViewHolderV19 extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView typeIcon;
        TextView nameText;
        TextView nameTypeText;
        TextView remarkText;
        TextView statusText;
        LinearLayout rootLayout;
        View divider;
        LinearLayout itemLayout;

        public DocViewHolderV19(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            nameTypeText = (TextView) itemView.findViewById(R.id.tv_nametype);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            statusText = (TextView) itemView.findViewById(R.id.tv_type);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            divider = itemView.findViewById(R.id.view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }


    /**
     * Glide loader for the type icon, centre-cropped like the row image.
     */
    private void loadIcon(@DrawableRes int resId, ImageView view) {
        Glide.with(context)
                .load(resId)
                .centerCrop()
                .into(view);
    }

    //转换成string类型的数据
    public String toSafeString(Object object) {
        // null maps to ""; any other value becomes "" + object, its toString(), so Integer 5 gives
        // "5".
        if (object == null) {
            return "";
        }
        // An object whose string form is empty also returns "".
        if (TextUtils.isEmpty("" + object)) {
            return "";
        }
        return "" + object;
    }
}
