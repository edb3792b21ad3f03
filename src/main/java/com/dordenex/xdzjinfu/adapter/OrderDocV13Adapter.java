/*
 * Backs a RecyclerView of document rows taken from the caller's bean list; each row is inflated
 * from item_picdata and wrapped in a DocViewHolder. All row logic runs in bindItem. It first picks
 * a thumbnail by document name, or failing that by document code, and then derives the
 * upload-status label from the approval state, the order state and the bean's cando, isCust, need
 * and finish values. Along the way it stores the flags ness, haveIvFinish and ivIsFinish on the
 * bean and reads them back to star the name and show or hide the status icon, so that order of
 * steps matters. Approval state is read from OrderDetailsV1_3 and order state from its DydOrder.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

public class OrderDocV13Adapter extends RecyclerView.Adapter<OrderDocV13Adapter.DocViewHolder> {
    /**
     * The caller's list itself, not a copy: flags set in bindItem land on these beans, and a null
     * list counts as empty in getItemCount.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;

    /**
     * Consulted on every bind for its approval state and its DydOrder's order state, so it has to
     * be non-null by the time rows bind.
     */
    private OrderDetailsV1_3 orderDetails;

    private Context context;
    /**
     * Null until setListener is called; while null, rows get no click handler.
     */
    private OnItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View v, int position);

    }

    /**
     * Keeps the arguments exactly as passed, without null checks.
     */
    public OrderDocV13Adapter(Context context, OrderDetailsV1_3 orderDetails,ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
        this.context = context;
        this.orderDetails = orderDetails;
        this.dataList = dataList;
    }


    /**
     * attachToRoot is false because the RecyclerView attaches the view itself; viewType is
     * ignored, so all rows share this layout.
     */
    public DocViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picdata, parent, false);
        DocViewHolder holder = new DocViewHolder(view);
        return holder;
    }

    public void bindItem(DocViewHolder holder, int position){
        // A handler is attached only when a listener exists at bind time; on click it uses the
        // current listener field and the position captured when bound.
        if (listener != null)
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick2(v, position);
                }
            });
        // The three names listed here choose the thumbnail by name and override the doccode; all
        // other rows use the doccode chain. toSafeString keeps equals off a null name by mapping
        // it to an empty string.
        if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告") || toSafeString(dataList.get(position).getDocname()).equals("合同资料") || toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
            if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告")) {
                Glide.with(context).load(R.mipmap.bar_appraisal_report_s_3x).centerCrop().into(holder.ivImage);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("合同资料")) {
                Glide.with(context).load(R.mipmap.bar_contract_s_3x).centerCrop().into(holder.ivImage);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
                Glide.with(context).load(R.mipmap.bar_other_s_3x).centerCrop().into(holder.ivImage);
            }
        }else {
            // Exact, case-sensitive code match. A null code becomes an empty string and ends in
            // the bar_backstage_s_3x fallback, as does any code not listed. Example: "HKB" loads
            // bar_household_s_3x, while "hkb" gets the fallback.
            if (toSafeString(dataList.get(position).getDoccode()).equals("HKB")) {
                Glide.with(context).load(R.mipmap.bar_household_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("HYZK")) {
                Glide.with(context).load(R.mipmap.bar_marital_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("YHLS")) {
                Glide.with(context).load(R.mipmap.bar_bankwater_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("SRZM")) {
                Glide.with(context).load(R.mipmap.bar_income_proof_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("CLZM")) {
                Glide.with(context).load(R.mipmap.bar_finanacial_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("BDCQZ")) {
                Glide.with(context).load(R.mipmap.bar_property_rights_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("GZS")) {
                Glide.with(context).load(R.mipmap.bar_notarization_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("SPD")) {
                Glide.with(context).load(R.mipmap.bar_approval_for_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("DKPZ")) {
                Glide.with(context).load(R.mipmap.bar_advances_vouchers_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("TXQZ")) {
                Glide.with(context).load(R.mipmap.bar_hexiang_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("CQQKB")) {
                Glide.with(context).load(R.mipmap.bar_property_report_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("SKPZ")) {
                Glide.with(context).load(R.mipmap.bar_first_document_s_3x).centerCrop().into(holder.ivImage);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("HKQR")) {
                Glide.with(context).load(R.mipmap.notice_onlineapplication_n3x).centerCrop().into(holder.ivImage);
            }
            else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_GATHER")) {
                Glide.with(context).load(R.mipmap.list_maifan).centerCrop().into(holder.ivImage);
            }
            else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_REPAY")) {
                Glide.with(context).load(R.mipmap.list_maifang).centerCrop().into(holder.ivImage);
            }

            else {
                Glide.with(context).load(R.mipmap.bar_backstage_s_3x).centerCrop().into(holder.ivImage);
            }
        }


        // An approval state of "0" or empty means the order state is checked first; any other
        // value goes straight to the per-document rules. The getters used with equals in this
        // block must not return null.
        if (orderDetails.getApprovalState().equals("0")||orderDetails.getApprovalState().equals("")) {
            // In either of these order states the row loses its star and status icon, and
            // tvUploadStatus is not written in this branch.
            if (orderDetails.getDydOrder().getOrderState().equals("已关闭") || orderDetails.getDydOrder()
                    .getOrderState().equals("完成审批")) {

                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
            } else {
                // The status icon needs both cando and isCust equal to "1"; need then only sets
                // the star, and finish picks label, colour and icon. Example: cando "1", isCust
                // "1", need "0", finish "1" gives ness false, haveIvFinish true and ivIsFinish
                // true, so the row shows "已上传" in #C2C2C2, no star and the uploaded icon.
                if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust()
                        .equals("1")) {
                    dataList.get(position).setHaveIvFinish(true);
                    if (dataList.get(position).getNeed().equals("1")) {
                        dataList.get(position).setNess(true);
                        // Only "0" means not uploaded; every other finish value is treated as
                        // uploaded.
                        if (dataList.get(position).getFinish().equals("0")) {
                            holder.tvUploadStatus.setText("待上传");
                            dataList.get(position).setIvIsFinish(false);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.tvUploadStatus.setText("已上传");
                            dataList.get(position).setIvIsFinish(true);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    } else {
                        dataList.get(position).setNess(false);
                        if (dataList.get(position).getFinish().equals("0")) {
                            holder.tvUploadStatus.setText("待上传");
                            dataList.get(position).setIvIsFinish(false);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.tvUploadStatus.setText("已上传");
                            dataList.get(position).setIvIsFinish(true);
                            holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    }
                } else {
                    // For these rows the label is always grey and the icon hidden, so ivIsFinish
                    // is not updated.
                    dataList.get(position).setHaveIvFinish(false);
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("未上传");
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            }
        } else {
            // Applies the same per-document rules as the open-order branch, without looking at the
            // order state.
            if (dataList.get(position).getCando().equals("1") && dataList.get(position).getIsCust()
                    .equals("1")) {
                dataList.get(position).setHaveIvFinish(true);
                if (dataList.get(position).getNeed().equals("1")) {
                    dataList.get(position).setNess(true);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                        dataList.get(position).setIvIsFinish(true);
                    }
                } else {
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.tvUploadStatus.setText("待上传");
                        dataList.get(position).setIvIsFinish(false);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.tvUploadStatus.setText("已上传");
                        dataList.get(position).setIvIsFinish(true);
                        holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            } else {
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
                if (dataList.get(position).getFinish().equals("0")) {
                    holder.tvUploadStatus.setText("未上传");
                    holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.tvUploadStatus.setText("已上传");
                    holder.tvUploadStatus.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }
        }


        // Everything below reads the flags set above, so it has to run after the status logic.
        holder.tvRemark.setText(toSafeString(dataList.get(position).getRemark()));
        if (dataList.get(position).isNess()) {
            // Example: a required row named X is shown as "X *", styled through TextColorUtil.setColoredText with
            // #1A1A1A.
            TextColorUtil.setColoredText(toSafeString(dataList.get(position).getDocname()) + " *", holder.tvName,"#1A1A1A");
        } else {
            holder.tvName.setText(toSafeString(dataList.get(position).getDocname()));
        }

        // Visibility follows haveIvFinish, and the icon image follows ivIsFinish; GONE frees the
        // icon's space in the row.
        if (dataList.get(position).isHaveIvFinish()) {
            holder.ivType.setVisibility(View.VISIBLE);
            if (dataList.get(position).isIvIsFinish()) {
                loadIcon(R.mipmap.list_uploaded_n_3x,  holder.ivType);
            } else {
                loadIcon(R.mipmap.list_nouploaded_n_3x,  holder.ivType);
            }
        } else {
            holder.ivType.setVisibility(View.GONE);
        }
    }

    /**
     * Rows bound without a listener get a click handler only after rebinding; existing handlers
     * pick up the new value of this field on their next click.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        // Kept as a thin wrapper so the per-row logic lives in bindItem.
        bindItem(holder,position);
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * 加载图片
     */
    private void loadIcon(@DrawableRes int resId, ImageView imageView) {
        // centerCrop scales the icon to fill the ImageView and crops the overflow, matching the
        // thumbnail loads.
        Glide.with(context).load(resId).centerCrop().into(imageView);
    }

    /**
     * null is handled first because null + "" would produce the text "null". Any other object
     * yields its string form, or "" when that is empty. Example: null gives "" and the Long 12
     * gives "12".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(obj + "")) {
                return "";
            } else {
                return obj + "";
            }
        }
    }

    /**
     * Caches each child view found by id at creation, so bindItem does no lookups when rows are
     * recycled.
     */
    class DocViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivType;
        TextView tvName;
        TextView tvNameType;
        TextView tvRemark;
        TextView tvUploadStatus;
        LinearLayout llContainer;
        View divider;
        LinearLayout llItem;

        public DocViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_img);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNameType = (TextView) itemView.findViewById(R.id.tv_nametype);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            // The status label is the view with id tv_type; the icon ivType is the separate view
            // iv_type.
            tvUploadStatus = (TextView) itemView.findViewById(R.id.tv_type);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            divider =  itemView.findViewById(R.id.view);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
