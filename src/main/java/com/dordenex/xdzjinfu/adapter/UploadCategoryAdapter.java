/*
 * Shows the upload categories of the file-upload screen as rows, each with a title and a nested
 * picture grid. Every bind builds a fresh InfoPicGridAdapter over that row's document list, gives
 * it the category code and the current selectable flag as edit mode, and forwards grid taps to
 * childClickListener with both the row position and the cell position. Titles come from the
 * hosting activity's type name, and for marital documents from its marital status. For category
 * codes "6" and "7", rows whose list has one entry or fewer are hidden.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

import java.util.List;

public class UploadCategoryAdapter extends RecyclerView.Adapter<UploadCategoryAdapter.CategoryViewHolder> {

    private AllFileUpdataActivity activity;

    /**
     * Each entry supplies the picture list for one row's grid; the size of this list is the row
     * count.
     */
    private List<InfomationPicData> docDataList;//保存所有图片的集合

    /**
     * Passed to every grid adapter and compared with "6" and "7" to decide row visibility.
     */
    private String categoryCode; // 保保存Code
    /**
     * setMaxCount clamps this to the range 0 to docDataList.size().
     */
    private int maxCount;

    /**
     * Copied into each grid adapter as edit mode only at bind time, so grids already shown keep
     * the old value until their row binds again.
     */
    private boolean selectable;

    // 父Item Click 回调
    private ItemClickListener itemClickListener;
    // 子Item Click 回调
    private OnSubItemClickListener childClickListener;
    // Item LongClick 回调
    private ItemLongClickListener itemLongClickListener;

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    /**
     * item 子item view
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        MyGridView gridView; // 每个分类item中存在一个gridview
        TextView titleView; // 标题
        LinearLayout containerLayout; // 页面基本容器
        /**
         * Replaced with a new adapter on every bind of this holder.
         */
        InfoPicGridAdapter uploadAdapter;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.item_gv);
            titleView = itemView.findViewById(R.id.tv_category);
            containerLayout = itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    public UploadCategoryAdapter(AllFileUpdataActivity activity, List<InfomationPicData> docDataList,
            int maxCount, String categoryCode) {
        this.activity = activity;
        this.docDataList = docDataList;
        this.maxCount = maxCount;
        this.categoryCode = categoryCode;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alldata, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, final int pos) {
        // The title depends on the activity, not on pos, so every row gets the same title. Marital
        // status 2 gives "结婚证", 3 gives "离婚证", and 1 or any other value gives "未婚声明书".
        if (activity.getTypeName().contains("婚姻")) {
            if (activity.getMaritalStatus() == 1) {
                categoryViewHolder.titleView.setText("未婚声明书");
            } else if (activity.getMaritalStatus() == 2) {
                categoryViewHolder.titleView.setText("结婚证");
            } else if (activity.getMaritalStatus() == 3) {
                categoryViewHolder.titleView.setText("离婚证");
            } else {
                categoryViewHolder.titleView.setText("未婚声明书");
            }

        } else {
            categoryViewHolder.titleView.setText(activity.getTypeName());

        }

        // The grid adapter wraps this row's own document list, so changes the grid makes to that
        // list show up in docDataList.
        categoryViewHolder.uploadAdapter = new InfoPicGridAdapter(activity,
                docDataList.get(pos).getDocDataList(), R.layout.item_upload, categoryCode);
        categoryViewHolder.uploadAdapter.setEditMode(selectable);
        categoryViewHolder.gridView.setAdapter(categoryViewHolder.uploadAdapter);

        // 子项点击回调，附带父项位置
        categoryViewHolder.uploadAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                if (childClickListener != null) {
                    childClickListener.onSubItemClick(view, pos, position);
                }
            }
        });
        // For codes "6"/"7" a row appears only when its list has more than one entry; for example,
        // size 1 hides the container, title and grid. Every branch sets all three views because
        // holders are recycled.
        if (categoryCode.equals("6") || categoryCode.equals("7")) {
            if (docDataList.get(pos).getDocDataList().size() > 1) {
                categoryViewHolder.containerLayout.setVisibility(View.VISIBLE);
                categoryViewHolder.titleView.setVisibility(View.VISIBLE);
                categoryViewHolder.gridView.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.containerLayout.setVisibility(View.GONE);
                categoryViewHolder.titleView.setVisibility(View.GONE);
                categoryViewHolder.gridView.setVisibility(View.GONE);
            }
        } else {
            categoryViewHolder.containerLayout.setVisibility(View.VISIBLE);
            categoryViewHolder.titleView.setVisibility(View.VISIBLE);
            categoryViewHolder.gridView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return docDataList != null ? docDataList.size() : 0;
    }

    // 图片加载
    public void loadImage(final ImageView view, final String path, final int radius,
                          final int placeHolderId) {
        Glide.with(activity).load(path).error(placeHolderId)
                .transform(new GlideRoundTransform(activity, radius))
                .into(view);
    }

    public void setItemClickListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(final ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setChildClickListener(final OnSubItemClickListener onSubItemClickListener) {
        this.childClickListener = onSubItemClickListener;
    }

    /**
     * Clamps the value first to the list size and then to at least 0, and refreshes that row only
     * if it is still inside the list. With 4 rows: 10 becomes 4 and no refresh happens, 2
     * refreshes row 2, and -3 becomes 0 and refreshes row 0.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount > docDataList.size()) {
            maxCount = docDataList.size();
        }
        this.maxCount = maxCount < 0 ? 0 : maxCount;
        if (this.maxCount < docDataList.size()) {
            notifyItemChanged(this.maxCount);
        }
    }

    public void release() {
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Only later binds pick this up; call a notify method to refresh grids already on screen.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
