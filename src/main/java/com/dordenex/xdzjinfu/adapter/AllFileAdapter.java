/*
 * Shows one RecyclerView row holding a titled grid of document pictures for the category chosen in
 * AllFileUpdataActivity. Each bind builds a fresh IdBookPicGridAdapter over the document list and
 * copies the checkable flag into it as edit mode. Taps on grid cells go to the
 * OnSubItemClickListener with the outer and inner positions. The title and whether the row is
 * shown come from the activity's category, marital status and flag at bind time, so a setter such
 * as setCheckable takes effect only on the next bind.
 */
package com.dordenex.xdzjinfu.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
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
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

public class AllFileAdapter extends RecyclerView.Adapter {
    private AllFileUpdataActivity activity;
    private IDBookObj_V1_1 idBookData;
    /**
     * Edit mode handed to each new inner grid adapter in bindHolder; changing it does not rebind
     * anything by itself.
     */
    private boolean checkable;
    private AllFileItemClickListener itemClickListener;
    private AllFileHeadClickListener headClickListener;
    /**
     * Receives grid cell taps relayed from the inner adapter; while it is null those taps are
     * dropped.
     */
    private OnSubItemClickListener subItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((AllFileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AllFileAdapter(AllFileUpdataActivity activity, IDBookObj_V1_1 data) {
        this.activity = activity;
        this.idBookData = data;

    }


    public AllFileViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(
                R.layout.item_alldata, parent, false);
        return new AllFileViewHolder(itemView);
    }


    /**
     * Runs for the single row only, so position is always 0; that value is captured by the grid
     * click listener below.
     */
    public void bindHolder(@NonNull final AllFileViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A new inner adapter is made on every bind, so a recycled holder never keeps the grid
        // from an earlier bind.
        holder.innerAdapter = new IdBookPicGridAdapter(activity, idBookData.getSpdDocInfoVos(), R.layout.item_upload, activity.getFlag());
        holder.gridView.setAdapter(holder.innerAdapter);
        holder.innerAdapter.setEditMode(checkable);
        // Marital categories get a status-based title: 2 and 3 pick the certificate titles, while
        // 1 and any other value fall back to the declaration title; every other category shows its
        // own text.
        if (activity.getCategory().contains("婚姻")) {
            if (activity.getMaritalStatus() == 1) {
                holder.titleText.setText("未婚声明书");
            } else if (activity.getMaritalStatus() == 2) {
                holder.titleText.setText("结婚证");
            } else if (activity.getMaritalStatus() == 3) {
                holder.titleText.setText("离婚证");
            } else {
                holder.titleText.setText("未婚声明书");
            }
        } else {
            holder.titleText.setText(activity.getCategory());
        }

        // Passes the grid index as the sub-item position next to this row's position, e.g. tapping
        // the third picture gives onSubItemClick(v, 0, 2).
        holder.innerAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position2) {
                if (subItemClickListener != null) {
                    subItemClickListener.onSubItemClick(v, position, position2);
                }
            }
        });
        // With flag 0 the row is hidden only when the list holds exactly one document whose URL is
        // null or empty, e.g. one document with URL "" hides it, while two documents show it
        // whatever their URLs; any other flag shows the row.
        if (activity.getFlag() == 0) {
            if (idBookData.getSpdDocInfoVos().size() == 1) {
                if (idBookData.getSpdDocInfoVos().get(0).getDataUrl() != null) {
                    if (idBookData.getSpdDocInfoVos().get(0).getDataUrl().equals("")) {
                        holder.itemBackground.setVisibility(View.GONE);
                        holder.titleText.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.GONE);
                    } else {
                        holder.itemBackground.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.gridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.itemBackground.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                }
            } else {
                holder.itemBackground.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.VISIBLE);
            }

        } else {
            holder.itemBackground.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(AllFileItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeadClickListener(AllFileHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setSubItemClickListener(OnSubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Clamps cnt into 0..size of the document list, upper bound first: with 3 documents 5 becomes
     * 3 and -2 becomes 0, and with an empty list every value becomes 0.
     */
    public void setVisibleCount(int cnt) {
        if (cnt > idBookData.getSpdDocInfoVos().size()) {
            cnt = idBookData.getSpdDocInfoVos().size();
        }
        if (cnt < 0) {
            cnt = 0;
        }
        notifyItemChanged(cnt);

    }


    /**
     * Loads url into view through Glide with a GlideRoundTransform built from w, showing the error
     * resource if loading fails.
     */
    public void loadImage(ImageView view, String url, int w, int error) {
        Glide.with(activity).load(url).error(error).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, w)}).into(view);
    }

    class AllFileViewHolder extends RecyclerView.ViewHolder {
        MyGridView gridView;
        TextView titleText;
        LinearLayout itemBackground;
        IdBookPicGridAdapter innerAdapter;

        public AllFileViewHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            titleText = (TextView) itemView.findViewById(R.id.tv_category);
            itemBackground = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    public interface AllFileItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface AllFileHeadClickListener {
        void onHeadClick(View v, int position);
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Turns null, a value whose text is empty, or the string "null" into ""; anything else becomes
     * its string form, e.g. 12 gives "12".
     */
    public String formatValue(Object value) {
        if (value == null)
            return "";
        else if (TextUtils.isEmpty(value + ""))
            return "";
        else if (value.equals("null")) {
            return "";
        }
        return value + "";
    }


}
