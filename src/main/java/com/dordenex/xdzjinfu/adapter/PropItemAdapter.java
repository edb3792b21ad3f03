/*
 * Lists prop items as RecyclerView rows, each showing its collect time and a nested
 * FileGridAdapter grid of that item's files. A click inside an inner grid is forwarded to the
 * OnSubItemClickListener as the view, the outer row position and the cell position. The outer
 * position is captured when the row is bound, so a row changed later needs refreshItem, or another
 * notify call, to capture a new one.
 */
package com.dordenex.xdzjinfu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

import java.util.List;

public class PropItemAdapter extends RecyclerView.Adapter  {
    private final Activity activity;
    private List<IDBookObj_V1_1.PropitemsBean>items;
    private ItemClickListener itemClickListener;
    private HeaderClickListener headerClickListener;
    private boolean selectable;

    /**
     * The list is held by reference, and getItemCount reads its current size.
     */
    public PropItemAdapter(List<IDBookObj_V1_1.PropitemsBean> items, Activity context) {
        this.items = items;
        activity = context;
    }

    public interface  ItemClickListener{
        void onItemClick(View view, int position);
    }
    public interface  HeaderClickListener{
        void onHeaderClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PropItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public PropItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_cqalldata,
                parent, false);
        return new PropItemHolder(view);
    }

    /**
     * A new inner adapter is built on every bind, so a recycled holder shows the files of the item
     * now bound rather than those of the previous one.
     */
    public void bindHolder(PropItemHolder holder, final int position) {
        holder.timeText.setText(items.get(position).getItemtitle().getCollectTime());
        // The inner grid uses the item_upload cell layout and a column count of 0.
        holder.innerAdapter = new FileGridAdapter(activity, items.get(position).getFileList(), R.layout.item_upload, 0);
        holder.innerAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int cellPosition) {
                // Inner clicks are ignored until setInnerItemClickListener has been called.
                if (null!=innerItemClickListener){
                    innerItemClickListener.onSubItemClick(view,position,cellPosition);
                }
            }
        });
        // In FileGridAdapter, editable true makes bindItem set the delete mark to GONE.
        holder.innerAdapter.setEditable(true);
        holder.gridView.setAdapter(holder.innerAdapter);

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }
    private OnSubItemClickListener innerItemClickListener;
    public void setInnerItemClickListener(OnSubItemClickListener innerItemClickListener) {
        this.innerItemClickListener = innerItemClickListener;
    }
    class PropItemHolder extends RecyclerView.ViewHolder {
        FileGridAdapter innerAdapter;
        MyGridView gridView;
        TextView timeText;
        LinearLayout itemLayout;
        public PropItemHolder(View itemView) {
            super(itemView);
            gridView =  itemView.findViewById(R.id.item_gv);
            timeText =  itemView.findViewById(R.id.tv_time);
            itemLayout =  itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }
    /**
     * notifyItemChanged re-runs bindHolder for that row, which rebuilds its inner grid and its
     * click mapping.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
    /**
     * Loads the URL with Glide, applying GlideRoundTransform with the given radius and showing
     * errorImgID if the load fails.
     */
    public void loadImage(ImageView notifImage, String url, int radius, int errorImgID) {
        Glide.with(activity).load(url).error(errorImgID).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, radius)}).into(notifImage);

        }
    public boolean getSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
    /**
     * Null, an empty string form or the String "null" become "". Any other value is returned as
     * its string form.
     */
    public String formatText(Object s) {
        if (s == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + s) || s.equals("null")) {
            return "";
        } else {
            return "" + s;
        }
    }
}
