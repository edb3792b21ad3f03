/*
 * Lists one row per entry of the document list in IDBookObj_V1_1, each row showing two pictures
 * from the first two documents nested in that entry under a "subCategory(custName)" title. Taps on
 * either picture area or either delete mark go to one IdBookItemClickListener, which tells them
 * apart by the view it receives and gets the holder's current adapter position. Each picture is
 * loaded from a local file or from the portal server according to its image type. When the
 * activity's flag is 0, delete marks are hidden, and empty slots or parts of the row are hidden
 * according to the documents' URLs.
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
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.util.List;

public class IdBookFileAdapter extends RecyclerView.Adapter {

    /**
     * Receives every tap in a row, passed the tapped view so the caller can tell picture areas
     * from delete marks.
     */
    private IdBookItemClickListener itemInnerListener;
    protected OnItemClickListener clickListener;
    private IDBookObj_V1_1 idBookData;
    private IDBookFileUpdataActivity activity;
    private boolean showSelect, showDelete;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IdBookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IdBookFileAdapter(IDBookFileUpdataActivity activity, IDBookObj_V1_1 data) {
        this.activity = activity;
        this.idBookData = data;
    }

    public boolean getShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public boolean getShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }


    public IdBookViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(
                R.layout.item_idbookdata, parent, false);
        return new IdBookViewHolder(itemView);
    }


    /**
     * Each entry must nest at least two documents, since indexes 0 and 1 are read below without
     * checks.
     */
    public void bindHolder(IdBookViewHolder holder, final int position) {

        // The picture-area listeners are attached only if a listener is already set, so
        // setItemInnerListener must be called before rows are bound.
        if (itemInnerListener != null) {
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is read at tap time instead of using the bound one, so it stays
                    // right after rows above are inserted or removed.
                    int position = holder.getAdapterPosition();
                    itemInnerListener.onItemClick(holder.layout2, position);
                }
            });
        }
        if (itemInnerListener != null) {
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    itemInnerListener.onItemClick(holder.layout1, position);
                }
            });
        }

        // formatValue turns null parts into "", so a sub-category "A" with no customer name shows
        // as "A()".
        holder.categoryText.setText(formatValue(idBookData.getSpdDocInfoVos().get(position).getSubCategory()) + "("
                + formatValue(idBookData.getSpdDocInfoVos().get(position).getCustName()) + ")");
        // These listeners call itemInnerListener with no null check, so it must be set before a
        // delete mark can be tapped.
        holder.deleteMark1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                itemInnerListener.onItemClick(holder.deleteMark1, position);
            }
        });
        holder.deleteMark2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                itemInnerListener.onItemClick(holder.deleteMark2, position);
            }
        });

        List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> datas = idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos();

        if (datas.get(0).getDataUrl() != null) {
            if (datas.get(0).getDataUrl().equals("")) {
                holder.deleteMark1.setVisibility(View.GONE);
            } else {
                holder.deleteMark1.setVisibility(View.VISIBLE);
            }
            if (datas.get(0).getImgType() == 1) {
                loadImage(holder.image1, "file://" + datas.get(0).getDataUrl(), 0, 0);
            } else if (datas.get(0).getImgType() == 0) {
                loadImage(holder.image1, ApiEndpoints.getPortalBaseUrl(3) + datas.get(0).getDataUrl() + "?w=200", 0, 0);
            } else {
                loadImage(holder.image1, "", 0, 0);
            }
        } else {
            holder.deleteMark1.setVisibility(View.GONE);
            loadImage(holder.image1, "", 0, 0);
        }

        // Same rules for the second slot, using document 1.
        if (datas.get(1).getDataUrl() != null) {
            if (datas.get(1).getDataUrl().equals("")) {
                holder.deleteMark2.setVisibility(View.GONE);
            } else {
                holder.deleteMark2.setVisibility(View.VISIBLE);
            }
            if (datas.get(1).getImgType() == 1) {
                loadImage(holder.image2, "file://" + datas.get(1).getDataUrl(), 0, 0);
            } else if (datas.get(1).getImgType() == 0) {
                loadImage(holder.image2, ApiEndpoints.getPortalBaseUrl(3) + datas.get(1).getDataUrl() + "?w=200", 0, 0);
            } else {
                loadImage(holder.image2, "", 0, 0);
            }
        } else {
            holder.deleteMark2.setVisibility(View.GONE);
            loadImage(holder.image2, "", 0, 0);
        }


        // With flag 0 the visibilities are first set to a fixed state, since a recycled holder may
        // carry an earlier one, and delete marks are hidden even if shown above.
        if (activity.getFlag() == 0) {
            holder.deleteMark1.setVisibility(View.GONE);
            holder.deleteMark2.setVisibility(View.GONE);
            holder.defaultImage1.setVisibility(View.GONE);
            holder.defaultImage2.setVisibility(View.GONE);
            holder.imageLayout1.setVisibility(View.VISIBLE);
            holder.imageLayout2.setVisibility(View.VISIBLE);
            holder.itemBackground.setVisibility(View.VISIBLE);
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.gridLayout.setVisibility(View.VISIBLE);
            // A slot is hidden only when its document has the expected leaf category and a null or
            // empty URL; getLeafCategory must not return null here.
            if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getLeafCategory().equals("户主页"))) {
                if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl() != null)) {
                    if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl().equals(""))) {
                        holder.imageLayout1.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageLayout1.setVisibility(View.GONE);
                }

            }
            if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getLeafCategory().equals("个人页"))) {
                if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl() != null)) {
                    if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl().equals(""))) {
                        holder.imageLayout2.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageLayout2.setVisibility(View.GONE);
                }
            }

            // A null URL in either slot hides background, title and grid together; when both URLs
            // are empty strings only the background is hidden, e.g. ("", "") hides it while ("",
            // "x") keeps it.
            if (((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl()) == null) ||
                    ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl()) == null)) {
                holder.itemBackground.setVisibility(View.GONE);
                holder.categoryText.setVisibility(View.GONE);
                holder.gridLayout.setVisibility(View.GONE);
            } else {
                if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(1).getDataUrl().equals(""))) {
                    if ((idBookData.getSpdDocInfoVos().get(position).getSpdDocInfoVos().get(0).getDataUrl().equals(""))) {

                        holder.itemBackground.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (idBookData.getSpdDocInfoVos() != null) {
            return idBookData.getSpdDocInfoVos().size();
        }
        return 0;
    }


    /**
     * The pic_normal placeholder is used only for URLs starting with "file" or "http"; others,
     * such as "", load with no placeholder. w goes to GlideRoundTransform and error is the
     * resource shown on failure; every call in this class passes 0 for both.
     */
    public void loadImage(ImageView view, String url, int w, int error) {
        if (url.startsWith("file") || url.startsWith("http")) {
            Glide.with(activity).load(url).placeholder(R.mipmap.pic_normal).error(error).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, w)}).into(view);
        } else {
            Glide.with(activity).load(url).error(error).transform(new BitmapTransformation[]{new GlideRoundTransform(activity, w)}).into(view);
        }

    }

    public interface IdBookItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setItemInnerListener(IdBookItemClickListener itemInnerListener) {
        this.itemInnerListener = itemInnerListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Looks up each view of item_idbookdata once; fields ending in 1 belong to the first document
     * slot and those ending in 2 to the second.
     */
    class IdBookViewHolder extends RecyclerView.ViewHolder {

        private ImageView image1, image2, defaultImage1, defaultImage2, deleteMark1, deleteMark2;
        private TextView categoryText;
        private LinearLayout imageLayout1, imageLayout2, itemBackground, gridLayout;
        private RelativeLayout layout2, layout1;

        public IdBookViewHolder(View itemView) {
            super(itemView);
            deleteMark1 = (ImageView) itemView.findViewById(R.id.delete_markView);
            image1 = (ImageView) itemView.findViewById(R.id.iv_img);
            defaultImage1 = (ImageView) itemView.findViewById(R.id.iv_defimg);
            defaultImage2 = (ImageView) itemView.findViewById(R.id.iv_defimg2);
            layout2 = (RelativeLayout) itemView.findViewById(R.id.rl_iv2);
            layout1 = (RelativeLayout) itemView.findViewById(R.id.rl_iv);
            image2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            deleteMark2 = (ImageView) itemView.findViewById(R.id.delete_markView2);
            categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            imageLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_img);
            imageLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_img2);
            itemBackground = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.ll_gv);
        }
    }


    /**
     * Maps null and values whose text is empty to ""; unlike the copy in AllFileAdapter, the
     * string "null" is returned as is.
     */
    public String formatValue(Object value) {
        if (value == null)
            return "";
        else if (TextUtils.isEmpty(value + ""))
            return "";
        return value + "";
    }

}
