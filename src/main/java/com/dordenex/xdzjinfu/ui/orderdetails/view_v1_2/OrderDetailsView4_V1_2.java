/*
 * Shows the order's progress timeline as a RecyclerView card and can ask the server again for the
 * order's data. The activity-and-order constructor builds an OrderTimelineAdapter from the order
 * details, measures the inflated layout and reports its height to the activity as position 3.
 * getOrderDataV1_2 sends two token-bearing requests with the activity as context. It returns
 * nothing, and this class does not read their responses.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2;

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
import com.dordenex.xdzjinfu.adapter.OrderTimelineAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.MyListView;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;
import java.util.List;

public class OrderDetailsView4_V1_2 extends LinearLayout {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    private TextView titleText;
    private int rowCount;
    private MyListView listView;

    private OrderDetailsActivity activity;
    private OrderDetailsV1_2 redeemOrder;
    private List<String> titles;
    private List<List<String>> nestedValues;
    private List<String> values;

    private PositionListener heightListener;
    private LinearLayoutManager layoutManager;
    private OrderTimelineAdapter adapter;

    public OrderDetailsView4_V1_2(OrderDetailsActivity activity, OrderDetailsV1_2 redeemOrder) {
        super(activity);
        this.activity = activity;
        this.redeemOrder = redeemOrder;
        setOrientation(VERTICAL);
        initViews();
    }

    /**
     * Layout-inflation constructor: activity and redeemOrder are set only by the other
     * constructor, so the check fails here and no content is built.
     */
    public OrderDetailsView4_V1_2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (activity != null && redeemOrder != null) {
            initViews();
        }
    }

    private void initViews() {
        View outerView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1, null);
        recyclerView = outerView.findViewById(R.id.lv_recyclerview);
        recyclerView.measure(0, 0);
        heightListener = activity;

        adapter = new OrderTimelineAdapter(activity, redeemOrder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The whole layout is measured with unspecified specs before it is attached, and that
        // natural height is reported as id 3.
        outerView.measure(0, 0);
        heightListener = activity;
        heightListener.onPositionChanged(3, outerView.getMeasuredHeight());
        addView(outerView);
    }


    /**
     * The two requests spell the order-number key differently, "orderNo" and "orderno". Each
     * spelling belongs to its own endpoint, so neither should be changed to match the other.
     */
    public void getOrderDataV1_2() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("userId", activity.userId);
        map1.put("orderNo", activity.orderId);
        ApiRequest.sendRequestWithToken(activity, "zs/redeemOrder/v1_2/queryRedeemOrderDetail", map1, true);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("userId", activity.userId);
        map2.put("orderno", activity.orderId);
        map2.put("prdType", "1080");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", map2, true);
    }


}
