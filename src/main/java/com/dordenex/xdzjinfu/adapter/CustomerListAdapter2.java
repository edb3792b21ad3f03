/*
 * Shows the customers of one order as RecyclerView rows, taking them from
 * orderDetails.getBizCustomers() on each bind. Each row gets a role badge, a name and an identity
 * number. Its up/down arrows report taps to the OnItemClickListener, and a tap on its body opens
 * ModifiyCusInfoActivity with that customer and the order's easyOrder. The last row also offers
 * add entries for role codes "2", "5" and "6", filtered by the roles already present and by
 * activity.orderFlag. Taps on those entries go through onClick to startCreateCustomer, which opens
 * CreateCusInfoActivity.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CustomerListAdapter2 extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * Null until setOnItemClickListener is called. While it is null, taps on the arrows do
     * nothing.
     */
    private OnItemClickListener onItemClickListener = null;
    /**
     * Provides the inflation context, orderFlag, prdType and openActivityWithData for the edit and
     * create screens.
     */
    private CreditStaffActivity activity;
    private String orderId;
    /**
     * The adapter keeps this reference and rereads its customer list on every bind and count. A
     * null value would fail in getItemCount.
     */
    private OrderDetailsV1_10 orderDetails;
    /**
     * Reassigned at the start of every bind, so it always holds the list used by the latest
     * bindHolder call.
     */
    private ArrayList<OrderDetailsV1_10.BizCustomersBean>  customerList;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because createHolder is the only place holders are made.
        bindHolder((CustomerViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used because all rows share one layout.
        return createHolder(parent, viewType);

    }

    public CustomerListAdapter2(CreditStaffActivity activity, String orderId, OrderDetailsV1_10 orderdetails) {
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderdetails;
    }

    /*设置在RecyclerView中点击事件*/
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CustomerViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for correct layout params but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata, viewGroup, false);

        return new CustomerViewHolder(view);
    }

    public void bindHolder(final CustomerViewHolder holder, final int position) {
        // Every add entry is hidden first because holders are reused. A holder that was bound as
        // the last row would otherwise keep its entries when shown at another position.
        holder.llDanbaoren.setVisibility(View.GONE);
        holder.llDanbaorenPeiou.setVisibility(View.GONE);
        holder.llWait.setVisibility(View.GONE);
        holder.llGongyou.setVisibility(View.GONE);
        holder.llMaifang.setVisibility(View.GONE);
        holder.llMaifangPeiou.setVisibility(View.GONE);
        holder.llMai.setVisibility(View.GONE);
        holder.llMaiPeiou.setVisibility(View.GONE);
        /**
         * 获取CustomersBean
         */
        customerList = orderDetails.getBizCustomers();
        // The arrows follow the customer's showDown/showUp flags, which this adapter only reads.
        if (customerList.get(position).isShowDown()) {
            holder.ivDown.setVisibility(View.VISIBLE);
        } else {
            holder.ivDown.setVisibility(View.GONE);
        }
        if(customerList.get(position).isShowUp()){
            holder.ivTop.setVisibility(View.VISIBLE);
        } else {
            holder.ivTop.setVisibility(View.GONE);
        }
        // Set again on every bind so each lambda captures the position of the current binding.
        holder.ivDown.setOnClickListener(view -> onDownClick(position,view));
        holder.ivTop.setOnClickListener(view -> onUpClick(position,view));
        // Only the last row offers the add entries. The code "2" and code "5" entries start
        // visible and the code "6" entry starts hidden, and the loop below then narrows them.
        if (position == customerList.size() - 1) {
            holder.llWait.setVisibility(View.VISIBLE);
            holder.llWait.setOnClickListener(this);
            holder.llDanbaoren.setVisibility(View.VISIBLE);
            holder.llDanbaoren.setOnClickListener(this);
            holder.llDanbaorenPeiou.setVisibility(View.GONE);
            // Given the listener while hidden, so the entry already works when the loop makes it
            // visible.
            holder.llDanbaorenPeiou.setOnClickListener(this);
            // Scans every customer from the last index to index 0. Entries are only ever hidden,
            // except the code "6" one, which a code "5" customer can turn on again; so the
            // lowest-indexed code "5" customer decides it. Example: the roles ["1" with beMarrage
            // 1, "5" with beMarrage 2] and no code "6" customer leave only the code "6" entry
            // visible.
            for (int i = position; i >= 0; i--) {
                // The code "2" entry survives a code "1" customer only when its beMarrage is 2 and
                // the full list holds no code "2" customer.
                if (customerList.get(i).getReleation().equals("1")) {
                    if (customerList.get(i).getBeMarrage()!=2) {
                        holder.llWait.setVisibility(View.GONE);
                    }else {
                        for (int j=0;j <customerList.size();j++){
                            if(customerList.get(j).getReleation().equals("2")){
                                holder.llWait.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // An existing code "5" customer removes the code "5" entry. The code "6" entry
                // then depends on that customer's beMarrage being 2 and on no code "6" customer
                // being found in the full scan.
                if (customerList.get(i).getReleation().equals("5")) {
                    holder.llDanbaoren.setVisibility(View.GONE);
                    if (customerList.get(i).getBeMarrage()!=2) {
                        holder.llDanbaorenPeiou.setVisibility(View.GONE);
                    }else {
                        boolean hasGuarantorSpouse = false;
                        for (int j=0;j <customerList.size();j++){
                            if(customerList.get(j).getReleation().equals("6")){
                                hasGuarantorSpouse = true;
                            }
                        }
                        holder.llDanbaorenPeiou.setVisibility(hasGuarantorSpouse ? View.GONE : View.VISIBLE);
                    }
                }else if(customerList.get(i).getReleation().equals("2")){
                    holder.llWait.setVisibility(View.GONE);
                }else if(customerList.get(i).getReleation().equals("6")){
                    holder.llDanbaorenPeiou.setVisibility(View.GONE);
                }
            }
            // An orderFlag other than 1 hides all three add entries regardless of the loop. The
            // visibility checks just avoid setting GONE twice.
            if(activity.orderFlag!=1){
                if(holder.llWait.getVisibility()== View.VISIBLE){
                    holder.llWait.setVisibility(View.GONE);
                }
                if(holder.llDanbaoren.getVisibility()==View.VISIBLE){
                    holder.llDanbaoren.setVisibility(View.GONE);
                }
                if(holder.llDanbaorenPeiou.getVisibility()==View.VISIBLE){
                    holder.llDanbaorenPeiou.setVisibility(View.GONE);
                }
            }
        }
        // The role code picks the badge text and background, and only these seven codes set them.
        if (customerList.get(position).getReleation().equals("1")) {
            holder.tvIs1.setText("贷款人");
            holder.tvIs1.setBackgroundResource(R.drawable.orangeshape);
        }
        else if (customerList.get(position).getReleation().equals("2")) {
            holder.tvIs1.setText("贷款人配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);

        }else if (customerList.get(position).getReleation().equals("4")) {
            holder.tvIs1.setText("共有人");
            holder.tvIs1.setBackgroundResource(R.drawable.greenshape);

        }else if (customerList.get(position).getReleation().equals("7")) {
            holder.tvIs1.setText("卖方");
            holder.tvIs1.setBackgroundResource(R.drawable.blueshape);

        }else if (customerList.get(position).getReleation().equals("8")) {
            holder.tvIs1.setText("卖方配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);

        }else if (customerList.get(position).getReleation().equals("5")) {
            holder.tvIs1.setText("担保人");
            holder.tvIs1.setBackgroundResource(R.drawable.blueshape);

        }else if (customerList.get(position).getReleation().equals("6")) {
            holder.tvIs1.setText("担保人配偶");
            holder.tvIs1.setBackgroundResource(R.drawable.redshape);

        }
        // nullToEmpty keeps a null name or identity number from reaching setText.
        holder.tvIsName.setText(nullToEmpty(customerList.get(position).getName()));
        holder.tvIsNum.setText(nullToEmpty(customerList.get(position).getIdentityNo()));
        if (!TextUtils.isEmpty(customerList.get(position).getCreateDate())) {
            new Date(Long.parseLong(nullToEmpty(customerList.get(position).getCreateDate())));
        }
        // Held as final so the click handler edits the customer bound here.
        final OrderDetailsV1_10.BizCustomersBean customer = customerList.get(position);
        holder.llIs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The Gson round trip builds a new CustBean from the customer, copying fields
                // whose JSON names match. Unmatched CustBean fields keep their defaults.
                params.put("custInfoBean", new Gson().fromJson(new Gson().toJson(customer), CustBean.class));
                params.put("easyOrder",orderDetails.getEasyOrder());
                params.put("orderId", orderId);
                params.put("role", customer.getReleation());
                // The edit screen gets the activity's prdType, while startCreateCustomer always
                // sends a fixed one.
                params.put("prdType", activity.prdType);
                activity.openActivityWithData(ModifiyCusInfoActivity.class, params);


            }
        });
        // Stores the bound position as the row view's tag.
        holder.itemView.setTag(position);
    }
    /**
     * Both arrow handlers send the same view-and-position pair, so the listener distinguishes up
     * from down by the view alone.
     */
    private void onDownClick(int position,View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick2(view, position);
        }
    }
    private void onUpClick(int position,View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick2(view, position);
        }
    }
    /**
     * Finds all child views once per holder so bindHolder can reuse the references.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMai;
        ConstraintLayout llIs;
        TextView tvIsName;
        TextView tvIsNum;
        TextView tvIs1;
        TextView tvNoNum;
        TextView tvGongyou;
        TextView tvMaifang;
        TextView tvMaifangPeiou;
        TextView tvDanbaoren;
        TextView tvDanbaorenPeiou;
        TextView tvIsType;
        TextView tvUnused;
        LinearLayout llMaiPeiou;
        LinearLayout llGongyou;
        LinearLayout llMaifang;
        LinearLayout llMaifangPeiou;
        LinearLayout llDanbaoren;
        LinearLayout llDanbaorenPeiou;
        LinearLayout llWait;
        ImageView ivDown;
        ImageView ivTop;


        public CustomerViewHolder(View view) {
            super(view);
            llWait = (LinearLayout) view.findViewById(R.id.ll_wait);
            llMai = (LinearLayout) view.findViewById(R.id.ll_mai);
            llMaiPeiou = (LinearLayout) view.findViewById(R.id.ll_maipeiou);
            tvIsName = (TextView) view.findViewById(R.id.tv_isname);
            tvIsNum = (TextView) view.findViewById(R.id.tv_isnum);
            llIs = (ConstraintLayout) view.findViewById(R.id.ll_is);
            tvIs1 = (TextView) view.findViewById(R.id.tv_is1);
            tvIsType = (TextView) view.findViewById(R.id.tv_istype);
            tvNoNum = (TextView) view.findViewById(R.id.tv_nonum);
            llGongyou = (LinearLayout) view.findViewById(R.id.ll_gongyou);
            tvGongyou = (TextView) view.findViewById(R.id.tv_gongyou);
            llMaifang = (LinearLayout) view.findViewById(R.id.ll_maifang);
            tvMaifang = (TextView) view.findViewById(R.id.tv_maifang);
            llMaifangPeiou = (LinearLayout) view.findViewById(R.id.ll_maifangpeiou);
            tvMaifangPeiou = (TextView) view.findViewById(R.id.tv_maifangpeiou);
            llDanbaoren = (LinearLayout) view.findViewById(R.id.ll_danbaoren);
            tvDanbaoren = (TextView) view.findViewById(R.id.tv_danbaoren);
            llDanbaorenPeiou = (LinearLayout) view.findViewById(R.id.ll_danbaorenpeiou);
            tvDanbaorenPeiou = (TextView) view.findViewById(R.id.tv_danbaorenpeiou);
            ivDown = (ImageView) view.findViewById(R.id.iv_down);
            ivTop = (ImageView) view.findViewById(R.id.iv_top);

        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null customer list, which keeps bindHolder from running on it.
        if (orderDetails.getBizCustomers() != null) {
            return orderDetails.getBizCustomers().size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the three add entries use this adapter as their click listener. The view id selects
        // the role code to create, and other ids fall through unhandled.
        switch (v.getId()) {
            case R.id.ll_wait:
                startCreateCustomer("2");
                break;
            case R.id.ll_danbaoren:
                startCreateCustomer("5");
                break;
            case R.id.ll_danbaorenpeiou:
                startCreateCustomer("6");
                break;
        }

    }
    /**
     * Starts the create screen for a new customer with the given role on this order. It always
     * sends product type "1084" and orderFlag 1, with the agency and data-source keys left as
     * empty strings.
     */
    private void startCreateCustomer(String role) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("prdType", "1084");
        params.put("role", role);
        params.put("orderId", orderId);
        params.put("agencyId", "");
        params.put("agencyContact", "");
        params.put("agencyContactPhone", "");
        params.put("dataSrc", "");
        params.put("orderFlag", 1);
        activity.openActivityWithData(CreateCusInfoActivity.class, params);
    }

    /**
     * Maps both null and empty input to "" and returns any other input unchanged.
     */
    public String nullToEmpty(String obj) {
        if (TextUtils.isEmpty(obj)) {
            return "";
        }
        return obj;
    }

}
