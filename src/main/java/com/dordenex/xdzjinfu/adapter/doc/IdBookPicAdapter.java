/*
 * Binds one grid cell for each IDBookObj_V1_1.SpdDocInfoVosBeanX entry. The picture is loaded
 * either from the portal or from a local file, depending on the entry's imgType. Taps on the
 * picture area and on the delete mark both go to the inherited itemClickListener with the cell
 * position. displayMode 1 shows the delete mark only for entries with a non-empty url, and any
 * other mode hides both the mark and iv_defimg.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.SimpleListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;

import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class IdBookPicAdapter extends SimpleListAdapter {
    //删除模式
    private boolean deleteMode;
    private List<IDBookObj_V1_1.SpdDocInfoVosBeanX> docList;
    private int displayMode;
    private String tag;

    public IdBookPicAdapter(Context context, List<IDBookObj_V1_1.SpdDocInfoVosBeanX> docList, int layoutId, int displayMode) {
        super(context, docList, layoutId);
        this.docList = docList;
        this.displayMode = displayMode;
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
            if (position <= docList.size()-1 && docList.get(position).getDataUrl() != null) {
                if (docList.get(position).getImgType()!=1){
                    holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3)+docList.get(position).getDataUrl()+"?w=200", 0, 0);
                }else if(docList.get(position).getImgType()==1){
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 0, 0);
                }else{
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 0, 0);
                }
            }
            // The position is not range-checked here, so it must lie inside docList.
            if(displayMode == 1){
                if(docList.get(position).getDataUrl()!=null){
                    if(docList.get(position).getDataUrl().equals("")){
                        holder.getView(R.id.delete_markView).setVisibility(View.GONE);
                    }else{
                        holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.getView(R.id.delete_markView).setVisibility(View.GONE);
                }
            }else{
                holder.getView(R.id.delete_markView).setVisibility(View.GONE);
                holder.getView(R.id.iv_defimg).setVisibility(View.GONE);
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
