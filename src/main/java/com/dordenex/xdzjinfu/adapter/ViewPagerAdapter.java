/*
 * Serves a fixed list of ready-made views as ViewPager pages, each view acting as its own page
 * key, with page titles read from a parallel list.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    List<View> views;
    List<String> titles;

    public ViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public void destroyItem(final ViewGroup container, int i, Object object) {
        container.removeView((View) object);
    }

    /**
     * The view must have no parent when added, since ViewGroup.addView throws if it already has
     * one; returning the view itself is what isViewFromObject compares.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);//添加数据
        return views.get(position);
    }

    /**
     * titles needs an entry for every page index.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);//固定写法
    }
}
