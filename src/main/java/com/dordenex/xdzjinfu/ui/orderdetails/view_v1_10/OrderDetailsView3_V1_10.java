/*
 * Shows an order's document list in a RecyclerView with a search field above it, and opens the
 * matching upload or detail screen for whichever document is tapped. The constructor stores the
 * owning activity, the order details and the document list, then calls setupView. setupView
 * inflates the layout, routes adapter taps back to onItemClick, and reports the section's height
 * to the activity under index 2. Every screen is opened with openActivityForResult and
 * REQUEST_CODE, so results return to the activity. The 1/0 flag passed along is 1 only for an
 * order not in the closed state whose document has a cando value other than "0" or empty.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10;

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
import com.dordenex.xdzjinfu.adapter.OrderDocAdapter;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditDydActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView3_V1_10 extends LinearLayout implements OrderDocAdapter.DocClickListener {

    private PositionListener heightCallback;//父Activity要实现的接口，用来传递view的高度
    private ArrayList<OrderDetailsV1_10.BizCustomersBean> bizCustomers;
    /**
     * Index of the last tapped document. setupView reads it while it is still 0, so the search
     * flag reflects the first document in the list.
     */
    public int currentPosition = 0;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_10 orderDetails;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList;
    /**
     * Taken from the order details once, in the constructor, and passed unchanged to the
     * collateral and house screens.
     */
    private OrderDetailsV1_10.EasyOrder easyOrder;
    private View contentView;
    public RecyclerView recyclerView;
    public LinearLayout tiLayout;

    /**
     * setupView reads every field set here, so these assignments must come before the call.
     */
    public OrderDetailsView3_V1_10(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_10 orderDetailsV1_10, ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetailsV1_10;
        this.orderDataList = orderDataList;
        easyOrder = orderDetailsV1_10.getEasyOrder();
        setupView();

    }

    public OrderDetailsView3_V1_10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            setupView();
        }
    }

    /**
     * Reads orderDataList at currentPosition, which is 0 during setup; an empty document list
     * leaves the search flag false. The measured height is reported to the activity before the view is added.
     */
    private void setupView() {
        bizCustomers = orderDetails.getBizCustomers();

        contentView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1, null);

        tiLayout = (LinearLayout) contentView.findViewById(R.id.ll_ti);

        final ContainsEmojiEditText searchView = (ContainsEmojiEditText) contentView.findViewById(R.id.tv_headtitle2);
        // Computed once, at setup. The empty check comes first so get(currentPosition) is never
        // reached on an empty list. Example: a cando of null becomes "" through toSafeString, so
        // the flag is false and the search screen receives 0.
        final boolean flag = !orderDataList.isEmpty() && !orderDetails.getEasyOrder().getOrderState().equals("已关闭") && !toSafeString(orderDataList.get(currentPosition).getCando()).equals("0") && !toSafeString(orderDataList.get(currentPosition).getCando()).equals("");
        searchView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("orderDetailsV1_10", orderDetails);
                        paramMap.put("orderDataListBeen", orderDataList);
                        paramMap.put("userId", activity.userId);
                        paramMap.put("orderNo", activity.orderId);
                        paramMap.put("prdType", activity.prdType);
                        paramMap.put("product", activity.product);
                        paramMap.put("flag", flag ? 1 : 0);
                        // docFlag reads getBeMarrage of the first customer, so the order needs at
                        // least one customer when the search opens.
                        paramMap.put("docFlag", bizCustomers.get(0).getBeMarrage());
                        activity.openActivityForResult(PicSearchActivity.class, paramMap, OrderDetailsActivity.REQUEST_CODE);
                    }
                }
        );

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_picdata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list moves with the enclosing page instead of scrolling
        // by itself.
        recyclerView.setNestedScrollingEnabled(false);
        OrderDocAdapter adapter = new OrderDocAdapter(activity, orderDetails, orderDataList);
        recyclerView.setAdapter(adapter);
        // Taps on a document row come back to onItemClick with the adapter position.
        adapter.setOnItemClickListener(this);
        // measure(0, 0) passes unspecified specs, so the measured height is the content's natural
        // height rather than one limited by a parent.
        contentView.measure(0, 0);
        // The activity is the PositionListener, so the height goes to the activity itself; index 2
        // identifies this section.
        heightCallback = activity;
        heightCallback.onPositionChanged(2, contentView.getMeasuredHeight());
        addView(contentView);

    }


    /**
     * Builds the extras shared by the document screens from the document at position and the
     * customer list, with flag as the int 1 or 0. Like the search click, it reads
     * bizCustomers.get(0), so at least one customer must exist.
     */
    private HashMap<String, Object> buildParams(int position, int flag) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.userId);
        paramsMap.put("orderNo", activity.orderId);
        paramsMap.put("docId", orderDataList.get(position).getDocid());
        paramsMap.put("product", activity.product);
        paramsMap.put("bizCustomers2", bizCustomers);
        paramsMap.put("docName", orderDataList.get(position).getDocname());
        paramsMap.put("doccode", orderDataList.get(position).getDoccode());
        paramsMap.put("flag", flag);
        paramsMap.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return paramsMap;
    }

    /**
     * Turns null into "" and anything else into its string form. The isEmpty branch returns the
     * same "" an empty string would already produce.
     */
    public String toSafeString(Object o) {
        if (o == null) {
            return "";
        }
        if (TextUtils.isEmpty(o + "")) {
            return "";
        }
        return o + "";
    }

    @Override
    public void onItemClick(View v, int position) {
        // Taps are ignored whenever ClickUtils.canClick returns false.
        if (ClickUtils.canClick()) {
            currentPosition = position;
            // Same rule as the search flag but without the emptiness check, since position comes
            // from a row that exists.
            boolean flag = !orderDetails.getEasyOrder().getOrderState().equals("已关闭") && !toSafeString(orderDataList.get(position).getCando()).equals("0") && !toSafeString(orderDataList.get(position).getCando()).equals("");
            //证件资料(身份证/户口本)
            if (toSafeString(orderDataList.get(position).getDoccode()).equals("HKB")) {
                activity.openActivityForResult(IDBookFileUpdataActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            }
            //产权资料(产权证)
            else if (toSafeString(orderDataList.get(position).getDoccode()).equals("CQQKB")) {
                activity.openActivityForResult(PropertyDataActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            }
            //银行流水
            else if (toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_GATHER")
                    || toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_REPAY")
                    || toSafeString(orderDataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {
                activity.openActivityForResult(BankPicDataActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            }
            else if (toSafeString(orderDataList.get(position).getDoccode()).equals("SKPZ")
                    || toSafeString(orderDataList.get(position).getDoccode()).equals("DKPZ")
                    || toSafeString(orderDataList.get(position).getDoccode()).equals("HKQR")) {
                activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("YHZXBG")) {
                activity.openActivityForResult(CreditPicActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            }
            //抵押物信息
            else if (toSafeString(orderDataList.get(position).getDoccode()).equals("LOAN_INFO")) {
                // The collateral and house screens take easyOrder and show 0 instead of
                // buildParams, so they receive no doc id and no flag.
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("easyOrder", easyOrder);
                paramMap.put("userId", activity.userId);
                paramMap.put("orderNo", activity.orderId);
                paramMap.put("product", activity.product);
                paramMap.put("show", 0);
                activity.openActivityForResult(CreditDydActivity.class, paramMap, OrderDetailsActivity.REQUEST_CODE);
            }
            //房屋信息(评估基本信息)
            else if (toSafeString(orderDataList.get(position).getDoccode()).equals("HOUSE_INFO")) {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("easyOrder", easyOrder);
                paramMap.put("product", activity.product);
                paramMap.put("userId", activity.userId);
                paramMap.put("orderNo", activity.orderId);
                paramMap.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, paramMap, OrderDetailsActivity.REQUEST_CODE);
            } else {
                // Any other code, including a null doccode that toSafeString turns into "", falls
                // through to the general upload screen with the same extras as SKPZ, DKPZ and
                // HKQR.
                activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, flag ? 1 : 0), OrderDetailsActivity.REQUEST_CODE);
            }
        }
    }

}
