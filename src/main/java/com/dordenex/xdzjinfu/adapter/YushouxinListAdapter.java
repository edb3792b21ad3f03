/*
 * Binds pre-credit orders to item_paidan cards showing customer name, order state, product,
 * identity number and creation date, and hides the layout's ct_ck part on every card. Texts are
 * passed through TextInputHelper.toStringOrEmpty. productName is package-visible, so FollowAdapter
 * uses the same product labels. A tap on a card reports the bound position to
 * OnOtherCustomItemListener.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.YushouxinObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.ArrayList;

/**
 * Pre-credit order cards (tab "1" pending, "2" handled); a tap on a card reports the card view
 * (cd_order) and its position.
 */
public class YushouxinListAdapter extends RecyclerView.Adapter<YushouxinListAdapter.Holder> {
    /**
     * Not copied and must be non-null; getItemCount reads its size directly.
     */
    private final ArrayList<YushouxinObj.ContentBean> orders;
    private final String tab;
    private OnOtherCustomItemListener listener;

    public interface OnOtherCustomItemListener {
        void OnOtherCustomItemListener(View v, int position);
    }

    public YushouxinListAdapter(ArrayList<YushouxinObj.ContentBean> orders, String tab) {
        this.orders = orders;
        this.tab = tab;
    }

    public void setOnOtherCustomItemListener(OnOtherCustomItemListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        View card;
        TextView name, state, product, num, date;

        Holder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cd_order);
            name = itemView.findViewById(R.id.tv_name);
            state = itemView.findViewById(R.id.tv_state);
            product = itemView.findViewById(R.id.tv_product);
            num = itemView.findViewById(R.id.tv_num);
            date = itemView.findViewById(R.id.tv_date);
            // Hidden once per holder. Every card here uses this one holder type, so the part stays
            // hidden after recycling.
            itemView.findViewById(R.id.ct_ck).setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paidan, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        YushouxinObj.ContentBean order = orders.get(position);
        holder.name.setText(TextInputHelper.toStringOrEmpty(order.getCust_name()));
        holder.state.setText(TextInputHelper.toStringOrEmpty(order.getOrder_state()));
        holder.product.setText(productName(order.getPrd_type()));
        holder.num.setText(TextInputHelper.toStringOrEmpty(order.getIdentity_no()));
        holder.date.setText(TextInputHelper.toStringOrEmpty(order.getCreate_date()));
        // Replaced on each bind, so the reported position is that of the row's latest bind; taps
        // are ignored until a listener is set.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnOtherCustomItemListener(v, position);
                }
            }
        });
    }

    /**
     * Maps three product codes to display names; any other code is passed through
     * TextInputHelper.toStringOrEmpty. For example "1081" gives "星速贷" and "2000" gives "2000". The
     * constant-first equals keeps a null code from throwing.
     */
    static String productName(String prdType) {
        if ("1080".equals(prdType)) return "赎楼宝";
        if ("1081".equals(prdType)) return "星速贷";
        if ("1084".equals(prdType)) return "抵押贷";
        return TextInputHelper.toStringOrEmpty(prdType);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
