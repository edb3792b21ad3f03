/*
 * Builds the order's progress section. It inflates a schedule layout, fills its RecyclerView
 * through OrderStatusAdapter from the given order, and reports the measured height to the hosting
 * OrderDetailsActivity as position 3. Separately, getOrderDataV1_3 queries the server again for
 * the order detail and its materials list through ApiRequest, using the activity's user and order
 * ids.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3;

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
import com.dordenex.xdzjinfu.adapter.OrderStatusAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;

import java.util.HashMap;

/*
* 信贷单部分所需的处理进度信息
 */
public class OrderDetailsView4_V1_3 extends LinearLayout {
    private OrderDetailsActivity activity;
    private OrderDetailsV1_3 orderDetails;
    public RecyclerView scheduleList;
    public SwipeRefreshLayout refreshLayout;
    private int columnCount;
    private OrderStatusAdapter scheduleAdapter;
    private PositionListener heightListener;

    public OrderDetailsView4_V1_3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    public OrderDetailsView4_V1_3(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_3 orderDetails) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetails;
        initView();
    }

    private void initView() {

        // A throwaway ViewGroup parent with attachToRoot false lets the inflater apply the
        // layout's root layout parameters without adding the view anywhere. addView below is what
        // attaches it.
        View scheduleView = LayoutInflater.from(activity).inflate(R.layout.ll_schedule_v1_1,new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        },false);
        scheduleList = (RecyclerView) scheduleView.findViewById(R.id.lv_recyclerview);
        scheduleAdapter = new OrderStatusAdapter(activity,orderDetails);
        scheduleList.setAdapter(scheduleAdapter);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        scheduleList.setHasFixedSize(true);
        scheduleList.setLayoutManager(manager);


        // The UNSPECIFIED measure gives the content's natural height, which is sent to the
        // activity before the view is attached.
        scheduleView.measure(0,0);
        heightListener = activity;
        heightListener.onPositionChanged(3, scheduleView.getMeasuredHeight());//进度信息;
        addView(scheduleView);
    }

    public void getOrderDataV1_3(){
        //查询订单详情
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", activity.userId);
        map.put("orderNo", activity.orderId);
        // Both requests use the activity as context and are sent one after the other without
        // waiting. The detail query keys the order as orderNo, while the materials query keys it
        // as orderno.
        ApiRequest.sendRequestWithToken(activity, "zs/dydOrder/v1_3/queryDydOrderDetail", map, true);
        //查询订单资料信息
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("userId", activity.userId);
        map1.put("orderno", activity.orderId);
        // The product type here is a fixed value, not activity.prdType.
        map1.put("prdType", "1084");
        ApiRequest.sendRequestWithToken(activity, "zs/order/v1_1/listOrderMateria", map1, true);
    }
   
}
