/*
 * Binds a list of IDBookObj records to RecyclerView rows. Each row shows two document images,
 * taken from entries 0 and 1 of the record's doc data list, under a label built from the record's
 * relation code and customer name. The string view type given to the constructor picks one of two
 * display modes. For "6" or "7", delete marks and default images are hidden and empty entries
 * collapse; any other value shows default images and clickable delete marks. Images come from a
 * local file path or a server base URL, depending on each entry's image type, and are drawn with
 * rounded corners through loadImage. Taps are reported through OnItemClickListener with the tapped
 * view and the row's current adapter position.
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

public class IdBookAdapter extends RecyclerView.Adapter<IdBookAdapter.ItemViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up the next
     * time rows bind. The caller must notify the adapter of those changes itself.
     */
    private ArrayList<IDBookObj> idBookList;
    /**
     * Display mode string compared against "6" and "7" in onBindViewHolder. It is separate from
     * the int viewType that RecyclerView passes to onCreateViewHolder, and it must be non-null
     * because binding calls equals on it.
     */
    private String viewType;
    private boolean editMode;
    private boolean deleteMode;
    protected AdapterCallback callback;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean isEditEnabled) {
        editMode = isEditEnabled;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean isDeleteEnabled) {
        deleteMode = isDeleteEnabled;
    }

    public IdBookAdapter(Context context, ArrayList<IDBookObj> idBookObjList, String typeView) {
        this.context = context;
        idBookList = idBookObjList;
        viewType = typeView;
    }

    /**
     * Every row inflates the same layout, and the int viewType parameter is ignored; inside this
     * method it shadows the string field of the same name. Inflating with attachToRoot false
     * leaves attaching the row to RecyclerView.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_idbookdata, parent, false);

        return new ItemViewHolder(item);
    }

    /**
     * Assumes each record's doc data list has at least two entries, and that data URLs,
     * subcategories and relation codes are non-null, since indices 0 and 1 and the equals calls
     * are used unchecked. An entry counts as empty when its data URL is "" and its subcategory is
     * the one expected at its index: "户主页" for entry 0, "个人页" for entry 1.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (viewType.equals("6") || viewType.equals("7")) {
            // View types 6 and 7 never show the delete marks or default images
            holder.deleteMark.setVisibility(View.GONE);
            holder.deleteMark2.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.GONE);
            holder.defaultImage2.setVisibility(View.GONE);
            // When both entries are empty, the label and the image grid are both hidden for this
            // row.
            if (idBookList.get(position).getDocDataList().get(0).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页") && idBookList.get(position).getDocDataList().get(1).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")) {
                holder.categoryText.setVisibility(View.GONE);
                holder.gridContainer.setVisibility(View.GONE);
            } else {
                holder.categoryText.setVisibility(View.VISIBLE);
                holder.gridContainer.setVisibility(View.VISIBLE);
                // Only entry 0 is empty here, so only its image container is hidden and entry 1
                // can still show.
                if (idBookList.get(position).getDocDataList().get(0).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")) {
                    holder.deleteMark.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.GONE);
                } else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    if (viewType.equals("6") || viewType.equals("7")) {
                        holder.deleteMark.setVisibility(View.GONE);
                    } else {
                        holder.deleteMark.setVisibility(View.VISIBLE);
                    }
                }
                if (idBookList.get(position).getDocDataList().get(0).getImgType() == 1) {
                    loadImage(holder.image, "file://" + idBookList.get(position).getDocDataList().get(0).getDataUrl(), 10, 0);
                } else {
                    loadImage(holder.image, ApiEndpoints.getApiBaseUrl(3) + idBookList.get(position).getDocDataList().get(0).getDataUrl()
                            + "?w=200", 10, 0);
                }

                // Same emptiness test for entry 1, which hides only the second image container.
                if (idBookList.get(position).getDocDataList().get(1).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")) {
                    holder.deleteMark2.setVisibility(View.GONE);
                    holder.imageContainer2.setVisibility(View.GONE);
                } else {
                    holder.imageContainer2.setVisibility(View.VISIBLE);
                    if (viewType.equals("6") || viewType.equals("7")) {
                        holder.deleteMark2.setVisibility(View.GONE);
                    } else {
                        holder.deleteMark2.setVisibility(View.VISIBLE);
                    }
                }
                if (idBookList.get(position).getDocDataList().get(1).getImgType() == 1) {
                    loadImage(holder.image2, "file://" + idBookList.get(position).getDocDataList().get(1).getDataUrl(), 10, 0);
                } else {
                    loadImage(holder.image2, ApiEndpoints.getApiBaseUrl(3) + idBookList.get(position).getDocDataList().get(1).getDataUrl()
                            + "?w=200", 10, 0);
                }

                if (idBookList.get(position).getDocDataList().get(0).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页") && idBookList.get(position).getDocDataList().get(1).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")) {
                    holder.itemBackground.setVisibility(View.GONE);
                } else {
                    holder.itemBackground.setVisibility(View.VISIBLE);
                }
                // The relation code picks the label, and the customer name goes in parentheses.
                // Any other code clears the label.
                if (idBookList.get(position).getReleation().equals("1")) {
                    holder.categoryText.setText("贷款人(" + idBookList.get(position).getCustName() + ")");
                } else if (idBookList.get(position).getReleation().equals("2")) {
                    holder.categoryText.setText("贷款人配偶(" + idBookList.get(position).getCustName() + ")");
                } else if (idBookList.get(position).getReleation().equals("3")) {
                    holder.categoryText.setText("贷款人配偶&共有人(" + idBookList.get(position).getCustName() + ")");
                } else if (idBookList.get(position).getReleation().equals("4")) {
                    holder.categoryText.setText("共有人(" + idBookList.get(position).getCustName() + ")");
                } else if (idBookList.get(position).getReleation().equals("5")) {
                    holder.categoryText.setText("担保人(" + idBookList.get(position).getCustName() + ")");
                } else if (idBookList.get(position).getReleation().equals("6")) {
                    holder.categoryText.setText("担保人配偶(" + idBookList.get(position).getCustName() + ")");
                } else {
                    holder.categoryText.setText("");
                }
            }
        } else {
            // Other modes show both default placeholders and both delete marks with click
            // handlers. These handlers call onItemClickListener without a check, so
            // setOnItemClickListener must be called before any delete mark can be tapped.
            holder.defaultImage.setVisibility(View.VISIBLE);
            holder.defaultImage2.setVisibility(View.VISIBLE);
            holder.deleteMark.setVisibility(View.VISIBLE);
            holder.deleteMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows the row after insertions or removals. RecyclerView returns
                    // NO_POSITION (-1) for a holder whose item is being removed.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.deleteMark, position);
                }
            });
            holder.deleteMark2.setVisibility(View.VISIBLE);
            holder.deleteMark2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.deleteMark2, position);
                }
            });
            // Unlike the "6"/"7" mode, an empty entry keeps its image container visible here, and
            // only its delete mark is hidden.
            if (idBookList.get(position).getDocDataList().get(0).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(0).getSubCategory().equals("户主页")) {
                holder.deleteMark.setVisibility(View.GONE);
            } else {
                if (viewType.equals("6") || viewType.equals("7")) {
                    holder.deleteMark.setVisibility(View.GONE);
                } else {
                    holder.deleteMark.setVisibility(View.VISIBLE);
                }
            }
            // Same source rule as in the other mode, with corner radius 15 instead of 10.
            if (idBookList.get(position).getDocDataList().get(0).getImgType() == 1) {
                loadImage(holder.image, "file://" + idBookList.get(position).getDocDataList().get(0).getDataUrl(), 15, 0);
            } else {
                loadImage(holder.image, ApiEndpoints.getApiBaseUrl(3) + idBookList.get(position).getDocDataList().get(0).getDataUrl()
                        + "?w=200", 15, 0);
            }

            if (idBookList.get(position).getDocDataList().get(1).getDataUrl().equals("") && idBookList.get(position).getDocDataList().get(1).getSubCategory().equals("个人页")) {
                holder.deleteMark2.setVisibility(View.GONE);
            } else {
                if (viewType.equals("6") || viewType.equals("7")) {
                    holder.deleteMark2.setVisibility(View.GONE);
                } else {
                    holder.deleteMark2.setVisibility(View.VISIBLE);
                }
            }
            if (idBookList.get(position).getDocDataList().get(1).getImgType() == 1) {
                loadImage(holder.image2, "file://" + idBookList.get(position).getDocDataList().get(1).getDataUrl(), 15, 0);
            } else {
                loadImage(holder.image2, ApiEndpoints.getApiBaseUrl(3) + idBookList.get(position).getDocDataList().get(1).getDataUrl()
                        + "?w=200", 15, 0);
            }
            // Same relation-code labels as in the other mode, each with the customer name in
            // parentheses.
            if (idBookList.get(position).getReleation().equals("1")) {
                holder.categoryText.setText("贷款人(" + idBookList.get(position).getCustName() + ")");
            } else if (idBookList.get(position).getReleation().equals("2")) {
                holder.categoryText.setText("贷款人配偶(" + idBookList.get(position).getCustName() + ")");
            } else if (idBookList.get(position).getReleation().equals("3")) {
                holder.categoryText.setText("贷款人配偶&共有人(" + idBookList.get(position).getCustName() + ")");
            } else if (idBookList.get(position).getReleation().equals("4")) {
                holder.categoryText.setText("共有人(" + idBookList.get(position).getCustName() + ")");
            } else if (idBookList.get(position).getReleation().equals("5")) {
                holder.categoryText.setText("担保人(" + idBookList.get(position).getCustName() + ")");
            } else if (idBookList.get(position).getReleation().equals("6")) {
                holder.categoryText.setText("担保人配偶(" + idBookList.get(position).getCustName() + ")");
            }
        }

        // The image areas get click handlers only if a listener is already set when the row binds.
        // A listener set later takes effect for a row only once that row is bound again.
        if (onItemClickListener != null) {
            holder.imageLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.imageLayout2, position);
                }
            });
        }
        if (onItemClickListener != null) {
            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.imageLayout, position);
                }
            });
        }
    }

    /**
     * A null list is treated as empty, so RecyclerView shows no rows.
     */
    @Override
    public int getItemCount() {
        return idBookList != null ? idBookList.size() : 0;
    }

    /**
     * roundedCornersRadius is handed to GlideRoundTransform, and errorImgResId is the error image.
     * Every call in this adapter passes 0 for it.
     */
    public void loadImage(ImageView imageV, String url, int roundedCornersRadius, int errorImgResId) {
        // Glide ties the request to the context's lifecycle. into replaces any earlier request on
        // the same ImageView, which keeps a recycled row from showing a late image that belongs to
        // its previous item.
        Glide.with(context)
                .load(url)
                .error(errorImgResId)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, roundedCornersRadius)})
                .into(imageV);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so every later bind reuses them.
     * Fields without a suffix belong to doc entry 0 and fields ending in 2 belong to entry 1. The
     * casts assume item_idbookdata uses these view classes for these ids.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteMark;
        private ImageView defaultImage;
        private ImageView image;
        private TextView categoryText;
        private ImageView deleteMark2;
        private ImageView defaultImage2;
        private ImageView image2;
        private LinearLayout imageContainer;
        private RelativeLayout imageLayout, imageLayout2;
        private LinearLayout imageContainer2;
        private LinearLayout itemBackground;
        private LinearLayout gridContainer;

        public ItemViewHolder(View view) {
            super(view);
            deleteMark = (ImageView) view.findViewById(R.id.delete_markView);
            image = (ImageView) view.findViewById(R.id.iv_img);
            defaultImage = (ImageView) view.findViewById(R.id.iv_defimg);
            defaultImage2 = (ImageView) view.findViewById(R.id.iv_defimg2);
            imageLayout2 = (RelativeLayout) view.findViewById(R.id.rl_iv2);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rl_iv);
            image2 = (ImageView) view.findViewById(R.id.iv_img2);
            deleteMark2 = (ImageView) view.findViewById(R.id.delete_markView2);
            categoryText = (TextView) view.findViewById(R.id.tv_category);
            imageContainer = (LinearLayout) view.findViewById(R.id.ll_img);
            imageContainer2 = (LinearLayout) view.findViewById(R.id.ll_img2);
            itemBackground = (LinearLayout) view.findViewById(R.id.gridview_item_ll_bg);
            gridContainer = (LinearLayout) view.findViewById(R.id.ll_gv);
        }
    }

    /**
     * Must be set before rows are bound for image-area taps to be reported, and before any delete
     * mark is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;

    }

    /**
     * view is the tapped element: the first or second delete mark, or the first or second image
     * layout. The receiver can tell which one by its id. pos may be -1 if the row is being
     * removed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
