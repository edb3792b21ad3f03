package com.dordenex.xdzjinfu.util.glideutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    /** Loads the picture at url, showing the placeholder while loading and on failure. */
    public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Shows a drawable with corners rounded by radius dp. */
    public static void loadImage(Context context, int drawable, int radius, ImageView imageView) {
        Glide.with(context).load(drawable).transform(new GlideRoundTransform(context, radius)).into(imageView);
    }

    /** Loads the picture at url with corners rounded by radius dp. */
    public static void loadImage(Context context, int placeholder, String url, int radius, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new GlideRoundTransform(context, radius)).into(imageView);
    }
}
