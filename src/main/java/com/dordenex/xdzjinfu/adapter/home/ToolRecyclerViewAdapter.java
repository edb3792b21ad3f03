/*
 * Lays out one group's tools as cells inflated from item_tool_grid, each a third of the screen
 * width passed in. Every cell shows the tool's name and an icon loaded by Glide from the portal
 * base URL plus the icon path. A null data list shows no cells. A tap reports the holder's current
 * adapter position to OnItemClickListener.
 */
package com.dordenex.xdzjinfu.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.ToolList;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.List;

/**
 * The tools of one group, three to a row (a third of the screen wide each): icon and name.
 */
public class ToolRecyclerViewAdapter extends RecyclerView.Adapter<ToolRecyclerViewAdapter.ViewHolder> {
    private List<ToolList.DataBean> data;
    private Context context;
    /**
     * Width in pixels from the caller; it is only used to size cells in onCreateViewHolder.
     */
    private int screenWidth;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ToolRecyclerViewAdapter(List<ToolList.DataBean> data, Context context, int screenWidth) {
        this.data = data;
        this.context = context;
        this.screenWidth = screenWidth;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tool_grid, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer division: a 1080-pixel screen gives 360-pixel cells, and so does a 1081-pixel
        // one, so a row of three can fall a pixel or two short of the width.
        params.width = screenWidth / 3;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ToolList.DataBean item = data.get(position);
        holder.name.setText(TextInputHelper.toStringOrEmpty(item.getName()));
        // A null or empty icon path skips loading, and the name is still shown.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(context).load(ApiEndpoints.getPortalBaseUrl(3) + item.getIcon()).into(holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it follows moved items; it is
                    // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
