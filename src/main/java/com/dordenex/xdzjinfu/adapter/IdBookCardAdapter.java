/*
 * Binds a list of ID-book entries, each keyed by a sub-category and carrying at least two photo
 * slots, into RecyclerView rows inflated from item_idbookdata. onCreateViewHolder builds an
 * IdBookViewHolder and onBindViewHolder passes it to bindItemView, which sets the row title, loads
 * each slot's photo from a local file or from the portal server, and toggles delete marks and
 * layouts. Clicks on either photo container or delete mark go to the registered
 * OnItemClickListener with the holder's current adapter position. Display also depends on the
 * hosting activity's editFlag, read on every bind, so rows must be rebound after it changes.
 */
package com.dordenex.xdzjinfu.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.IDBookCardActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.util.List;

public class IdBookCardAdapter extends RecyclerView.Adapter {
    private IDBookCardActivity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied; getSpdDocInfoVos() is read on every count and bind, so
     * changes to that list appear after a notify call.
     */
    private IDBookObj_V1_1 data;
    protected AdapterCallback callback;
    private boolean selectable;
    private boolean editable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((IdBookViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null inner list counts as zero rows; data itself must be non-null, because the
        // constructor does not check it.
        if (data.getSpdDocInfoVos() != null)
            return data.getSpdDocInfoVos().size();
        else
            return 0;
    }

    public IdBookCardAdapter(IDBookCardActivity activity, IDBookObj_V1_1 data) {
        this.activity = activity;
        this.data = data;
    }


    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public IdBookViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_idbookdata, parent, false);
        IdBookViewHolder holder = new IdBookViewHolder(view);
        return holder;
    }

    /**
     * Expects the entry at position to have a non-null subCategory and a doc list of at least two
     * items; in read-only mode their leafCategory values must be non-null too, or the equals calls
     * throw.
     */
    public void bindItemView(final IdBookViewHolder holder, final int position) {

        // Container listeners are attached only if a listener is registered at bind time, so
        // registering one later affects only rows that are rebound.
        if (onItemClickListener != null) {
            holder.container2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind, so a row that has
                    // moved since binding reports where it is now; a row being removed yields
                    // RecyclerView.NO_POSITION.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.container2, position);
                }
            });
        }
        if (onItemClickListener != null) {
            holder.container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.container1, position);
                }
            });
        }

        // 判断是贷款人还是贷款人配偶
        if (data.getSpdDocInfoVos().get(position).getSubCategory().equals("贷款人")) {
            // A sub-category matching neither label leaves the text untouched, so a recycled row
            // keeps the previous row's title.
            holder.categoryText.setText("贷款人(" + nullToEmpty(data.getSpdDocInfoVos().get(position).getCustName()) + ")");
        } else if (data.getSpdDocInfoVos().get(position).getSubCategory().equals("贷款人配偶")) {
            holder.categoryText.setText("贷款人配偶(" + nullToEmpty(data.getSpdDocInfoVos().get(position).getCustName()) + ")");
        }


        // Delete marks use the same view-and-position contract as the containers, so the listener
        // tells delete from open by comparing the view argument.
        holder.deleteMark1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder.deleteMark1, position);
            }
        });

        holder.deleteMark2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder.deleteMark2, position);
            }
        });
        List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> docVos = data.getSpdDocInfoVos().get(position).getSpdDocInfoVos();
        // A non-null URL means slot 0 has a photo record; an empty string only hides the delete
        // mark and still goes on to loadImage.
        if (docVos.get(0).getDataUrl() != null) {
            if (docVos.get(0).getDataUrl().equals(""))
                holder.deleteMark1.setVisibility(View.GONE);
            else
                holder.deleteMark1.setVisibility(View.VISIBLE);
            if (docVos.get(0).getImgType() == 1) {//本地照片
                String path = "file://" + docVos.get(0).getDataUrl();
                loadImage(holder.image1, path, 0, 0);
            } else {//云端照片
                String url = ApiEndpoints.getPortalBaseUrl(3) + docVos.get(0).getDataUrl() + "?w=200";
                loadImage(holder.image1, url, 0, 0);
            }
        } else {
            // Clearing Glide's request and the drawable stops a recycled holder from showing, or
            // later receiving, the previous row's photo.
            holder.deleteMark1.setVisibility(View.GONE);
            Glide.clear(holder.image1);
            holder.image1.setImageDrawable(null);

        }
        // Slot 1 repeats the slot 0 logic for image2 and deleteMark2.
        if (docVos.get(1).getDataUrl() != null) {
            if (docVos.get(1).getDataUrl().equals("")) {
                holder.deleteMark2.setVisibility(View.GONE);
            } else
                holder.deleteMark2.setVisibility(View.VISIBLE);
            if (docVos.get(1).getImgType() == 1) {//本地照片
                String path = "file://" + docVos.get(1).getDataUrl();
                loadImage(holder.image2, path, 0, 0);
            } else {//云端照片
                String url = ApiEndpoints.getPortalBaseUrl(3) + docVos.get(1).getDataUrl() + "?w=200";
                loadImage(holder.image2, url, 0, 0);
            }
        } else {
            holder.deleteMark2.setVisibility(View.GONE);
            Glide.clear(holder.image2);
            holder.image2.setImageDrawable(null);

        }
        // Every section is reset to visible first because holders are recycled and the read-only
        // branch may have hidden them for an earlier row.
        holder.imageLayout1.setVisibility(View.VISIBLE);
        holder.imageLayout2.setVisibility(View.VISIBLE);
        holder.itemBg.setVisibility(View.VISIBLE);
        holder.categoryText.setVisibility(View.VISIBLE);
        holder.gridLayout.setVisibility(View.VISIBLE);
        // This block runs after the per-slot visibility above, so when editFlag is 0 its hiding of
        // delete marks and default images overrides what was set there.
        if (activity.editFlag == 0) {
            // In read-only mode no delete marks or placeholder images are shown.
            holder.deleteMark1.setVisibility(View.GONE);
            holder.deleteMark2.setVisibility(View.GONE);
            holder.defaultImage1.setVisibility(View.GONE);
            holder.defaultImage2.setVisibility(View.GONE);
            //若无照片
            if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getLeafCategory().equals("户主页")) {//户主页
                // A slot with a null or empty URL is collapsed, but only when its leafCategory
                // matches the expected page label.
                if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl() != null) {
                    if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl().equals(""))
                        holder.imageLayout1.setVisibility(View.GONE);
                } else
                    holder.imageLayout1.setVisibility(View.GONE);
            }
            if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getLeafCategory().equals("个人页")) {//个人页
                if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl() != null) {
                    if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl().equals(""))
                        holder.imageLayout2.setVisibility(View.GONE);
                } else
                    holder.imageLayout2.setVisibility(View.GONE);
            }
            // If both URLs are non-null and both empty, only the background is hidden and the
            // title stays; if either URL is null, background, title and grid are all hidden. For
            // example, URLs "" and "x" keep the row shown, with slot 0's layout collapsed when its
            // label matches.
            if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl() != null &&
                    data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl() != null) {
                if (data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl().equals("") &&
                        data.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl().equals("")) {
                    holder.itemBg.setVisibility(View.GONE);
                }
            } else {
                holder.itemBg.setVisibility(View.GONE);
                holder.categoryText.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Looks up the row's views once per inflation so each bind avoids findViewById; the views
     * ending in 1 (container1, image1, deleteMark1, defaultImage1) form the first slot and those
     * ending in 2 the second.
     */
    class IdBookViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout gridLayout,itemBg,imageLayout1,imageLayout2;// 网格视图
        private TextView categoryText;//图片类别文本视图
        private RelativeLayout container1, container2;
        private ImageView image1, image2, deleteMark1, deleteMark2, defaultImage1, defaultImage2;

        public IdBookViewHolder(View itemView) {
            super(itemView);
            deleteMark1 = (ImageView) itemView.findViewById(R.id.delete_markView);
            image1 = (ImageView) itemView.findViewById(R.id.iv_img);
            defaultImage1 = (ImageView) itemView.findViewById(R.id.iv_defimg);
            defaultImage2 = (ImageView) itemView.findViewById(R.id.iv_defimg2);
            container2 = (RelativeLayout) itemView.findViewById(R.id.rl_iv2);
            container1 = (RelativeLayout) itemView.findViewById(R.id.rl_iv);
            image2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            deleteMark2 = (ImageView) itemView.findViewById(R.id.delete_markView2);
            categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            imageLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_img);
            imageLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_img2);
            itemBg = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.ll_gv);
        }
    }


    /**
     * 设置显示在界面上的图片
     */
    public void loadImage(ImageView imageView, String uri, int radius, int errorImgResId) {
        // Passing the activity as Glide's context ties the load to its lifecycle; every call in
        // this adapter passes 0 for radius and errorImgResId.
        Glide.with(activity)
                .load(uri)
                .error(errorImgResId)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(activity, radius)})
                .into(imageView);
    }

    /**
     * item的监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before rows are bound for the container clicks to be wired.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * 为了避免出现 空值“null”
     */
    public String nullToEmpty(Object obj) {
        // Returns "" for null and otherwise the object's string form, so a null customer name
        // shows as 贷款人() rather than 贷款人(null).
        if (obj == null) return "";
        if (TextUtils.isEmpty("" + obj)) {
            return "";
        }
        return "" + obj;
    }
}
