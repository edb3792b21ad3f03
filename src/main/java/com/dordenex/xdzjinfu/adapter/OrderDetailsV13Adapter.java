/*
 * Shows the customers of an OrderDetailsV1_3 order as RecyclerView rows with a role tag, name, ID
 * number and optional up and down arrows, and puts entries for adding a waiting customer, a
 * guarantor or a guarantor's spouse on the last row. Every bind re-reads the customer list from
 * the order, so the adapter keeps no list between binds. A row tap opens
 * CustomerInfoDetailsActivtyV1_1 with the order's getDydOrder(), and an add-entry tap goes through
 * this class's onClick to openCreateActivity. Both use activity.openActivityForResult with request
 * code 999, while arrow taps go to the OnItemClickListener from setItemClickListener.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;


public class OrderDetailsV13Adapter extends RecyclerView.Adapter<OrderDetailsV13Adapter.CustomerViewHolder> implements View.OnClickListener {

    /**
     * Reassigned from orderDetails.getBizCustomers() at every bind, the same list getItemCount
     * sizes.
     */
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> customers;
    private ArrayList<OrderDetailsV1_3.DydOrderStatesBean> dydStates;
    /**
     * Null until setItemClickListener is called, and until then arrow taps are ignored.
     */
    private OnItemClickListener listener = null;
    private String orderId;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_3 orderDetails;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public OrderDetailsV13Adapter(OrderDetailsActivity activity, String orderId, OrderDetailsV1_3 orderDetails) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails; // 在此处初始化数据项

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);
        CustomerViewHolder itemViewHolder = new CustomerViewHolder(view);
        return itemViewHolder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every optional view is reset to GONE first because holders are recycled, so add entries from
     * a previous last-row bind cannot leak onto other rows.
     */
    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        dydStates = orderDetails.getDydOrderStates();
        holder.buyLayout.setVisibility(View.GONE);
        holder.guarantorPeiouLayout.setVisibility(View.GONE);
        holder.waitLayout.setVisibility(View.GONE);
        holder.coOwnerLayout.setVisibility(View.GONE);
        holder.sellerLayout.setVisibility(View.GONE);
        holder.sellerPeiouLayout.setVisibility(View.GONE);
        holder.guarantorLayout.setVisibility(View.GONE);
        holder.buyPeiouLayout.setVisibility(View.GONE);
        // Must be non-null here, which holds because getItemCount returns 0 for a null list and
        // nothing is bound then.
        customers = orderDetails.getBizCustomers();
        holder.downArrow.setVisibility(View.GONE);
        holder.upArrow.setVisibility(View.GONE);
        if (customers.get(position).isShowDown()) {
            holder.downArrow.setVisibility(View.VISIBLE);
        }
        if (customers.get(position).isShowUp()) {
            holder.upArrow.setVisibility(View.VISIBLE);
        }

        // The lambdas capture this bind's position and replace the previous bind's listeners, and
        // both arrows forward to onItemClick2.
        holder.downArrow.setOnClickListener(v -> {
            onDownClick(position, v);
        });

        holder.upArrow.setOnClickListener(v -> {
            onUpClick(position, v);
        });

        // Only the last row gets add entries: the waiting and guarantor entries start visible, and
        // the guarantor-spouse entry starts hidden.
        if (position == customers.size() - 1) {

            holder.waitLayout.setVisibility(View.VISIBLE);
            holder.waitLayout.setOnClickListener(this);
            holder.guarantorLayout.setVisibility(View.VISIBLE);
            holder.guarantorLayout.setOnClickListener(this);
            holder.guarantorPeiouLayout.setVisibility(View.GONE);
            holder.guarantorPeiouLayout.setOnClickListener(this);
            // Scans all customers from the last index to 0, and each getReleation() must be
            // non-null. Example: [code "1" with getBeMarrage() 1, code "5" with getBeMarrage() 2]
            // at last index 1. At k=1 the guarantor entry is hidden and, with no "6" present, the
            // spouse entry is shown. At k=0 the beMarrage check hides the waiting entry, leaving
            // only the guarantor-spouse entry.
            for (int k = position; k >= 0; k--) {
                if (customers.get(k).getReleation().equals("1")) {

                    // The waiting entry survives code "1" only when getBeMarrage() is 2 and no
                    // customer has code "2".
                    if (customers.get(k).getBeMarrage() != 2) {
                        holder.waitLayout.setVisibility(View.GONE);

                    } else {
                        for (int l = 0; l < customers.size(); l++) {
                            if (customers.get(l).getReleation().equals("2")) {
                                holder.waitLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // For code "5", the spouse entry is set VISIBLE and then hidden if any customer
                // anywhere has code "6", since the loop does not stop early.
                if (customers.get(k).getReleation().equals("5")) {
                    holder.guarantorLayout.setVisibility(View.GONE);
                    if (customers.get(k).getBeMarrage() != 2) {
                        holder.guarantorPeiouLayout.setVisibility(View.GONE);
                    } else {
                        holder.guarantorPeiouLayout.setVisibility(View.VISIBLE);
                        for (int l = 0; l < customers.size(); l++) {
                            if (customers.get(l).getReleation().equals("6")) {
                                holder.guarantorPeiouLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (customers.get(k).getReleation().equals("2")) {
                    holder.waitLayout.setVisibility(View.GONE);
                } else if (customers.get(k).getReleation().equals("6")) {
                    holder.guarantorPeiouLayout.setVisibility(View.GONE);
                }
            }
            // When isCurrentHandler is not 1, all three add entries end up hidden regardless of
            // the scan.
            if (activity.isCurrentHandler != 1) {
                if (holder.waitLayout.getVisibility() == View.VISIBLE) {
                    holder.waitLayout.setVisibility(View.GONE);
                }

                if (holder.guarantorLayout.getVisibility() == View.VISIBLE) {
                    holder.guarantorLayout.setVisibility(View.GONE);
                }
                if (holder.guarantorPeiouLayout.getVisibility() == View.VISIBLE) {
                    holder.guarantorPeiouLayout.setVisibility(View.GONE);
                }
            }
        }
        // Codes outside 1, 2, 4, 7, 8, 5 and 6 leave roleText as the recycled holder last set it.
        if (customers.get(position).getReleation().equals("1")) {
            holder.roleText.setText("贷款人");
            holder.roleText.setBackgroundResource(R.drawable.orangeshape);
        } else if (customers.get(position).getReleation().equals("2")) {
            holder.roleText.setText("贷款人配偶");
            holder.roleText.setBackgroundResource(R.drawable.redshape);
        } else if (customers.get(position).getReleation().equals("4")) {
            holder.roleText.setText("共有人");
            holder.roleText.setBackgroundResource(R.drawable.greenshape);
        } else if (customers.get(position).getReleation().equals("7")) {
            holder.roleText.setText("卖方");
            holder.roleText.setBackgroundResource(R.drawable.blueshape);
        } else if (customers.get(position).getReleation().equals("8")) {
            holder.roleText.setText("卖方配偶");
            holder.roleText.setBackgroundResource(R.drawable.redshape);
        } else if (customers.get(position).getReleation().equals("5")) {
            holder.roleText.setText("担保人");
            holder.roleText.setBackgroundResource(R.drawable.blueshape);
        } else if (customers.get(position).getReleation().equals("6")) {
            holder.roleText.setText("担保人配偶");
            holder.roleText.setBackgroundResource(R.drawable.redshape);
        }

        // orEmpty maps null or empty text to "".
        holder.nameText.setText(orEmpty(customers.get(position).getName()));
        holder.idNumText.setText(orEmpty(customers.get(position).getIdentityNo()));
        // A non-empty createDate is parsed as epoch milliseconds, and any non-numeric value throws
        // NumberFormatException.
        Date currentTime = TextUtils.isEmpty(customers.get(position).getCreateDate()) ? null : new Date(Long.parseLong(customers.get(position).getCreateDate()));

        // Captured as final so the handler opens the customer bound now, not whatever the reused
        // holder shows later.
        final OrderDetailsV1_3.BizCustomersBean bizCustomers = customers.get(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the customer's id and role, the order and its getDydOrder(),
                // isCurrentHandler as "flag", prdType and getIsCredit() to the detail screen.
                HashMap<String, Object> map = new HashMap<>();
                map.put("custId", bizCustomers.getTid());
                map.put("dydOrder", orderDetails.getDydOrder());
                map.put("orderId", orderId);
                map.put("role", bizCustomers.getReleation());
                map.put("flag", activity.isCurrentHandler);
                map.put("prdType", activity.prdType);
                map.put("isCredit", orderDetails.getIsCredit());
                activity.openActivityForResult(CustomerInfoDetailsActivtyV1_1.class, map, 999);
            }
        });
        holder.itemView.setTag(position);

    }

    /**
     * Identical to onUpClick: a receiver tells the two apart only by the view passed in.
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
    @Override
    public int getItemCount() {
        // Returning 0 for a null customer list keeps onBindViewHolder from running on it.
        if (orderDetails.getBizCustomers() != null)
            return orderDetails.getBizCustomers().size();
        else
            return 0;
    }


    /**
     * Looks up each row view once per inflated item_v1_1basedata view so binds skip findViewById.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        LinearLayout waitLayout; //等待客户填写
        LinearLayout buyLayout;
        LinearLayout buyPeiouLayout; //买方配偶
        TextView nameText;
        TextView idNumText;
        ConstraintLayout itemLayout;
        TextView roleText;
        TextView typeText;
        TextView noNumText;

        LinearLayout coOwnerLayout; //共有人
        TextView coOwnerText;
        LinearLayout sellerLayout;//卖方
        TextView sellerText;
        LinearLayout sellerPeiouLayout;//卖方配偶
        TextView sellerPeiouText;
        LinearLayout guarantorLayout;//担保人
        TextView guarantorText;
        LinearLayout guarantorPeiouLayout;//担保人配偶

        TextView guarantorPeiouText;

        ImageView downArrow;
        ImageView upArrow;


        public CustomerViewHolder(View view) {
            super(view);

            waitLayout = (LinearLayout) view.findViewById(R.id.ll_wait); //等待客户填写
            buyLayout = (LinearLayout) view.findViewById(R.id.ll_mai);
            buyPeiouLayout = (LinearLayout) view.findViewById(R.id.ll_maipeiou);
            nameText = (TextView) view.findViewById(R.id.tv_isname);
            idNumText = (TextView) view.findViewById(R.id.tv_isnum);
            itemLayout = (ConstraintLayout) view.findViewById(R.id.ll_is);
            roleText = (TextView) view.findViewById(R.id.tv_is1);
            typeText = (TextView) view.findViewById(R.id.tv_istype);
            noNumText = (TextView) view.findViewById(R.id.tv_nonum);

            coOwnerLayout = (LinearLayout) view.findViewById(R.id.ll_gongyou); //共有人
            coOwnerText = (TextView) view.findViewById(R.id.tv_gongyou);
            sellerLayout = (LinearLayout) view.findViewById(R.id.ll_maifang);//卖方
            sellerText = (TextView) view.findViewById(R.id.tv_maifang);
            sellerPeiouLayout = (LinearLayout) view.findViewById(R.id.ll_maifangpeiou);//卖方配偶
            sellerPeiouText = (TextView) view.findViewById(R.id.tv_maifangpeiou);
            guarantorLayout = (LinearLayout) view.findViewById(R.id.ll_danbaoren);//担保人
            guarantorText = (TextView) view.findViewById(R.id.tv_danbaoren);
            guarantorPeiouLayout = (LinearLayout) view.findViewById(R.id.ll_danbaorenpeiou); //担保人配偶
            guarantorPeiouText = (TextView) view.findViewById(R.id.tv_danbaorenpeiou);

            downArrow = (ImageView) view.findViewById(R.id.iv_down);
            upArrow = (ImageView) view.findViewById(R.id.iv_top);
        }
    }

    // `调用createactivity 跳转界面
    private void openCreateActivity(String role) {
        // Fixed prdType "1084", the given role code, the order id, empty agency and data-source
        // fields, and orderFlag 1. Request code 999 matches the row click's.
        HashMap<String, Object> map = new HashMap<>();
        map.put("prdType", "1084");
        map.put("role", role);
        map.put("orderId", orderId);
        map.put("agencyId", "");
        map.put("agencyContact", "");
        map.put("agencyContactPhone", "");
        map.put("dataSrc", "");
        map.put("orderFlag", 1);
        activity.openActivityForResult(CreateCusInfoActivity.class, map, 999);
    }

    /**
     * Handles only the three add entries registered on the last row, mapping waiting to "2",
     * guarantor to "5" and guarantor spouse to "6". Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wait:
                openCreateActivity("2");
                break;
            case R.id.ll_danbaoren: //担保人
                openCreateActivity("5");
                break;
            case R.id.ll_danbaorenpeiou: //担保人配偶
                openCreateActivity("6");
                break;
        }

    }

    /**
     * Null or empty input gives "", and anything else is returned unchanged.
     */
    public String orEmpty(String origin) {
        if (TextUtils.isEmpty(origin))
            return "";
        else
            return origin;
    }
}
