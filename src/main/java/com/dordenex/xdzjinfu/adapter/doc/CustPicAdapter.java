/*
 * Shows one row per SingleCardObj in cards. Each row has a label and a grid of that card's
 * DocDataList, shown through a new SingleCardPicAdapter. docType decides whether the inner grid is
 * in delete mode and whether a row whose first picture has an empty url is hidden. The label comes
 * either from the customer's marital field or from the card's relation code. Taps on grid cells
 * reach the OnSubItemClickListener with the row position and the cell index.
 */
package com.dordenex.xdzjinfu.adapter.doc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.SingleCardObj;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;

import java.util.List;

/**
 * 图片上传或查询Adapter
 */
public class CustPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SingleCardObj> cards;
    private ItemClickListener itemClickListener;
    private ChildClickListener childClickListener;
    private OnSubItemClickListener itemChildListener;
    private int layoutId;
    /**
     * May be null. When it is null, the label is built from the card's relation code instead.
     */
    private OrderDetailsObj.CustInfoBean custInfo;
    /**
     * Must be non-null whenever custInfo is non-null, because bindHolder calls contains on it.
     */
    private String maritalStatus;
    /**
     * Must be non-null. It is compared with "6" and "7" for each card.
     */
    private String docType;

    //删除模式
    private boolean deleteMode;

    class CustPicHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        MyGridView gridView;
        TextView categoryView;
        SingleCardPicAdapter picAdapter;

        public CustPicHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.item_gv);
            categoryView = (TextView) itemView.findViewById(R.id.tv_category);
            container = (LinearLayout) itemView.findViewById(R.id.gridview_item_ll_bg);
        }
    }

    public CustPicAdapter(Context context, List<SingleCardObj> cards,int layoutId,OrderDetailsObj.CustInfoBean custInfo,String maritalStatus,String docType) {
        this.context = context;
        this.cards = cards;
        this.layoutId = layoutId;
        this.custInfo =custInfo;
        this.maritalStatus = maritalStatus;
        this.docType = docType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CustPicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alldata, parent, false);
        CustPicHolder holder = new CustPicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CustPicHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return cards != null ? cards.size() : 0;
    }

    public void bindHolder(final CustPicHolder holder, final int position) {
        // The customer name is only a first value. The code below overwrites it, except in the
        // relation branch when the code is not one of 1 to 6, such as "7".
        holder.categoryView.setText(cards.get(position).getCustName());
        holder.picAdapter = new SingleCardPicAdapter(context, cards.get(position).getDocDataList(), R.layout.item_upload, docType);
        // For docType "6" or "7", the inner grid is not in delete mode, and the label and grid are
        // hidden when the first picture's url is "". This needs a non-empty list whose first url
        // is non-null. Any other docType turns delete mode on and always shows the row. The
        // container is never toggled.
        if(docType.equals("6")||docType.equals("7")){
            holder.picAdapter.setDeleteMode(false);
            if (cards.get(position).getDocDataList().get(0).getDataUrl().equals("")){
                holder.categoryView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }else{
                holder.categoryView.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.picAdapter.setDeleteMode(true);
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
        }
        holder.gridView.setAdapter(holder.picAdapter);
        // A new listener is made on each bind and captures this bind's position, which is reported
        // along with the cell index.
        holder.picAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int index) {
                if (itemChildListener != null) {
                    itemChildListener.onSubItemClick(view, position, index);
                }
            }
        });
        // getBeMarrage must be non-null. "1", "2" and "3" map to three labels, and any other value
        // falls back to the label for "1".
        if(custInfo!=null && maritalStatus.contains("婚姻")){
            if(custInfo.getBeMarrage().equals("1")){
                holder.categoryView.setText("未婚声明书");
            }else if(custInfo.getBeMarrage().equals("2")){
                holder.categoryView.setText("结婚证");
            }else if(custInfo.getBeMarrage().equals("3")){
                holder.categoryView.setText("离婚证");
            }else{
                holder.categoryView.setText("未婚声明书");
            }
        }else{
            // getReleation must be non-null. Codes 1 to 6 give a role prefix followed by the name
            // in brackets, so code "2" with name A gives 贷款人配偶(A).
            if(cards.get(position).getReleation().equals("1")){
                holder.categoryView.setText("贷款人"+"("+cards.get(position).getCustName()+")");
            }else if(cards.get(position).getReleation().equals("2")){
                holder.categoryView.setText("贷款人配偶"+"("+cards.get(position).getCustName()+")");
            }else if(cards.get(position).getReleation().equals("3")){
                holder.categoryView.setText("贷款人配偶&共有人"+"("+cards.get(position).getCustName()+")");
            }else if(cards.get(position).getReleation().equals("4")){
                holder.categoryView.setText("共有人"+"("+cards.get(position).getCustName()+")");
            }else if(cards.get(position).getReleation().equals("5")){
                holder.categoryView.setText("担保人"+"("+cards.get(position).getCustName()+")");
            }else if(cards.get(position).getReleation().equals("6")){
                holder.categoryView.setText("担保人配偶"+"("+cards.get(position).getCustName()+")");
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemChildListener(OnSubItemClickListener listener) {
        this.itemChildListener = listener;
    }

    /**
     * Clamps len into the range 0 to cards.size() and refreshes that row. For example, with 3
     * cards, 10 becomes 3.
     */
    public void truncateTo(int len) {
        if (len > cards.size())
            len = cards.size();
        if (len < 0)
            len = 0;
        notifyItemChanged(len);
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ChildClickListener {
        void onChildClick(View view, int position);
    }


    /**
     * Uses Glide to load url into image with a GlideRoundTransform of radius round, and falls back
     * to the drawable holder if the load fails.
     */
    public void loadImage(ImageView image, String url, int round, int holder) {
        Glide.with(context)
        .load(url)
        .error(holder)
        .transform(new BitmapTransformation[]{new GlideRoundTransform(context, round)})
        .into(image);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * The flag is only stored. The inner grid's delete mode is set from docType in bindHolder, not
     * from this flag.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
