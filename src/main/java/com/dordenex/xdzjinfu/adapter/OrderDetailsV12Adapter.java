/*
 * Shows an order's customers as RecyclerView rows with a role tag, name, ID number and optional up
 * and down arrows, and puts entries for adding customers by role on the last row. Each bind
 * re-reads the customer list from the OrderDetailsV1_2 given at construction, so the adapter keeps
 * no list of its own between binds. A row tap opens CustomerInfoDetailsActivtyV1_1, and an
 * add-entry tap goes through this class's onClick to openCreateActivity with a role code. Both
 * start their screen through activity.openActivityForResult with request code 999, while arrow
 * taps go to the OnItemClickListener set by setItemClickListener.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;


public class OrderDetailsV12Adapter extends RecyclerView.Adapter<OrderDetailsV12Adapter.CustomerViewHolder> implements View.OnClickListener {

    /**
     * Reassigned from orderDetails.getBizCustomers() at the start of every bind, so positions
     * index the same list whose size getItemCount reports.
     */
    private ArrayList<OrderDetailsV1_2.BizCustomersBean> customers;
    private ArrayList<OrderDetailsV1_2.RedeemOrderStatesBean> redeemStates;
    /**
     * Stays null until setItemClickListener is called, and until then arrow taps do nothing.
     */
    private OnItemClickListener listener = null;
    private String orderId;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_2 orderDetails;

    /**
     * Only stores references, and no list is read until the RecyclerView asks for a count or a
     * bind.
     */
    public OrderDetailsV12Adapter(OrderDetailsActivity activity, String orderId, OrderDetailsV1_2 orderDetails) {

        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails; // 在此处初始化数据项

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);
        CustomerViewHolder itemViewHolder = new CustomerViewHolder(view);
        return itemViewHolder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holders are recycled, so every optional view is first forced to GONE and then turned on only
     * by this bind's data. Without that reset, a holder that last showed the final row would keep
     * its add entries on another row.
     */
    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        holder.buyLayout.setVisibility(View.GONE);
        holder.guarantorPeiouLayout.setVisibility(View.GONE);
        holder.waitLayout.setVisibility(View.GONE);
        holder.coOwnerLayout.setVisibility(View.GONE);
        holder.sellerLayout.setVisibility(View.GONE);
        holder.sellerPeiouLayout.setVisibility(View.GONE);
        holder.guarantorLayout.setVisibility(View.GONE);
        holder.buyPeiouLayout.setVisibility(View.GONE);
        holder.downArrow.setVisibility(View.GONE);
        holder.upArrow.setVisibility(View.GONE);
        // getBizCustomers() must be non-null here, which holds because getItemCount returns 0 for
        // null and the RecyclerView then binds nothing.
        customers = orderDetails.getBizCustomers();
        redeemStates = orderDetails.getRedeemOrderStates();
        if (customers.get(position).isShowDown()) {
            holder.downArrow.setVisibility(View.VISIBLE);
        }
        if (customers.get(position).isShowUp()) {
            holder.upArrow.setVisibility(View.VISIBLE);
        }

        // Each lambda captures this bind's position and replaces the listener left by the holder's
        // previous bind.
        holder.downArrow.setOnClickListener(v -> {
            onDownClick(position, v);
        });

        holder.upArrow.setOnClickListener(v -> {
            onUpClick(position, v);
        });

        // Only the last row carries add entries. The buyer and waiting entries start visible and
        // the buyer-spouse entry hidden, then the scan below hides entries whose role is already
        // on the order.
        if (position == customers.size() - 1) {
            holder.waitLayout.setOnClickListener(this);
            holder.sellerPeiouLayout.setOnClickListener(this);
            holder.sellerLayout.setOnClickListener(this);
            holder.coOwnerLayout.setOnClickListener(this);
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.waitLayout.setVisibility(View.VISIBLE);
            holder.buyPeiouLayout.setVisibility(View.GONE);
            holder.buyPeiouLayout.setOnClickListener(this);
            holder.buyLayout.setOnClickListener(this);
            // Walks every customer from the last index down to 0, and each getReleation() must be
            // non-null because equals is called on it. Example: customers [code "1" with
            // getBeMarrage() 2, code "9" with getBeMarrage() 2] at last index 1. At k=1 the buyer
            // entry is hidden and, since no "10" exists, the buyer-spouse entry is shown. At k=0
            // no "2" exists, so the waiting entry stays visible.
            for (int k = position; k >= 0; k--) {
                // For code "1", the waiting entry (which creates role "2") survives only when
                // getBeMarrage() is 2 and no customer has code "2".
                if (customers.get(k).getReleation().equals("1")) {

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


                if (customers.get(k).getReleation().equals("7")) {
                    holder.sellerLayout.setVisibility(View.GONE);
                    if (customers.get(k).getBeMarrage() != 2) {
                        holder.sellerPeiouLayout.setVisibility(View.GONE);
                    } else {
                        // Sets VISIBLE for each customer that is not "8", and on the first "8"
                        // sets GONE and stops. The net result is GONE if any "8" is in the list
                        // and VISIBLE otherwise.
                        for (int l = 0; l < customers.size(); l++) {
                            if (customers.get(l).getReleation().equals("8")) {
                                holder.sellerPeiouLayout.setVisibility(View.GONE);
                                break;
                            } else {
                                holder.sellerPeiouLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (customers.get(k).getReleation().equals("4")) {
                    holder.coOwnerLayout.setVisibility(View.GONE);
                } else if (customers.get(k).getReleation().equals("2")) {
                    holder.waitLayout.setVisibility(View.GONE);
                } else if (customers.get(k).getReleation().equals("8")) {
                    holder.sellerPeiouLayout.setVisibility(View.GONE);
                }

                // For code "9", the buyer entry is hidden. The buyer-spouse entry is shown only
                // when getBeMarrage() is 2 and no customer has code "10", by the same net effect
                // as the seller-spouse loop.
                if (customers.get(k).getReleation().equals("9")) {
                    holder.buyLayout.setVisibility(View.GONE);

                    if (customers.get(k).getBeMarrage() == 2) {
                        for (int l = 0; l < customers.size(); l++) {
                            if (customers.get(l).getReleation().equals("10")) {
                                holder.buyPeiouLayout.setVisibility(View.GONE);
                                break;
                            } else {
                                holder.buyPeiouLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            }
            // When the activity's isCurrentHandler is not 1, every add entry except buyLayout is
            // hidden, whatever the scan decided.
            if (activity.isCurrentHandler != 1) {
                if (holder.coOwnerLayout.getVisibility() == View.VISIBLE) {
                    holder.coOwnerLayout.setVisibility(View.GONE);
                }
                if (holder.sellerLayout.getVisibility() == View.VISIBLE) {
                    holder.sellerLayout.setVisibility(View.GONE);
                }
                if (holder.sellerPeiouLayout.getVisibility() == View.VISIBLE) {
                    holder.sellerPeiouLayout.setVisibility(View.GONE);
                }
                if (holder.waitLayout.getVisibility() == View.VISIBLE) {
                    holder.waitLayout.setVisibility(View.GONE);
                }
                if (holder.buyPeiouLayout.getVisibility() == View.VISIBLE) {
                    holder.buyPeiouLayout.setVisibility(View.GONE);

                }
            }
        }
        // Maps the relation code to tag text and background. Codes other than 1, 2, 4, 7, 8, 9 and
        // 10 leave roleText as the recycled holder last set it.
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
        } else if (customers.get(position).getReleation().equals("9")) {
            holder.roleText.setText("买方");
            holder.roleText.setBackgroundResource(R.drawable.orangeshape);
        } else if (customers.get(position).getReleation().equals("10")) {
            holder.roleText.setText("买方配偶");
            holder.roleText.setBackgroundResource(R.drawable.redshape);
        }

        // orEmpty turns null or empty into "", so setText never receives null.
        holder.nameText.setText(orEmpty(customers.get(position).getName()));
        holder.idNumText.setText(orEmpty(customers.get(position).getIdentityNo()));
        // A non-empty createDate is read as milliseconds since the epoch. A value that is not a
        // whole number makes Long.parseLong throw NumberFormatException, which fails the bind.
        Date currentTime = TextUtils.isEmpty(customers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(customers.get(position).getCreateDate()));

        // Captured as final so the click handler opens the customer bound now, even after the
        // holder is reused.
        final OrderDetailsV1_2.BizCustomersBean bizCustomers = customers.get(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the customer's id and role, the order and redeem order, the activity's
                // isCurrentHandler as "flag", its prdType and the order's getIsCredit() to the
                // detail screen.
                HashMap<String, Object> map = new HashMap<>();
                map.put("custId", bizCustomers.getTid());
                map.put("redeemOrder", orderDetails.getRedeemOrder());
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
     * onDownClick and onUpClick both call onItemClick2, so a receiver can tell them apart only by
     * the view argument.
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
        if (orderDetails.getBizCustomers() != null)
            return orderDetails.getBizCustomers().size();
        else
            return 0;
    }


    /**
     * Resolves each row view once per inflated item_v1_1basedata view, so binds do not repeat
     * findViewById.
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
        // Fixed prdType "1080", the given role code, this order's id, empty agency and data-source
        // fields, and orderFlag 1. Request code 999 is the same one the row click uses.
        HashMap<String, Object> map = new HashMap<>();
        map.put("prdType", "1080");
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
     * Only receives taps from the add entries that the last-row bind registered. Each view id maps
     * to the role code it creates, and ids outside the switch are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gongyou:
                openCreateActivity("4"); //共有人
                break;
            case R.id.ll_maifang:
                openCreateActivity("7"); //卖方
                break;
            case R.id.ll_wait:
                openCreateActivity("2"); //等待客户
                break;
            case R.id.ll_mai:
                openCreateActivity("9"); //买方
                break;
            case R.id.ll_maifangpeiou: //卖方配偶
                openCreateActivity("8");
                break;
            case R.id.ll_maipeiou: //买方配偶
                openCreateActivity("10");
                break;
        }

    }

    /**
     * Returns "" for null or empty input and the input itself otherwise, e.g. null gives "" and
     * "abc" gives "abc".
     */
    public String orEmpty(String origin) {
        if (TextUtils.isEmpty(origin))
            return "";
        else
            return origin;
    }
}
