/*
 * Binds each image address in the list into a grid cell. For each cell it hides the delete mark
 * and loads the picture into iv_img with R.mipmap.defaultid as the placeholder. A tap on the
 * picture hands the cell position and the whole list to the inherited callback.
 */
package com.dordenex.xdzjinfu.adapter.list;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;

import java.util.List;

/**
 * Items must be Strings holding the image address, or the cast in convert throws
 * ClassCastException.
 */
public class ImageGridAdapter extends BaseListAdapter {
    /**
     * This is the same list given to the base class, kept here so that a click passes every
     * address and not just the tapped one.
     */
    private List items;

    public ImageGridAdapter(Context context, List items, int layout) {
        super(context, items, layout);
        this.items = items;
    }

    @Override
    public void convert(ViewHolder holder, Object obj, final int position) {
        final String item = (String) obj;
        holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        holder.loadImage(context, R.id.iv_img,item,0,R.mipmap.defaultid);
        holder.getView( R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap does nothing.
                if (callback!=null)
                    callback.onItemObjectClick(v,position,items);
            }
        });
    }
}
