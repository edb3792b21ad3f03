/*
 * Builds each row of a report table for a ListView. getView inflates the caller's layout only when
 * no view is recycled, builds a Holder and keeps it in the view's tag. On every call it fills in
 * the row number and the first column, and gives the row's horizontal RecyclerView a
 * DetailRowAdapter for the remaining cells. All rows share the caller's RecycledViewPool. Each
 * newly inflated row registers a scroll listener on the header's SyncHScrollView that moves the
 * row's scroller to the header's offset, and each bind also scrolls the row to the header's
 * current scrollX.
 */
package com.dordenex.xdzjinfu.adapter.tool

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.util.DensityUtil
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.SyncHScrollView

/**
 * The rows of a report table (a ListView): the row number, the first column (tv_loanerName, a tap
 * on it reports the row) and the other columns in a horizontal scroller that follows the header's.
 */
class SetDataDetailsAdapter(
    private val activity: Activity,
    private val layoutId: Int,
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val titleList: ArrayList<JSONObject>,
    private val dataList: ArrayList<JSONObject>,
    private val headScrollView: SyncHScrollView
) : BaseAdapter() {

    /**
     * Optional; taps on the first column do nothing until setOnCustomListener is called.
     */
    private var customListener: OnCustomListener? = null

    fun setOnCustomListener(onCustomListener: OnCustomListener) {
        customListener = onCustomListener
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        // Only a freshly inflated row gets the scroll listener, pool and layout manager. A
        // recycled convertView keeps the ones it was given then, and its holder is found again
        // through view.tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(layoutId, parent, false)
            holder = Holder(view)
            // The callback holds this row's holder, so whatever data position the row shows later,
            // its scroller follows the header's offset l.
            headScrollView.setScrollChangedListener(object : SyncHScrollView.OnScrollChangedListener {
                override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                    holder.scrollView.scrollTo(l, t)
                }
            })
            // Sharing the pool lets cell views from one row's RecyclerView be reused by the other
            // rows instead of being inflated again.
            holder.rvItem.setRecycledViewPool(recycledViewPool)
            // Horizontal scrolling is turned off on the inner list, so the cells move only with
            // the enclosing SyncHScrollView, which follows the header.
            holder.rvItem.layoutManager = object : LinearLayoutManager(activity, HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            holder.rvItem.isNestedScrollingEnabled = false
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        val row = dataList[position]
        // Row numbers start at 1: position 0 shows "1".
        holder.numView.text = "${position + 1}"
        val params = holder.numView.layoutParams
        // Every row uses the width of the largest row number's text at size 15, plus 20 pixels.
        // With 120 rows, the width of "120" is used even for row 1, so the column lines up.
        params.width = DensityUtil.getTextWidth(activity, dataList.size.toString(), 15).toInt() + 20
        holder.numView.layoutParams = params
        holder.numView.gravity = Gravity.CENTER
        // The first column is shown here, not in the cell list, and reads the row's value under
        // titleList[0]'s fieldAlias. When there are no columns it is blank.
        holder.nameView.text = if (titleList.isEmpty()) "" else TextInputHelper.toStringOrEmpty(row[TextInputHelper.toStringOrEmpty(titleList[0]["fieldAlias"])])
        // The lambda is created on each bind and captures this bind's position, so a recycled row
        // never reports its old position.
        holder.nameView.setOnClickListener { customListener?.onItemClick2(holder.nameView, position) }
        // A new DetailRowAdapter is created on each bind because the row data is fixed in its
        // constructor; its cells come from the shared pool.
        holder.rvItem.adapter = DetailRowAdapter(titleList, row)
        // The scroll is deferred with post, so it runs after getView has returned the row. A
        // recycled row may still sit at an old offset, and this moves it to the header's current
        // scrollX.
        holder.scrollView.post { holder.scrollView.scrollTo(headScrollView.scrollX, 0) }
        // Even positions are white and odd ones are backgroud: position 0 is white, position 1 is
        // backgroud.
        holder.bg.setBackgroundColor(ContextCompat.getColor(activity, if (position % 2 == 0) R.color.white else R.color.backgroud))
        return view
    }

    /**
     * Holds the view lookups for one row; it is created once per inflated view and kept in its
     * tag.
     */
    private class Holder(view: View) {
        val bg: View = view.findViewById(R.id.rl_bg)
        val numView: TextView = view.findViewById(R.id.num)
        val nameView: TextView = view.findViewById(R.id.tv_loanerName)
        val scrollView: SyncHScrollView = view.findViewById(R.id.table_detail_item_hscroll_view)
        val rvItem: RecyclerView = view.findViewById(R.id.table_detail_item_rv)
    }
}
