/*
 * Feeds a ViewPager with one page per ImageUrlObj. Each page shows a local placeholder bitmap
 * until a file URL exists; once it does, Glide loads that URL into a rounded image, the page
 * labels the file type, and a loading overlay is shown or hidden from the item's success state.
 * Pages are added to the container in instantiateItem and removed in destroyItem, and the view
 * itself serves as the page key. Taps on a page go to the listener set through
 * setOnItemClickListener. notifyDataSetChanged works with getItemPosition so that a data change
 * rebuilds the pages instead of keeping stale ones.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.wang.avi.AVLoadingIndicatorView;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.obj.ImageUrlObj;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片轮播器 Adapter
 */

public class ImageSliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * Indexed by page position, so it needs at least as many entries as urls has items, or
     * instantiateItem throws.
     */
    private int[] resIds;
    /**
     * Number of upcoming getItemPosition calls that should still report POSITION_NONE after the
     * last notifyDataSetChanged.
     */
    private int cachedCount = 0;
    protected OnItemClickListener listener;
    private ArrayList<ImageUrlObj> urls;

    public ImageSliderAdapter(Context context, int[] imgResIds, ArrayList<ImageUrlObj> urls) {
        this.context = context;
        this.resIds = imgResIds;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent, so the root layout params of item_view are not applied; the
        // view is attached by container.addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_movie);
        ConstraintLayout rl = (ConstraintLayout) view.findViewById(R.id.rl_img);

        ImageView netImage = (ImageView) view.findViewById(R.id.iv_img);
        TextView tv_icontype = (TextView) view.findViewById(R.id.tv_icontype);
        RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);

        final AVLoadingIndicatorView avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        avi.setIndicator("PacmanIndicator");

        tv_icontype.setText(urls.get(position).getFileType());


        Bitmap placeholder = decodeResource(context, resIds[position]);
        image.setImageBitmap(placeholder);
        rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position); // 这里利用回调来响应点击事件
                }
            }
        });

        if (position < 2) {
            netImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            netImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // With an empty or null URL the placeholder stays visible and nothing is loaded; otherwise
        // the placeholder is hidden and Glide fills netImage. The prefix test also matches https
        // addresses.
        if (!TextUtils.isEmpty(urls.get(position).getFileUrl())) {
            image.setVisibility(View.GONE);

            if (urls.get(position).getFileUrl().startsWith("http")) {// 网络地址加上宽度参数
                loadImage(netImage, urls.get(position).getFileUrl() + "?w=600", 5);
            } else {
                loadImage(netImage, urls.get(position).getFileUrl(), 5);
            }

        }
        // Success type 1 hides the loading indicator and overlay, 2 shows them, and any other
        // value leaves the layout's own visibility.
        if (urls.get(position).getSuccessType() == 1) {
            avi.hide();
            rl_bg.setVisibility(View.GONE);
        } else if (urls.get(position).getSuccessType() == 2) {
            avi.show();
            rl_bg.setVisibility(View.VISIBLE);
        }


        container.addView(view);

        return view;
    }


    public void loadImage(ImageView view, String url, int round) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.pic_normal)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
                .into(view);
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 4 pages, the next 4 getItemPosition calls return POSITION_NONE, so the
        // pager destroys and recreates those pages; later calls fall back to the default answer.
        cachedCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (cachedCount > 0) {
            cachedCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    public Bitmap decodeResource(Context context, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving placeholder memory but
        // dropping alpha; the stream is closed in finally and a close failure is ignored.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 设置轮播器监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
