/*
 * Shows a RecyclerView of order cards, one for each element of the caller's list, read by index on
 * every bind. onCreateViewHolder inflates item_home_order, and the holder looks up its five text
 * views once. onBindViewHolder fills them and attaches a click handler that forwards to the
 * listener given to setOnItemClickListener. productName turns the product code into a display
 * label. The list is not copied, so changes the caller makes to it show up in getItemCount and in
 * binding; the caller must notify the adapter of them.
 */
package com.dordenex.xdzjinfu.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.ArrayList;

/**
 * The home page's order cards: customer, ID number, product, state and creation date.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private Context context;
    private int screenWidth;
    private ArrayList<OrderListObj.ContentBean> items;
    /**
     * Null until setOnItemClickListener is called; the null check in the card's click handler
     * ignores taps made before then.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OrderListAdapter(Context context, int screenWidth, ArrayList<OrderListObj.ContentBean> items) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position comes from RecyclerView and must be below items.size(), which is what
        // getItemCount reports.
        OrderListObj.ContentBean item = items.get(position);
        holder.name.setText(TextInputHelper.toStringOrEmpty(item.getCust_name()));
        holder.cardNo.setText(TextInputHelper.toStringOrEmpty(item.getIdentity_no()));
        holder.type.setText(productName(item.getPrd_type()));
        holder.state.setText(TextInputHelper.toStringOrEmpty(item.getOrder_state_desc()));
        holder.date.setText(TextInputHelper.toStringOrEmpty(item.getCreate_date()));
        // A new handler replaces the old one on each bind, so a recycled card never reports the
        // item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time instead of capturing position, so the
                    // index stays correct after inserts or removals above this card. It can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending, and that value is
                    // passed on unchanged.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /** The product's name for its code, or the code itself when unknown. */
    private static String productName(String prdType) {
        // Switching on a null String throws NullPointerException, so the code goes through
        // toStringOrEmpty first. For example, "1080" gives 赎楼宝 and "2000" gives "2000".
        switch (TextInputHelper.toStringOrEmpty(prdType)) {
            case "1001":
                return "新房见证";
            case "1080":
                return "赎楼宝";
            case "1081":
                return "星速贷";
            case "1083":
                return "车位分期";
            case "1084":
                return "抵押贷";
            case "1085":
                return "代办业务";
            case "1086":
                return "融易贷";
            default:
                return TextInputHelper.toStringOrEmpty(prdType);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five text views once per inflated card, so binding needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, cardNo, type, state, date;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            cardNo = (TextView) itemView.findViewById(R.id.tv_cardNo);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            state = (TextView) itemView.findViewById(R.id.tv_state);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
