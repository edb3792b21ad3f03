/*
 * Builds the order page's progress section: it lists scheduleInfos through ScheduleAdapter, which
 * is given the screen width. The heights of the add block and the list are reported to the host as
 * section 3. The add button is hidden in states 6 and 7; tapping it opens AddScheduleActivity for
 * a result with the user, order and loan bank.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.ScheduleAdapter;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.orderdetails.AddScheduleActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 放款办理进度的页面
 */
public class OrderDetailsView4 extends LinearLayout implements View.OnClickListener {

    private List<OrderDetailsObj.ScheduleInfoBean> scheduleInfos;
    /**添加办理进度的button*/
    private TextView addScheduleButton;
    private PositionListener heightCallback;
    private List<String> finishedItems;
    /**
     * Host page that supplies the ids, projectOrderDetail and openActivityForResult, and is cast
     * to PositionListener.
     */
    private OrderDetailsActivity activity;
    private String orderState;

    /**
     * Fields are stored before initView, which needs orderState to be non-null.
     */
    public OrderDetailsView4(OrderDetailsActivity activity, List<OrderDetailsObj.ScheduleInfoBean> scheduleInfos,String orderState) {
        super(activity);
        this.activity=activity;
        this.scheduleInfos=scheduleInfos;
        this.orderState=orderState;
        initView();
    }

    public OrderDetailsView4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderState != null) {
            initView();
        }
    }

    private void initView(){
        // Throwaway parent, never attached, so inflate applies the layout root's size attributes
        // with attachToRoot false.
        ViewGroup parent=new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
            }
        };
        View view=LayoutInflater.from(activity).inflate(R.layout.ll_schedule,parent,false);
        heightCallback= (PositionListener) activity;
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
        // UNSPECIFIED specs give the block's natural height, which is the first part of the sum
        // reported below.
        addLayout.measure(0,0);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.lv_recyclerview);
        listView.measure(0,0);
        // The adapter gets the screen width from ScreenUtils, the same value the other sections
        // use for their measures.
        listView.setAdapter(new ScheduleAdapter(activity, ScreenUtils.getScreenWidth(activity),scheduleInfos));
        listView.setLayoutManager(new LinearLayoutManager(activity));
        addScheduleButton= (TextView) view.findViewById(R.id.ll_addschedule);
        if(orderState.equals("6")||orderState.equals("7")){
            addScheduleButton.setVisibility(View.GONE);
        }else{
            addScheduleButton.setVisibility(View.VISIBLE);
        }
        // The listener is set in every state, but in states 6 and 7 the button is GONE and cannot
        // be tapped.
        addScheduleButton.setOnClickListener(this);
        finishedItems=new ArrayList<>();
        if(scheduleInfos!=null){
            for(int i=0;i<scheduleInfos.size();i++){
                if(scheduleInfos.get(i).getItem().contains("完成")||scheduleInfos.get(i).getItem().contains("银行放款")){
                    finishedItems.add(scheduleInfos.get(i).getItem());
                }
            }
        }
        // Section 3's height is the two measured heights added; for example, 120 + 600 = 720.
        heightCallback.onPositionChanged(3,addLayout.getMeasuredHeight()+listView.getMeasuredHeight());
        addView(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_addschedule://添加办理进度
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", activity.userId);
                params.put("orderId",activity.orderId);
                // Reads the bank through projectOrderDetail and its projectInfo at tap time, so
                // both must be non-null then.
                params.put("bank",activity.projectOrderDetail.getProjectInfo().getLoanBank());
                activity.openActivityForResult(AddScheduleActivity.class,params, OrderDetailsActivity.REQUEST_CODE);
                break;
        }  
    }
}
