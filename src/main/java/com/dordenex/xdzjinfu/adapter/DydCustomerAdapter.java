/*
 * Customer-list adapter for an order of type OrderDetailsV1_3, built like BizCustomerAdapter but
 * with guarantor roles in place of the buyer and seller add entries. Each bind reads the customer
 * list from orderDetails and fills in the badge, name and ID number. On the last row it decides
 * whether to offer borrower-spouse, guarantor and guarantor-spouse entries. Row taps open the
 * modify screen with the order's dydOrder. Add entries open the create screen with prdType "1084",
 * and arrow taps go to the optional listener.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DydCustomerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Supplies the inflater context, the orderFlag and prdType fields, and openActivityWithData.
     */
    private CreditStaffActivity activity;
    /**
     * Reassigned from orderDetails at the start of every bind.
     */
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> bizCustomers;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private OrderDetailsV1_3 orderDetails;
    private ArrayList<OrderDetailsV1_3.DydOrderStatesBean> dydOrderStates;
    /**
     * Null means arrow taps are ignored.
     */
    private OnItemClickListener listener = null;
    private String orderId;

    /**
     * Rows are drawn from orderDetails, which must be non-null by the time the list lays out,
     * because getItemCount dereferences it.
     */
    public DydCustomerAdapter(CreditStaffActivity activity, String orderId, OrderDetailsV1_3 orderDetails) {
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
        bindHolder((DydCustomerViewHolder) holder, position);
    }

    /**
     * viewType is unused; every row inflates the shared item_v1_1basedata layout, with
     * attachToRoot false because RecyclerView attaches it.
     */
    public DydCustomerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);
        return new DydCustomerViewHolder(view);
    }

    /**
     * Resets the add entries to GONE because holders are recycled; the steps below only turn on
     * what this row needs.
     */
    public void bindHolder(DydCustomerViewHolder holder, int position) {
        holder.llGuarantor.setVisibility(View.GONE);
        holder.llGuarantorPeiou.setVisibility(View.GONE);
        holder.llWait.setVisibility(View.GONE);
        holder.llGongyou.setVisibility(View.GONE);
        holder.llBuyFang.setVisibility(View.GONE);
        holder.llBuyFangPeiou.setVisibility(View.GONE);
        holder.llBuy.setVisibility(View.GONE);
        holder.llBuyPeiou.setVisibility(View.GONE);
        bizCustomers = orderDetails.getBizCustomers();
        // Each arrow is set both ways here instead of being reset first, so a recycled holder
        // never keeps an arrow from its previous row.
        if (bizCustomers.get(position).isShowDown()) {
            holder.ivDown.setVisibility(View.VISIBLE);
        } else {
            holder.ivDown.setVisibility(View.GONE);
        }
        if (bizCustomers.get(position).isShowUp()) {
            holder.ivUp.setVisibility(View.VISIBLE);
        } else {
            holder.ivUp.setVisibility(View.GONE);
        }
        // position is captured when bound; a reorder needs a rebind or these lambdas report the
        // old index.
        holder.ivDown.setOnClickListener(view -> onDownClick(position, view));
        holder.ivUp.setOnClickListener(view -> onUpClick(position, view));

        // Only the last row offers adds. It starts with borrower-spouse and guarantor shown and
        // guarantor-spouse hidden, and attaches this adapter as the click handler for all three.
        if (position == bizCustomers.size() - 1) {
            holder.llWait.setVisibility(View.VISIBLE);
            holder.llWait.setOnClickListener(this);
            holder.llGuarantor.setVisibility(View.VISIBLE);
            holder.llGuarantor.setOnClickListener(this);
            holder.llGuarantorPeiou.setVisibility(View.GONE);
            holder.llGuarantorPeiou.setOnClickListener(this);
            // Checks each customer; the inner loops cover the full list, so row order does not
            // change the outcome. Example with rows [1 beMarrage 1, 5 beMarrage 2]: i=1 hides
            // llGuarantor and shows llGuarantorPeiou, since no 6 exists; i=0 hides llWait because
            // the borrower is not married. Only the guarantor-spouse entry remains, and only if
            // orderFlag is 1.
            for (int i = position; i >= 0; i--) {
                if (bizCustomers.get(i).getReleation().equals("1")) {//贷款人
                    // Any beMarrage other than 2 counts as unmarried and removes the spouse entry.
                    if (bizCustomers.get(i).getBeMarrage() != 2) {//进件人无配偶,添加按钮隐藏
                        holder.llWait.setVisibility(View.GONE);
                    } else {
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("2")) {
                                holder.llWait.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // A guarantor removes the add-guarantor entry. Its spouse entry shows only if the
                // guarantor is married and no role 6 exists anywhere.
                if (bizCustomers.get(i).getReleation().equals("5")) {//担保人
                    holder.llGuarantor.setVisibility(View.GONE);
                    if (bizCustomers.get(i).getBeMarrage() != 2) {//担保人无配偶,添加按钮隐藏
                        holder.llGuarantorPeiou.setVisibility(View.GONE);
                    } else {
                        holder.llGuarantorPeiou.setVisibility(View.VISIBLE);
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("6")) {
                                holder.llGuarantorPeiou.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (bizCustomers.get(i).getReleation().equals("2")) {//贷款人配偶
                    holder.llWait.setVisibility(View.GONE);
                } else if (bizCustomers.get(i).getReleation().equals("6")) {//担保人配偶
                    holder.llGuarantorPeiou.setVisibility(View.GONE);
                }
            }
            // Any orderFlag other than 1 hides all three add entries, so only the edit mode can add
            // customers.
            if (this.activity.orderFlag != 1) {
                if (holder.llWait.getVisibility() == View.VISIBLE) {
                    holder.llWait.setVisibility(View.GONE);
                }
                if (holder.llGuarantor.getVisibility() == View.VISIBLE) {
                    holder.llGuarantor.setVisibility(View.GONE);
                }
                if (holder.llGuarantorPeiou.getVisibility() == View.VISIBLE) {
                    holder.llGuarantorPeiou.setVisibility(View.GONE);
                }
            }

        }

        // Role code to label and badge colour. Codes 9 and 10 are not handled, so such rows keep
        // the recycled holder's previous badge.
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
        } else if (bizCustomers.get(position).getReleation().equals("5")) {
            holder.tvIsRole.setText("担保人");
            holder.tvIsRole.setBackgroundResource(R.drawable.blueshape);
        } else if (bizCustomers.get(position).getReleation().equals("6")) {
            holder.tvIsRole.setText("担保人配偶");
            holder.tvIsRole.setBackgroundResource(R.drawable.redshape);
        }
        // Null or empty name and ID number become "".
        holder.tvIsName.setText(emptyIfNull(bizCustomers.get(position).getName()));
        holder.tvIdNum.setText(emptyIfNull(bizCustomers.get(position).getIdentityNo()));
        // A non-empty createDate has to be a decimal long; anything else makes Long.parseLong
        // throw while binding.
        Date createDate = TextUtils.isEmpty(bizCustomers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(bizCustomers.get(position).getCreateDate()));
        // Captured for the anonymous listener so the tap edits the bean bound to this row.
        OrderDetailsV1_3.BizCustomersBean bizCustomer = bizCustomers.get(position);
        holder.llIs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // Gson converts the bean to CustBean through JSON by field name; unmatched fields
                // are lost or defaulted.
                map.put("custInfoBean", new Gson().fromJson(new Gson().toJson(bizCustomer), CustBean.class));
                // Carries the order's dydOrder, the row's role and the activity's current prdType
                // to the modify screen.
                map.put("dydOrder", orderDetails.getDydOrder());
                map.put("orderId", orderId);
                map.put("role", bizCustomer.getReleation());
                map.put("prdType", activity.prdType);
                activity.openActivityWithData(ModifiyCusInfoActivity.class, map);
            }
        });
        holder.itemView.setTag(position);

    }

    /**
     * Up and down both call onItemClick2; the listener tells them apart by the view passed.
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
     * Zero rows when the customer list is null, which keeps bindHolder from indexing a null list.
     */
    @Override
    public int getItemCount() {
        if (orderDetails.getBizCustomers() != null) {
            return orderDetails.getBizCustomers().size();
        }
        return 0;
    }


    /**
     * Only the three view ids wired on the last row are handled; other ids fall through with no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wait:
                openCreateCustomer("2");
                break;
            case R.id.ll_danbaoren:
                openCreateCustomer("5");
                break;
            case R.id.ll_danbaorenpeiou:
                openCreateCustomer("6");
                break;
        }
    }


    /**
     * Launches customer creation for the given role with the fixed prdType literal "1084" and
     * orderFlag 1, and leaves the agency and dataSrc fields as empty strings.
     */
    private void openCreateCustomer(String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("prdType", "1084");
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
     * Turns null or empty input into "" and returns other strings as they are.
     */
    public String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Holds the row views, each found once by id. Buyer and seller views are bound as well, though
     * this adapter only resets them to GONE.
     */
    class DydCustomerViewHolder extends RecyclerView.ViewHolder {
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

        public DydCustomerViewHolder(View itemView) {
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
