/*
 * Binds a list of IDBookObj records to RecyclerView rows. Each row shows the first two entries of
 * a record's docDataList as rounded Glide images, plus a label built from the record's relation
 * code and customer name. onCreateViewHolder inflates item_idbookdata into a ViewHolder that
 * caches its child views, and onBindViewHolder passes that holder to bindHolder, which sets
 * visibility, images, label and click listeners. The docType given at construction picks the
 * branch: "6" or "7" hides delete marks and default images and collapses empty slots, while any
 * other value shows them and wires delete-mark clicks. Clicks reach the OnItemClickListener with
 * the clicked view and the holder's current adapter position.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.dordenex.xdzjinfu.obj.IDBookObj;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;

import java.util.ArrayList;

public class IdBookAdapter2 extends RecyclerView.Adapter {
    private Context context;


    /**
     * The caller's list is kept by reference, not copied. getItemCount reads its size on each
     * call, so changes to it reach the screen only after the usual RecyclerView notify calls.
     */
    private ArrayList<IDBookObj> dataList;
    /**
     * Compared with equals in bindHolder, so it must be non-null. "6" and "7" select the compact
     * branch; every other value takes the editable branch.
     */
    private String docType;
    private boolean editMode;
    private boolean selectMode;
    protected AdapterCallback adapterCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is the raw RecyclerView.Adapter type, so this cast is needed. It holds
        // because createHolder is the only source of holders and returns this class's ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same item_idbookdata layout.
        return createHolder(parent, viewType);
    }

    public IdBookAdapter2(Context context, ArrayList<IDBookObj> dataList, String docType) {
        this.context = context;
        this.dataList = dataList;
        this.docType = docType;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public IdBookAdapter2.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idbookdata, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Expects each record to have at least two docDataList entries, with non-null dataUrl,
     * subCategory and releation, because get(1) and equals are called on them unchecked. Index 0
     * feeds imageView and imageLayout, and index 1 feeds imageView2 and imageLayout2. Each branch
     * sets visibility explicitly, so a recycled holder does not keep the state of the row it
     * showed before.
     */
    public void bindHolder(final ViewHolder holder, int position) {
        // Compact branch: delete marks and default images are hidden for every row, and no
        // delete-mark listener is attached here.
        if (docType.equals("6")||docType.equals("7")){
            holder.deleteMarkView.setVisibility(View.GONE);
            holder.deleteMarkView2.setVisibility(View.GONE);
            holder.defaultImageView.setVisibility(View.GONE);
            holder.defaultImageView2.setVisibility(View.GONE);
            // A slot counts as empty when its dataUrl is "" and its subCategory is the expected
            // one: "户主页" for index 0, "个人页" for index 1. With both slots empty, the label and grid
            // are hidden and the images, label text and background are left as they were.
            if ( dataList.get(position).getDocDataList().get(0).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")&&dataList.get(position).getDocDataList().get(1).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")){
                holder.categoryText.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.GONE);
            }else {
                holder.categoryText.setVisibility(View.VISIBLE);
                holder.gridContainer.setVisibility(View.VISIBLE);
                // An empty first slot collapses its whole imageContainer rather than only hiding
                // the image, so the second slot takes the space.
                if (dataList.get(position).getDocDataList().get(0).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")){
                    holder.deleteMarkView.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.GONE);
                }else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    if (docType.equals("6")||docType.equals("7")){
                        holder.deleteMarkView.setVisibility(View.GONE);
                    }else {
                        holder.deleteMarkView.setVisibility(View.VISIBLE);
                    }
                }
                if (this.dataList.get(position).getDocDataList().get(0).getImgType() == 1) {
                    loadImage(holder.imageView, "file://" + this.dataList.get(position).getDocDataList().get(0).getDataUrl(),  10, 0);
                } else if (this.dataList.get(position).getDocDataList().get(0).getImgType() == 0) {
                    loadImage(holder.imageView, ApiEndpoints.getPortalBaseUrl(3) + this.dataList.get(position).getDocDataList().get(0).getDataUrl()+"?w=200", 2, 0);
                } else {
                    // Because "" starts with neither "http" nor "file", loadImage takes its branch
                    // without a placeholder, and errorImageRes 0 sets no error drawable.
                    loadImage(holder.imageView, "", 10, 0);
                }

                // Same empty-slot rule for the second slot, keyed on "个人页".
                if (dataList.get(position).getDocDataList().get(1).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")){
                    holder.deleteMarkView2.setVisibility(View.GONE);
                    holder.imageContainer2.setVisibility(View.GONE);
                }else {
                    holder.imageContainer2.setVisibility(View.VISIBLE);
                    if (docType.equals("6")||docType.equals("7")){
                        holder.deleteMarkView2.setVisibility(View.GONE);
                    }else {
                        holder.deleteMarkView2.setVisibility(View.VISIBLE);
                    }


                }
                if (this.dataList.get(position).getDocDataList().get(1).getImgType() == 1) {
                    loadImage(holder.imageView2, "file://" + this.dataList.get(position).getDocDataList().get(1).getDataUrl(),  10, 0);
                } else if (this.dataList.get(position).getDocDataList().get(1).getImgType() == 0) {
                    loadImage(holder.imageView2, ApiEndpoints.getPortalBaseUrl(3) + this.dataList.get(position).getDocDataList().get(1).getDataUrl()+"?w=200", 2, 0);
                } else {
                    loadImage(holder.imageView2, "", 10, 0);
                }
                //判断两张图都没有照片,不显示布局
                if (dataList.get(position).getDocDataList().get(0).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")&&dataList.get(position).getDocDataList().get(1).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")){
                    holder.itemBackground.setVisibility(View.GONE);
                }else {
                    holder.itemBackground.setVisibility(View.VISIBLE);

                }
                // Relation codes "1" to "6" pick the label prefix, with the customer name in
                // parentheses. Any other code clears categoryText.
                if (this.dataList.get(position).getReleation().equals("1")) {
                    holder.categoryText.setText("贷款人(" + dataList.get(position).getCustName() + ")");
                } else if (this.dataList.get(position).getReleation().equals("2")) {
                    holder.categoryText.setText("贷款人配偶(" + dataList.get(position).getCustName() + ")");
                } else if (this.dataList.get(position).getReleation().equals("3")) {
                    holder.categoryText.setText("贷款人配偶&共有人(" + dataList.get(position).getCustName() + ")");
                } else if (this.dataList.get(position).getReleation().equals("4")) {
                    holder.categoryText.setText("共有人(" + dataList.get(position).getCustName() + ")");
                } else if (this.dataList.get(position).getReleation().equals("5")) {
                    holder.categoryText.setText("担保人(" + dataList.get(position).getCustName() + ")");
                } else if (this.dataList.get(position).getReleation().equals("6")) {
                    holder.categoryText.setText("担保人配偶(" + dataList.get(position).getCustName() + ")");
                } else {
                    holder.categoryText.setText("");
                }
            }

        }else {
            // Editable branch: default images and both delete marks start visible. The later
            // empty-slot checks then hide the mark of each empty slot.
            holder.defaultImageView.setVisibility(View.VISIBLE);
            holder.defaultImageView2.setVisibility(View.VISIBLE);
            holder.deleteMarkView.setVisibility(View.VISIBLE);
            holder.deleteMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after items above are inserted or removed without a rebind.
                    // If the holder's item has been removed, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), and that value is passed on.
                    int i = holder.getAdapterPosition();
                    // itemClickListener is read when the click happens, so a listener set after
                    // binding still receives delete-mark clicks.
                    itemClickListener.onItemClick(holder.deleteMarkView, i);
                }
            });
            holder.deleteMarkView2.setVisibility(View.VISIBLE);
            holder.deleteMarkView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.deleteMarkView2, i);
                }
            });
            // Unlike the compact branch, an empty slot here hides only its delete mark.
            // imageContainer stays as it is, so the default image still shows for that slot.
            if (dataList.get(position).getDocDataList().get(0).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")){
                holder.deleteMarkView.setVisibility(View.GONE);

            }else {

                if (docType.equals("6")||docType.equals("7")){
                    holder.deleteMarkView.setVisibility(View.GONE);
                }else {
                    holder.deleteMarkView.setVisibility(View.VISIBLE);
                }

            }
            // The editable branch uses corner radius 15 for local or blank images and keeps radius
            // 2 for server images, with the same imgType mapping as the compact branch.
            if (this.dataList.get(position).getDocDataList().get(0).getImgType() == 1) {
                loadImage(holder.imageView, "file://" + this.dataList.get(position).getDocDataList().get(0).getDataUrl(),  15, 0);
            } else if (this.dataList.get(position).getDocDataList().get(0).getImgType() == 0) {
                loadImage(holder.imageView, ApiEndpoints.getPortalBaseUrl(3) + this.dataList.get(position).getDocDataList().get(0).getDataUrl()+"?w=200", 2, 0);
            } else {
                loadImage(holder.imageView, "", 15, 0);
            }
            if (dataList.get(position).getDocDataList().get(1).getDataUrl().equals("")&&dataList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")){
                holder.deleteMarkView2.setVisibility(View.GONE);
            }else {
                if (docType.equals("6")||docType.equals("7")){
                    holder.deleteMarkView2.setVisibility(View.GONE);
                }else {
                    holder.deleteMarkView2.setVisibility(View.VISIBLE);
                }

            }
            if (this.dataList.get(position).getDocDataList().get(1).getImgType() == 1) {
                loadImage(holder.imageView2, "file://" + this.dataList.get(position).getDocDataList().get(1).getDataUrl(),  15, 0);
            } else if (this.dataList.get(position).getDocDataList().get(1).getImgType() == 0) {
                loadImage(holder.imageView2, ApiEndpoints.getPortalBaseUrl(3) + this.dataList.get(position).getDocDataList().get(1).getDataUrl()+"?w=200", 2, 0);
            } else {
                loadImage(holder.imageView2, "", 15, 0);
            }
            // Same relation-to-label mapping as the compact branch, for example "4" with custName
            // "X" gives "共有人(X)". A code outside "1" to "6" sets no text here.
            if (this.dataList.get(position).getReleation().equals("1")) {
                holder.categoryText.setText("贷款人(" + dataList.get(position).getCustName() + ")");
            } else if (this.dataList.get(position).getReleation().equals("2")) {
                holder.categoryText.setText("贷款人配偶(" + dataList.get(position).getCustName() + ")");
            } else if (this.dataList.get(position).getReleation().equals("3")) {
                holder.categoryText.setText("贷款人配偶&共有人(" + dataList.get(position).getCustName() + ")");
            } else if (this.dataList.get(position).getReleation().equals("4")) {
                holder.categoryText.setText("共有人(" + dataList.get(position).getCustName() + ")");
            } else if (this.dataList.get(position).getReleation().equals("5")) {
                holder.categoryText.setText("担保人(" + dataList.get(position).getCustName() + ")");
            } else if (this.dataList.get(position).getReleation().equals("6")) {
                holder.categoryText.setText("担保人配偶(" + dataList.get(position).getCustName() + ")");
            }
        }
        // The listener is tested when the row binds. setOnItemClickListener must therefore run
        // before rows bind, or these image areas get no click handler until they are bound again.
        if (itemClickListener != null)
            holder.imageLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.imageLayout2, i);
                }
            });
        if (itemClickListener != null)
            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.imageLayout, i);
                }
            });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data exists.
        if (this.dataList != null)
            return this.dataList.size();
        else
            return 0;
    }


    /**
     * Looks up every child view once when the row is created. This lets bindHolder toggle
     * visibility and load images without repeated findViewById calls during scrolling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView imageView2;
        private TextView categoryText;
        private ImageView deleteMarkView2;
        private ImageView deleteMarkView;
        private RelativeLayout imageLayout2;
        private RelativeLayout imageLayout;
        private LinearLayout imageContainer2;
        private LinearLayout imageContainer;
        private LinearLayout itemBackground;
        private ImageView defaultImageView2;
        private ImageView defaultImageView;
        private LinearLayout gridContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            deleteMarkView = (ImageView) itemView.findViewById(R.id.delete_markView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            defaultImageView=(ImageView)itemView.findViewById(R.id.iv_defimg);
            defaultImageView2=(ImageView)itemView.findViewById(R.id.iv_defimg2);
            imageLayout2=(RelativeLayout)itemView.findViewById(R.id.rl_iv2);
            imageLayout=(RelativeLayout)itemView.findViewById(R.id.rl_iv);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            deleteMarkView2 = (ImageView) itemView.findViewById(R.id.delete_markView2);
            categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            imageContainer=(LinearLayout)itemView.findViewById(R.id.ll_img);
            imageContainer2=(LinearLayout)itemView.findViewById(R.id.ll_img2);
            itemBackground=(LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
            gridContainer=(LinearLayout) itemView.findViewById(R.id.ll_gv);
        }
    }

    /**
     * Loads url into img through Glide, using GlideRoundTransform with radius radios and
     * errorImageRes as the error drawable. bindHolder always passes 0 as errorImageRes.
     */
    public void loadImage(ImageView img, String url, int radios, int errorImageRes) {
        // Only URLs starting with "http" or "file" get the pic_normal placeholder while loading.
        // Anything else, including the "" passed for unknown imgType, loads without one.
        if (url.startsWith("http") || url.startsWith("file")) {
            Glide.with(context).load(url).placeholder(R.mipmap.pic_normal).error(errorImageRes).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radios)}).into(img);
        } else {
            Glide.with(context).load(url).error(errorImageRes).transform(new BitmapTransformation[]{new GlideRoundTransform(context, radios)}).into(img);
        }
    }

    /**
     * Shared by the delete-mark and image-area handlers, which report the clicked view and
     * position. Callers tell the four sources apart by which view arrives.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener. Image-area handlers are attached only to rows bound after
     * this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stores the callback in the protected adapterCallback field, which subclasses and classes in
     * this package can read. No method here calls it.
     */
    public void setAdapterCallback(final AdapterCallback callback) {
        this.adapterCallback = callback;
    }


}
