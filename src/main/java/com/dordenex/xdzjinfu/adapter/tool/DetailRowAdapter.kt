package com.dordenex.xdzjinfu.adapter.tool

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.util.DensityUtil
import com.dordenex.xdzjinfu.util.TextInputHelper

/**
 * The cells of one report row: for each column after the first, the row's value under the
 * column's fieldAlias, in a cell as wide as the header's.
 */
class DetailRowAdapter(var titleList: ArrayList<JSONObject>, var row: JSONObject) : RecyclerView.Adapter<DetailRowAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detailrow, parent, false))
    }

    override fun getItemCount(): Int {
        return if (titleList.size > 1) titleList.size - 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val column = titleList[position + 1]
        holder.tvValue.text = TextInputHelper.toStringOrEmpty(row[TextInputHelper.toStringOrEmpty(column["fieldAlias"])])
        val params = holder.tvValue.layoutParams
        params.width = cellWidth(holder.tvValue, TextInputHelper.toStringOrEmpty(column["sLength"]))
        holder.tvValue.layoutParams = params
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvValue: TextView = view.findViewById(R.id.tv_value)
    }

    companion object {
        /** The width of a column: its widest text at 14sp plus 24dp of padding. */
        fun cellWidth(view: View, widest: String): Int {
            return DensityUtil.getTextWidth(view.context, widest, 14).toInt() + DensityUtil.dip2px(view.context, 24f)
        }
    }
}
