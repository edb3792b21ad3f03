/*
 * Shows the order's progress timeline as a RecyclerView driven by OrderTimelineAdapter2, built
 * from an OrderDetailsV1_7 and its host OrderDetailsActivity. initView inflates
 * R.layout.ll_schedule_v1_1 and wires the adapter and layout manager. It then reports the measured
 * height to the host with index 3 and adds the tree as a child. getOrderDataV1_3 is independent of
 * the view: it sends two requests through ApiRequest.sendRequestWithToken with the activity, one
 * for the order detail and one for the document list.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OrderTimelineAdapter2;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;

public class OrderDetailsView4_V1_7 extends LinearLayout {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    private OrderTimelineAdapter2 adapter;
    private OrderDetailsActivity activity;
    private PositionListener hostCallback;
    private int scheduleCount;
    private OrderDetailsV1_7 orderDetails;

    public OrderDetailsView4_V1_7(OrderDetailsActivity context, OrderDetailsV1_7 orderDetails) {
        super(context);
        this.activity = context;
        this.orderDetails = orderDetails;
        initView();
    }

    /**
     * Fields are null here, so this constructor builds no timeline.
     */
    public OrderDetailsView4_V1_7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    private void initView() {
        // Placeholder parent that only supplies layout params to the inflated root; it never holds
        // the view.
        ViewGroup rootViewGroup = new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1, rootViewGroup, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_recyclerview);
        adapter = new OrderTimelineAdapter2(activity, orderDetails);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        rootView.measure(0, 0);
        hostCallback = activity;
        // Height is measured unconstrained before being reported with index 3, so the host
        // receives the natural content height.
        hostCallback.onPositionChanged(3, rootView.getMeasuredHeight());
        addView(rootView);
    }

    /**
     * Sends both requests back to back without waiting for either; the detail request names the
     * order key orderNo, the materials request orderno, and prdType is the fixed value "1083".
     */
    public void getOrderDataV1_3() {
        // 获取订单详情
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", activity.userId);
        data.put("orderNo", activity.orderId);
        ApiRequest.sendRequestWithToken(activity, "zs/cwfqOrder/v1_7/queryCwfqOrderDetail", data, true);
        //获取订单资料列表
        HashMap<String, String> data2 = new HashMap<>();
        data2.put("userId", activity.userId);
        data2.put("orderno", activity.orderId);
        data2.put("prdType", "1083");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", data2, true);
    }
}
