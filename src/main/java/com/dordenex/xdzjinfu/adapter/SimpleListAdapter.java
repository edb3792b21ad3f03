/*
 * Base ListView adapter that sizes itself from a list of items and leaves each row's contents to
 * the subclass's bindItem. Rows come from ViewHolder.get with the layout id given at construction.
 * Three listener slots can be set through setters for subclasses to fire when a row or sub-view is
 * tapped.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> items;
    protected OnItemClickListener itemClickListener;
    protected OnItemObjectClickListener itemActionListener;
    protected OnSubItemClickListener stateListener;

    protected LayoutInflater inflater;

    public SimpleListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        // A null items list counts as zero rows rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView goes to ViewHolder.get so the list's recycled row can be reused. bindItem
        // then runs for every position and must reset each view it uses.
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
     * Subclasses fill the row's views from item t at the given position.
     */
    public abstract void bindItem(ViewHolder holder, T t, int position);
}
