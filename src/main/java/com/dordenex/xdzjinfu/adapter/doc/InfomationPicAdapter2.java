/*
 * Binds a grid of local picture thumbnails, each with a delete mark, through the base
 * SimpleListAdapter. Taps on the picture area and on the delete mark both go to the shared
 * itemClickListener with the item position. The checkable flag decides whether delete marks
 * appear, except on the last item.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.SimpleListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.obj.infomation.OrderDataListVo;

import java.util.List;

public class InfomationPicAdapter2 extends SimpleListAdapter {
    /**
     * When true, bindItem shows the delete mark; setCheckable triggers no refresh, so a change
     * shows only on items bound afterwards.
     */
    private boolean checkable=false;
    /**
     * The same list handed to the base adapter, kept here only to read its size for the
     * last-position check.
     */
    private List<InfomationPicData.DocDataListBean> picList;

    public InfomationPicAdapter2(Context context, List<InfomationPicData.DocDataListBean> data, int layoutId) {
        super(context, data, layoutId);
        this.picList = data;
    }

    @Override
    public void bindItem(ViewHolder holder, final Object item, final int position) {
        // Both listeners pass the same position to onItemClick2, so the receiver tells a picture
        // tap from a delete tap by the view argument.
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
        OrderDataListVo vo = (OrderDataListVo) item;
        holder.loadImage(context, R.id.iv_img, "file://" + vo.getUrl(), 50, R.mipmap.list_add_n_3x);
        if (checkable) {
            holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
        // The last position never shows the delete mark, even in checkable mode; with three items,
        // position 2 stays hidden.
        if (position ==picList.size()-1){
            holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        }
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
