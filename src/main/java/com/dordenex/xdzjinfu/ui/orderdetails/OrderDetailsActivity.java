/*
 * Shows the detail screen for one order of any of seven product types, chosen from the intent's
 * product name or four-digit code, and drives that order's approval actions. initViews normalises
 * product and prdType and sends the detail request for that type. onResultReceived parses each
 * detail response into its own field and then requests the material list. The material response
 * builds materialList and two comma-terminated lists of unfinished material names before
 * updateOrderView builds the tab pages, header and approval bar; witness orders skip the material
 * request. The review buttons move to the materials tab and post a message that
 * OrderDetailsHandler turns into a scroll, a confirmation, a node submission or the examine sheet,
 * while menu actions, child screens returning RESULT_OK and EventBus "refresh" events reload the
 * order through refreshOrder.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.LoadingActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.RejectAdapter;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.CreatOrderRelationObj;
import com.dordenex.xdzjinfu.obj.ExamineObj;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.view.OrderDetailsView1;
import com.dordenex.xdzjinfu.ui.orderdetails.view.OrderDetailsView2;
import com.dordenex.xdzjinfu.ui.orderdetails.view.OrderDetailsView3;
import com.dordenex.xdzjinfu.ui.orderdetails.view.OrderDetailsView4;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1.OrderDetailsView1_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1.OrderDetailsView2_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1.OrderDetailsView3_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1.OrderDetailsView4_V1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10.OrderDetailsView1_V1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10.OrderDetailsView2_V1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10.OrderDetailsView3_V1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10.OrderDetailsView4_V1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2.OrderDetailsView1_V1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2.OrderDetailsView2_V1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2.OrderDetailsView3_V1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2.OrderDetailsView4_V1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3.OrderDetailsView1_V1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3.OrderDetailsView2_V1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3.OrderDetailsView3_V1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3.OrderDetailsView4_V1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7.OrderDetailsView1_V1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7.OrderDetailsView2_V1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7.OrderDetailsView3_V1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7.OrderDetailsView4_V1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9.OrderDetailsView1_V1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9.OrderDetailsView2_V1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9.OrderDetailsView3_V1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9.OrderDetailsView4_V1_9;
import com.dordenex.xdzjinfu.ui.witness_service.SubmitOneselfTobankActivity;
import com.dordenex.xdzjinfu.util.DensityUtil;
import com.dordenex.xdzjinfu.util.PhoneUtils;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.ToastUtil;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.CustomViewPager;
import com.dordenex.xdzjinfu.widget.LoadingDialog;
import com.dordenex.xdzjinfu.widget.MyHoveringScrollView;
import com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单管理详情
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, OnItemClickListener, PositionListener {
    /**
     * 页面滚动距离
     */
    public Integer scrollY;
    /**
     * Order state of a witness (1001) order, copied from the detail response. The witness page
     * views receive it when they are built, and setupPageChangeListener hides the more button when
     * it equals "6" or "7".
     */
    public String projectState;
    /**
     * Index of the tab last reported by the tab strip's scroll callback. updateOrderView reapplies
     * it to the tab strip and pager when it installs a new adapter, and onResultReceived reselects
     * it at the start of every response, so a reload keeps the user on the same tab. It starts at
     * 0, the first tab.
     */
    public int currentPage = 0;
    /**
     * Request code for every child screen this activity starts for a result. onActivityResult
     * reloads the order only when this code comes back with RESULT_OK, so a child started with any
     * other code cannot trigger a reload.
     */
    public static final int REQUEST_CODE = 999;
    public int hoverOffset;
    /**
     * Set by updateOrderView to 1 when the detail's isOrder flag is "1" and to 0 otherwise. The
     * witness case sets it to 1.
     */
    public int isCurrentHandler;
    /**
     * Set to 1 after a non-witness detail response has been stored and also when a request is
     * cancelled.
     */
    public int loadStatus;
    /**
     * Receives the third page's current index from refreshOrder just before a reload replaces the
     * pages. The field the index comes from differs by product.
     */
    public int pageOffset = 0;
    //标题栏高度
    public int titleBarHeight;
    /**
     * Title bar height plus either the bottom navigation bar height or the status bar height,
     * recomputed on every onPositionChanged call. It is subtracted from the screen height to get
     * the smallest height a pager page may have.
     */
    public int bottomBarHeight;
    public String phone;
    /**
     * Parsed detail responses, one field per product family. Only the field for the current
     * product is ever filled. updateOrderView, the scroll listener, setupPageChangeListener and
     * OrderDetailsHandler all read it for the current product.
     */
    public OrderDetailsObj projectOrderDetail;
    public OrderDetailsV1_1 spdOrderDetail;
    public OrderDetailsV1_9 insteadOrderDetail;
    public OrderDetailsV1_10 easyOrderDetail;
    public MyHoveringScrollView scrollView;
    public String product, prdType, userId;
    /**
     * Order id taken from the intent and sent with almost every request. Depending on the endpoint
     * it goes under the key orderId, orderNo or orderno.
     */
    public String orderId;
    /**
     * Raised by each non-witness loadXxxOrder call and by the missing-detail branches of
     * updateOrderView, and never reset. Reloads after refreshes, closes or submissions therefore
     * also count toward the limit of 3 checked in updateOrderView.
     */
    public int detailRetryCount = 0;
    /**
     * Witness documents whose docFlag is "1". The list is rebuilt on each witness detail response
     * and handed to the third witness page.
     */
    private ArrayList<OrderDetailsObj.DocInfoBean> docInfoList;
    private OrderDetailsObj.ProjectInfoBean projectInfo;
    private List<OrderDetailsObj.CustInfoBean> custInfoList;
    private List<OrderDetailsObj.ScheduleInfoBean> scheduleInfoList;
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_2 redeemOrder;
    private OrderDetailsV1_3 dydOrder;
    private OrderDetailsV1_7 cwfqOrder;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    private OrderDetailsV1_10.EasyOrder easyOrder;
    //资料列表
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> materialList;
    /**
     * Names of handle materials whose need flag is "1" and finish flag is "0", each followed by a
     * comma, for example "A,B,". When this is non-empty, the submit step stops with a toast and
     * the examine sheet refuses a pass.
     */
    private StringBuffer notUploadedNames;
    /**
     * Names of handle materials whose need flag is "0" and finish flag is "0", comma-terminated
     * like notUploadedNames. A non-empty value only leads to a confirmation dialog; the user can
     * still go on to submit or review.
     */
    private StringBuilder notUploadedNeedNames;
    private TextView titleView8;
    private TextView currentNameView;
    private TextView callNameView;
    private TextView stateView;
    private TextView creatorView;
    private TextView callDisposeView;
    private TextView passView;
    private TextView rejectView;
    private TextView submitView;
    private ImageView statusIcon;
    private ImageView addButton2;
    private ImageView phoneIcon;
    private LinearLayout stateErrorLayout;
    private LinearLayout phoneLayout;
    private LinearLayout disposeLayout;
    private LinearLayout approvalLayout;
    private LinearLayout revokeLayout;
    private LinearLayout finishLayout;
    private LinearLayout guanlianLayout;
    private LinearLayout guanlian2Layout;
    private LinearLayout topMsgLayout;
    private TextView guanlianText;
    private TextView guanlian2Text;
    private RelativeLayout titleBarLayout2;
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout reviewLayout;
    /**
     * Full-screen menu popup holding the revoke, close, finish, remark and related-order items.
     * Its root layout ll_pp closes it when tapped, because onClick handles that id by dismissing
     * the popup.
     */
    private PopupWindow morePopup;
    private CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The four pages for the current product. Each updateOrderView branch that builds pages
     * replaces this list. It stays null until the first branch that builds pages has run, and
     * updateOrderView creates no adapter while it is null.
     */
    private List<View> pageViews;
    /**
     * Which review button was tapped last: pass sets true and reject sets false. The examine sheet
     * opens with its matching choice preselected and writes the value back whenever the user
     * switches inside the sheet.
     */
    private boolean isPassSelected = false;
    /**
     * Holds "1" for pass and "0" for reject. It is sent as the result field of the handleNode
     * request.
     */
    private String examineResult;//审批结果
    /**
     * Label inside the most recently opened examine sheet. It shows the name of the reject node
     * picked in the node list.
     */
    private TextView rejectMsgView;
    /**
     * tid of the reject node picked in the node list. A rejection cannot be sent without it, and
     * it is cleared whenever the examine sheet is dismissed.
     */
    private String selectedNodeId;
    /**
     * Backing list of the reject-node adapter. showRejectNodeDialog creates it and the
     * listRejectNode response fills it, so that response expects the dialog to have been opened
     * first.
     */
    private ArrayList<ExamineObj> rejectNodes;
    private RejectAdapter rejectAdapter;
    private AlertDialog rejectDialog;
    /**
     * Product code of the linked order to create. It is set before showCreateRelatedDialog and
     * sent as newPrdType. updateOrderView sets 1080 for 1081 orders, and onRelatedOrderClick or
     * the second related item set the value for 1080 and 1084 orders.
     */
    private String newPrdType = "";
    /**
     * Reason sheet kept in a field so that the confirm dialog it opens can dismiss it after
     * sending the close request.
     */
    private AlertDialog closeOrderDialog;
    /**
     * Reason code sent with a close request: "11", "12" or "13" for the first, second or third
     * reason button. It is reset to "11" every time the reason sheet opens.
     */
    private String closeReason = "11";
    private ArrayList<String> tabTitles = new ArrayList<>();
    private boolean dialogShowing = true;
    /**
     * Third and fourth page views of each product. The scroll listener toggles nested scrolling on
     * the fourth page's list, OrderDetailsHandler scrolls the third page's list, and refreshOrder
     * reads the third page's position. All of them stay null until updateOrderView builds pages
     * for that product.
     */
    private OrderDetailsView4_V1_2 redeemView4;
    private OrderDetailsView4_V1_3 dydView4;
    private OrderDetailsView4_V1_7 cwfqView4;
    private OrderDetailsView3_V1_7 cwfqView3;
    private OrderDetailsView4_V1_10 easyView4;
    private OrderDetailsView3_V1_10 easyView3;
    private OrderDetailsView3_V1_1 spdView3;
    private OrderDetailsView4_V1_1 spdView4;
    private OrderDetailsView3_V1_2 redeemView3;
    private OrderDetailsView3_V1_3 dydView3;
    private OrderDetailsView3_V1_9 insteadView3;
    private OrderDetailsView4_V1_9 insteadView4;
    /**
     * Delivers message 1, the review check, and MSG_UPDATE_SCROLL, the page height update, to
     * OrderDetailsHandler on the main thread.
     */
    private OrderDetailsHandler handler = new OrderDetailsHandler(this);
    /**
     * Index in materialList of the item the handler last scrolled to.
     */
    private int scrollPosition;
    /**
     * Order number taken from non-witness detail responses and copied to the clipboard by a long
     * press on the title. For witness orders it keeps its initial empty value.
     */
    private String orderNo = "";
    /**
     * Sends message 1 to handler. onClick posts this runnable after switching to the materials
     * tab, so the checks in OrderDetailsHandler run on a later pass of the main loop, after the
     * tab change has been issued.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    /**
     * Message code for setting one page's height once the approval bar has been measured. arg1
     * carries the bar height, arg2 the page index and obj the page's content height as an Integer.
     */
    private static final int MSG_UPDATE_SCROLL = 6892;

    //通过反射读取状态栏高度,失败时返回-1
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        try {
            // Loads the internal dimen resource class by name and instantiates it so that the
            // status_bar_height field can be read from it. Any failure in lookup, instantiation,
            // field access or parsing ends in the catch block.
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object r = rClass.newInstance();
            // The field value is converted to text and parsed back into an int, which gives the
            // resource id. getDimensionPixelSize then turns that id into pixels for this device's
            // density.
            int statusBarHeightResourceID = Integer.parseInt(rClass.getField("status_bar_height").get(r).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResourceID);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = -1;
        }
        return statusBarHeight;
    }

    /**
     * Hands the screen's layout resource and a flag to BaseActivity.
     */
    public OrderDetailsActivity() {
        super(R.layout.act_orderdetails, true);
    }

    /**
     * Copies orderNo to the clipboard when the title is long-pressed and confirms with a short
     * snackbar. The method returns true for every view, so any long press routed here counts as
     * consumed, even when no copy takes place.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_title) {
            ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("orderNo", orderNo);
            assert clipboardManager != null;
            // The copy runs only on KitKat or later, matching the method's API annotations. On
            // older releases the long press is still consumed but nothing is copied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                clipboardManager.setPrimaryClip(clip);
                showWindowSnackbar("订单号复制成功", 750);

            }
        }
        return true;
    }

    /**
     * Reads the product and order id from either a VIEW deep link or the "data" map extra and
     * starts the detail request for that product. When there is no user session, the user is sent
     * to LoadingActivity and this screen closes.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (getUserData() == null) {
            openActivity(LoadingActivity.class);
            finish();
        } else {
            // userId is sent with nearly every request this screen makes.
            userId = getUserData().getTid();
            // A VIEW intent carries prdType, the display name and orderId as query parameters. A
            // missing parameter leaves the matching field null; without prdTypeName no load starts
            // and the screen closes.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    prdType = data.getQueryParameter("prdType");
                    product = data.getQueryParameter("prdTypeName");
                    orderId = data.getQueryParameter("orderId");
                }
            } else {
                // Any launch other than a VIEW intent must carry a HashMap under "data" with
                // orderId and product entries. product may hold a display name or a code, because
                // the switch below accepts both forms.
                HashMap<String, String> map =
                        (HashMap<String, String>) getIntent().getSerializableExtra("data");
                orderId = map.get("orderId");
                product = map.get("product");
                assert product != null;
            }
            if (product != null) {
                // A product may arrive as a display name or as its four-digit code. Both forms are
                // normalised so product always holds the name and prdType the code, and the
                // matching detail load starts. An unmatched value starts no load and leaves
                // prdType unset, which closes the screen.
                switch (product) {
                    case "新房见证":
                    case "1001":
                        product = "新房见证";
                        prdType = "1001";
                        loadWitnessOrder();
                        break;
                    case "星速贷":
                    case "1081":
                        product = "星速贷";
                        prdType = "1081";
                        loadSpdOrder();
                        break;
                    case "赎楼宝":
                    case "1080":
                        product = "赎楼宝";
                        prdType = "1080";
                        loadRedeemOrder();
                        break;
                    case "抵押贷":
                    case "1084":
                        product = "抵押贷";
                        prdType = "1084";
                        loadDydOrder();
                        break;
                    case "车位分期":
                    case "1083":
                        product = "车位分期";
                        prdType = "1083";
                        loadCwfqOrder();
                        break;
                    case "代办业务":
                    case "1085":
                        product = "代办业务";
                        prdType = "1085";
                        loadInsteadOrder();
                        break;
                    case "融易贷":
                    case "1086":
                        product = "融易贷";
                        prdType = "1086";
                        loadEasyOrder();
                        break;

                }

            }
            // A matched product always has both values set by this point. The screen therefore
            // closes here only when the input was missing or did not match.
            if (product == null || prdType == null) {
                finish();
            }

        }
    }

    /**
     * Pull-to-refresh is turned back on each time the screen returns to the foreground. The scroll
     * listener may have turned it off while the page was scrolled down.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.setEnabled(true);
    }

    /**
     * Looks up the header, review bar, refresh and pager views, builds the menu popup and attaches
     * the listeners. Nothing order-specific is shown here; that waits for updateOrderView once the
     * responses arrive.
     */
    @Override
    protected void initData() {
        if (getUserData() == null || product == null || prdType == null) return; // initViews has handed off to LoadingActivity or closed the screen
        // Registering with EventBus lets onRefreshEvent reload the order when a "refresh"
        // MessageEvent is posted.
        EventBus.getDefault().register(this);
        passView = (TextView) findViewById(R.id.tv_pass);
        passView.setOnClickListener(this);
        rejectView = (TextView) findViewById(R.id.tv_reject);
        rejectView.setOnClickListener(this);
        reviewLayout = (ConstraintLayout) findViewById(R.id.ll_review);
        stateErrorLayout = (LinearLayout) findViewById(R.id.ll_stateerror);
        // The error panel and the contact bar stay hidden until updateOrderView knows the order's
        // state.
        stateErrorLayout.setVisibility(View.GONE);
        scrollY = 0;
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rv_refresh);
        callNameView = (TextView) findViewById(R.id.call_name);
        callNameView.setOnClickListener(this);
        callDisposeView = (TextView) findViewById(R.id.call_dispose);
        callDisposeView.setOnClickListener(this);
        disposeLayout = (LinearLayout) findViewById(R.id.ll_dispose);
        disposeLayout.setVisibility(View.GONE);
        currentNameView = (TextView) findViewById(R.id.current_name);
        // All four spinner colours are the same error colour, so the swipe indicator shows a
        // single colour.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.error),
                getResources().getColor(R.color.error),
                getResources().getColor(R.color.error),
                getResources().getColor(R.color.error));
        // The swipe spinner stops at once. The load method that refreshOrder calls shows
        // LoadingDialog instead, and that dialog stays up until the view is rebuilt or the request
        // fails or is cancelled.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                refreshOrder();
            }
        });
        topMsgLayout = (LinearLayout) findViewById(R.id.top_msg);
        // Only non-witness products show the top message strip. Its measured height becomes
        // titleBarHeight, the scroll distance the listener below uses as its threshold.
        if (!product.equals("新房见证") && !product.equals("1001")) {
            topMsgLayout.setVisibility(View.VISIBLE);
        } else {
            topMsgLayout.setVisibility(View.GONE);
        }
        // measure(0, 0) measures with an unspecified size, so a height is available before any
        // layout pass has run.
        topMsgLayout.measure(0, 0);
        titleBarHeight = topMsgLayout.getMeasuredHeight();
        backButton.setOnClickListener(this);
        statusIcon = (ImageView) findViewById(R.id.iv_legal);
        stateView = (TextView) findViewById(R.id.tv_state);
        creatorView = (TextView) findViewById(R.id.tv_creater);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        scrollView = (MyHoveringScrollView) findViewById(R.id.view_hover);
        // On every scroll, control passes between the outer scroll view and the fourth page's
        // list. Past titleBarHeight, pull-to-refresh turns off and the list may scroll itself;
        // control returns only when the offset is exactly 0. With a threshold of 120, scrolling to
        // 200 and then back to 50 leaves the list in control until 0 is reached. Nothing happens
        // before updateOrderView has built the product's view pair, and witness orders have no
        // case here.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                scrollY = scrollView.getScroY();
                switch (product) {
                    case "星速贷":
                    case "1081":
                        if (scrollY > titleBarHeight) {
                            if (spdView4 != null && spdView3 != null) {
                                refreshLayout.setEnabled(false);
                                spdView4.recyclerView.setNestedScrollingEnabled(true);
                            }
                        } else if (scrollY == 0) {
                            if (spdView4 != null && spdView3 != null) {
                                refreshLayout.setEnabled(true);
                                spdView4.recyclerView.setNestedScrollingEnabled(false);
                            }
                        }
                        break;

                    case "赎楼宝":
                    case "1080":
                        if (scrollY > titleBarHeight) {

                            if (redeemView4 != null && redeemView3 != null) {
                                redeemView4.recyclerView.setNestedScrollingEnabled(true);
                                refreshLayout.setEnabled(false);
                            }

                        } else if (scrollY == 0) {
                            if (redeemView4 != null && redeemView3 != null) {
                                refreshLayout.setEnabled(true);
                                redeemView4.recyclerView.setNestedScrollingEnabled(false);
                            }

                        }
                        break;
                    case "抵押贷":
                    case "1084":
                        if (scrollY > titleBarHeight) {
                            if (dydView4 != null && dydView3 != null) {
                                // This product's fourth page exposes its list as scheduleList
                                // rather than recyclerView.
                                dydView4.scheduleList.setNestedScrollingEnabled(true);
                                refreshLayout.setEnabled(false);
                            }
                        } else if (scrollY == 0) {
                            if (dydView4 != null && dydView3 != null) {
                                refreshLayout.setEnabled(true);
                                dydView4.scheduleList.setNestedScrollingEnabled(false);

                            }
                        }

                        break;
                    case "车位分期":
                    case "1083":
                        if (scrollY > titleBarHeight) {
                            if (cwfqView4 != null && cwfqView3 != null) {
                                cwfqView4.recyclerView.setNestedScrollingEnabled(true);
                                refreshLayout.setEnabled(false);
                            }
                        } else if (scrollY == 0) {
                            if (cwfqView4 != null && cwfqView3 != null) {
                                refreshLayout.setEnabled(true);
                                cwfqView4.recyclerView.setNestedScrollingEnabled(false);
                            }
                        }
                        break;
                    case "代办业务":
                    case "1085":
                        if (scrollY > titleBarHeight) {
                            if (insteadView4 != null && insteadView3 != null) {
                                refreshLayout.setEnabled(false);
                                insteadView4.recyclerView.setNestedScrollingEnabled(true);
                            }
                        } else if (scrollY == 0) {
                            if (insteadView4 != null && insteadView3 != null) {
                                refreshLayout.setEnabled(true);
                                insteadView4.recyclerView.setNestedScrollingEnabled(false);
                            }
                        }
                        break;
                    case "融易贷":
                    case "1086":
                        if (scrollY > titleBarHeight) {
                            if (easyView4 != null && easyView3 != null) {
                                easyView4.recyclerView.setNestedScrollingEnabled(true);
                                refreshLayout.setEnabled(false);
                            }
                        } else if (scrollY == 0) {
                            if (easyView4 != null && easyView3 != null) {
                                refreshLayout.setEnabled(true);
                                easyView4.recyclerView.setNestedScrollingEnabled(false);
                            }
                        }
                        break;
                }
                LogUtils.error("滑动了---", scrollView.getScroY());
                LogUtils.error("titile高度---", titleBarHeight);

            }
        });
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.material_tabs_orders);
        // The indicator padding is given as 30 dp and converted to pixels for this screen's
        // density.
        tabStrip.setIndicatorPadding(DensityUtil.dip2px(OrderDetailsActivity.this, 30.0F));
        viewPager = (CustomViewPager) findViewById(R.id.detail_vp);
        addButton2 = (ImageView) findViewById(R.id.iv_add);
        // The menu popup is inflated once here. updateOrderView later changes its labels and which
        // of its items are visible, depending on the product.
        View popupView = View.inflate(this, R.layout.pop_msg, null);
        LinearLayout popup = (LinearLayout) popupView.findViewById(R.id.ll_pp);
        popup.setOnClickListener(this);
        guanlianLayout = (LinearLayout) (popupView.findViewById(R.id.ll_guanlian));
        guanlian2Layout = (LinearLayout) (popupView.findViewById(R.id.ll_guanlian2));
        guanlian2Layout.setOnClickListener(this);
        guanlianLayout.setOnClickListener(this);
        // Only product 1081 shows the related-order item from the start. Products 1080 and 1084
        // make it visible in updateOrderView once their relation data is known.
        if (prdType.equals("1081")) {
            guanlianLayout.setVisibility(View.VISIBLE);
        }
        guanlianText = (TextView) (popupView.findViewById(R.id.tv_guanlian));
        guanlian2Text = (TextView) (popupView.findViewById(R.id.tv_guanlian2));
        revokeLayout = (LinearLayout) (popupView.findViewById(R.id.ll_reto));
        TextView revokeText = (TextView) (popupView.findViewById(R.id.tv_reto));
        // Non-witness orders relabel the revoke item as "撤回订单". onClick opens the withdraw dialog
        // for them and the credit requery dialog for witness orders.
        if (!product.equals("新房见证") && !product.equals("1001")) {
            revokeText.setText("撤回订单");
        }
        revokeLayout.setOnClickListener(this);
        LinearLayout closeOrderLayout = (LinearLayout) (popupView.findViewById(R.id.ll_closeorder));
        closeOrderLayout.setOnClickListener(this);
        LinearLayout remark = (LinearLayout) (popupView.findViewById(R.id.ll_remark));
        remark.setOnClickListener(this);
        finishLayout = (LinearLayout) (popupView.findViewById(R.id.ll_finish));
        finishLayout.setOnClickListener(this);
        // The popup is full-screen and focusable, so it takes all touches until it is dismissed.
        // setOutsideTouchable is paired with a background drawable because PopupWindow relies on
        // one for outside-touch dismissal on older platform releases.
        morePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        titleView8 = (TextView) findViewById(R.id.tv_title);
        titleView8.setOnLongClickListener(this);
        titleBarLayout2 = (RelativeLayout) findViewById(R.id.public_title_bar);
        approvalLayout = (LinearLayout) findViewById(R.id.ll_approval);
        submitView = (TextView) findViewById(R.id.tv_submitdata);
        submitView.setOnClickListener(this);
        // Every product offers revoke and close. Only witness orders start with the finish item
        // visible, and the witness detail response hides it again unless ifLdanApprove is "1".
        switch (product) {
            case "新房见证":
            case "1001":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.VISIBLE);
                break;
            case "星速贷":
            case "1081":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case "赎楼宝":
            case "1080":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case "抵押贷":
            case "1084":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case "车位分期":
            case "1083":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case "代办业务":
            case "1085":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case "融易贷":
            case "1086":
                revokeLayout.setVisibility(View.VISIBLE);
                closeOrderLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;


        }

    }

    /**
     * Builds the screen from the detail fields and materialList already stored for the current
     * product: tab titles, header texts, status icon, approval bar and the four pages. It then
     * installs a new pager adapter and sets the submit button's style. If the state is not "1",
     * the error panel is shown and no pages are built. If the detail is missing, it is requested
     * again up to the retry limit, and pageViews keeps whatever it held before.
     */
    private void updateOrderView() {
        scrollY = 0;
        // The contact bar is shown for every product here. Some branches below hide it again when
        // the order is closed or completed and isOrder is "1".
        disposeLayout.setVisibility(View.VISIBLE);

        switch (product) {
            case "新房见证":
            case "1001":
                refreshLayout.setEnabled(false);
                tabTitles.add("基本信息");
                tabTitles.add("项目资料");
                tabTitles.add("资料收集");
                tabTitles.add("按揭进度");
                if (projectOrderDetail.getProjectInfo().getCreateBy().equals(getUserData().getTid())) {
                    isCurrentHandler = 1;
                } else {
                    isCurrentHandler = 1;
                }
                // Any state other than "1" shows the error panel and hides the scroll view and
                // approval bar, and no pages are built. Every product branch below uses this same
                // rule on its own state field.
                if (!projectOrderDetail.getProjectInfo().getState().equals("1")) {
                    stateErrorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    approvalLayout.setVisibility(View.GONE);

                } else {
                    OrderDetailsView1 orderDetailsView1 =
                            new OrderDetailsView1(OrderDetailsActivity.this, custInfoList, projectState);
                    OrderDetailsView2 orderDetailsView2 =
                            new OrderDetailsView2(OrderDetailsActivity.this, projectInfo, projectState);
                    // The third witness page also receives the first customer, and the title below
                    // reads the first customer's name, so custInfo must hold at least one entry.
                    OrderDetailsView3 orderDetailsView3 =
                            new OrderDetailsView3(OrderDetailsActivity.this, docInfoList, projectState,
                                    custInfoList.get(0), projectOrderDetail);
                    OrderDetailsView4 orderDetailsView4 =
                            new OrderDetailsView4(OrderDetailsActivity.this, scheduleInfoList, projectState);
                    pageViews = new ArrayList<>();
                    pageViews.add(orderDetailsView1);
                    pageViews.add(orderDetailsView2);
                    pageViews.add(orderDetailsView3);
                    pageViews.add(orderDetailsView4);
                    // projectState is read again after the pages are created, with "1" used when
                    // the order state is missing. The views above received the value the response
                    // handler stored earlier, and setupPageChangeListener reads this newer value.
                    if (projectOrderDetail.getProjectInfo().getOrderState() != null) {
                        projectState = projectOrderDetail.getProjectInfo().getOrderState();
                    } else {
                        projectState = "1";
                    }

                    titleView8.setText(projectOrderDetail.getCustInfo().get(0).getName() + "-" + product);
                    approvalLayout.setVisibility(View.GONE);
                    setupPageChangeListener();
                }
                break;
            case "星速贷":
            case "1081":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                // Both the wrapper and its spdOrder must be present for the pages to be built;
                // otherwise the retry branch at the end of this case runs.
                if (spdOrderDetail != null && spdOrder != null) {
                    // A 1081 order links to a new 1080 order when the related item is used and no
                    // relation exists yet.
                    newPrdType = "1080";
                    if (!spdOrderDetail.getSpdOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);

                    } else {
                        // Without a relation, the related item offers to create a linked order;
                        // with one, it opens the linked order.
                        if (spdOrderDetail.getOrderRelation() == null) {
                            guanlianText.setText("创建赎楼宝");
                        } else {
                            guanlianText.setText("相关订单");
                        }
                        if (spdOrderDetail.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            // Creator and role combine as "A(B)" when both are set. When only one
                            // is set, that one is shown alone. When both are empty, the text is
                            // left unchanged. getSpdOrderStates must hold at least one entry.
                            if (!toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator()).equals("") &&
                                    !toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator())
                                        + "(" +
                                        toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator()).equals("") && toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator()));

                            } else if (toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator()).equals("") && !toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(spdOrderDetail.getSpdOrderStates().get(0).getCreator_role()));

                            }
                            phone = spdOrderDetail.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(spdOrderDetail.getSpdOrder().getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = spdOrderDetail.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }
                        // The approval bar hides when approvalState is "0" or empty, or when the
                        // order is closed or has completed approval. "1" shows the
                        // submit-materials button and "2" shows the pass/reject pair. Any other
                        // value leaves the bar as it was.
                        if (spdOrderDetail.getApprovalState().equals("0") || spdOrderDetail.getApprovalState().equals("") || spdOrder.getOrderState().equals("已关闭") || spdOrder.getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);
                        } else {
                            if (spdOrderDetail.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                reviewLayout.setVisibility(View.GONE);
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                            } else if (spdOrderDetail.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The title is the first business customer's name, a dash and the product
                        // name, so at least one customer is required.
                        titleView8.setText(spdOrderDetail.getBizCustomers().get(0).getName() + "-" + product);

                        OrderDetailsView1_V1_1 orderDetailsView1_v11 = new OrderDetailsView1_V1_1(OrderDetailsActivity.this, spdOrderDetail);
                        OrderDetailsView2_V1_1 orderDetailsView2_v11 = new OrderDetailsView2_V1_1(OrderDetailsActivity.this, spdOrder);
                        spdView3 = new OrderDetailsView3_V1_1(OrderDetailsActivity.this, spdOrderDetail, materialList);

                        spdView4 = new OrderDetailsView4_V1_1(OrderDetailsActivity.this, spdOrderDetail);
                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1_v11);
                        pageViews.add(orderDetailsView2_v11);
                        pageViews.add(spdView3);
                        pageViews.add(spdView4);
                        // The listener reads spdOrder and spdOrderDetail whenever the tab strip
                        // scrolls. Both are known to be present at this point.
                        setupPageChangeListener();
                        if (!toSafeString(spdOrderDetail.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }
                        // The status header follows curNodeName. Closed and completed orders get
                        // their own icons and, when isOrder is "1", hide the contact bar. An empty
                        // name sets empty text. Any other name shows the in-approval icon with "中"
                        // appended, so a node named X reads "X中".
                        if (toSafeString(spdOrderDetail.getCurNodeName()).equals("已关闭")) {
                            if (spdOrderDetail.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(spdOrderDetail.getCurNodeName()));
                        } else if (toSafeString(spdOrderDetail.getCurNodeName()).equals("完成审批")) {
                            if (spdOrderDetail.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(spdOrderDetail.getCurNodeName()));
                        } else {
                            if (toSafeString(spdOrderDetail.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(spdOrderDetail.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(spdOrderDetail.getCurNodeName()) + "中");
                            }

                        }
                        // An order whose state reads completed loses the revoke item from the
                        // menu.
                        if (spdOrder.getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // A missing detail here counts against detailRetryCount before the reload, and the
                    // reload counts again. With both increments only one extra request is sent
                    // before the value passes 3 and the activity finishes.
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadSpdOrder();
                    } else {
                        finish();
                    }

                }
                break;
            case "赎楼宝":
            case "1080":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                // For a 1080 order the related items are decided here. With a relation, the first
                // item opens the linked order. Without one, the first item offers to create a 1081
                // order and the second offers a 1084 order.
                if (redeemOrder != null) {
                    if (redeemOrder.getOrderRelation() != null) {
                        guanlianText.setText("相关订单");
                        guanlianLayout.setVisibility(View.VISIBLE);
                        guanlianLayout.setOnClickListener(this);
                    } else {
                        guanlianText.setText("创建星速贷");
                        guanlian2Text.setText("创建抵押贷");
                        guanlian2Layout.setVisibility(View.VISIBLE);
                        guanlianLayout.setVisibility(View.VISIBLE);

                    }


                    if (!redeemOrder.getRedeemOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);

                    } else {
                        if (redeemOrder.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            if (!toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator()).equals("") &&
                                    !toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator())
                                        + "(" +
                                        toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator()).equals("") && toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator()));

                            } else if (toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator()).equals("") && !toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(redeemOrder.getRedeemOrderStates().get(0).getCreator_role()));

                            }
                            phone = redeemOrder.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(redeemOrder.getRedeemOrder().getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = redeemOrder.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }
                        // Unlike the other products, this hidden-bar branch also hides the review
                        // pair and the submit button directly.
                        if (redeemOrder.getApprovalState().equals("0") || redeemOrder.getApprovalState().equals("") || redeemOrder.getRedeemOrder().getOrderState().equals("已关闭") || redeemOrder.getRedeemOrder().getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);
                            reviewLayout.setVisibility(View.GONE);
                            submitView.setVisibility(View.GONE);
                        } else {
                            if (redeemOrder.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                                submitView.setVisibility(View.VISIBLE);
                                reviewLayout.setVisibility(View.GONE);
                            } else if (redeemOrder.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }


                        }
                        // The second redeem page receives only the inner redeem order. The third
                        // and fourth pages keep references in fields so that the scroll listener,
                        // the handler and refreshOrder can reach them.
                        OrderDetailsView1_V1_2 orderDetailsView1 =
                                new OrderDetailsView1_V1_2(OrderDetailsActivity.this, redeemOrder);
                        OrderDetailsView2_V1_2 orderDetailsView2 =
                                new OrderDetailsView2_V1_2(OrderDetailsActivity.this, redeemOrder.getRedeemOrder());
                        redeemView3 = new OrderDetailsView3_V1_2(OrderDetailsActivity.this, redeemOrder, materialList);

                        redeemView4 = new OrderDetailsView4_V1_2(OrderDetailsActivity.this, redeemOrder);

                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1);
                        pageViews.add(orderDetailsView2);
                        pageViews.add(redeemView3);
                        pageViews.add(redeemView4);
                        setupPageChangeListener();
                        titleView8.setText(redeemOrder.getBizCustomers().get(0).getName() + "-" + product);
                        if (!toSafeString(redeemOrder.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }

                        if (toSafeString(redeemOrder.getCurNodeName()).equals("已关闭")) {
                            if (redeemOrder.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(redeemOrder.getCurNodeName()));
                        } else if (toSafeString(redeemOrder.getCurNodeName()).equals("完成审批")) {
                            if (redeemOrder.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(redeemOrder.getCurNodeName()));
                        } else {
                            if (toSafeString(redeemOrder.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(redeemOrder.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(redeemOrder.getCurNodeName()) + "中");
                            }

                        }
                        if (redeemOrder.getRedeemOrder().getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadRedeemOrder();
                    } else {
                        finish();
                    }

                }
                break;
            case "抵押贷":
            case "1084":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                if (dydOrder != null) {
                    if (!dydOrder.getDydOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);
                    } else {
                        // A 1084 order always shows the related item. Without a relation it offers
                        // a 1080 order, and onRelatedOrderClick sets newPrdType for that when the
                        // item is tapped.
                        guanlianLayout.setVisibility(View.VISIBLE);
                        if (dydOrder.getOrderRelation() != null) {
                            guanlianText.setText("相关订单");

                        } else {
                            guanlianText.setText("创建赎楼宝");
                        }


                        if (dydOrder.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            if (!toSafeString(dydOrder.getDydOrderStates().get(0).getCreator()).equals("") &&
                                    !toSafeString(dydOrder.getDydOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(dydOrder.getDydOrderStates().get(0).getCreator())
                                        + "(" +
                                        toSafeString(dydOrder.getDydOrderStates().get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(dydOrder.getDydOrderStates().get(0).getCreator()).equals("") && toSafeString(dydOrder.getDydOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(dydOrder.getDydOrderStates().get(0).getCreator()));

                            } else if (toSafeString(dydOrder.getDydOrderStates().get(0).getCreator()).equals("") && !toSafeString(dydOrder.getDydOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(dydOrder.getDydOrderStates().get(0).getCreator_role()));

                            }
                            phone = dydOrder.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(dydOrder.getDydOrder().getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = dydOrder.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }


                        titleView8.setText(dydOrder.getBizCustomers().get(0).getName() + "-" + product);
                        setupPageChangeListener();
                        if (!toSafeString(dydOrder.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }

                        if (toSafeString(dydOrder.getCurNodeName()).equals("已关闭")) {
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(dydOrder.getCurNodeName()));
                        } else if (toSafeString(dydOrder.getCurNodeName()).equals("完成审批")) {
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(dydOrder.getCurNodeName()));
                        } else {
                            if (toSafeString(dydOrder.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(dydOrder.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(dydOrder.getCurNodeName()) + "中");
                            }
                        }
                        // For 1084, as for 1086, the contact bar is hidden based on the order
                        // state rather than curNodeName, and only inside the branch that hides the
                        // approval bar.
                        if (dydOrder.getApprovalState().equals("0") || dydOrder.getApprovalState().equals("") || dydOrder.getDydOrder().getOrderState().equals("已关闭") || dydOrder.getDydOrder().getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);

                            if (dydOrder.getDydOrder().getOrderState().equals("已关闭") || dydOrder.getDydOrder().getOrderState().equals("完成审批")) {
                                if (dydOrder.getIsOrder().equals("1")) {
                                    disposeLayout.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            if (dydOrder.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                                reviewLayout.setVisibility(View.GONE);
                            } else if (dydOrder.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        if (dydOrder.getDydOrder().getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }
                        // The 1084 pages are created after the header and listener have been set
                        // up. pageViews is therefore filled at the end of this branch, before the
                        // adapter step below reads it.
                        OrderDetailsView1_V1_3 orderDetailsView1_v11 = new OrderDetailsView1_V1_3(OrderDetailsActivity.this, dydOrder);
                        OrderDetailsView2_V1_3 orderDetailsView2_v11 = new OrderDetailsView2_V1_3(OrderDetailsActivity.this, dydOrder.getDydOrder());
                        dydView3 = new OrderDetailsView3_V1_3(OrderDetailsActivity.this, dydOrder, materialList);

                        dydView4 = new OrderDetailsView4_V1_3(OrderDetailsActivity.this, dydOrder);
                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1_v11);
                        pageViews.add(orderDetailsView2_v11);
                        pageViews.add(dydView3);
                        pageViews.add(dydView4);
                    }
                } else {
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadDydOrder();
                    } else {
                        finish();
                    }

                }
                break;
            case "车位分期":
            case "1083":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                if (cwfqOrder != null) {
                    if (!cwfqOrder.getCwfqOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);

                    } else {
                        // The header, approval bar and status rules for 1083 match those of 1081
                        // and 1080, applied to the cwfq detail and its first state entry.
                        if (cwfqOrder.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            if (!toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator()).equals("") &&
                                    !toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator())
                                        + "(" +
                                        toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator()).equals("") && toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator()));

                            } else if (toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator()).equals("") && !toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(cwfqOrder.getCwfqOrderStates().get(0).getCreator_role()));

                            }
                            phone = cwfqOrder.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(cwfqOrder.getCwfqOrder().getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = cwfqOrder.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }

                        if (cwfqOrder.getApprovalState().equals("0") || cwfqOrder.getApprovalState().equals("") || cwfqOrder.getCwfqOrder().getOrderState().equals("已关闭") || cwfqOrder.getCwfqOrder().getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);
                        } else {
                            if (cwfqOrder.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                                submitView.setVisibility(View.VISIBLE);
                                reviewLayout.setVisibility(View.GONE);
                            } else if (cwfqOrder.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        titleView8.setText(cwfqOrder.getBizCustomers().get(0).getName() + "-" + product);

                        OrderDetailsView1_V1_7 orderDetailsView1 =
                                new OrderDetailsView1_V1_7(OrderDetailsActivity.this, cwfqOrder);
                        OrderDetailsView2_V1_7 orderDetailsView2 =
                                new OrderDetailsView2_V1_7(OrderDetailsActivity.this, cwfqOrder.getCwfqOrder());
                        cwfqView3 = new OrderDetailsView3_V1_7(OrderDetailsActivity.this, cwfqOrder, materialList);

                        cwfqView4 = new OrderDetailsView4_V1_7(OrderDetailsActivity.this, cwfqOrder);

                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1);
                        pageViews.add(orderDetailsView2);
                        pageViews.add(cwfqView3);
                        pageViews.add(cwfqView4);
                        setupPageChangeListener();
                        if (!toSafeString(cwfqOrder.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }

                        if (toSafeString(cwfqOrder.getCurNodeName()).equals("已关闭")) {
                            if (cwfqOrder.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(cwfqOrder.getCurNodeName()));
                        } else if (toSafeString(cwfqOrder.getCurNodeName()).equals("完成审批")) {
                            if (cwfqOrder.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(cwfqOrder.getCurNodeName()));
                        } else {
                            if (toSafeString(cwfqOrder.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(cwfqOrder.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(cwfqOrder.getCurNodeName()) + "中");
                            }

                        }

                        if (cwfqOrder.getCwfqOrder().getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadCwfqOrder();
                    } else {
                        finish();
                    }
                }
                break;
            case "代办业务":
            case "1085":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                // As with 1081, both the wrapper and its inner insteadOrder are required; the
                // creator shown to a non-handler comes from the inner order.
                if (insteadOrderDetail != null && insteadOrder != null) {
                    if (!insteadOrderDetail.getInsteadOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);

                    } else {
                        if (insteadOrderDetail.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            if (!toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator()).equals("") &&
                                    !toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator())
                                        + "(" +
                                        toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator()).equals("") && toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator()));

                            } else if (toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator()).equals("") && !toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(insteadOrderDetail.getInsteadOrderStates().get(0).getCreator_role()));

                            }
                            phone = insteadOrderDetail.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(insteadOrder.getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = insteadOrderDetail.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }
                        if (insteadOrderDetail.getApprovalState().equals("0") || insteadOrderDetail.getApprovalState().equals("") || insteadOrder.getOrderState().equals("已关闭") || insteadOrder.getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);
                        } else {
                            if (insteadOrderDetail.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                                submitView.setVisibility(View.VISIBLE);
                                reviewLayout.setVisibility(View.GONE);
                            } else if (insteadOrderDetail.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        titleView8.setText(insteadOrderDetail.getBizCustomers().get(0).getName() + "-" + product);



                        OrderDetailsView1_V1_9 orderDetailsView1_v19 = new OrderDetailsView1_V1_9(OrderDetailsActivity.this, insteadOrderDetail);
                        OrderDetailsView2_V1_9 orderDetailsView2_v19 = new OrderDetailsView2_V1_9(OrderDetailsActivity.this, insteadOrder);
                        insteadView3 = new OrderDetailsView3_V1_9(OrderDetailsActivity.this, insteadOrderDetail, materialList);

                        insteadView4 = new OrderDetailsView4_V1_9(OrderDetailsActivity.this, insteadOrderDetail);
                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1_v19);
                        pageViews.add(orderDetailsView2_v19);
                        pageViews.add(insteadView3);
                        pageViews.add(insteadView4);
                        setupPageChangeListener();
                        if (!toSafeString(insteadOrderDetail.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }
                        if (toSafeString(insteadOrderDetail.getCurNodeName()).equals("已关闭")) {
                            if (insteadOrderDetail.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(insteadOrderDetail.getCurNodeName()));
                        } else if (toSafeString(insteadOrderDetail.getCurNodeName()).equals("完成审批")) {
                            if (insteadOrderDetail.getIsOrder().equals("1")) {
                                disposeLayout.setVisibility(View.GONE);
                            }
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(insteadOrderDetail.getCurNodeName()));
                        } else {
                            if (toSafeString(insteadOrderDetail.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(insteadOrderDetail.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(insteadOrderDetail.getCurNodeName()) + "中");
                            }

                        }
                        if (insteadOrder.getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }

                    }

                } else {
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadInsteadOrder();
                    } else {
                        finish();
                    }

                }
                break;
            case "融易贷":
            case "1086":
                tabTitles.add("基本信息");
                tabTitles.add("贷款信息");
                tabTitles.add("资料收集");
                tabTitles.add("订单进度");
                if (easyOrderDetail != null) {
                    if (!easyOrderDetail.getEasyOrder().getState().equals("1")) {
                        stateErrorLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        approvalLayout.setVisibility(View.GONE);
                    } else {
                        if (easyOrderDetail.getIsOrder().equals("1")) {
                            callNameView.setText("联系处理人");
                            currentNameView.setText("当前处理人: ");
                            callDisposeView.setText("催办");
                            // The state list is read once here, and its first entry must exist for
                            // the header text.
                            List<OrderDetailsV1_10.EasyOrderStates> easyOrderStates = easyOrderDetail.getEasyOrderStates();
                            if (!toSafeString(easyOrderStates.get(0).getCreator()).equals("") &&
                                    !toSafeString(easyOrderStates.get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(easyOrderStates.get(0).getCreator())
                                        + "(" +
                                        toSafeString(easyOrderStates.get(0).getCreator_role()) + ")");

                            } else if (!toSafeString(easyOrderStates.get(0).getCreator()).equals("") && toSafeString(easyOrderStates.get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(easyOrderStates.get(0).getCreator()));

                            } else if (toSafeString(easyOrderStates.get(0).getCreator()).equals("") && !toSafeString(easyOrderStates.get(0).getCreator_role()).equals("")) {
                                creatorView.setText(toSafeString(easyOrderStates.get(0).getCreator_role()));

                            }
                            phone = easyOrderDetail.getTodoUserTel();
                            isCurrentHandler = 1;
                        } else {
                            creatorView.setText(toSafeString(easyOrderDetail.getEasyOrder().getCreateBy()));
                            currentNameView.setText("订单创建人: ");
                            callNameView.setText("联系创建人");
                            phone = easyOrderDetail.getCreateByTel();
                            callDisposeView.setVisibility(View.GONE);
                            isCurrentHandler = 0;
                        }
                        titleView8.setText(easyOrderDetail.getBizCustomers().get(0).getName() + "-" + product);
                        setupPageChangeListener();
                        if (!toSafeString(easyOrderDetail.getCreateByTel()).equals("")) {
                            phoneIcon.setOnClickListener(this);
                            phoneLayout.setOnClickListener(this);
                        }

                        if (toSafeString(easyOrderDetail.getCurNodeName()).equals("已关闭")) {
                            statusIcon.setImageResource(R.mipmap.list_closed_n_3x);
                            stateView.setText(toSafeString(easyOrderDetail.getCurNodeName()));
                        } else if (toSafeString(easyOrderDetail.getCurNodeName()).equals("完成审批")) {
                            statusIcon.setImageResource(R.mipmap.list_completed_n_3x);
                            stateView.setText(toSafeString(easyOrderDetail.getCurNodeName()));
                        } else {
                            if (toSafeString(easyOrderDetail.getCurNodeName()).equals("")) {
                                stateView.setText(toSafeString(easyOrderDetail.getCurNodeName()));
                            } else {
                                statusIcon.setImageResource(R.mipmap.list_in_approval_n_3x);
                                stateView.setText(toSafeString(easyOrderDetail.getCurNodeName()) + "中");
                            }
                        }
                        if (easyOrderDetail.getApprovalState().equals("0") || easyOrderDetail.getApprovalState().equals("") || easyOrderDetail.getEasyOrder().getOrderState().equals("已关闭") || easyOrderDetail.getEasyOrder().getOrderState().equals("完成审批")) {
                            approvalLayout.setVisibility(View.GONE);

                            if (easyOrderDetail.getEasyOrder().getOrderState().equals("已关闭") || easyOrderDetail.getEasyOrder().getOrderState().equals("完成审批")) {
                                if (easyOrderDetail.getIsOrder().equals("1")) {
                                    disposeLayout.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            if (easyOrderDetail.getApprovalState().equals("1")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.VISIBLE);
                                submitView.setText("提交资料");
                                reviewLayout.setVisibility(View.GONE);
                            } else if (easyOrderDetail.getApprovalState().equals("2")) {
                                approvalLayout.setVisibility(View.VISIBLE);
                                submitView.setVisibility(View.GONE);
                                reviewLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        if (easyOrderDetail.getEasyOrder().getOrderState().equals("完成审批")) {
                            revokeLayout.setVisibility(View.GONE);
                        }
                        OrderDetailsView1_V1_10 orderDetailsView1_v11 = new OrderDetailsView1_V1_10(OrderDetailsActivity.this, easyOrderDetail);
                        OrderDetailsView2_V1_10 orderDetailsView2_v11 = new OrderDetailsView2_V1_10(OrderDetailsActivity.this, easyOrderDetail.getEasyOrder());
                        easyView3 = new OrderDetailsView3_V1_10(OrderDetailsActivity.this, easyOrderDetail, materialList);
                        easyView4 = new OrderDetailsView4_V1_10(OrderDetailsActivity.this, easyOrderDetail);
                        pageViews = new ArrayList<>();
                        pageViews.add(orderDetailsView1_v11);
                        pageViews.add(orderDetailsView2_v11);
                        pageViews.add(easyView3);
                        pageViews.add(easyView4);
                    }
                } else {
                    detailRetryCount++;
                    if (detailRetryCount <= 3) {
                        loadEasyOrder();
                    } else {
                        finish();
                    }

                }
                break;
        }
        // A new adapter is built from pageViews and tabTitles on every call that has pages.
        // currentPage is applied to both the tab strip and the pager before they are linked, and
        // the pager's own listener calls resetHeight with each newly selected page index.
        if (pageViews != null) {
            pagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setSelectedPosition(currentPage);
            tabStrip.setCurrentPosition(currentPage);
            viewPager.setCurrentItem(currentPage);
            tabStrip.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPager.resetHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Both name lists exist only after a material response. When both are empty, the submit
        // button uses the tv_add_bk background with white text; otherwise it uses the sl_btn
        // background with the bkff6b61 colour.
        if (notUploadedNeedNames != null && notUploadedNames != null) {
            if (notUploadedNeedNames.toString().length() == 0 && notUploadedNames.toString().length() == 0) {
                submitView.setBackgroundResource(R.drawable.tv_add_bk);
                submitView.setTextColor(Color.WHITE);
            } else {
                submitView.setBackgroundResource(R.drawable.sl_btn);
                submitView.setTextColor(getResources().getColor(R.color.bkff6b61));
            }
        }

        scrollView.setTopView(R.id.top);
        // LoadingDialog, shown by the load methods, is closed here once the view is rebuilt. It is
        // also closed by onCancel, handleError and handleErrorWithCode.
        LoadingDialog.dismissLoading();
    }

    /**
     * Sets the pager height for the page at position from that page's content height, so short
     * pages still fill the space between the bars. When the approval bar is visible, its height is
     * only known at draw time, so the work moves into a pre-draw callback that uses
     * MSG_UPDATE_SCROLL; otherwise it happens here. With a screen of 1920 and a bottomBarHeight of
     * 200, a content height of 900 becomes 1720, 2500 stays 2500, and index 3 always gets 1720.
     */
    @Override
    public void onPositionChanged(int position, int height) {
        titleBarLayout2.measure(0, 0);
        // The bottom space is the title bar plus the navigation bar when one sits at the bottom of
        // the screen, and otherwise the title bar plus the status bar.
        if (ImmersionBar.hasNavigationBar(this) && ImmersionBar.isNavigationAtBottom(this)) {
            bottomBarHeight = titleBarLayout2.getMeasuredHeight() + ImmersionBar.getNavigationBarHeight(this);
        } else {
            bottomBarHeight = titleBarLayout2.getMeasuredHeight() + ImmersionBar.getStatusBarHeight(this);
        }
        if (approvalLayout.getVisibility() == View.VISIBLE) {
            approvalLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ViewTreeObserver vto = approvalLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so that it runs only once. Returning true lets
                    // the current frame draw.
                    vto.removeOnPreDrawListener(this);
                    int approvalHeight = approvalLayout.getMeasuredHeight();
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_SCROLL;
                    msg.arg1 = approvalHeight;
                    msg.arg2 = position;
                    msg.obj = height;
                    // handleMessage is called directly, so the height update runs synchronously
                    // inside this pre-draw pass instead of waiting in the message queue.
                    handler.handleMessage(msg);
                    return true;
                }
            });

        } else {
            if (height < ScreenUtils.getScreenHeight(OrderDetailsActivity.this) - bottomBarHeight) {
                viewPager.setPageHeight(position, ScreenUtils.getScreenHeight(OrderDetailsActivity.this) - bottomBarHeight);
            } else {
                if (position == 3) {
                    viewPager.setPageHeight(position, ScreenUtils.getScreenHeight(OrderDetailsActivity.this) -
                            bottomBarHeight);
                } else {
                    viewPager.setPageHeight(position, height);
                }
            }
        }

    }

    /**
     * Witness-only confirmation for querying credit again. Confirming opens
     * SubmitOneselfTobankActivity for a result with the witness detail and order id, and
     * onActivityResult reloads the order when that screen returns RESULT_OK.
     */
    protected void showRequeryDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        // The window's content is replaced after show(), because AlertDialog installs its own
        // layout when it is first shown and would overwrite an earlier setContentView. Every
        // dialog in this class follows the same order.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        tv.setText("征信重查将清除原有已反馈的征信数据,是否确认重新查询征信?");
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("orderDetailsObj", projectOrderDetail);
                hashMap.put("orderId", orderId);
                openActivityForResult(SubmitOneselfTobankActivity.class, hashMap, REQUEST_CODE);
            }
        });

    }

    /**
     * Confirmation for completing a witness order. Confirming sends completeWitnessOrder, and its
     * response closes the screen with RESULT_OK.
     */
    protected void showFinishOrderDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("取消");
        confirmtv.setText("确认");
        tv.setText("确认完成订单后,APP上将无法编辑各项资料,是否确认完成?");
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                completeWitnessOrder();
            }
        });

    }

    /**
     * Sends the completion request for the witness order; onResultReceived toasts, sets RESULT_OK
     * and finishes when it succeeds.
     */
    private void completeWitnessOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/v1/witnessOrder/completeWitnessOrder", map, true);

    }

    /**
     * Closes a witness order. The response toasts, sets RESULT_OK and reloads the witness detail.
     */
    private void closeWitnessOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/v1/witnessOrder/closeWitnessOrder", map, true);
    }

    /**
     * Closes a 1081 order through its own endpoint. The response sets RESULT_OK and reloads the
     * 1081 detail.
     */
    private void closeSpdOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/spdOrder/v1_1/close", map, true);
    }

    /**
     * Closes a 1080 order through its own endpoint. The response sets RESULT_OK and reloads the
     * 1080 detail.
     */
    private void closeRedeemOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/redeemOrder/v1_2/close", map, true);
    }

    /**
     * Second step of closing an order. Confirming sends zs/order/v1_3/close with the product code,
     * reason code and remark that were captured when the sheet's submit was tapped, then dismisses
     * both this dialog and the reason sheet. The prdType parameter shadows the field but receives
     * the field's value from submitCloseFromDialog.
     */
    private void showCloseConfirmDialog(String prdType, String reasonType, String remark) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        tv.setText("关闭订单后,该订单将不可进行任何操作,是否确认关闭订单?");
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("取消");
        confirmtv.setText("确认");
        detailtv.setOnClickListener(v -> dialog.dismiss());
        confirmtv.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("orderId", orderId);
            map.put("prdType", prdType);
            map.put("reason", reasonType);
            map.put("remark", remark);
            ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                    "zs/order/v1_3/close", map, true);
            dialog.dismiss();
            closeOrderDialog.dismiss();
        });

    }

    /**
     * Bottom sheet for choosing a close reason and typing a remark. Its submit button opens
     * showCloseConfirmDialog and sends nothing by itself.
     */
    protected void showCloseOrderDialog() {
        closeOrderDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        closeOrderDialog.show();
        closeOrderDialog.setCanceledOnTouchOutside(true);
        Window window = closeOrderDialog.getWindow();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no focusable views at creation time.
        // Clearing the flag lets the soft keyboard open for the remark field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_closeorder);
        View view = window.getDecorView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener((v) -> dismissCloseDialog(v));
        TextColorUtil.setRequiredText("关闭订单*",
                (TextView) view.findViewById(R.id.tv_reason));
        TextView reasontv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView reasontv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView reasontv3 = (TextView) view.findViewById(R.id.tv_3);
        ContainsEmojiEditText editText = (ContainsEmojiEditText) view.findViewById(R.id.et_reason);
        TextView sdTV = (TextView) view.findViewById(R.id.tv_submit);
        // The first reason starts selected, and closeReason is reset to match it.
        reasontv1.setSelected(true);
        closeReason = "11";
        // The three reason buttons behave as a radio group: each click selects its own button,
        // clears the other two and sets closeReason to "11", "12" or "13".
        reasontv1.setOnClickListener((v) -> {
            selectReasonOne(reasontv1, reasontv2, reasontv3, v);
        });
        reasontv2.setOnClickListener((v) -> {
            selectReasonTwo(reasontv1, reasontv2, reasontv3, v);
        });
        reasontv3.setOnClickListener((v) -> {
            selectReasonThree(reasontv1, reasontv2, reasontv3, v);
        });
        sdTV.setOnClickListener((v) -> submitCloseFromDialog(editText, v));
    }

    /**
     * Closes the reason sheet without sending anything.
     */
    private void dismissCloseDialog(View v) {
        closeOrderDialog.dismiss();
    }

    private void selectReasonOne(TextView reasontv1, TextView reasontv2, TextView reasontv3, View v) {
        reasontv1.setSelected(true);
        reasontv2.setSelected(false);
        reasontv3.setSelected(false);
        closeReason = "11";
    }

    private void selectReasonTwo(TextView reasontv1, TextView reasontv2, TextView reasontv3, View v) {
        reasontv1.setSelected(false);
        reasontv2.setSelected(true);
        reasontv3.setSelected(false);
        closeReason = "12";
    }

    private void selectReasonThree(TextView reasontv1, TextView reasontv2, TextView reasontv3, View v) {
        reasontv1.setSelected(false);
        reasontv2.setSelected(false);
        reasontv3.setSelected(true);
        closeReason = "13";
    }

    /**
     * The remark is read at tap time and may be empty. It is passed to the confirm dialog together
     * with the current reason code and product code.
     */
    private void submitCloseFromDialog(ContainsEmojiEditText remarkEditText, View v) {
        showCloseConfirmDialog(prdType, closeReason, remarkEditText.getText().toString());
    }

    /**
     * Asks whether to submit while materials listed in notUploadedNeedNames are missing. The list
     * must be non-empty, because its trailing comma is cut off to build the message: "A,B," gives
     * a message that starts with "A,B". Confirming calls submitHandleNode.
     */
    protected void showSubmitConfirmDialog() {
        if (!dialogShowing) {
            return;
        }
        dialogShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("继续完善");
        confirmtv.setText("立即提交");
        tv.setText(notUploadedNeedNames.toString().substring(0, notUploadedNeedNames.toString().length() -
                1) + "未上传,是否确认提交?");
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                submitHandleNode();
            }
        });

    }

    /**
     * ImmersionBar is set up for this dialog and released whenever the dialog is dismissed.
     */
    private void showRevokeDialog() {
        // Confirmation for withdrawing a non-witness order. Confirming sends withdrawOrder before
        // closing the dialog, and the response opens the order for editing.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        ImmersionBar.with(this, dialog).init();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ImmersionBar.with(OrderDetailsActivity.this, dialog).destroy();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("取消");
        confirmtv.setText("确定");
        tv.setText("订单撤回后，不会删除已上传资料，但订单已经走过的流程将会失效，是否确认撤回？");
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawOrder();
                dialog.dismiss();
            }
        });

    }

    /**
     * Review-mode confirmation shown when materials are missing. The message lists
     * notUploadedNames alone, notUploadedNeedNames alone, or both trimmed lists joined directly.
     * Confirming goes on to the examine sheet.
     */
    protected void showUploadDialog() {
        if (!dialogShowing) {
            return;
        }
        dialogShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("继续完善");
        confirmtv.setText("立即提交");
        // Callers reach this dialog only when at least one list is non-empty, so the final branch
        // always has both lists filled and both substring calls have a comma to remove.
        if (notUploadedNames.toString().length() > 0 && notUploadedNeedNames.toString().length() ==
                0) {
            tv.setText(notUploadedNames.toString().substring(0, notUploadedNames.toString().length() - 1)
                    + "未上传,是否确认提交?");
        } else if (notUploadedNeedNames.toString().length() > 0 && notUploadedNames.toString().length() ==
                0) {
            tv.setText(notUploadedNeedNames.toString().substring(0, notUploadedNeedNames.toString().length() -
                    1) + "未上传,是否确认提交?");
        } else {
            tv.setText(notUploadedNames.toString().substring(0, notUploadedNames.toString().length() - 1)
                    + notUploadedNeedNames.toString().substring(0, notUploadedNeedNames.toString().length
                    () - 1) + "未上传,是否立即审批?");
        }
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                examineOrder();
            }
        });


    }

    /**
     * Both OrderDetailsHandler and showUploadDialog reach the examine sheet through this method.
     */
    private void examineOrder() {
        showExamineDialog();

    }

    /**
     * Bottom sheet for passing or rejecting the current node with a remark. A rejection needs a
     * node chosen through showRejectNodeDialog, and a pass is refused while notUploadedNames is
     * non-empty. A valid choice is sent to zs/order/v1_3/handleNode with force "1", and the
     * response reloads the order.
     */
    private void showExamineDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_examine);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.createdialoganm);
        View view = window.getDecorView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        ContainsEmojiEditText editText = (ContainsEmojiEditText) view.findViewById(R.id.et_reason);
        TextView sdTV = (TextView) view.findViewById(R.id.tv_submit);
        // rejectMsgView is replaced each time a sheet opens, so onItemClick2 always writes into
        // the label of the newest sheet.
        rejectMsgView = (TextView) view.findViewById(R.id.tv_rejectmsg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView rejectTv = (TextView) view.findViewById(R.id.tv_reject);
        final TextView passTv = (TextView) view.findViewById(R.id.tv_pass);
        final ConstraintLayout rejectLayout = (ConstraintLayout) view.findViewById(R.id.ct_reject);

        // The starting choice follows the review button that was tapped. Reject shows the node row
        // and sets result "0"; pass hides the node row and sets "1".
        if (!isPassSelected) {
            rejectTv.setSelected(true);
            passTv.setSelected(false);
            examineResult = "0";
            rejectLayout.setVisibility(View.VISIBLE);
        } else {
            examineResult = "1";
            rejectLayout.setVisibility(View.GONE);
            rejectTv.setSelected(false);
            passTv.setSelected(true);
        }

        // Tapping the node row opens the reject-node list. A pick there fills selectedNodeId and
        // this sheet's label.
        rejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRejectNodeDialog();
            }
        });
        passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectTv.setSelected(false);
                passTv.setSelected(true);
                examineResult = "1";
                rejectLayout.setVisibility(View.GONE);
                isPassSelected = true;

            }
        });
        rejectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectTv.setSelected(true);
                passTv.setSelected(false);
                examineResult = "0";
                rejectLayout.setVisibility(View.VISIBLE);
                isPassSelected = false;
            }
        });

        sdTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is sent under orderNo, as in submitHandleNode and withdrawOrder.
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("orderNo", orderId);
                map.put("prdType", prdType);
                map.put("result", examineResult);
                map.put("remark", editText.getText().toString());
                // For a rejection without a node, the toast leaves the sheet open so a node can
                // still be picked. For a pass while notUploadedNames is non-empty, a toast lists
                // those names without the trailing comma and the sheet closes.
                if (!isPassSelected) {
                    String nodeid = TextInputHelper.toStringOrEmpty(selectedNodeId);
                    if (nodeid.equals("")) {
                        showToast("请选择驳回节点");
                        return;
                    } else {
                        map.put("nodeid", selectedNodeId);
                    }
                } else {
                    if (notUploadedNames.toString().length() > 0) {
                        showToast("请上传:" + notUploadedNames.toString().substring(0, notUploadedNames.length() -
                                1));
                        dialog.dismiss();
                        return;
                    }
                }
                map.put("force", "1");
                ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                        "zs/order/v1_3/handleNode", map, true);
                dialog.dismiss();
            }
        });
        // Clearing selectedNodeId on dismissal means every newly opened sheet starts with no node
        // chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectedNodeId = "";
            }
        });
    }

    /**
     * Opens a bottom list of reject nodes. It creates a fresh list and adapter, attaches them, and
     * only then requests the nodes. The listRejectNode response fills that list, so it depends on
     * this method having run first.
     */
    private void showRejectNodeDialog() {
        rejectDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        rejectDialog.show();
        rejectDialog.setCanceledOnTouchOutside(false);
        Window window = rejectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_reject);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.createdialoganm);
        View view = window.getDecorView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectDialog.dismiss();
            }
        });
        RecyclerView rejectList = (RecyclerView) view.findViewById(R.id.rv_reject);
        rejectNodes = new ArrayList<>();
        rejectAdapter = new RejectAdapter(rejectNodes, OrderDetailsActivity.this);
        rejectAdapter.setOnitemClickListener(this);
        rejectList.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this));
        rejectList.setAdapter(rejectAdapter);
        requestRejectNodes();

    }

    /**
     * Handles a tap on a node row (ct_item). It stores the node's tid as selectedNodeId, shows the
     * node's name in the examine sheet (empty text for a null name) and closes the node list.
     * position indexes rejectNodes as filled by the last listRejectNode response.
     */
    @Override
    public void onItemClick2(View view, int position) {
        if (view.getId() == R.id.ct_item) {
            selectedNodeId = rejectNodes.get(position).getTid();
            rejectMsgView.setVisibility(View.VISIBLE);
            rejectMsgView.setText
                    (TextInputHelper.toStringOrEmpty(rejectNodes.get(position).getNodeName()));
            rejectDialog.dismiss();
        }
    }

    /**
     * Requests the nodes this order can be rejected to. The response replaces the contents of
     * rejectNodes.
     */
    private void requestRejectNodes() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        map.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listRejectNode", map, true);
    }

    //根据订单状态和处理人显示右上角的更多按钮
    private void setupPageChangeListener() {
        // The button decision runs inside onPageScrolled, so the more button changes only when the
        // tab strip reports page scrolling. The same callback records position as currentPage.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Non-witness products read the order state and isOrder flag from their own
                // detail. The button shows only when the order is not closed and isOrder is "1".
                if (!product.equals("新房见证") && !product.equals("1001")) {
                    String orderState = "";
                    String isOrder = "";
                    if (product.equals("星速贷") || product.equals("1081")) {
                        orderState = spdOrder.getOrderState();
                        isOrder = spdOrderDetail.getIsOrder();
                    } else if (product.equals("1085") || product.equals("代办业务")) {
                        orderState = insteadOrder.getOrderState();
                        isOrder = insteadOrderDetail.getIsOrder();
                    } else if (product.equals("赎楼宝") || product.equals("1080")) {
                        orderState = redeemOrder.getRedeemOrder().getOrderState();
                        isOrder = redeemOrder.getIsOrder();
                    } else if (product.equals("抵押贷") || product.equals("1084")) {
                        orderState = dydOrder.getDydOrder().getOrderState();
                        isOrder = dydOrder.getIsOrder();
                    } else if (product.equals("1083") || product.equals("车位分期")) {
                        orderState = cwfqOrder.getCwfqOrder().getOrderState();
                        isOrder = cwfqOrder.getIsOrder();
                    } else if (product.equals("1086") || product.equals("融易贷")) {
                        orderState = easyOrderDetail.getEasyOrder().getOrderState();
                        isOrder = easyOrderDetail.getIsOrder();
                    }
                    if (!orderState.equals("已关闭")) {
                        if (isOrder.equals("1")) {
                            addButton2.setVisibility(View.VISIBLE);
                            addButton2.setImageResource(R.mipmap.head_more_n_3x);
                            addButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    morePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    morePopup.showAsDropDown(view);
                                }
                            });
                        } else {
                            addButton2.setVisibility(View.GONE);
                        }
                    } else {
                        addButton2.setVisibility(View.GONE);
                    }
                } else {
                    // Witness orders show the button unless projectState is "6" or "7". The popup
                    // click listener is set in either case.
                    if (!projectState.equals("6") && !projectState.equals("7")) {
                        addButton2.setVisibility(View.VISIBLE);
                    } else {
                        addButton2.setVisibility(View.GONE);
                    }
                    addButton2.setImageResource(R.mipmap.head_more_n_3x);
                    addButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            morePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                            morePopup.showAsDropDown(view);
                        }
                    });
                }
                // Saving the position lets the next adapter rebuild and every response reopen this
                // tab.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Handles the review check (what 1) and page height updates for the activity, and stops at
     * once if the activity is finishing. As an inner class it reads the activity's fields
     * directly, so the weak reference serves only that check.
     */
    private class OrderDetailsHandler extends WeakHandler<OrderDetailsActivity> {

        public OrderDetailsHandler(OrderDetailsActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //跳转到资料收集页后检查未上传的资料再提交或审批
                    switch (product) {
                        case "星速贷":
                        case "1081":
                            // approvalState "1" is the submit step. Missing notUploadedNames items
                            // scroll to the first of them and show a toast. Missing
                            // notUploadedNeedNames items ask for confirmation. When nothing is
                            // missing, the node is submitted directly.
                            if (spdOrderDetail.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    // The first name locates the item. Every material with that
                                    // name triggers a scroll, so with duplicate names the last
                                    // match decides the final position. For names "A,B" and
                                    // materialList [X, A, B], the list scrolls to index 1.
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(spdView3.recyclerView,
                                                    scrollPosition, spdView3.titleLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    showSubmitConfirmDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(spdView3.recyclerView,
                                                    scrollPosition, spdView3.titleLayout);
                                        }
                                    }
                                } else {
                                    submitHandleNode();
                                }
                            } else if (spdOrderDetail.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    showUploadDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(spdView3.recyclerView,
                                                    scrollPosition, spdView3.titleLayout);
                                        }
                                    }
                                } else {
                                    examineOrder();
                                }
                            }
                            break;
                        case "赎楼宝":
                        case "1080":
                            // 1080 follows the same rules as 1081, scrolling the third redeem
                            // page's recyclerView.
                            if (redeemOrder.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(redeemView3.recyclerView,
                                                    scrollPosition, redeemView3.titleLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    showSubmitConfirmDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(redeemView3.recyclerView,
                                                    scrollPosition, redeemView3.titleLayout);
                                        }
                                    }
                                } else {
                                    submitHandleNode();
                                }
                            } else if (redeemOrder.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    showUploadDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(redeemView3.recyclerView,
                                                    scrollPosition, redeemView3.titleLayout);
                                        }
                                    }
                                } else {
                                    examineOrder();
                                }

                            }
                            break;

                        case "抵押贷":
                        case "1084":
                            // For 1084 the list to scroll is picRecyclerView, and the scroll runs
                            // before the confirmation or upload dialog opens.
                            if (dydOrder.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(dydView3.picRecyclerView,
                                                    scrollPosition, dydView3.titleLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(dydView3.picRecyclerView,
                                                    scrollPosition, dydView3.titleLayout);
                                        }
                                    }
                                    showSubmitConfirmDialog();
                                } else {
                                    submitHandleNode();
                                }

                            } else if (dydOrder.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(dydView3.picRecyclerView,
                                                    scrollPosition, dydView3.titleLayout);
                                        }
                                    }
                                    showUploadDialog();
                                } else {
                                    examineOrder();
                                }
                            }
                            break;
                        case "代办业务":
                        case "1085":
                            // 1085 follows the 1081 order of dialog before scroll, but scrolls
                            // picRecyclerView of the third page.
                            if (insteadOrderDetail.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(insteadView3.picRecyclerView,
                                                    scrollPosition, insteadView3.titleLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    showSubmitConfirmDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(insteadView3.picRecyclerView,
                                                    scrollPosition, insteadView3.titleLayout);
                                        }
                                    }
                                } else {
                                    submitHandleNode();
                                }

                            } else if (insteadOrderDetail.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    showUploadDialog();
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(insteadView3.picRecyclerView,
                                                    scrollPosition, insteadView3.titleLayout);
                                        }
                                    }
                                } else {
                                    examineOrder();
                                }
                            }
                            break;
                        case "车位分期":
                        case "1083":
                            // For 1083 the scroll runs before the dialog opens, as it does for
                            // 1084.
                            if (cwfqOrder.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(cwfqView3.recyclerView,
                                                    scrollPosition, cwfqView3.titleLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(cwfqView3.recyclerView,
                                                    scrollPosition, cwfqView3.titleLayout);
                                        }
                                    }
                                    showSubmitConfirmDialog();
                                } else {
                                    submitHandleNode();
                                }
                            } else if (cwfqOrder.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(cwfqView3.recyclerView,
                                                    scrollPosition, cwfqView3.titleLayout);
                                        }
                                    }
                                    showUploadDialog();
                                } else {
                                    examineOrder();
                                }
                            }
                            break;
                        case "融易贷":
                        case "1086":
                            // For 1086 the header heights come from the third page's tiLayout, and
                            // the scroll runs before the dialog opens.
                            if (easyOrderDetail.getApprovalState().equals("1")) {
                                if (notUploadedNames.toString().length() > 0) {
                                    String nameStr =
                                            notUploadedNames.toString().substring(0,
                                                    notUploadedNames.toString().length() - 1);
                                    String[] nameArr = nameStr.split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(easyView3.recyclerView,
                                                    scrollPosition, easyView3.tiLayout);
                                        }
                                    }
                                    showToast(nameStr + "未上传!");
                                } else if (notUploadedNeedNames.length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(easyView3.recyclerView,
                                                    scrollPosition, easyView3.tiLayout);
                                        }
                                    }
                                    showSubmitConfirmDialog();
                                } else {
                                    submitHandleNode();
                                }

                            } else if (easyOrderDetail.getApprovalState().equals("2")) {
                                if (notUploadedNeedNames.toString().length() > 0 || notUploadedNames.toString().length() > 0) {
                                    String[] nameArr =
                                            notUploadedNeedNames.toString().split(",");
                                    for (int i = 0; i < materialList.size(); i++) {
                                        if (materialList.get(i).getDocname().equals(nameArr[0])) {
                                            scrollPosition = i;
                                            scrollToItem(easyView3.recyclerView,
                                                    scrollPosition, easyView3.tiLayout);
                                        }
                                    }
                                    showUploadDialog();
                                } else {
                                    examineOrder();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Drops any refreshRunnable still waiting in the queue, so a burst of review
                    // taps leads to one check.
                    handler.removeCallbacks(refreshRunnable);
                    break;
                // Same sizing rule as onPositionChanged, with the approval bar's height also
                // subtracted. With a screen of 1920, a bottomBarHeight of 200 and a bar of 150,
                // the floor is 1570: content of 1000 becomes 1570, and content of 2400 stays 2400
                // except at index 3, which always gets 1570.
                case MSG_UPDATE_SCROLL:
                    int titleViewHeight = msg.arg1;
                    int position = msg.arg2;
                    if ((Integer) msg.obj < ScreenUtils.getScreenHeight(MyApplication.getInstance().
                            getAppContext()) -
                            bottomBarHeight - titleViewHeight) {
                        viewPager.setPageHeight(position, (ScreenUtils.getScreenHeight(MyApplication
                                .getInstance()
                                .getAppContext()) - bottomBarHeight - titleViewHeight));
                    } else {
                        if (position == 3) {
                            viewPager.setPageHeight(position,
                                    ScreenUtils.getScreenHeight(MyApplication
                                            .getInstance()
                                            .getAppContext()) -
                                            bottomBarHeight - titleViewHeight);
                        } else {
                            viewPager.setPageHeight(position,
                                    (Integer) msg.obj);
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Scrolls the outer scroll view so the list item at poistion sits at the top. The item's top
     * is read from the child at poistion minus the first visible position, so the item must
     * currently have a laid-out child. The heights of the top message strip, the tab strip and the
     * page's title layout are added to it. Example: first visible 0, target 3 with top 600, and
     * heights 120, 90 and 60 scroll to 870.
     */
    public void scrollToItem(RecyclerView recyclerView, int poistion, LinearLayout
            titleLayout) {
        int firstItemPosition =
                recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        topMsgLayout.measure(0, 0);
        tabStrip.measure(0, 0);
        titleLayout.measure(0, 0);
        int lastItemPosition =
                recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView
                        .getChildCount() -
                        1));
        int top =
                recyclerView.getChildAt(poistion - firstItemPosition).getTop();
        scrollView.innerScrollView.scrollTo(0,
                top + topMsgLayout.getMeasuredHeight() +
                        tabStrip.getMeasuredHeight() +
                        titleLayout.getMeasuredHeight());
    }

    /**
     * Dispatches taps from the header, the review bar and the menu popup by view id. Menu actions
     * open their dialog and then close the popup. The three review-bar buttons all jump to the
     * third tab with every page kept alive and then post refreshRunnable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reto:
                if (!product.equals("新房见证") && !product.equals("1001")) {
                    showRevokeDialog();
                } else {
                    showRequeryDialog();
                }
                morePopup.dismiss();
                break;
            case R.id.ll_finish:
                showFinishOrderDialog();
                morePopup.dismiss();
                break;
            case R.id.ll_closeorder:
                showCloseOrderDialog();
                morePopup.dismiss();
                break;
            case R.id.tv_pass:
                isPassSelected = true;
                // An offscreen limit of 100 keeps every page attached, so the materials page's
                // list views exist when scrollToItem looks up its children.
                viewPager.setOffscreenPageLimit(100);
                tabStrip.setSelectedPosition(2);
                tabStrip.setCurrentPosition(2);
                viewPager.setCurrentItem(2);
                // Posting the runnable defers the material checks until after the tab change has
                // been issued.
                handler.post(refreshRunnable);
                break;
            case R.id.tv_reject:
                isPassSelected = false;
                viewPager.setOffscreenPageLimit(100);
                tabStrip.setSelectedPosition(2);
                tabStrip.setCurrentPosition(2);
                viewPager.setCurrentItem(2);
                handler.post(refreshRunnable);
                break;
            case R.id.tv_submitdata:
                viewPager.setOffscreenPageLimit(100);
                tabStrip.setSelectedPosition(2);
                tabStrip.setCurrentPosition(2);
                viewPager.setCurrentItem(2);
                handler.post(refreshRunnable);
                break;
            case R.id.call_dispose:
                urgeOrder();
                break;
            // The number comes from updateOrderView and depends on whether isOrder is "1".
            case R.id.call_name:
                if (phone != null && !phone.equals("")) {
                    PhoneUtils.call(phone, OrderDetailsActivity.this);
                } else {
                    showWindowSnackbar("暂无电话号码!", 750);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pp:
                morePopup.dismiss();
                break;
            case R.id.ll_remark:
                showRemarkDialog();
                morePopup.dismiss();
                break;
            // Related-order handling depends on the product and lives in onRelatedOrderClick. The
            // second item is made visible only for 1080 orders without a relation, and it creates
            // a 1084 order.
            case R.id.ll_guanlian:
                onRelatedOrderClick();
                break;
            case R.id.ll_guanlian2:
                morePopup.dismiss();
                if (redeemOrder.getOrderRelation() == null) {
                    newPrdType = "1084";
                    showCreateRelatedDialog();
                }

                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //订单关联
    private void onRelatedOrderClick() {
        // Handles 1081, 1080 and 1084 orders; other codes only close the popup. Without a relation
        // it offers to create the linked product, but 1081 first needs a customer with relation
        // code "7" and 1080 one with code "9". With a relation it opens the other order of the
        // pair: a draft ("暂存") opens CreditStaffActivity under protect, and any other state opens
        // another OrderDetailsActivity under product, both for a result.
        morePopup.dismiss();
        switch (prdType) {
            case "1081": {
                // For 1081, newPrdType was already set to 1080 by updateOrderView.
                if (spdOrderDetail.getOrderRelation() == null) {
                    boolean hasSeller = false;
                    for (OrderDetailsV1_1.BizCustomersBean customer : spdOrderDetail.getBizCustomers()) {
                        if (customer.getReleation().equals("7")) {
                            hasSeller = true;
                        }
                    }
                    if (hasSeller) {
                        showCreateRelatedDialog();
                    } else {
                        showWindowSnackbar("请完善卖方信息后再创建赎楼宝订单！", 750);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                // A relation holds two orders. When this order's type equals prdType1, side 2 is
                // the target; otherwise side 1 is. In the pair (1081, 1080), a 1081 order opens
                // side 2 as product 1080.
                if (prdType.equals(spdOrderDetail.getOrderRelation().getPrdType1())) {
                    if (spdOrderDetail.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", spdOrderDetail.getOrderRelation().getOrderId2());
                        map.put("protect", spdOrderDetail.getOrderRelation().getPrdType2());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", spdOrderDetail.getOrderRelation().getOrderId2());
                        map.put("product", spdOrderDetail.getOrderRelation().getPrdType2());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                } else {
                    if (spdOrderDetail.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", spdOrderDetail.getOrderRelation().getOrderId1());
                        map.put("protect", spdOrderDetail.getOrderRelation().getPrdType1());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", spdOrderDetail.getOrderRelation().getOrderId1());
                        map.put("product", spdOrderDetail.getOrderRelation().getPrdType1());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                }
                break;
            }
            case "1080": {
                if (redeemOrder.getOrderRelation() == null) {
                    // A 1080 order without a relation creates a 1081 order.
                    newPrdType = "1081";
                    boolean hasBuyer = false;
                    for (OrderDetailsV1_2.BizCustomersBean customer : redeemOrder.getBizCustomers()) {
                        if (customer.getReleation().equals("9")) {
                            hasBuyer = true;
                            break;
                        }
                    }
                    if (hasBuyer) {
                        showCreateRelatedDialog();
                    } else {
                        showWindowSnackbar("请完善买方信息后再创建赎楼宝订单！", 750);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                // For 1080 the test is against prdType2 instead. In the pair (1081, 1080), a 1080
                // order opens side 1, the 1081 order.
                if (prdType.equals(redeemOrder.getOrderRelation().getPrdType2())) {
                    if (redeemOrder.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", redeemOrder.getOrderRelation().getOrderId1());
                        map.put("protect", redeemOrder.getOrderRelation().getPrdType1());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", redeemOrder.getOrderRelation().getOrderId1());
                        map.put("product", redeemOrder.getOrderRelation().getPrdType1());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                } else {
                    if (redeemOrder.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", redeemOrder.getOrderRelation().getOrderId2());
                        map.put("protect", redeemOrder.getOrderRelation().getPrdType2());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", redeemOrder.getOrderRelation().getOrderId2());
                        map.put("product", redeemOrder.getOrderRelation().getPrdType2());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                }
                break;
            }
            case "1084": {
                if (dydOrder.getOrderRelation() == null) {
                    newPrdType = "1080";
                    showCreateRelatedDialog();
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                if (prdType.equals(dydOrder.getOrderRelation().getPrdType1())) {
                    if (dydOrder.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", dydOrder.getOrderRelation().getOrderId2());
                        map.put("protect", dydOrder.getOrderRelation().getPrdType2());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", dydOrder.getOrderRelation().getOrderId2());
                        map.put("product", dydOrder.getOrderRelation().getPrdType2());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                } else {
                    if (dydOrder.getOrderRelation().getOrderState().equals("暂存")) {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", dydOrder.getOrderRelation().getOrderId1());
                        map.put("protect", dydOrder.getOrderRelation().getPrdType1());
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", dydOrder.getOrderRelation().getOrderId1());
                        map.put("product", dydOrder.getOrderRelation().getPrdType1());
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_CODE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Confirmation for creating a linked order of type newPrdType from this one. The
     * createRelatedOrder response reloads this order and opens CreditStaffActivity for the new
     * order.
     */
    protected void showCreateRelatedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        TextView confirmtv = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView detailtv = (TextView) view.findViewById(R.id.scan_fail_cancel);
        detailtv.setText("取消");
        confirmtv.setText("确认");
        tv.setText("因后期不再做订单信息同步，请完善人员信息、房产信息及其他资料后进行创建。");
        detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, String> map = new HashMap<>();
                map.put("prdType", prdType);
                map.put("orderId", orderId);
                map.put("newPrdType", newPrdType);
                ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                        "zs/order/createRelatedOrder", map, true);

            }
        });
    }

    /**
     * Bottom sheet for adding a remark. A blank or whitespace-only entry shows a snackbar and
     * keeps the sheet open. Any other text is sent without trimming, the sheet closes, and the
     * response reloads the order.
     */
    private void showRemarkDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.createdialoganm);
        window.setContentView(R.layout.dialog_remark);
        View view = window.getDecorView();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ContainsEmojiEditText editText = (ContainsEmojiEditText) view.findViewById(R.id.et_reason);
        TextView textView = (TextView) view.findViewById(R.id.tv_submit);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().equals("")) {
                    showSnackbarWithDuration(imageView, "请输入备注信息", 750);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", getUserData().getTid());
                    map.put("prdType", prdType);
                    map.put("orderId", orderId);
                    map.put("remark", editText.getText().toString());
                    ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                            "/zs/order/addOrderRemark", map, true);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests the witness detail. The response fills the witness fields and rebuilds the view
     * directly, with no material request, and this load leaves detailRetryCount unchanged.
     */
    public void loadWitnessOrder() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/v1/witnessOrder/queryWitnessOrderDetails", hashMap, false);
    }

    /**
     * Withdraws the order. The response opens CreditStaffActivity for editing and closes this
     * screen with RESULT_OK.
     */
    public void withdrawOrder() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        hashMap.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/withdrawOrder", hashMap, true);
    }

    /**
     * Sends an urge request for this order. The response only shows a snackbar.
     */
    public void urgeOrder() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderId", orderId);
        hashMap.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/urgeOrder", hashMap, true);
    }

    /**
     * Advances the order's node with result "1", an empty remark, an empty node id and force "1",
     * using the same endpoint as the examine sheet. The response toasts, sets RESULT_OK and
     * reloads the order.
     */
    public void submitHandleNode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        hashMap.put("prdType", prdType);
        hashMap.put("result", "1");
        hashMap.put("remark", "");
        hashMap.put("nodeid", "");
        hashMap.put("force", "1");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_3/handleNode", hashMap, true);
    }

    /**
     * Each non-witness detail load shows LoadingDialog, requests the detail and raises
     * detailRetryCount. Its response stores the detail and chains the material request for the
     * same order.
     */
    public void loadSpdOrder() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/spdOrder/v1_1/querySpdOrderDetail", hashMap, false);
        detailRetryCount++;
    }

    /**
     * Material requests send the order id under orderno and a fixed product code, except
     * loadInsteadMaterials, which sends the prdType field. All of them share one response case,
     * which builds materialList and then calls updateOrderView.
     */
    private void loadSpdMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", "1081");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }

    /**
     * Loads the 1085 detail; its response keeps both the wrapper and the inner insteadOrder.
     */
    public void loadInsteadOrder() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/insteadOrder/queryInsteadOrderDetail", hashMap, false);
        detailRetryCount++;

    }

    private void loadInsteadMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }

    /**
     * Loads the 1080 detail; its response stores one object, and its inner order is read through
     * getRedeemOrder.
     */
    public void loadRedeemOrder() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/redeemOrder/v1_2/queryRedeemOrderDetail", hashMap, false);
        detailRetryCount++;
    }

    private void loadRedeemMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", "1080");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }


    /**
     * Loads the 1084 detail; the response then requests the 1084 materials.
     */
    public void loadDydOrder() {
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/dydOrder/v1_3/queryDydOrderDetail", hashMap, false);
        detailRetryCount++;
    }

    private void loadDydMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", "1084");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }

    /**
     * 车位分期订单详情
     */
    public void loadCwfqOrder() {
        // The cwfq response stores the detail and chains loadCwfqMaterials.
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/cwfqOrder/v1_7/queryCwfqOrderDetail", hashMap, false);
        detailRetryCount++;
    }

    /**
     * 融易贷订单详情
     */

    public void loadEasyOrder() {
        // This path starts with a slash, and onResultReceived matches it with the same leading
        // slash.
        LoadingDialog.showLoading(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "/zs/easyOrder/v1_3/queryEasyOrderDetail", hashMap, false);
        detailRetryCount++;
    }

    private void loadEasyMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", "1086");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }

    private void loadCwfqMaterials() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("orderno", orderId);
        hashMap.put("prdType", "1083");
        ApiRequest.sendRequestWithToken(OrderDetailsActivity.this,
                "zs/order/v1_1/listOrderMateria", hashMap, false);
    }

    /**
     * A cancelled request still ends the loading state: the refresh spinner and LoadingDialog
     * close, and loadStatus is set to 1.
     */
    @Override
    public void onCancel(String apiPath) {
        super.onCancel(apiPath);
        loadStatus = 1;
        refreshLayout.setRefreshing(false);
        LoadingDialog.dismissLoading();

    }

    /**
     * Once the base class has handled the error, the loading dialog closes so the screen can be
     * used again.
     */
    @Override
    public void handleError(BaseModel baseModel, String originData) {
        super.handleError(baseModel, originData);
        LoadingDialog.dismissLoading();
    }

    @Override
    public void handleErrorWithCode(BaseModel baseModel, String originData, int code) {
        super.handleErrorWithCode(baseModel, originData, code);
        LoadingDialog.dismissLoading();
    }

    //获取通知栏高度
    public int getStatusBarHeightInstance() {
        // Looks the dimen up by name in the android package. It returns 0 when no id is found,
        // whereas the static reflection variant returns -1 on failure.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //打印信息的时候避免null崩溃
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        // The empty test uses obj + "", and the "null" test compares obj itself with the string
        // "null". So null, "" and "null" all give "", and any other value gives its string form,
        // for example 5 gives "5".
        if (TextUtils.isEmpty(obj + "") || obj.equals("null")) {
            return "";
        } else {
            return obj + "";
        }
    }

    /**
     * Child screens started with REQUEST_CODE reload the order when they return RESULT_OK. Every
     * other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    refreshOrder();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread for each posted MessageEvent. Only the message "refresh" reloads the
     * order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent event) {
        if (event.getMessage().equals("refresh")) {
            refreshOrder();
        }
    }

    /**
     * Each non-witness case reads the current position from its page 3 view once updateOrderView
     * has built that view for the product. The witness case matches only
     * the display name, which initViews always stores in product.
     */
    private void refreshOrder() {
        switch (product) {
            case "新房见证":
                loadWitnessOrder();
                break;
            case "星速贷":
            case "1081":
                // pageOffset is copied before the reload replaces the third page. The field it
                // comes from differs by view class: selectedIndex, currentPosition or
                // selectedPosition.
                if (spdView3 != null) {
                    pageOffset = spdView3.selectedIndex;
                }
                loadSpdOrder();
                break;
            case "赎楼宝":
            case "1080":
                if (redeemView3 != null) {
                    pageOffset = redeemView3.currentPosition;
                }
                loadRedeemOrder();
                break;
            case "抵押贷":
            case "1084":
                if (dydView3 != null) {
                    pageOffset = dydView3.currentPosition;
                }
                loadDydOrder();
                break;
            case "车位分期":
            case "1083":
                if (cwfqView3 != null) {
                    pageOffset = cwfqView3.currentPosition;
                }
                loadCwfqOrder();
                break;
            case "代办业务":
            case "1085":
                if (insteadView3 != null) {
                    pageOffset = insteadView3.selectedPosition;
                }
                loadInsteadOrder();
                break;
            case "融易贷":
            case "1086":
                if (easyView3 != null) {
                    pageOffset = easyView3.currentPosition;
                }
                loadEasyOrder();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scrollY = null;
    }

    /**
     * Listeners are attached in initData and updateOrderView instead.
     */
    @Override
    protected void initListeners() {

    }

    /**
     * Single dispatch point for every successful response, keyed by API path. Detail responses
     * store their object, record the order number and chain the material request. The material
     * response rebuilds the lists and the view. Action responses show a toast or snackbar, usually
     * set RESULT_OK, and then either reload or leave the screen.
     */
    @Override
    public void onResultReceived(String result, String apiPath) {
        // The saved tab is reselected first, whatever the response is.
        viewPager.setCurrentItem(currentPage);
        switch (apiPath) {
            case "zs/v1/witnessOrder/queryWitnessOrderDetails":
                projectOrderDetail = new Gson().fromJson(result, OrderDetailsObj.class);
                new OrderDetailsObj.CustInfoBean();
                custInfoList = projectOrderDetail.getCustInfo();
                projectInfo = projectOrderDetail.getProjectInfo();
                scheduleInfoList = projectOrderDetail.getScheduleInfo();
                List<OrderDetailsObj.DocInfoBean> docInfo = projectOrderDetail.getDocInfo();
                docInfoList = new ArrayList<>();
                projectState = projectOrderDetail.getProjectInfo().getOrderState();
                // Only documents whose docFlag is "1" reach the third witness page.
                for (int i = 0; i < docInfo.size(); i++) {
                    if (docInfo.get(i).getDocFlag().equals("1")) {
                        docInfoList.add(docInfo.get(i));
                    }

                }
                if (projectOrderDetail.getIfLdanApprove().equals("1")) {
                    finishLayout.setVisibility(View.VISIBLE);
                } else {
                    finishLayout.setVisibility(View.GONE);
                }
                // The revoke item, which opens the credit requery for witness orders, shows only
                // when fedbackState is present and not "0".
                if (projectOrderDetail.getProjectInfo().getFedbackState() == null) {
                    revokeLayout.setVisibility(View.GONE);
                } else {
                    if (projectOrderDetail.getProjectInfo().getFedbackState().equals("0")) {
                        revokeLayout.setVisibility(View.GONE);
                    } else {
                        revokeLayout.setVisibility(View.VISIBLE);

                    }

                }

                // Witness details go straight to updateOrderView because they have no material
                // request.
                refreshLayout.setRefreshing(false);
                updateOrderView();
                break;
            case "zs/v1/witnessOrder/closeWitnessOrder":
                ToastUtil.show(this, "订单已关闭");
                setResult(RESULT_OK);
                loadWitnessOrder();
                break;
            case "zs/spdOrder/v1_1/close":
                ToastUtil.show(this, "订单已关闭");
                setResult(RESULT_OK);
                loadSpdOrder();
                break;
            // Completing a witness order leaves the screen, and RESULT_OK tells the caller to
            // refresh.
            case "zs/v1/witnessOrder/completeWitnessOrder":
                ToastUtil.show(this, "订单已完成");
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/spdOrder/v1_1/querySpdOrderDetail":
                // The 1081 response keeps both the wrapper and its inner spdOrder. onLongClick
                // copies the orderNo taken from the inner order.
                spdOrderDetail = new Gson().fromJson(result, OrderDetailsV1_1.class);
                spdOrder = spdOrderDetail.getSpdOrder();
                orderNo = spdOrder.getOrderNo();
                loadStatus = 1;
                loadSpdMaterials();
                break;
            case "zs/insteadOrder/queryInsteadOrderDetail":
                insteadOrderDetail = new Gson().fromJson(result, OrderDetailsV1_9.class);
                insteadOrder = insteadOrderDetail.getInsteadOrder();
                orderNo = insteadOrder.getOrderNo();
                loadStatus = 1;
                loadInsteadMaterials();
                break;
            case "/zs/easyOrder/v1_3/queryEasyOrderDetail":
                easyOrderDetail = new Gson().fromJson(result, OrderDetailsV1_10.class);
                easyOrder = easyOrderDetail.getEasyOrder();
                orderNo = easyOrder.getOrderNo();
                loadStatus = 1;
                loadEasyMaterials();
                break;
            // Rebuilds materialList from the handle, laterTodo and other groups, in that order,
            // and both missing-name lists from handle alone. Handle items get cando "1" and isCust
            // "1" and keep their need flag, or "0" when it is missing. laterTodo items get cando
            // "1", isCust "0" and need "0". Other items get isCust "0" and need "0", with cando
            // following isOrder. A missing finish flag becomes "0" in every group.
            case "zs/order/v1_1/listOrderMateria":
                OrderDataList_V1_1 orderDataListV11 = new Gson().fromJson(result, OrderDataList_V1_1.class);
                List<OrderDataList_V1_1.OtherBean> other = orderDataListV11.getOther();
                List<OrderDataList_V1_1.HandleBean> handle = orderDataListV11.getHandle();
                List<OrderDataList_V1_1.LaterTodoBean> laterTodo = orderDataListV11.getLaterTodo();
                materialList = new ArrayList<>();
                notUploadedNames = new StringBuffer();
                notUploadedNeedNames = new StringBuilder();
                if (notUploadedNames.length() > 0) {
                    notUploadedNames.delete(0, notUploadedNames.length());
                } else if (notUploadedNeedNames.length() > 0) {
                    notUploadedNeedNames.delete(0, notUploadedNames.length());
                }
                if (handle != null && handle.size() > 0) {
                    for (int i = 0; i < handle.size(); i++) {
                        OrderDataList_V1_1.OrderDataListBean orderDataListBean = new OrderDataList_V1_1.OrderDataListBean();
                        orderDataListBean.setCando("1");
                        orderDataListBean.setDoccode(handle.get(i).getDoccode());
                        orderDataListBean.setIsCust("1");
                        orderDataListBean.setRemark(handle.get(i).getRemark());
                        orderDataListBean.setDocname(handle.get(i).getDocname());
                        if (handle.get(i).getNeed() != null) {
                            orderDataListBean.setNeed(handle.get(i).getNeed());
                        } else {
                            orderDataListBean.setNeed("0");
                        }
                        orderDataListBean.setDocid(handle.get(i).getDocid());
                        if (handle.get(i).getFinish() != null) {
                            orderDataListBean.setFinish(handle.get(i).getFinish());
                        } else {
                            orderDataListBean.setFinish("0");
                        }
                        // Names enter the lists only for handle items with a need flag. Need "1"
                        // with finish "0" adds to notUploadedNames, and need "0" with finish "0"
                        // adds to notUploadedNeedNames, each name followed by a comma. A(need 1,
                        // finish 0), B(need 0, finish 0) and C(need 1, finish 1) give "A," and
                        // "B,".
                        if (handle.get(i).getNeed() != null) {
                            if (handle.get(i).getNeed().equals("1")) {
                                if (handle.get(i).getFinish().equals("0")) {
                                    notUploadedNames.append(handle.get(i).getDocname()).append(",");
                                }
                            } else if (handle.get(i).getNeed().equals("0")) {
                                if (handle.get(i).getFinish().equals("0")) {
                                    notUploadedNeedNames.append(handle.get(i).getDocname()).append
                                            (",");

                                }
                            }

                        }
                        materialList.add(orderDataListBean);
                    }

                }
                if (laterTodo != null && laterTodo.size() > 0) {
                    for (OrderDataList_V1_1.LaterTodoBean laterBean : laterTodo) {
                        OrderDataList_V1_1.OrderDataListBean orderDataListBean = new OrderDataList_V1_1.OrderDataListBean();
                        orderDataListBean.setCando("1");
                        orderDataListBean.setIsCust("0");
                        orderDataListBean.setDoccode(laterBean.getDoccode());
                        orderDataListBean.setRemark(laterBean.getRemark());
                        orderDataListBean.setDocname(laterBean.getDocname());
                        orderDataListBean.setDocid(laterBean.getDocid());
                        orderDataListBean.setNeed("0");
                        if (laterBean.getFinish() != null) {
                            orderDataListBean.setFinish(laterBean.getFinish());

                        } else {
                            orderDataListBean.setFinish("0");
                        }
                        materialList.add(orderDataListBean);
                    }
                }
                // The other group is added only for the current product and only after its detail
                // has arrived. Each item's cando is "1" when that detail's isOrder is "1" and "0"
                // when it is any other non-null value.
                if (product.equals("星速贷") || product.equals("1081")) {
                    if (spdOrderDetail != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (spdOrderDetail.getIsOrder() != null) {
                                if (spdOrderDetail.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                } else if (product.equals("1085") || product.equals("代办业务")) {
                    if (insteadOrderDetail != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (insteadOrderDetail.getIsOrder() != null) {
                                if (insteadOrderDetail.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                } else if (product.equals("赎楼宝") || product.equals("1080")) {
                    if (redeemOrder != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (redeemOrder.getIsOrder() != null) {
                                if (redeemOrder.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                } else if (product.equals("抵押贷") || product.equals("1084")) {
                    if (dydOrder != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (dydOrder.getIsOrder() != null) {
                                if (dydOrder.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                } else if (product.equals("1086") || product.equals("融易贷")) {
                    if (easyOrderDetail != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (easyOrderDetail.getIsOrder() != null) {
                                if (easyOrderDetail.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                } else if (product.equals("1083") || product.equals("车位分期")) {
                    if (cwfqOrder != null && other != null && other.size() > 0) {
                        for (int i = 0; i < other.size(); i++) {
                            OrderDataList_V1_1.OrderDataListBean orderDataListBean =
                                    new OrderDataList_V1_1.OrderDataListBean();
                            if (cwfqOrder.getIsOrder() != null) {
                                if (cwfqOrder.getIsOrder().equals("1")) {
                                    orderDataListBean.setCando("1");
                                    orderDataListBean.setIsCust("0");
                                } else {
                                    orderDataListBean.setCando("0");
                                    orderDataListBean.setIsCust("0");
                                }
                            }
                            orderDataListBean.setDoccode(other.get(i).getDoccode());
                            orderDataListBean.setRemark(other.get(i).getRemark());
                            orderDataListBean.setDocname(other.get(i).getDocname());
                            orderDataListBean.setDocid(other.get(i).getDocid());
                            orderDataListBean.setNeed("0");
                            if (other.get(i).getFinish() != null) {
                                orderDataListBean.setFinish(other.get(i).getFinish());
                            } else {
                                orderDataListBean.setFinish("0");
                            }
                            materialList.add(orderDataListBean);
                        }
                    }
                }
                // The spinner stops and the screen rebuilds from the new material lists.
                refreshLayout.setRefreshing(false);
                updateOrderView();
                break;
            // A successful submission or review sets RESULT_OK for the caller and reloads the
            // order so the new node and approval bar are shown.
            case "zs/order/v1_3/handleNode":
                showToast("提交成功");
                setResult(RESULT_OK);
                refreshOrder();
                break;
            case "zs/redeemOrder/v1_2/queryRedeemOrderDetail":
                redeemOrder = new Gson().fromJson(result, OrderDetailsV1_2.class);
                orderNo = redeemOrder.getRedeemOrder().getOrderNo();
                loadStatus = 1;
                loadRedeemMaterials();
                break;
            // Closing through the 1080 endpoint reloads only the 1080 detail; the shared close
            // path below goes through refreshOrder for any product.
            case "zs/redeemOrder/v1_2/close":
                showToast("关闭成功");
                setResult(RESULT_OK);
                loadRedeemOrder();
                break;
            case "zs/order/v1_3/close":
                showToast("关闭成功");
                setResult(RESULT_OK);
                refreshOrder();
                break;
            case "zs/dydOrder/v1_3/queryDydOrderDetail":
                dydOrder = new Gson().fromJson(result, OrderDetailsV1_3.class);
                orderNo = dydOrder.getDydOrder().getOrderNo();
                loadStatus = 1;
                loadDydMaterials();

                break;

            case "zs/cwfqOrder/v1_7/queryCwfqOrderDetail":
                cwfqOrder = new Gson().fromJson(result, OrderDetailsV1_7.class);
                orderNo = cwfqOrder.getCwfqOrder().getOrderNo();
                loadStatus = 1;
                loadCwfqMaterials();
                break;
            // The new order's id and type come from the response. This order reloads in the
            // background while the editor opens for the new order.
            case "zs/order/createRelatedOrder":
                refreshOrder();
                CreatOrderRelationObj createOrderRelationObj =
                        new Gson().fromJson(result, CreatOrderRelationObj.class);
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", getUserData().getTid());
                map.put("orderId", createOrderRelationObj.getOrderId());
                map.put("protect", createOrderRelationObj.getPrdType());
                openActivityWithData(CreditStaffActivity.class, map);
                break;


            case "zs/order/exchangeRelation":
                refreshOrder();
                break;

            case "/zs/order/addOrderRemark":
                refreshOrder();
                break;
            // The node list is replaced in place, so the adapter created by showRejectNodeDialog
            // sees the new contents.
            case "zs/order/v1_1/listRejectNode":
                ArrayList<ExamineObj> rejectObjs = new Gson().fromJson(result,
                        new TypeToken<ArrayList<ExamineObj>>() {
                        }.getType());
                rejectNodes.clear();
                rejectNodes.addAll(rejectObjs);
                rejectAdapter.notifyDataSetChanged();
                break;
            case "zs/order/urgeOrder":
                showWindowSnackbar("已催办!", 750);
                break;
            // Withdrawal reopens the order in CreditStaffActivity with protect set to product,
            // which holds the display name, and then closes this screen with RESULT_OK.
            case "zs/order/withdrawOrder":
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("userId", userId);
                hashMap.put("orderId", orderId);
                hashMap.put("protect", product);
                setResult(RESULT_OK);
                openActivityWithData(CreditStaffActivity.class, hashMap);
                finish();
                break;
        }

    }

    /**
     * Goes to the parent activity declared for this screen. If the parent must be recreated in a
     * new task, or this activity is the task's root, a back stack is built with TaskStackBuilder;
     * otherwise navigateUpTo returns to the existing parent with CLEAR_TOP. The superclass then
     * handles the back press as usual.
     */
    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }
        super.onBackPressed();
    }

}
