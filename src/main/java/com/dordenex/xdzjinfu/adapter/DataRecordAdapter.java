/*
 * Binds each RecordModel.Content entry to an item_datarecord row, putting the document names, the
 * creator's name and the creation date into three text views. A null list counts as empty.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.RecordModel;

import java.util.List;

/**
 * The document-collection history of a witness order: per entry the documents chosen for
 * collection, who chose them and when.
 */
public class DataRecordAdapter extends RecyclerView.Adapter<DataRecordAdapter.RecordViewHolder> {

    private Context context;
    /**
     * Kept as passed, not copied, so changes the owner makes show up once the adapter is notified.
     */
    private List<RecordModel.Content> items;

    public DataRecordAdapter(Context context, List<RecordModel.Content> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_datarecord, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Fields are set exactly as received; TextView treats a null as empty text.
        RecordModel.Content item = items.get(position);
        holder.content.setText(item.getDocNames());
        holder.name.setText(item.getCreateByName());
        holder.date.setText(item.getCreateDate());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView name;
        TextView date;

        RecordViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            date = itemView.findViewById(R.id.tv_time);
        }
    }
}
