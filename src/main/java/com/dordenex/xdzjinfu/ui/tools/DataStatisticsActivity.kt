/*
 * Fetches a statistics table for one accListingId and shows it as a fixed first column, a header
 * row of column titles and a ListView of rows whose cells scroll sideways together through a
 * SyncHScrollView. initViews reads the intent parameters, initData binds both adapters to the
 * shared titleList and dataList, and initListeners sends the request that onResultReceived
 * answers. Display widths are worked out on a pool thread, then ThisHandler refills the two lists
 * in place and calls showTable. Tapping a header sorts by that column, and tapping a borrower name
 * opens that order.
 */
package com.dordenex.xdzjinfu.ui.tools

import android.annotation.SuppressLint
import android.os.Build
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.OnCustomListener
import com.dordenex.xdzjinfu.adapter.tool.SetDataDetailsAdapter
import com.dordenex.xdzjinfu.adapter.tool.SetTitleItemAdapter
import com.dordenex.xdzjinfu.executor.ExecutorHolder
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.DateUtils
import com.dordenex.xdzjinfu.util.DensityUtil
import com.dordenex.xdzjinfu.util.MyHandler
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.widget.LoadingDialog
import com.dordenex.xdzjinfu.widget.SyncHScrollView
import kotlinx.android.synthetic.main.act_datastatistics.*
import me.jessyan.autosize.internal.CancelAdapt
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

/**
 * 数据统计
 */
class DataStatisticsActivity() : BaseActivity(R.layout.act_datastatistics, true), AdapterView.OnItemClickListener, OnCustomListener, CancelAdapt {

    /**
     * title is shown in tv_title, accListingId is sent as the request parameter, and prdType is
     * passed on to the order screens this activity opens. Each defaults to "" when its key is
     * missing from the intent map.
     */
    private var title = ""
    private var accListingId = ""
    private var prdType = ""

    /**
     * Each row is a JSONObject keyed by the columns' fieldAlias values. Each title entry carries
     * columnNameCn, fieldAlias and fieldType, plus the sLength, list and isSelcted keys added in
     * this class.
     */
    private var dataList: ArrayList<JSONObject> = ArrayList()
    private var titleList: ArrayList<JSONObject> = ArrayList()
    private lateinit var titleAdapter: SetTitleItemAdapter
    private lateinit var listDataAdapter: SetDataDetailsAdapter
    /**
     * Holds the rows whose sorted column is empty while the other rows are sorted. sortUp and
     * sortDown re-add these rows to dataList and clear this list, so it is empty again after each
     * header tap.
     */
    private val nullList: ArrayList<JSONObject> = ArrayList()

    override fun initViews() {
        // The extra "data" must be a HashMap. Each of the three keys falls back to "" when it is
        // absent.
        val param = intent.getSerializableExtra("data") as HashMap<String, Any>
        accListingId = if (param["accListingId"] == null) "" else param["accListingId"] as String
        title = if (param["title"] == null) "" else param["title"] as String
        prdType = if (param["prdType"] == null) "" else param["prdType"] as String
    }

    override fun initData() {
        val listView = findViewById<ListView>(R.id.lv_produce)
        val scrollView = findViewById<SyncHScrollView>(R.id.horizontalScrollView)
        val rvItem = findViewById<RecyclerView>(R.id.rv_item)

        // Touches on the row list are also fed to the horizontal scroll view, so a sideways swipe
        // over the rows moves the columns while the ListView still scrolls vertically.
        findViewById<ListView>(R.id.lv_produce).setOnTouchListener(ListViewAndHeadViewTouchListener())
        tv_title.text = title
        iv_back.visibility = View.GONE
        iv_back2.visibility = View.VISIBLE
        titleView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        titleLayout.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.white2))
        tv_title.setTextColor(ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.tv_1))
        immersionBar.reset()
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.navigation)
            .init()
        titleAdapter = SetTitleItemAdapter(titleList)
        titleAdapter.setOnCustomListener(this)
        // The header RecyclerView lays its titles out in one horizontal line and refuses vertical
        // scrolling. It does not scroll nested and does not take focus, so it stays a fixed strip
        // above the rows.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_item).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_item).isFocusable = false
        findViewById<RecyclerView>(R.id.rv_item).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_item).adapter = titleAdapter

        // The row adapter gets the same titleList and dataList instances as the header, and the
        // shared SyncHScrollView, so every row lays out the same columns in the same order.
        listDataAdapter = SetDataDetailsAdapter(
            this@DataStatisticsActivity,
            R.layout.item_datastatistics,
            RecyclerView.RecycledViewPool(),
            titleList,
            dataList,
            findViewById<SyncHScrollView>(R.id.horizontalScrollView)
        )
        listDataAdapter.setOnCustomListener(this)
        findViewById<ListView>(R.id.lv_produce).adapter = listDataAdapter
        findViewById<ListView>(R.id.lv_produce).onItemClickListener = this
        // Five times the default scroll friction makes a fling on the row list stop after a much
        // shorter distance.
        findViewById<ListView>(R.id.lv_produce).setFriction(
            ViewConfiguration.getScrollFriction() * 5)
    }

    override fun initListeners() {
        // The dialog stays up until onResultReceived finds no data or showTable finishes drawing
        // the table.
        LoadingDialog.show(this)
        val map: HashMap<String, String> = HashMap()
        map["accListingId"] = accListingId
        ApiRequest.sendRequestWithToken(
            this, "zs/ledger/queryAccListingData", map, false
        )
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onResultReceived(res: String?, incode: String?) {
        // incode is the request path given to sendRequestWithToken, so a response is matched to
        // its request by that string.
        if (incode== null) return
        when (incode) {
            "zs/ledger/queryAccListingData" -> {
                val resJson = JSONObject.parseObject(res)
                // Both the dataList and titleList fields of the response are parsed as arrays of
                // JSONObject. The check below handles the case where either is null or empty.
                val newList = JSONArray.parseArray(resJson.get("dataList").toString(), JSONObject::class.java)
                val newTitleList = JSONArray.parseArray(resJson.get("titleList").toString(), JSONObject::class.java)
                // A missing or empty title or data list shows the no-data image instead of the
                // table. The loading dialog is dismissed here because showTable, which would
                // normally do it, is never reached.
                if (newTitleList == null || newList == null || newTitleList.size == 0 || newList.size == 0) {
                    val nodata = findViewById<LinearLayout>(R.id.ll_data)
                    nodata.visibility = View.GONE
                    val nodatadesc = findViewById<ImageView>(R.id.iv_nodata)
                    nodatadesc.visibility = View.VISIBLE
                    LoadingDialog.dismiss()
                    return
                }
                // The width pass walks every cell of every column, so it runs on the secondary
                // pool. Results come back through mHandler, so the adapters' lists are only
                // changed in handleMessage.
                ExecutorHolder.getSecondaryPool().execute(Runnable {
                    for (i in newTitleList.indices)  {
                        if (i != 0) {
                            // Index 0 is skipped because the first column is shown on its own:
                            // showTable puts titleList[0]'s columnNameCn into tv_itemName. For the
                            // other columns, sLength starts as the header text.
                            newTitleList[i].put("sLength", newTitleList[i]!!.get("columnNameCn"))
                            newTitleList[i].put("list", newTitleList[i]!!.get(""))
                            newTitleList[i].put("isSelcted", false)
                            // sLength ends up as the longest string in the column by
                            // ClickUtils.measure, whether that is the header or a cell. The
                            // adapters can then size the column from it.
                            for (j in newList.indices)  {
                                val sLength = newTitleList[i]!!.get("sLength").toString()
                                val dataLength = TextInputHelper.toStringOrEmpty(newList[j]!!.get(newTitleList[i]!!.get("fieldAlias")).toString())
                                // Example: the header is "Amount" and the cells are "12.5" and
                                // "1250000.00". If measure("1250000.00") beats measure("Amount"),
                                // sLength becomes "1250000.00", and "12.5" does not replace it
                                // afterwards.
                                if (ClickUtils.measure(sLength) < ClickUtils.measure(dataLength)) {
                                    newTitleList[i].put("sLength", dataLength)
                                }
                            }
                        }
                    }
                    // what = 1 is the only case handleMessage acts on. The ArrayMap carries both
                    // parsed lists to it in one message.
                    val msg = Message()
                    val map = ArrayMap<String, Any>()
                    map["dataList"] = newList
                    map["titleList"] = newTitleList
                    msg.what = 1
                    msg.obj = map
                    mHandler.sendMessage(msg)
                })
            }
            else -> {}
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ListViewAndHeadViewTouchListener : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var slopX = 0f
        private var slopY = 0f
        /**
         * Returning false leaves the event unconsumed, so the ListView still receives it for
         * vertical scrolling and item handling.
         */
        override fun onTouch(arg0: View, e: MotionEvent): Boolean {
            findViewById<SyncHScrollView>(R.id.horizontalScrollView).onTouchEvent(e)
            return false
        }
    }

    /**
     * 升序
     */
    private fun sortUp(fieldAlias: String,fieldType : String) {
        // The caller has already taken the rows with an empty value out of dataList. Appending
        // them after the sort keeps them at the end of an ascending order.
        Collections.sort(
            dataList,
            SortUpComparator(fieldType,fieldAlias)
        )
        dataList.addAll(nullList)
        nullList.clear()
    }

    /**
     * Ascending comparator chosen by fieldType. Type "1" compares the raw strings, so "10" sorts
     * before "9" because '1' is less than '9'. Numeric types compare getDoubleValue, so 3 sorts
     * before 12.5.
     */
    private class SortUpComparator(private val fieldType: String,private val fieldAlias: String) : Comparator<JSONObject> {
        override fun compare(o1: JSONObject, o2: JSONObject): Int {
            return compareValues(o1, o2)
        }

        fun compareValues(a: JSONObject, b: JSONObject): Int {
            // fieldType "5" compares values as yyyy-MM-dd dates, "6" as yyyy-MM-dd HH:mm:ss
            // timestamps and "1" as text. Any other type compares them as doubles.
            when (fieldType) {
                    "5" -> {
                        val result1 = a.get(fieldAlias).toString()
                        val result2 = b.get(fieldAlias).toString()
                        // An empty value sorts before a non-empty one, and two empty values are
                        // equal. Otherwise the result follows DateUtils.compareDate: 1 means a is
                        // later, 0 means equal, and anything else counts as earlier.
                        return when {
                            TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) != "" -> -1
                            TextInputHelper.toStringOrEmpty(result1) != "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 1
                            TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 0
                            DateUtils.compareDate(result1,result2,"yyyy-MM-dd") == 1 -> 1
                            DateUtils.compareDate(result1,result2,"yyyy-MM-dd") == 0 -> 0
                            else -> -1
                        }
                    }
                "6" -> {
                    val result1 = a.get(fieldAlias).toString()
                    val result2 = b.get(fieldAlias).toString()
                    return when {
                        TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) != "" -> -1
                        TextInputHelper.toStringOrEmpty(result1) != "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 1
                        TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 0
                        DateUtils.compareDate(result1,result2,"yyyy-MM-dd HH:mm:ss") == 1 -> 1
                        DateUtils.compareDate(result1,result2,"yyyy-MM-dd HH:mm:ss") == 0 -> 0
                        else -> -1
                    }
                }
                "1" -> return a.get(fieldAlias).toString().compareTo(b.get(fieldAlias).toString())
                else -> {
                    // Numbers compare as doubles. For example, a = 12.5 and b = 3 gives 1, so 3
                    // comes first.
                    return when {
                        TextInputHelper.toStringOrEmpty(a.getDoubleValue(fieldAlias)) == "" -> -1
                        a.getDoubleValue(fieldAlias) > b.getDoubleValue(fieldAlias) -> 1
                        a.getDoubleValue(fieldAlias) == b.getDoubleValue(fieldAlias) -> 0
                        else -> -1
                    }
                }
            }

        }
    }

    /**
     * 降序
     */
    private fun sortDown(fieldAlias: String,fieldType : String) {
        // The rows with an empty value are put back at index 0, so in a descending order they come
        // before every row that has a value.
        Collections.sort(dataList, SortDownComparator(fieldType,fieldAlias))
        dataList.addAll(0, nullList)
        nullList.clear()
    }

    /**
     * Mirror of SortUpComparator with every sign reversed: later dates, greater numbers and later
     * strings come first. For type "1", b is compared to a, so "9" sorts before "10".
     */
    private class SortDownComparator(private val fieldType: String,private val fieldAlias: String) : Comparator<JSONObject> {
        override fun compare(o1: JSONObject, o2: JSONObject): Int {
            return compareValues(o1, o2)
        }
        fun compareValues(a: JSONObject, b: JSONObject): Int {
            when (fieldType) {
                    "5" -> {
                        val result1 = a.get(fieldAlias).toString()
                        val result2 = b.get(fieldAlias).toString()
                        return when {
                            TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) != "" -> 1
                            TextInputHelper.toStringOrEmpty(result1) != "" && TextInputHelper.toStringOrEmpty(result2) == "" -> -1
                            TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 0
                            DateUtils.compareDate(result1,result2,"yyyy-MM-dd") == 1 -> -1
                            DateUtils.compareDate(result1,result2,"yyyy-MM-dd") == 0 -> 0
                            else -> 1
                        }
                    }
                "6" -> {
                    val result1 = a.get(fieldAlias).toString()
                    val result2 = b.get(fieldAlias).toString()
                    return when {
                        TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) != "" -> 1
                        TextInputHelper.toStringOrEmpty(result1) != "" && TextInputHelper.toStringOrEmpty(result2) == "" -> -1
                        TextInputHelper.toStringOrEmpty(result1) == "" && TextInputHelper.toStringOrEmpty(result2) == "" -> 0
                        DateUtils.compareDate(result1,result2,"yyyy-MM-dd HH:mm:ss") == 1 -> -1
                        DateUtils.compareDate(result1,result2,"yyyy-MM-dd HH:mm:ss") == 0 -> 0
                        else -> 1
                    }
                }
                "1" -> return b.get(fieldAlias).toString().compareTo(a.get(fieldAlias).toString())
                else -> {
                    return when {
                        TextInputHelper.toStringOrEmpty(a.getDoubleValue(fieldAlias)) == "" -> 1
                        a.getDoubleValue(fieldAlias) > b.getDoubleValue(fieldAlias) -> -1
                        a.getDoubleValue(fieldAlias) == b.getDoubleValue(fieldAlias) -> 0
                        else -> 1
                    }
                }
            }
        }
    }

    /**
     * Called only after the empty-response check, so titleList[0] and dataList[0] exist. The first
     * title names the fixed column, and the remaining titles are drawn by the header adapter.
     */
    private fun showTable() {
        findViewById<TextView>(R.id.tv_itemName).text = TextInputHelper.toStringOrEmpty(titleList[0]!!.get("columnNameCn"))
        // The row count is stored on the first row under "num". For 128 rows it is "128".
        dataList[0]?.put("num", dataList.size.toString())
        val lp = findViewById<TextView>(R.id.tv_num).layoutParams
        // tv_num is sized to fit the count text: the width DensityUtil.getTextWidth gives for that
        // string at 15, plus 20.
        lp.width = DensityUtil.getTextWidth(this,dataList[0]!!.get("num").toString(),15).toInt() + 20
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<TextView>(R.id.tv_num).layoutParams = lp
        titleAdapter.refresh()
        listDataAdapter.notifyDataSetChanged()
        LoadingDialog.dismiss()

    }

    /**
     * ct_list taps index titleList by position to sort a column. tv_loanerName taps index dataList
     * by position to open an order.
     */
    override fun onCustomerListener(v: View?, position: Int) {
        when (v?.id) {
            R.id.ct_list -> {
                // The tapped column is already selected, so its direction flips: "up" becomes
                // "down" and anything else becomes "up".
                val check = titleList[position]!!.get("isSelcted") as Boolean
                val fieldAlias = TextInputHelper.toStringOrEmpty(titleList[position]!!.get("fieldAlias"))
                val fieldType = titleList[position]!!.get("fieldType").toString()
                if(check) {
                    if (titleList[position]!!.get("list") == "up") {
                        titleList[position]?.put("list", "down")
                        sortDown(fieldAlias,fieldType)
                    } else {
                        titleList[position]?.put("list", "up")
                        sortUp(fieldAlias,fieldType)
                    }
                } else {
                    // Selecting a new column clears every other column's flag and direction, and
                    // starts the new column at "down". The block below then sorts it descending.
                    for (i in titleList.indices) {
                        if (i == position) {
                            titleList[i]?.put("isSelcted", true);
                            titleList[i]?.put("list", "down")
                        } else {
                            titleList[i]?.put("isSelcted", false);
                            titleList[i]?.put("list","")
                        }
                    }
                }
                titleAdapter.refresh()
                // Rows whose value in the sorted column is empty are moved into nullList. They are
                // left out of the comparison and put back by sortUp at the end or by sortDown at
                // the start.
                if (titleList[position]!!.get("isSelcted") as Boolean) {
                    for (i in dataList.indices) {
                        if (fieldAlias != "" && TextInputHelper.toStringOrEmpty(dataList[i]!!.get(fieldAlias).toString()) == "") {
                            nullList.add(dataList[i])
                        }
                    }
                    dataList.removeAll(nullList)
                    if (titleList[position]!!.get("list") == "up") {
                        sortUp(fieldAlias,fieldType)
                    } else {
                        sortDown(fieldAlias,fieldType)
                    }
                    listDataAdapter.notifyDataSetChanged()
                }
            }
            R.id.tv_loanerName -> {
                // tid and o_state must be strings on the row. A state containing "暂存" opens
                // CreditStaffActivity with userId, orderId and "protect". Any other state opens
                // OrderDetailsActivity with orderId and "product". Both screens get prdType.
                val orderId = dataList[position]!!.get("tid") as String
                val state = dataList[position]!!.get("o_state") as String
                val param: HashMap<String, Any> = HashMap()
                if (state.contains("暂存")) {
                    param["userId"] = userData.tid
                    param["orderId"] = orderId
                    param["protect"] = prdType
                    openActivityWithData(
                        CreditStaffActivity::class.java,
                        param
                    )
                } else {
                    param["orderId"] = orderId
                    param["product"] = prdType
                    openActivityWithData(
                        OrderDetailsActivity::class.java,
                        param
                    )
                }
            }
        }
    }

    /**
     * handler防止内存泄漏
     */
    companion object {
        /**
         * Handles the what = 1 message posted by the pool task. It reaches the activity through
         * ref and does nothing once the activity is gone or finishing.
         */
        private class ThisHandler(cls: DataStatisticsActivity) : MyHandler<DataStatisticsActivity>(cls) {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                // The activity is named adapter here. Every later step writes that activity's
                // lists and views.
                val adapter: DataStatisticsActivity = this.ref.get() ?: return
                if (adapter.isFinishing) {
                    return
                }
                when (msg?.what) {
                    1 -> {
                        val map = msg?.obj as ArrayMap<String, Any>
                        adapter.dataList.clear()
                        adapter.titleList.clear()
                        // Both adapters were built around these exact list instances in initData.
                        // The lists are cleared and refilled in place, never reassigned, or the
                        // adapters would keep drawing the old rows.
                        adapter.dataList.addAll(map["dataList"] as ArrayList<JSONObject>)
                        adapter.titleList.addAll(map["titleList"] as ArrayList<JSONObject>)
                        adapter.showTable()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Built once per activity instance. The pool task posts to it, so results are applied through
     * ThisHandler and never directly from the worker thread.
     */
    private val mHandler: ThisHandler = ThisHandler(this)
}
