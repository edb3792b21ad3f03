/*
 * RecyclerView adapter that lists an order's customers, one row each with a role badge, name and
 * ID number. It reads its rows from orderDetails at bind time and takes no list of its own. The
 * last row also hosts "add customer" entries. Which of them show depends on the roles already
 * present, on each lead customer's beMarrage value and on the activity's orderFlag. Tapping a row
 * copies its bean into a CustBean through Gson and opens the modify screen. Tapping an add entry
 * goes through onClick and openCreateCustomer with a role code. The up/down arrows forward to the
 * optional OnItemClickListener.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.CustBean;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BizCustomerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used for inflation, for its orderFlag and prdType fields, and to launch screens through
     * openActivityWithData.
     */
    private CreditStaffActivity activity;
    /**
     * Re-read from orderDetails on every bind instead of being kept from construction.
     */
    private ArrayList<OrderDetailsV1_2.BizCustomersBean> bizCustomers;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * The single source of rows; getItemCount and bindHolder both read its customer list, so this
     * must be non-null before the list lays out.
     */
    private OrderDetailsV1_2 orderDetails;

    private ArrayList<OrderDetailsV1_2.RedeemOrderStatesBean> redeemOrderStates;
    /**
     * Optional; while it is null, taps on the arrows do nothing.
     */
    private OnItemClickListener listener = null;
    private String orderId;

    /**
     * No customer list is passed in; rows come from orderDetails each time they are bound or
     * counted.
     */
    public BizCustomerAdapter(CreditStaffActivity activity, String orderId, OrderDetailsV1_2 orderDetails) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BizCustomerViewHolder) holder, position);
    }

    /**
     * Attaches to parent only for layout params; RecyclerView attaches the view itself. viewType
     * is ignored, so every row uses item_v1_1basedata.
     */
    public BizCustomerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);
        return new BizCustomerViewHolder(view);
    }

    /**
     * Holders are recycled, so every optional entry and both arrows are first reset to GONE. Later
     * steps only switch on what this row needs; without the reset, a reused holder would keep
     * entries shown for an earlier row.
     */
    public void bindHolder(BizCustomerViewHolder holder, int position) {
        holder.llGuarantor.setVisibility(View.GONE);
        holder.llGuarantorPeiou.setVisibility(View.GONE);
        holder.llWait.setVisibility(View.GONE);
        holder.llGongyou.setVisibility(View.GONE);
        holder.llBuyFang.setVisibility(View.GONE);
        holder.llBuyFangPeiou.setVisibility(View.GONE);
        holder.llBuy.setVisibility(View.GONE);
        holder.llBuyPeiou.setVisibility(View.GONE);
        holder.ivDown.setVisibility(View.GONE);
        holder.ivUp.setVisibility(View.GONE);
        bizCustomers = orderDetails.getBizCustomers();
        redeemOrderStates = orderDetails.getRedeemOrderStates();

        // Arrow visibility comes from flags stored on each bean; this adapter does not work them
        // out.
        if (bizCustomers.get(position).isShowDown()) {
            holder.ivDown.setVisibility(View.VISIBLE);
        }
        if (bizCustomers.get(position).isShowUp()) {
            holder.ivUp.setVisibility(View.VISIBLE);
        }
        // The lambdas capture the position at bind time, so after rows are reordered they must be
        // rebound or the arrows report old indices.
        holder.ivDown.setOnClickListener(view -> onDownClick(position, view));
        holder.ivUp.setOnClickListener(view -> onUpClick(position, view));

        // Only the last row carries add entries and click listeners. It starts with
        // borrower-spouse (llWait) and buyer (llBuy) shown and buyer-spouse hidden, and the scan
        // below adjusts them from the customers present.
        if (position == bizCustomers.size() - 1) {
            holder.llWait.setOnClickListener(this);
            holder.llBuy.setVisibility(View.VISIBLE);
            holder.llWait.setVisibility(View.VISIBLE);
            holder.llBuyPeiou.setVisibility(View.GONE);
            holder.llBuyPeiou.setOnClickListener(this);
            holder.llBuy.setOnClickListener(this);
            holder.llBuyFangPeiou.setOnClickListener(this);
            // Visits every customer. The inner j loops scan the whole list, so the result does not
            // depend on row order. Example with rows [1 beMarrage 2, 9 beMarrage 2]: i=1 hides
            // llBuy and shows llBuyPeiou because no 10 exists; i=0 keeps llWait because no 2
            // exists; with orderFlag 1 the row offers borrower spouse and buyer spouse.
            for (int i = position; i >= 0; i--) {
                if (bizCustomers.get(i).getReleation().equals("1")) {//贷款人
                    // Only beMarrage 2 counts as married; any other value hides the spouse entry
                    // outright.
                    if (bizCustomers.get(i).getBeMarrage() != 2) {//无配偶,添加按钮隐藏
                        holder.llWait.setVisibility(View.GONE);
                    } else {
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("2")) {
                                holder.llWait.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // A seller hides llBuyFang, which is already GONE from the reset. The
                // seller-spouse entry shows only when the seller is married and no role 8 exists
                // anywhere in the list.
                if (bizCustomers.get(i).getReleation().equals("7")) {//卖方
                    holder.llBuyFang.setVisibility(View.GONE);
                    if (bizCustomers.get(i).getBeMarrage() != 2) {//无配偶,添加按钮隐藏
                        holder.llBuyFangPeiou.setVisibility(View.GONE);
                    } else {
                        holder.llBuyFangPeiou.setVisibility(View.VISIBLE);
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("8")) {
                                holder.llBuyFangPeiou.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (bizCustomers.get(i).getReleation().equals("4")) {//共有人
                    holder.llGongyou.setVisibility(View.GONE);
                } else if (bizCustomers.get(i).getReleation().equals("2")) {//贷款人配偶
                    holder.llWait.setVisibility(View.GONE);
                } else if (bizCustomers.get(i).getReleation().equals("8")) {//卖方配偶
                    holder.llBuyFangPeiou.setVisibility(View.GONE);
                }
                // A separate if rather than part of the else-if chain, so buyers are checked on
                // their own. For an unmarried buyer, llBuyPeiou stays at the GONE set before the
                // loop.
                if (bizCustomers.get(i).getReleation().equals("9")) {//买方
                    holder.llBuy.setVisibility(View.GONE);
                    if (bizCustomers.get(i).getBeMarrage() == 2) {//已婚,未添加配偶时显示添加按钮
                        holder.llBuyPeiou.setVisibility(View.VISIBLE);
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("10")) {
                                holder.llBuyPeiou.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // Any orderFlag other than 1 hides the entries listed here. llBuy is not among them and
            // keeps the state set above.
            if (this.activity.orderFlag != 1) {
                if (holder.llGongyou.getVisibility() == View.VISIBLE) {
                    holder.llGongyou.setVisibility(View.GONE);
                }
                if (holder.llBuyFang.getVisibility() == View.VISIBLE) {
                    holder.llBuyFang.setVisibility(View.GONE);
                }
                if (holder.llBuyFangPeiou.getVisibility() == View.VISIBLE) {
                    holder.llBuyFangPeiou.setVisibility(View.GONE);
                }
                if (holder.llWait.getVisibility() == View.VISIBLE) {
                    holder.llWait.setVisibility(View.GONE);
                }
                if (holder.llBuyPeiou.getVisibility() == View.VISIBLE) {
                    holder.llBuyPeiou.setVisibility(View.GONE);
                }
            }

        }

        // Maps the role code to a label and badge. A code not listed here leaves tvIsRole with
        // whatever text and background the recycled holder last had.
        if (bizCustomers.get(position).getReleation().equals("1")) {
            holder.tvIsRole.setText("贷款人");
            holder.tvIsRole.setBackgroundResource(R.drawable.orangeshape);
        } else if (bizCustomers.get(position).getReleation().equals("2")) {
            holder.tvIsRole.setText("贷款人配偶");
            holder.tvIsRole.setBackgroundResource(R.drawable.redshape);
        } else if (bizCustomers.get(position).getReleation().equals("4")) {
            holder.tvIsRole.setText("共有人");
            holder.tvIsRole.setBackgroundResource(R.drawable.greenshape);
        } else if (bizCustomers.get(position).getReleation().equals("7")) {
            holder.tvIsRole.setText("卖方");
            holder.tvIsRole.setBackgroundResource(R.drawable.blueshape);
        } else if (bizCustomers.get(position).getReleation().equals("8")) {
            holder.tvIsRole.setText("卖方配偶");
            holder.tvIsRole.setBackgroundResource(R.drawable.redshape);
        } else if (bizCustomers.get(position).getReleation().equals("9")) {
            holder.tvIsRole.setText("买方");
            holder.tvIsRole.setBackgroundResource(R.drawable.orangeshape);
        } else if (bizCustomers.get(position).getReleation().equals("10")) {
            holder.tvIsRole.setText("买方配偶");
            holder.tvIsRole.setBackgroundResource(R.drawable.redshape);
        }

        // Both null and empty values show as empty text.
        holder.tvIsName.setText(emptyIfNull(bizCustomers.get(position).getName()));
        holder.tvIdNum.setText(emptyIfNull(bizCustomers.get(position).getIdentityNo()));
        // A non-empty createDate must parse as a decimal long, or Long.parseLong throws
        // NumberFormatException during binding.
        Date createDate = TextUtils.isEmpty(bizCustomers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(bizCustomers.get(position).getCreateDate()));

        // A final local so the anonymous listener keeps this row's bean; a tap acts on the bean
        // bound here, whatever later sits at the position.
        OrderDetailsV1_2.BizCustomersBean bizCustomer = bizCustomers.get(position);
        holder.llIs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // A JSON round trip converts the bean to CustBean by matching field names; fields
                // with no counterpart are dropped or left at defaults.
                map.put("custInfoBean", new Gson().fromJson(new Gson().toJson(bizCustomer), CustBean.class));
                // The modify screen also receives the order's redeem order, the row's role code
                // and the activity's current prdType.
                map.put("redeemOrder", orderDetails.getRedeemOrder());
                map.put("orderId", orderId);
                map.put("role", bizCustomer.getReleation());
                map.put("prdType", activity.prdType);
                activity.openActivityWithData(ModifiyCusInfoActivity.class, map);
            }
        });
        holder.itemView.setTag(position);

    }

    /**
     * Both arrows report through onItemClick2; only the view passed in tells them apart.
     */
    private void onDownClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick2(view, position);
        }
    }

    private void onUpClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick2(view, position);
        }

    }

    /**
     * A null customer list counts as zero rows, so bindHolder is never reached with a null list.
     */
    @Override
    public int getItemCount() {
        if (orderDetails.getBizCustomers() != null) {
            return orderDetails.getBizCustomers().size();
        }
        return 0;
    }

    /**
     * Opens the create screen for one role. prdType is the fixed literal "1080" here, while the
     * row-tap path passes activity.prdType, and orderFlag is always 1. The agency and dataSrc
     * fields go as empty strings.
     */
    private void openCreateCustomer(String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("prdType", "1080");
        map.put("role", role);
        map.put("orderId", orderId);
        map.put("agencyId", "");
        map.put("agencyContact", "");
        map.put("agencyContactPhone", "");
        map.put("dataSrc", "");
        map.put("orderFlag", 1);
        activity.openActivityWithData(CreateCusInfoActivity.class, map);
    }

    /**
     * Maps the tapped entry's view id to the role code to create; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wait:
                openCreateCustomer("2");
                break;
            case R.id.ll_mai:
                openCreateCustomer("9");
                break;
            case R.id.ll_maipeiou:
                openCreateCustomer("10");
                break;
            case R.id.ll_gongyou:
                openCreateCustomer("4");
                break;
            case R.id.ll_maifang:
                openCreateCustomer("7");
                break;
            case R.id.ll_maifangpeiou:
                openCreateCustomer("8");
                break;
        }
    }


    /**
     * Returns "" for null or empty input and returns the string unchanged otherwise.
     */
    public String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Looks each view up once by id from item_v1_1basedata, the same layout DydCustomerAdapter
     * inflates, so both holders hold the same set of views.
     */
    class BizCustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlaceholder;
        LinearLayout llWait;
        LinearLayout llBuy;
        LinearLayout llBuyPeiou;
        TextView tvIsName;
        TextView tvIdNum;
        ConstraintLayout llIs;
        TextView tvIsRole;
        TextView tvIsType;
        TextView tvNoNum;
        LinearLayout llGongyou;
        TextView tvGongyou;
        LinearLayout llBuyFang;
        TextView tvBuyFang;
        LinearLayout llBuyFangPeiou;
        TextView tvBuyFangPeiou;
        LinearLayout llGuarantor;
        TextView tvGuarantor;
        LinearLayout llGuarantorPeiou;
        TextView tvGuarantorPeiou;
        ImageView ivDown;
        ImageView ivUp;

        public BizCustomerViewHolder(View itemView) {
            super(itemView);
            llWait = (LinearLayout) itemView.findViewById(R.id.ll_wait);
            llBuy = (LinearLayout) itemView.findViewById(R.id.ll_mai);
            llBuyPeiou = (LinearLayout) itemView.findViewById(R.id.ll_maipeiou);
            tvIsName = (TextView) itemView.findViewById(R.id.tv_isname);
            tvIdNum = (TextView) itemView.findViewById(R.id.tv_isnum);
            llIs = (ConstraintLayout) itemView.findViewById(R.id.ll_is);
            tvIsRole = (TextView) itemView.findViewById(R.id.tv_is1);
            tvIsType = (TextView) itemView.findViewById(R.id.tv_istype);
            tvNoNum = (TextView) itemView.findViewById(R.id.tv_nonum);
            llGongyou = (LinearLayout) itemView.findViewById(R.id.ll_gongyou);
            tvGongyou = (TextView) itemView.findViewById(R.id.tv_gongyou);
            llBuyFang = (LinearLayout) itemView.findViewById(R.id.ll_maifang);
            tvBuyFang = (TextView) itemView.findViewById(R.id.tv_maifang);
            llBuyFangPeiou = (LinearLayout) itemView.findViewById(R.id.ll_maifangpeiou);
            tvBuyFangPeiou = (TextView) itemView.findViewById(R.id.tv_maifangpeiou);
            llGuarantor = (LinearLayout) itemView.findViewById(R.id.ll_danbaoren);
            tvGuarantor = (TextView) itemView.findViewById(R.id.tv_danbaoren);
            llGuarantorPeiou = (LinearLayout) itemView.findViewById(R.id.ll_danbaorenpeiou);
            tvGuarantorPeiou = (TextView) itemView.findViewById(R.id.tv_danbaorenpeiou);
            ivDown = (ImageView) itemView.findViewById(R.id.iv_down);
            ivUp = (ImageView) itemView.findViewById(R.id.iv_top);
        }
    }

}
