/*
 * Binds read-only picture cells. Each cell hides the delete mark and loads a portal thumbnail of
 * the entry at its position, with corner radius 10 and list_add_n_3x as the fallback. A tap opens
 * LookPicturesActivity with the tapped position and the whole picUrls list, so that screen gets
 * every picture and not just the tapped one.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ExtendedListAdapter;
import com.dordenex.xdzjinfu.adapter.ViewHolder;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class LookPicAdapter extends ExtendedListAdapter {
    //删除模式
    private boolean deleteMode = false;
    private List<InfomationPicData.DocDataListBean> docList;
    private ArrayList<LookPicturesVo> picUrls;

    /**
     * list is a raw List stored as docList, so its elements must be
     * InfomationPicData.DocDataListBean, or bindItem fails with a ClassCastException. picUrls is
     * passed to the superclass and also kept here for the click intent.
     */
    public LookPicAdapter(Context context, List list, int layoutId,ArrayList<LookPicturesVo> picUrls) {
        super(context, list, layoutId,picUrls);
        this.docList = list;
        this.picUrls = picUrls;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
    @Override
    public void bindItem(ViewHolder holder, Object obj, final int position) {
        holder.getView(R.id.delete_markView).setVisibility(View.GONE);
        // The url is the portal base for 3, then the entry's path, then "?w=200".
        loadImage((ImageView) holder.getView(R.id.iv_img), ApiEndpoints.getPortalBaseUrl(3)+docList.get(position).getDataUrl()+"?w=200", 10, R.mipmap.list_add_n_3x);
        holder.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,LookPicturesActivity.class);
                // The key is spelled "postion", and the receiving activity must read that same
                // spelling.
                intent.putExtra("postion",position);
                // The list is sent as a Serializable ArrayList, so its elements must be
                // serializable when the intent is delivered.
                intent.putExtra("picUrl",picUrls);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses Glide to load url into image with a GlideRoundTransform of radius round, and falls back
     * to the drawable holder if the load fails.
     */
    public void loadImage(ImageView image,String url,int round,int holder) {
        Glide.with(context)
        .load(url)
        .error(holder)
        .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
        .into(image);
    }
}
