/*
 * Shows the order's progress list through OrderStatesAdapter and reports the section's height to
 * the activity under index 3. getOrderDataV1_3 sends two token requests, one for the order detail
 * and one for the order materials, for the activity's current user and order. No response is
 * handled in this view.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10;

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
import com.dordenex.xdzjinfu.adapter.OrderStatesAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;

public class OrderDetailsView4_V1_10 extends LinearLayout {

    private PositionListener heightCallback;//父Activity要实现的接口，用来传递view的高度
    private OrderStatesAdapter scheduleAdapter;
    private int scheduleIndex;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_10 orderDetails;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    public OrderDetailsView4_V1_10(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_10 orderDetailsV1_10) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetailsV1_10;
        setupView();
    }

    public OrderDetailsView4_V1_10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            setupView();
        }
    }


    private void setupView() {
        // The throwaway ViewGroup only acts as the parent during inflation, so the layout's root
        // params are applied. attachToRoot false keeps the view detached until addView.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        }, false);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_recyclerview);
        scheduleAdapter = new OrderStatesAdapter(activity, orderDetails);
        // The adapter receives the whole order details object; the list has no click handling
        // here.
        recyclerView.setAdapter(scheduleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Measured before addView with unspecified specs, so the reported height is the content's
        // natural height.
        contentView.measure(0, 0);
        heightCallback = activity;
        heightCallback.onPositionChanged(3, contentView.getMeasuredHeight());
        addView(contentView);

    }


    /**
     * Both requests take the activity's userId and orderId. The first keys the order as "orderNo"
     * and the second as "orderno" with prdType fixed to "1084", so each map is built separately.
     */
    public void getOrderDataV1_3() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", activity.userId);
        paramMap.put("orderNo", activity.orderId);
        ApiRequest.sendRequestWithToken(activity, "zs/dydOrder/v1_3/queryDydOrderDetail", paramMap, true);

        HashMap<String, String> paramMap2 = new HashMap<>();
        paramMap2.put("userId", activity.userId);
        paramMap2.put("orderno", activity.orderId);
        paramMap2.put("prdType", "1084");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", paramMap2, true);
    }

}
