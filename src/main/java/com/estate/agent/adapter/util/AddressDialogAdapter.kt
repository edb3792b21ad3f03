package com.estate.agent.adapter.util

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R

/**
 * Rows of the address picker (province, city or district): the name, and a tick and highlight on the
 * picked row (show). A tap on a row goes to onRowClick with the row view (ll_address) and its position.
 */
abstract class AddressDialogAdapter<T>(private val list: ArrayList<T>) : RecyclerView.Adapter<AddressDialogAdapter.Holder>() {

    protected abstract fun name(item: T): String?

    protected abstract fun picked(item: T): Boolean

    protected abstract fun onRowClick(view: View, position: Int)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val llAddress: View = view.findViewById(R.id.ll_address)
        val tvAddress: TextView = view.findViewById(R.id.tv_address)
        val ivSelect: ImageView = view.findViewById(R.id.ivSelect)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.tvAddress.text = name(item)
        holder.tvAddress.setTextColor(ContextCompat.getColor(holder.itemView.context, if (picked(item)) R.color.titlestart else R.color.tv_1))
        holder.ivSelect.visibility = if (picked(item)) View.VISIBLE else View.GONE
        holder.llAddress.setOnClickListener { onRowClick(it, holder.adapterPosition) }
    }
}
