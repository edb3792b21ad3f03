package com.estate.agent.adapter.util

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.obj.CitysObj

/**
 * Rows of the address picker: the name, and a tick and highlight on the picked row (show).
 * A tap on a row goes to the listener with the row view (ll_address) and its position.
 */
class CityDialogAdapter(private val list: ArrayList<CitysObj>) : RecyclerView.Adapter<CityDialogAdapter.Holder>() {

    private var listener: OnCityItemClick? = null

    interface OnCityItemClick {
        fun onCityClick(view: View, position: Int)
    }

    fun setOnCityItemClick(listener: OnCityItemClick) {
        this.listener = listener
    }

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
        holder.tvAddress.text = item.getName()
        holder.tvAddress.setTextColor(ContextCompat.getColor(holder.itemView.context, if (item.isShow()) R.color.titlestart else R.color.tv_1))
        holder.ivSelect.visibility = if (item.isShow()) View.VISIBLE else View.GONE
        holder.llAddress.setOnClickListener { listener?.onCityClick(it, holder.adapterPosition) }
    }
}
