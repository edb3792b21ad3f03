/*
 * Searches the user's orders by keyword and shows them in a pull-to-refresh list, 10 per page. The
 * "data" extra supplies a flag that chooses the row layout, the endpoint to query and how a tapped
 * row is routed to a detail screen. Searching from the keyboard, pulling the header down, or
 * coming back from the feedback screen with RESULT_OK all reload from page 0. Pulling the footer
 * fetches the next page. Every response goes through showOrders, which replaces the list for page
 * 0 and appends for later pages, based on the shared pageIndex.
 */
package com.dordenex.xdzjinfu.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.list.ProcessOrderAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.bankWitness.OrderListObj;
import com.dordenex.xdzjinfu.ui.creditfeedback.FeedBackPersonnelListActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.witness_service.AddCustomerPeopleActivity;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
public class SearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private ArrayList<OrderListObj.ContentBean> orders = new ArrayList<>();
    private ContainsEmojiEditText searchInput;
    private TextView cancelView;
    private LinearLayout emptyLayout;
    private PullToRefreshView refreshView;
    /**
     * Zero-based page number sent as "nextPage"; showOrders reads it when a response arrives to
     * decide between replacing and appending.
     */
    private int pageIndex = 0;
    /**
     * Taken from the "flag" extra. Only "0" to "3" create an adapter, pick an endpoint and route
     * taps; any other value, including null, leaves orderAdapter null.
     */
    private String orderType;
    private String prdType;
    private ProcessOrderAdapter orderAdapter;
    /**
     * queryMySelf is passed unchanged with every search request.
     */
    private String queryMySelf, orderState;
    /**
     * Marks the feedback-list launch so onActivityResult knows to reload.
     */
    private static final int REQUEST_CODE = 10001;


    public SearchActivity() {
        super(R.layout.act_search, false);
    }

    @Override
    protected void initViews() {
        // If the extra is missing, every field stays null.
        HashMap<String, String> extras = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (extras != null) {
            orderType = extras.get("flag");//类型
            prdType = extras.get("prdType");
            queryMySelf = extras.get("queryMySelf");
            orderState = extras.get("orderState");
        }
    }

    @Override
    protected void initData() {
        searchInput = (ContainsEmojiEditText) findViewById(R.id.search_input);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        listView = (ListView) findViewById(R.id.lv_list);
        refreshView = (PullToRefreshView) findViewById(R.id.prl_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Flag "0" uses the feedback row layout with adapter mode 1, and flags "1" to "3" share
        // the witness-service layout with mode 2.
        if ("0".equals(orderType)) {
            orderAdapter = new ProcessOrderAdapter(this, orders, R.layout.item_feedback, 1);
        } else if ("1".equals(orderType)) {
            orderAdapter = new ProcessOrderAdapter(this, orders, R.layout.item_witness_service, 2);
        } else if ("2".equals(orderType)) {
            orderAdapter = new ProcessOrderAdapter(this, orders, R.layout.item_witness_service, 2);
        } else if ("3".equals(orderType)) {
            orderAdapter = new ProcessOrderAdapter(this, orders, R.layout.item_witness_service, 2);
        }
        View v = findViewById(R.id.title_view);
        listView.setAdapter(orderAdapter);
        immersionBar.reset().statusBarView(v).navigationBarColor(R.color.navigation).init();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For flag "0", product type "1001" opens the feedback personnel list for a
                // result, passing the order id and its state_result. Every other product opens
                // order details.
                HashMap<String, String> map = new HashMap<>();
                if ("0".equals(orderType)) {
                    if ("1001".equals(orders.get(position).getPrd_type())) {
                        map.put("orderId", orders.get(position).getTid());
                        map.put("fedbackState", orders.get(position).getState_result());
                        openActivityForResult(FeedBackPersonnelListActivity.class, map, REQUEST_CODE);
                    } else {
                        map.put("userId", getUserData().getTid());
                        map.put("orderId", orders.get(position).getTid());
                        map.put("product", orders.get(position).getPrd_type());
                        openActivityWithData(OrderDetailsActivity.class, map);
                    }
                } else if ("1".equals(orderType) || "2".equals(orderType) || "3".equals(orderType)) {
                    // For flags "1" to "3" and product "1001", one specific order-state text opens
                    // the add-customer screen with a null orderDetailsObj; any other state opens
                    // order details.
                    if ("1001".equals(orders.get(position).getPrd_type())) {
                        if ("待提交征信查询".equals(orders.get(position).getOrder_state_desc())) {
                            map.put("orderId", orders.get(position).getTid());
                            map.put("orderDetailsObj", null);
                            map.put("orderState", orders.get(position).getOrder_state_desc());
                            openActivityWithData(AddCustomerPeopleActivity.class, map);
                        } else {
                            map.put("userId", getUserData().getTid());
                            map.put("orderId", orders.get(position).getTid());
                            map.put("product", orders.get(position).getPrd_type());
                            openActivityWithData(OrderDetailsActivity.class, map);
                        }
                    } else {
                        // For other products, one specific state text opens the credit staff
                        // screen, passing the product type under the key "protect" rather than
                        // "product".
                        if (!"暂存".equals(orders.get(position).getOrder_state_desc())) {
                            map.put("userId", getUserData().getTid());
                            map.put("orderId", orders.get(position).getTid());
                            map.put("product", orders.get(position).getPrd_type());
                            openActivityWithData(OrderDetailsActivity.class, map);
                        } else {
                            map.put("userId", getUserData().getTid());
                            map.put("orderId", orders.get(position).getTid());
                            map.put("protect", orders.get(position).getPrd_type());
                            openActivityWithData(CreditStaffActivity.class, map);
                        }
                    }
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The keyboard is hidden first, and empty input
                // shows a toast and returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        showToast("请输入需要搜索的内容");
                        return false;
                    }
                    // A new search starts at page 0 with the footer shown again.
                    pageIndex = 0;
                    refreshView.getFooterView().setVisibility(View.VISIBLE);
                    loadOrders(searchInput.getText().toString(), pageIndex + "");
                    return true;
                }
                return false;
            }
        });
        // One-shot timer: after 200 ms it toggles the soft keyboard from a Timer thread, then
        // cancels itself so the timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void onResultReceived(String result, String source) {
        // Both endpoints return the same list shape, so they share one display path.
        if (source.equals("zs/order/v1_2/listOrder")) {
            showOrders(result, listView, orders, emptyLayout, orderAdapter, pageIndex, refreshView);
        } else if (source.equals("zs/order/v1_1/list")) {
            showOrders(result, listView, orders, emptyLayout, orderAdapter, pageIndex, refreshView);
        }
    }

    /**
     * The page size of 10 matches the threshold showOrders uses to hide the footer. Only flags "2"
     * and "3" add prdType, and other flags send no request at all.
     */
    private void loadOrders(String key, String index) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", getUserData().getTid());
        hashMap.put("nextPage", index);
        hashMap.put("pageSize", "10");
        hashMap.put("keywords", key);
        hashMap.put("queryMySelf", queryMySelf);
        if ("0".equals(orderType)) {
            ApiRequest.sendRequestWithToken(this, "zs/order/v1_2/listOrder", hashMap, true);
        } else if ("1".equals(orderType)) {
            ApiRequest.sendRequestWithToken(this, "zs/order/v1_1/list", hashMap, true);
        } else if ("2".equals(orderType)) {
            hashMap.put("prdType", prdType);
            ApiRequest.sendRequestWithToken(this, "zs/order/v1_1/list", hashMap, true);
        } else if ("3".equals(orderType)) {
            hashMap.put("prdType", prdType);
            ApiRequest.sendRequestWithToken(this, "zs/order/v1_1/list", hashMap, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; it closes the screen.
        hideKeyboard(v);
        switch (v.getId()) {
            case R.id.cancel:
                hideKeyboard(v);
                finish();
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names and are always called with those fields.
     * pageIndex is read when the response arrives, not when the request was sent.
     */
    private void showOrders(String result, ListView listView, ArrayList<OrderListObj.ContentBean> orders, LinearLayout emptyLayout, ProcessOrderAdapter orderAdapter, int pageIndex, PullToRefreshView refreshView) {
        // Both the header and footer indicators are stopped, whichever one started the load.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        Gson gson = new Gson();
        OrderListObj obj = gson.fromJson(result, OrderListObj.class);
        // If parsing yields null, the list is left as it was, but the empty view and adapter are
        // still refreshed.
        if (obj != null) {
            // The first page replaces the list. Fewer than 10 results means no more pages, so the
            // footer is hidden; a full first page shows it again.
            if (pageIndex == 0) {
                orders.clear();
                if (obj.getContent() != null) {
                    orders.addAll(obj.getContent());
                }
                if (orders.size() < 10) {
                    refreshView.getFooterView().setVisibility(View.GONE);
                } else {
                    refreshView.getFooterView().setVisibility(View.VISIBLE);
                }
            } else {
                if (obj.getContent() != null) {
                    orders.addAll(obj.getContent());
                }
            }
        }
        // With no orders, the list is swapped for the empty-data layout.
        if (orders.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        orderAdapter.notifyDataSetChanged();
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMore();
    }

    private void refresh() {
        pageIndex = 0;
        loadOrders(searchInput.getText().toString(), pageIndex + "");
    }

    private void loadMore() {
        // The page number is advanced before the request, and the matching response then appends.
        pageIndex += 1;
        loadOrders(searchInput.getText().toString(), pageIndex + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the feedback list triggers a reload; other codes and request codes
        // are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE) {
                    // Reloads from page 0, so the list is replaced.
                    pageIndex = 0;
                    loadOrders(searchInput.getText().toString(), pageIndex + "");
                }
                break;
        }
    }
}
