/*
 * Shows a RecyclerView of document rows for a single-card screen, each row holding a category
 * label and a grid of pictures fed by a nested IdBookPicAdapter. The row count comes from
 * cardData's document list and the label from the first customer's marriage status, read from
 * OrderDetailsV1_3 customers. The activity's flag switches between a view mode, which hides rows
 * without a data url, and an edit mode with delete enabled. Picture taps inside any grid are
 * forwarded to childClickListener with both the row and the picture position.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.SingleCardActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

import java.util.ArrayList;

public class SingleCardDocAdapterV1_3 extends RecyclerView.Adapter<SingleCardDocAdapterV1_3.ViewHolder> {

    private OnPicClickListener clickListener;
    private OnPicLongClickListener longClickListener;
    /**
     * Receives picture taps from every row's nested grid; it may stay null, and taps are then
     * ignored.
     */
    private OnSubItemClickListener childClickListener;
    /**
     * Supplies the context for inflation and Glide, and its public flag field, read at bind time,
     * picks view or edit mode.
     */
    private SingleCardActivity activity;
    private IDBookObj_V1_1 cardData;
    private boolean checkable;
    /**
     * Only the first entry is read, so the list must hold at least one customer before any row is
     * bound.
     */
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> customers;

    public SingleCardDocAdapterV1_3(SingleCardActivity activity, IDBookObj_V1_1 cardData, ArrayList<OrderDetailsV1_3.BizCustomersBean> customers) {
        this.activity = activity;
        this.cardData = cardData;
        this.customers = customers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alldata, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null document list counts as zero rows instead of throwing.
        if (cardData.getSpdDocInfoVos()!=null){
            return cardData.getSpdDocInfoVos().size();
        }
        return 0;
    }

    /**
     * Builds a fresh grid adapter on every bind, so a recycled holder never keeps the previous
     * row's picture adapter or listener.
     */
    public void bindHolder(ViewHolder holder, final int position) {
        // The nested adapter receives the whole document list and the activity flag, not only the
        // entry at this position.
        holder.adapter = new IdBookPicAdapter(activity, cardData.getSpdDocInfoVos(), R.layout.item_upload,activity.flag);
        holder.gridView.setAdapter(holder.adapter);
        // The label depends only on the first customer's getBeMarrage value: 1, 2 and 3 pick three
        // different document titles, and any other value, such as 0, falls back to the title used
        // for 1, so every row shows the same label.
        if(customers.get(0).getBeMarrage()==1){
            holder.statusText.setText("未婚声明书");
        }else if(customers.get(0).getBeMarrage()==2){
            holder.statusText.setText("结婚证");
        }else if(customers.get(0).getBeMarrage()==3){
            holder.statusText.setText("离婚证");
        }else {
            holder.statusText.setText("未婚声明书");
        }
        holder.adapter.setDeleteMode(true);
        // position is final so the anonymous listener can report the outer row together with the
        // picture index; row 2, picture 1 gives onSubItemClick(view, 2, 1).
        holder.adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position1) {
                if (childClickListener != null) {
                    childClickListener.onSubItemClick(view, position, position1);
                }
            }
        });
        // Flag 0 is a read-only view with delete mode off, where a row whose data url is null or
        // empty hides both label and grid; visibility is first reset to VISIBLE because holders
        // come back from rows that may have been hidden.
        if (activity.flag == 0) {
            holder.adapter.setDeleteMode(false);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
            if (cardData.getSpdDocInfoVos().get(position).getDataUrl()!=null){
                if(cardData.getSpdDocInfoVos().get(position).getDataUrl().equals("")){
                    holder.statusText.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                }
            }else {
                holder.statusText.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }

        } else {
            // Any other flag value is edit mode, with delete enabled and every row shown
            // regardless of its data url.
            holder.adapter.setDeleteMode(true);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(OnPicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnPicLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setChildClickListener(OnSubItemClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Clamps limit into 0..size before asking RecyclerView to rebind that single item; with three
     * documents a limit of 7 becomes 3, and -2 becomes 0.
     */
    public void setLimit(int limit) {
        if (limit > cardData.getSpdDocInfoVos().size()) {
            limit = cardData.getSpdDocInfoVos().size();
        }
        if (limit < 0) {
            limit = 0;
        }
        notifyItemChanged(limit);
    }

    /**
     * Loads url into imageView with a rounded-corner transform of the given radius, showing
     * holderId's drawable if loading fails.
     */
    public void loadImage(ImageView imageView, String url, int radius, int holderId) {
        Glide
                .with(activity)
                .load(url)
                .error(holderId)
                .transform(new GlideRoundTransform(activity, radius))
                .into(imageView);
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Returns the string form of o, or an empty string when o is null or its string form is empty;
     * for 42 it returns "42".
     */
    public String toText(Object o) {
        if (o == null) {
            return "";
        } else {
            if (TextUtils.isEmpty("" + o)) {
                return "";
            } else {
                return "" + o;
            }
        }
    }

    /**
     * Caches the grid, label and background views of one row; the adapter field is filled on each
     * bind, not here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        IdBookPicAdapter adapter;
        MyGridView gridView;
        TextView statusText;
        private LinearLayout background;

        public ViewHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            statusText = (TextView) itemView.findViewById(R.id.tv_category);
            background = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    /**
     * Callback shape for a tap on a picture at a position, registered through setClickListener.
     */
    public interface OnPicClickListener {
        void onClick(View view, int position);
    }

    /**
     * Callback shape for a long press on a picture at a position, registered through
     * setLongClickListener.
     */
    public interface OnPicLongClickListener {
        void onLongClick(View view, int position);
    }
}
