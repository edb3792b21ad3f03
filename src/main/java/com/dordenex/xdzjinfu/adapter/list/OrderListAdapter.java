/*
 * Binds OrderListObj.ContentBean orders to item_order_list cards: customer name, identity number,
 * state text, creation date, a time-taken line and, for some orders, the creator. The time label
 * depends on the tab given to the constructor, and whether the creator line shows depends on each
 * order's own type. A tap reports the holder's position at tap time through the listener's
 * onItemClick2.
 */
package com.dordenex.xdzjinfu.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.ArrayList;

/**
 * Order cards of a product's order list. tab is the list's tab (0 unfinished, 1 finished,
 * 2 closed): unfinished cards show the time taken so far, the others the total. orderType 0 (all
 * orders) also shows who created each order. A tap reports the card (id ll_item) and its position.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private int orderType;
    /**
     * Not copied and must be non-null, since getItemCount reads its size directly.
     */
    private ArrayList<OrderListObj.ContentBean> items;
    /**
     * Only 0 is tested: 0 gives the "已耗时" label and every other value gives "共耗时".
     */
    private int tab;
    private OnItemClickListener listener;

    public OrderListAdapter(int orderType, ArrayList<OrderListObj.ContentBean> items, int tab) {
        this.orderType = orderType;
        this.items = items;
        this.tab = tab;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderListObj.ContentBean item = items.get(position);
        holder.name.setText(TextInputHelper.toStringOrEmpty(item.getCust_name()));
        holder.cardNo.setText(TextInputHelper.toStringOrEmpty(item.getIdentity_no()));
        // The draft state "暂存" is shown as "待提交订单", as FollowAdapter does; the constant-first
        // equals handles a null state.
        holder.state.setText("暂存".equals(item.getOrder_state_desc()) ? "待提交订单" : TextInputHelper.toStringOrEmpty(item.getOrder_state_desc()));
        holder.date.setText(TextInputHelper.toStringOrEmpty(item.getCreate_date()));
        // For example, a remain_time of "3天" shows "已耗时3天" on tab 0 and "共耗时3天" on tab 1 or 2.
        holder.waste.setText((tab == 0 ? "已耗时" : "共耗时") + TextInputHelper.toStringOrEmpty(item.getRemain_time()));
        // Decided per item by its type field. Both branches set the visibility, so a recycled card
        // never keeps the previous row's creator line.
        if (item.getType() == 0) {
            holder.creator.setVisibility(View.VISIBLE);
            holder.creator.setText(TextInputHelper.toStringOrEmpty(item.getCreate_by()));
        } else {
            holder.creator.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and is RecyclerView.NO_POSITION (-1) while
                    // the holder is being removed.
                    listener.onItemClick2(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, cardNo, state, date, waste, creator;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            cardNo = (TextView) itemView.findViewById(R.id.tv_cardNo);
            state = (TextView) itemView.findViewById(R.id.tv_state);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            waste = (TextView) itemView.findViewById(R.id.tv_waste);
            creator = (TextView) itemView.findViewById(R.id.tv_creator);
        }
    }
}
