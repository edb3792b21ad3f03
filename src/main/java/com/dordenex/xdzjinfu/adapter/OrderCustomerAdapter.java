/*
 * Binds the customer list of an OrderDetailsV1_1 into RecyclerView cards, reading bizCustomers
 * from the details object on every bind. Each card gets a role label, a name and an ID number, and
 * a tap opens CustomerInfoDetailsActivtyV1_1 through the OrderDetailsActivity with the order's
 * spdOrder and request code 999. Only the last card offers buttons to add a co-owner, a seller, a
 * seller's spouse and a borrower's spouse, each shown only for a role not yet present and only
 * when the activity's isCurrentHandler is 1. Taps on those buttons reach onClick here, which calls
 * startCreateCusInfo. Arrow taps go to an OnItemClickListener set through setListener.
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivtyV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrderCustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Reassigned from orderDetails at the start of each bind; nothing else in this adapter fills
     * it.
     */
    private ArrayList<OrderDetailsV1_1.BizCustomersBean> customers;
    private ArrayList<OrderDetailsV1_1.SpdOrderStatesBean> spdOrderStates;
    /**
     * Null until setListener is called; arrow taps are dropped while it is null.
     */
    private OnItemClickListener listener = null;
    /**
     * Provides the inflater context, isCurrentHandler and prdType for binding, and
     * openActivityForResult for every screen opened here.
     */
    private OrderDetailsActivity activity;
    private String orderId;
    /**
     * Source of the customer list, the item count, and the spdOrder and isCredit values sent to
     * the details screen.
     */
    private OrderDetailsV1_1 orderDetails;



    /**
     * The cast is safe only because onCreateViewHolder builds nothing but CustomerViewHolder for
     * the single view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        bindViewHolder((CustomerViewHolder) viewHolder, postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomerViewHolder(parent, viewType);
    }


    /**
     * Stores the references only; orderDetails is not read until getItemCount or the first bind.
     */
    public OrderCustomerAdapter(OrderDetailsActivity activity, String orderId, OrderDetailsV1_1 orderDetails){
        this.activity = activity;
        this.orderId = orderId;
        this.orderDetails = orderDetails;


    }

    /**
     * Inflates the layout shared with the other customer adapter without attaching it to parent;
     * viewType is ignored.
     */
    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v1_1basedata,parent,false);
        return new CustomerViewHolder(view);
    }

    /**
     * Fills one card, and for the last position also decides which add buttons appear; position
     * must index into bizCustomers, which holds while the list matches what getItemCount last
     * reported.
     */
    public void bindViewHolder(CustomerViewHolder holder, final int position){
        // Recycled holders keep the visibility set by their previous bind, so every optional
        // layout is hidden before anything is shown.
        holder.guarantorLayout.setVisibility(View.GONE);
        holder.guarantorPartnerLayout.setVisibility(View.GONE);
        holder.waitLayout.setVisibility(View.GONE);
        holder.sharedHolderLayout.setVisibility(View.GONE);
        holder.sellerLayout.setVisibility(View.GONE);
        holder.sellerPartnerLayout.setVisibility(View.GONE);
        holder.buyLayout.setVisibility(View.GONE);
        holder.buyPartnerLayout.setVisibility(View.GONE);
        customers = orderDetails.getBizCustomers();
        spdOrderStates = orderDetails.getSpdOrderStates();
        if (customers.get(position).isShowDown()){
            holder.downIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downIcon.setVisibility(View.GONE);
        }
        if (customers.get(position).isShowUp()){
            holder.upIcon.setVisibility(View.VISIBLE);
        } else {
            holder.upIcon.setVisibility(View.GONE);
        }
        // Both lambdas capture this bind's position and call the same listener method; only the
        // tapped view tells up from down.
        holder.downIcon.setOnClickListener(v -> onDownClick(position, v));
        holder.upIcon.setOnClickListener(v -> onUpClick(position, v));

        // The last item carries the buttons for adding related customers that are still missing
        if (position == customers.size()-1){
            // Co-owner, seller and wait start visible and the seller partner hidden; the scan only
            // hides the first three and can reveal the seller partner button only for a married
            // seller.
            holder.sharedHolderLayout.setVisibility(View.VISIBLE);
            holder.sharedHolderLayout.setOnClickListener(this);
            holder.sellerLayout.setVisibility(View.VISIBLE);
            holder.sellerLayout.setOnClickListener(this);
            holder.sellerPartnerLayout.setVisibility(View.GONE);
            holder.sellerPartnerLayout.setOnClickListener(this);
            holder.waitLayout.setVisibility(View.VISIBLE);
            holder.waitLayout.setOnClickListener(this);
            // Position is the last index, so this visits every customer from last to first.
            // Example: a borrower with beMarrage 2, a role 2 spouse and a seller with beMarrage 2
            // leave sharedHolderLayout and sellerPartnerLayout visible: the seller hides
            // sellerLayout and finds no role 8, the spouse hides wait, and the borrower branch
            // finds role 2 and keeps wait hidden.
            for (int i = position; i >= 0; i--){
                if (customers.get(i).getReleation().equals("1")){
                    // beMarrage 2 is the only value that allows the spouse button; for it, the
                    // button is hidden only if some customer already has role 2.
                    if (customers.get(i).getBeMarrage() != 2){
                        holder.waitLayout.setVisibility(View.GONE);
                    } else {
                        for (int j = 0; j < customers.size(); j++){
                            if (customers.get(j).getReleation().equals("2")){
                                holder.waitLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // A seller exists, so the add-seller button goes; the partner button depends on
                // this seller's beMarrage and on whether any role 8 customer exists. With several
                // sellers, the one nearest the start of the list is handled last, and its result
                // stands.
                if (customers.get(i).getReleation().equals("7")){
                    holder.sellerLayout.setVisibility(View.GONE);
                    if (customers.get(i).getBeMarrage() != 2){
                        holder.sellerPartnerLayout.setVisibility(View.GONE);
                    } else {
                        boolean hasSellerPartner = false;
                        for (int j = 0; j < customers.size(); j++){
                            if (customers.get(j).getReleation().equals("8")){
                                hasSellerPartner = true;
                            }
                        }
                        holder.sellerPartnerLayout.setVisibility(hasSellerPartner ? View.GONE : View.VISIBLE);
                    }
                } else if (customers.get(i).getReleation().equals("4")){
                    holder.sharedHolderLayout.setVisibility(View.GONE);
                } else if (customers.get(i).getReleation().equals("2")){
                    holder.waitLayout.setVisibility(View.GONE);
                } else if (customers.get(i).getReleation().equals("8")){
                    holder.sellerPartnerLayout.setVisibility(View.GONE);
                }
            }
            // Any isCurrentHandler other than 1 hides all four add buttons after the scan; their
            // click listeners stay attached to the hidden views.
            if (activity.isCurrentHandler != 1){
                if(holder.sharedHolderLayout.getVisibility() == View.VISIBLE){
                    holder.sharedHolderLayout.setVisibility(View.GONE);
                }
                if(holder.sellerLayout.getVisibility() == View.VISIBLE){
                    holder.sellerLayout.setVisibility(View.GONE);
                }
                if(holder.sellerPartnerLayout.getVisibility() == View.VISIBLE){
                    holder.sellerPartnerLayout.setVisibility(View.GONE);
                }
                if(holder.waitLayout.getVisibility() == View.VISIBLE){
                    holder.waitLayout.setVisibility(View.GONE);
                }
            }
        }


            // Relation codes map to labels and backgrounds: 1 borrower, 2 borrower's spouse, 4
            // co-owner, 7 seller, 8 seller's spouse; any other code leaves roleText as this bind
            // found it.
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
            }


        // nullToEmpty turns a null or empty name or ID number into "" before setText.
        holder.nameText.setText(nullToEmpty(customers.get(position).getName()));
        holder.idNumberText.setText(nullToEmpty(customers.get(position).getIdentityNo()));

        // createDate is parsed as epoch milliseconds; null or empty gives null, and non-numeric
        // text makes Long.parseLong throw NumberFormatException.
        Date date = TextUtils.isEmpty(customers.get(position).getCreateDate()) ? null
                : new Date(Long.parseLong(customers.get(position).getCreateDate()));

        // Captured by the listener below, so the tap opens the customer object bound here, not
        // whatever sits at this position later.
        OrderDetailsV1_1.BizCustomersBean customer = customers.get(position);
        holder.customerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras for the details screen; spdOrderBean carries the order's spdOrder object,
                // and flag carries isCurrentHandler, which also controls the add buttons.
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("custId", customer.getTid());
                maps.put("spdOrderBean", orderDetails.getSpdOrder());
                maps.put("orderId", orderId);
                maps.put("role", customer.getReleation());
                maps.put("flag",activity.isCurrentHandler);
                maps.put("prdType",activity.prdType);
                maps.put("isCredit",orderDetails.getIsCredit());
                activity.openActivityForResult(CustomerInfoDetailsActivtyV1_1.class, maps, 999);
            }
        });
        // Stores this bind's position on the item view; the tag is only as current as the last
        // bind.
        holder.itemView.setTag(position);
    }
    /**
     * Calls onItemClick2 with the tapped view and the captured position only when a listener is
     * set.
     */
    private void onDownClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick2(view, position);
        }
    }

    /**
     * Same call as onDownClick, with the up icon as the view.
     */
    private void onUpClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick2(view, position);
        }
    }



    /**
     * Finds each view once per inflated item, so later binds reuse the references.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout waitLayout;
        LinearLayout buyLayout;
        LinearLayout buyPartnerLayout;
        TextView nameText;
        TextView idNumberText;
        ConstraintLayout customerCard;
        TextView roleText;
        TextView typeText;
        TextView noNumText;
        LinearLayout sharedHolderLayout;
        TextView sharedHolderText;
        LinearLayout sellerLayout;
        TextView sellerText;
        LinearLayout sellerPartnerLayout;
        TextView sellerPartnerText;
        LinearLayout guarantorLayout;
        TextView guarantorText;
        LinearLayout guarantorPartnerLayout;
        TextView guarantorPartnerText;
        ImageView downIcon;
        ImageView upIcon;
        TextView extraText;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            waitLayout = (LinearLayout) itemView.findViewById(R.id.ll_wait);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_mai);
            buyPartnerLayout = (LinearLayout) itemView.findViewById(R.id.ll_maipeiou);
            nameText = (TextView) itemView.findViewById(R.id.tv_isname);
            idNumberText = (TextView) itemView.findViewById(R.id.tv_isnum);
            customerCard = (ConstraintLayout) itemView.findViewById(R.id.ll_is);
            roleText = (TextView) itemView.findViewById(R.id.tv_is1);
            typeText = (TextView) itemView.findViewById(R.id.tv_istype);
            noNumText = (TextView) itemView.findViewById(R.id.tv_nonum);
            sharedHolderLayout = (LinearLayout) itemView.findViewById(R.id.ll_gongyou);
            sharedHolderText = (TextView) itemView.findViewById(R.id.tv_gongyou);
            sellerLayout = (LinearLayout) itemView.findViewById(R.id.ll_maifang);
            sellerText = (TextView) itemView.findViewById(R.id.tv_maifang);
            sellerPartnerLayout = (LinearLayout) itemView.findViewById(R.id.ll_maifangpeiou);
            sellerPartnerText = (TextView) itemView.findViewById(R.id.tv_maifangpeiou);
            guarantorLayout = (LinearLayout) itemView.findViewById(R.id.ll_danbaoren);
            guarantorText = (TextView) itemView.findViewById(R.id.tv_danbaoren);
            guarantorPartnerLayout = (LinearLayout) itemView.findViewById(R.id.ll_danbaorenpeiou);
            guarantorPartnerText = (TextView) itemView.findViewById(R.id.tv_danbaorenpeiou);
            downIcon = (ImageView) itemView.findViewById(R.id.iv_down);
            upIcon = (ImageView) itemView.findViewById(R.id.iv_top);
        }
    }

    /**
     * A null customer list gives 0 items, so no bind is requested and bindViewHolder never touches
     * the list.
     */
    @Override
    public int getItemCount() {
        if (orderDetails.getBizCustomers() != null) {
            return orderDetails.getBizCustomers().size();
        }
        return 0;
    }

    /**
     * Called only from the last card's add buttons, which are given this adapter as their
     * listener; the view id picks the relation code: waitLayout 2, sharedHolderLayout 4,
     * sellerLayout 7, sellerPartnerLayout 8.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wait:
                startCreateCusInfo("2");

                break;
            case R.id.ll_gongyou:
                startCreateCusInfo("4");
                break;
            case R.id.ll_maifang:
                startCreateCusInfo("7");
                break;
            case R.id.ll_maifangpeiou:
                startCreateCusInfo("8");
                break;
            default:
                break;
        }
    }


    /**
     * The arrow handlers read the field when tapped, so setting it after binding still takes
     * effect.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Opens CreateCusInfoActivity for a new customer of custType on this order, with prdType fixed
     * at 1081 rather than the activity's prdType, empty agency and dataSrc fields and orderFlag 1;
     * the result returns under request code 999.
     */
    private void startCreateCusInfo(final String custType){
        HashMap<String,Object> maps = new HashMap<>();
        maps.put("prdType", "1081");
        maps.put("role",custType);
        maps.put("orderId",orderId);
        maps.put("agencyId","");
        maps.put("agencyContact","");
        maps.put("agencyContactPhone","");
        maps.put("dataSrc","");
        maps.put("orderFlag",1);
        activity.openActivityForResult(CreateCusInfoActivity.class, maps,999);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as ""; every other string is
     * returned unchanged.
     */
    public String nullToEmpty(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }
        return text;
    }
}
