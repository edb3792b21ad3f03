/*
 * Builds the status section of the order details screen: a schedule list filled by
 * ScheduleAdapter2 from the order, with the view's measured height reported to the activity as
 * section index 3. Only the two-argument constructor that takes the activity stores it and the
 * order and calls initView. getOrderDataV1_1 sends two token-carrying requests through ApiRequest,
 * one for order details and one for order materials. This class does not read their responses.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ScheduleAdapter2;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;

/**
 * 状态
 */

public class OrderDetailsView4_V1_9 extends LinearLayout {


    /**
     * The activity supplies userId and orderId for the requests and receives the height as
     * PositionListener; it is null unless the activity constructor was used.
     */
    private OrderDetailsActivity activity;
    private OrderDetailsV1_9 orderDetails;
    private PositionListener heightListener;
    /**
     * Fixed size and auto-measure together let the list report its full content height to the
     * measure call.
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;


    public OrderDetailsView4_V1_9(OrderDetailsActivity activity, OrderDetailsV1_9 orderDetails) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public OrderDetailsView4_V1_9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public OrderDetailsView4_V1_9(Context context, @Nullable AttributeSet attrs, int defStyleAttr, OrderDetailsActivity activity) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initView() {

        View rootView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1, null);

        recyclerView = ((RecyclerView) rootView.findViewById(R.id.lv_recyclerview));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        ScheduleAdapter2 scheduleAdapter = new ScheduleAdapter2(activity, orderDetails);
        recyclerView.setAdapter(scheduleAdapter);

        this.addView(rootView);
        // The whole view is measured after addView, unlike section 2, which measures only its
        // inflated root; both use unspecified specs, so the result is the natural content height.
        this.measure(0, 0);
        int allHeight = this.getMeasuredHeight();
        heightListener = activity;
        heightListener.onPositionChanged(3, allHeight);//通知本视图的高度

    }


    /**
     * 获取订单详情
     */
    public void getOrderDataV1_1() {
        // The first request uses the key "orderNo", while the second uses "orderno" plus a fixed
        // prdType value; the endpoints receive exactly these keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", activity.userId);
        params.put("orderNo", activity.orderId);
        ApiRequest.sendRequestWithToken(activity, "zs/spdOrder/v1_1/querySpdOrderDetail", params, true);//详情

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("userId", activity.userId);
        params2.put("orderno", activity.orderId);
        params2.put("prdType", "1081");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", params2, true);//订单资料

    }

}
