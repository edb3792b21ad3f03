/*
 * Builds the schedule section of the order details screen. It inflates a layout with a
 * RecyclerView backed by an OrderScheduleAdapter over the order details, then measures itself and
 * reports the height to the hosting OrderDetailsActivity as section index 3. getOrderDataV1_1
 * sends two requests through ApiRequest.sendRequestWithToken: one for the order detail and one for
 * the order material list. Only the two-argument activity constructor sets the fields and builds
 * content.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OrderScheduleAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;
import java.util.List;

public class OrderDetailsView4_V1_1 extends LinearLayout {

    private TextView emptyText;
    private List<String> rows;
    private List<List<String>> contents;
    private List<String> titles;
    private PositionListener host;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_1 orderDetails;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;


    public OrderDetailsView4_V1_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    public OrderDetailsView4_V1_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr, OrderDetailsActivity activity) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
    }

    public OrderDetailsView4_V1_1(OrderDetailsActivity activity, OrderDetailsV1_1 orderDetails) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.setOrientation(VERTICAL);
        initView();
    }


    private void initView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_recyclerview);
        LinearLayoutManager linearLayoutManageMine = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManageMine);
        linearLayoutManageMine.setSmoothScrollbarEnabled(true);
        linearLayoutManageMine.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        OrderScheduleAdapter adapter = new OrderScheduleAdapter(activity, orderDetails);
        recyclerView.setAdapter(adapter);
        addView(rootView);
        // Measuring after addView gives the height of this layout wrapping the inflated content.
        // Zero specs mean UNSPECIFIED, so the height is unconstrained.
        measure(0, 0);
        host = activity;
        host.onPositionChanged(3, getMeasuredHeight());
    }

    /**
     * Reads the activity's userId and orderId, so it needs the activity constructor to have run.
     * Both requests are issued back to back with the activity as their first argument.
     */
    public void getOrderDataV1_1() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.userId);
        params.put("orderNo", activity.orderId);
        ApiRequest.sendRequestWithToken(activity, "zs/spdOrder/v1_1/querySpdOrderDetail", params, true);

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("userId", activity.userId);
        // This endpoint takes the order number under the lowercase key "orderno", unlike "orderNo"
        // in the first request, and adds a fixed prdType of "1081".
        params2.put("orderno", activity.orderId);
        params2.put("prdType", "1081");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", params2, true);
    }

}
