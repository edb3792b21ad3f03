/*
 * Draws a vertical timeline of follow-up entries, with each row showing its creation date and
 * content. Marker and dash views are chosen by position. The first row gets the red marker and
 * startDash, the last row gets timePoint and endDash, middle rows get timePoint and timeDash, and
 * a single-entry list gets only the red marker. The list passed in is held by reference, so
 * changes to it show once the adapter is notified.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.TrackingFeedBackListObj;
import com.dordenex.xdzjinfu.widget.DashView;

import java.util.ArrayList;

public class TrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TrackingFeedBackListObj.ContentBean> items = new ArrayList<>();
    private Context context;

    /**
     * Caches the dash, marker and text views of one timeline row.
     */
    static class TrackingViewHolder extends RecyclerView.ViewHolder {
        public TrackingViewHolder(View itemView) {
            super(itemView);
            timeDash = (DashView) itemView.findViewById(R.id.txt_data_time);
            startDash = (DashView) itemView.findViewById(R.id.txt_data_start);
            endDash = (DashView) itemView.findViewById(R.id.txt_data_end);
            timePoint = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePoint = (ImageView) itemView.findViewById(R.id.red_time_point);
            dateText = (TextView) itemView.findViewById(R.id.tv_data);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }

        DashView timeDash;
        DashView endDash;
        DashView startDash;
        ImageView timePoint;
        ImageView redTimePoint;
        TextView dateText;
        TextView contentText;
    }

    /**
     * Keeps the caller's list by reference, replacing the empty default.
     */
    public TrackingAdapter(Context context, ArrayList<TrackingFeedBackListObj.ContentBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tracking_list, parent, false);
        return new TrackingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackingViewHolder trackingViewHolder = (TrackingViewHolder) holder;
        // A lone entry is both first and last, so it gets the red marker with every dash hidden.
        if (items.size() == 1){
            trackingViewHolder.timeDash.setVisibility(View.GONE);
            trackingViewHolder.endDash.setVisibility(View.GONE);

            trackingViewHolder.timePoint.setVisibility(View.GONE);
            trackingViewHolder.redTimePoint.setVisibility(View.VISIBLE);
            trackingViewHolder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            trackingViewHolder.startDash.setVisibility(View.GONE);
        }else {
            // Every branch sets all five marker and dash views, so a recycled holder never keeps a
            // visibility from another position. With three entries, position 0 takes this branch,
            // position 2 takes the last-row branch and position 1 the middle one.
            if (position == 0) {
                trackingViewHolder.endDash.setVisibility(View.GONE);
                trackingViewHolder.startDash.setVisibility(View.VISIBLE);

                trackingViewHolder.timeDash.setVisibility(View.GONE);
                trackingViewHolder.timePoint.setVisibility(View.GONE);
                trackingViewHolder.redTimePoint.setVisibility(View.VISIBLE);
                trackingViewHolder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
            } else if (position == items.size() - 1) {
                trackingViewHolder.timeDash.setVisibility(View.GONE);
                trackingViewHolder.endDash.setVisibility(View.VISIBLE);

                trackingViewHolder.timePoint.setVisibility(View.VISIBLE);
                trackingViewHolder.redTimePoint.setVisibility(View.GONE);
                trackingViewHolder.startDash.setVisibility(View.GONE);
            } else {
                trackingViewHolder.endDash.setVisibility(View.GONE);
                trackingViewHolder.startDash.setVisibility(View.GONE);

                trackingViewHolder.timeDash.setVisibility(View.VISIBLE);
                trackingViewHolder.timePoint.setVisibility(View.VISIBLE);
                trackingViewHolder.redTimePoint.setVisibility(View.GONE);
            }
        }

        // Text is bound for every row, whichever branch ran above.
        trackingViewHolder.dateText.setText(items.get(position).getCreateDate());
        trackingViewHolder.contentText.setText(items.get(position).getFollowContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
