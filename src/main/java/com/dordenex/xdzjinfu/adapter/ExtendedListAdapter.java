/*
 * Base ListView adapter that sizes itself from a list of items and leaves each row's contents to
 * the subclass's bindItem. Rows come from ViewHolder.get with the layout id given at construction,
 * and the row view it returns is handed back to the list. Three listener slots can be set through
 * setters for subclasses to fire. A list of LookPicturesVo is also kept from the constructor.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtendedListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> items;
    protected OnItemClickListener itemClickListener;
    protected OnItemObjectClickListener itemActionListener;
    protected OnSubItemClickListener stateListener;
    private ArrayList<LookPicturesVo> pictures;
    protected LayoutInflater inflater;

    public ExtendedListAdapter(Context context, List<T> items, int layoutId,
          ArrayList<LookPicturesVo> pictures) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null items list counts as zero rows, so getView is never asked for a position in a
        // missing list.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the row id, so ids change when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed to ViewHolder.get so the list's recycled row can be reused.
        // bindItem runs on every call and must set each view the row shows.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        bindItem(holder, items.get(position), position);
        return holder.getConvertView();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemActionListener(OnItemObjectClickListener listener) {
        this.itemActionListener = listener;
    }

    public void setStateListener(OnSubItemClickListener listener) {
        this.stateListener = listener;
    }

    /**
     * Subclasses fill the row from item t. holder gives access to the row's views.
     */
    public abstract void bindItem(ViewHolder holder, T t, int position);
}
