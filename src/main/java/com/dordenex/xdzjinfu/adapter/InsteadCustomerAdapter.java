/*
 * Lists the business customers of an OrderDetailsV1_9 order. Under the last row only, it offers
 * entries for adding a co-owner, a seller, a seller's spouse or a borrower's spouse. Which entries
 * stay visible is decided by scanning every customer's relation code and marital flag, and all
 * entries are hidden when the activity's orderFlag is not 1. A tapped entry goes through onClick
 * to openCreateCustomer, which opens CreateCusInfoActivity with the matching role. Tapping a row's
 * info area opens ModifiyCusInfoActivity for that customer, and arrow taps go to the listener set
 * by setCustomerActionListener.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.annotation.NonNull;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 代偿单业务客户adapter
 */
public class InsteadCustomerAdapter extends RecyclerView.Adapter<InsteadCustomerAdapter.InsteadCustomerHolder> implements View.OnClickListener {
    /**
     * Supplies the inflation context, orderFlag, prdType and openActivityWithData for starting the
     * create and edit screens.
     */
    private CreditStaffActivity activity;
    //当前订单的order_id
    private String orderId;
    /**
     * Read afresh on every bind and item count, so the rows follow whatever customer list the
     * order holds when RecyclerView asks.
     */
    private com.dordenex.xdzjinfu.obj.OrderDetailsV1_9 order;
    /**
     * Null until setCustomerActionListener is called; arrow taps are ignored while it is null.
     */
    private OnItemClickListener listener = null;

    public InsteadCustomerAdapter(CreditStaffActivity activity, String orderId, OrderDetailsV1_9 order) {
        this.activity = activity;
        this.orderId = orderId;
        this.order = order;
    }

    //设置点击事件
    public void setCustomerActionListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public InsteadCustomerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);

        return new InsteadCustomerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsteadCustomerHolder holder, int position) {
        // All entries start hidden on every bind so that recycled holders carry none; only the
        // last row turns some of them back on.
        holder.danbaorenLayout.setVisibility(View.GONE);
        holder.danbaorenPeiouLayout.setVisibility(View.GONE);
        holder.maifangLayout.setVisibility(View.GONE);
        holder.maifangPeiouLayout.setVisibility(View.GONE);
        holder.gongyouLayout.setVisibility(View.GONE);
        holder.waitLayout.setVisibility(View.GONE);
        holder.maiLayout.setVisibility(View.GONE);
        holder.maiPeiouLayout.setVisibility(View.GONE);

        ArrayList<OrderDetailsV1_9.BizCustomersBean> customers = order.getBizCustomers();
        // Arrow visibility comes from per-customer flags, and the lambdas pass the position
        // captured at this bind to the listener.
        holder.downIcon.setVisibility(customers.get(position).isShowDown() ? View.VISIBLE : View.GONE);
        holder.upIcon.setVisibility(customers.get(position).isShowUp() ? View.VISIBLE : View.GONE);
        holder.downIcon.setOnClickListener(view -> onDownClicked(position, view));
        holder.upIcon.setOnClickListener(view -> onUpClicked(position, view));

        // Only the last row hosts the add entries, so they appear once at the foot of the list.
        // With a single customer, position 0 is both the first and the last row.
        if (position == customers.size() - 1) {
            // The co-owner, seller and borrower-spouse entries start visible and the seller-spouse
            // entry starts hidden. The scan below can only hide the first three, and it is the
            // only place that can reveal the seller-spouse entry.
            holder.gongyouLayout.setVisibility(View.VISIBLE);
            holder.gongyouLayout.setOnClickListener(this);
            holder.maifangLayout.setVisibility(View.VISIBLE);
            holder.maifangLayout.setOnClickListener(this);
            holder.maifangPeiouLayout.setVisibility(View.GONE);
            holder.maifangPeiouLayout.setOnClickListener(this);
            holder.waitLayout.setVisibility(View.VISIBLE);
            holder.waitLayout.setOnClickListener(this);

            // position is the last index here, so the loop visits every customer from the end back
            // to the start. getReleation must be non-null for each customer, since equals is
            // called on it.
            for (int i = position; i >= 0; i--) {
                // The borrower-spouse entry is hidden when a borrower (1) is not married
                // (beMarrage other than 2), or when any spouse (2) already exists. With no
                // borrower and no spouse it stays visible.
                if (customers.get(i).getReleation().equals("1")) {
                    if (customers.get(i).getBeMarrage() != 2) {
                        holder.waitLayout.setVisibility(View.GONE);
                    } else {
                        for (int j = 0; j < customers.size(); j++) {
                            if (customers.get(j).getReleation().equals("2")) {
                                holder.waitLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Any seller (7) hides the add-seller entry. A married seller shows the
                // seller-spouse entry unless some customer is already 8, and an unmarried seller
                // hides it. With several sellers, the one at the lowest index is processed last
                // and decides: a married seller followed by an unmarried one ends visible, the
                // reverse order ends hidden.
                if (customers.get(i).getReleation().equals("7")) {
                    holder.maifangLayout.setVisibility(View.GONE);
                    if (customers.get(i).getBeMarrage() != 2) {
                        holder.maifangPeiouLayout.setVisibility(View.GONE);
                    } else {
                        // 已婚卖方:只要已存在卖方配偶就隐藏添加入口
                        holder.maifangPeiouLayout.setVisibility(View.VISIBLE);
                        for (int j = 0; j < customers.size(); j++) {
                            if (customers.get(j).getReleation().equals("8")) {
                                holder.maifangPeiouLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (customers.get(i).getReleation().equals("4")) {
                    holder.gongyouLayout.setVisibility(View.GONE);
                } else if (customers.get(i).getReleation().equals("2")) {
                    holder.waitLayout.setVisibility(View.GONE);
                } else if (customers.get(i).getReleation().equals("8")) {
                    holder.maifangPeiouLayout.setVisibility(View.GONE);
                }
            }
            // When orderFlag is not 1, every add entry is hidden whatever the scan decided, so
            // adding customers is offered only when orderFlag is 1.
            if (activity.orderFlag != 1) {
                if (holder.gongyouLayout.getVisibility() == View.VISIBLE) {
                    holder.gongyouLayout.setVisibility(View.GONE);
                }
                if (holder.maifangLayout.getVisibility() == View.VISIBLE) {
                    holder.maifangLayout.setVisibility(View.GONE);
                }
                if (holder.maifangPeiouLayout.getVisibility() == View.VISIBLE) {
                    holder.maifangPeiouLayout.setVisibility(View.GONE);
                }
                if (holder.waitLayout.getVisibility() == View.VISIBLE) {
                    holder.waitLayout.setVisibility(View.GONE);
                }
            }
        }

        // Relation codes 1, 2, 4, 7 and 8 pick the label and the badge shape; any other code
        // leaves tagText as the holder last had it.
        if (customers.get(position).getReleation().equals("1")) {
            holder.tagText.setText("贷款人");
            holder.tagText.setBackgroundResource(R.drawable.orangeshape);
        } else if (customers.get(position).getReleation().equals("2")) {
            holder.tagText.setText("贷款人配偶");
            holder.tagText.setBackgroundResource(R.drawable.redshape);
        } else if (customers.get(position).getReleation().equals("4")) {
            holder.tagText.setText("共有人");
            holder.tagText.setBackgroundResource(R.drawable.greenshape);
        } else if (customers.get(position).getReleation().equals("7")) {
            holder.tagText.setText("卖方");
            holder.tagText.setBackgroundResource(R.drawable.blueshape);
        } else if (customers.get(position).getReleation().equals("8")) {
            holder.tagText.setText("卖方配偶");
            holder.tagText.setBackgroundResource(R.drawable.redshape);
        }

        holder.nameText.setText(emptyIfNull(customers.get(position).getName()));
        holder.numText.setText(emptyIfNull(customers.get(position).getIdentityNo()));

        // getCreateDate must be a decimal count of milliseconds when present. Null or empty leaves
        // createTime null.
        Date createTime = TextUtils.isEmpty(customers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(customers.get(position).getCreateDate()));
        // Final so the anonymous listener can capture it; each bind installs a new listener, so a
        // tap edits the customer last bound here.
        final OrderDetailsV1_9.BizCustomersBean customer = customers.get(position);
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                // The Gson round trip copies matching JSON fields from the order's bean into a
                // CustBean. The edit screen receives the instead order under the key insteadOrder
                // rather than a cwfq order.
                CustBean custInfoBean = new Gson().fromJson(new Gson().toJson(customer), CustBean.class);
                params.put("custInfoBean", custInfoBean);
                params.put("insteadOrder", order.getInsteadOrder());
                params.put("orderId", InsteadCustomerAdapter.this.orderId);
                params.put("role", customer.getReleation());
                params.put("prdType", activity.prdType);
                activity.openActivityWithData(ModifiyCusInfoActivity.class, params);
            }
        });

        // Lets code that only has the row view recover its position through getTag.
        holder.itemView.setTag(position);
    }

    /**
     * Up and down make the same onItemClick2 call, so the listener can tell them apart only by the
     * view.
     */
    private void onDownClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick2(v, position);
        }
    }

    private void onUpClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick2(v, position);
        }
    }


    /**
     * @param role 客户的Relation
     *             打开创建客户界面
     */
    private void openCreateCustomer(String role) {
        // prdType is fixed to 1085 for creation, while the row edit path uses activity.prdType.
        // The agency fields and dataSrc go as empty strings and orderFlag as 1.
        HashMap<String, Object> params = new HashMap<>();

        params.put("prdType", "1085");
        params.put("role", role);
        params.put("orderId", orderId);

        params.put("agencyId", "");
        params.put("agencyContact", "");
        params.put("agencyContactPhone", "");
        params.put("dataSrc", "");

        params.put("orderFlag", 1);
        activity.openActivityWithData(CreateCusInfoActivity.class, params);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which keeps onBindViewHolder from indexing it.
        if (order.getBizCustomers() != null) {
            return order.getBizCustomers().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Each add entry's id maps to the relation code of the customer to create; all four
        // entries registered under the last row land here.
        switch (view.getId()) {
            case R.id.ll_wait:  //添加贷款人配偶
                openCreateCustomer("2");

                break;
            case R.id.ll_gongyou:   //添加共有人
                openCreateCustomer("4");
                break;
            case R.id.ll_maifang:   //添加卖方
                openCreateCustomer("7");
                break;
            case R.id.ll_maifangpeiou:   //添加卖方配偶
                openCreateCustomer("8");
                break;
            default:
                break;
        }
    }

    /**
     * Null and empty input both become an empty string; other text is returned as is.
     */
    public String emptyIfNull(String input) {
        if (TextUtils.isEmpty(input)) return "";
        else return input;
    }

    //业务客户item的ViewHolder
    class InsteadCustomerHolder extends RecyclerView.ViewHolder {
        TextView titleText, nameText, numText, tagText, typeText, noNumText;
        TextView danbaorenText, danbaorenPeiouText, maifangText, maifangPeiouText, gongyouText;
        LinearLayout waitLayout, maiLayout, maiPeiouLayout, danbaorenLayout, danbaorenPeiouLayout, maifangLayout, maifangPeiouLayout, gongyouLayout;
        ImageView downIcon, upIcon;
        ConstraintLayout infoLayout;

        /**
         * Resolves every child view once per holder; an id absent from the layout leaves its field
         * null.
         */
        public InsteadCustomerHolder(View itemView) {
            super(itemView);
            waitLayout = itemView.findViewById(R.id.ll_wait);
            maiLayout = itemView.findViewById(R.id.ll_mai);
            maiPeiouLayout = itemView.findViewById(R.id.ll_maipeiou);
            danbaorenLayout = itemView.findViewById(R.id.ll_danbaoren);
            danbaorenPeiouLayout = itemView.findViewById(R.id.ll_danbaorenpeiou);
            maifangLayout = itemView.findViewById(R.id.ll_maifang);
            maifangPeiouLayout = itemView.findViewById(R.id.ll_maifangpeiou);
            gongyouLayout = itemView.findViewById(R.id.ll_gongyou);

            nameText = itemView.findViewById(R.id.tv_isname);
            numText = itemView.findViewById(R.id.tv_isnum);
            infoLayout = itemView.findViewById(R.id.ll_is);

            tagText = itemView.findViewById(R.id.tv_is1);
            typeText = itemView.findViewById(R.id.tv_istype);
            noNumText = itemView.findViewById(R.id.tv_nonum);

            danbaorenText = itemView.findViewById(R.id.tv_danbaoren);
            danbaorenPeiouText = itemView.findViewById(R.id.tv_danbaorenpeiou);
            maifangText = itemView.findViewById(R.id.tv_maifang);
            maifangPeiouText = itemView.findViewById(R.id.tv_maifangpeiou);
            gongyouText = itemView.findViewById(R.id.tv_gongyou);

            downIcon = itemView.findViewById(R.id.iv_down);
            upIcon = itemView.findViewById(R.id.iv_top);

        }
    }
}
