/*
 * Runs a keyword search over orders in one of two product modes, chosen by the launching intent,
 * and shows the paged results in a single list. initViews reads the product, initData binds the
 * matching adapter to rv_search, and search() sends a token request. The endpoint path of that
 * request comes back as the tag in onResultReceived. The shared page counter decides whether a
 * response replaces or extends the backing list: a keyboard search or a header refresh resets it
 * to 0, and a footer refresh increments it. Tapping an order card in the pre-credit mode opens its
 * details screen and closes this one.
 */
package com.dordenex.xdzjinfu.ui.agent

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.FollowAdapter
import com.dordenex.xdzjinfu.adapter.YushouxinListAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.FollowObj
import com.dordenex.xdzjinfu.obj.YushouxinObj
import com.dordenex.xdzjinfu.widget.PullToRefreshView
import kotlinx.android.synthetic.main.act_yushouxinsearch.*
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class YushouSearchActivity : BaseActivity(R.layout.act_yushouxinsearch, false), View.OnClickListener, YushouxinListAdapter.OnOtherCustomItemListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Zero-based page index sent as nextPage; 0 means the next response replaces the list instead
     * of appending to it.
     */
    private var page = 0
    private lateinit var yushouAdapter: YushouxinListAdapter
    private val followList = ArrayList<FollowObj.ContentBean>()
    private lateinit var followAdapter: FollowAdapter
    /**
     * Backing list shared with yushouAdapter; onResultReceived changes it in place and then
     * notifies the adapter, so it must stay the same instance.
     */
    private val yushouList = ArrayList<YushouxinObj.ContentBean>()
    /**
     * Handed to the adapter and later mapped to a state value when opening details: "1" gives
     * state "0", "2" gives "1", and any other value sends no state.
     */
    private var tap = ""
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tv_back -> {
                    // The keyboard is hidden before finishing so it does not stay over the
                    // previous screen.
                    hideKeyboard(it)
                    finish()
                }
            }
        }
    }

    private var product = ""// 订单类型

    override fun initViews() {
        // Expects the launcher to put a HashMap under "data"; a missing "product" key leaves
        // product empty.
        val map: HashMap<String, String> = intent.getSerializableExtra("data") as HashMap<String, String>
        product = map["product"] ?: ""
    }

    override fun initData() {
        tv_back.setOnClickListener(this)
        rv_search.isNestedScrollingEnabled = false
        rv_search.layoutManager = LinearLayoutManager(this)
        // Only the adapter matching product is created; the response branch that uses each adapter
        // is reached only through the request of the same product.
        when (product) {
            "预授信评估" -> {
                yushouAdapter = YushouxinListAdapter(yushouList, tap)
                yushouAdapter.setOnOtherCustomItemListener(this)
                rv_search.adapter = yushouAdapter
            }
            "中介端跟进" -> {
                followAdapter = FollowAdapter(followList)
                rv_search.adapter = followAdapter
            }
        }

        ptrfv.setOnHeaderRefreshListener(this)
        ptrfv.setOnFooterRefreshListener(this)
        immersionBar
                .reset()
                .statusBarView(titleView)
                .navigationBarColor(R.color.navigation)
                .init()
    }

    override fun initListeners() {
        // Returning true consumes the search action, while returning false for empty input leaves
        // the action to the editor's default handling.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                if (TextUtils.isEmpty(et_search.text.toString())) {
                    showToast("请输入需要搜索的内容")
                    false
                } else {
                    // A new query starts from the first page so its results replace whatever the
                    // previous query loaded.
                    page = 0
                    search()
                    true
                }
            } else false
        }
        // Open the soft keyboard shortly after the screen appears
        val timer = Timer()
        // Runs once on the timer's thread after 200 ms; cancelling the timer inside run lets that
        // thread end after the single toggle.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                timer.cancel()
            }
        }, 200)
    }

    /**
     * A product value matching neither branch sends no request.
     */
    private fun search() {
        when (product) {
            "预授信评估" -> requestPrecreditOrders()
            "中介端跟进" -> requestFollowOrders()
        }
    }

    private fun requestPrecreditOrders() {
        val params = HashMap<String, String>()
        params["keywords"] = et_search.text.toString()
        // With pageSize 10, page 2 asks for the third block of ten results.
        params["nextPage"] = page.toString()
        params["pageSize"] = "10"
        // The endpoint path doubles as the response tag that onResultReceived switches on.
        ApiRequest.sendRequestWithToken(this, "zs/order/listPrecreditOrders", params, true)
    }

    private fun requestFollowOrders() {
        val params = HashMap<String, String>()
        params["keywords"] = et_search.text.toString()
        params["nextPage"] = page.toString()
        params["pageSize"] = "10"
        // Same parameters as the pre-credit request; only the endpoint, and so the response tag,
        // differs.
        ApiRequest.sendRequestWithToken(this, "zs/order/listFollowOrders", params, true)
    }

    override fun onResultReceived(s: String?, tag: String?) {
        // Both indicators are stopped first, so a refresh animation ends whichever branch handles
        // the response.
        ptrfv.onHeaderRefreshComplete()
        ptrfv.onFooterRefreshComplete()
        tag?.let {
            when (it) {
                "zs/order/listPrecreditOrders" -> {
                    val obj = Gson().fromJson(s, YushouxinObj::class.java)
                    val content = obj.content as ArrayList<YushouxinObj.ContentBean>
                    // Example: page 0 with three items shows exactly those three, and a later page
                    // with none keeps them and shows a snackbar for 750 ms.
                    if (page == 0) {
                        if (content.size == 0) {
                            ll_nodata.visibility = View.VISIBLE
                            yushouList.clear()
                        } else {
                            ll_nodata.visibility = View.GONE
                            yushouList.clear()
                            yushouList.addAll(content)
                        }
                    } else {
                        if (content.size == 0)
                            showWindowSnackbar("没有更多数据了", 750)
                        else
                            yushouList.addAll(content)
                    }
                    yushouAdapter.notifyDataSetChanged()
                }
                "zs/order/listFollowOrders" -> {
                    val obj = Gson().fromJson(s, FollowObj::class.java)
                    val content = obj.content
                    if (page == 0) {
                        if (content.size == 0) {
                            ll_nodata.visibility = View.VISIBLE
                            followList.clear()
                        } else {
                            ll_nodata.visibility = View.GONE
                            followList.clear()
                            followList.addAll(content)
                        }
                    } else {
                        if (content.size == 0)
                            showWindowSnackbar("没有更多数据了", 750)
                        else
                            followList.addAll(content)
                    }
                    followAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onHeaderRefresh(view: PullToRefreshView?) {
        // Pulling down restarts paging with the current text of et_search.
        page = 0
        search()
    }

    override fun onFooterRefresh(view: PullToRefreshView?) {
        // The counter is incremented before the request is sent, so a later page that comes back
        // empty leaves it advanced.
        page++
        search()
    }

    override fun OnOtherCustomItemListener(v: View, position: Int) {
        when (v.id) {
            R.id.cd_order -> {
                when (product) {
                    "预授信评估" -> {
                        val data = HashMap<String, String>()
                        // position indexes yushouList, the same list the adapter displays.
                        data["orderId"] = yushouList[position].tid
                        data["tag"] = "1"

                        when (tap) {
                            "1" -> data["state"] = "0"
                            "2" -> data["state"] = "1"
                        }
                        data["prdType"] = yushouList[position].prd_type
                        openActivityWithData(YushouxinDetailsActivity::class.java, data)

                        // Finishing removes the search screen from the back stack, so going back
                        // from the details screen skips it.
                        finish()
                    }
                }
            }
        }
    }
}
