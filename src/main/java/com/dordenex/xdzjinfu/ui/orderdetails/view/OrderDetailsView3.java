/*
 * Builds the order page's document-collection section: it lists docInfos through DocInfoAdapter,
 * which also gets orderState, custInfo and orderDetails. The section is measured at screen width,
 * and that height is reported to the host as section 2. Unless orderState is 6 or 7, its header
 * row opens DataCollectActivity for a result, passing the order, user, customer and state.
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

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.DocInfoAdapter;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.orderdetails.DataCollectActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.HashMap;
import java.util.List;

/**
 * 资料采集界面
 */
public class OrderDetailsView3 extends LinearLayout implements View.OnClickListener {

    private List<OrderDetailsObj.DocInfoBean> docInfos;
    private PositionListener heightCallback;
    private Publicn_LL dataCollectRow;
    private OrderDetailsActivity activity;
    private String orderState;
    /**
     * Customer bean shared with the adapter and handed to DataCollectActivity on tap.
     */
    private OrderDetailsObj.CustInfoBean custInfo;
    private OrderDetailsObj orderDetails;

    /**
     * Fields are stored before initView, which passes all of them to the adapter and reads
     * orderState.
     */
    public OrderDetailsView3(OrderDetailsActivity activity, List<OrderDetailsObj.DocInfoBean> docInfos,
                             String orderState,OrderDetailsObj.CustInfoBean custInfo,OrderDetailsObj orderDetails) {
        super(activity);
        this.activity=activity;
        this.docInfos=docInfos;
        this.orderState=orderState;
        this.custInfo=custInfo;
        this.orderDetails=orderDetails;
        initView();
    }

    public OrderDetailsView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    private void initView(){
        // Throwaway parent, never attached, so inflate can apply the layout root's size attributes
        // with attachToRoot false.
        ViewGroup parent=new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
            }
        };
        View view=LayoutInflater.from(activity).inflate(R.layout.ll_datacollect,parent,false);
        // ll_bg is the block whose height is reported; it is measured instead of the whole
        // inflated view.
        LinearLayout sectionLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
        // The host must implement PositionListener, or this cast throws.
        heightCallback= (PositionListener) activity;
        RecyclerView docList =(RecyclerView) view.findViewById(R.id.ll_listview);
        docList.setLayoutManager(new LinearLayoutManager(activity));
        DocInfoAdapter adapter=new DocInfoAdapter(activity,docInfos,orderState,custInfo,orderDetails);
        docList.setAdapter(adapter);
        // Measured once the list has its adapter, so the height reported for section 2 holds every
        // document, and at the page's width (the screen's), which the rows keep when laid out.
        sectionLayout.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(activity), MeasureSpec.EXACTLY), 0);
        dataCollectRow = (Publicn_LL) view.findViewById(R.id.ll_datacollect);
        // States 6 and 7 hide the row's right marker and attach no listener, so the row cannot
        // open the editor.
        if(orderState.equals("6")||orderState.equals("7")){
            dataCollectRow.setRightVisible(false);
        }else{
            dataCollectRow.setRightVisible(true);
            dataCollectRow.setOnClickListener(this);
        }
        heightCallback.onPositionChanged(2,sectionLayout.getMeasuredHeight());
        // Attached after reporting, because the height comes from the manual measure, not from
        // layout.
        addView(view);
    }


    private void clearState(){

    }


    /*资料采集的界面中点击*/

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_datacollect://资料采集
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderId",activity.orderId);
                params.put("userId", activity.userId);
                // The bean object itself goes into the map, next to plain strings for the ids and
                // state.
                params.put("custInfoBean",custInfo);
                params.put("orderState",orderState);
                // Same REQUEST_CODE as the other sections.
                activity.openActivityForResult(DataCollectActivity.class,params, OrderDetailsActivity.REQUEST_CODE);
                break;
        }  
    }
}
