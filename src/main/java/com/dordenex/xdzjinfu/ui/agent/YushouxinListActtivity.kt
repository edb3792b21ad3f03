/*
 * Shows two paged lists of pre-credit orders, unhandled and handled, each on its own ViewPager
 * page with its own pull-to-refresh view, adapter, backing list, empty layout and page counter.
 * initData builds both pages and links them to the tab strip, then initViews sends the first
 * request for each list. Both lists use the same endpoint and differ only by searchState and a
 * type tag, 1 or 2, which onDataResult uses to route the parsed page into updateList. Pulls change
 * the counter of the selected tab, while a detail screen returning OK or a "refresh" event reloads
 * both lists from page 0.
 */
package com.dordenex.xdzjinfu.ui.agent

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter
import com.dordenex.xdzjinfu.adapter.YushouxinListAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.BaseModel
import com.dordenex.xdzjinfu.obj.MessageEvent
import com.dordenex.xdzjinfu.obj.YushouxinObj
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.widget.PullToRefreshView

import kotlinx.android.synthetic.main.act_paidan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance listens to both refresh views and both adapters, so every callback picks its list
 * from the selected tab index rather than from the view argument.
 */
class YushouxinListActtivity : BaseActivity(R.layout.act_paidan, true), View.OnClickListener, YushouxinListAdapter.OnOtherCustomItemListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private lateinit var unhandledAdapter: YushouxinListAdapter //未处理
    private lateinit var handledAdapter: YushouxinListAdapter  //已处理
    private val titleTexts = ArrayList<String>()  //数据显示标题
    private val pageViews = ArrayList<View>()
    private val handledItems = ArrayList<YushouxinObj.ContentBean>()
    private val unhandledItems = ArrayList<YushouxinObj.ContentBean>()
    private lateinit var unhandledRecyclerView: RecyclerView
    private lateinit var handledRecyclerView: RecyclerView
    private lateinit var unhandledRefreshView: PullToRefreshView
    private lateinit var handledRefreshView: PullToRefreshView
    /**
     * Zero-based page index sent as nextPage; 0 means the response replaces the list, anything
     * higher means it is appended.
     */
    private var unhandledPage = 0
    private var handledPage = 0
    private lateinit var unhandledEmptyLayout: LinearLayout
    private lateinit var handledEmptyLayout: LinearLayout
    /**
     * Only this request code makes onActivityResult reload the lists.
     */
    private val detailRequestCode = 98123

    override fun initListeners() {

    }

    override fun initData() {
        // Registers for onMessageEvent; it must happen before any "refresh" event is posted for
        // the lists to react.
        EventBus.getDefault().register(this)
        iv_add.setImageResource(com.dordenex.xdzjinfu.R.mipmap.head_search_n_3x)
        iv_add.visibility = View.VISIBLE
        iv_add.setOnClickListener(this)
        tv_title.text = "预授信评估"
        scroow_tabs.setIndicatorPadding(200)
        scroow_tabs.setCurrentPosition(0)
        // Title order must match the pageViews order below: index 0 is unhandled and 1 is handled,
        // which every getCurrentPosition switch assumes.
        titleTexts.add("未处理")

        titleTexts.add("已处理")
        val inflater = LayoutInflater.from(this)
        // Both pages come from the same layout, so their views are looked up on each inflated root
        // rather than through the synthetic imports.
        val unhandledLayout = inflater.inflate(R.layout.ll_paidan, null)

        val handledLayout = inflater.inflate(R.layout.ll_paidan, null)
        unhandledEmptyLayout = unhandledLayout.findViewById(R.id.ll_nodata)
        unhandledRefreshView = unhandledLayout.findViewById(R.id.ptrfv)
        unhandledRefreshView.setOnHeaderRefreshListener(this)
        unhandledRefreshView.setOnFooterRefreshListener(this)
        // The adapter holds the backing list itself, so updateList changes that list in place and
        // then notifies the adapter.
        unhandledAdapter = YushouxinListAdapter(unhandledItems, "1")
        unhandledAdapter.setOnOtherCustomItemListener(this)
        unhandledRecyclerView = unhandledLayout.findViewById(R.id.rv_paidan)
        unhandledRecyclerView.setAdapter(unhandledAdapter)
        // The layout manager reports that it cannot scroll vertically, so the RecyclerView does
        // not scroll by itself.
        unhandledRecyclerView.setLayoutManager(object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })

        handledEmptyLayout = handledLayout.findViewById(R.id.ll_nodata)
        handledRefreshView = handledLayout.findViewById(R.id.ptrfv)
        handledRefreshView.setOnHeaderRefreshListener(this)
        handledRefreshView.setOnFooterRefreshListener(this)
        handledAdapter = YushouxinListAdapter(handledItems, "2")
        handledAdapter.setOnOtherCustomItemListener(this)
        handledRecyclerView = handledLayout.findViewById(R.id.rv_paidan)
        handledRecyclerView.setAdapter(handledAdapter)
        handledRecyclerView.setLayoutManager(object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })

        pageViews.add(unhandledLayout)
        pageViews.add(handledLayout)

        // The pager must have its adapter before the tab strip is bound to it.
        view_pager.setAdapter(ViewPagerAdapter(pageViews, titleTexts))
        scroow_tabs.setViewPager(view_pager)
    }

    override fun initViews() {
        // Both tabs load at start with their counters at 0, so each first response replaces its
        // list.
        loadUnhandled()
        loadHandled()
    }

    private fun loadUnhandled() {
        val map = HashMap<String, String>()
        map["searchState"] = "1" //未处理
        map["nextPage"] = "$unhandledPage"
        // Page size is fixed at 10 and nextPage carries the current counter as text.
        map["pageSize"] = "10"
        // Type 1 comes back in onDataResult and selects the unhandled list; loadHandled uses 2.
        ApiRequest.sendRequestRetry(this, "zs/order/listPrecreditOrders", map, true, 1)
    }

    private fun loadHandled() {
        val map = HashMap<String, String>()
        map["searchState"] = "2" //已处理
        map["nextPage"] = "$handledPage"
        map["pageSize"] = "10"
        ApiRequest.sendRequestRetry(this, "zs/order/listPrecreditOrders", map, false, 2)
    }

    /**
     * List data arrives through onDataResult instead, so nothing is done here.
     */
    override fun onResultReceived(result: String?, url: String?) {
    }

    override fun onCancel(msg: String?) {
        super.onCancel(msg)
        onListFailed()
    }

    override fun handleError(baseModel: BaseModel<*>?, key: String?) {
        super.handleError(baseModel, key)
        onListFailed()
    }

    /** A failed list request stops both spinners and takes back the page a footer pull added. */
    private fun onListFailed() {
        unhandledRefreshView.onHeaderRefreshComplete()
        unhandledRefreshView.onFooterRefreshComplete()
        handledRefreshView.onHeaderRefreshComplete()
        handledRefreshView.onFooterRefreshComplete()
        // Only the selected tab's counter is rolled back. For example, a footer pull on tab 0 that
        // raised unhandledPage from 2 to 3 and then failed returns it to 2, and the guard keeps it
        // from going below 0.
        when (scroow_tabs.getCurrentPosition()) {
            0 -> if (unhandledPage > 0) unhandledPage--
            1 -> if (handledPage > 0) handledPage--
        }
    }

    override fun onDataResult(data: String?, url: String?, type: Int) {
        super.onDataResult(data, url, type)
        when (url) {
            "zs/order/listPrecreditOrders" -> {
                when (type) {
                    1 -> {//未处理的
                        // The JSON is parsed into YushouxinObj, and only its content list reaches
                        // updateList.
                        val info = Gson().fromJson(data, YushouxinObj::class.java)
                        // The counter is read when the response arrives, so it decides between
                        // replacing and appending.
                        updateList(unhandledItems, unhandledRefreshView,
                                info.getContent(), unhandledAdapter, unhandledEmptyLayout, unhandledPage)
                    }
                    2 -> {//已处理
                        val info = Gson().fromJson(data, YushouxinObj::class.java)
                        updateList(handledItems, handledRefreshView,
                                info.getContent(), handledAdapter, handledEmptyLayout, handledPage)
                    }
                    else ->{
                    }
                }
            }
        }
    }

    //更新列表
    private fun updateList(array: ArrayList<YushouxinObj.ContentBean>, refreshView: PullToRefreshView, contentBeans: List<YushouxinObj.ContentBean>,
                           adapter: YushouxinListAdapter,
                           emptyLayout: LinearLayout,
                           nextPage: Int) {
        // Both spinners are stopped whether a header or a footer pull started the request.
        refreshView.onHeaderRefreshComplete()  //刷新完毕
        refreshView.onFooterRefreshComplete()
        // Page 0 replaces the list contents; any later page is appended. An empty first page
        // clears the list and shows the no-data layout.
        if (nextPage == 0) {
            if (contentBeans.size == 0) {
                emptyLayout.visibility = View.VISIBLE
                array.clear()
                adapter.notifyDataSetChanged()
            } else {
                emptyLayout.visibility = View.GONE
                array.clear()
                array.addAll(contentBeans)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (contentBeans.size == 0) {
                // An empty later page only shows a notice; the counter stays advanced and the list
                // is left unchanged.
                showWindowSnackbar("没有更多数据了", 750)
            }
            array.addAll(contentBeans)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Resetting to 0 makes the response replace the list instead of appending to it.
     */
    override fun onHeaderRefresh(view: PullToRefreshView?) {
        when (scroow_tabs.getCurrentPosition()) {
            0 -> {  //未处理的
                unhandledPage = 0
                loadUnhandled()
            }
            1 -> {  //已处理的
                handledPage = 0
                loadHandled()
            }
        }
    }

    override fun onFooterRefresh(view: PullToRefreshView?) {
        when (scroow_tabs.getCurrentPosition()) {
            0 -> {  //未处理的
                // For example, unhandledPage goes from 0 to 1, the request sends nextPage "1", and
                // the result is appended.
                unhandledPage++
                loadUnhandled()
            }
            1 -> {  //已处理的
                handledPage++
                loadHandled()
            }
        }
    }

    /**
     * The position indexes the backing list of the selected tab, and the detail screen gets state
     * "0" for unhandled or "1" for handled, together with that item's tid and prd_type.
     */
    override fun OnOtherCustomItemListener(view: View, position: Int) {
        when (view.id) {
            R.id.cd_order -> {
                var map = HashMap<String, String>()
                map["tag"] = "1"
                when (scroow_tabs.getCurrentPosition()) {
                    0 -> {  //未处理的
                        map["orderId"] = unhandledItems[position].tid
                        map["state"] = "0"
                        map["prdType"] = unhandledItems[position].prd_type

                        openActivityForResult(YushouxinDetailsActivity::class.java, map,
                                detailRequestCode)
                    }
                    1 -> {  //已处理
                        map["orderId"] = handledItems[position].tid
                        map["state"] = "1"
                        map["prdType"] = handledItems[position].prd_type

                        openActivityForResult(YushouxinDetailsActivity::class.java, map,
                                detailRequestCode)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the detail screen reloads both lists from page 0.
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                detailRequestCode -> {
                    handledPage = 0
                    unhandledPage = 0
                    loadUnhandled()
                    loadHandled()
                    // Passes the OK on to whatever opened this screen.
                    setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The search button opens the search screen only when ClickUtils.canClick allows it.
        if (ClickUtils.canClick()) {
            when (v?.id) {
                com.dordenex.xdzjinfu.R.id.iv_add -> {
                    val map = HashMap<String, String>()
                    // The product value is passed to the search screen as text and is the same as
                    // this screen's title.
                    map["product"] = "预授信评估"
                    openActivityWithData(YushouSearchActivity::class.java, map)

                }
            }
        }
    }

    /**
     * Runs on the main thread, so the list views can be updated here. The subscription is
     * registered in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: MessageEvent) {
        // A "refresh" message reloads both lists from page 0, just as an OK result from the detail
        // screen does.
        when (msg.getMessage()) {
            "refresh" -> {//刷新列表
                handledPage = 0
                unhandledPage = 0
                loadUnhandled()
                loadHandled()
                setResult(Activity.RESULT_OK)
            }
        }
    }
}
