/*
 * Shows one row holding a category label and a grid of the document pictures in the IDBookObj_V1_1
 * given to the constructor. Each bind builds a new IdBookPicGridAdapter over
 * idBook.getSpdDocInfoVos() and passes it the activity's editFlag and this adapter's deleteMode. A
 * tap on a grid cell reaches the OnSubItemClickListener as the row position plus the cell index.
 * The label text and whether the row is shown are taken from public fields of the
 * BankPicDataActivity at bind time, so a change there needs a rebind to appear.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.IdBookPicGridAdapter;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

/**
 * 图片上传或查询Adapter
 */
public class BankPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * docName, docFlag and editFlag are read from the activity on every bind, so changes there show
     * after a rebind.
     */
    private BankPicDataActivity activity;
    private ItemClickListener itemClickListener;
    private ChildClickListener childClickListener;
    /**
     * Receives taps from the inner grid. It may be null, in which case taps are dropped.
     */
    private OnSubItemClickListener itemChildListener;

    //删除模式
    private boolean deleteMode;
    /**
     * The same object is bound on every call, so changes to its document list show once the row is
     * rebound.
     */
    private IDBookObj_V1_1 idBook;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders and it always returns
        // a BankPicHolder.
        bindHolder((BankPicHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row however many pictures idBook has, because all of them are laid out in
        // the grid inside that row.
        return 1;
    }

    /**
     * Holds the views of item_alldata. picAdapter is replaced on every bind, so it is never shared
     * between binds.
     */
    class BankPicHolder extends RecyclerView.ViewHolder {
        MyGridView gridView;
        TextView categoryView;
        LinearLayout container;
        IdBookPicGridAdapter picAdapter;

        public BankPicHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            categoryView = (TextView) itemView.findViewById(R.id.tv_category);
            container = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    /**
     * Neither argument is checked. bindHolder dereferences both, and it also reads docName,
     * docFlag and editFlag from the activity.
     */
    public BankPicAdapter(BankPicDataActivity activity, IDBookObj_V1_1 idBook) {
        this.activity = activity;
        this.idBook = idBook;
    }

    public BankPicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alldata, parent, false);
        BankPicHolder holder = new BankPicHolder(view);
        return holder;
    }

    public void bindHolder(final BankPicHolder holder, final int position) {
        // activity.editFlag is passed to the grid adapter and also decides visibility below.
        holder.picAdapter = new IdBookPicGridAdapter(activity, idBook.getSpdDocInfoVos(), R.layout.item_upload, activity.editFlag);
        holder.gridView.setAdapter(holder.picAdapter);
        holder.picAdapter.setEditMode(deleteMode);
        // docName must be non-null. For a marriage document the label comes from docFlag: 1 gives
        // 未婚声明书, 2 gives 结婚证, 3 gives 离婚证, and any other value, such as 0, falls back to the same
        // text as 1.
        if(activity.docName.contains("婚姻")){
            if(activity.docFlag == 1){
                holder.categoryView.setText("未婚声明书");
            }else if(activity.docFlag == 2){
                holder.categoryView.setText("结婚证");
            }else if (activity.docFlag == 3){
                holder.categoryView.setText("离婚证");
            }else{
                holder.categoryView.setText("未婚声明书");
            }
        }else{
                // Any other document shows docName as its label, unchanged.
                holder.categoryView.setText(activity.docName);
        }
        // A new listener is made on each bind and captures that bind's position, so the outer
        // position it reports is the one current when the row was last bound.
        holder.picAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick2(View view, int index) {
                        if (itemChildListener != null) {
                            itemChildListener.onSubItemClick(view, position, index);
                        }
                    }
                });
        // hide the whole group when its only picture has no url
        if(activity.editFlag == 0){
            // With editFlag == 0, a single entry whose url is null or "" hides the container, label
            // and grid. An empty list, more than one entry, or any other editFlag shows all three.
            // Every branch sets all three views, so a recycled holder does not keep a stale state.
            if(idBook.getSpdDocInfoVos().size() == 1){
                if(idBook.getSpdDocInfoVos().get(0).getDataUrl()!=null){
                    if(idBook.getSpdDocInfoVos().get(0).getDataUrl().equals("")){
                        holder.container.setVisibility(View.GONE);
                        holder.categoryView.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.GONE);
                    }else{
                        holder.container.setVisibility(View.VISIBLE);
                        holder.categoryView.setVisibility(View.VISIBLE);
                        holder.gridView.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.container.setVisibility(View.GONE);
                    holder.categoryView.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                }
            }else{
                holder.container.setVisibility(View.VISIBLE);
                holder.categoryView.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.container.setVisibility(View.VISIBLE);
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemChildListener(OnSubItemClickListener listener) {
        this.itemChildListener = listener;
    }

    /**
     * Clamps len into the range 0 to the list size and refreshes the row at that index. For
     * example, with 3 pictures, 5 becomes 3 and -2 becomes 0.
     */
    public void truncateTo(int len) {
        if (len > idBook.getSpdDocInfoVos().size())
            len = idBook.getSpdDocInfoVos().size();
        if (len < 0)
            len = 0;
        notifyItemChanged(len);
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ChildClickListener {
        void onChildClick(View view, int position);
    }

    /**
     * Uses Glide to load url into image, rounded by GlideRoundTransform with radius round, and
     * shows the drawable resource holder if the load fails.
     */
    public void loadImage(ImageView image, String url, int round, int holder) {
        Glide.with(activity)
                .load(url).error(holder).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, round)}).into(image);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * The flag is only stored here. bindHolder passes it to the grid through setEditMode, so it
     * takes effect on the next bind.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
    /**
     * Null gives "". Otherwise the value is turned into a string, and an empty result or a String
     * equal to "null" gives "". Any other value returns its string form, so Integer 5 gives "5".
     */
    public String toText(Object obj){
        if (obj == null){
            return "";
        }
        String str = obj + "";
        if(!TextUtils.isEmpty(str)&&!obj.equals("null")){
            return str;
        }else{
            return "";
        }
    }
}
