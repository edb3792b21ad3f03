/*
 * Shows the customers of one OrderDetailsV1_7 order as RecyclerView rows built from the
 * item_v1_1basedata layout. onCreateViewHolder hands off to inflateViewHolder, and
 * onBindViewHolder hands off to bindCustomer. Binding re-reads the customer list from
 * orderDetails, hides every role panel, shows the up and down arrows, labels the customer's role,
 * and makes the row open the customer details screen. The panel for adding the lender's spouse can
 * appear only when the order has exactly one customer. Tapping that panel goes through onClick to
 * openCreateCustomer, which starts the create screen with request code 999.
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

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CustomerListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Re-read from orderDetails on every bind, so rows always reflect the list currently held by
     * that object.
     */
    private ArrayList<OrderDetailsV1_7.BizCustomersBean> bizCustomers;
    private ArrayList<OrderDetailsV1_7.CwfqOrderStatesBean> cwfqOrderStates;
    private OrderDetailsActivity activity;
    private String orderId;
    private OrderDetailsV1_7 orderDetails;
    /**
     * Stays null until setItemClickListener is called, and arrow taps are ignored until then.
     */
    private OnItemClickListener itemClickListener = null;

    public CustomerListAdapter(OrderDetailsActivity activity, String orderId, OrderDetailsV1_7
            orderDetails) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails;
    }

    /**
     * The row is inflated against parent so its layout params resolve, but it is not attached,
     * because RecyclerView attaches it itself. viewType is ignored, so every row uses the same
     * layout.
     */
    public CustomerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent,
                false);
        CustomerViewHolder holder = new CustomerViewHolder(view);
        return holder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Holders are recycled, so every role panel is hidden first. Later steps then switch on only
     * what this customer needs.
     */
    public void bindCustomer(final CustomerViewHolder holder, final int position) {
        holder.llGongyou.setVisibility(View.GONE);
        holder.llDanbaoren.setVisibility(View.GONE);
        holder.llDanbaorenpeiou.setVisibility(View.GONE);
        holder.llMaifang.setVisibility(View.GONE);
        holder.llMaifangpeiou.setVisibility(View.GONE);
        holder.llMai.setVisibility(View.GONE);
        holder.llMaipeiou.setVisibility(View.GONE);
        // The label is only set again for certain relation codes. Clearing its text and background
        // here (resource 0 removes the background) stops a recycled row from showing the previous
        // customer's label.
        holder.tvIs1.setText("");
        holder.tvIs1.setBackgroundResource(0);
        bizCustomers = orderDetails.getBizCustomers();
        cwfqOrderStates = orderDetails.getCwfqOrderStates();

        // Each customer bean carries its own flags for whether the down and up arrows appear.
        if (bizCustomers.get(position).isShowDown()) {
            holder.ivDown.setVisibility(View.VISIBLE);
        } else {
            holder.ivDown.setVisibility(View.GONE);
        }
        if (bizCustomers.get(position).isShowUp()) {
            holder.ivTop.setVisibility(View.VISIBLE);
        } else {
            holder.ivTop.setVisibility(View.GONE);
        }

        // Both arrows call the same onItemClick2 with the bound position and the tapped view. The
        // listener tells up from down by checking which view was tapped.
        holder.ivDown.setOnClickListener(v->onDownClicked(position,v));
        holder.ivTop.setOnClickListener(v->onUpClicked(position,v));

        // The add-spouse panel is decided only for a single-customer order. With two or more
        // customers, it is hidden.
        if(bizCustomers.size()==1) {
            // In the single-customer case, the lender relation field can set the lender label. The
            // relation checks below can overwrite it.
            if ("1".equals(bizCustomers.get(position).getLenderReleation())) {
                holder.tvIs1.setText("贷款人");
                holder.tvIs1.setBackgroundResource(R.drawable.orangeshape);
            }
            // llWait is shown only when all of these hold: beMarrage is 2, the activity's
            // isCurrentHandler is 1, and the order state is neither of the two listed state
            // strings. For example, beMarrage 2 with a handler of 0 keeps it hidden.
            if (bizCustomers.get(position).getBeMarrage()==2){
                if (activity.isCurrentHandler == 1) {
                    if (!orderDetails.getCwfqOrder().getOrderState().equals("已关闭") && !orderDetails
                            .getCwfqOrder().getOrderState().equals("已完成")){
                        holder.llWait.setVisibility(View.VISIBLE);
                    }else {
                        holder.llWait.setVisibility(View.GONE);
                    }
                }else {
                    holder.llWait.setVisibility(View.GONE);
                }
            }else {
                holder.llWait.setVisibility(View.GONE);
            }

            // The listener is attached even when the panel is hidden. A GONE view cannot be
            // tapped, so this has no effect until the panel is shown.
            holder.llWait.setOnClickListener(this);

            if (activity.isCurrentHandler != 1) {
                if (holder.llWait.getVisibility() == View.VISIBLE) {
                    holder.llWait.setVisibility(View.GONE);
                }
            }
        }else {
            holder.llWait.setVisibility(View.GONE);
        }

        // Only relation codes "1" and "2" get a label in this adapter. Other codes keep tvIs1
        // blank unless the lender label above was set.
        if ("1".equals(bizCustomers.get(position).getReleation())) {
            holder.tvIs1.setText("贷款人");
            holder.tvIs1.setBackgroundResource(R.drawable.orangeshape);
        }
        if ("2".equals(bizCustomers.get(position).getReleation())) {
            holder.tvIs1.setText("贷款人配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);
        }
        holder.tvIsName.setText(textOrEmpty(bizCustomers.get(position).getName()));
        holder.tvIsNum.setText(textOrEmpty(bizCustomers.get(position).getIdentityNo()));

        // A null or empty date becomes 0 milliseconds (the epoch). A non-numeric string makes
        // Long.parseLong throw NumberFormatException during binding.
        String createDate = textOrEmpty(bizCustomers.get(position).getCreateDate());
        Date createTime = new Date(createDate.isEmpty() ? 0L : Long.parseLong(createDate));

        // A final copy lets the anonymous click listener use this row's customer.
        final OrderDetailsV1_7.BizCustomersBean bizCustomer = bizCustomers.get(position);


        // The row tap passes the customer's tid, relation, the order, the handler flag, the
        // product type and the credit flag to the details screen, with request code 999.
        holder.llIs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("custId", bizCustomer.getTid());
                params.put("cwfqdOrder", orderDetails.getCwfqOrder());
                params.put("orderId", orderId);
                params.put("role", bizCustomer.getReleation());
                params.put("flag", activity.isCurrentHandler);
                params.put("prdType", activity.prdType);
                params.put("isCredit", orderDetails.getIsCredit());
                activity.openActivityForResult(CustomerInfoDetailsActivtyV1_1.class, params,
                        999);
            }
        });
        // The tag holds the position as of this bind, for code that reads it from the view later.
        holder.itemView.setTag(position);
    }
    private void onDownClicked(int position,View view){
        if (itemClickListener!=null)itemClickListener.onItemClick2(view,position) ;
    }
    private void onUpClicked(int position,View view){
        if (itemClickListener!=null)itemClickListener.onItemClick2(view,position) ;
    }


    @Override
    public int getItemCount() {
        // A null customer list gives zero rows, so bindCustomer is not called and never indexes
        // into null.
        return orderDetails.getBizCustomers() == null ? 0 : orderDetails.getBizCustomers().size();
    }

    /**
     * Opens the customer-creation screen for the given role code. The product type is fixed at
     * "1083", the agency and data-source fields are empty strings, orderFlag is 1, and the request
     * code is 999.
     */
    private void openCreateCustomer(String role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("prdType", "1083");
        params.put("role", role);
        params.put("orderId", orderId);
        params.put("agencyId", "");
        params.put("agencyContact", "");
        params.put("agencyContactPhone", "");
        params.put("dataSrc", "");
        params.put("orderFlag", 1);
        activity.openActivityForResult(CreateCusInfoActivity.class, params, 999);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped panel's id to the role code passed to openCreateCustomer. Ids not listed
        // fall through and do nothing.
        switch (v.getId()) {
            //共有人
            case R.id.ll_gongyou:
                openCreateCustomer("4");
                break;
            //卖方
            case R.id.ll_maifang:
                openCreateCustomer("7");
                break;
            //卖方配偶
            case R.id.ll_maifangpeiou:
                openCreateCustomer("8");
                break;
            //贷款人配偶
            case R.id.ll_wait:
                openCreateCustomer("2");
                break;
        }


    }

    /**
     * Turns null or "" into "", so setText and the date parse never receive null.
     */
    public String textOrEmpty(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        else
            return content;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces CustomerViewHolder instances.
        final CustomerViewHolder viewHolder = (CustomerViewHolder) holder;
        bindCustomer(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llWait, llMai, llMaipeiou;
        LinearLayout llGongyou, llMaifang, llMaifangpeiou;
        LinearLayout llDanbaoren, llDanbaorenpeiou;
        TextView tvGongyou, tvMaifang, tvMaifangpeiou, tvDanbaoren,
                tvDanbaorenpeiou;
        TextView tvIsNum, tvIs1, tvIsType, tvIsName, tvNoNum, tvUnused;
        ConstraintLayout llIs;
        ImageView ivTop,ivDown;

        public CustomerViewHolder(View view) {
            super(view);
            llWait = (LinearLayout) view.findViewById(R.id.ll_wait);
            llMai = (LinearLayout) view.findViewById(R.id.ll_mai);
            llMaipeiou = (LinearLayout) view.findViewById(R.id.ll_maipeiou);
            tvIsName = (TextView) view.findViewById(R.id.tv_isname);
            tvIsNum = (TextView) view.findViewById(R.id.tv_isnum);
            llIs = (ConstraintLayout) view.findViewById(R.id.ll_is);
            tvIs1 = (TextView) view.findViewById(R.id.tv_is1);
            tvIsType = (TextView) view.findViewById(R.id.tv_istype);
            tvNoNum = (TextView) view.findViewById(R.id.tv_nonum);

            //各角色附带的组件
            llGongyou = (LinearLayout) view.findViewById(R.id.ll_gongyou);
            tvGongyou = (TextView) view.findViewById(R.id.tv_gongyou);
            llMaifang = (LinearLayout) view.findViewById(R.id.ll_maifang);
            tvMaifang = (TextView) view.findViewById(R.id.tv_maifang);
            llMaifangpeiou = (LinearLayout) view.findViewById(R.id.ll_maifangpeiou);
            tvMaifangpeiou = (TextView) view.findViewById(R.id.tv_maifangpeiou);
            llDanbaoren = (LinearLayout) view.findViewById(R.id.ll_danbaoren);
            tvDanbaoren = (TextView) view.findViewById(R.id.tv_danbaoren);
            llDanbaorenpeiou = (LinearLayout) view.findViewById(R.id.ll_danbaorenpeiou);
            tvDanbaorenpeiou = (TextView) view.findViewById(R.id.tv_danbaorenpeiou);
            ivDown = (ImageView) view.findViewById(R.id.iv_down);
            ivTop = (ImageView) view.findViewById(R.id.iv_top);
        }
    }

}
