/*
 * Shows the customers of one OrderDetailsV1_9 order as RecyclerView rows, built and bound the same
 * way as the other order adapter but with a different role-panel rule. Every row hides all role
 * panels, shows up and down arrows that forward taps to the OnItemClickListener, labels one of
 * five relation codes, and opens the customer details screen. Only the last row shows add panels:
 * co-owner, seller, seller's spouse and lender's spouse, each hidden once the list already holds
 * that role, and all hidden when the activity's isCurrentHandler is not 1. Panel taps go through
 * onClick to openCreateInsteadOrder.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class InsteadOrderListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Re-read from orderDetails on every bind, so each row sees the whole current list when it
     * decides which panels to show.
     */
    private ArrayList<OrderDetailsV1_9.BizCustomersBean> bizCustomers;
    private ArrayList<OrderDetailsV1_9.InsteadOrderStatesBean> insteadOrderStates;
    private OrderDetailsActivity activity;
    private String orderId;
    private OrderDetailsV1_9 orderDetails;
    private OnItemClickListener itemClickListener = null;

    public InsteadOrderListAdapter(OrderDetailsActivity activity, String orderId, OrderDetailsV1_9
             orderDetails) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails;
    }

    public InsteadOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent,
                false);
        InsteadOrderViewHolder holder = new InsteadOrderViewHolder(view);
        return holder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Holders are recycled, so every add panel is hidden first. tvIs1 is not cleared, so a
     * customer whose relation matches none of the codes below keeps whatever label the holder last
     * showed.
     */
    public void bindInsteadOrder(final InsteadOrderViewHolder holder, final int position) {
        holder.llDanbaoren.setVisibility(View.GONE);
        holder.llDanbaorenpeiou.setVisibility(View.GONE);
        holder.llWait.setVisibility(View.GONE);
        holder.llGongyou.setVisibility(View.GONE);
        holder.llMaifang.setVisibility(View.GONE);
        holder.llMaifangpeiou.setVisibility(View.GONE);
        holder.llMai.setVisibility(View.GONE);
        holder.llMaipeiou.setVisibility(View.GONE);
        bizCustomers = orderDetails.getBizCustomers();
        // The list is cast to ArrayList. Any other List implementation returned by the getter
        // makes this throw ClassCastException.
        insteadOrderStates = (ArrayList<OrderDetailsV1_9.InsteadOrderStatesBean>) orderDetails.getInsteadOrderStates();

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

        // Both arrows call onItemClick2 with the bound position and the tapped view, so the
        // listener tells up from down by the view.
        holder.ivDown.setOnClickListener(v->onDownClicked(position,v));
        holder.ivTop.setOnClickListener(v->onUpClicked(position,v));

        // Only the last row shows add panels. They start with co-owner, seller and lender's spouse
        // visible and seller's spouse hidden. The scan below then hides a panel for each role
        // already present.
        if (position == bizCustomers.size() - 1){
            holder.llGongyou.setVisibility(View.VISIBLE);
            holder.llGongyou.setOnClickListener(this);
            holder.llMaifang.setVisibility(View.VISIBLE);
            holder.llMaifang.setOnClickListener(this);
            holder.llMaifangpeiou.setVisibility(View.GONE);
            holder.llMaifangpeiou.setOnClickListener(this);
            holder.llWait.setVisibility(View.VISIBLE);
            holder.llWait.setOnClickListener(this);
            // The scan runs from the last index down to 0, so it covers every customer. For
            // example, with [lender with beMarrage 2, seller with beMarrage 1], the seller hides
            // the seller and seller's spouse panels. The lender finds no relation "2" in the list,
            // so lender's spouse stays visible along with co-owner.
            for (int i = position; i >=0 ; i --){
                // A null relation throws NullPointerException here, because equals is called on
                // the relation value itself.
                if (bizCustomers.get(i).getReleation().equals("1")){
                    if (bizCustomers.get(i).getBeMarrage()==2){
                        // A married lender still hides the lender's spouse panel if any customer
                        // anywhere in the list already has relation "2".
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("2")){
                                holder.llWait.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        holder.llWait.setVisibility(View.GONE);
                    }
                }
                if (bizCustomers.get(i).getReleation().equals("7")){
                    holder.llMaifang.setVisibility(View.GONE);
                    // The seller's spouse panel turns on for a married seller. The inner loop
                    // hides it again if any customer is already relation "8", so the order of
                    // entries does not matter.
                    if (bizCustomers.get(i).getBeMarrage()==2){
                        holder.llMaifangpeiou.setVisibility(View.VISIBLE);
                        for (int j = 0; j < bizCustomers.size(); j++) {
                            if (bizCustomers.get(j).getReleation().equals("8")){
                                holder.llMaifangpeiou.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        holder.llMaifangpeiou.setVisibility(View.GONE);
                    }
                }else if (bizCustomers.get(i).getReleation().equals("4")){
                    holder.llGongyou.setVisibility(View.GONE);
                }else if (bizCustomers.get(i).getReleation().equals("2")){
                    holder.llWait.setVisibility(View.GONE);
                }else if (bizCustomers.get(i).getReleation().equals("8")){
                    holder.llMaifangpeiou.setVisibility(View.GONE);
                }
            }
            // When the activity's isCurrentHandler is not 1, every add panel that survived the
            // scan is hidden, so nothing can be added.
            if (activity.isCurrentHandler != 1){
                if (holder.llGongyou.getVisibility() == View.VISIBLE){
                    holder.llGongyou.setVisibility(View.GONE);
                }
                if (holder.llMaifang.getVisibility() == View.VISIBLE) {
                    holder.llMaifang.setVisibility(View.GONE);
                }
                if (holder.llMaifangpeiou.getVisibility() == View.VISIBLE) {
                    holder.llMaifangpeiou.setVisibility(View.GONE);
                }
                if (holder.llWait.getVisibility() == View.VISIBLE) {
                    holder.llWait.setVisibility(View.GONE);
                }
            }
        }


        // Picks the label text and background for relation codes 1, 2, 4, 7 and 8. This call also
        // throws on a null relation.
        if ((bizCustomers.get(position).getReleation()).equals("1")) {
            holder.tvIs1.setText("贷款人");
            holder.tvIs1.setBackgroundResource(R.drawable.orangeshape);
        }
        else if ((bizCustomers.get(position).getReleation()).equals("2")) {
            holder.tvIs1.setText("贷款人配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);
        }else if ((bizCustomers.get(position).getReleation()).equals("4")){
            holder.tvIs1.setText("共有人");
            holder.tvIs1.setBackgroundResource(R.drawable.greenshape);
        }else if ((bizCustomers.get(position).getReleation()).equals("7")){
            holder.tvIs1.setText("卖方");
            holder.tvIs1.setBackgroundResource(R.drawable.blueshape);
        }else if ((bizCustomers.get(position).getReleation()).equals("8")){
            holder.tvIs1.setText("卖方配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);
        }
        holder.tvIsName.setText(textOrEmpty(bizCustomers.get(position).getName()));
        holder.tvIsNum.setText(textOrEmpty(bizCustomers.get(position).getIdentityNo()));

        // createTime is null for a null or empty date. A non-numeric string throws
        // NumberFormatException from Long.parseLong.
        Date createTime = TextUtils.isEmpty(bizCustomers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(textOrEmpty(bizCustomers.get(position)
                .getCreateDate())));

        final OrderDetailsV1_9.BizCustomersBean bizCustomer = bizCustomers.get(position);


        // Same detail launch as the other order adapter, except the order object goes under the
        // "insteadOrder" key.
        holder.llIs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("custId", bizCustomer.getTid());
                params.put("insteadOrder", orderDetails.getInsteadOrder());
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
        // A null customer list gives zero rows, so binding never indexes into null.
        return orderDetails.getBizCustomers() == null ? 0 : orderDetails.getBizCustomers().size();
    }


    @Override
    public void onClick(View v) {
        // Maps the tapped add panel's id to a role code: co-owner "4", seller "7", seller's spouse
        // "8", lender's spouse "2". Other ids do nothing.
        switch (v.getId()) {
            //共有人
            case R.id.ll_gongyou:
                openCreateInsteadOrder("4");
                break;
            //卖方
            case R.id.ll_maifang:
                openCreateInsteadOrder("7");
                break;
            //卖方配偶
            case R.id.ll_maifangpeiou:
                openCreateInsteadOrder("8");
                break;
            //贷款人配偶
            case R.id.ll_wait:
                openCreateInsteadOrder("2");
                break;
        }


    }

    /**
     * Starts the customer-creation screen for the role. The product type is fixed at "1085", the
     * agency and data-source fields are empty, orderFlag is 1, and the request code is 999, the
     * same code the detail screen uses.
     */
    private void openCreateInsteadOrder(String role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("prdType", "1085");
        params.put("role", role);
        params.put("orderId", orderId);
        params.put("agencyId", "");
        params.put("agencyContact", "");
        params.put("agencyContactPhone", "");
        params.put("dataSrc", "");
        params.put("orderFlag", 1);
        activity.openActivityForResult(CreateCusInfoActivity.class, params, 999);
    }

    /**
     * Turns null or "" into "", so setText never receives null.
     */
    public String textOrEmpty(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        else
            return content;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces InsteadOrderViewHolder
        // instances.
        final InsteadOrderViewHolder viewHolder = (InsteadOrderViewHolder) holder;
        bindInsteadOrder(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up each child view once per inflated row, so binding and panel toggling reuse the
     * cached references.
     */
    class InsteadOrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llWait, llMai, llMaipeiou;
        LinearLayout llGongyou, llMaifang, llMaifangpeiou;
        LinearLayout llDanbaoren, llDanbaorenpeiou;
        TextView tvGongyou, tvMaifang, tvMaifangpeiou, tvDanbaoren,
                tvDanbaorenpeiou;
        TextView tvIsNum, tvIs1, tvIsType, tvIsName, tvNoNum, tvUnused;
        ConstraintLayout llIs;
        ImageView ivTop,ivDown;

        public InsteadOrderViewHolder(View view) {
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
