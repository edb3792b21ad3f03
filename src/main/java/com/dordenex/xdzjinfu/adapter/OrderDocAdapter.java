/*
 * Binds a list of order documents into rows on the order-details screen, each with an icon, a
 * name, a remark and an upload status. For each row, onBindViewHolder first picks the icon, by
 * document name for three fixed names and by document code otherwise. It then works out the status
 * text and colour from the order's approval and order states and the document's own fields, and
 * writes the flags ness, haveIvFinish and ivIsFinish back onto the list item. The name step and
 * the status-icon step that follow read those flags, so the status block must run before them on
 * every bind.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

/**
 * The adapter reads the order details and the document list it is handed, and writes per-document
 * display flags onto that list while binding.
 */
public class OrderDocAdapter extends RecyclerView.Adapter<OrderDocAdapter.DocViewHolder> {
    /**
     * The list passed to the constructor is stored as is, so the caller's beans receive the
     * ness/haveIvFinish/ivIsFinish flags set during binding.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> docList;

    private OrderDetailsActivity activity;
    /**
     * Read on every bind for the approval state and the closed/approved order state. It is set
     * only in the constructor.
     */
    private OrderDetailsV1_10 orderDetail;

    /**
     * While this is null, bound rows get no click handler.
     */
    private DocClickListener clickListener;

    public OrderDocAdapter(OrderDetailsActivity activity, OrderDetailsV1_10 orderDetail, ArrayList<OrderDataList_V1_1.OrderDataListBean> docList) {
        this.activity = activity;
        this.orderDetail = orderDetail;
        this.docList = docList;
    }

    /**
     * onBindViewHolder attaches a handler only if a listener is present when the row binds, so set
     * this before the list is shown; rows bound earlier keep no handler until they bind again.
     */
    public void setOnItemClickListener(OrderDocAdapter.DocClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The position passed is the adapter position captured when the row was bound.
     */
    public interface DocClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the layout again.
     */
    class DocViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView typeIconView;
        TextView nameView;
        TextView typeNameView;
        TextView remarkView;
        TextView statusView;
        LinearLayout containerLayout;
        View divider;
        LinearLayout itemLayout;

        public DocViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_img);
            typeIconView = view.findViewById(R.id.iv_type);
            nameView = view.findViewById(R.id.tv_name);
            typeNameView = view.findViewById(R.id.tv_nametype);
            remarkView = view.findViewById(R.id.tv_remark);
            statusView = view.findViewById(R.id.tv_type);
            containerLayout = view.findViewById(R.id.ll_jva);
            divider = view.findViewById(R.id.view);
            itemLayout = view.findViewById(R.id.ll_item);
        }
    }


    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent only
        // supplies layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_picdata, parent, false);
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DocViewHolder holder, final int position) {
        // The anonymous listener closes over the final position of this bind.
        if (clickListener != null) {
            // 条目点击回调
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        }

        // 图标设置
        if (textOf(docList.get(position).getDocname()).equals("预评估报告")) {
            Glide.with(activity).load(R.mipmap.bar_appraisal_report_s_3x).centerCrop()
                    .into(holder.iconView);
        } else if (textOf(docList.get(position).getDocname()).equals("合同资料")) {
            Glide.with(activity).load(R.mipmap.bar_contract_s_3x).centerCrop()
                    .into(holder.iconView);
        } else if (textOf(docList.get(position).getDocname()).equals("其他资料")) {
            Glide.with(activity).load(R.mipmap.bar_other_s_3x).centerCrop()
                    .into(holder.iconView);
        } else {
            // textOf keeps the switch key non-null, since switching on a null String throws. An
            // empty or unknown code falls to the default icon.
            switch (textOf(docList.get(position).getDoccode())) {
                case "HKB":  //"户口本"
                    Glide.with(activity).load(R.mipmap.bar_household_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "HYZK":   // "婚姻状况"
                    Glide.with(activity).load(R.mipmap.bar_marital_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "YHLS":  //"银行流水"
                    Glide.with(activity).load(R.mipmap.bar_bankwater_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "SRZM":  //"收入证明"
                    Glide.with(activity).load(R.mipmap.bar_income_proof_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "CLZM":
                    Glide.with(activity).load(R.mipmap.bar_finanacial_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "BDCQZ":  //"不动产权证"
                    Glide.with(activity).load(R.mipmap.bar_property_rights_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "GZS":  //"公证书"
                    Glide.with(activity).load(R.mipmap.bar_notarization_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "SPD":  //"审批单"
                    Glide.with(activity).load(R.mipmap.bar_approval_for_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "DKPZ":  //"贷款凭证"
                    Glide.with(activity).load(R.mipmap.bar_advances_vouchers_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "TXQZ":
                    Glide.with(activity).load(R.mipmap.bar_hexiang_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "CQQKB": //债权情况说明表
                    Glide.with(activity).load(R.mipmap.bar_property_report_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "SKPZ": //首期款凭证
                    Glide.with(activity).load(R.mipmap.bar_first_document_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "HKQR":
                    Glide.with(activity).load(R.mipmap.notice_onlineapplication_n3x)
                            .centerCrop().into(holder.iconView);
                    break;
                case "BANK_GATHER":
                    Glide.with(activity).load(R.mipmap.list_maifan)
                            .centerCrop().into(holder.iconView);
                    break;
                case "BANK_REPAY":
                    Glide.with(activity).load(R.mipmap.list_maifang)
                            .centerCrop().into(holder.iconView);
                    break;
                default:
                    Glide.with(activity).load(R.mipmap.bar_backstage_s_3x)
                            .centerCrop().into(holder.iconView);
                    break;
            }
        }

        // An approval state of "0" or "" computes status only while the order state is neither
        // "已关闭" nor "完成审批". Any other approval state takes the else branch, which applies the same
        // rules whatever the order state is.
        if (orderDetail.getApprovalState().equals("0") ||
                orderDetail.getApprovalState().equals("")) {
            if (!orderDetail.getEasyOrder().getOrderState().equals("已关闭") &&
                    !orderDetail.getEasyOrder().getOrderState().equals("完成审批")) {
                // A row counts as actionable only when cando and isCust both equal "1";
                // haveIvFinish then shows the status icon. need "1" sets ness, which later adds
                // the asterisk. finish "0" gives red "待上传" with ivIsFinish false, and any other
                // finish value gives grey "已上传". Example: cando "1", isCust "1", need "0", finish
                // "0" gives red "待上传", no asterisk, and the not-uploaded icon.
                if (docList.get(position).getCando().equals("1") && docList.get(position).getIsCust().equals("1")) {
                    docList.get(position).setHaveIvFinish(true);
                    if (docList.get(position).getNeed().equals("1")) { //0不必传  1必传
                        docList.get(position).setNess(true);
                        if (docList.get(position).getFinish().equals("0")) {
                            holder.statusView.setText("待上传");
                            docList.get(position).setIvIsFinish(false);
                            holder.statusView.setTextColor(Color.parseColor("#FF5E53")); // 红
                        } else {
                            holder.statusView.setText("已上传");
                            docList.get(position).setIvIsFinish(true);
                            holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                        }
                    } else { // 选传
                        docList.get(position).setNess(false);
                        if (docList.get(position).getFinish().equals("0")) {
                            holder.statusView.setText("待上传");
                            docList.get(position).setIvIsFinish(false);
                            holder.statusView.setTextColor(Color.parseColor("#FF5E53")); // 红
                        } else {
                            holder.statusView.setText("已上传");
                            docList.get(position).setIvIsFinish(true);
                            holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                        }
                    }
                } else {
                    // For a non-actionable row the status icon is hidden, so ivIsFinish is not
                    // updated. A finish of "0" shows grey "未上传" instead of red "待上传".
                    docList.get(position).setHaveIvFinish(false);
                    docList.get(position).setNess(false);
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.statusView.setText("未上传");
                        holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                    } else {
                        holder.statusView.setText("已上传");
                        holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                    }
                }

            } else {
                // Clearing both flags removes the asterisk and hides the status icon. No status
                // text is set in this branch.
                docList.get(position).setNess(false);
                docList.get(position).setHaveIvFinish(false);
            }
        } else {
            // Same rules and outcomes as the actionable branch above, without the order-state
            // check.
            if (docList.get(position).getCando().equals("1") && docList.get(position).getIsCust().equals("1")) {
                docList.get(position).setHaveIvFinish(true);
                if (docList.get(position).getNeed().equals("1")) { //0不必传  1必传
                    docList.get(position).setNess(true);
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.statusView.setText("待上传");
                        docList.get(position).setIvIsFinish(false);
                        holder.statusView.setTextColor(Color.parseColor("#FF5E53")); // 红
                    } else {
                        holder.statusView.setText("已上传");
                        docList.get(position).setIvIsFinish(true);
                        holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                    }
                } else { // 选传
                    docList.get(position).setNess(false);
                    if (docList.get(position).getFinish().equals("0")) {
                        holder.statusView.setText("待上传");
                        docList.get(position).setIvIsFinish(false);
                        holder.statusView.setTextColor(Color.parseColor("#FF5E53")); // 红
                    } else {
                        holder.statusView.setText("已上传");
                        docList.get(position).setIvIsFinish(true);
                        holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                    }
                }
            } else {
                docList.get(position).setHaveIvFinish(false);
                docList.get(position).setNess(false);
                if (docList.get(position).getFinish().equals("0")) {
                    holder.statusView.setText("未上传");
                    holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                } else {
                    holder.statusView.setText("已上传");
                    holder.statusView.setTextColor(Color.parseColor("#C2C2C2")); // 灰
                }
            }
        }
        // 备注内容
        holder.remarkView.setText(textOf(docList.get(position).getRemark()));

        // 名称
        if (!docList.get(position).isNess()) {
            holder.nameView.setText(textOf(docList.get(position).getDocname()));
        } else {
            TextColorUtil.setColoredText(textOf(docList.get(position).getDocname())
                    + " *", holder.nameView, "#1A1A1A");
        }

        // Both branches set the visibility explicitly because holders are recycled and may carry
        // the previous row's state.
        if (!docList.get(position).isHaveIvFinish()) {
            holder.typeIconView.setVisibility(View.GONE);
        } else {
            holder.typeIconView.setVisibility(View.VISIBLE);
            // Choosing the icon from ivIsFinish keeps it in step with the status text set above:
            // uploaded when finish was not "0".
            if (docList.get(position).isIvIsFinish()) {
                loadIcon(R.mipmap.list_uploaded_n_3x,
                        holder.typeIconView);
            } else {
                loadIcon(R.mipmap.list_nouploaded_n_3x,
                        holder.typeIconView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (docList != null) {
            return docList.size();
        }
        return 0;
    }

    private void loadIcon(@DrawableRes int iconId, ImageView iconView) {
        Glide.with(activity).load(iconId).centerCrop()
                .into(iconView);
    }

    /**
     * Null becomes "". Any other value is turned into text by string concatenation, for example
     * Integer 5 becomes "5" and "" stays "". A non-null value gives the same text in both
     * branches.
     */
    public String textOf(Object res) {
        if (res == null) return "";
        if (TextUtils.isEmpty(res + "")) {
            return "";
        } else {
            return res + "";
        }
    }

}
