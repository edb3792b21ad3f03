/*
 * Binds a list of tool groups to rows, each showing the group's name above a nested grid of its
 * tools. Every bind builds a new inner adapter, and if a listener was registered through
 * setOnItemClick, inner clicks are forwarded with the outer row position added.
 */
package com.dordenex.xdzjinfu.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.home.ToolRecyclerViewAdapter
import com.dordenex.xdzjinfu.obj.ToolList
import com.dordenex.xdzjinfu.util.ScreenUtils
import com.dordenex.xdzjinfu.util.TextInputHelper

import java.util.ArrayList

class ToolAdapter(val data: ArrayList<ToolList>) : RecyclerView.Adapter<ToolAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClick runs, and is read only at bind time, so rows bound before it
     * is set forward no clicks.
     */
    private var onCustomItemListener: OnSubItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_name.text = TextInputHelper.toStringOrEmpty(data[position].name)
        val toolData = data[position].data
        // Each group shows its tools in a nested three-column grid
        holder.adapter = ToolRecyclerViewAdapter(toolData, MyApplication.getInstance().appContext, ScreenUtils.getScreenWidth(MyApplication.getInstance().appContext))
        val manager = GridLayoutManager(MyApplication.getInstance().appContext, 3)
        holder.rv_tool.layoutManager = manager
        holder.rv_tool.adapter = holder.adapter
        if (onCustomItemListener != null) {
            // The row position is captured at bind time and passed next to the inner adapter's own
            // index, so the listener knows both the group and the tool.
            holder.adapter.setOnItemClickListener { v, i ->  onCustomItemListener!!.onSubItemClick(v, position, i)}
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rvtool, parent, false))
    }

    fun setOnItemClick(onCustomItemListener: OnSubItemClickListener) {
        this.onCustomItemListener = onCustomItemListener
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tv_name = itemview.findViewById<TextView>(R.id.name)
        val rv_tool = itemview.findViewById<RecyclerView>(R.id.rv_tool)
        /**
         * Assigned in every onBindViewHolder, so reading it before a row's first bind throws.
         */
        lateinit var adapter: ToolRecyclerViewAdapter
    }

}
