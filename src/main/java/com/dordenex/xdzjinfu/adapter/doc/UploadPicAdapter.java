/*
 * Binds one grid cell for each InfomationPicData.DocDataListBean. Each cell loads its picture with
 * corner radius 10 and falls back to list_add_n_3x if the load fails. The delete mark follows
 * deleteMode, except that the last cell never shows it. Taps on the picture area and on the mark
 * go to the inherited itemClickListener with the cell position.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.SimpleListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;

import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class UploadPicAdapter extends SimpleListAdapter {
    //删除模式
    private boolean deleteMode = false;
    private List<InfomationPicData.DocDataListBean> docList;

    public UploadPicAdapter(Context context, List<InfomationPicData.DocDataListBean> docList, int layoutId) {
        super(context, docList, layoutId);
        this.docList = docList;
    }

    @Override
    public void bindItem(ViewHolder holder, Object obj, final int position) {
        // Both click targets report through the same callback, so the listener tells them apart by
        // the view it receives.
        holder.getView(R.id.ll_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(v, position);
                }
            }
        });
        holder.getView(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(v, position);
                }
            }
        });
        if (docList != null && !docList.isEmpty()) {
            if (position <= docList.size()-1) {
                // local .png/.jpg paths are loaded as files, everything else from the portal
                if((docList.get(position).getDataUrl().contains(".png"))||(docList.get(position).getDataUrl().contains(".jpg"))){
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 10, R.mipmap.list_add_n_3x);
                }else{
                    holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3)+docList.get(position).getDataUrl(), 10, R.mipmap.list_add_n_3x);
                }
            }
        }

        // The mark is set on every bind, so a recycled cell never keeps the state from its last
        // use.
        if (deleteMode){
            holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
        // docList must be non-null here. With 3 entries, the cell at position 2 never shows the
        // mark, even in delete mode.
        if(position==docList.size()-1){
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Read on each bindItem, so a change reaches cells as they are bound again.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
