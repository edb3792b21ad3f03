/*
 * Drives the home screen: a top banner carousel, a two-page grid of product and service shortcuts,
 * and a paged order list inside a pull-to-refresh scroll view. initViews sends three requests
 * (version check, banners, first order page), and every response comes back through handleResult,
 * which dispatches on the request path and updates the matching view. pageIndex is the shared
 * paging cursor. Header refresh, successful activity results and the "refresh" event reset it to
 * 0, footer refresh increments it, and handleResult reads it to decide whether to replace or
 * append orders. Scrolling feeds onScrollChanged, which fades in the second title bar over a range
 * measured once after the first layout.
 */
package com.dordenex.xdzjinfu.ui.home.fag;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.recycler.GridAdapter;
import com.dordenex.xdzjinfu.adapter.recycler.OrderListAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BannerObj;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.VersionObj;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.ui.agent.FollowActivity;
import com.dordenex.xdzjinfu.ui.agent.YushouxinListActtivity;
import com.dordenex.xdzjinfu.ui.createorder.OrderListActivity;
import com.dordenex.xdzjinfu.ui.home.BannerTurnActivity;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.ui.onlineapplication.OnlineApplicationListActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.other.SearchActivity;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerPeopleActivity;
import com.dordenex.xdzjinfu.ui.witness_service.WitnessServiceOrderListActivity;
import com.dordenex.xdzjinfu.util.AppManager;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.util.glideutil.GlideImageLoader;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.MyScrollView;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment implements View.OnClickListener, com.youth.banner.listener.OnBannerListener, MyScrollView.OnScrollListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    public static final String TAG = "HomePageFragment";
    private RecyclerView pagerRecyclerView, orderListRecyclerView;
    private ViewPager mainViewPager;
    private List<View> pageViews = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    private GridAdapter productAdapter, serviceAdapter;
    /**
     * Parallel to categoryIcons: index i supplies both the label and icon of grid cell i, and the
     * same index selects the branch in the product click switch, so all three must be kept in step
     * when entries are added or reordered.
     */
    private String[] categoryNames = new String[]{"星速贷", "赎楼宝", "抵押贷", "代办业务", "预授信评估", "中介端跟进", "新房见证", "融易贷"};
    private String[] serviceNames = new String[]{"车位分期", "微信申请"};
    private Integer[] categoryIcons = new Integer[]{R.mipmap.home_starspeedloan_n_3x, R.mipmap.home_foreclousure_n_3x,
            R.mipmap.home_roommortgage_n_3x, R.mipmap.instead, R.mipmap.home_onlineapplication_n_3x, R.mipmap.agent_follow,
            R.mipmap.home_witnessdesk_n_3x, R.mipmap.home_combination_loan_n_3x};
    /**
     * Parallel to serviceNames in the same way; onServiceItemClick handles positions 0 and 1 only.
     */
    private Integer[] serviceIcons = new Integer[]{R.mipmap.home_parkingstag_n_3x, R.mipmap.weixin_product};
    private Banner banner;
    private RelativeLayout parentLayout, titleBar2;
    private ContainsEmojiEditText searchEditText;
    private View statusBarView;//状态栏
    private MyScrollView scrollView;
    private PullToRefreshView refreshView;
    /**
     * Banner height minus title bar height, measured once in the global layout listener; it stays
     * 0 until that listener fires.
     */
    private int titleScrollRange;
    private OrderListAdapter orderAdapter;
    /**
     * Zero-based page number sent to the server as "nextPage"; 0 means the list is replaced rather
     * than appended in handleResult.
     */
    private int pageIndex = 0;
    private ArrayList<OrderListObj.ContentBean> orders = new ArrayList<>();
    private TextView emptyView;
    private VersionObj versionInfo;
    /**
     * Every screen opened from this fragment for a result uses this one code, so a RESULT_OK from
     * any of them reloads the first order page.
     */
    private static final int REQUEST_CODE = 10004;
    /**
     * Kept after parsing so OnBannerClick can look up the link for a tapped position; carousel
     * positions match list indexes because showBanners adds one image per entry in order.
     */
    private ArrayList<BannerObj> bannerList;//banner的链接地址

    public HomePageFragment() {
        super(R.layout.fag_home, 0);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It shows the upgrade dialog
     * after the version response is parsed, and also defers the post-append scroll in
     * handleResult.
     */
    private Handler versionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Versions are compared by deleting the dots and parsing the rest as an integer,
                // for example local "1.2.3" becomes 123 and server "1.3.0" becomes 130, so 123 <
                // 130 shows a dialog; equal or higher local values show nothing.
                if (Integer.valueOf(getAppVersionName().replaceAll("\\.", "")) < Integer.valueOf(versionInfo.getVersions().replaceAll("\\.", ""))) {
                    // Only the exact value "否" gives the closable dialog; any other value,
                    // including null, shows the forced one.
                    if ("否".equals(versionInfo.getForcedupdate())) {
                        showOptionalUpgradeDialog();
                    } else {
                        showForcedUpgradeDialog();
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; no override of it
            // is shown here.
            return false;
        }
    });

    @Override
    protected void initViews() {
        // loadOrders touches refreshView, so initListeners must already have assigned the views
        // before this runs.
        checkVersion();
        loadBanners();
        loadOrders("" + pageIndex);
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        requestVersionUpdate();
    }

    private void requestVersionUpdate() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequest.sendFragmentRequestDefaultEdition(this, "zs/v1/base/getVersionUpdate", params, false);
    }

    private void loadOrders(String index) {
        // The footer is shown before every page request; handleResult or the cancel/error
        // callbacks hide it again once the result shows no further page is needed.
        refreshView.getFooterView().setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUser().getTid());
        params.put("nextPage", index);
        // The page size of 10 matches the "orders.size() < 10" check in handleResult that hides
        // the footer after a short first page.
        params.put("pageSize", "10");
        params.put("orderState", "1");
        ApiRequest.sendFragmentRequest(this, "zs/order/v1_1/list", params, false);
    }

    /**
     * 加载banner
     */
    private void loadBanners() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", getUser().getTid());
        ApiRequest.sendFragmentRequest(this, "zs/carousel/v1_4/list", param, false);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(statusBarView)
                .keyboardEnable(true)
                .navigationBarColor(R.color.navigation).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onMessageEvent receive MessageEvent posts for the life of this
        // instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        statusBarView = findView(R.id.view);
        parentLayout = (RelativeLayout) findView(R.id.parent);
        titleBar2 = (RelativeLayout) findView(R.id.rl_title_bar);
        searchEditText = (ContainsEmojiEditText) findView(R.id.tv_name);
        // Not focusable in touch mode, so a tap is delivered as a click to onClick and opens the
        // search screen instead of bringing up the keyboard.
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setOnClickListener(this);
        scrollView = (MyScrollView) findView(R.id.sc_myscroll);
        scrollView.setOnScrollListener(this);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { // 为全局元素设置监听器，每当视图树种的视图有改变时就会收到通知
            @Override
            @TargetApi(21)
            @RequiresApi(api = 16)
            public void onGlobalLayout() {
                // 根据视图状态更新渐变范围。 只要可以获取到视图高度， 而且不超过图片高度， 就可以根据图片高度和标题栏高度确定渐变范围。
                parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除该监听器
                // The listener fires at the first layout pass, after banner has been assigned
                // further down in this method, so banner is non-null here. Example: banner 500 px
                // and title bar 150 px give a fade range of 350 px.
                titleScrollRange = (banner.getHeight() - titleBar2.getHeight());
                // Applies the correct title bar state for the current scroll position as soon as
                // the range is known.
                onScrollChanged(scrollView.getScrollY());
            }
        });
        banner = (Banner) findView(R.id.banner);
        banner.setOnBannerListener(this);
        refreshView = (PullToRefreshView) findView(R.id.prv_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        emptyView = (TextView) findView(R.id.tv_empty);
        //设置产品类型列表
        productAdapter = new GridAdapter(activity, ScreenUtils.getScreenWidth(activity), categoryNames, categoryIcons);
        serviceAdapter = new GridAdapter(activity, ScreenUtils.getScreenWidth(activity), serviceNames, serviceIcons);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view1 = inflater.inflate(R.layout.item_publicrv, null);
        View view2 = inflater.inflate(R.layout.item_publicrv, null);
        // Both grids use four columns, so the eight categories fill two rows and the two services
        // one row. Vertical scrolling is disabled so the enclosing scroll view alone scrolls the
        // page.
        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        StaggeredGridLayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        RecyclerView productRecyclerView = (RecyclerView) view1.findViewById(R.id.rv_public);
        productRecyclerView.setLayoutManager(mLayoutManager1);
        productRecyclerView.setAdapter(productAdapter);
        RecyclerView serviceRecyclerView = (RecyclerView) view2.findViewById(R.id.rv_public);
        serviceRecyclerView.setAdapter(serviceAdapter);
        serviceRecyclerView.setLayoutManager(mLayoutManager2);
        // Page 0 of the ViewPager holds the product grid and page 1 the service grid; pageTitles
        // stays empty.
        pageViews.add(view1);
        pageViews.add(view2);
        mainViewPager = (ViewPager) findView(R.id.main_viewpager);
        mainViewPager.setAdapter(new ViewPagerAdapter(pageViews, pageTitles));
        CircleIndicator circleIndicator = (CircleIndicator) findView(R.id.indicator);
        circleIndicator.setViewPager(mainViewPager);

        orderListRecyclerView = (RecyclerView) findView(R.id.rv_list);
        orderAdapter = new OrderListAdapter(activity, ScreenUtils.getScreenWidth(activity), orders);
        // Vertical scrolling is disabled for the same reason as the grids: the list grows to full
        // height inside the outer scroll view.
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderListRecyclerView.setLayoutManager(listLayoutManager);
        orderListRecyclerView.setAdapter(orderAdapter);
        setListeners();
    }

    /**
     * 添加监听
     */
    private void setListeners() {
        productAdapter.setOnItemClickListener(new GridAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> param = new HashMap<>();
                // Positions 0–3 and 7 open the generic order list filtered by a product type code;
                // 4, 5 and 6 open their own list screens, and 6 passes a null parameter map.
                switch (position) {
                    case 0:
                        param.put("title", "星速贷");
                        param.put("prdType", "1081");
                        openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                        break;
                    case 1:
                        param.put("title", "赎楼宝");
                        param.put("prdType", "1080");
                        openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                        break;
                    case 2:
                        param.put("title", "抵押贷");
                        param.put("prdType", "1084");
                        openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                        break;
                    case 3:
                        param.put("title", "代办业务");
                        param.put("prdType", "1085");
                        openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                        break;
                    case 4:
                        openActivityForResult(YushouxinListActtivity.class, param, REQUEST_CODE);
                        break;
                    case 5:
                        openActivityForResult(FollowActivity.class, param, REQUEST_CODE);
                        break;
                    case 6:
                        openActivityForResult(WitnessServiceOrderListActivity.class, null, REQUEST_CODE);
                        break;
                    case 7:
                        param.put("title", "融易贷");
                        param.put("prdType", "1086");
                        openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                        break;
                }
            }
        });

        serviceAdapter.setOnItemClickListener((view, position) -> onServiceItemClick(view, position));

        orderAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> param = new HashMap<>();
                // Orders of product type "1001" in state "待提交征信查询" go to the screen for adding
                // customers and brokers; every other state of that type opens order details.
                if ("1001".equals(orders.get(position).getPrd_type())) {
                    if ("待提交征信查询".equals(orders.get(position).getOrder_state_desc())) {
                        //待提交征信查询阶段可以添加客户、经纪人信息，跳转去添加人员页面
                        param.put("orderId", orders.get(position).getTid());
                        // The map stores a null value under "orderDetailsObj"; no details object
                        // exists at this stage.
                        param.put("orderDetailsObj", null);
                        param.put("orderState", "" + orders.get(position).getOrder_state_desc());
                        openActivityForResult(AddCustomerPeopleActivity.class, param, REQUEST_CODE);
                    } else {
                        //跳转订单详情
                        param.put("userId", getUser().getTid());
                        param.put("orderId", orders.get(position).getTid());
                        param.put("product", orders.get(position).getPrd_type());
                        openActivityForResult(OrderDetailsActivity.class, param, REQUEST_CODE);
                    }
                } else {
                    // For all other product types a "暂存" order opens CreditStaffActivity, which
                    // receives the product type under the key "protect"; any other state opens
                    // order details under "product".
                    if ("暂存".equals(orders.get(position).getOrder_state_desc())) {
                        param.put("userId", getUser().getTid());
                        param.put("orderId", orders.get(position).getTid());
                        param.put("protect", orders.get(position).getPrd_type());
                        openActivityForResult(CreditStaffActivity.class, param, REQUEST_CODE);
                    } else {
                        //跳转订单详情
                        param.put("userId", getUser().getTid());
                        param.put("orderId", orders.get(position).getTid());
                        param.put("product", orders.get(position).getPrd_type());
                        openActivityForResult(OrderDetailsActivity.class, param, REQUEST_CODE);
                    }
                }
            }
        });
    }

    private void onServiceItemClick(View view, int position) {
        HashMap<String, String> param = new HashMap<>();
        switch (position) {
            case 0:
                param.put("title", "车位分期");
                param.put("prdType", "1083");
                openActivityForResult(OrderListActivity.class, param, REQUEST_CODE);
                break;
            case 1:
                // Opened with openActivity rather than for a result, so returning from this screen
                // does not reload the orders.
                openActivity(OnlineApplicationListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(String resultInfo, String url) {
        LogUtils.error("----------------", resultInfo);
        switch (url) {
            case "zs/order/v1_1/list":
                // Both indicators are stopped regardless of which refresh gesture started the
                // request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                OrderListObj orderListObj = new Gson().fromJson(resultInfo, OrderListObj.class);
                if (orderListObj != null) {
                    // On the first page the list is replaced. A page with fewer than 10 entries,
                    // for example 7, hides the footer because no further page can exist. Null
                    // content leaves the list empty.
                    if (pageIndex == 0) {
                        orders.clear();
                        if (orderListObj.getContent() != null) {
                            orders.addAll(orderListObj.getContent());
                        }
                        if (orders.size() < 10) {
                            refreshView.getFooterView().setVisibility(View.GONE);
                        }
                    } else {
                        // On later pages, a non-empty result is appended and an empty one shows a
                        // short notice; null content changes nothing.
                        if (orderListObj.getContent() != null) {
                            if (orderListObj.getContent().size() > 0) {
                                orders.addAll(orderListObj.getContent());
                            } else {
                                showSnackbarDuration(refreshView, "没有更多数据了!", 550);
                            }
                        }

                    }
                }

                orderAdapter.notifyDataSetChanged();
                // After a first-page load the list scrolls to its top; after an append the outer
                // scroll view scrolls down a little to reveal the new rows.
                if (pageIndex == 0) {
                    orderListRecyclerView.scrollToPosition(0);
                } else {
                    // The scale factor 150/2880 is rounded to two decimals, giving 0.05, then
                    // multiplied by the screen height. Example: a 1920 px screen gives 96.00, so
                    // the view scrolls 96 px.
                    BigDecimal height = new BigDecimal(150).divide(new BigDecimal(2880), 2, RoundingMode.HALF_UP)
                            .multiply(new BigDecimal(ScreenUtils.getScreenHeight(getActivity())));
                    // Posting runs the scroll on a later message, after notifyDataSetChanged has
                    // had a chance to lay out the appended rows.
                    versionHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, height.intValue());
                        }
                    });
                }
                // The empty-state text is driven only by the list size after the update, so it
                // also appears when the first page returns no content.
                if (orders.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case "zs/carousel/v1_4/list":
                // TypeToken preserves the generic ArrayList<BannerObj> type so Gson builds
                // BannerObj elements instead of maps.
                Type bannerType = new TypeToken<ArrayList<BannerObj>>() {
                }.getType();
                bannerList = new Gson().fromJson(resultInfo, bannerType);
                showBanners(bannerList);
                break;
            case "zs/v1/base/getVersionUpdate":
                versionInfo = new Gson().fromJson(resultInfo, VersionObj.class);
                // The dialog decision goes through the handler rather than being made here, and it
                // reads versionInfo, which must be assigned first.
                versionHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * 显示banner
     */
    private void showBanners(ArrayList<BannerObj> bannerList) {
        ArrayList<Object> images = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        // Each server entry becomes a full image URL by prefixing the portal base address; a null
        // or empty list falls back to one bundled local image.
        if (bannerList != null && bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                images.add(ApiEndpoints.getPortalBaseUrl(3) + bannerList.get(i).getCarouselUrl());
                // One empty title per image keeps the title list the same length as the image list
                // that the title-style banner expects.
                urls.add("");
            }
        } else {
            images.add(R.mipmap.home_banner);
            urls.add("");
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(true);
        //设置图片描述集合
        banner.setBannerTitles(urls);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onStart() {
        // Autoplay follows the visible lifecycle: it runs from onStart to onStop so the carousel
        // does not advance while the fragment is stopped.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> param = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_name:
                // Search opens with flag "1", an empty product type, the user's own orders and
                // order state "1", the same state value the home list requests.
                param.put("flag", "1");
                param.put("prdType", "");
                param.put("queryMySelf", "1");
                param.put("orderState", "1");
                openActivityWithData(SearchActivity.class, param);
                break;
        }
    }

    @Override
    public void onCancel(String actionName) {
        super.onCancel(actionName);
        // After a cancelled request both refresh indicators are stopped and the footer is hidden
        // until the next request shows it.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        refreshView.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void showRespMsg(BaseModel respMsg, String actionName) {
        // A server error message ends the request the same way as a cancel: both indicators stop
        // and the footer is hidden.
        super.showRespMsg(respMsg, actionName);
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        refreshView.getFooterView().setVisibility(View.GONE);
    }

    /**
     * 强制下线
     */
    @Override
    public void showOfflineDialog() {
        // The dialog is built only while the fragment is attached to an activity.
        if (getActivity() != null) {
            // The dialog cannot be dismissed by back or an outside tap; its button is the only way
            // out.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.offline_dialog);
            TextView textView = (TextView) window.getDecorView().findViewById(R.id.dialog_cancel);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging out clears the saved user, clears the push alias and stops push
                    // delivery, then opens the login screen and finishes the activities held by
                    // AppManager.
                    saveUser(null);
                    JPushInterface.setAlias(MyApplication.getInstance(), null, null);
                    JPushInterface.stopPush(MyApplication.getInstance());
                    dialog.dismiss();
                    openActivity(LoginActivity.class);
                    //重新登录
                    AppManager.getInstance().finishAllActivities();
                }
            });
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves the cursor before requesting, so handleResult sees a non-zero pageIndex and
        // appends.
        pageIndex++;
        loadOrders("" + pageIndex);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 0;
        // The list is cleared immediately on pull-down; handleResult fills it again when page 0
        // arrives, and the banners are reloaded alongside.
        orders.clear();
        loadBanners();
        loadOrders("" + pageIndex);
    }

    /**
     * 升级（非强制，可关闭）
     */
    protected void showOptionalUpgradeDialog() {
        // Left cancellable, so back or an outside tap closes it; the upgrade button opens the
        // download URL and then dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.item_version_upload);
        View decorView = window.getDecorView();
        TextView dialog_title = (TextView) decorView.findViewById(R.id.tv_title);
        TextView dialog_content = (TextView) decorView.findViewById(R.id.tv_content);
        dialog_title.setText("系统升级到v" + versionInfo.getVersions() + "啦");
        dialog_content.setText(versionInfo.getContent());
        decorView.findViewById(R.id.ll_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser(versionInfo.getUrl());
                dialog.dismiss();
            }
        });
    }

    /**
     * 升级（强制，不可关闭）
     */
    protected void showForcedUpgradeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        // Unlike the optional dialog, this one cannot be cancelled, and its button opens the
        // browser without dismissing, so the dialog stays on screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.item_version_upload);
        View decorView = window.getDecorView();
        TextView dialog_title = (TextView) decorView.findViewById(R.id.tv_title);
        TextView dialog_content = (TextView) decorView.findViewById(R.id.tv_content);
        dialog_title.setText("系统升级到v" + versionInfo.getVersions() + "啦");
        dialog_content.setText(versionInfo.getContent());
        decorView.findViewById(R.id.ll_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser(versionInfo.getUrl());
            }
        });

    }

    /**
     * 打开浏览器
     */
    private void openBrowser(String downloadUrl) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for that URI, usually a
        // browser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying REQUEST_CODE triggers a reload. Orders are not cleared here
        // because handleResult replaces the list whenever pageIndex is 0.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE:
                        pageIndex = 0;
                        loadOrders("" + pageIndex);
                        break;
                }
                break;
        }
    }

    /**
     * 滚动时更新标题栏的显示与透明度
     */
    @Override
    @RequiresApi(api = 21)
    public void onScrollChanged(int scrollY) {
        HomeActivity activity = (HomeActivity) getActivity();
        // At the top or on overscroll the second title bar is hidden, and its background and alpha
        // are reset for the next time it appears.
        if (scrollY <= 0) {
            titleBar2.setVisibility(View.GONE);
            titleBar2.setBackgroundResource(R.drawable.titlebar_bg);
            titleBar2.setAlpha(0.8f);
            searchEditText.setAlpha(0.8f);
        } else if (scrollY > 0 && scrollY <= titleScrollRange) {
            // Opacity rises linearly across the range: for example, with a range of 350, a scrollY
            // of 70 gives alpha 0.2. If the range is 0 or negative this branch cannot be taken, so
            // no division by zero occurs.
            float scale = (float) scrollY / titleScrollRange;
            titleBar2.setVisibility(View.VISIBLE);
            titleBar2.setAlpha(scale);
            searchEditText.setAlpha(scale);
            titleBar2.setBackgroundResource(R.drawable.btn_gradient_mine);
        } else {
            titleBar2.setVisibility(View.VISIBLE);
            titleBar2.setBackgroundResource(R.drawable.btn_gradient_mine);
            titleBar2.setAlpha(1.0f);
            searchEditText.setAlpha(1.0f);
        }
    }

    /**
     * banner点击
     */
    @Override
    public void OnBannerClick(int position) {
        // Clicks do nothing on the bundled fallback image, since bannerList is then null or empty,
        // and nothing on entries without a link.
        if (bannerList != null && bannerList.size() > 0 && !TextUtils.isEmpty(bannerList.get(position).getCarouselLink())) {
            HashMap<String, String> param = new HashMap<>();
            param.put("url", bannerList.get(position).getCarouselLink());
            openActivityWithData(BannerTurnActivity.class, param);
        }
    }

    /**
     * EventBus MessageEvent，收到 "refresh" 时重新加载订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Delivered on the main thread; only the "refresh" message reloads the first order page,
        // and all other messages are ignored.
        switch (messageEvent.getMessage()) {
            case "refresh":
                pageIndex = 0;
                loadOrders("" + pageIndex);
                break;
        }
    }

}
