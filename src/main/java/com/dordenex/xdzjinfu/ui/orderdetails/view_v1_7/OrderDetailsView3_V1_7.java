/*
 * Shows the document-collection section of the order details screen: a search entry and a
 * RecyclerView of the order's documents. initView inflates R.layout.ll_datacollect_v1_1 and binds
 * a DocumentAdapterV17 over orderDataList, with this class as its item listener. It then reports
 * the measured height to the host with index 2 and adds the tree as a child. The search entry
 * opens PicSearchActivity with the whole order and document list. onItemClick picks an upload
 * activity by the tapped item's doccode and sends it the extras from buildRequestParams, including
 * a 0/1 flag.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7;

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
import com.dordenex.xdzjinfu.adapter.DocumentAdapterV17;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView3_V1_7 extends LinearLayout implements DocumentAdapterV17.ItemClickListener {

    public LinearLayout titleLayout;
    public RecyclerView recyclerView;
    private OrderDetailsActivity activity;
    private PositionListener hostCallback;
    private View rootView;
    private OrderDetailsV1_7 orderDetails;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList;
    private ArrayList<OrderDetailsV1_7.BizCustomersBean> bizCustomers;
    /**
     * Index of the last tapped item; onItemClick writes it, and initView reads it only while it is
     * still 0.
     */
    public int currentPosition = 0;

    /**
     * activity and orderDetails are null at this point, so this constructor inflates nothing.
     */
    public OrderDetailsView3_V1_7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    /**
     * orderDataList must be non-null, and orderDetails must give a cwfqOrder with a non-null order
     * state, since initView calls equals on it.
     */
    public OrderDetailsView3_V1_7(OrderDetailsActivity activity, OrderDetailsV1_7 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.orderDataList = orderDataList;
        initView();
    }

    private void initView() {
        // Cached so every request can send all customers and read the first customer's
        // getBeMarrage as docFlag; a tap therefore needs at least one customer.
        bizCustomers = orderDetails.getBizCustomers();
        // Inflated with a null parent, so the root element's layout_ attributes are not applied,
        // and addView gives it default LinearLayout params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_ti);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_picdata);
        ContainsEmojiEditText search = (ContainsEmojiEditText) rootView.findViewById(R.id.search_ce);
        // Computed once, from item 0, since currentPosition is 0 here, and captured by the search
        // listener. Later item clicks do not change it. 0 means read-only: the list is empty, the
        // order is "已关闭", or cando is "0" or null/empty.
        int flag = (orderDataList.isEmpty() || (orderDetails.getCwfqOrder().getOrderState().equals("已关闭")) || (formatValue(orderDataList.get(currentPosition).getCando()).equals("0")) || (formatValue(orderDataList.get(currentPosition).getCando()).equals("")))
                ? 0 : 1;

        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("orderDetailsV1_7", orderDetails);
                data.put("orderDataListBeen", orderDataList);
                data.put("userId", activity.userId);
                data.put("orderNo", activity.orderId);
                data.put("prdType", activity.prdType);
                data.put("product", activity.product);
                data.put("flag", flag);
                // Only the first customer is read, so bizCustomers must be non-empty when the
                // search entry is tapped.
                data.put("docFlag", bizCustomers.get(0).getBeMarrage());
                activity.openActivityWithData(PicSearchActivity.class, data);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // Fixed size lets adapter content changes skip re-measuring the RecyclerView; with nested
        // scrolling off, the list does not take part in nested scroll events.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        DocumentAdapterV17 adapter = new DocumentAdapterV17(activity, orderDetails, orderDataList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Height is measured unconstrained and sent with index 2 before the tree is attached, so
        // the host gets its natural height.
        rootView.measure(0, 0);
        hostCallback = activity;
        hostCallback.onPositionChanged(2, rootView.getMeasuredHeight());
        addView(rootView);
    }

    /**
     * Gathers the extras shared by every document screen: ids from the activity, the docid,
     * docname and doccode of the item at position, all customers, the caller's flag, and the first
     * customer's getBeMarrage as docFlag.
     */
    private HashMap<String, Object> buildRequestParams(int position, int flag) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", activity.userId);
        data.put("orderNo", activity.orderId);
        data.put("docId", orderDataList.get(position).getDocid());
        data.put("product", activity.product);
        data.put("bizCustomers2", bizCustomers);
        data.put("docName", orderDataList.get(position).getDocname());
        data.put("doccode", orderDataList.get(position).getDoccode());
        data.put("flag", flag);
        data.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return data;
    }

    /**
     * Returns "" for null or an empty string form, else the string form; unlike the copy in
     * OrderDetailsView2_V1_7, the text "null" passes through unchanged, which the cando checks
     * below rely on.
     */
    public String formatValue(Object obj) {
        if (obj == null) return "";
        if (TextUtils.isEmpty(obj + "")) {
            return "";
        } else return obj + "";
    }

    @Override
    public void onItemClick(View view, int position) {
        // Returns early when ClickUtils.isValidClick() is false, leaving currentPosition
        // unchanged.
        if (!ClickUtils.isValidClick()) return;
        currentPosition = position;
        // Recomputed for the tapped item, e.g. cando 1 on an open order gives 1, while cando "0"
        // or null gives 0; there is no emptiness check because position is taken as a valid index.
        int flag = (orderDetails.getCwfqOrder().getOrderState().equals("已关闭") || formatValue(orderDataList.get(position).getCando()).equals("0") || (formatValue(orderDataList.get(position).getCando()).equals("")))
                ? 0 : 1;
        // Dispatch by doccode: HKB, CQQKB, the three bank codes and YHZXBG each open their own
        // screen; SKPZ, DKPZ, HKQR and every other code, including a null one mapped to "", open
        // AllFileUpdataActivity.
        if (formatValue(orderDataList.get(position).getDoccode()).equals("HKB")) {
            activity.openActivityForResult(IDBookFileUpdataActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (formatValue(orderDataList.get(position).getDoccode()).equals("CQQKB")) {
            activity.openActivityForResult(PropertyDataActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (formatValue(orderDataList.get(position).getDoccode()).equals("BANK_GATHER")
                || formatValue(orderDataList.get(position).getDoccode()).equals("BANK_REPAY")
                || formatValue(orderDataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {
            // account
            activity.openActivityForResult(BankPicDataActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (formatValue(orderDataList.get(position).getDoccode()).equals("SKPZ")|| formatValue(orderDataList.get(position).getDoccode()).equals("DKPZ") || formatValue(orderDataList.get(position).getDoccode()).equals("HKQR")) {
            activity.openActivityForResult(AllFileUpdataActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (formatValue(orderDataList.get(position).getDoccode()).equals("YHZXBG")) {
            activity.openActivityForResult(CreditPicActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else activity.openActivityForResult(AllFileUpdataActivity.class, buildRequestParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
    }
}
