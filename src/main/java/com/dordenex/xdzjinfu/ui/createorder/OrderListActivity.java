/*
 * Shows a product's orders in three swipeable tabs (unfinished, finished, closed), each a
 * RecyclerView inside a pull-to-refresh scroll view, and lets the user switch between their own
 * orders and a wider scope picked from a dropdown under the title. Startup reads the product type
 * and title from the intent, requests the user's data permission level, and fetches page 0 of all
 * three tabs. List responses come back through onDataResult with request code 0, 1 or 2, and
 * bindOrderList merges them into the matching item list, adapter and empty view. Header pulls
 * reload the current tab from page 0, and footer pulls append its next page. Switching scope, an
 * OK result from a launched screen, a tap on an empty view or a "refresh" EventBus message resets
 * all three page counters and refetches every tab.
 */
package com.dordenex.xdzjinfu.ui.createorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.list.OrderListAdapter;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.other.SearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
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

/**
 * 订单列表Activity
 */

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Request code shared by the order creation screen, OrderDetailsActivity and
     * CreditStaffActivity; onActivityResult reloads all three tabs when any of them returns
     * RESULT_OK with this code.
     */
    private static final int REQUEST_CODE_ORDER_DETAIL = 1008;

    //进行中
    private RecyclerView listOngoing;
    private PullToRefreshView refreshOngoing;
    private LinearLayout emptyViewOngoing;
    private TextView emptyTextOngoing;
    //已完成
    private RecyclerView listFinished;
    private PullToRefreshView refreshFinished;
    private LinearLayout emptyViewFinished;
    private TextView emptyTextFinished;
    //已关闭
    private RecyclerView listClosed;
    private PullToRefreshView refreshClosed;
    private LinearLayout emptyViewClosed;
    private TextView emptyTextClosed;

    /**
     * One adapter per tab, each bound in initData to its own item list, so notifying one adapter
     * never redraws another tab.
     */
    private OrderListAdapter adapterOngoing;
    private OrderListAdapter adapterFinished;
    private OrderListAdapter adapterClosed;

    private String title;
    private String prdType;//产品类型，由上个页面传入
    private String queryMode;//1:我的订单 0:所有订单

    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    /**
     * Zero-based page index per tab, sent as nextPage; 0 means "replace the list" in
     * bindOrderList, and any larger value means "append".
     */
    private int pageOngoing = 0;
    private int pageFinished = 0;
    private int pageClosed = 0;

    public OrderListActivity() {
        super(R.layout.activity_order_list);
    }

    private String pageStateKey;//区分未完成、已完成、已关闭列表是哪个tab传来的

    /**
     * Scroll containers that hold each tab's list; bindOrderList scrolls these, not the
     * RecyclerViews, after a later page is loaded.
     */
    private MyScrollView scrollOngoing;
    private MyScrollView scrollFinished;
    private MyScrollView scrollClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The intent extra "data" is a serializable HashMap; if it is absent, prdType and title stay
     * null and are still sent or shown as they are. The permission request is sent here, before
     * initData builds the tabs.
     */
    @Override
    protected void initViews() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data != null) {
            prdType = (String) data.get("prdType");//产品类型
            title = (String) data.get("title");//标题
        }
        requestDataPermission();
    }

    /**
     * The reply is handled in onResultReceived, which stores it as orgLevel and only then makes
     * the title clickable, so the scope dialog cannot open before the permission level is known.
     */
    private void requestDataPermission() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_7/getDataPermission", map, true);
    }

    /**
     * 获取订单列表
     *
     * @param page         分页页数
     * @param orderState   类型
     * @param requestCode  区分列表的请求码
     * @param QueryMyself  是否只查询我的订单
     */
    private void requestOrders(String page, String orderState, int requestCode, String QueryMyself) {
        // Only the footer of the tab being fetched is shown on a request.
        // bindOrderList then hides a footer again when a first page comes back short.
        PullToRefreshView requestedView = requestCode == 0 ? refreshOngoing : requestCode == 1 ? refreshFinished : refreshClosed;
        requestedView.getFooterView().setVisibility(View.VISIBLE);
        // pageSize is fixed at 10, and bindOrderList uses the same number to decide that a first
        // page which came back short has no more pages.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("nextPage", page);
        map.put("pageSize", "10");
        map.put("prdType", prdType);
        map.put("orderState", orderState);
        map.put("queryMySelf", QueryMyself);
        // The requestCode (0 ongoing, 1 finished, 2 closed) is passed with the request and
        // returned in onDataResult, which is how the reply finds its tab; the three tabs share one
        // URL.
        ApiRequest.sendRequestRetry(this, "zs/order/v1_1/list", map, true, requestCode);
    }

    //列表数据
    private ArrayList<OrderListObj.ContentBean> itemsOngoing = new ArrayList<>();
    /**
     * These lists are the adapters' backing lists, so they are cleared and refilled in place and
     * never replaced; a new list object would leave its adapter showing stale rows.
     */
    private ArrayList<OrderListObj.ContentBean> itemsFinished = new ArrayList<>();
    private ArrayList<OrderListObj.ContentBean> itemsClosed = new ArrayList<>();
    //筛选 Dialog
    private AlertDialog filterDialog;
    private TextView dialogMyText;//dialog我的文字
    private TextView dialogAllText;//dialog所有文字
    private RelativeLayout myOrdersItem, allOrdersItem;
    private ImageView myOrdersCheck, allOrdersCheck;
    //标识Dialog显示哪个订单
    private boolean showingMine = true;
    private String linkMode = "1";//切换我的和所有订单用于请求的link
    /**
     * Permission level from getDataPermission; "1" to "4" choose the label of the wider scope in
     * the dialog and the title suffix, and any other value leaves both unchanged.
     */
    private String orgLevel;
    /**
     * Main-thread handler used to delay the post-load scroll until after the adapter change has
     * been laid out.
     */
    private Handler handler = new Handler();

    private int tabMode = 2;
    private int titleClickCount = 0;
    /**
     * Stamped onto every loaded row in bindOrderList: 1 after choosing "mine", 0 after choosing
     * the wider scope. Adapters created in initData also receive the value current at that time.
     */
    private int orderType = 1;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LinearLayout titleLayout2;

    /**
     * Builds the three tab pages from one layout, connects them to the ViewPager and tab strip,
     * and wires each page's list, empty view and pull-to-refresh control to this activity. Data is
     * not requested here; initListeners sends the first three requests.
     */
    @Override
    protected void initData() {
        // Registration is needed for onMessageEvent to receive "refresh" messages.
        EventBus.getDefault().register(this);
        //默认为我的订单
        queryMode = "1";
        // Tab 0 is selected first, and onPageSelected keeps this key equal to position + 1,
        // matching the orderState codes "1", "2" and "3" used in requestOrders.
        pageStateKey = "1";
        titleText.setText(title + "-我的");

        titleLayout2 = (LinearLayout) findViewById(R.id.ll_title);
        homeDropButton.setVisibility(View.VISIBLE);
        homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // All three pages inflate the same layout, so each view lookup below must go through its
        // own pageN, or every tab would end up with the first page's widgets.
        View page1 = layoutInflater.inflate(R.layout.mainlist, null);
        View page2 = layoutInflater.inflate(R.layout.mainlist, null);
        View page3 = layoutInflater.inflate(R.layout.mainlist, null);
        tabViews.add(page1);
        tabViews.add(page2);
        tabViews.add(page3);

        tabTitles.add("未完成订单");
        tabTitles.add("已完成订单");
        tabTitles.add("已关闭订单");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        tabStrip.setIndicatorPadding(100);
        tabStrip.setCurrentPosition(0);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        ViewPagerAdapter viewPagerAdapterAdapter = new ViewPagerAdapter(tabViews, tabTitles);
        viewPager.setAdapter(viewPagerAdapterAdapter);
        // Only page selection matters here. It keeps pageStateKey in step with the visible tab so
        // the search button passes the right order state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to the closed tab gives position 2, so the key becomes "3".
                pageStateKey= position+1+"";
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip reads titles and page changes from the pager, so it is attached after the
        // adapter is set. Its getCurrentPosition is used below to route refreshes and item clicks.
        tabStrip.setViewPager(viewPager);

        emptyViewOngoing = (LinearLayout) page1.findViewById(R.id.empty_view);
        emptyViewOngoing.setOnClickListener(this);
        listOngoing = (RecyclerView) page1.findViewById(R.id.lv_list);
        // The list is laid out at full height inside sc_myscroll, and that scroll view does the
        // scrolling instead.
        listOngoing.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身垂直滚动
                return false;
            }
        });
        emptyTextOngoing = (TextView) page1.findViewById(R.id.tv_msg);
        emptyTextOngoing.setText("暂无订单,快去新增订单吧");
        refreshOngoing = (PullToRefreshView) page1.findViewById(R.id.pull_to_refresh);
        refreshOngoing.setOnHeaderRefreshListener(this);
        refreshOngoing.setOnFooterRefreshListener(this);
        scrollOngoing = (MyScrollView) page1.findViewById(R.id.sc_myscroll);
        // The third argument is the tab index 0, 1 or 2, the same numbering used for request
        // codes.
        adapterOngoing = new OrderListAdapter(orderType, itemsOngoing, 0);
        adapterOngoing.setOnItemClickListener(this);
        listOngoing.setAdapter(adapterOngoing);

        //已完成订单
        emptyViewFinished = (LinearLayout) page2.findViewById(R.id.empty_view);
        emptyViewFinished.setOnClickListener(this);
        listFinished = (RecyclerView) page2.findViewById(R.id.lv_list);
        listFinished.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身垂直滚动
                return false;
            }
        });
        emptyTextFinished = (TextView) page2.findViewById(R.id.tv_msg);
        emptyTextFinished.setText("没有已完成订单,加油喔!");
        refreshFinished = (PullToRefreshView) page2.findViewById(R.id.pull_to_refresh);
        refreshFinished.setOnHeaderRefreshListener(this);
        refreshFinished.setOnFooterRefreshListener(this);
        scrollFinished = (MyScrollView) page2.findViewById(R.id.sc_myscroll);
        adapterFinished = new OrderListAdapter(orderType, itemsFinished, 1);
        adapterFinished.setOnItemClickListener(this);
        listFinished.setAdapter(adapterFinished);

        //已关闭订单
        emptyViewClosed = (LinearLayout) page3.findViewById(R.id.empty_view);
        emptyViewClosed.setOnClickListener(this);
        listClosed = (RecyclerView) page3.findViewById(R.id.lv_list);
        listClosed.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身垂直滚动
                return false;
            }
        });
        emptyTextClosed = (TextView) page3.findViewById(R.id.tv_msg);
        emptyTextClosed.setText("非常棒,没有关闭任何订单!");
        refreshClosed = (PullToRefreshView) page3.findViewById(R.id.pull_to_refresh);
        refreshClosed.setOnHeaderRefreshListener(this);
        refreshClosed.setOnFooterRefreshListener(this);
        scrollClosed = (MyScrollView) page3.findViewById(R.id.sc_myscroll);
        adapterClosed = new OrderListAdapter(orderType, itemsClosed, 2);
        adapterClosed.setOnItemClickListener(this);
        listClosed.setAdapter(adapterClosed);
    }

    //请求取消时提示网络异常
    @Override
    public void onCancel(String url) {
        // The cancelled url is not checked, so any cancelled request resets all three tabs: it
        // stops both refresh animations, hides the footers and swaps the empty text to a network
        // error hint, which stays until a tab is reloaded.
        super.onCancel(url);

        emptyTextOngoing.setText("网络异常,请刷新重试");
        emptyTextFinished.setText("网络异常,请刷新重试");
        emptyTextClosed.setText("网络异常,请刷新重试");
        refreshOngoing.onHeaderRefreshComplete();
        refreshOngoing.onFooterRefreshComplete();
        refreshOngoing.getFooterView().setVisibility(View.GONE);
        refreshFinished.onHeaderRefreshComplete();
        refreshFinished.onFooterRefreshComplete();
        refreshFinished.getFooterView().setVisibility(View.GONE);
        refreshClosed.onHeaderRefreshComplete();
        refreshClosed.onFooterRefreshComplete();
        refreshClosed.getFooterView().setVisibility(View.GONE);
    }

    /**
     * Handled the same way as a cancel. Every tab's refresh state and empty text is reset,
     * whichever request failed.
     */
    @Override
    public void handleError(BaseModel baseModel, String url) {
        super.handleError(baseModel, url);

        emptyTextOngoing.setText("网络异常,请刷新重试");
        emptyTextFinished.setText("网络异常,请刷新重试");
        emptyTextClosed.setText("网络异常,请刷新重试");
        refreshOngoing.onHeaderRefreshComplete();
        refreshOngoing.onFooterRefreshComplete();
        refreshOngoing.getFooterView().setVisibility(View.GONE);
        refreshFinished.onHeaderRefreshComplete();
        refreshFinished.onFooterRefreshComplete();
        refreshFinished.getFooterView().setVisibility(View.GONE);
        refreshClosed.onHeaderRefreshComplete();
        refreshClosed.onFooterRefreshComplete();
        refreshClosed.getFooterView().setVisibility(View.GONE);
    }

    /**
     * The item lists are still empty on the first call, so each tab starts with its empty view
     * visible until bindOrderList swaps it for the list. Page 0 of all three states is then
     * requested in the current scope.
     */
    @Override
    protected void initListeners() {
        setLayoutVisible(itemsOngoing.size(), emptyViewOngoing);
        setLayoutVisible(itemsFinished.size(), emptyViewFinished);
        setLayoutVisible(itemsClosed.size(), emptyViewClosed);

        requestOrders("" + pageOngoing, "1", 0, linkMode);
        requestOrders("" + pageFinished, "2", 1, linkMode);
        requestOrders("" + pageClosed, "3", 2, linkMode);
    }

    /**
     * Results are plain strings keyed by url; product state "1" allows creation and "2" shows a
     * notice. Any other value, and any other url, does nothing.
     */
    @Override
    public void onResultReceived(String result, String url) {
        switch (url) {
            case "zs/prd/v1_1/productState":
                if ("1".equals(result)) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("prdType", prdType);
                    openActivityForResult(CustomerSourceActivity.class, data, REQUEST_CODE_ORDER_DETAIL);
                } else if ("2".equals(result)) {
                    showToast("暂不支持新增订单，请稍后");
                }
                break;
            case "zs/order/v1_7/getDataPermission":
                orgLevel = result;
                // The title becomes clickable only after this reply, so the filter dialog is never
                // built with orgLevel unset.
                titleLayout2.setOnClickListener(this);
                break;
        }
    }

    /**
     * Any request code other than 0 or 1 is treated as the closed tab. Each branch passes that
     * tab's current page counter, which decides between replacing and appending.
     */
    @Override
    public void onDataResult(String result, String url, int requestCode) {
        if (url.equals("zs/order/v1_1/list")) {
            if (requestCode == 0) {
                bindOrderList(scrollOngoing,result, listOngoing, itemsOngoing, emptyViewOngoing, adapterOngoing, pageOngoing, refreshOngoing);
            } else if (requestCode == 1) {
                bindOrderList(scrollFinished,result, listFinished, itemsFinished, emptyViewFinished, adapterFinished, pageFinished, refreshFinished);
            } else {
                bindOrderList(scrollClosed,result, listClosed, itemsClosed, emptyViewClosed, adapterClosed, pageClosed, refreshClosed);
            }
        }
    }

    //绑定数据
    private void bindOrderList(final MyScrollView scrollView,String result, RecyclerView list, ArrayList<OrderListObj.ContentBean> items, LinearLayout emptyView, OrderListAdapter adapter, int page, PullToRefreshView pullToRefreshView) {
        // Both refresh indicators are stopped first, whichever one started the load, so a reply
        // that fails to parse still ends the spinner.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        Gson gson = new Gson();
        // obj may be null, and so may its content; each path below checks before use, and
        // visibility is still updated from the current item count.
        OrderListObj obj = gson.fromJson(result, OrderListObj.class);
        List<OrderListObj.ContentBean> content = obj != null ? obj.getContent() : null;
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                // Each row is marked with the scope it was loaded under: 1 for mine, 0 for the
                // wider scope.
                content.get(i).setType(orderType);//订单类型：1我的订单;0所有人订单
            }
        }
        if (obj != null) {
            // A first page replaces the list even when the reply has no content, which empties the
            // tab.
            if (page == 0) {
                items.clear();
                if (content != null)
                    items.addAll(obj.getContent());
                // Example: a first page returning 7 orders (fewer than the page size of 10) hides
                // the footer, since there is nothing more to load; with exactly 10 it stays
                // visible.
                if (items.size() < 10) {
                    pullToRefreshView.getFooterView().setVisibility(View.GONE);
                }
            } else if (content != null) {
                if (content.size() > 0) {
                    items.addAll(content);
                } else {//没有更多数据了
                    showSnackbarWithDuration(pullToRefreshView, "没有更多数据了!", 550);
                }
            }
        }
        // Exactly one of the list and the empty view is visible, chosen from the total rows held
        // rather than from this reply.
        if (items.size() <= 0) {
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        // Only after loading more, the enclosing scroll view is moved down a bit. The post lets
        // the new rows be laid out before the scroll.
        if (page != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    int screenHeight = ScreenUtils.getScreenHeight(OrderListActivity.this);
                    // 150 / 2880 rounded half-up to two decimals is 0.05. On a 1920-pixel-high
                    // screen that gives 0.05 × 1920 = 96.00, so the view scrolls 96 pixels.
                    BigDecimal devide = new BigDecimal(150).divide(new BigDecimal(2880), 2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal heightDi = devide.multiply(new BigDecimal(screenHeight));

                    scrollView.smoothScrollBy(0,heightDi.intValue());//加载更多后向下滚动一段距离
                }
            });
        }
    }

    /**
     * Handles the title-bar buttons, the empty views, the title dropdown and the rows inside the
     * filter dialog, all matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add://新增
                requestProductState();
                break;
            case R.id.iv_search://搜索
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("flag", "3");//标志不同入口请求进来
                data.put("prdType", prdType);
                // The search screen always gets queryMySelf "0" and the visible tab's state,
                // whatever scope is chosen here.
                data.put("queryMySelf", "0");
                data.put("orderState", pageStateKey);//订单状态：订单状态1:未完成;2:已完成;3:已关闭

                openActivityWithData(SearchActivity.class, data);
                break;
            case R.id.empty_view:
                // Tapping any tab's empty view retries all three tabs from page 0, not just the
                // tapped one.
                pageOngoing = 0;
                pageFinished = 0;
                pageClosed = 0;
                requestOrders("" + pageOngoing, "1", 0, linkMode);
                requestOrders("" + pageFinished, "2", 1, linkMode);
                requestOrders("" + pageClosed, "3", 2, linkMode);
                break;
            case R.id.ll_title:
                titleClickCount++;
                showFilterDialog();
                // showFilterDialog has just assigned filterDialog, so the labels set here are the
                // ones on the new dialog. orgLevel "1" keeps the layout's own text for the wider
                // scope.
                if (filterDialog != null) {
                    dialogMyText.setText("我创建的订单");
                    if ("1".equals(orgLevel)) {
                        //保持默认文字
                    } else if ("2".equals(orgLevel)) {
                        dialogAllText.setText("所在部门订单");
                    } else if ("3".equals(orgLevel)) {
                        dialogAllText.setText("所在层级订单");
                    } else if ("4".equals(orgLevel)) {
                        dialogAllText.setText("平台所有订单");
                    }
                }
                break;
            // Tapping this view inside the dialog closes it and restores the closed-dropdown icon.
            case R.id.view:
                filterDialog.dismiss();
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                break;
            case R.id.rl_my:
                // Choosing "mine" reloads all three tabs even when it was already selected; only
                // the check marks skip updating in that case.
                titleText.setText(title + "-我的");
                queryMode = "1";
                if (showingMine) {
                    filterDialog.dismiss();
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                } else {
                    //我的订单
                    myOrdersCheck.setVisibility(View.VISIBLE);
                    myOrdersItem.setSelected(true);
                    //所有订单
                    allOrdersCheck.setVisibility(View.GONE);
                    allOrdersItem.setSelected(false);
                    showingMine = true;

                    filterDialog.dismiss();
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                }
                // Counters must be reset before the requests, because bindOrderList treats page 0
                // as a reload and clears the old rows of the previous scope.
                tabMode = 1;
                linkMode = "1";
                pageOngoing = 0;
                pageFinished = 0;
                pageClosed = 0;
                orderType = 1;
                requestOrders("" + pageOngoing, "1", 0, linkMode);
                requestOrders("" + pageFinished, "2", 1, linkMode);
                requestOrders("" + pageClosed, "3", 2, linkMode);

                break;
            // Choosing the wider scope always reloads. The title suffix depends on orgLevel, and
            // the rows loaded afterwards are stamped with orderType 0.
            case R.id.rl_all:
                queryMode = "0";
                showingMine = false;
                allOrdersCheck.setVisibility(View.VISIBLE);
                allOrdersItem.setSelected(true);

                myOrdersCheck.setVisibility(View.GONE);
                myOrdersItem.setSelected(false);

                //隐藏对话框
                filterDialog.dismiss();
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);


                linkMode = "0";
                pageOngoing = 0;
                pageFinished = 0;
                pageClosed = 0;
                // orgLevel "1" shows the bare title. "2", "3" and "4" add a department, level or
                // company suffix. A null or empty level leaves the title as it was.
                if (orgLevel != null && !orgLevel.equals("")) {
                    if ("1".equals(orgLevel)) {

                        titleText.setText(title);
                    } else if ("2".equals(orgLevel)) {
                        titleText.setText(title + "-部门");
                        homeDropButton.setVisibility(View.VISIBLE);
                        homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                    } else if ("3".equals(orgLevel)) {
                        titleText.setText(title + "-层级");
                        homeDropButton.setVisibility(View.VISIBLE);
                        homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                    } else if ("4".equals(orgLevel)) {
                        titleText.setText(title + "-公司");
                        homeDropButton.setVisibility(View.VISIBLE);
                        homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                    }
                }
                // Set before the requests go out so the rows they bring back are stamped 0 in
                // bindOrderList.
                orderType = 0;

                requestOrders("" + pageOngoing, "1", 0, linkMode);
                requestOrders("" + pageFinished, "2", 1, linkMode);
                requestOrders("" + pageClosed, "3", 2, linkMode);
                break;
        }
    }

    //新增订单前查询产品状态
    private void requestProductState() {
        // Sent when the add button is tapped. onResultReceived opens CustomerSourceActivity only
        // when the reply is "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(this, "zs/prd/v1_1/productState", map, false);
    }

    //刷新 加载更多
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh here reloads the current tab from page 0.
        if (tabStrip.getCurrentPosition() == 0) {
            // The tab is chosen from the tab strip's current position rather than from the view
            // argument, so the visible tab is the one reloaded.
            resetPageOngoing();
        } else if (tabStrip.getCurrentPosition() == 1) {
            resetPageFinished();
        } else {
            resetPageClosed();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer refresh here advances the current tab's page counter and fetches that page.
        if (tabStrip.getCurrentPosition() == 0) {
            nextPageOngoing();
        } else if (tabStrip.getCurrentPosition() == 1) {
            nextPageFinished();
        } else {
            nextPageClosed();
        }
    }

    //重置到第一页
    private void resetPageOngoing() {
        // Resetting to 0 makes bindOrderList clear the tab before adding the reply's rows.
        pageOngoing = 0;
        requestOrders("" + pageOngoing, "1", 0, linkMode);
    }

    //加载更多
    private void nextPageOngoing() {
        // The counter is raised before the request, so the reply is bound with a nonzero page and
        // appended, then followed by the auto-scroll.
        pageOngoing++;
        requestOrders("" + pageOngoing, "1", 0, linkMode);
    }

    private void resetPageFinished() {
        pageFinished = 0;
        requestOrders("" + pageFinished, "2", 1, linkMode);
    }

    private void nextPageFinished() {
        pageFinished++;
        requestOrders("" + pageFinished, "2", 1, linkMode);
    }

    private void resetPageClosed() {
        pageClosed = 0;
        requestOrders("" + pageClosed, "3", 2, linkMode);
    }

    private void nextPageClosed() {
        pageClosed++;
        requestOrders("" + pageClosed, "3", 2, linkMode);
    }

    /**
     * Only RESULT_OK for REQUEST_CODE_ORDER_DETAIL triggers a full reload of all three tabs in the
     * current scope. Other codes and results leave the lists as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER_DETAIL:
                    //刷新订单列表
                    pageOngoing = 0;
                    pageFinished = 0;
                    pageClosed = 0;
                    requestOrders("" + pageOngoing, "1", 0, linkMode);
                    requestOrders("" + pageFinished, "2", 1, linkMode);
                    requestOrders("" + pageClosed, "3", 2, linkMode);
                    break;
            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK before the default handling closes the screen, so the caller sees an
        // OK result. Other keys fall through to the default unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 筛选对话框
     */
    private void showFilterDialog() {
        // A new dialog and new views are built on every call, so the fields for its rows, labels
        // and check marks always point at the latest dialog.
        filterDialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        if (filterDialog.isShowing()) {
            filterDialog.dismiss();
        } else {
            filterDialog.show();
        }
        // Tapping outside cancels the dialog, and the cancel listener swaps the dropdown icon back
        // to its closed state.
        filterDialog.setCanceledOnTouchOutside(true);
        filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                filterDialog.dismiss();
            }
        });
        // The open-dropdown icon shows while the dialog is up; each close path above and in
        // onClick sets the closed icon again.
        homeDropButton.setImageResource(R.mipmap.home_dropdown_1_n_3x);
        Window window = filterDialog.getWindow();
        window.setContentView(R.layout.dialog_choose);
        View layout = window.getDecorView();
        LinearLayout dialogLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog);
        int width = ScreenUtils.getScreenWidth(OrderListActivity.this);
        // The panel fills the screen below the title bar. Example: a 1920-pixel screen with a
        // 72-pixel status bar and a 144-pixel title bar gives 1920 − 72 − 144 = 1704 pixels of
        // height.
        int height = ScreenUtils.getScreenHeight(OrderListActivity.this) - ScreenUtils.getStatusBarHeight(OrderListActivity.this) - titleBarLayout.getMeasuredHeight();
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        View view = layout.findViewById(R.id.view);

        dialogMyText = (TextView) layout.findViewById(R.id.tv_my);
        dialogAllText = (TextView) layout.findViewById(R.id.tv_all);

        myOrdersItem = (RelativeLayout) layout.findViewById(R.id.rl_my);
        allOrdersItem = (RelativeLayout) layout.findViewById(R.id.rl_all);
        // The layout starts with "mine" selected; the block below flips it when showingMine is
        // false, so the dialog matches the last choice.
        myOrdersItem.setSelected(true);
        myOrdersItem.setOnClickListener(this);
        allOrdersItem.setOnClickListener(this);

        myOrdersCheck = (ImageView) layout.findViewById(R.id.iv_mylist);
        allOrdersCheck = (ImageView) layout.findViewById(R.id.iv_alllist);

        view.setOnClickListener(this);
        if (!showingMine) {
            allOrdersItem.setSelected(true);
            allOrdersCheck.setVisibility(View.VISIBLE);
            myOrdersItem.setSelected(false);
            myOrdersCheck.setVisibility(View.GONE);

        }

        // The window is placed at x = 0 and pushed down by the title bar's measured height, so it
        // opens directly under the title bar.
        dialogLayout.measure(0, 0);
        final WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.x = 0;
        wmlp.y = titleBarLayout.getMeasuredHeight();
        window.setAttributes(wmlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Delivered on the main thread, so the view updates in requestOrders are made on the UI
     * thread. Only the "refresh" message is handled; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String msg = event.getMessage();
        switch (msg) {
            case "refresh":
                //刷新订单列表
                pageOngoing = 0;
                pageFinished = 0;
                pageClosed = 0;
                requestOrders("" + pageOngoing, "1", 0, linkMode);
                requestOrders("" + pageFinished, "2", 1, linkMode);
                requestOrders("" + pageClosed, "3", 2, linkMode);
                break;
        }
    }

    /**
     * 处理列表点击事件
     */
    @Override
    public void onItemClick2(View view, int position) {
        // The row is opened only when ClickUtils.isFastClick() returns true, and only for the two
        // row ids listed; other ids are ignored.
        if (ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ct_item:
                case R.id.ll_item:
                    // The tab strip's position picks the list, so position refers to a row of the
                    // visible tab's items.
                    switch (tabStrip.getCurrentPosition()) {
                        case 0:
                            openOrderDetail(itemsOngoing, position);
                            break;
                        case 1:
                            openOrderDetail(itemsFinished, position);
                            break;
                        case 2:
                            openOrderDetail(itemsClosed, position);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.error("列表", "销毁了");
        super.onDestroy();
    }

    //打开订单详情
    private void openOrderDetail(ArrayList<OrderListObj.ContentBean> items, int position) {
        // Both branches pass the user id and order id and use REQUEST_CODE_ORDER_DETAIL, so an OK
        // result from either screen reloads the lists.
        HashMap<String, Object> data = new HashMap<>();
        // Rows whose state description is "暂存" open CreditStaffActivity; every other row opens
        // OrderDetailsActivity with the row's own product type.
        if (!"暂存".equals(items.get(position).getOrder_state_desc())) {
            data.put("userId", getUserData().getTid());
            data.put("orderId", items.get(position).getTid());
            data.put("product", items.get(position).getPrd_type());
            openActivityForResult(OrderDetailsActivity.class, data, REQUEST_CODE_ORDER_DETAIL);
        } else {
            data.put("userId",getUserData().getTid());
            data.put("orderId", items.get(position).getTid());
            // The draft branch sends this page's prdType under the key "protect", not the row's
            // product type under "product".
            data.put("protect", prdType);
            openActivityForResult(CreditStaffActivity.class,data,REQUEST_CODE_ORDER_DETAIL);

        }
    }
}
