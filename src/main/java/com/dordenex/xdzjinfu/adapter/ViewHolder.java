/*
 * Generic row holder for list adapters. It inflates the layout once, stores itself as the root
 * view's tag and caches child views by id, so a recycled row looks up each child only once. get()
 * returns the holder from a recycled view's tag with its position updated, or builds a new one.
 * The setters look a view up through getView, apply one change and return this, so calls can be
 * chained.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

public class ViewHolder {

    private SparseArray<View> views;
    private View convertView;
    /**
     * Updated by get() each time a recycled view is reused.
     */
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflated against parent without attaching, so the parent's layout params apply once the
        // adapter returns the view.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have come from this class, because its tag is cast to
     * ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * 根据viewId获取控件，并缓存
     */
    public <T extends View> T getView(int viewId) {
        // T comes from the caller's assignment and the cast is unchecked, so a wrong type fails
        // with ClassCastException at that assignment. A null result from findViewById is stored as
        // null and looked up again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 设置TextView的值
     */
    public ViewHolder setText3(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor3(int textId, int color){
        TextView textView = getView(textId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView的文字和背景色
     */
    public ViewHolder setTextAndBackground(int textId, String text, int colorId) {
        TextView textView = getView(textId);
        textView.setText(text);
        // Zero skips the background, so a fully transparent color (0) cannot be set here; the
        // value is a color, not a resource id.
        if (colorId != 0) {
            textView.setBackgroundColor(colorId);
        }
        return this;
    }

    public ViewHolder setText4(int viewId, SpannableStringBuilder spannableStringBuilder) {
        TextView textView = getView(viewId);
        textView.setText(spannableStringBuilder);
        return this;
    }

    public ViewHolder setText5(int viewId, SpannableString spannableString) {
        TextView textView = getView(viewId);
        textView.setText(spannableString);
        return this;
    }

    /**
     * 设置ImageView的资源
     */
    public ViewHolder setImageResource3(int viewId, int drawableId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap3(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }


    public ViewHolder hideView(int viewId) {
        // The id must name a TextView or a subclass because of this cast; showView has the same
        // rule.
        TextView tv = getView(viewId);
        tv.setVisibility(View.GONE);
        return this;
    }

    public ViewHolder showView(int viewId) {
        TextView tv = getView(viewId);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder showLayout(int layoutId) {
        // showLayout, hideLayout, getLayoutVisibility and setBackgroundColor2 all need the id to
        // be a LinearLayout.
        LinearLayout layout = getView(layoutId);
        layout.setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder hideLayout(int layoutId) {
        LinearLayout layout = getView(layoutId);
        layout.setVisibility(View.GONE);
        return this;
    }

    public int getLayoutVisibility(int layoutId) {
        LinearLayout layout = getView(layoutId);
        return layout.getVisibility();
    }

    public ViewHolder loadImage(Context context, int imgId, String url, int radius, int defaultImgId) {
        ImageView iv = getView(imgId);
        // A null or empty url is loaded without a placeholder, with defaultImgId as the error
        // image. Any other url shows pic_normal while it loads. Both paths round the image by
        // radius through GlideRoundTransform.
        if (url == null || url.equals("")) {
            Glide.with(context).load(url).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)}).error(defaultImgId).into(iv);
        } else {
            Glide.with(context).load(url).placeholder(R.mipmap.pic_normal).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)}).error(defaultImgId).into(iv);

        }
        return this;
    }

    /**
     * 设置LinearLayout的背景色
     *
     * @param layoutId LinearLayout的ID
     * @param colorRes 颜色值
     */
    public ViewHolder setBackgroundColor2(int layoutId, int colorRes) {
        LinearLayout ll = getView(layoutId);
        ll.setBackgroundColor(colorRes);
        return this;
    }

}
