/*
 * Shows a two-tab notification screen, with business messages on the first tab and other messages
 * on the second, each a paged list fetched from "zs/v1/base/listMsgNotes". initListeners inflates
 * one page per tab and gives each its own refresh view, adapter and backing list; initData then
 * asks for the first page of both, using noteType 1 with tag 0 and noteType 2 with tag 1.
 * Responses come back through handleResultCode, where the tag picks the tab, and populateList
 * either replaces or appends the rows. Pull gestures and detail screens returning RESULT_OK reload
 * only the tab selected in the tab strip, while a "refresh" event reloads both.
 */
package com.dordenex.xdzjinfu.ui.home.fag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ViewPagerAdapter;
import com.dordenex.xdzjinfu.adapter.recycler.MessageAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.bankWitness.MsgObj;
import com.dordenex.xdzjinfu.ui.agent.YushouxinDetailsActivity;
import com.dordenex.xdzjinfu.ui.creditfeedback.FeedBackPersonnelListActivity;
import com.dordenex.xdzjinfu.ui.onlineapplication.OnlineApplicationDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.util.NetworkUtil;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.widget.ListViewForScrollView;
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

public class MsgFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Request code for every detail screen opened from the business list; onActivityResult reloads
     * the selected tab only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_DETAIL = 10010;

    private ListViewForScrollView businessListView;
    private ListViewForScrollView otherListView;
    private PullToRefreshView businessRefreshView;
    private PullToRefreshView otherRefreshView;
    private LinearLayout businessEmptyView;
    private LinearLayout otherEmptyView;
    private LinearLayout businessNoteLayout;
    private LinearLayout otherNoteLayout;
    private MyScrollView businessScrollView;
    private MyScrollView otherScrollView;

    private View statusView;
    private MessageAdapter businessAdapter;
    private MessageAdapter otherAdapter;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;


    /**
     * Backing lists are handed to the adapters once and then changed in place by populateList, so
     * the adapters see new rows after notifyDataSetChanged; assigning a new list here would leave
     * the adapters on the old one.
     */
    private ArrayList<MsgObj.ContentBean> businessList = new ArrayList<>();
    private ArrayList<MsgObj.ContentBean> otherList = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();


    /**
     * Zero-based page counters: refresh resets to 0 and load-more increments before the request;
     * nothing here rolls them back when a request is cancelled, fails or returns an empty page.
     */
    private int businessPage = 0;
    private int otherPage = 0;
    /**
     * Used to post the post-load scroll so it runs on a later main-looper pass, after the adapter
     * change has been handled.
     */
    private Handler handler = new Handler();

    /**
     * 初始化状态栏
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the view looked up in initListeners as the status bar placeholder; statusView is
        // null until that lookup has run.
        immersionBar.statusBarView(statusView)
                .keyboardEnable(true)
                .navigationBarColor(R.color.navigation)
                .init();
    }

    public MsgFragment() {
        super(R.layout.fragment_msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration enables onMessageEvent to receive "refresh" events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        statusView = findView(R.id.view);
        titleView.setText("通知");
        backView.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Both pages come from the same layout, so ids such as ll_empty and lv_msg repeat; each
        // tab's widgets are looked up on its own page view rather than through findView.
        View businessView = inflater.inflate(R.layout.msg_mainlist, null);
        View otherView = inflater.inflate(R.layout.msg_mainlist, null);
        pageViews.add(businessView);
        pageViews.add(otherView);

        // Title order must match pageViews order, because tab index 0 is treated as business and 1
        // as other in every refresh and load-more callback.
        tabTitles.add("业务通知");
        tabTitles.add("其他通知");

        tabStrip = (PagerSlidingTabStrip) findView(R.id.tab_strip);
        tabStrip.setIndicatorPadding(180);
        tabStrip.setCurrentPosition(0);

        viewPager = (ViewPager) findView(R.id.main_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews, tabTitles));
        tabStrip.setViewPager(viewPager);

        businessScrollView = (MyScrollView) businessView.findViewById(R.id.sc_myscroll);
        businessEmptyView = (LinearLayout) businessView.findViewById(R.id.ll_empty);
        businessListView = (ListViewForScrollView) businessView.findViewById(R.id.lv_msg);
        businessRefreshView = (PullToRefreshView) businessView.findViewById(R.id.prv_listview);
        businessNoteLayout = (LinearLayout) businessView.findViewById(R.id.ll_note);

        // Both refresh views share this fragment as listener; the callbacks ignore which view
        // fired and route by the selected tab.
        businessRefreshView.setOnHeaderRefreshListener(this);
        businessRefreshView.setOnFooterRefreshListener(this);
        businessAdapter = new MessageAdapter(activity, businessList, R.layout.item_msg);
        businessListView.setAdapter(businessAdapter);

        otherScrollView = (MyScrollView) otherView.findViewById(R.id.sc_myscroll);
        otherEmptyView = (LinearLayout) otherView.findViewById(R.id.ll_empty);
        otherListView = (ListViewForScrollView) otherView.findViewById(R.id.lv_msg);
        otherRefreshView = (PullToRefreshView) otherView.findViewById(R.id.prv_listview);
        otherNoteLayout = (LinearLayout) otherView.findViewById(R.id.ll_note);

        otherRefreshView.setOnHeaderRefreshListener(this);
        otherRefreshView.setOnFooterRefreshListener(this);
        otherAdapter = new MessageAdapter(activity, otherList, R.layout.item_msg);
        otherListView.setAdapter(otherAdapter);

        setBusinessItemClick();
        setOtherItemClick();

        // The offline hint is shown on both pages and made clickable to open system settings;
        // onResume repeats this check.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            businessNoteLayout.setVisibility(View.VISIBLE);
            businessNoteLayout.setOnClickListener(this);
            otherNoteLayout.setVisibility(View.VISIBLE);
            otherNoteLayout.setOnClickListener(this);
        } else {
            businessNoteLayout.setVisibility(View.GONE);
            otherNoteLayout.setVisibility(View.GONE);
        }
    }

    private void setBusinessItemClick() {
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Routes by exact title text. Because each comparison calls equals on the
                // constant, a null title matches none of them and falls into the final else
                // branch.
                if ("线上申请派发通知".equals(businessList.get(i).getTitle())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", getUser().getTid());
                    map.put("applyId", businessList.get(i).getSerialNo());
                    openActivityForResult(OnlineApplicationDetailsActivity.class, map, REQUEST_DETAIL);
                } else if ("待预授信评估通知".equals(businessList.get(i).getTitle()) || "待派单通知".equals(businessList.get(i).getTitle())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderId", businessList.get(i).getSerialNo());
                    map.put("prdType", businessList.get(i).getPrdType());
                    // Both titles admitted by the outer check get state "0"; the tag value ("1"
                    // for the pre-credit notice, "2" for the pending-dispatch notice) tells the
                    // detail screen which one it is.
                    switch (businessList.get(i).getTitle()) {
                        case "待预授信评估通知":
                            map.put("state", "0");
                            map.put("tag", "1");
                            break;
                        case "待派单通知":
                            map.put("state", "0");
                            map.put("tag", "2");
                            break;
                        case "派单通知":
                            map.put("state", "1");
                            break;
                    }
                    openActivityForResult(YushouxinDetailsActivity.class, map, REQUEST_DETAIL);
                } else if ("派单通知".equals(businessList.get(i).getTitle())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", getUser().getTid());
                    map.put("orderId", businessList.get(i).getSerialNo());
                    // A "暂存" order opens CreditStaffActivity with the product name under
                    // "protect"; any other state opens OrderDetailsActivity with it under
                    // "product". For example, prdType "1080" in state "暂存" sends protect=赎楼宝. A
                    // prdType outside 1001/1080/1081/1084 adds no product entry.
                    if (businessList.get(i).getOrderState().equals("暂存")) {
                        if ("1001".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "新房见证");
                        } else if ("1080".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "赎楼宝");
                        } else if ("1081".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "星速贷");
                        } else if ("1084".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "抵押贷");
                        }
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_DETAIL);
                    } else {
                        if ("1001".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "新房见证");
                        } else if ("1080".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "赎楼宝");
                        } else if ("1081".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "星速贷");
                        } else if ("1084".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "抵押贷");
                        }
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_DETAIL);
                    }
                } else if ("待提交征信查询".equals(businessList.get(i).getTitle())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderId", businessList.get(i).getSerialNo());
                    // Passes the message's feedback state through unchanged to the personnel list
                    // screen.
                    map.put("fedbackState", businessList.get(i).getFedbackState());
                    openActivityForResult(FeedBackPersonnelListActivity.class, map, REQUEST_DETAIL);
                } else {
                    // Any unmatched title gets the same handling as "派单通知": state "暂存" selects
                    // CreditStaffActivity with "protect", otherwise OrderDetailsActivity with
                    // "product", using the same prdType mapping.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", getUser().getTid());
                    map.put("orderId", businessList.get(i).getSerialNo());
                    if (businessList.get(i).getOrderState().equals("暂存")) {
                        if ("1001".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "新房见证");
                        } else if ("1080".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "赎楼宝");
                        } else if ("1081".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "星速贷");
                        } else if ("1084".equals(businessList.get(i).getPrdType())) {
                            map.put("protect", "抵押贷");
                        }
                        openActivityForResult(CreditStaffActivity.class, map, REQUEST_DETAIL);
                    } else {
                        if ("1001".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "新房见证");
                        } else if ("1080".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "赎楼宝");
                        } else if ("1081".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "星速贷");
                        } else if ("1084".equals(businessList.get(i).getPrdType())) {
                            map.put("product", "抵押贷");
                        }
                        openActivityForResult(OrderDetailsActivity.class, map, REQUEST_DETAIL);
                    }
                }
            }
        });
    }

    private void setOtherItemClick() {
        otherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Other messages open no screen, only a dialog with their content, so clicking
                // them never triggers the result-driven refresh.
                showMessageDialog(activity, otherList.get(i).getContent());
            }
        });
    }

    public void showMessageDialog(final Activity activity, String message) {
        // The window is configured only after show(), so the custom msg_dialog layout replaces the
        // dialog's own content, and tv_msg and dialog_cancel are found in that layout.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.msg_dialog);
        View decorView = window.getDecorView();
        TextView tvMessage = (TextView) decorView.findViewById(R.id.tv_msg);
        tvMessage.setText(message);
        ((TextView) decorView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apart from touching outside, this cancel control is the only way the dialog is
                // dismissed.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the hint appears or disappears after the user returns from
        // system settings.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            businessNoteLayout.setVisibility(View.VISIBLE);
            businessNoteLayout.setOnClickListener(this);
            otherNoteLayout.setVisibility(View.VISIBLE);
            otherNoteLayout.setOnClickListener(this);
        } else {
            businessNoteLayout.setVisibility(View.GONE);
            otherNoteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Sets the empty views from the current list sizes, which are zero on first load, before
        // any response arrives.
        toggleLayoutVisibility(businessList.size(), businessEmptyView);
        toggleLayoutVisibility(otherList.size(), otherEmptyView);
        // noteType picks the message category on the server; the tag value travels with the
        // request and returns in handleResultCode to select the target tab.
        requestMessages(String.valueOf(businessPage), 1, 0);
        requestMessages(String.valueOf(otherPage), 2, 1);
    }

    public void requestMessages(String page, int noteType, int tag) {
        (tag == 0 ? businessRefreshView : otherRefreshView).getFooterView().setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUser().getTid());
        map.put("nextPage", page + "");
        // The page size of 10 matches the "fewer than 10" end-of-data check in populateList; the
        // two have to change together.
        map.put("pageSize", "10");
        map.put("noteType", String.valueOf(noteType));
        ApiRequest.sendFragmentRequestRetry(this, "zs/v1/base/listMsgNotes", map, false, tag);
    }


    @Override
    public void handleResult(String resp, String url) {
    }

    @Override
    public void handleResultCode(String resp, String url, int tag) {
        switch (url) {
            case "zs/v1/base/listMsgNotes":
                if (tag == 0) {
                    // The page counter is passed by value and is read only to choose between
                    // replacing and appending.
                    populateList(businessScrollView, resp, businessListView, businessList, businessEmptyView, businessAdapter, businessPage, businessRefreshView);
                } else if (tag == 1) {
                    populateList(otherScrollView, resp, otherListView, otherList, otherEmptyView, otherAdapter, otherPage, otherRefreshView);
                }
                break;
        }
    }

    private void populateList(final MyScrollView scrollView, String resp, ListView list, ArrayList<MsgObj.ContentBean> messageList, LinearLayout emptyView, MessageAdapter adapter, int page, PullToRefreshView prv) {
        // Completes both header and footer states, whichever gesture started the request.
        prv.onHeaderRefreshComplete();
        prv.onFooterRefreshComplete();
        // If parsing yields null, the list keeps its rows and only the visibility and adapter
        // updates below run.
        MsgObj msgObj = new Gson().fromJson(resp, MsgObj.class);
        if (msgObj != null) {
            // First page replaces the list. With 7 rows, 7 < 10 hides the footer; with exactly 10
            // the footer stays, and one more pull-up is needed to find the end.
            if (page == 0) {
                messageList.clear();
                if (msgObj.getContent() != null) {
                    messageList.addAll(msgObj.getContent());
                }
                // 第一页不足一页数据，说明已经到底了，不再加载更多了
                if (messageList.size() < 10) {
                    //已经加载完所有数据
                    prv.getFooterView().setVisibility(View.GONE);
                }
            } else {
                // Later pages append. An empty page shows the snackbar and leaves the list
                // unchanged, a null content adds nothing silently, and the footer is left as it is
                // in both cases.
                if (msgObj.getContent() != null) {
                    if (msgObj.getContent().size() > 0) {
                        messageList.addAll(msgObj.getContent());
                    } else {
                        showSnackbarDuration(prv, "没有更多数据了!", 550);
                    }
                }
            }
        }
        // The empty view is toggled against the whole accumulated list, not the last page, so a
        // load-more that returns nothing still keeps earlier rows visible.
        if (messageList.size() <= 0) {  //已经没有数据
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        if (page == 0) {
            // A first page or refresh jumps back to the top; a load-more instead scrolls down a
            // little so the new rows come into view.
            list.setSelection(0);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 150/2880 rounded to two decimals is 0.05, multiplied by the screen height;
                    // for a 1920-pixel screen that gives 96.00, so the view scrolls by 96 pixels.
                    BigDecimal bigDecimal = new BigDecimal(150).divide(new BigDecimal(2880), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(ScreenUtils.getScreenHeight(getActivity())));
                    scrollView.smoothScrollBy(0, bigDecimal.intValue());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only ll_note is handled; both pages' hint layouts share that id, so either one opens
        // settings.
        switch (view.getId()) {
            case R.id.ll_note: //点击通知
                openNotificationSettings();
                break;
        }
    }

    /**
     * 打开系统设置
     */
    private void openNotificationSettings() {
        // Opens the general system settings screen, not a notification-specific page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
            return;
        }
    }

    @Override
    public void onCancel(String url) {
        super.onCancel(url);
        // The cancelled URL does not say which tab made the request, so both tabs end their
        // refresh states and hide their footers.
        businessRefreshView.onHeaderRefreshComplete();
        businessRefreshView.onFooterRefreshComplete();
        businessRefreshView.getFooterView().setVisibility(View.GONE);
        otherRefreshView.onHeaderRefreshComplete();
        otherRefreshView.onFooterRefreshComplete();
        otherRefreshView.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void showRespMsg(BaseModel obj, String url) {
        super.showRespMsg(obj, url);
        // Error responses get the same two-tab cleanup as cancellation.
        businessRefreshView.onHeaderRefreshComplete();
        businessRefreshView.onFooterRefreshComplete();
        businessRefreshView.getFooterView().setVisibility(View.GONE);
        otherRefreshView.onHeaderRefreshComplete();
        otherRefreshView.onFooterRefreshComplete();
        otherRefreshView.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Routes by the tab currently selected in the strip, not by the refresh view passed in.
        if (tabStrip.getCurrentPosition() == 0) {
            refreshBusiness();
        } else if (tabStrip.getCurrentPosition() == 1) {
            refreshOther();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (tabStrip.getCurrentPosition() == 0) {
            loadMoreBusiness();
        } else if (tabStrip.getCurrentPosition() == 1) {
            loadMoreOther();
        }
    }

    private void refreshBusiness() {
        businessPage = 0;
        requestMessages(String.valueOf(businessPage), 1, 0);
    }

    private void loadMoreBusiness() {
        // Increments before requesting, so the first load-more asks for page 1 after page 0 was
        // shown.
        businessPage++;
        requestMessages(String.valueOf(businessPage), 1, 0);
    }

    private void refreshOther() {
        otherPage = 0;
        requestMessages(String.valueOf(otherPage), 2, 1);
    }

    private void loadMoreOther() {
        otherPage++;
        requestMessages(String.valueOf(otherPage), 2, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a detail screen reloads the list, and only for the tab that
        // is selected at that moment.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DETAIL) {
                if (tabStrip.getCurrentPosition() == 0) {
                    refreshBusiness();
                } else if (tabStrip.getCurrentPosition() == 1) {
                    refreshOther();
                }
            }
        }
    }

    //  必须  用来接受消息的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // "refresh" reloads both tabs from page 0, whichever tab is selected; any other message is
        // ignored.
        String message = event.getMessage();
        switch (message) {
            case "refresh": {
                refreshBusiness();
                refreshOther();
                break;
            }
            default:
                break;
        }
    }

}
