/*
 * Shows one item_follow row per FollowObj.ContentBean with customer name, order state, product,
 * identity number and creation date, each text passed through TextInputHelper.toStringOrEmpty.
 * Product codes are named through YushouxinListAdapter.productName, so both lists label products
 * the same way. Taps are reported through the listener's onItemClick2 with the position bound to
 * the row.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.FollowObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.ArrayList;

/**
 * Agency orders to follow up; a tap on a row reports the row view (ct_follow) and its position.
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.Holder> {
    /**
     * Not copied and must be non-null, since getItemCount reads its size directly; the owner
     * notifies the adapter after changing it.
     */
    private final ArrayList<FollowObj.ContentBean> orders;
    private OnItemClickListener listener;

    public FollowAdapter(ArrayList<FollowObj.ContentBean> orders) {
        this.orders = orders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        View row;
        TextView name, state, product, num, date;

        Holder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.ct_follow);
            name = itemView.findViewById(R.id.tv_name);
            state = itemView.findViewById(R.id.tv_state);
            product = itemView.findViewById(R.id.tv_product);
            num = itemView.findViewById(R.id.tv_num);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        FollowObj.ContentBean order = orders.get(position);
        holder.name.setText(TextInputHelper.toStringOrEmpty(order.getCust_name()));
        String state = TextInputHelper.toStringOrEmpty(order.getOrder_state());
        // The draft state "暂存" is shown as "待提交订单"; every other state is shown unchanged.
        holder.state.setText("暂存".equals(state) ? "待提交订单" : state);
        holder.product.setText(YushouxinListAdapter.productName(order.getPrd_type()));
        holder.num.setText(TextInputHelper.toStringOrEmpty(order.getIdentity_no()));
        holder.date.setText(TextInputHelper.toStringOrEmpty(order.getCreate_date()));
        // A new listener is set on each bind, so a tap reports the position of the row's most
        // recent bind.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick2(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
