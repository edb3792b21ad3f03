/*
 * Shows dispatch orders in two ViewPager tabs. Each tab has its own row list, adapter, page
 * counter and pull-to-refresh view: tab 0 loads searchState 1 and tab 1 loads searchState 2. List
 * pages come back through onDataResult, split by imgType 0 or 1. The receiver list and the batch
 * submit come back through onResultReceived, keyed by the same path strings used to send them.
 * Batch mode, tracked by isShow, puts check boxes on paidans1 only. Picking a receiver in the
 * bottom dialog turns the checked rows into JSON and asks for confirmation before submitting. A
 * successful submit, a RESULT_OK from the detail screen or a "refresh" event resets both page
 * counters to 0 and reloads both tabs.
 */
package com.dordenex.xdzjinfu.ui.agent

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.PaidanAdapter
import com.dordenex.xdzjinfu.adapter.PaidanCustListAdapter
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter
import com.dordenex.xdzjinfu.log.LogUtils
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.MessageEvent
import com.dordenex.xdzjinfu.obj.PaidanCustListObj
import com.dordenex.xdzjinfu.obj.PaidanListObj
import com.dordenex.xdzjinfu.obj.PaidanSubmitObj
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.util.PinyinComparator
import com.dordenex.xdzjinfu.widget.LoadingDialog
import com.dordenex.xdzjinfu.widget.PullToRefreshView
import com.dordenex.xdzjinfu.widget.Sliderbar
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlinx.android.synthetic.main.act_paidan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description 派单列表页面
 */
class PaidanListActivity:BaseActivity(R.layout.act_paidan, true), View.OnClickListener ,PaidanAdapter.OnItemClickListener,PaidanAdapter.OnOtherCustomItemListener,PaidanCustListAdapter.OnRecyclerItemClickListener ,
    PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
    /**
     * RecyclerView of tab 0; it is the only list whose rows can be checked in batch mode.
     */
    private lateinit var rv_paidan1: RecyclerView
    private lateinit var rv_paidan2: RecyclerView
    /**
     * True while batch mode is on; onListSuccess reads it so rows appended later also show check
     * boxes.
     */
    private var isShow = false
    /**
     * Zero-based page index sent as nextPage for tab 0; onListSuccess replaces the rows when it is
     * 0 and appends otherwise.
     */
    private var page1 = 0
    private var page2 = 0
    /**
     * Count of checked rows, recomputed from 0 each time a receiver is picked.
     */
    private var select = 0
    /**
     * Request code used when opening the detail screen; onActivityResult only reloads when it
     * matches.
     */
    private val detailRequestCode= 766
    /**
     * Starts the first page load of both tabs; the responses arrive later and fill the adapters
     * built in initData.
     */
    override fun initViews() {
        loadUnprocessed()
        loadProcessed()
    }

    private lateinit var ptrfv1: PullToRefreshView
    private lateinit var ptrfv2: PullToRefreshView
    private lateinit var custAdapter: PaidanCustListAdapter
    private lateinit var adapter1: PaidanAdapter
    private lateinit var adapter2: PaidanAdapter
    private var pinyinComparator: PinyinComparator? = null
    /**
     * Shared with custAdapter, so it is cleared and refilled in place; the adapter keeps pointing
     * at the same list.
     */
    private val custList = ArrayList<PaidanCustListObj>()
    /**
     * Shared with adapter1; batch flags isShowCheck and isCheck are set directly on these rows.
     */
    private val paidans1 = ArrayList<PaidanListObj.ContentBean>()
    /**
     * Tab titles, paired by index with list_view for ViewPagerAdapter.
     */
    private val list_titles = ArrayList<String>()
    private val list_view = ArrayList<View>()
    private val paidans2 = ArrayList<PaidanListObj.ContentBean>()
    private lateinit var ll_nodata1: LinearLayout
    private lateinit var ll_nodata2: LinearLayout

    /**
     * Registers for EventBus so onEvent receives "refresh" messages. It then builds both tab pages
     * from the same ll_paidan layout and wires their refresh listeners back to this activity.
     */
    override fun initData() {
        EventBus.getDefault().register(this)

        titleText.text = "派单"
        pinyinComparator = PinyinComparator()
        custAdapter = PaidanCustListAdapter(custList, this)
        scroow_tabs.setIndicatorPadding(200)
        scroow_tabs.setCurrentPosition(0)
        list_titles.add("未处理")
        list_titles.add("已处理")
        val layoutInflater = LayoutInflater.from(this)
        val view1 = layoutInflater.inflate(R.layout.ll_paidan, null)
        rv_paidan1 = view1.findViewById<RecyclerView>(R.id.rv_paidan)
        ll_nodata1 = view1.findViewById<LinearLayout>(R.id.ll_nodata)
        ptrfv1 = view1.findViewById<PullToRefreshView>(R.id.ptrfv)
        ptrfv1.setOnHeaderRefreshListener(this)
        ptrfv1.setOnFooterRefreshListener(this)
        // Only adapter1 gets the OnOtherCustomItemListener, so check-box callbacks can only come
        // from tab 0.
        adapter1 = PaidanAdapter(paidans1,"1")
        adapter1.setOnItemClickListener(this)
        adapter1.setOnOtherCustomItemListener(this)
        rv_paidan1.adapter = adapter1
        // This layout manager refuses vertical scrolling, so the RecyclerView itself never scrolls
        // vertically.
        val ms1 = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_paidan1.layoutManager = ms1
        val view2 = layoutInflater.inflate(R.layout.ll_paidan, null)
        rv_paidan2 = view2.findViewById<RecyclerView>(R.id.rv_paidan)
        ll_nodata2 = view2.findViewById<LinearLayout>(R.id.ll_nodata)
        adapter2 = PaidanAdapter(paidans2,"2")
        adapter2.setOnItemClickListener(this)
        ptrfv2 = view2.findViewById<PullToRefreshView>(R.id.ptrfv)
        ptrfv2.setOnHeaderRefreshListener(this)
        ptrfv2.setOnFooterRefreshListener(this)
        rv_paidan2.adapter = adapter2
        val ms2 = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_paidan2.layoutManager = ms2
        list_view.add(view1)
        list_view.add(view2)
        // Pages and titles are both in index order 0 and 1, which matches the tab positions used
        // by getCurrentPosition.
        view_pager.adapter = ViewPagerAdapter(list_view, list_titles)
        scroow_tabs.setViewPager(view_pager)

        tv_add.setOnClickListener(this)
        rightText.text = "批量处理"
        rightText.setOnClickListener(this)

        // Shows the batch button on tab 0 and hides it on tab 1, since batch handling only works
        // on paidans1.
        scroow_tabs.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 ->rightText.visibility = View.VISIBLE
                    1 ->rightText.visibility = View.GONE
                }
            }

        })

    }

    /**
     * Sends no parameters; the result is parsed in onResultReceived under the same path string.
     */
    private fun loadReceivers() {
        val map = HashMap<String,String>()
        ApiRequest.sendRequestWithToken(this,"zs/order/listReceiveDistributeUsers",map,false)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_add->{//提交
                // The dialog opens at once. If no receivers are loaded yet, they are requested;
                // because the dialog's adapter shares custList, the rows appear once the response
                // arrives.
                showESCDialog()
                if (custList.size==0){
                    LoadingDialog.show(this)
                    loadReceivers()
                }

            }

            R.id.tv_right ->{
                //批量
                if (!isShow){
                    for (i in paidans1.indices){
                        paidans1[i].isShowCheck = true
                    }
                    rightText.text="取消"
                    isShow = true
                    ll_go.visibility = View.VISIBLE
                    view_pager.setNoScroll(true)
                    scroow_tabs.visibility = View.GONE
                }
                else{
                    view_pager.setNoScroll(false)
                    ll_go.visibility = View.GONE
                    scroow_tabs.visibility = View.VISIBLE
                    for (i in paidans1.indices){
                        paidans1[i].isShowCheck = false
                        paidans1[i].isCheck = false
                    }
                    rightText.text="批量处理"
                    isShow = false
                }
                // Only adapter1 is refreshed, because only paidans1 is changed.
                adapter1.notifyDataSetChanged()
            }
        }
    }

    /*获取未处理列表*/
    private fun loadUnprocessed() {
        // Requests 10 rows of tab 0 at page1; the response is routed back with imgType 0.
        LoadingDialog.show(this)
        val paramsMap = HashMap<String, String>()
        paramsMap["searchState"] = "1"
        paramsMap["nextPage"] = page1.toString()
        paramsMap["pageSize"] = "10"
        ApiRequest.sendRequestRetry(this, "zs/order/listDistributeOrders", paramsMap, false, 0)
    }
    /**
     * Loads one page of the processed orders (searchState 2) into tab 1;
     * the response is routed back with imgType 1. It shows no loading dialog of its own.
     */
    private fun loadProcessed() {
        val paramsMap = HashMap<String, String>()
        paramsMap["searchState"] = "2"
        paramsMap["nextPage"] = page2.toString()
        paramsMap["pageSize"] = "10"
        ApiRequest.sendRequestRetry(this, "zs/order/listDistributeOrders", paramsMap, false,1)
    }

    /**
     * Handles responses sent with sendRequestWithToken, picking the branch by request path.
     */
    override fun onResultReceived(res: String?, incode: String?) {
        when (incode) {
            "zs/order/listReceiveDistributeUsers"->{
                val type = object : TypeToken<ArrayList<PaidanCustListObj>>() {}.type
                val receivers = Gson().fromJson<ArrayList<PaidanCustListObj>>(res, type)
                custList.clear()
                custList.addAll(receivers)
                /*数据排序*/
                Collections.sort(custList, pinyinComparator)
                custAdapter.notifyDataSetChanged()
                LoadingDialog.dismiss()
            }
            "zs/order/submitDistributeBatch"->{
                // After a batch is dispatched, batch mode is left and both lists are reloaded from
                // page 0.
                showWindowSnackbar("派单成功",750)
                rightText.text="批量处理"
                ll_go.visibility = View.GONE
                scroow_tabs.visibility = View.VISIBLE
                isShow = false
                // Each counter is reset before its load, because the load functions read the
                // counter to build nextPage.
                page1 = 0
                loadUnprocessed()
                page2 = 0
                loadProcessed()
            }
        }
    }
    /*成功返回*/
    override fun onDataResult(res: String?,incode: String?,imgType: Int) {
        // The base handling runs before the lists are updated.
        super.onDataResult(res, incode,imgType)
        when (incode) {
            "zs/order/listDistributeOrders"->{/*信息列表*/
                when(imgType){
                    0->{/*未处理*/
                    val paidanList = Gson().fromJson(res, PaidanListObj::class.java)
                    // page1 is read here, so a response for page 0 replaces the rows and any later
                    // page appends.
                    onListSuccess(paidans1,ptrfv1,paidanList.content,adapter1,ll_nodata1,page1)
                    // A first-page response also leaves batch mode. It hides the batch button when
                    // the list is empty, so an empty tab 0 offers no batch action.
                    if (page1==0){
                        rightText.text="批量处理"
                        isShow = false
                        view_pager.setNoScroll(false)
                        ll_go.visibility = View.GONE
                        scroow_tabs.visibility = View.VISIBLE
                        if (paidanList.content.size<=0){
                            rightText.visibility = View.GONE
                        }else{
                            rightText.visibility = View.VISIBLE
                        }
                    }
                    // Every tab-0 page response, including footer loads, also refreshes the
                    // receiver list.
                    loadReceivers()
                }
                    1->{/*处理*/
                    val paidanList = Gson().fromJson(res, PaidanListObj::class.java)
                    onListSuccess(paidans2,ptrfv2,paidanList.content,adapter2,ll_nodata2,page2)
                }
            }
            }
        }
    }

    /*成功返回 和下拉列表处理*/
    private fun onListSuccess(
        res: ArrayList<PaidanListObj.ContentBean>,
        ptrfv: PullToRefreshView,
        list: List<PaidanListObj.ContentBean>,
        mAdapter: PaidanAdapter,
        ll_nodata: LinearLayout,
        page: Int){
        // Both indicators are closed whichever one started the load.
        ptrfv.onHeaderRefreshComplete()
        ptrfv.onFooterRefreshComplete()
        // Page 0 replaces the rows; later pages append. On an empty page 0 the rows are cleared
        // and the no-data view is shown.
        when(page){
            0-> {
                if (list.size==0){
                    ll_nodata.visibility = View.VISIBLE
                    res.clear()
                    mAdapter.notifyDataSetChanged()
                }else{
                    ll_nodata.visibility = View.GONE
                    res.clear()
                    res.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // An empty later page shows the no-more-data snackbar; appending an empty list
                // leaves the rows unchanged.
                if (list.size==0){
                    showWindowSnackbar("没有更多数据了",750)
                }
                res.addAll(list)

                // Only isShowCheck is set here; isCheck is left alone, so rows already selected
                // stay selected after a page is appended.
                if (isShow){//批处理
                    for (i in res.indices){
                        res[i].isShowCheck = true
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }
    /*一些其他的item点击处理*/
    override fun OnOtherCustomItemListener(v: View, p: Int, isCheck: Boolean) {
        // p indexes paidans1, since only adapter1 forwards these callbacks.
        when (v.id) {
            /*复选框*/
            R.id.ck_iv ->{
                if (isCheck){//选中
                    paidans1[p].isCheck = true
                }else{// 未选中
                    paidans1[p].isCheck = false
                }
                // notifyDataSetChanged is skipped while the RecyclerView is computing layout,
                // because RecyclerView rejects adapter updates during a layout pass.
                if (!rv_paidan1.isComputingLayout)
                    adapter1.notifyDataSetChanged()
            }
        }
    }

    /**
     * Advances the counter of the current tab before loading. For example, page1 going from 0 to 1
     * sends nextPage 1, and the result is appended.
     */
    override fun onFooterRefresh(view: PullToRefreshView?) {
        when (scroow_tabs.getCurrentPosition()) {
            0 -> {
                page1++
                loadUnprocessed()
            }
            1 ->{
                page2++
                loadProcessed()
            }
        }
    }

    /**
     * Resets the current tab's counter to 0, so the response replaces its rows.
     */
    override fun onHeaderRefresh(view: PullToRefreshView?) {
        when (scroow_tabs.getCurrentPosition()) {
            0 -> {
                page1 = 0
                loadUnprocessed()
            }
            1 ->{
                page2 = 0
                loadProcessed()
            }
        }
    }

    /**
     * Reassigned by each showESCDialog call; onItemClick dismisses it when a receiver is picked,
     * which needs the dialog to have been shown first.
     */
    private lateinit var dialog: AlertDialog
    private fun showESCDialog() {
        // A new dialog is built on every tap of tv_add, and custAdapter is reattached to its
        // RecyclerView.
        dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)//点击屏幕外Dialog消失
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        // The window was null-checked just above; the !! relies on that check.
        window!!.setContentView(R.layout.dialog_paidan)//设置弹出框加载的布局
        /*允许弹出输入法*/
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.createdialoganm)
        val decorView = window.decorView
        val iv_close = decorView.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            dialog.dismiss()
        }
        val rv_creat = decorView.findViewById<RecyclerView>(R.id.rv_creat)
        rv_creat.layoutManager = LinearLayoutManager(this)
        // Receiver taps reach onItemClick with a position into custList.
        custAdapter.setOnItemClickListener(this)
        rv_creat.adapter =custAdapter
        val text_dialog = decorView.findViewById<TextView>(R.id.text_dialog)
        val sideBar = decorView.findViewById<Sliderbar>(R.id.slidebar)
        sideBar.setTextDialog(text_dialog)
        sideBar.setOnTouchLitterChangedListener(object : Sliderbar.OnTouchLetterChangedListener {
            override fun onTouchLetterChanged(s: String?) {
                // The first character of the touched letter is looked up; -1 means no row matches,
                // and the list does not scroll.
                val position = custAdapter.getPositionForLetter(s!!.toCharArray()[0])
                if (position != -1)
                    rv_creat.scrollToPosition(position)
            }
        })

    }

    override fun initListeners() {
    }

    /**
     * Handles two sources: a receiver row (provinces_tv_1) from the dialog and an order card
     * (cd_order) from either tab.
     */
    override fun onItemClick(view: View, position: Int) {
        when(view.id){
            R.id.provinces_tv_1->{
                select = 0
                val sublist = ArrayList<PaidanSubmitObj>()
                val sbsubmit = StringBuilder()
                // Each checked row becomes one PaidanSubmitObj with its prd_type and tid. Its
                // cust_name is appended with a trailing comma.
                for (i in paidans1.indices){
                    if (paidans1[i].isCheck){
                        select++
                        val onem = PaidanSubmitObj()
                        onem.prdType = paidans1[i].prd_type
                        onem.orderId = paidans1[i].tid
                        sbsubmit.append(paidans1[i].cust_name+",")
                        sublist.add(onem)
                    }
                }
                if (select==0){
                    showWindowSnackbar("请选择需要派发的订单",750)
                }else{
                    val json = Gson().toJson(sublist)
                    // Drops the trailing comma, for example "A,B," becomes "A,B". select > 0
                    // guarantees at least one name was appended.
                    val name = sbsubmit.toString().substring(0,sbsubmit.toString().length-1)
                    // The receiver's label is rolename followed by username; the receiver's tid is
                    // passed as the target user id.
                    val name2 = custList[position].rolename+custList[position].username
                    LogUtils.error("拼接数据",name)
                    LogUtils.error("json数据:",json)
                    submitpaidan(json,name,name2,custList[position].tid)
                }
                // The receiver dialog closes whether or not anything was selected.
                dialog.dismiss()
            }
            R.id.cd_order->{/*直接进入详情*/
                val paramsMap = HashMap<String, String>()
                when (scroow_tabs.getCurrentPosition()) {
                    0 -> {
                        paramsMap["orderId"] = paidans1[position].tid
                        paramsMap["state"] = "0"/*列表状态*/
                        paramsMap["tag"] = "2"/*标记from*/
                        paramsMap["prdType"] = paidans1[position].prd_type/*产品类型*/

                        /*如果未选中*/
                        if (rightText.visibility == View.VISIBLE &&rightText.text!="取消"){
                            openActivityForResult(YushouxinDetailsActivity::class.java,paramsMap,detailRequestCode)
                        }else if (rightText.visibility == View.VISIBLE &&rightText.text=="取消"){/*反向选中*/
                            if (paidans1[position].isCheck){
                                paidans1[position].isCheck = false
                            }else{
                                paidans1[position].isCheck = true
                            }
                            if (!rv_paidan1.isComputingLayout)
                                adapter1.notifyDataSetChanged()
                        }

                    }
                    1 -> {
                        paramsMap["orderId"] = paidans2[position].tid
                        paramsMap["state"] = "1"/*列表状态*/
                        paramsMap["tag"] = "2"/*标记from*/
                        paramsMap["prdType"] = paidans2[position].prd_type/*产品类型*/
                        // Tab 1 always opens the detail screen, with state "1".
                        openActivityForResult(YushouxinDetailsActivity::class.java,paramsMap,detailRequestCode)
                    }
                }
            }
        }
    }

    /**
     * Shows a confirmation dialog naming the selected orders (sustring) and the receiver
     * (username). Only on confirm does it send the JSON and the receiver id (tid).
     */
    private fun submitpaidan(json: String,sustring:String,username:String,tid:String) {
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog).create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)//点击屏幕外Dialog消失
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setContentView(R.layout.dialog_failscan_toast)
        val decorView = window.decorView
        val tv_msg = decorView.findViewById<TextView>(R.id.tv_msg)
        val tv_cvtitle = decorView.findViewById<TextView>(R.id.tv_cvtitle)
        tv_cvtitle.text="派单确认"
        tv_msg.text = "是否确定把客户:"+sustring+"的订单派发给:"+username+"?"
        val scan_fail_cancel = decorView.findViewById<TextView>(R.id.scan_fail_cancel)
        scan_fail_cancel.setOnClickListener { dialog.dismiss() }
        val scan_fail_ok = decorView.findViewById<TextView>(R.id.scan_fail_ok)
        scan_fail_ok.text  ="确定"
        scan_fail_cancel.text ="取消"
        scan_fail_ok.setOnClickListener {
            // The request is sent only when ClickUtils.isFastClick returns true.
            if (ClickUtils.isFastClick()) {
                /*请求新增*/
                val requestMap = HashMap<String, String>()
                requestMap["orderInfo"] = json
                requestMap["receiveDistributeUserId"] = tid
                // The response is handled in onResultReceived under
                // "zs/order/submitDistributeBatch", which leaves batch mode and reloads both tabs.
                ApiRequest.sendRequestWithToken(this@PaidanListActivity, "zs/order/submitDistributeBatch", requestMap, true)
                dialog.dismiss()//取消提示框
            }
        }
    }

    /**
     * Only a RESULT_OK from the detail request reloads both tabs. It then passes RESULT_OK on as
     * this activity's own result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK&&requestCode==detailRequestCode) {
            page1 = 0
            loadUnprocessed()
            page2 = 0
            loadProcessed()
            setResult(RESULT_OK)
        }
    }

    /**
     * Runs on the main thread, so the load calls and UI updates it starts happen there; any
     * message other than "refresh" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent) {
        when (msg.message) {
            "refresh" -> {
                /*返回刷新订单列表*/
                page1 = 0
                loadUnprocessed()
                page2 = 0
                loadProcessed()
            }

        }
    }
}
