/*
 * Base for ViewPager adapters backed by a list and tied to an Activity, with a layout inflater
 * taken from that Activity and an item-click listener for subclasses. Subclasses supply
 * instantiateItem, which must add a View to the container and return that same View, because
 * isViewFromObject compares identity and destroyItem casts the page key to View.
 */
package com.dordenex.xdzjinfu.adapter.listener;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ListPagerAdapter<T> extends PagerAdapter {
    protected OnItemClickListener listener;
    protected final static int DEFAULT_TYPE = 0;
    protected final static int NO_TYPE = -1;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected ArrayList<T> items;

    protected ListPagerAdapter(ArrayList<T> items, Activity activity, int type) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
