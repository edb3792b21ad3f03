package com.dordenex.xdzjinfu.adapter.tool

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.util.TextInputHelper

/**
 * The header row of a report table: one cell per column after the first (the first column is shown
 * on its own), as wide as the column's widest text ("sLength"), with the sort arrow of the selected
 * column ("isSelcted", "list" up or down). A tap on a cell (ct_list) reports the column's index in
 * titleList.
 */
class SetTitleItemAdapter(var titleList: ArrayList<JSONObject>) : RecyclerView.Adapter<SetTitleItemAdapter.ViewHolder>() {

    private var onCustomListener: OnCustomListener? = null

    fun setOnCustomListener(onCustomListener: OnCustomListener) {
        this.onCustomListener = onCustomListener
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_settitle, parent, false))
    }

    override fun getItemCount(): Int {
        return if (titleList.size > 1) titleList.size - 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val column = titleList[position + 1]
        holder.tvName.text = TextInputHelper.toStringOrEmpty(column["columnNameCn"])
        val params = holder.ctList.layoutParams
        params.width = DetailRowAdapter.cellWidth(holder.ctList, TextInputHelper.toStringOrEmpty(column["sLength"]))
        holder.ctList.layoutParams = params
        if (column["isSelcted"] == true) {
            holder.ivSort.visibility = View.VISIBLE
            holder.ivSort.rotation = if (column["list"] == "up") 180f else 0f
        } else {
            holder.ivSort.visibility = View.INVISIBLE
        }
        holder.ctList.setOnClickListener { onCustomListener?.onCustomerListener(holder.ctList, holder.adapterPosition + 1) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ctList: View = view.findViewById(R.id.ct_list)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val ivSort: ImageView = view.findViewById(R.id.iv_sort)
    }
}
