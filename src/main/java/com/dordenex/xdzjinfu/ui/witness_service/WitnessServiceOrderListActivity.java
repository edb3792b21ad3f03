/*
 * Lists orders in three swipeable tabs (unfinished, finished and closed), each with its own list,
 * adapter, page counter and pull-to-refresh view. Each tab loads pages of ten from the same list
 * endpoint, using orderState 1, 2 or 3 and a request index of 0, 1 or 2. onDataResult uses that
 * index to route the reply into fillOrderList for the matching tab. A data-permission reply sets
 * userRole, which decides whether the title opens a dropdown that switches between the user's own
 * orders and a wider scope; switching reloads all three tabs from page zero. Load-more raises a
 * tab's page and records the tab in loadingMoreIndex, so a cancel or error can step the page back.
 */
package com.dordenex.xdzjinfu.ui.witness_service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.list.ProcessOrderAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.other.SearchActivity;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.MyScrollView;
import com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the header and footer listener for all three refresh views and as one click handler for
 * the title bar buttons and the dropdown rows, dispatching on view id.
 */
public class WitnessServiceOrderListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Scroll containers of each tab, which fillOrderList nudges downward after a later page is
     * appended.
     */
    private MyScrollView unfinishedScroll, finishedScroll, closedScroll;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<String> pageTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    /**
     * Zero-based page last requested for each tab; while it is 0, the next reply replaces the list
     * instead of appending to it.
     */
    private int unfinishedPage = 0;
    private int finishedPage = 0;
    private int closedPage = 0;
    /**
     * Tab index (0, 1 or 2) whose load-more request is pending, or -1 for none; there is a single
     * slot, so a later load-more overwrites an earlier one.
     */
    private int loadingMoreIndex = -1;

    /**
     * Filled in place by fillOrderList and handed to the adapters in initData; item clicks read
     * rows from these lists by position.
     */
    private ArrayList<OrderListObj.ContentBean> unfinishedOrders = new ArrayList<>();
    private ArrayList<OrderListObj.ContentBean> finishedOrders = new ArrayList<>();
    private ArrayList<OrderListObj.ContentBean> closedOrders = new ArrayList<>();

    private ListView unfinishedList, finishedList, closedList;
    private PullToRefreshView unfinishedRefresh, finishedRefresh, closedRefresh;

    private LinearLayout unfinishedEmptyLayout, finishedEmptyLayout, closedEmptyLayout;

    private ProcessOrderAdapter unfinishedAdapter;
    private ProcessOrderAdapter finishedAdapter;
    private ProcessOrderAdapter closedAdapter;

    private TextView unfinishedEmptyMsg;
    private TextView finishedEmptyMsg;
    private TextView closedEmptyMsg;

    /**
     * Created anew each time the title is tapped; the option views below are looked up from its
     * window, so they stay null until the dialog has been shown once.
     */
    private AlertDialog dropdownDialog;
    private TextView myOrdersText;
    private RelativeLayout myOrdersOption;
    private ImageView myOrdersCheck;
    private TextView allOrdersText;
    private RelativeLayout allOrdersOption;
    private ImageView allOrdersCheck;

    /**
     * True while the own-orders scope is selected; showDropdownDialog reads it to preselect the
     * matching row.
     */
    private boolean showingMine = true;

    /**
     * Passed to each adapter when the adapter is built in initData.
     */
    private int listMode = 0;

    /**
     * Request code for every screen opened from here; an OK result with this code reloads all
     * tabs.
     */
    private static final int REQUEST_CODE_ORDER = 1009;

    // 我的订单传入1，公司、平台所有订单传入0
    private String requestQueryMySelf = "1";

    /**
     * Raw reply of the data-permission request, compared with "1" to "4" to choose the title
     * suffix and the dropdown labels.
     */
    private String userRole;

    private String pageTitle;

    /**
     * Scope value handed to the search screen; it is set to the same "1" or "0" as
     * requestQueryMySelf.
     */
    private String mySelfFlag;

    /**
     * Order state handed to the search screen, kept in step with the visible tab by the page
     * listener.
     */
    private String selectedOrderState;

    /**
     * Main-thread handler used to defer the scroll after a page is appended.
     */
    private Handler handler = new Handler();

    public WitnessServiceOrderListActivity() {
        super(R.layout.activity_witness_service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Base title text; the permission reply and the scope choices add a suffix to it.
        pageTitle = "新房见证";
        // The answer arrives in onResultReceived as userRole.
        requestDataPermission();
    }

    /**
     * Asks the server which order scope this user may see, sending the user id and the same
     * product type used by the list and search requests.
     */
    private void requestDataPermission() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getTid());
        params.put("prdType", "1001");
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_7/getDataPermission", params, true);
    }

    /**
     * Requests one page of ten orders for one tab. index names the tab (0 unfinished, 1 finished,
     * 2 closed) and must match orderState "1", "2", "3", because onDataResult routes on index
     * alone. It dereferences the refresh views, so it can only run after initData has found them.
     */
    private void loadOrderPage(String nextPage, String orderState, int index, String queryMySelf) {
        // All three footers are shown on any load; fillOrderList hides one again when a first page
        // holds fewer than ten rows, and onCancel and handleError hide all of them.
        unfinishedRefresh.getFooterView().setVisibility(View.VISIBLE);
        finishedRefresh.getFooterView().setVisibility(View.VISIBLE);
        closedRefresh.getFooterView().setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("nextPage", nextPage);
        // Must stay in step with the check against 10 in fillOrderList, which decides whether more
        // pages exist.
        params.put("pageSize", "10");
        params.put("prdType", "1001");
        params.put("orderState", orderState);
        params.put("queryMySelf", queryMySelf);
        ApiRequest.sendRequestRetry(this, "zs/order/v1_1/list", params, true, index);
    }

    @Override
    protected void initData() {

        // Start in the own-orders scope on the first tab.
        mySelfFlag = "1";
        selectedOrderState = "1";

        // Measured here so that showDropdownDialog can size and place the dropdown below the title
        // bar from getMeasuredHeight.
        titleBarLayout.measure(0, 0);
        // Placeholder title; the permission reply replaces it.
        titleText.setText("我创建的");
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating the same layout three times gives each tab its own list, empty view, refresh
        // view and scroll view, which are found below by identical ids inside each page view.
        View view1 = inflater.inflate(R.layout.mainlist1, null);
        View view2 = inflater.inflate(R.layout.mainlist1, null);
        View view3 = inflater.inflate(R.layout.mainlist1, null);
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);

        pageTitles.add("未完成订单");
        pageTitles.add("已完成订单");
        pageTitles.add("已关闭订单");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        tabStrip.setIndicatorPadding(100);
        tabStrip.setCurrentPosition(0);

        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews, pageTitles));
        // Keeps selectedOrderState in line with the visible tab so that search opens on the same
        // state, e.g. page 2 gives "3"; the scroll callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 订单状态为 1、2、3，对应第 0、1、2 页
                selectedOrderState = (position + 1) + "";
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding the strip to the pager lets the refresh callbacks read the selected tab from
        // tabStrip.getCurrentPosition().
        tabStrip.setViewPager(viewPager);

        unfinishedEmptyLayout = (LinearLayout) view1.findViewById(R.id.empty_layout);
        unfinishedList = (ListView) view1.findViewById(R.id.lv_list);
        unfinishedEmptyMsg = (TextView) view1.findViewById(R.id.tv_msg);
        unfinishedEmptyMsg.setText("暂无订单,快去新增订单吧");
        unfinishedRefresh = (PullToRefreshView) view1.findViewById(R.id.pull_refresh_view);
        // This activity listens to all three refresh views, so the callbacks pick the tab from the
        // strip, not from the view passed in.
        unfinishedRefresh.setOnHeaderRefreshListener(this);
        unfinishedRefresh.setOnFooterRefreshListener(this);
        unfinishedScroll = (MyScrollView) view1.findViewById(R.id.sc_myscroll);

        unfinishedAdapter = new ProcessOrderAdapter(this, unfinishedOrders, R.layout.item_witness_service, listMode);
        unfinishedList.setAdapter(unfinishedAdapter);

        finishedEmptyLayout = (LinearLayout) view2.findViewById(R.id.empty_layout);
        finishedList = (ListView) view2.findViewById(R.id.lv_list);
        finishedEmptyMsg = (TextView) view2.findViewById(R.id.tv_msg);
        finishedEmptyMsg.setText("没有已完成订单,加油喔!");
        finishedRefresh = (PullToRefreshView) view2.findViewById(R.id.pull_refresh_view);
        finishedRefresh.setOnHeaderRefreshListener(this);
        finishedRefresh.setOnFooterRefreshListener(this);
        finishedScroll = (MyScrollView) view2.findViewById(R.id.sc_myscroll);

        finishedAdapter = new ProcessOrderAdapter(this, finishedOrders, R.layout.item_witness_service, listMode);
        finishedList.setAdapter(finishedAdapter);

        closedEmptyLayout = (LinearLayout) view3.findViewById(R.id.empty_layout);
        closedList = (ListView) view3.findViewById(R.id.lv_list);
        closedEmptyMsg = (TextView) view3.findViewById(R.id.tv_msg);
        closedEmptyMsg.setText("非常棒,没有关闭任何订单!");
        closedRefresh = (PullToRefreshView) view3.findViewById(R.id.pull_refresh_view);
        closedRefresh.setOnHeaderRefreshListener(this);
        closedRefresh.setOnFooterRefreshListener(this);
        closedScroll = (MyScrollView) view3.findViewById(R.id.sc_myscroll);

        closedAdapter = new ProcessOrderAdapter(this, closedOrders, R.layout.item_witness_service, listMode);
        closedList.setAdapter(closedAdapter);

        setupUnfinishedListClick();
        setupFinishedListClick();
        setupClosedListClick();
    }


    @Override
    public void onCancel(String message) {
        // A cancelled request carries no tab index, so every tab's refresh indicators are closed
        // and every footer is hidden. Any pending load-more page is stepped back so the same page
        // is requested again next time.
        super.onCancel(message);
        rollBackLoadMorePage();
        this.unfinishedRefresh.onHeaderRefreshComplete();
        this.unfinishedRefresh.onFooterRefreshComplete();
        this.unfinishedRefresh.getFooterView().setVisibility(View.GONE);

        this.finishedRefresh.onHeaderRefreshComplete();
        this.finishedRefresh.onFooterRefreshComplete();
        this.finishedRefresh.getFooterView().setVisibility(View.GONE);

        this.closedRefresh.onHeaderRefreshComplete();
        this.closedRefresh.onFooterRefreshComplete();
        this.closedRefresh.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void handleError(BaseModel obj, String api) {
        // Same cleanup as onCancel, run for a failed reply.
        super.handleError(obj, api);
        rollBackLoadMorePage();
        this.unfinishedRefresh.onHeaderRefreshComplete();
        this.unfinishedRefresh.onFooterRefreshComplete();
        this.unfinishedRefresh.getFooterView().setVisibility(View.GONE);

        this.finishedRefresh.onHeaderRefreshComplete();
        this.finishedRefresh.onFooterRefreshComplete();
        this.finishedRefresh.getFooterView().setVisibility(View.GONE);

        this.closedRefresh.onHeaderRefreshComplete();
        this.closedRefresh.onFooterRefreshComplete();
        this.closedRefresh.getFooterView().setVisibility(View.GONE);
    }

    /**
     * Orders still in the 待提交征信查询 state open the customer-people screen with a null details
     * object; any other order opens its details screen. Both screens are opened for a result, so
     * an OK return reloads the tabs.
     */
    private void setupUnfinishedListClick() {
        unfinishedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                if ("待提交征信查询".equals(unfinishedOrders.get(position).getOrder_state_desc())) {
                    params.put("orderId", unfinishedOrders.get(position).getTid());
                    params.put("orderDetailsObj", null);
                    params.put("orderState", unfinishedOrders.get(position).getOrder_state_desc());
                    openActivityForResult(AddCustomerPeopleActivity.class, params, REQUEST_CODE_ORDER);
                } else {
                    params.put("userId", getUserData().getTid());
                    params.put("orderId", unfinishedOrders.get(position).getTid());
                    params.put("product", unfinishedOrders.get(position).getPrd_type());
                    openActivityForResult(OrderDetailsActivity.class, params, REQUEST_CODE_ORDER);
                }
            }
        });
    }

    /**
     * Same routing as the unfinished tab, applied to rows of finishedOrders.
     */
    private void setupFinishedListClick() {
        finishedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                if ("待提交征信查询".equals(finishedOrders.get(position).getOrder_state_desc())) {
                    params.put("orderId", finishedOrders.get(position).getTid());
                    params.put("orderDetailsObj", null);
                    params.put("orderState", finishedOrders.get(position).getOrder_state_desc());
                    openActivityForResult(AddCustomerPeopleActivity.class, params, REQUEST_CODE_ORDER);
                } else {
                    params.put("userId", getUserData().getTid());
                    params.put("orderId", finishedOrders.get(position).getTid());
                    params.put("product", finishedOrders.get(position).getPrd_type());
                    openActivityForResult(OrderDetailsActivity.class, params, REQUEST_CODE_ORDER);
                }
            }
        });
    }

    /**
     * Closed orders always open the details screen, with no state check.
     */
    private void setupClosedListClick() {
        closedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", getUserData().getTid());
                params.put("orderId", closedOrders.get(position).getTid());
                params.put("product", closedOrders.get(position).getPrd_type());
                openActivityForResult(OrderDetailsActivity.class, params, REQUEST_CODE_ORDER);
            }
        });
    }

    @Override
    protected void initListeners() {
        setLayoutVisible(unfinishedOrders.size(), unfinishedEmptyLayout);
        setLayoutVisible(finishedOrders.size(), finishedEmptyLayout);
        setLayoutVisible(closedOrders.size(), closedEmptyLayout);

        // First load of all three tabs in the own-orders scope, each starting from page zero.
        loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
        loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
        loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
    }

    @Override
    public void onResultReceived(String result, String apiServerPath) {
        // Only the permission reply is handled here; list replies arrive through onDataResult
        // together with their tab index.
        switch (apiServerPath) {
            case "zs/order/v1_7/getDataPermission":
                userRole = result;
                // Role "1" keeps the plain title with no click listener, so the dropdown cannot be
                // opened. Any other reply adds the own-orders suffix, makes the title clickable
                // and shows the arrow.
                if ("1".equals(result)) {
                    titleText.setText(pageTitle);
                } else {
                    titleText.setText(pageTitle + "-我的");
                    titleText.setOnClickListener(this);
                    homeDropButton.setVisibility(View.VISIBLE);
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                }
                break;
        }
    }

    @Override
    public void onDataResult(String result, String apiServerPath, int index) {
        if (apiServerPath.equals("zs/order/v1_1/list")) {
            // A reply for the tab whose load-more was pending clears the slot, so a later cancel
            // or error does not step that page back.
            if (index == loadingMoreIndex) {
                loadingMoreIndex = -1;
            }
            // Index 2, and any value other than 0 or 1, goes to the closed tab.
            if (index == 0) {
                fillOrderList(unfinishedScroll, result, unfinishedList, unfinishedOrders, unfinishedEmptyLayout, unfinishedAdapter, unfinishedPage, unfinishedRefresh);
            } else if (index == 1) {
                fillOrderList(finishedScroll, result, finishedList, finishedOrders, finishedEmptyLayout, finishedAdapter, finishedPage, finishedRefresh);
            } else {
                fillOrderList(closedScroll, result, closedList, closedOrders, closedEmptyLayout, closedAdapter, closedPage, closedRefresh);
            }
        }
    }

    /**
     * Applies one list reply to a tab. mPage is the tab's page at the time of the reply: 0
     * replaces the rows and scrolls to the top, while a later page appends rows and scrolls down a
     * little. The empty layout is shown exactly when the list ends up with no rows.
     */
    private void fillOrderList(final MyScrollView pullLayout, String result, final ListView lvList, ArrayList<OrderListObj.ContentBean> mOrders, LinearLayout emptyLayout, ProcessOrderAdapter mAdapter, int mPage, PullToRefreshView pullView) {
        // Closes both refresh indicators before parsing, so they stop even when the reply yields
        // nothing.
        pullView.onHeaderRefreshComplete();
        pullView.onFooterRefreshComplete();
        Gson gson = new Gson();
        OrderListObj obj = gson.fromJson(result, OrderListObj.class);
        // When parsing yields null, the list keeps its previous rows and only the visibility and
        // the adapter are refreshed.
        if (obj != null) {
            if (mPage == 0) {
                mOrders.clear();
                if (obj.getContent() != null) {
                    mOrders.addAll(obj.getContent());
                }
                // A first page shorter than the page size of 10 means no more pages exist, so the
                // footer is hidden; for example, 7 rows hide it and 10 rows keep it.
                if (mOrders.size() < 10) {
                    pullView.getFooterView().setVisibility(View.GONE);
                }
            } else {
                if (obj.getContent() != null) {
                    if (obj.getContent().size() > 0) {
                        mOrders.addAll(obj.getContent());
                    } else {
                        showSnackbarWithDuration(pullView, "没有更多数据了!", 550);
                    }
                }
            }
        }
        if (mOrders.size() <= 0) {
            lvList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            lvList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        if (mPage == 0) {
            lvList.setSelection(0);
        } else {
            // Posting runs the scroll on a later turn of the main thread, after this method and
            // the adapter notification have returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll distance is 150/2880 of the screen height, with the ratio rounded to
                    // two places first: 0.052 becomes 0.05, so a 1920-pixel screen scrolls by 96
                    // pixels.
                    BigDecimal smoothLen = new BigDecimal(150).divide(new BigDecimal(2880), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(ScreenUtils.getScreenHeight(WitnessServiceOrderListActivity.this)));
                    pullLayout.smoothScrollBy(0, smoothLen.intValue());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        switch (v.getId()) {
            case R.id.iv_search:
                // Search opens with the current scope and tab state so that it queries the same
                // slice of orders.
                params.put("flag", "2");
                params.put("prdType", "1001");
                // 我的订单传入1，公司、平台所有订单传入0
                params.put("queryMySelf", mySelfFlag);
                params.put("orderState", selectedOrderState);
                openActivityWithData(SearchActivity.class, params);
                break;
            case R.id.iv_add:
                // Add opens the customer-info screen with no order id, for a result, so a saved
                // order leads to a reload.
                params.put("role", "1");
                params.put("actionType", 0);
                params.put("orderId", null);
                openActivityForResult(AddCustomerInfoActivity.class, params, REQUEST_CODE_ORDER);
                break;
            case R.id.tv_title:
                // The dialog is shown only when ClickUtils allows the click; the labels below are
                // then set on the newest dialog, which may be one shown earlier.
                if (ClickUtils.isClickAllowed()) {
                    showDropdownDialog();
                }
                if (dropdownDialog != null) {
                    myOrdersText.setText("我创建的订单");
                    // The wide-scope label depends on userRole: "2", "3" and "4" each get their
                    // own text, and role "1" leaves the text from the layout.
                    if ("1".equals(userRole)) {

                    } else if ("2".equals(userRole)) {
                        allOrdersText.setText("所在部门订单");
                    } else if ("3".equals(userRole)) {
                        allOrdersText.setText("所在层级订单");
                    } else if ("4".equals(userRole)) {
                        allOrdersText.setText("平台所有订单");
                    }
                }
                break;
            case R.id.view:
                // The area outside the panel closes it and resets the arrow, since touches outside
                // do not cancel the dialog.
                dropdownDialog.dismiss();
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                break;
            case R.id.rl_my:
                // Choosing the own scope while it is already active only closes the dialog. In
                // both branches, though, every tab is reset to page zero and reloaded with
                // queryMySelf "1".
                if (showingMine) {
                    dropdownDialog.dismiss();
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                } else {
                    myOrdersCheck.setVisibility(View.VISIBLE);
                    myOrdersOption.setSelected(true);
                    allOrdersCheck.setVisibility(View.GONE);
                    allOrdersOption.setSelected(false);
                    showingMine = true;
                    requestPermissions();
                    dropdownDialog.dismiss();
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                }

                listMode = 1;
                // Resetting every page counter makes each reply take the replace path in
                // fillOrderList.
                requestQueryMySelf = "1";
                unfinishedPage = 0;
                finishedPage = 0;
                closedPage = 0;
                titleText.setText(pageTitle + "-我的");
                mySelfFlag = "1";
                loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
                loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
                loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
                break;
            case R.id.rl_all:
                // Switches to the wider scope: search and list requests both send "0", and every
                // tab reloads from page zero.
                mySelfFlag = "0";
                showingMine = false;
                checkNetwork();

                allOrdersCheck.setVisibility(View.VISIBLE);
                allOrdersOption.setSelected(true);
                myOrdersCheck.setVisibility(View.GONE);
                myOrdersOption.setSelected(false);
                dropdownDialog.dismiss();
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                requestQueryMySelf = "0";
                unfinishedPage = 0;
                finishedPage = 0;
                closedPage = 0;
                // The title suffix follows userRole; any other value leaves the title as it was.
                if ("2".equals(userRole)) {
                    titleText.setText(pageTitle + "-部门");
                    homeDropButton.setVisibility(View.VISIBLE);
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                } else if ("3".equals(userRole)) {
                    titleText.setText(pageTitle + "-层级");
                    homeDropButton.setVisibility(View.VISIBLE);
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                } else if ("4".equals(userRole)) {
                    titleText.setText(pageTitle + "-公司");
                    homeDropButton.setVisibility(View.VISIBLE);
                    homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                }
                loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
                loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
                loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
                break;
        }
    }

    public void requestPermissions() {
    }

    public void checkNetwork() {
    }

    /**
     * Builds a fresh dialog on each call, fills its window with the dialog_choose layout and
     * places it directly under the title bar at full width. The content is set after show(), and
     * the option views are then looked up from the window's decor view and bound to onClick.
     */
    private void showDropdownDialog() {
        dropdownDialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        dropdownDialog.show();
        // Outside touches do not cancel the dialog; the outside-area view handles those taps
        // instead, while any cancel still runs the listener below and resets the arrow.
        dropdownDialog.setCanceledOnTouchOutside(false);
        dropdownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                homeDropButton.setImageResource(R.mipmap.home_dropdown_n_3x);
                dropdownDialog.dismiss();
            }
        });
        // The arrow switches to its open image while the dialog is up; every close path sets it
        // back.
        homeDropButton.setImageResource(R.mipmap.home_dropdown_1_n_3x);
        Window window = dropdownDialog.getWindow();
        window.setContentView(R.layout.dialog_choose);

        View decorView = window.getDecorView();
        LinearLayout dialogLayout = (LinearLayout) decorView.findViewById(R.id.ll_dialog);

        // Panel height is the screen minus the status bar and the title bar, e.g. 1920 − 72 − 144
        // = 1704 pixels, so it fills the area below the title bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this)- titleBarLayout.getMeasuredHeight());
        dialogLayout.setLayoutParams(params);

        View outsideView = decorView.findViewById(R.id.view);
        myOrdersText = (TextView) decorView.findViewById(R.id.tv_my);
        allOrdersText = (TextView) decorView.findViewById(R.id.tv_all);
        myOrdersOption = (RelativeLayout) decorView.findViewById(R.id.rl_my);
        allOrdersOption = (RelativeLayout) decorView.findViewById(R.id.rl_all);

        // 默认选中上面的选项
        myOrdersOption.setSelected(true);
        myOrdersOption.setOnClickListener(this);
        allOrdersOption.setOnClickListener(this);
        myOrdersCheck = (ImageView) decorView.findViewById(R.id.iv_mylist);
        allOrdersCheck = (ImageView) decorView.findViewById(R.id.iv_alllist);
        outsideView.setOnClickListener(this);

        // Restores the wide-scope selection when it was the last choice, overriding the default
        // above.
        if (!showingMine) {
            allOrdersOption.setSelected(true);
            allOrdersCheck.setVisibility(View.VISIBLE);
            myOrdersOption.setSelected(false);
            myOrdersCheck.setVisibility(View.GONE);
        }

        dialogLayout.measure(0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Offsetting the window by the title bar's measured height keeps the title visible above
        // the panel.
        lp.x = 0;
        lp.y = titleBarLayout.getMeasuredHeight();
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down reloads only the selected tab from page zero.
        if (tabStrip.getCurrentPosition() == 0) {
            reloadUnfinishedFirstPage();
        } else if (tabStrip.getCurrentPosition() == 1) {
            reloadFinishedFirstPage();
        } else {
            reloadClosedFirstPage();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up requests the next page of the selected tab only.
        if (tabStrip.getCurrentPosition() == 0) {
            loadNextUnfinishedPage();
        } else if (tabStrip.getCurrentPosition() == 1) {
            loadNextFinishedPage();
        } else {
            loadNextClosedPage();
        }
    }

    /**
     * Resets the page before loading, so the reply replaces the list rather than appending to it.
     */
    private void reloadUnfinishedFirstPage() {
        unfinishedPage = 0;
        loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
    }

    /**
     * Advances the page first and marks tab 0 as loading more; if the request is cancelled or
     * fails, rollBackLoadMorePage undoes the increment. For example, page 2 becomes 3, and an
     * error turns it back to 2.
     */
    private void loadNextUnfinishedPage() {
        ++unfinishedPage;
        loadingMoreIndex = 0;
        loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
    }

    /**
     * Steps back the page of the tab named by loadingMoreIndex, never below zero, then clears the
     * slot; with -1, no page changes.
     */
    private void rollBackLoadMorePage() {
        if (loadingMoreIndex == 0 && unfinishedPage > 0) {
            --unfinishedPage;
        } else if (loadingMoreIndex == 1 && finishedPage > 0) {
            --finishedPage;
        } else if (loadingMoreIndex == 2 && closedPage > 0) {
            --closedPage;
        }
        loadingMoreIndex = -1;
    }

    /**
     * Same first-page reload as the unfinished tab, for state "2".
     */
    private void reloadFinishedFirstPage() {
        finishedPage = 0;
        loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
    }

    /**
     * Same load-more bookkeeping as the unfinished tab, with slot 1.
     */
    private void loadNextFinishedPage() {
        ++finishedPage;
        loadingMoreIndex = 1;
        loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
    }

    /**
     * Same first-page reload, for state "3".
     */
    private void reloadClosedFirstPage() {
        closedPage = 0;
        loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
    }

    /**
     * Same load-more bookkeeping, with slot 2.
     */
    private void loadNextClosedPage() {
        ++closedPage;
        loadingMoreIndex = 2;
        loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from any screen opened with REQUEST_CODE_ORDER reloads all three tabs from
        // page zero in the current scope.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_ORDER) {
                unfinishedPage = 0;
                finishedPage = 0;
                closedPage = 0;
                loadOrderPage(unfinishedPage + "", "1", 0, requestQueryMySelf);
                loadOrderPage(finishedPage + "", "2", 1, requestQueryMySelf);
                loadOrderPage(closedPage + "", "3", 2, requestQueryMySelf);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Leaving with the back key reports RESULT_OK to the screen that opened this one.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
