/*
 * Binds a list of calendar day entries into RecyclerView cells, showing each day's text and
 * message and marking cells selected according to their check flags. Clicks on non-empty days go
 * to the listener set through setOnCustomListener, along with the day TextView and the bound
 * position. Each holder keeps its inflated background, so a rebind can reset it before applying a
 * state-specific one.
 */
package com.dordenex.xdzjinfu.adapter

import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.TheNewDateObj
import com.dordenex.xdzjinfu.util.TextInputHelper

class DateDayAdapter(val list: ArrayList<TheNewDateObj.Day>) : RecyclerView.Adapter<DateDayAdapter.ViewHolder>() {
    private var onCustomListener: OnCustomListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dateday, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_day.text = list[position].day
        holder.tv_msg.text = TextInputHelper.toStringOrEmpty(list[position].msg)
        // Recycled holders may still carry date_start from an earlier bind, so the default is
        // restored before any state is applied.
        holder.ct_day.background = holder.defaultBackground
        // Empty day cells are placeholders and get no click or selection state
        if (list[position].day != "") {
            holder.ct_day.setOnClickListener {
                onCustomListener?.onItemClick(holder.tv_day, position)
            }
            if (list[position].isCheck) {
                holder.ct_day.isSelected = true
            } else {
                // A day that is not checked but can be checked gets date_start and is also shown
                // as selected.
                if (list[position].isCanCheck) {
                    holder.ct_day.setBackgroundResource(R.drawable.date_start)
                    holder.ct_day.isSelected = true
                } else {
                    holder.ct_day.isSelected = false
                }
            }

        } else {
            holder.ct_day.setOnClickListener(null)
            // Must follow the null listener, because setOnClickListener also turns clickable back
            // on.
            holder.ct_day.isClickable = false
            holder.ct_day.isSelected = false
        }

    }

    fun setOnCustomListener(onCustomListener: OnCustomListener) {
        this.onCustomListener = onCustomListener
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ct_day: ConstraintLayout = itemview.findViewById(R.id.ct_day)
        /**
         * Captured once at construction, before any bind replaces it.
         */
        val defaultBackground: Drawable? = ct_day.background
        val tv_day: TextView = itemview.findViewById(R.id.tv_day)
        val tv_msg: TextView = itemview.findViewById(R.id.tv_msg)
    }
}
