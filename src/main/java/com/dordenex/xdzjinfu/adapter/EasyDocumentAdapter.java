/*
 * Shows one row per document bean in a RecyclerView, each built from the item_picdata layout. To
 * bind a row, the adapter first picks a thumbnail from the document name, or from its code when
 * the name matches none of three names. It then uses the order details' approval state, the easy
 * order's state and the bean's cando, isCust, need and finish values to set the status text and
 * its colour. These choices are written back onto the bean as the ness, haveIvFinish and
 * ivIsFinish flags, and the last step of bindItem reads those flags to add an asterisk to the name
 * and to show or hide the upload icon.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.util.TextColorUtil;

import java.util.ArrayList;

public class EasyDocumentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read on every bind: getApprovalState() and getEasyOrder().getOrderState() are compared with
     * equals directly, so both must be non-null before the first row is bound.
     */
    private OrderDetailsV1_10 details;
    /**
     * Held by reference, so the flag setters called in bindItem change the caller's beans in
     * place; a null list shows zero rows.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;
    /**
     * Receives row clicks; it is attached only to rows bound after setListener has been called.
     */
    private OnItemClickListener listener;

    public EasyDocumentAdapter(Context context, OrderDetailsV1_10 details, ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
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
        // viewType is passed through, but createItemHolder always inflates the same layout, so
        // every row has one shape.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemHolder instances.
        bindItem((ItemHolder) holder, position);
    }


    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is given only so
        // the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_picdata, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Binds row position in three steps that must stay in this order: the thumbnail, then the
     * status text plus the flags written onto the bean, then the name and icon, which read those
     * flags.
     */
    public void bindItem(final ItemHolder holder, final int position) {
        // The position captured here is the one at bind time and is what onItemClick2 receives;
        // with no listener, no handler is installed.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick2(view, position);
                }
            });
        }

        // toSafeString turns a null name into "", so these equals calls cannot throw; these three
        // names take their thumbnail from the name, whatever their code is.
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
            // Any other name is matched by doccode, e.g. a bean with code "SPD" gets
            // bar_approval_for_s_3x.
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
                // Unknown, empty or null codes all end here and get bar_backstage_s_3x.
                Glide.with(context).load(R.mipmap.bar_backstage_s_3x).centerCrop().into(holder.thumbnail);
            }
        }

        //审批状态
        if (details.getApprovalState().equals("0")
                || details.getApprovalState().equals("")) {

            // Approval state "0" or empty: an order that is 已关闭 (closed) or 完成审批 (approval
            // completed) clears the asterisk and hides the icon, and statusText is not set in this
            // case.
            if (details.getEasyOrder().getOrderState().equals("已关闭") || details.getEasyOrder().getOrderState().equals("完成审批")) {
                dataList.get(position).setNess(false);
                dataList.get(position).setHaveIvFinish(false);
            } else {
                // Open order with cando and isCust both "1": the icon is shown and need decides
                // the asterisk. For example, need "1" and finish "0" give ness true and ivIsFinish
                // false, the red text 待上传 (pending upload), the name "X *" and the list_nouploaded
                // icon.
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
                        // The document is not required, so there is no asterisk, but the text and
                        // icon still follow finish, so an optional document can still show red
                        // 待上传.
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
                    // The row cannot be uploaded here, so the icon is hidden and the text is
                    // always grey: 未上传 (not uploaded) when finish is "0", and 已上传 (uploaded) for
                    // any other finish value.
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
            // Any other approval state skips the order-state check, so rows get the same
            // cando/isCust/need/finish handling even when the order is closed.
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
                // ivIsFinish is not written here; it is never read while haveIvFinish is false.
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


        // A null remark is shown as empty text.
        holder.remarkText.setText(toSafeString(dataList.get(position).getRemark()));
        // Relies on the flags set above: ness true appends " *" to the name and hands it to
        // TextColorUtil.setColoredText with colour #1A1A1A.
        if (!dataList.get(position).isNess()) {
            holder.nameText.setText(toSafeString(dataList.get(position).getDocname()));
        } else {
            TextColorUtil.setColoredText(toSafeString(dataList.get(position).getDocname()) + " *", holder.nameText, "#1A1A1A");
        }
        // GONE removes the icon from layout so it takes no space; when the icon is visible,
        // ivIsFinish picks the uploaded or not-uploaded image.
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
     * Affects only later binds; rows already on screen keep their earlier click behaviour until
     * they are bound again.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflation, so repeated binds of a recycled row skip
     * findViewById.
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
            // The icon comes from iv_type and the status text from tv_type; these are two
            // different ids.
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
     * Loads a drawable resource id through Glide with the adapter's context, centre-cropped into
     * the given view.
     */
    private void loadIcon(@DrawableRes int resId, ImageView icon) {
        Glide.with(context).load(Integer.valueOf(resId)).centerCrop().into(icon);
    }

    /**
     * Returns "" for null, otherwise the value's string form made by concatenation, e.g. the
     * Integer 12 becomes "12" and an empty string stays "".
     */
    public String toSafeString(Object value) {
        if (value == null) return "";
        String valueStr = value + "";
        if (TextUtils.isEmpty(valueStr)) return "";
        return value + "";
    }


}
