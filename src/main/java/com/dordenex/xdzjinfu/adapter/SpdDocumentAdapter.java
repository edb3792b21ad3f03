/*
 * Fills a RecyclerView with one row per document bean, each built from the item_picdata layout.
 * bindItem chooses a thumbnail by document name, or by doccode when the name matches none of three
 * names. It then reads the details' approval state, the spd order's state and the bean's cando,
 * isCust, need and finish fields to set the status label and its colour. The results are stored on
 * the bean as the ness, haveIvFinish and ivIsFinish flags, and the final part of bindItem reads
 * them to decorate the name and to show or hide the upload icon.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

public class SpdDocumentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must hold non-null approval and spd-order states before binding, because equals is called on
     * them directly each time a row is bound.
     */
    private OrderDetailsV1_1 details;
    /**
     * The same list object the caller holds, so flag writes made during binding change those
     * beans; null is treated as an empty list.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;
    /**
     * Row click target; rows bound before setListener runs get no handler from it.
     */
    private OnItemClickListener listener;

    public SpdDocumentAdapter(Context context, OrderDetailsV1_1 details, ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
        this.context = context;
        this.details = details;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType has no effect on the holder built.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast, since onCreateViewHolder here only returns ItemHolder.
        bindItem((ItemHolder) holder, position);
    }


    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_picdata, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Runs in order: thumbnail, then the status branch that sets the label and writes the three
     * flags, then the name and icon that read them; moving the last part above the status branch
     * would show the flags from the previous bind.
     */
    public void bindItem(final ItemHolder holder, final int position) {
        // Captures position at bind time and reports it through onItemClick2; no handler is set
        // while the listener is null.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick2(view, position);
                }
            });
        }

        // Null names become "" via toSafeString; these three names choose their thumbnail by name
        // before any code is checked.
        if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告")
                || toSafeString(dataList.get(position).getDocname()).equals("合同资料")
                || toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
            if (toSafeString(dataList.get(position).getDocname()).equals("预评估报告")) {
                Glide.with(context).load(R.mipmap.bar_appraisal_report_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("合同资料")) {
                Glide.with(context).load(R.mipmap.bar_contract_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDocname()).equals("其他资料")) {
                Glide.with(context).load(R.mipmap.bar_other_s_3x).centerCrop().into(holder.thumbnail);
            }
        } else {
            // Names outside those three are mapped by doccode, e.g. code "GZS" loads
            // bar_notarization_s_3x.
            if (toSafeString(dataList.get(position).getDoccode()).equals("HKB")) {
                Glide.with(context).load(R.mipmap.bar_household_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("HYZK")) {
                Glide.with(context).load(R.mipmap.bar_marital_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("YHLS")) {
                Glide.with(context).load(R.mipmap.bar_bankwater_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SRZM")) {
                Glide.with(context).load(R.mipmap.bar_income_proof_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("CLZM")) {
                Glide.with(context).load(R.mipmap.bar_finanacial_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BDCQZ")) {
                Glide.with(context).load(R.mipmap.bar_property_rights_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("GZS")) {
                Glide.with(context).load(R.mipmap.bar_notarization_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SPD")) {
                Glide.with(context).load(R.mipmap.bar_approval_for_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("DKPZ")) {
                Glide.with(context).load(R.mipmap.bar_advances_vouchers_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("TXQZ")) {
                Glide.with(context).load(R.mipmap.bar_hexiang_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("CQQKB")) {
                Glide.with(context).load(R.mipmap.bar_property_report_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SKPZ")) {
                Glide.with(context).load(R.mipmap.bar_first_document_s_3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("HKQR")) {
                Glide.with(context).load(R.mipmap.notice_onlineapplication_n3x).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_GATHER")) {
                Glide.with(context).load(R.mipmap.list_maifan).centerCrop().into(holder.thumbnail);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_REPAY")) {
                Glide.with(context).load(R.mipmap.list_maifang).centerCrop().into(holder.thumbnail);
            } else {
                // Codes not listed above, including empty and null ones, fall back to
                // bar_backstage_s_3x.
                Glide.with(context).load(R.mipmap.bar_backstage_s_3x).centerCrop().into(holder.thumbnail);
            }
        }

        //审批状态
        if (details.getApprovalState().equals("0")
                || details.getApprovalState().equals("")) {

            // When the approval state is "0" or "", an order that is 已关闭 (closed) or 完成审批
            // (approval completed) gets no asterisk and no icon, and its status label is not set
            // in this case.
            if (details.getSpdOrder().getOrderState().equals("已关闭") || details.getSpdOrder().getOrderState().equals("完成审批")) {
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
            } else {
                // Only when both cando and isCust are "1" is the icon shown. For example, need "0"
                // and finish "1" give ness false and ivIsFinish true, the grey label 已上传
                // (uploaded), the plain name and the list_uploaded icon.
                if (dataList.get(position).getCando().equals("1")
                        && dataList.get(position).getIsCust().equals("1")) {
                    dataList.get(position).setHaveIvFinish(true);
                    if (dataList.get(position).getNeed().equals("1")) {
                        dataList.get(position).setNess(true);
                        if (dataList.get(position).getFinish().equals("0")) {
                            holder.statusText.setText("待上传");
                            //1是已上传，0是未上传
                            dataList.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.statusText.setText("已上传");
                            //1是已上传，0是未上传
                            dataList.get(position).setIvIsFinish(true);
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    } else {
                        // When need is not "1" there is no asterisk, though the label still turns
                        // red 待上传 (pending upload) when finish is "0".
                        dataList.get(position).setNess(false);
                        if (dataList.get(position).getFinish().equals("0")) {
                            holder.statusText.setText("待上传");
                            //1是已上传，0是未上传
                            dataList.get(position).setIvIsFinish(false);
                            holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                        } else {
                            holder.statusText.setText("已上传");
                            //1是已上传，0是未上传
                            dataList.get(position).setIvIsFinish(true);
                            holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        }
                    }
                } else {
                    // For rows this user cannot act on, the icon is hidden and the label is always
                    // grey: 未上传 (not uploaded) for finish "0", otherwise 已上传.
                    dataList.get(position).setHaveIvFinish(false);
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.statusText.setText("未上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    } else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            }

        } else {
            // For any approval state other than "0" or "", the order state is not consulted, so
            // the cando/isCust/need/finish rules apply even to closed orders.
            if (dataList.get(position).getCando().equals("1")
                    && dataList.get(position).getIsCust().equals("1")) {
                dataList.get(position).setHaveIvFinish(true);
                if (dataList.get(position).getNeed().equals("1")) {
                    dataList.get(position).setNess(true);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.statusText.setText("待上传");
                        //1是已上传，0是未上传
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                        //1是已上传，0是未上传
                        dataList.get(position).setIvIsFinish(true);
                    }
                } else {
                    dataList.get(position).setNess(false);
                    if (dataList.get(position).getFinish().equals("0")) {
                        holder.statusText.setText("待上传");
                        //1是已上传，0是未上传
                        dataList.get(position).setIvIsFinish(false);
                        holder.statusText.setTextColor(Color.parseColor("#FF5E53"));
                    } else {
                        holder.statusText.setText("已上传");
                        //1是已上传，0是未上传
                        dataList.get(position).setIvIsFinish(true);
                        holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                    }
                }
            } else {
                // ivIsFinish stays unchanged here, which is harmless because the icon code reads
                // it only when haveIvFinish is true.
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
                if (dataList.get(position).getFinish().equals("0")) {
                    holder.statusText.setText("未上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                } else {
                    holder.statusText.setText("已上传");
                    holder.statusText.setTextColor(Color.parseColor("#C2C2C2"));
                }
            }

        }


        // Shows the remark, with null turned into empty text.
        holder.remarkText.setText(toSafeString(dataList.get(position).getRemark()));
        // A required document, where ness is true, gets " *" appended and is passed to
        // TextColorUtil.setColoredText with #1A1A1A; otherwise the name is set as plain text.
        if (!dataList.get(position).isNess()) {
            holder.nameText.setText(toSafeString(dataList.get(position).getDocname()));
        } else {
            TextColorUtil.setColoredText(toSafeString(dataList.get(position).getDocname()) + " *", holder.nameText, "#1A1A1A");
        }
        // When haveIvFinish is false the icon is set to GONE and its space collapses; otherwise
        // ivIsFinish chooses between the uploaded and not-uploaded image.
        if (!dataList.get(position).isHaveIvFinish()) {
            holder.statusIcon.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (dataList.get(position).isIvIsFinish()) {
                loadIcon(R.mipmap.list_uploaded_n_3x, holder.statusIcon);
            } else {
                loadIcon(R.mipmap.list_nouploaded_n_3x, holder.statusIcon);
            }
        }
    }

    /**
     * The new listener reaches rows only when they are next bound.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding can reuse them.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView statusIcon;
        TextView nameText;
        TextView typeNameText;
        TextView remarkText;
        TextView statusText;
        LinearLayout container;
        View divider;
        LinearLayout itemLayout;

        public ItemHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_img);
            // The icon comes from iv_type and the status label from tv_type; these are two
            // separate ids.
            statusIcon = (ImageView) view.findViewById(R.id.iv_type);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            typeNameText = (TextView) view.findViewById(R.id.tv_nametype);
            remarkText = (TextView) view.findViewById(R.id.tv_remark);
            statusText = (TextView) view.findViewById(R.id.tv_type);
            container = (LinearLayout) view.findViewById(R.id.ll_outside);
            divider = view.findViewById(R.id.view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Glide loads the drawable resource id with the adapter's context and centre-crops it into the
     * view.
     */
    private void loadIcon(@DrawableRes int resId, ImageView icon) {
        Glide.with(context).load(resId).centerCrop().into(icon);
    }

    /**
     * null gives "", anything else gives its string form made by concatenation, e.g. a Long 7
     * gives "7".
     */
    public String toSafeString(Object value) {
        if (value == null) return "";
        String valueStr = value + "";
        if (TextUtils.isEmpty(valueStr)) return "";
        return value + "";
    }

    /**
     * A callback taking the clicked view and its adapter position.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }
}
