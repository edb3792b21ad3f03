/*
 * Feeds a list-style table where each row shows a one-based serial number, a name cell keyed by
 * the first title column, and a horizontal RecyclerView of cells built by DetailRowAdapter. When a
 * row is inflated, its SyncHScrollView is passed to the header scroll view inside a
 * ScrollSyncListener, so header scrolling smooth-scrolls that row to the same offset. All row
 * RecyclerViews share one RecycledViewPool and cannot scroll horizontally themselves. Clicks on
 * the name cell go to the listener set through setOnCustomListener.
 */
package com.dordenex.xdzjinfu.adapter.tool

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.util.DensityUtil
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.InterceptScrollContainer
import com.dordenex.xdzjinfu.widget.SyncHScrollView

/**
 * @name: DetailTableAdapter
 */

class DetailTableAdapter(
    private val context: Context,
    private val layoutId: Int,
    /** 各行共用的RecyclerView缓存池 */
    var recycledViewPool: RecyclerView.RecycledViewPool,
    var titleList: ArrayList<JSONObject>,
    var dataList: ArrayList<JSONObject>,
    private val headScrollView: SyncHScrollView
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Stays null until setOnCustomListener is called; name-cell clicks are ignored while it is
     * null.
     */
    private var customListener: OnCustomListener? = null

    fun setOnCustomListener(onCustomListener: OnCustomListener) {
        customListener = onCustomListener
    }

    /**
     * Row count comes only from dataList; titleList describes columns, not rows.
     */
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A holder is built and stored in the view tag only when no recycled view is passed in.
     * Everything after the if/else runs on every call, so text, adapter, click listener and
     * background are rebound for the current position.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun getView(position: Int, viewIn: View?, parent: ViewGroup?): View {
        val detailViewHolder : DetailViewHolder
        var view = viewIn
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false)

            detailViewHolder = DetailViewHolder()

            view!!.apply {
                // The scroll link is set up only at inflation, not when a view is reused for
                // another position.
                val scrollView: SyncHScrollView = findViewById(R.id.table_detail_item_hscroll_view)

                // 每一项联动
                headScrollView.setScrollChangedListener(
                    ScrollSyncListener(
                        scrollView
                    )
                )

                detailViewHolder.horizontalScrollView = scrollView
                detailViewHolder.rvItem = findViewById(R.id.table_detail_item_rv)
                detailViewHolder.itemNameView = findViewById(R.id.item_name)
                detailViewHolder.rlBg = findViewById(R.id.rl_bg)
                detailViewHolder.numView = findViewById(R.id.num)


                setTag(detailViewHolder)
            }

        } else {
            detailViewHolder = view.tag as DetailViewHolder
        }

        // Column 0 of titleList gives the key for the name cell, so titleList must not be empty.
        // If fieldAlias is "name", the cell shows item["name"].
        val fieldAlias = TextInputHelper.toStringOrEmpty(titleList[0]["fieldAlias"])
        TextInputHelper.toStringOrEmpty(titleList[0]["sLength"])
        val item = dataList[position]
        detailViewHolder.itemNameView!!.text = TextInputHelper.toStringOrEmpty(item[fieldAlias])
        // Position 0 shows "1", position 9 shows "10".
        detailViewHolder.numView!!.text = "${position + 1}"
        val layoutParams = detailViewHolder.numView!!.layoutParams
        // Width is measured from row 0's "num" text at size 15, plus 20, so every row gets the
        // same number-column width.
        layoutParams.width = DensityUtil.getTextWidth(MyApplication.getInstance().appContext, "${dataList[0]["num"]}", 15).toInt()+20
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        detailViewHolder.numView!!.layoutParams = layoutParams
        detailViewHolder.numView!!.gravity = Gravity.CENTER

        // Horizontal scrolling is turned off so the cells move only with the enclosing
        // SyncHScrollView.
        val linearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }

        // A new adapter and layout manager are created on every bind, so no cell state carries
        // over between positions.
        val detailAdapter = DetailRowAdapter(titleList, dataList[position])
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        linearLayoutManager.setRecycleChildrenOnDetach(true)
        // The shared pool lets cell views from one row be reused by other rows.
        detailViewHolder.rvItem!!.setRecycledViewPool(recycledViewPool)// 使用公共的缓存池
        detailViewHolder.rvItem!!.setNestedScrollingEnabled(false)
        detailViewHolder.rvItem!!.setHasFixedSize(true)
        detailViewHolder.rvItem!!.isFocusable = false
        detailViewHolder.rvItem!!.setLayoutManager(linearLayoutManager)
        detailViewHolder.rvItem!!.adapter = detailAdapter

        // 条目监听
        detailViewHolder.itemNameView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (customListener != null) {
                    customListener!!.onItemClick2(detailViewHolder.itemNameView!!, position)
                }
            }
        })


        // Even positions are white and odd ones use the backgroud colour; position 3 gets
        // backgroud.
        if (position % 2 == 0) {
            detailViewHolder.rlBg!!.setBackgroundColor(
                ContextCompat.getColor(
                    MyApplication.getInstance().appContext,
                    R.color.white
                )
            )
        } else {
            detailViewHolder.rlBg!!.setBackgroundColor(
                ContextCompat.getColor(
                    MyApplication.getInstance().appContext,
                    R.color.backgroud
                )
            )
        }
        return view
    }

    /**
     * Passes the header's left and top offsets to the row's scroll view with smoothScrollTo.
     */
    open class ScrollSyncListener(var scrollView: SyncHScrollView) : SyncHScrollView.OnScrollChangedListener {
        // 每一项联动
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            scrollView.smoothScrollTo(l, t)
        }

    }

    /**
     * Passes every touch event to the header scroll view and returns false, so the touched view
     * still handles the event itself.
     */
    inner class HeadTouchListener : View.OnTouchListener {
        private var lastX: Float = 0.toFloat()
        private var lastY: Float = 0.toFloat()
        private var slopX: Float = 0.toFloat()
        private var slopY: Float = 0.toFloat()
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // 事件移交头部滚动部件
            headScrollView.onTouchEvent(event)
            return false
        }
    }

    /**
     * Caches the row's child views; getView stores it as the view tag and reads it back when the
     * view is reused.
     */
    inner class DetailViewHolder {
        var horizontalScrollView : HorizontalScrollView? = null
        var numView : TextView?= null
        var rvItem: RecyclerView? = null
        var itemNameView: TextView? = null
        var rlBg: RelativeLayout? = null
        var scrollContainer : InterceptScrollContainer? = null
    }

}
