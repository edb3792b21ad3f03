package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class InfomationPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InfomationPicData> pics;
    private ItemClickListener itemClickListener;
    private ChildClickListener childClickListener;
    private OnSubItemClickListener itemChildListener;
    private int category;

    //删除模式
    private boolean deleteMode;

    /**
     * Holder for one row: a category label over a grid of pictures. picAdapter is replaced on
     * every bind.
     */
    class PicHolder extends RecyclerView.ViewHolder {
        MyGridView gridView;
        TextView categoryView;
        UploadPicAdapter picAdapter;

        public PicHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            categoryView = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }

    /**
     * pics may be null, in which case getItemCount reports no rows.
     */
    public InfomationPicAdapter(Context context, List<InfomationPicData> pics,int category) {
        this.context = context;
        this.pics = pics;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every row inflates R.layout.item_alldata, whatever viewType is.
     */
    public PicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alldata, parent, false);
        PicHolder holder = new PicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PicHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return pics != null ? pics.size() : 0;
    }

    /**
     * A new UploadPicAdapter is built on each bind, so the grid picks up the current deleteMode
     * and this row's doc list. Rows already bound keep the old mode until they are bound again.
     */
    public void bindHolder(final PicHolder holder, final int position) {
        // The category label is hidden for every row of this adapter.
        holder.categoryView.setVisibility(View.GONE);
        holder.picAdapter = new UploadPicAdapter(context, pics.get(position).getDocDataList(), R.layout.item_upload);
        holder.picAdapter.setDeleteMode(deleteMode);
        holder.gridView.setAdapter(holder.picAdapter);
        // Grid clicks are forwarded with both the row position and the picture index, so the
        // listener can find the item at pics.get(position).getDocDataList().get(index).
        holder.picAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int index) {
                if (itemChildListener != null) {
                    itemChildListener.onSubItemClick(view, position, index);
                }
            }
        });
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
     * Clamps len into [0, pics.size()] before passing it on. For example, 9 with 4 pics becomes 4,
     * and -2 becomes 0. pics must not be null here.
     */
    public void truncateTo(int len) {
        if (len > pics.size())
            len = pics.size();
        if (len < 0)
            len = 0;
        notifyItemChanged(len);
    }

    public void reset() {

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ChildClickListener {
        void onChildClick(View view, int position);
    }

    /**
     * round is handed to GlideRoundTransform, and holder is a drawable resource id.
     */
    public void loadImage(ImageView image, String url, int round, int holder) {
        Glide.with(context)
                .load(url).error(holder).transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)}).into(image);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Read only in bindHolder, so rows show a change only after they are rebound.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
