/*
 * Gives ListView adapters a common base: getView gets a recycled or new ViewHolder for layoutId
 * and hands it, with the item at that position, to the subclass's convert. Subclasses read the
 * listener or callback fields, set through the setters, when they wire click handlers.
 */
package com.dordenex.xdzjinfu.adapter.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordenex.xdzjinfu.adapter.OnItemObjectClickListener;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected OnItemObjectClickListener callback;
    protected OnItemClickListener listener;
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // The caller's list is kept by reference, so changes made to it show only after
        // notifyDataSetChanged.
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, data.get(position), position);
        return holder.getConvertView();
    }

    //回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCallback(OnItemObjectClickListener callback) {
        this.callback = callback;
    }

    public abstract void convert(ViewHolder helper, T item, int position);
}
