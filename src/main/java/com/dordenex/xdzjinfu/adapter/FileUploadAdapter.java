/*
 * Shows a single RecyclerView row containing a grid of a document's uploaded pictures for
 * AllFileUpdataActivity. Each bind builds a fresh IdBookPicGridAdapter over uploadInfo's doc list,
 * using the activity's mode and this adapter's edit flag. It sets the category title from the
 * document name and forwards grid taps to the child-click listener with both row and cell
 * positions. In mode 0, a lone picture without a dataUrl hides the whole row. setEditable reaches
 * the grid only on the next bind, which selectItem can trigger.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

public class FileUploadAdapter extends RecyclerView.Adapter<FileUploadAdapter.FileViewHolder> {
    private AllFileUpdataActivity activity;
    /**
     * Read on every bind, so changes to its doc list show once the row is rebound.
     */
    private IDBookObj_V1_1 uploadInfo;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    private OnSubItemClickListener childClickListener;
    /**
     * Copied into the inner grid adapter only during onBindViewHolder.
     */
    private boolean editable;//用于标记是不是处于编辑模式

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    /**
     * Holds the grid, its adapter, the title and the background layout of the one row;
     * innerAdapter is replaced on every bind.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        IdBookPicGridAdapter innerAdapter;
        MyGridView gridView;
        TextView categoryText;  //类别文本
        LinearLayout contentLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    public FileUploadAdapter(AllFileUpdataActivity activity, IDBookObj_V1_1 uploadInfo) {
        this.activity = activity;
        this.uploadInfo = uploadInfo;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alldata, parent, false);
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // A new grid adapter per bind means the grid always reflects the current doc list and edit
        // mode, with no state left over from an earlier bind.
        holder.innerAdapter = new IdBookPicGridAdapter(activity, uploadInfo.getSpdDocInfoVos(), R.layout.item_upload, activity.getMode());
        holder.gridView.setAdapter(holder.innerAdapter);
        holder.innerAdapter.setEditMode(editable);
        // Names containing 婚姻 take their title from the marriage type: 1 gives 未婚声明书, 2 gives 结婚证,
        // 3 gives 离婚证, and any other value falls back to 未婚声明书.
        if (activity.getDocName().contains("婚姻")) {
            if (activity.getMarriageType() == 1) {
                holder.categoryText.setText("未婚声明书");
            } else if (activity.getMarriageType() == 2) {
                holder.categoryText.setText("结婚证");
            } else if (activity.getMarriageType() == 3) {
                holder.categoryText.setText("离婚证");
            } else {
                holder.categoryText.setText("未婚声明书");
            }
        } else {
            holder.categoryText.setText(activity.getDocName());
        }

        // Grid taps reach childClickListener as (row, cell), and with one row the row position is
        // always 0. Nothing happens while no child listener is set.
        holder.innerAdapter.setItemClickListener(new com.dordenex.xdzjinfu.adapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position2) { // position为RecyclerView条目的位置，position2为网格子条目的位置
                if (childClickListener != null) {
                    childClickListener.onSubItemClick(view, position, position2);
                }
            }
        });

        // Only mode 0 can hide the row, and only when there is exactly one doc whose dataUrl is
        // null or empty. For example, mode 0 with one doc whose dataUrl is "" hides the title,
        // grid and background, while two docs or any other mode show all three. Every branch sets
        // all three views, so a rebind restores visibility.
        if (activity.getMode() == 0) {
            if (uploadInfo.getSpdDocInfoVos().size() == 1) {
                if (uploadInfo.getSpdDocInfoVos().get(0).getDataUrl() != null) {
                    if (uploadInfo.getSpdDocInfoVos().get(0).getDataUrl().equals("")) {
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.categoryText.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.GONE);
                    } else {
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        holder.categoryText.setVisibility(View.VISIBLE);
                        holder.gridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.categoryText.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                }

            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.categoryText.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; the pictures live in the grid inside it.
        return 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.longClickListener = onItemLongClickListener;
    }

    /**
     * Receives (row, cell) positions from the grid taps wired in onBindViewHolder.
     */
    public void setOnChildClickListener(OnSubItemClickListener itemClickListener) {
        this.childClickListener = itemClickListener;
    }

    /**
     * Clamps position into 0..getItemCount() - 1 inclusive. With the single row, position 7 gives 0,
     * and -2 gives 0.
     */
    public void selectItem(int position) {
        if (position > getItemCount() - 1) {
            position = getItemCount() - 1;
        } else if (position < 0) {
            position = 0;
        }
        notifyItemChanged(position);
    }

    public void loadImage(ImageView view, String imageUrl, int errorRes, int placeholderRes) {
        Glide.with(activity).load(imageUrl)
                .error(placeholderRes)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(activity, errorRes)})
                .into(view);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * null, the string "null" and values with empty text give "", and anything else gives its
     * string form, so 7 gives "7".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + obj) || obj.equals("null")) {
            return "";
        } else {
            return "" + obj;
        }
    }
}
