/*
 * Builds the data-collection section of the order details screen. It inflates a layout holding a
 * search field and a RecyclerView of order documents, then reports the section's measured height
 * to the hosting OrderDetailsActivity as section index 2. Taps on the search field and on document
 * rows open pages through the activity's openActivityForResult. A 0/1 flag telling the opened page
 * whether data may be changed is derived from the order state and each document's cando value.
 * Only the three-argument constructor fills the fields and builds content; the other two leave an
 * empty vertical layout.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.PicDataAdapter;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the PicDataAdapter item-click listener, so row taps come back to onItemClick with
 * the adapter position.
 */
public class OrderDetailsView3_V1_1 extends LinearLayout implements PicDataAdapter.OnItemClickListener {

    public LinearLayout titleLayout;
    private PositionListener host;
    public RecyclerView recyclerView;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_1 orderDetails;
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private View rootView;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList;
    private ArrayList<OrderDetailsV1_1.BizCustomersBean> bizCustomers;
    /**
     * Index into orderDataList of the last row opened through buildParams. initView reads it while
     * it is still 0, so the search field's flag always comes from the first row.
     */
    public int selectedIndex = 0;

    public OrderDetailsView3_V1_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    public OrderDetailsView3_V1_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr, OrderDetailsActivity activity) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
    }

    /**
     * Requires non-null orderDetails with an spd order, and a non-null orderDataList. spdOrder is
     * cached here for the LOAN_INFO and HOUSE_INFO branches of onItemClick.
     */
    public OrderDetailsView3_V1_1(OrderDetailsActivity activity, OrderDetailsV1_1 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.orderDataList = orderDataList;
        spdOrder = orderDetails.getSpdOrder();
        this.setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        bizCustomers = orderDetails.getBizCustomers();
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_ti);
        //点击进入资料搜索页
        ContainsEmojiEditText et_empty_pic = (ContainsEmojiEditText) rootView.findViewById(R.id.et_empty_pic);
        // Computed once and captured by the click listener, so later taps on other rows do not
        // change the flag sent to the search page. For example, cando null gives "" and flag 0,
        // while cando "1" gives flag 1.
        final int isOpen;
        // The size check keeps get(selectedIndex) from throwing on an empty list. An empty list or
        // the "已关闭" order state forces the flag to 0.
        if (orderDataList.size() > 0 && !orderDetails.getSpdOrder().getOrderState().equals("已关闭")) {
            if (toSafeString(orderDataList.get(selectedIndex).getCando()).equals("0") || toSafeString(orderDataList.get(selectedIndex).getCando()).equals("")) {
                isOpen = 0;
            } else {
                isOpen = 1;
            }
        } else {
            isOpen = 0;
        }

        et_empty_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderDetailsV1_1", orderDetails);
                params.put("orderDataListBeen", orderDataList);
                params.put("userId", activity.userId);
                params.put("orderNo", activity.orderId);
                params.put("prdType", activity.prdType);
                params.put("product", activity.product);
                params.put("flag", isOpen);
                // Throws IndexOutOfBoundsException if the order has no biz customers, because the
                // first customer's getBeMarrage() value is always sent.
                params.put("docFlag", bizCustomers.get(0).getBeMarrage());
                activity.openActivityForResult(PicSearchActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_picdata);
        LinearLayoutManager linearLayoutManageMine = new LinearLayoutManager(activity);
        //禁止recyclerView的滑动效果
        recyclerView.setNestedScrollingEnabled(false);
        linearLayoutManageMine.setSmoothScrollbarEnabled(true);
        linearLayoutManageMine.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManageMine);
        PicDataAdapter adapter = new PicDataAdapter(activity, orderDetails, orderDataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // measure(0, 0) passes UNSPECIFIED specs, so the inflated layout reports its natural
        // height. That height is handed to the host as section index 2 before the layout is added
        // to this view.
        rootView.measure(0, 0);
        host = activity;
        host.onPositionChanged(2, rootView.getMeasuredHeight());
        addView(rootView);
    }

    /**
     * 构造启动相应页的参数
     */
    private HashMap<String, Object> buildParams(int position, int isOpen) {
        // Side effect: records the tapped row, so only document codes that go through buildParams
        // update selectedIndex.
        this.selectedIndex = position;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", activity.userId);
        params.put("orderNo", activity.orderId);
        params.put("docId", orderDataList.get(position).getDocid());
        params.put("product", activity.product);
        params.put("bizCustomers", bizCustomers);
        params.put("docName", orderDataList.get(position).getDocname());
        params.put("doccode", orderDataList.get(position).getDoccode());
        params.put("flag", isOpen);
        params.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return params;
    }

    /**
     * Turns any value into a string for the equals checks, mapping null and empty text to "" so
     * comparisons never run on null. For example, null gives "" and Integer 0 gives "0". The
     * trailing + "" leaves the value unchanged.
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            String objString = obj + "";
            if (TextUtils.isEmpty(objString)) {
                return "";
            } else {
                return objString + "";
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores the tap entirely when ClickUtils.isValidClick() returns false.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        int isOpen;//是否可改资料，0：资料暂不可更改
        // No size check is needed here because position comes from the adapter. A closed order
        // disables changes before cando is read.
        if (orderDetails.getSpdOrder().getOrderState().equals("已关闭")) {
            isOpen = 0;
        } else {
            if (toSafeString(orderDataList.get(position).getCando()).equals("0") || toSafeString(orderDataList.get(position).getCando()).equals("")) {
                isOpen = 0;
            } else {
                isOpen = 1;
            }
        }

        // Dispatch by document code: the first matching branch wins. Any code not listed,
        // including a null code read as "", falls through to AllFileUpdataActivity with the same
        // parameters as SKPZ, DKPZ and HKQR.
        if (toSafeString(orderDataList.get(position).getDoccode()).equals("HKB")) {
            activity.openActivityForResult(IDBookFileUpdataActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("CQQKB")) {
            activity.openActivityForResult(PropertyDataActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_GATHER")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_REPAY")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {
            activity.openActivityForResult(BankPicDataActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("SKPZ")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("DKPZ")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("HKQR")) {
            activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("YHZXBG")) {
            activity.openActivityForResult(CreditPicActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("LOAN_INFO")) {
            // Built from the cached spdOrder rather than buildParams, so neither the flag nor
            // selectedIndex applies. The order number goes under "orderId" instead of "orderNo".
            HashMap<String, Object> params = new HashMap<>();
            params.put("product", activity.product);
            params.put("contract_amount", spdOrder.getContractAmount());
            params.put("loan_amount", spdOrder.getLoanAmount());
            params.put("shoufu", spdOrder.getDownpayAmount());
            params.put("year", spdOrder.getLoanLimit());
            params.put("loan_voidres", spdOrder.getLoanType());
            params.put("kind", spdOrder.getLoanCategory());
            params.put("bank", spdOrder.getLoanBank2());
            params.put("bankid", spdOrder.getLoanBankId2());
            params.put("orderId", activity.orderId);
            params.put("userId", activity.userId);
            params.put("loanRate", spdOrder.getLoanRate());
            activity.openActivityForResult(LoanDataActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("HOUSE_INFO")) {
            HashMap<String, Object> params = new HashMap<>();
            // Passes the whole spdOrder object, with show fixed at 0 and no change flag.
            params.put("xsdOrder", spdOrder);
            params.put("product", activity.product);
            params.put("userId", activity.userId);
            params.put("orderNo", activity.orderId);
            params.put("show", 0);
            activity.openActivityForResult(CreditHouseActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
        } else {
            activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, isOpen), OrderDetailsActivity.REQUEST_CODE);
        }
    }
}
