/*
 * Fills the home page icon grid from two parallel arrays: names[i] is the label of cell i and
 * icons[i] its drawable resource. The number of cells comes from names alone, so icons needs at
 * least as many entries. Each cell is sized in onCreateViewHolder to a quarter of the given screen
 * width, and a tap reports the holder's current adapter position.
 */
package com.dordenex.xdzjinfu.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

/**
 * Icon grid of the home page: one cell per name, with the icon of the same index. Cells are a
 * quarter of the screen wide (the grid has four columns).
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
    private Context context;
    private int screenWidth;
    private String[] names;
    /**
     * Boxed resource ids, unboxed for setImageResource, so a null entry throws
     * NullPointerException when its cell binds.
     */
    private Integer[] icons;
    private GridItemClickListener listener;

    public interface GridItemClickListener {
        void onItemClick(View view, int position);
    }

    public GridAdapter(Context context, int screenWidth, String[] names, Integer[] icons) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.names = names;
        this.icons = icons;
    }

    public void setOnItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For example, a 1080-pixel width gives 270-pixel cells; integer division drops the
        // remainder, so 1082 also gives 270.
        params.width = screenWidth / 4;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        holder.icon.setImageResource(icons[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and is RecyclerView.NO_POSITION (-1) while
                    // the holder is being removed; taps are ignored until a listener is set.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // names must be non-null; its length alone sets the cell count.
        return names.length;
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
