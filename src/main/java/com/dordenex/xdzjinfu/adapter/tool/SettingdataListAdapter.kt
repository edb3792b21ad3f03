/*
 * Binds the reports into item_setdatalist rows. Taps on the row, its edit icon and its delete
 * button go to the OnCustomListener with the row's position. Pressing the move handle hands the
 * ViewHolder itself to the OnCustomLongClickListener. Product and time-frame labels come from
 * SettingdataAdapter's companion, so both lists show the same text for the same codes. The list is
 * held by reference, so a reorder or removal by the caller needs a matching notify call.
 */
package com.dordenex.xdzjinfu.adapter.tool

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.adapter.OnCustomLongClickListener
import com.dordenex.xdzjinfu.obj.ListSetDataObj
import com.dordenex.xdzjinfu.util.TextInputHelper

/**
 * 报表管理: the reports in their order. A row slides left to show its delete button (btnDelete);
 * touching the handle (iv_move) starts dragging the row through the long-click listener. Taps on
 * the row (ct_item), its edit icon (iv_set) and delete go to the item listener.
 */
class SettingdataListAdapter(var list: ArrayList<ListSetDataObj>) : RecyclerView.Adapter<SettingdataListAdapter.ViewHolder>() {

    private var onCustomListener: OnCustomListener? = null
    /**
     * Receives the holder, not a position, when the handle is first touched. While it is null, the
     * handle does nothing.
     */
    private var onCustomLongClickListener: OnCustomLongClickListener? = null

    fun setOnItemClickListener(onCustomListener: OnCustomListener) {
        this.onCustomListener = onCustomListener
    }

    fun setOnViewHolderClickListener(onCustomLongClickListener: OnCustomLongClickListener) {
        this.onCustomLongClickListener = onCustomLongClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setdatalist, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Lint is silenced because the handle's touch listener never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = TextInputHelper.toStringOrEmpty(item.name)
        // Same labels as SettingdataAdapter; for example, "1001" with "5" gives "新房见证  全部订单".
        holder.tvType.text = SettingdataAdapter.productName(item.prdType) + "  " + SettingdataAdapter.timeFrameName(item.timeFrame)
        holder.ctItem.setOnClickListener { onCustomListener?.onCustomerListener(holder.ctItem, holder.adapterPosition) }
        holder.ivSet.setOnClickListener { onCustomListener?.onCustomerListener(holder.ivSet, holder.adapterPosition) }
        holder.btnDelete.setOnClickListener { onCustomListener?.onCustomerListener(holder.btnDelete, holder.adapterPosition) }
        // A touch listener is used instead of a long click, so the callback fires as soon as a
        // finger goes down on the handle, with no press delay.
        holder.ivMove.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN triggers the callback, so each touch fires it once; MOVE and UP
                // events are ignored here.
                onCustomLongClickListener?.onItemLongClick(holder)
            }
            // Returning false leaves the event unconsumed, so the handle's own touch handling
            // still runs.
            false
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ctItem: View = view.findViewById(R.id.ct_item)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val ivSet: ImageView = view.findViewById(R.id.iv_set)
        val ivMove: ImageView = view.findViewById(R.id.iv_move)
        val btnDelete: TextView = view.findViewById(R.id.btnDelete)
    }
}
