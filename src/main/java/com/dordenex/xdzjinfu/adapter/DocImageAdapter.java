/*
 * Binds thumbnail rows for a list of document images, loading each picture from a local file path
 * or from the portal server. Taps on the image and on its delete mark go to the inherited
 * itemClickListener. The mode given at construction and the showDelete flag together decide
 * whether the delete marks appear.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;

import java.util.List;

/**
 * 小图展现
 */
public class DocImageAdapter extends SimpleListAdapter {
    List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> docList;
    private boolean showDelete = false;
    private int mode;//0：不设置删除按钮；1：设置删除按钮

    public DocImageAdapter(Context context, List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> objects, int itemResId, int mode) {
        super(context, objects, itemResId);
        this.docList = objects;
        this.mode = mode;
    }


    @Override
    public void bindItem(ViewHolder holder, Object item, final int position) {
        // Both taps report the same position, so the listener must tell the image from the delete
        // mark by the view it receives.
        holder.getView(R.id.ll_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(view, position);
                }
            }
        });
        holder.getView(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(view, position);
                }
            }
        });
        // Positions beyond docList, and entries with a null or empty dataUrl, load no image.
        if (docList != null && !docList.isEmpty() && position <= (docList.size() - 1)) {
            if (docList.get(position).getDataUrl() != null && !docList.get(position).getDataUrl().equals("")) {
                if (docList.get(position).getImgType() == 1) {
                    holder.loadImage(context, R.id.iv_img, "file://" + docList.get(position).getDataUrl(), 0, 0);
                } else {
                    holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3) + docList.get(position).getDataUrl() + "?w=200", 0, 0);
                }
            }
        }
        if (mode == 0) {
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        } else {
            if (showDelete) {
                holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.delete_markView).setVisibility(View.GONE);
            }
        }
        // In mode 1 the last position always shows its grid item and never a delete mark, whatever
        // showDelete says.
        if (position == docList.size() - 1 && mode == 1) {
            holder.getView(R.id.ll_grid_item).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Only stores the flag. bindItem reads it, so rows show the change when they are next bound.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
