/*
 * Feeds a RecyclerView with the schedule entries of an order detail, one timeline row per entry.
 * Every row is inflated from the same layout, and its holder looks up the child views once.
 * onCreateViewHolder and onBindViewHolder only delegate to buildViewHolder and bindScheduleItem.
 * When binding, the row's position chooses which timeline markers are visible: a single row, the
 * last row, the first row or a middle row. The entry's date, item and remark text are then filled
 * in.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.widget.DashView;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference; getItemCount reports 0 when this list is null.
     */
    private List<OrderDetailsObj.ScheduleInfoBean> items;
    private int type;

    public ScheduleAdapter(Context context, int type, List<OrderDetailsObj.ScheduleInfoBean> items) {
        this.context = context;
        this.type = type;
        this.items = items;
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself; itemType is ignored and
     * every row uses one layout.
     */
    public ScheduleViewHolder buildViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }


    /**
     * bind view holder
     */
    public void bindScheduleItem(ScheduleViewHolder holder, int i) {
        // This check comes first so a single row, which is both first and last, never reaches the
        // last-row branch; here only the line is made visible, and the other markers keep their
        // layout or recycled state.
        if (items.size() == 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (i == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
            holder.txtDataTime.setVisibility(View.GONE);
            holder.txtDataEnd.setVisibility(View.VISIBLE);
            holder.timePoint.setVisibility(View.GONE);
            holder.redTimePoint.setVisibility(View.VISIBLE);
            holder.txtDataStart.setVisibility(View.GONE);
            holder.redTimePoint.setImageResource(R.mipmap.list_select_s_3x_v1_1);
        } else if (i == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.txtDataEnd.setVisibility(View.GONE);
            holder.txtDataStart.setVisibility(View.VISIBLE);
            holder.txtDataTime.setVisibility(View.GONE);
            holder.timePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.txtDataEnd.setVisibility(View.GONE);
            holder.txtDataStart.setVisibility(View.GONE);
            holder.txtDataTime.setVisibility(View.VISIBLE);
            holder.timePoint.setVisibility(View.VISIBLE);
            holder.redTimePoint.setVisibility(View.GONE);
        }
        // Keeps at most the first ten characters of the item date; a null date is shown as
        // empty.
        String itemDate = orEmpty(items.get(i).getItemDate());
        holder.tvTime.setText(itemDate.length() > 10 ? itemDate.substring(0, 10) : itemDate);
        // Item and remark are set unchanged, with no empty-string substitution.
        holder.tvStopTime.setText(items.get(i).getItem());
        holder.tvState.setText(items.get(i).getRemark());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return buildViewHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder always builds a ScheduleViewHolder.
        bindScheduleItem((ScheduleViewHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so only null input is actually replaced.
     */
    private String orEmpty(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    /**
     * view holder definition
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        ImageView timePoint;
        ImageView redTimePoint;
        DashView txtDataTime;
        TextView tvTime;
        TextView tvStopTime;
        TextView tvState;
        DashView txtDataStart;
        DashView txtDataEnd;
        View lineView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);

            // Views are resolved once per holder; the casts assume item_schedule declares these
            // ids with these view types.
            timePoint = (ImageView) itemView.findViewById(R.id.time_point);
            redTimePoint = (ImageView) itemView.findViewById(R.id.red_time_point);
            txtDataTime = (DashView) itemView.findViewById(R.id.txt_data_time);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStopTime = (TextView) itemView.findViewById(R.id.tv_stoptime);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            txtDataStart = (DashView) itemView.findViewById(R.id.txt_data_start);
            txtDataEnd = (DashView) itemView.findViewById(R.id.txt_data_end);
            lineView = itemView.findViewById(R.id.view);

        }
    }
}
