/*
 * Binds the dispatch candidates to item_paidan_cust rows, each with a name and an optional letter
 * header. A row shows its header only if it is the first row with that initial, which
 * getPositionForLetter finds by scanning from the top. The adapter never sorts, so each letter
 * appears once only if the list arrives sorted by pinyin. Taps on the name report the bound
 * position to OnRecyclerItemClickListener.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.PaidanCustListObj;
import com.dordenex.xdzjinfu.util.PinyinUtils;

import java.util.ArrayList;

/**
 * The staff members an order can be dispatched to, sorted by pinyin, with a letter header over
 * the first name of each initial. A tap on a name reports the name view (provinces_tv_1) and its
 * position.
 */
public class PaidanCustListAdapter extends RecyclerView.Adapter<PaidanCustListAdapter.Holder> {
    /**
     * Not copied; it is read on every bind and every letter lookup, and must be non-null.
     */
    private final ArrayList<PaidanCustListObj> users;
    private final Context context;
    private OnRecyclerItemClickListener listener;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public PaidanCustListAdapter(ArrayList<PaidanCustListObj> users, Context context) {
        this.users = users;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView letter;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.tv_a_z);
            name = itemView.findViewById(R.id.provinces_tv_1);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_paidan_cust, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PaidanCustListObj user = users.get(position);
        char letter = getLetter(position);
        // For example, names whose letters are A, B, B: position 1 is the first B and shows the
        // header "B", while position 2 hides it. Each bind rescans from the top, so the work grows
        // with the list length.
        if (getPositionForLetter(letter) == position) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(String.valueOf(letter));
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        // A null role is treated as empty, so such users show only their username.
        String role = user.getRolename() == null ? "" : user.getRolename();
        // The role is wrapped in full-width parentheses: a name N with role R appears as "N（R）".
        holder.name.setText(role.isEmpty() ? user.getUsername() : user.getUsername() + "（" + role + "）");
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /** The upper-case pinyin initial of the name at position, '#' when it has none. */
    private char getLetter(int position) {
        String pinyin = PinyinUtils.simplePinyin(users.get(position).getUsername());
        // An empty pinyin, or one starting with anything outside A–Z after upper-casing (a digit,
        // for instance), falls into '#'.
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** The first position whose name starts with letter, or -1. */
    public int getPositionForLetter(char letter) {
        // The letter is upper-cased first, so 'b' and 'B' find the same row, and '#' finds the
        // first name without a Latin initial.
        for (int i = 0; i < users.size(); i++) {
            if (getLetter(i) == Character.toUpperCase(letter)) {
                return i;
            }
        }
        return -1;
    }
}
