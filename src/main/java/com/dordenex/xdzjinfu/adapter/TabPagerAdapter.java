/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at that position to the
 * container and returns the same view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes it again. createTabView inflates a tab label from the title at the same
 * index.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    List<View> views;
    List<String> titles;
    Context context;

    public TabPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * The older View-based overload does the same removal as the ViewGroup one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * titles needs an entry for every position requested; the label is inflated without a parent.
     */
    public View createTabView(int position, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText(titles.get(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
