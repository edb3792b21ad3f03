/*
 * Shows an order's document photos grouped by category. Each row is one entry of
 * book.getSpdDocInfoVos(), labelled with the customer name and sub-category, and hosts a
 * MyGridView driven by its own DocImageAdapter. A photo tap inside a grid is forwarded to the
 * OnSubItemClickListener as a pair of row and photo indexes. setItemCountLimit can cap how many
 * categories are shown, and setEditable controls whether the inner grids show delete buttons when
 * they are next bound.
 */
package com.dordenex.xdzjinfu.adapter;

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
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

/**
 * 资料图片adapter
 */
public class SpdDocPhotoAdapter extends RecyclerView.Adapter<SpdDocPhotoAdapter.SpdDocHolder> {
    /**
     * Serves as the inflation and Glide context, and supplies the flag passed to every
     * DocImageAdapter.
     */
    private CreditPicActivity activity;
    private IDBookObj_V1_1 book;
    private OnPhotoClickListener photoClickListener;
    private OnPhotoDeleteListener photoDeleteListener;
    private OnSubItemClickListener categoryClickListener;
    private boolean editable;
    /**
     * Starts at Integer.MAX_VALUE so that every category is shown until setItemCountLimit lowers
     * it.
     */
    private int itemCountLimit = Integer.MAX_VALUE;

    public SpdDocPhotoAdapter(CreditPicActivity activity, IDBookObj_V1_1 book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public SpdDocPhotoAdapter.SpdDocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_alldata, parent, false);
        return new SpdDocPhotoAdapter.SpdDocHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row per category, up to the limit set by setItemCountLimit.
        // book.getSpdDocInfoVos() must be non-null.
        return Math.min(book.getSpdDocInfoVos().size(), itemCountLimit);
    }

    @Override
    public void onBindViewHolder(SpdDocHolder holder, final int position) {
        // A new DocImageAdapter is built on every bind from this category's photo list, so the
        // inner grid reflects the book's data and the editable flag as of that bind.
        holder.photoAdapter = new DocImageAdapter(activity, book.getSpdDocInfoVos().get(position).getSpdDocInfoVos(),
                R.layout.item_upload, activity.getFlag());
        holder.photoGrid.setAdapter(holder.photoAdapter);
        holder.photoAdapter.setShowDelete(editable);
        holder.categoryText.setText(TextInputHelper.toStringOrEmpty(book.getSpdDocInfoVos().get(position).getCustName()) + " (" + TextInputHelper.toStringOrEmpty(book.getSpdDocInfoVos().get(position).getSubCategory()) + ")");
        // position is the row index and photoPosition is the index inside that row's grid. Both
        // reach categoryClickListener, and nothing happens while that listener is null.
        holder.photoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int photoPosition) {
                if (categoryClickListener != null) {
                    categoryClickListener.onSubItemClick(v, position, photoPosition);
                }
            }
        });
    }

    class SpdDocHolder extends RecyclerView.ViewHolder {
        MyGridView photoGrid;
        TextView categoryText;
        DocImageAdapter photoAdapter;
        LinearLayout containerLayout;

        public SpdDocHolder(View itemView) {
            super(itemView);
            photoGrid = itemView.findViewById(R.id.item_gv);
            categoryText = itemView.findViewById(R.id.tv_category);
            containerLayout = itemView.findViewById(R.id.gridview_item_ll_bg);
        }

    }

    /***
     * 事件回调相关
     */
    //图片点击事件
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        photoClickListener = listener;
    }

    //图片删除事件
    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener) {
        photoDeleteListener = listener;
    }

    //类别内图片点击事件
    public void setOnCategoryClickListener(OnSubItemClickListener listener) {
        categoryClickListener = listener;
    }

    /***
     * 功能性函数
     */
    //将参数限制在0与类别数之间后传给d
    public void setItemCountLimit(int limit) {
        // Example with 5 categories: 8 becomes 5, -3 becomes 0 and 2 stays 2. notifyDataSetChanged
        // then redraws the list with the new count.
        if (limit > book.getSpdDocInfoVos().size()) {
            limit = book.getSpdDocInfoVos().size();
        }
        if (limit < 0) {
            limit = 0;
        }
        itemCountLimit = limit;
        notifyDataSetChanged();
    }

    //加载图片为圆角图片
    public void loadImage(ImageView imageView, String imagePath, int radius, int errorRes) {
        // Glide shows errorRes when loading imagePath fails, and GlideRoundTransform rounds the
        // corners by radius.
        Glide.with(activity).
                load(imagePath).
                error(errorRes).
                transform(new GlideRoundTransform(activity, radius)).
                into(imageView);
    }

    /**
     * Turns null, an object whose text form is empty, or an object equal to the string null into
     * an empty string. For example, toSafeString(12) gives 12 and toSafeString("null") gives an
     * empty string.
     */
    public String toSafeString(Object obj) {
        if (obj == null) return "";
        String str = "" + obj;
        if (TextUtils.isEmpty(str) || obj.equals("null")) return "";
        else return "" + obj;
    }

    public boolean isEditable() {
        return editable;
    }

    //设置编辑状态
    public void setEditable(boolean editable) {
        // Nothing is notified here, so rows already on screen keep their delete-button state until
        // they are bound again.
        this.editable = editable;
    }

    /***
     * 事件回调接口
     */
    //点击事件接口
    public interface OnPhotoClickListener {
        void onPhotoClick(View v, int category);//点击事件
    }

    //删除图片事件接口
    public interface OnPhotoDeleteListener {
        void onPhotoDelete(View v, int position);
    }
}
