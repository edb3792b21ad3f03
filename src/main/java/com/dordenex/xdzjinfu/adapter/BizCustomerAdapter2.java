/*
 * Shows the business customers of one credit order as a RecyclerView list, with each row inflated
 * from item_v1_1basedata and filled from order.getBizCustomers() at bind time. Up and down arrows
 * on a row report to the OnItemClickListener set through setCustomerActionListener. Tapping a
 * row's info area opens ModifiyCusInfoActivity for that customer. When the order has a single
 * married customer and the host activity's orderFlag is 1, an add-spouse entry appears; its click
 * goes through onClick to openCreateCustomer, which opens CreateCusInfoActivity with role 2. The
 * adapter reads orderFlag and prdType from the CreditStaffActivity it holds and starts every
 * screen through it.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 业务客户列表adapter(信贷)
 */
public class BizCustomerAdapter2 extends RecyclerView.Adapter<BizCustomerAdapter2.BizCustomerHolder> implements View.OnClickListener {
    /**
     * Used as the inflation context, as the source of orderFlag and prdType, and to start the edit
     * and create screens through openActivityWithData.
     */
    private CreditStaffActivity activity;
    /**
     * Reassigned from order on every bind rather than in the constructor, so each bind reads the
     * order's current customer list.
     */
    private ArrayList<OrderDetailsV1_7.BizCustomersBean> customers;
    private ArrayList<OrderDetailsV1_7.CwfqOrderStatesBean> orderStates;
    //当前订单的order_id
    private String orderId;
    /**
     * The order whose customer list is shown; getItemCount and every bind read from it directly.
     */
    private OrderDetailsV1_7 order;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Null until setCustomerActionListener is called; while null, arrow clicks do nothing.
     */
    private OnItemClickListener listener = null;

    /**
     * orderId is passed unchanged to both the edit and the create screens.
     */
    public BizCustomerAdapter2(CreditStaffActivity activity, String orderId, OrderDetailsV1_7 order) {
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
    public BizCustomerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, parent, false);

        return new BizCustomerHolder(view);
    }

    @Override
    public void onBindViewHolder(BizCustomerHolder holder, int position) {
        // Every secondary entry is hidden first because holders are recycled; only waitLayout can
        // be shown again below, so a row never keeps an entry from its previous position.
        holder.danbaorenLayout.setVisibility(View.GONE);
        holder.danbaorenPeiouLayout.setVisibility(View.GONE);
        holder.maifangLayout.setVisibility(View.GONE);
        holder.maifangPeiouLayout.setVisibility(View.GONE);
        holder.gongyouLayout.setVisibility(View.GONE);
        holder.maiLayout.setVisibility(View.GONE);
        holder.maiPeiouLayout.setVisibility(View.GONE);

        customers = order.getBizCustomers();
        orderStates = order.getCwfqOrderStates();
        // The tag is cleared before the relation checks so that a recycled row whose customer
        // matches no code shows no label.
        holder.tagText.setText("");
        holder.tagText.setBackgroundResource(0);
        // isShowDown and isShowUp are flags carried on each customer, so the arrows shown depend
        // on data set before binding.
        if (customers.get(position).isShowDown()) {
            holder.downIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downIcon.setVisibility(View.GONE);
        }
        if (customers.get(position).isShowUp()) {
            holder.upIcon.setVisibility(View.VISIBLE);
        } else {
            holder.upIcon.setVisibility(View.GONE);
        }
        // The lambdas capture position as it was at this bind, and that index is what the listener
        // receives.
        holder.downIcon.setOnClickListener(view -> onDownClicked(position, view));
        holder.upIcon.setOnClickListener(view -> onUpClicked(position, view));

        // The add-spouse entry is only possible when the order has exactly one customer; with two
        // or more, the else branch hides it.
        if (customers.size() == 1) {

            if ("1".equals(customers.get(position).getLenderReleation())) {
                holder.tagText.setText("贷款人");
                holder.tagText.setBackgroundResource(R.drawable.orangeshape);
            }
            // beMarrage 2 is the only value that can reveal the entry, and then orderFlag must be
            // 1 and the order state must be neither 已关闭 nor 已完成. Example: one customer with
            // beMarrage 2, orderFlag 1 and any other state shows it; the same customer with state
            // 已完成 hides it. getOrderState is called with equals, so it must not be null here.
            if (customers.get(position).getBeMarrage() == 2) {
                if (activity.orderFlag == 1) {
                    if (!order.getCwfqOrder().getOrderState().equals("已关闭") && !order.getCwfqOrder().getOrderState().equals("已完成")) {
                        holder.waitLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.waitLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.waitLayout.setVisibility(View.GONE);
                }
            } else {
                holder.waitLayout.setVisibility(View.GONE);
            }
            // Only waitLayout gets the adapter as its click listener in this bind, which routes
            // its taps to onClick.
            holder.waitLayout.setOnClickListener(this);
            if (activity.orderFlag != 1) {
                if (holder.waitLayout.getVisibility() == View.VISIBLE) {
                    holder.waitLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.waitLayout.setVisibility(View.GONE);
        }

        // The releation checks run after the lenderReleation check, so they win. A sole customer
        // with lenderReleation 1 and releation 2 ends up labelled 贷款人配偶 with the red shape.
        if ("1".equals(customers.get(position).getReleation())) {
            holder.tagText.setText("贷款人");
            holder.tagText.setBackgroundResource(R.drawable.orangeshape);
        }
        if ("2".equals(customers.get(position).getReleation())) {
            holder.tagText.setText("贷款人配偶");
            holder.tagText.setBackgroundResource(R.drawable.redshape);
        }

        holder.nameText.setText(emptyIfNull(customers.get(position).getName()));
        holder.numText.setText(emptyIfNull(customers.get(position).getIdentityNo()));

        // getCreateDate must be a decimal count of milliseconds when present. Null or empty leaves
        // createTime null.
        Date createTime = TextUtils.isEmpty(customers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(customers.get(position).getCreateDate()));
        // Held in a final local so the anonymous listener can capture it; each bind installs a new
        // listener, so a tap edits the customer last bound to this holder.
        final OrderDetailsV1_7.BizCustomersBean customer = customers.get(position);
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                // Serializing the bean to JSON and parsing it back copies fields into a CustBean
                // by matching JSON names; Gson ignores fields that CustBean has no counterpart
                // for.
                CustBean custInfoBean = new Gson().fromJson(new Gson().toJson(customer), CustBean.class);

                params.put("custInfoBean", custInfoBean);
                // The edit screen gets the cwfq order under the key cwfqdOrder, the order id this
                // adapter was built with, and the customer's releation as role.
                params.put("cwfqdOrder", order.getCwfqOrder());
                params.put("orderId", BizCustomerAdapter2.this.orderId);
                params.put("role", customer.getReleation());
                params.put("prdType", activity.prdType);
                activity.openActivityWithData(ModifiyCusInfoActivity.class, params);

            }
        });

        // Stores the position on the row view so that code holding only the view can read the
        // index back with getTag.
        holder.itemView.setTag(position);
    }

    //上移下移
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

    @Override
    public int getItemCount() {
        // A null customer list counts as zero rows, so onBindViewHolder, which indexes the list
        // without a null check, is not called.
        if (order.getBizCustomers() != null) {
            return order.getBizCustomers().size();
        } else {
            return 0;
        }
    }

    /**
     * @param role 客户的Relation
     *             打开创建客户界面
     */
    private void openCreateCustomer(String role) {
        // prdType is fixed to 1083 here, while the row edit path passes activity.prdType. Agency
        // and data-source fields go as empty strings and orderFlag as 1.
        HashMap<String, Object> params = new HashMap<>();

        params.put("prdType", "1083");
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
    public void onClick(View view) {
        // Maps the clicked entry's view id to the relation code of the customer to create: 2, 4, 7
        // or 8. Any other id is ignored.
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
     * Returns an empty string for both null and empty input, since TextUtils.isEmpty treats them
     * alike; any other text comes back unchanged.
     */
    public String emptyIfNull(String input) {
        if (TextUtils.isEmpty(input)) return "";
        else return input;
    }

    //业务客户item的ViewHolder
    class BizCustomerHolder extends RecyclerView.ViewHolder {
        TextView titleText, nameText, numText, tagText, typeText, noNumText;
        TextView danbaorenText, danbaorenPeiouText, maifangText, maifangPeiouText, gongyouText;
        LinearLayout waitLayout, maiLayout, maiPeiouLayout, danbaorenLayout, danbaorenPeiouLayout, maifangLayout, maifangPeiouLayout, gongyouLayout;
        ImageView downIcon, upIcon;
        ConstraintLayout infoLayout;

        /**
         * Looks up the child views once per holder so that binds do not search the tree again; an
         * id absent from item_v1_1basedata leaves its field null.
         */
        public BizCustomerHolder(View itemView) {
            super(itemView);
            waitLayout = itemView.findViewById(R.id.ll_wait);
            maiLayout = itemView.findViewById(R.id.ll_mai);
            maiPeiouLayout = itemView.findViewById(R.id.ll_maipeiou);

            nameText = itemView.findViewById(R.id.tv_isname);
            numText = itemView.findViewById(R.id.tv_isnum);
            infoLayout = itemView.findViewById(R.id.ll_is);

            tagText = itemView.findViewById(R.id.tv_is1);
            typeText = itemView.findViewById(R.id.tv_istype);
            noNumText = itemView.findViewById(R.id.tv_nonum);

            gongyouLayout = itemView.findViewById(R.id.ll_gongyou);
            gongyouText = itemView.findViewById(R.id.tv_gongyou);
            maifangLayout = itemView.findViewById(R.id.ll_maifang);
            maifangText = itemView.findViewById(R.id.tv_maifang);
            maifangPeiouLayout = itemView.findViewById(R.id.ll_maifangpeiou);
            maifangPeiouText = itemView.findViewById(R.id.tv_maifangpeiou);
            danbaorenLayout = itemView.findViewById(R.id.ll_danbaoren);
            danbaorenText = itemView.findViewById(R.id.tv_danbaoren);
            danbaorenPeiouLayout = itemView.findViewById(R.id.ll_danbaorenpeiou);
            danbaorenPeiouText = itemView.findViewById(R.id.tv_danbaorenpeiou);

            downIcon = itemView.findViewById(R.id.iv_down);
            upIcon = itemView.findViewById(R.id.iv_top);

        }
    }
}
