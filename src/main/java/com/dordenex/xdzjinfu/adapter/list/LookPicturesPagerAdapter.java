/*
 * Shows a list of pictures full screen, one per page, through a list-backed pager adapter. Each
 * page inflates a zoomable PhotoView with a loading spinner and picks a Glide source from the
 * item's order type and date type. The spinner hides when the load ends, whether it succeeded or
 * failed. A tap on the picture closes the activity, and a long press goes to the listener set
 * through setListener. The pages at the activity's start position and current position load at
 * high priority, so the picture on screen is fetched before its neighbours.
 */
package com.dordenex.xdzjinfu.adapter.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.wang.avi.AVLoadingIndicatorView;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.ListPagerAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;

import java.util.ArrayList;

/**
 * 这个类的作用是：查看大图的适配器
 */

public class LookPicturesPagerAdapter extends ListPagerAdapter<LookPicturesVo> {
    private OnItemClickListener longClickListener;
    /**
     * This is the same activity passed to the base class, kept with its concrete type so
     * instantiateItem can read startPosition and currentPosition when it chooses the load
     * priority.
     */
    private LookPicturesActivity picturesActivity;

    public LookPicturesPagerAdapter(ArrayList<LookPicturesVo> items, LookPicturesActivity activity) {
        super(items, activity, -1);
        picturesActivity= activity;
    }

    /**
     * Returns 0 for a null or empty list and the list size otherwise; for example, three pictures
     * give three pages.
     */
    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        if (items.size() == 1) {
            return 1;
        }
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View obj, int position);
    }

    @Override
    public Object instantiateItem(ViewGroup group,  final int position) {
        // The page is inflated with attachToRoot false because it is added to the pager below,
        // with full-size layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.lookpic_act, group, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photov_view);
        final RelativeLayout progressLayout =  view.findViewById(R.id.progress_avi);
        final AVLoadingIndicatorView loadingIndicator =  view.findViewById(R.id.avi);// AV加载动画

        loadingIndicator.setIndicator("PacmanIndicator");

        // The attacher adds zoom and tap handling to the PhotoView. update() is called again once
        // the drawable arrives, so the zoom fits the new image.
        final PhotoViewAttacher photoAttacher=new PhotoViewAttacher(photoView);
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                activity.finish(); // 点击-退出当前界面
            }
        });

        // 长按回调
        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed by returning true even when no listener is set.
                if (longClickListener != null) {
                    longClickListener.onItemClick(v, position);
                }
                return true;
            }
        });
        // Every page hides its spinner once its picture has loaded or failed.
        GlideDrawableImageViewTarget pageTarget = new GlideDrawableImageViewTarget(photoView) {
            @Override
            public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> target) {
                super.onResourceReady(resource, target);
                photoAttacher.update();// 控件为PhotoView，进行更新
                progressLayout.setVisibility(View.GONE);
                loadingIndicator.smoothToHide();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Toast.makeText(activity,"图片加载失败",Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                loadingIndicator.smoothToHide();
            }
        };
        // 没有订单类型就直接加载 Url；dateType 为 1 是服务端图片，拼接地址加载；否则是本地图片
        if (TextUtils.isEmpty(items.get(position).getOrderType()))
            Glide.with(activity).load(items.get(position).getUrl()).into(pageTarget);
        else {
            if (1 == items.get(position % items.size()).getDateType()) {
                String imaUrl = ApiEndpoints.getPortalBaseUrl(3) + items.get(position % items.size()).getUrl() + "?p=0";// 拼接 Url
                // Both positions are checked, so the page opened first and the page being viewed
                // get Priority.HIGH, and every other page gets Priority.LOW.
                if (picturesActivity.startPosition==position||picturesActivity.currentPosition==position){  // 是开始页 或者 当前页
                    Glide.with(activity).load(imaUrl).priority(Priority.HIGH)// 把优先级设置成高
                            .into(pageTarget);
                }else{ // 其余页面低优先级加载
                    Glide.with(activity).load(imaUrl).priority(Priority.LOW).into(pageTarget);
                }
            }
            else{// 本地图片加载策略
               Glide.with(activity).load("file://"+items.get(position % items.size()).getUrl()).into(pageTarget);
            }
        }
        // The returned view is the page object that the pager later hands back for this position.
        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }


    /**
     * The listener can be set after pages exist, because each long-press handler reads the field
     * only when it fires.
     */
    public void setListener(OnItemClickListener listener) {
        this.longClickListener = listener;
    }
}
