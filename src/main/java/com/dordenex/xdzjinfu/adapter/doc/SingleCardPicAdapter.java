/*
 * Binds one grid cell for each SingleCardObj.DocDataListBean. A cell with a non-empty url loads
 * its picture, either as a portal thumbnail with corner radius 2 or as a local file with radius
 * 10, depending on imgType. Taps on the picture area and on the delete mark go to the inherited
 * itemClickListener with the cell position, and docType controls the marks as described below.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.SimpleListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.SingleCardObj;

import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class SingleCardPicAdapter extends SimpleListAdapter {
    //删除模式
    private boolean deleteMode;
    private List<SingleCardObj.DocDataListBean> docList;
    private String docType;

    public SingleCardPicAdapter(Context context, List<SingleCardObj.DocDataListBean> docList, int layoutId, String docType) {
        super(context, docList, layoutId);
        this.docList = docList;
        this.docType = docType;
    }

    @Override
    public void bindItem(ViewHolder holder, Object obj, final int position) {
        // Both click targets use the same callback, so the listener must tell them apart by the
        // view it receives.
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
            // A null or empty url, or a position past the end of the list, starts no load.
            if(position <= docList.size()-1 && docList.get(position).getDataUrl()!=null && !docList.get(position).getDataUrl().equals("")){
                if (docList.get(position).getImgType()!=1){
                    holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3)+docList.get(position).getDataUrl()+"?w=200", 2, 0);
                }else if(docList.get(position).getImgType()==1){
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 10, 0);
                }else{
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 10, 0);
                }
            }
        }
        // docType must not be null. For "6" or "7", the delete mark and iv_defimg are hidden.
        // Otherwise the mark shows only for a non-null, non-empty url, and this requires docList
        // to be non-null. deleteMode is not consulted.
        if(docType.equals("6")||docType.equals("7")){
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
            holder.getView(R.id.iv_defimg).setVisibility(View.GONE);
        }else{
            if (docList.get(position).getDataUrl() == null || docList.get(position).getDataUrl().equals("")){
                holder.getView(R.id.delete_markView).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
            }
        }

    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
