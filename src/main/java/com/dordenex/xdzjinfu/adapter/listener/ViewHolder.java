/*
 * Inflates a list row once, stores itself as the row's tag and caches child views by id, so later
 * binds of a recycled row skip findViewById. The static get either creates a holder for a null
 * convertView or pulls the existing one from its tag. The setters then fetch views through getView
 * and return the holder so calls can be chained.
 */
package com.dordenex.xdzjinfu.adapter.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

public class ViewHolder {
    private SparseArray<View> views;
    private int position;
    private View convertView;


    public ViewHolder(Context context, ViewGroup parent, int layout, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been created by this class, since its tag is cast to
     * ViewHolder; the stored position is updated to the row now being bound.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;

        return holder;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // Looked up on first use and cached for this convertView; the generic cast is unchecked,
        // so asking for the wrong view type fails at the caller's assignment.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置textview 颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public ViewHolder setTextColor2(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextAndBackground(int viewId, String text, int bgcolor) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // A color of 0 leaves the background untouched, so a recycled row keeps whatever
        // background it had.
        if (bgcolor != 0) {
            tv.setBackgroundColor(bgcolor);
        }
        return this;
    }


    public ViewHolder setSpannableBuilder(int viewId, SpannableStringBuilder text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setSpannable(int viewId, SpannableString text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder hideView(int viewId) {
        // Both hideView and showView cast the target to TextView, so the id must name a TextView.
        TextView view = getView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    public ViewHolder showView(int viewId) {
        TextView view = getView(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder loadImage(Context context, int viewId, String url, int round, int errorRes) {
        ImageView view = getView(viewId);
        // Glide rounds the loaded bitmap with GlideRoundTransform and shows errorRes if the load
        // fails.
        Glide.with(context)
                .load(url)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
                .error(errorRes)
                .into(view);
        return this;
    }

}
