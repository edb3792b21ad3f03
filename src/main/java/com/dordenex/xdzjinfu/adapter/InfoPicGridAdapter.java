/*
 * Binds information images into grid cells from a local file or the portal server. Source types
 * "6" and "7" are view-only and never show delete marks. Other types show delete marks while edit
 * mode is on. Both the image and the delete mark report taps through onItemClick2.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;

import java.util.List;

public class InfoPicGridAdapter extends SimpleListAdapter {
    private List<InfomationPicData.DocDataListBean> dataList;
    private String sourceType;

    private boolean editMode = false;

    public InfoPicGridAdapter(Context context, List<InfomationPicData.DocDataListBean> data, int layoutResId,String sourceType){
        super(context,data,layoutResId);
        this.dataList = data;
        this.sourceType = sourceType;
    }

    @Override
    public void bindItem(ViewHolder holder, Object obj, final int position) {
        // Both taps report the clicked view and position, so the receiver can tell an image tap
        // from a delete tap.
        holder.getView(R.id.ll_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick2(view,position);
                }
            }
        });

        holder.getView(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick2(view,position);
                }
            }
        });

        if (dataList != null && !dataList.isEmpty() && position <= dataList.size() - 1){
            if (dataList.get(position).getDataUrl() != null && !dataList.get(position).getDataUrl().equals("")){
                if (dataList.get(position).getImgType() == 1) { //本地图片
                    holder.loadImage(context, R.id.iv_img, "file://" + dataList.get(position).getDataUrl(),10,0);
                } else {
                    holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3)+dataList.get(position).getDataUrl()+"?w=200", 10, 0);
                }
            }
        }

        // sourceType "6" or "7" hides delete marks whatever editMode is.
        if (sourceType.equals("6") || sourceType.equals("7")){
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        } else {
            if (editMode){
                holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.delete_markView).setVisibility(View.GONE);
            }
        }

        // For any other source type, the last entry shows ll_grid_item and hides its delete mark,
        // overriding edit mode.
        if (position == dataList.size() -1 && !sourceType.equals("6") && !sourceType.equals("7")){
            holder.getView(R.id.ll_grid_item).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Only read in bindItem, so it takes effect once items are bound again.
     */
    public void setEditMode(boolean isDelete) {
        this.editMode = isDelete;
    }
}
