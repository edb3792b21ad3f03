/*
 * Binds a list of ListSetDataObj into rows inflated from item_setdata. Each bind sets the name, a
 * line with the product and time-frame labels, the remark, and the delete button's visibility from
 * isDelete. All three click targets report to the same OnCustomListener with the tapped view and
 * the row's position. The view is therefore what separates row, edit and delete taps. The
 * companion's productName and timeFrameName are also used by SettingdataListAdapter. The list is
 * not copied, so the caller's changes need notify calls.
 */
package com.dordenex.xdzjinfu.adapter.tool

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.obj.ListSetDataObj
import com.dordenex.xdzjinfu.util.TextInputHelper

/**
 * 报表列表: one row per report (name, product, time frame, remark). Taps on the row (ct_item), its
 * edit icon (iv_set) and its delete button (btnDelete, shown while the report is marked isDelete)
 * go to the listener with the row's position.
 */
class SettingdataAdapter(var list: ArrayList<ListSetDataObj>) : RecyclerView.Adapter<SettingdataAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; until then all three taps do nothing.
     */
    private var onCustomListener: OnCustomListener? = null

    fun setOnItemClickListener(onCustomListener: OnCustomListener) {
        this.onCustomListener = onCustomListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setdata, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = TextInputHelper.toStringOrEmpty(item.name)
        // For example, prdType "1084" with timeFrame "2" gives "抵押贷  最近30天". An unknown code gives
        // an empty label, leaving the two spaces and the other label.
        holder.tvType.text = productName(item.prdType) + "  " + timeFrameName(item.timeFrame)
        holder.tvRemark.text = TextInputHelper.toStringOrEmpty(item.remark)
        // The visibility is set both ways on every bind, so a recycled row never keeps another
        // report's delete button.
        holder.btnDelete.visibility = if (item.isDelete) View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so it reflects later inserts or removals. It can be
        // NO_POSITION (-1) while an update is pending.
        holder.ctItem.setOnClickListener { onCustomListener?.onCustomerListener(holder.ctItem, holder.adapterPosition) }
        holder.ivSet.setOnClickListener { onCustomListener?.onCustomerListener(holder.ivSet, holder.adapterPosition) }
        holder.btnDelete.setOnClickListener { onCustomListener?.onCustomerListener(holder.btnDelete, holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ctItem: View = view.findViewById(R.id.ct_item)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvRemark: TextView = view.findViewById(R.id.tv_remark)
        val ivSet: ImageView = view.findViewById(R.id.iv_set)
        val btnDelete: TextView = view.findViewById(R.id.btnDelete)
    }

    companion object {
        /**
         * Unlike OrderListAdapter's productName, an unknown or null code gives an empty string,
         * not the code itself.
         */
        fun productName(prdType: String?): String {
            return when (prdType) {
                "1001" -> "新房见证"
                "1080" -> "赎楼宝"
                "1081" -> "星速贷"
                "1083" -> "车位分期"
                "1084" -> "抵押贷"
                "1085" -> "代办业务"
                "1086" -> "融易贷"
                else -> ""
            }
        }

        /**
         * Only "1" to "5" have labels; anything else, null included, gives an empty string.
         */
        fun timeFrameName(timeFrame: String?): String {
            return when (timeFrame) {
                "1" -> "当前月份"
                "2" -> "最近30天"
                "3" -> "最近100天"
                "4" -> "最近一年"
                "5" -> "全部订单"
                else -> ""
            }
        }
    }
}
