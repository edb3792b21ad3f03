/*
 * Shows two paged lists of follow-up orders, one per tab of a swipe pager, both fetched from the
 * same endpoint with a different searchState. Responses are told apart by the tag 1 or 2 passed
 * with each request. initData builds both pages and their adapters, then initListeners requests
 * the first page of each list. onDataResult hands the JSON to onListSuccess together with that
 * list's page counter. Header pulls reset the current tab's counter and footer pulls advance it,
 * while a cancel or error goes to onListFailed; a details result or a "refresh" event reloads both
 * lists from page 0.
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
import com.dordenex.xdzjinfu.adapter.FollowAdapter
import com.dordenex.xdzjinfu.adapter.OnItemClickListener
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.BaseModel
import com.dordenex.xdzjinfu.obj.FollowObj
import com.dordenex.xdzjinfu.obj.MessageEvent
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity
import com.dordenex.xdzjinfu.util.ClickUtils
import com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip
import com.dordenex.xdzjinfu.widget.PullToRefreshView
import com.dordenex.xdzjinfu.widget.SlidingViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowActivity : BaseActivity(R.layout.act_paidan, true),View.OnClickListener,OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    override fun onResultReceived(res: String?, incode: String?) {
    }

    /**
     * A cancelled request is treated like a failed one, so the spinners stop and any page a footer
     * pull added is undone.
     */
    override fun onCancel(msg: String?) {
        super.onCancel(msg)
        onListFailed()
    }

    /**
     * Runs the base error handling first, then the same rollback as a cancel.
     */
    override fun handleError(baseModel: BaseModel<*>?, key: String?) {
        super.handleError(baseModel, key)
        onListFailed()
    }

    /** A failed list request stops both spinners and takes back the page a footer pull added. */
    private fun onListFailed() {
        refreshView1.onHeaderRefreshComplete()
        refreshView1.onFooterRefreshComplete()
        refreshView2.onHeaderRefreshComplete()
        refreshView2.onFooterRefreshComplete()
        // The counter to roll back is picked by the tab showing when the failure arrives; for
        // example, a failed pull for page 2 on tab 0 sets pendingPage back to 1, and the guard
        // keeps it from going below 0.
        when (findViewById<PagerSlidingTabStrip>(R.id.scroow_tabs).currentPosition) {
            0 -> if (pendingPage > 0) pendingPage--
            1 -> if (handledPage > 0) handledPage--
        }
    }

    /**
     * Request code for the credit staff and order details screens; onActivityResult does not
     * reload on it.
     */
    private val CREATE_ORDER = 1008
    /**
     * Request code for the pending-order details screen; an OK result with it reloads both lists.
     */
    private val REQUEST_DETAILS=98123
    override fun initViews() {

    }

    /**
     * tabTitles and pageViews share indexes: 0 is the pending list and 1 the handled list,
     * matching the tab positions checked in the click and refresh handlers.
     */
    private val tabTitles = ArrayList<String>()
    private val pageViews = ArrayList<View>()
    private lateinit var pendingAdapter: FollowAdapter
    private lateinit var handledAdapter: FollowAdapter
    /**
     * Backing lists given to the adapters; they are changed in place and then announced with
     * notifyDataSetChanged, so they must not be replaced.
     */
    private val pendingOrders = ArrayList<FollowObj.ContentBean>()
    private val handledOrders = ArrayList<FollowObj.ContentBean>()
    /**
     * Zero-based page numbers sent as nextPage; footer pulls increment them, header pulls and
     * reloads set them to 0.
     */
    private var pendingPage=0
    private var handledPage=0
    /**
     * Views with suffix 1 belong to the pending page, suffix 2 to the handled page.
     */
    private lateinit var refreshView1: PullToRefreshView
    private lateinit var recyclerView1: RecyclerView
    private lateinit var emptyLayout1: LinearLayout
    private lateinit var refreshView2: PullToRefreshView
    private lateinit var recyclerView2: RecyclerView
    private lateinit var emptyLayout2: LinearLayout

    override fun initData() {
        // Registration lets onEvent receive "refresh" messages.
        EventBus.getDefault().register(this)
        addButton.setImageResource(R.mipmap.head_search_n_3x)
        addButton.visibility = View.VISIBLE
        addButton.setOnClickListener(this)
        titleText.setText("中介端跟进")
        val mTabStrip: PagerSlidingTabStrip = findViewById(R.id.scroow_tabs)
        mTabStrip.setIndicatorPadding(200)
        mTabStrip.setCurrentPosition(0)
        tabTitles.add("待跟进")
        tabTitles.add("已处理")
        var context= this
        val inflater = LayoutInflater.from(context)
        // Both pages inflate the same layout, so the same ids are looked up inside each inflated
        // view rather than in the activity.
        val view1: View = inflater.inflate(R.layout.ll_paidan, null)
        emptyLayout1=view1.findViewById(R.id.ll_nodata)
        refreshView1 = view1.findViewById(R.id.ptrfv)
        refreshView1.setOnHeaderRefreshListener(this);
        refreshView1.setOnFooterRefreshListener(this);
        recyclerView1 = view1.findViewById(R.id.rv_paidan)
        // The list itself does not scroll; the enclosing refresh view does
        recyclerView1.layoutManager = object: LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        pendingAdapter = FollowAdapter(pendingOrders)
        pendingAdapter.setOnItemClickListener(this)
        recyclerView1.adapter = pendingAdapter



        val view2: View = inflater.inflate(R.layout.ll_paidan, null)
        recyclerView2 = view2.findViewById(R.id.rv_paidan)
        emptyLayout2=view2.findViewById(R.id.ll_nodata)
        refreshView2 = view2.findViewById(R.id.ptrfv)
        refreshView2.setOnHeaderRefreshListener(this);
        refreshView2.setOnFooterRefreshListener(this);
        recyclerView2.layoutManager = object: LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        handledAdapter = FollowAdapter(handledOrders)
        handledAdapter.setOnItemClickListener(this)
        recyclerView2.adapter = handledAdapter
        // The order of these adds fixes tab 0 as pending and tab 1 as handled.
        pageViews.add(view1)
        pageViews.add(view2)
        val mViewPager: SlidingViewPager = findViewById(R.id.view_pager)
        mViewPager.setAdapter(ViewPagerAdapter(pageViews,tabTitles))
        val mTabStrip1: PagerSlidingTabStrip = findViewById(R.id.scroow_tabs)
        // Binding the strip to the pager keeps currentPosition in step with the page shown, which
        // the refresh and click handlers depend on.
        mTabStrip1.setViewPager(findViewById<SlidingViewPager>(R.id.view_pager))
    }

    override fun initListeners() {
        // Both counters start at 0, so each first response replaces its list.
        loadPending()
        loadHandled()
    }

    /**
     * Asks for searchState 2, ten rows of page handledPage, tagging the response with 2.
     */
    private fun loadHandled() {
        var map=HashMap<String,String>()
        map["searchState"]="2"
        map["nextPage"]="$handledPage"
        map["pageSize"]="10"
        ApiRequest.sendRequestRetry(this,"zs/order/listFollowOrders",map,false,2)
    }

    /**
     * Same request as loadHandled but with searchState 1 and tag 1.
     */
    private fun loadPending(){
        var map=HashMap<String,String>()
        map["searchState"]="1"
        map["nextPage"]="$pendingPage"
        map["pageSize"]="10"
        ApiRequest.sendRequestRetry(this,"zs/order/listFollowOrders",map,true,1)
    }

    override fun onDataResult(res: String?, incode: String?, imgType: Int) {
        super.onDataResult(res, incode, imgType)
        // Both lists use the same path, so imgType, the tag given to sendRequestRetry, selects the
        // list; the page counter is passed as read at response time.
        when (incode) {
            "zs/order/listFollowOrders" -> {
                when(imgType){
                    1->{
                        val obj = Gson().fromJson(res, FollowObj::class.java)
                        onListSuccess(pendingOrders,refreshView1,obj.content,pendingAdapter,emptyLayout1,pendingPage)
                    }
                    2->{
                        val obj = Gson().fromJson(res, FollowObj::class.java)
                        onListSuccess(handledOrders,refreshView2,obj.content,handledAdapter,emptyLayout2,handledPage)
                    }
                }
            }
        }
    }

    /**
     * Content must be non-null, or the `!!` throws. Page 0 with items replaces the list. Page 0
     * with no items empties the list and shows the empty layout. A later page
     * appends, even when empty, after a "no more data" notice. For example, footer pulls from page
     * 0 send nextPage "1", then "2", each adding up to 10 rows.
     */
    private fun onListSuccess(orders: ArrayList<FollowObj.ContentBean>, refreshView: PullToRefreshView, content: List<FollowObj.ContentBean>?, adapter: FollowAdapter, emptyLayout: LinearLayout, page: Int) {
        refreshView.onHeaderRefreshComplete()
        refreshView.onFooterRefreshComplete()
        if (page==0){
            if (content!!.size==0){
                emptyLayout.visibility=View.VISIBLE
                orders.clear()
                adapter.notifyDataSetChanged()
            }else{
                emptyLayout.visibility=View.GONE
                orders.clear()
                orders.addAll(content!!)
                adapter.notifyDataSetChanged()
            }
        }else{
            if (content!!.size==0){
                showWindowSnackbar("没有更多数据了",750)
            }
            // An empty later page leaves the counter advanced, so after page 3 comes back empty
            // the next footer pull asks for page 4.
            orders.addAll(content!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        // Taps are handled only when ClickUtils.isClickAllowed returns true.
        if (ClickUtils.isClickAllowed()) {
            when (v?.id) {
                // The header button opens the search screen with this screen's label as the
                // product.
                R.id.iv_add -> {
                    var map=HashMap<String,String>()
                    map["product"]="中介端跟进"
                    openActivityWithData(YushouSearchActivity::class.java,map)
                }
            }
        }
    }

    /**
     * position indexes the list of the tab showing now, so the tab must match the adapter that
     * raised the click.
     */
    override fun onItemClick2(v: View?, position: Int) {
        if (ClickUtils.isClickAllowed()) {
            when (v?.id) {
                R.id.ct_follow -> {
                    var map=HashMap<String,String>()
                    val mTabStrip: PagerSlidingTabStrip=findViewById(R.id.scroow_tabs)
                    when(mTabStrip.currentPosition){
                        // Pending orders open the details screen with state 0 and tag 3; its OK
                        // result triggers the full reload.
                        0->{
                            val item = pendingOrders[position]
                            map["orderId"]=item.tid
                            map["state"]="0"
                            map["tag"]="3"
                            map["prdType"]=item.prd_type
                            openActivityForResult(YushouxinDetailsActivity::class.java,map,REQUEST_DETAILS)
                        }
                        1->{
                            // This map shadows the outer one; both branches send userId and
                            // orderId, but the product type goes under key "protect" for credit
                            // staff and "product" for order details.
                            var map=HashMap<String,String>()
                            val item = handledOrders[position]
                            // Temporarily saved orders open the credit staff screen
                            if ("暂存"==item.order_state){
                                map["userId"]=getUserData().tid
                                map["orderId"]=handledOrders[position].tid
                                map["protect"]=handledOrders[position].prd_type
                                openActivityForResult(CreditStaffActivity::class.java,map,CREATE_ORDER)

                            }else{
                                map["userId"]=getUserData().tid
                                map["orderId"]=handledOrders[position].tid
                                map["product"]=handledOrders[position].prd_type
                                openActivityForResult(OrderDetailsActivity::class.java,map,CREATE_ORDER)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The counter moves before the request, and onListFailed moves it back if the request is
     * cancelled or fails.
     */
    override fun onFooterRefresh(view: PullToRefreshView?) {
        val mTabStrip: PagerSlidingTabStrip =findViewById(R.id.scroow_tabs)
        when(mTabStrip.currentPosition){
            0->{
                pendingPage++
                loadPending()
            }
            1->{
                handledPage++
                loadHandled()
            }
        }
    }

    /**
     * Resetting to 0 makes onListSuccess replace the list instead of appending.
     */
    override fun onHeaderRefresh(view: PullToRefreshView?) {
        val mTabStrip: PagerSlidingTabStrip =findViewById(R.id.scroow_tabs)
        when(mTabStrip.currentPosition){
            0->{
                pendingPage=0
                loadPending()
            }
            1->{
                handledPage=0
                loadHandled()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_DETAILS with RESULT_OK is acted on; CREATE_ORDER results go to the base
        // class alone.
        if (resultCode== Activity.RESULT_OK){
            if (requestCode==REQUEST_DETAILS){
                handledPage=0
                pendingPage=0
                loadPending()
                loadHandled()
                // Marks this screen's own result as OK so the screen that opened it sees a change.
                setResult(Activity.RESULT_OK)
            }
        }
    }


    @Subscribe(
        threadMode = ThreadMode.MAIN)
    /**
     * Delivered on the main thread because the reload ends in view updates; messages other than
     * "refresh" are ignored.
     */
    fun onEvent(msg: MessageEvent) {
        when(msg.message){
            "refresh"->{
                handledPage=0
                pendingPage=0
                loadHandled()
                loadPending()
                setResult(Activity.RESULT_OK)

            }
        }
    }
}
