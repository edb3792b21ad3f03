/*
 * Runs the approval screen (审批): two ViewPager tabs, pending and processed, each a pull-to-refresh
 * order list backed by its own list, adapter and page counter. initListeners builds and wires both
 * pages and must run before initData, which touches those views and sends one listOrder request
 * per tab with tag 0 or 1. handleResultCode routes each response by that tag to the
 * renderOrderList overload matching the tab's adapter, which replaces the list for page 0 and
 * appends for later pages. Header and footer pulls, a RESULT_OK return from a detail screen and an
 * EventBus "refresh" message all go back through requestOrderList.
 */
package com.dordenex.xdzjinfu.ui.home.fag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.list.ProcessOrderAdapter;
import com.dordenex.xdzjinfu.adapter.list.SignOrderAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.ui.creditfeedback.FeedBackPersonnelListActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.other.SearchActivity;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.widget.MyScrollView;
import com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**审批*/
public class LogisticsFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
    /**
     * Scroll containers of the two pages; renderOrderList scrolls them a little after appending a
     * page.
     */
    private MyScrollView scrollView1, scrollView2;
    private LinearLayout noDataLayout1,noDataLayout2;
    private ListView listView1,listView2;
    private ProcessOrderAdapter adapter1;
    private SignOrderAdapter adapter2;
    private PullToRefreshView refreshView1, refreshView2;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Zero-based page counters sent as nextPage; a value of 0 makes the response replace the list
     * instead of appending to it.
     */
    private int pageIndex1 = 0;//记录第一页的分页
    private int pageIndex2 = 0;//记录第二页的分页
    /**
     * Backing lists for the tabs; renderOrderList mutates them in place and then notifies the
     * matching adapter.
     */
    private ArrayList<OrderListObj.ContentBean> dataList1 = new ArrayList<>();
    private ArrayList<OrderListObj.ContentBean> dataList2 = new ArrayList<>();
    /**
     * Passed unchanged to both adapter constructors.
     */
    private int startPage = 1;
    /**
     * Created with the fragment on the main thread; runs the post-append scroll after the list
     * update has been queued.
     */
    private Handler handler = new Handler();

    /**
     * Request code for both detail screens opened from the lists; a RESULT_OK return with it
     * reloads both tabs from page 0.
     */
    private static final int REQUEST_CODE = 10001;
    private View titleBarView;

    public LogisticsFragment() {
        super(R.layout.fag_logistics);
    }
    /**
     * Hands titleBarView to the status bar setup; that field is only set in initListeners, so it
     * is null if this runs earlier.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        immersionBar.statusBarView(titleBarView).keyboardEnable(true).navigationBarColor(R.color.navigation).init();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onMessageEvent can receive posted MessageEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Views are looked up and created here rather than in initViews, so initData depends on
        // this method having run.
        titleBarView = findView(R.id.view);
        titleView.setText("审批");
        backView.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.mipmap.head_search_n_3x_white);
        addView.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Both tabs inflate the same mainlist1 layout, so each page's views are found through its
        // own root view, not through the fragment.
        View pageView1 = inflater.inflate(R.layout.mainlist1, null);
        View pageView2 = inflater.inflate(R.layout.mainlist1, null);
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        // Titles are added in the same order as the pages: position 0 is pending and position 1 is
        // processed, matching the state and tag used for each.
        tabTitles.add("待处理");
        tabTitles.add("已处理");

        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        tabStrip.setIndicatorPadding(200);
        tabStrip.setCurrentPosition(0);
        viewPager = (ViewPager) findView(R.id.main_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews, tabTitles));
        tabStrip.setViewPager(viewPager);

        // 第一页
        scrollView1 = (MyScrollView) pageView1.findViewById(R.id.sc_myscroll);
        noDataLayout1 = (LinearLayout) pageView1.findViewById(R.id.ll_nodata);
        listView1 = (ListView) pageView1.findViewById(R.id.lv_list);
        refreshView1 = (PullToRefreshView) pageView1.findViewById(R.id.pull_refresh_view);
        refreshView1.setOnHeaderRefreshListener(this);
        refreshView1.setOnFooterRefreshListener(this);
        // Tab 0 uses ProcessOrderAdapter and tab 1 SignOrderAdapter; that type difference is what
        // selects the renderOrderList overload.
        adapter1 = new ProcessOrderAdapter(getActivity(), dataList1, R.layout.item_new,startPage);
        listView1.setAdapter(adapter1);

        // 第二页
        scrollView2 = (MyScrollView) pageView2.findViewById(R.id.sc_myscroll);
        noDataLayout2 = (LinearLayout) pageView2.findViewById(R.id.ll_nodata);
        listView2 = (ListView) pageView2.findViewById(R.id.lv_list);
        refreshView2 = (PullToRefreshView) pageView2.findViewById(R.id.pull_refresh_view);
        refreshView2.setOnHeaderRefreshListener(this);
        refreshView2.setOnFooterRefreshListener(this);
        adapter2 = new SignOrderAdapter(getActivity(), dataList2, R.layout.item_new,startPage);
        listView2.setAdapter(adapter2);

        bindFirstListClick();
        bindSecondListClick();
    }

    /**第一页点击*/
    private void bindFirstListClick() {
        // position indexes dataList1 directly. Product type "1001" opens the feedback personnel
        // list with the order id and its state result; any other type opens order details with
        // user id, order id and product type. Both go through REQUEST_CODE, so a RESULT_OK return
        // reloads both tabs.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> postParam = new HashMap<>();
                if("1001".equals(dataList1.get(position).getPrd_type())){
                    postParam.put("orderId", dataList1.get(position).getTid());
                    postParam.put("fedbackState",dataList1.get(position).getState_result());
                    openActivityForResult(FeedBackPersonnelListActivity.class, postParam,REQUEST_CODE);
                }else{
                    postParam.put("userId", getUser().getTid());
                    postParam.put("orderId",dataList1.get(position).getTid());
                    postParam.put("product",dataList1.get(position).getPrd_type());
                    openActivityForResult(OrderDetailsActivity.class,postParam,REQUEST_CODE);
                }
            }
        });
    }

    /**第二页点击*/
    private void bindSecondListClick() {
        // Same routing as the first tab, reading from dataList2.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> postParam = new HashMap<>();
                if("1001".equals(dataList2.get(position).getPrd_type())){
                    postParam.put("orderId", dataList2.get(position).getTid());
                    postParam.put("fedbackState",dataList2.get(position).getState_result());
                    openActivityForResult(FeedBackPersonnelListActivity.class, postParam,REQUEST_CODE);
                }else{
                    postParam.put("userId", getUser().getTid());
                    postParam.put("orderId",dataList2.get(position).getTid());
                    postParam.put("product",dataList2.get(position).getPrd_type());
                    openActivityForResult(OrderDetailsActivity.class,postParam,REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 设置缺省的未有数据和有数据时的Layout
        toggleLayoutVisibility(dataList1.size(), noDataLayout1);
        toggleLayoutVisibility(dataList2.size(), noDataLayout2);

        // 请求数据
        requestOrderList("" + pageIndex1,"0", 0);
        requestOrderList("" + pageIndex2,"1", 1);
    }

    /**
     *
     * @param nextPage  下一页第几页
     * @param state 0:待处理/1:已处理
     * @param tag 0:第一页/1:第二页
     */
    private void requestOrderList(String nextPage,String state, int tag) {
        // nextPage is the page counter as a string and pageSize is fixed at 10, which the
        // fewer-than-10 footer check in renderOrderList relies on.
        HashMap<String, String> param = new HashMap<>();
        param.put("userId",getUser().getTid());
        param.put("nextPage", nextPage);
        param.put("pageSize", "10");
        param.put("fedbackState", state);
        ApiRequest.sendFragmentRequestRetry(this, "zs/order/v1_2/listOrder", param, true, tag);
    }

    @Override
    public void handleResultCode(String jsonStr, String funcName, int tag) {
        // Only listOrder responses are handled; any tag other than 0 or 1 is ignored.
        if (funcName.equals("zs/order/v1_2/listOrder")) {
            if(tag==0) {
                // The page counter is read when the response arrives, so a response takes the
                // replace path only if the counter is still 0 at that moment.
                renderOrderList(jsonStr, listView1, dataList1, noDataLayout1, adapter1, pageIndex1, refreshView1);
            }else if(tag==1){
                renderOrderList(jsonStr, listView2, dataList2, noDataLayout2, adapter2, pageIndex2, refreshView2);
            }
        }

    }

    /**
     * 订单列表渲染数据
     *
     * @param jsonStr  String
     * @param listView ListView
     * @param dataList ArrayList<OrderListObj.ContentBean>
     * @param adapter  ProcessOrderAdapter
     */
    private void renderOrderList(String jsonStr, ListView listView, ArrayList<OrderListObj.ContentBean> dataList, LinearLayout noDataLayout, ProcessOrderAdapter adapter, int pageIndex, PullToRefreshView refreshView) {

        // 停止上拉或下拉操作 并重置状态
        refreshView.onHeaderRefreshComplete();
        // Both spinners are ended because the same method serves header and footer pulls.
        refreshView.onFooterRefreshComplete();

        Gson gson = new Gson();
        // 反序列化
        final OrderListObj orderListObj = gson.fromJson(jsonStr, OrderListObj.class);
        // A null parse result skips this block, but the empty-view toggle and notify below still
        // run against the existing list.
        if (orderListObj != null){
            // Page 0 replaces the list. With fewer than 10 rows the footer is hidden so no
            // load-more pull is offered, e.g. 7 rows hide it and 10 rows show it; footer
            // visibility is set only here.
            if (pageIndex == 0) {
                // 清空列表
                dataList.clear();
                // 重新添加数据
                if (orderListObj.getContent() != null) {
                    dataList.addAll(orderListObj.getContent());
                }
                // 不足10条时页脚隐藏
                if (dataList.size() < 10) {
                    refreshView.getFooterView().setVisibility(View.GONE);
                } else {
                    refreshView.getFooterView().setVisibility(View.VISIBLE);
                }
            } else{
                // A later page with null content changes nothing and shows no message; an empty
                // page shows the no-more-data snackbar, and the counter already advanced by
                // loadMore is not stepped back, so the next footer pull asks for the page after
                // it.
                if (orderListObj.getContent() != null) {
                    if (orderListObj.getContent().size()>0) {
                        // 添加数据
                        dataList.addAll(orderListObj.getContent());
                    } else{
                        // 显示没有更多数据
                        showSnackbarDuration(refreshView, "没有更多数据了!", 550);
                    }
                }
            }
        }

        // 根据数据列表的是否有数据, 设置空列表布局的显示隐藏处理
        if (dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else{
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        // 刷新数据
        adapter.notifyDataSetChanged();
        if (pageIndex == 0) {
            // 如是载入第一页则停到列表的第一页
            listView.setSelection(0);
        } else{
            // 停留在当前页面
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 按屏幕高度计算滚动距离
                    BigDecimal ratio = new BigDecimal(150).divide(new BigDecimal(2880), 2, BigDecimal.ROUND_HALF_UP);
                    // ratio is 150 / 2880 = 0.052… rounded HALF_UP to two places, 0.05; on a
                    // 1920-pixel screen this gives 96.00, and intValue scrolls 96 pixels.
                    BigDecimal scrollDistance = ratio.multiply(new BigDecimal(ScreenUtils.getScreenHeight(getActivity())));
                    // Always scrolls scrollView1; this overload is only reached with tag 0, so
                    // that matches its tab.
                    scrollView1.smoothScrollBy(0, scrollDistance.intValue());
                }
            });
        }
    }

    /**
     * 订单列表渲染数据
     *
     * @param jsonStr  String
     * @param listView ListView
     * @param dataList ArrayList<OrderListObj.ContentBean>
     * @param adapter  SignOrderAdapter
     */
    private void renderOrderList(String jsonStr, ListView listView, ArrayList<OrderListObj.ContentBean> dataList, LinearLayout noDataLayout, SignOrderAdapter adapter, int pageIndex, PullToRefreshView refreshView) {

        // 停止上拉或下拉操作 并重置状态
        refreshView.onHeaderRefreshComplete();
        // Mirrors the ProcessOrderAdapter overload for tab 1, with the same replace, append,
        // footer and empty-view rules; only the adapter type and the final scroll differ.
        refreshView.onFooterRefreshComplete();

        Gson gson = new Gson();
        // 反序列化
        final OrderListObj orderListObj = gson.fromJson(jsonStr, OrderListObj.class);
        if (orderListObj != null){
            if (pageIndex == 0) {
                // 清空列表
                dataList.clear();
                // 重新添加数据
                if (orderListObj.getContent() != null) {
                    dataList.addAll(orderListObj.getContent());
                }
                // 不足10条时页脚隐藏
                if (dataList.size() < 10) {
                    refreshView.getFooterView().setVisibility(View.GONE);
                } else {
                    refreshView.getFooterView().setVisibility(View.VISIBLE);
                }
            } else{
                if (orderListObj.getContent() != null) {
                    if (orderListObj.getContent().size()>0) {
                        // 添加数据
                        dataList.addAll(orderListObj.getContent());
                    } else{
                        // 显示没有更多数据
                        showSnackbarDuration(refreshView, "没有更多数据了!", 550);
                    }
                }
            }
        }

        // 根据数据列表的是否有数据, 设置空列表布局的显示隐藏处理
        if (dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else{
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        // 刷新数据
        adapter.notifyDataSetChanged();

        if (pageIndex == 0) {
            // 如是载入第一页则停到列表的第一页
            listView.setSelection(0);
        } else{
            // 停留在当前页面
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike tab 0, the scroll is a fixed 150 pixels whatever the screen height.
                    scrollView2.smoothScrollBy(0, 150);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           // The search icon opens SearchActivity with fixed filters; the case has no break and
           // falls into default, which only breaks.
           case R.id.iv_add:
                // 搜索事件
                HashMap<String, Object> postParam = new HashMap<>();
                postParam.put("flag","0");
                postParam.put("prdType","");
                postParam.put("queryMySelf", "1");
                postParam.put("orderState", "0");
                openActivityWithData(SearchActivity.class, postParam);

            default:
                break;
        }
    }

    /**
     * The view argument is not used; the tab is chosen from tabStrip's current position, so a pull
     * acts on whichever tab the strip reports.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // A header pull reloads the current tab from page 0.
        if (tabStrip.getCurrentPosition() == 0) {
            // 刷新第一页的数据
            refreshFirstPage();
        }   else if(tabStrip.getCurrentPosition() ==1){
            // 刷新第二页的数据
            refreshSecondPage();
        }
    }

    /**
     * Routed by the strip's position in the same way as a header pull, whichever page view fired
     * it.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // A footer pull moves the current tab to its next page, and the response appends to its
        // list.
        if (tabStrip.getCurrentPosition() == 0) {
            // 加载第一页的数据
            loadMoreFirstPage();
        }   else if(tabStrip.getCurrentPosition() ==1){
            // 加载第二页的数据
            loadMoreSecondPage();
        }
    }

    private void refreshFirstPage() {
        // Resetting to 0 first sends nextPage "0" and makes the response take the replace path.
        pageIndex1 = 0;
        requestOrderList("" + pageIndex1,"0",0);
    }

    private void refreshSecondPage() {
        pageIndex2 = 0;
        requestOrderList("" + pageIndex2,"1",1);
    }

    private void loadMoreFirstPage() {
        // Advances the counter before requesting, e.g. 0 to 1, so nextPage "1" is sent and the
        // response is appended.
        pageIndex1 += 1;
        requestOrderList("" + pageIndex1,"0",0);
    }

    private void loadMoreSecondPage() {
        pageIndex2 += 1;
        requestOrderList("" + pageIndex2,"1",1);
    }

    @Override
    public void handleResult(String resultCode, String message) {

    }

    @Override
    public void onCancel(String funcName) {
        // A cancel of any request ends both tabs' spinners and hides both footers; a footer stays
        // hidden until a page-0 response with at least 10 rows shows it again.
        super.onCancel(funcName);
        refreshView1.onHeaderRefreshComplete();
        refreshView1.onFooterRefreshComplete();
        refreshView1.getFooterView().setVisibility(View.GONE);

        refreshView2.onHeaderRefreshComplete();
        refreshView2.onFooterRefreshComplete();
        refreshView2.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void showRespMsg(BaseModel baseModel, String funcName) {
        // Same reset as onCancel, run after the base class has shown the response message.
        super.showRespMsg(baseModel, funcName);
        refreshView1.onHeaderRefreshComplete();
        refreshView1.onFooterRefreshComplete();
        refreshView1.getFooterView().setVisibility(View.GONE);

        refreshView2.onHeaderRefreshComplete();
        refreshView2.onFooterRefreshComplete();
        refreshView2.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * resultCode 结果码，若非RESULT_OK，则不处理
         * requestCode 请求码，即调用startActivityForResult()传递过去的值
         */
        if (resultCode == Activity.RESULT_OK) {
            // The default label placed first does not change matching: only REQUEST_CODE reloads
            // both tabs from page 0.
            switch (requestCode) {
                default:
                    break;
                case REQUEST_CODE:
                    pageIndex1 = 0;
                    pageIndex2 = 0;
                    requestOrderList("" + pageIndex1,"0", 0);
                    requestOrderList("" + pageIndex2,"1", 1);
                    break;
            }
        }
    }

    /***********************************EventBus********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        // Only the "refresh" message does anything: both counters go back to 0 and both tabs are
        // reloaded, as after a detail screen returns RESULT_OK.
        switch (messageEvent.getMessage()) {
            case "refresh":
                pageIndex1 = 0;
                pageIndex2 = 0;

                requestOrderList("" + pageIndex1,"0", 0);
                requestOrderList("" + pageIndex2,"1", 1);
                break;
            default:
                break;
        }
    }
}
