/*
 * Builds the application-material section of the order details screen: a search field above a list
 * of documents, with every action handed back to the owning OrderDetailsActivity. Only the
 * three-argument constructor stores the activity and data and calls initView; the other two
 * constructors leave every field null. Each item click picks a target screen from the item's doc
 * code and opens it for a result, and most targets get the shared map from buildDocParams. After
 * inflating, initView measures the content and reports its height to the activity as section index
 * 2.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9;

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
import com.dordenex.xdzjinfu.adapter.DocumentAdapterV19;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.LoanDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请资料
 */

public class OrderDetailsView3_V1_9 extends LinearLayout implements DocumentAdapterV19.ItemClickListener {

    /**
     * The owning screen supplies userId, orderId, product and prdType, launches every target
     * screen and also acts as the PositionListener; it stays null unless the three-argument
     * constructor was used.
     */
    private OrderDetailsActivity activity;
    private PositionListener positionListener;
    private OrderDetailsV1_9 orderDetails;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    private View rootView;
    public LinearLayout titleLayout;
    private ArrayList<OrderDetailsV1_9.BizCustomersBean> bizCustomers;
    public RecyclerView picRecyclerView;
    /**
     * The same list is handed to the adapter, so an adapter position indexes straight into it in
     * onItemClick and buildDocParams.
     */
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList;
    public int tabIndex;

    /**
     * It starts at 0 and is changed only by buildDocParams, so it holds the last position whose
     * screen got the shared parameter map.
     */
    public int selectedPosition = 0;

    public OrderDetailsView3_V1_9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public OrderDetailsView3_V1_9(Context context, @Nullable AttributeSet attrs, int defStyleAttr, OrderDetailsActivity activity) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public OrderDetailsView3_V1_9(OrderDetailsActivity activity, OrderDetailsV1_9 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataListBeen) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.orderDataList = orderDataListBeen;
        this.insteadOrder = orderDetails.getInsteadOrder();
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        bizCustomers = orderDetails.getBizCustomers();

        // Inflating with a null parent drops the layout root's own layout params, so addView at
        // the end applies LinearLayout defaults.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1
                , null);
        titleLayout = ((LinearLayout) rootView.findViewById(R.id.ll_ti));
        picRecyclerView = ((RecyclerView) rootView.findViewById(R.id.rv_picdata));
        LinearLayoutManager manager = new LinearLayoutManager(activity);//场景二：资料
        ContainsEmojiEditText searchEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.et_pic);
        final int flag;//是否可操作，可操作为1
        // Editable flag is 0 when the order state equals the fixed state string. Otherwise it is 1
        // only if the item's cando is neither "0" nor empty. For example, a null cando becomes ""
        // and gives 0, while a cando of "2" gives 1. selectedPosition is still 0 here, so the flag
        // comes from the first item, or is 0 when orderDataList is empty.
        flag = orderDataList.isEmpty() || orderDetails.getInsteadOrder().getOrderState().equals("\u5df2\u5173\u95ed") ? 0 : !toSafeString(orderDataList.get(selectedPosition).getCando()).equals("0") && !toSafeString(orderDataList.get(selectedPosition).getCando()).equals("") ? 1 : 0;

        // The search screen gets the whole order and document list, with the flag worked out once
        // in initView; a flag that changes later is not seen here. docFlag reads the first
        // customer, so bizCustomers must hold at least one entry.
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderDetailsV1_9", orderDetails);
                map.put("orderDataListBeen", orderDataList);
                map.put("userId", activity.userId);
                map.put("orderNo", activity.orderId);
                map.put("prdType", activity.prdType);
                map.put("product", activity.product);
                map.put("flag", flag);//1为可编辑
                map.put("docFlag", bizCustomers.get(0).getBeMarrage());
                activity.openActivityForResult(PicSearchActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
            }
        });
        // With nested scrolling off and auto-measure on, the list takes its full height and
        // scrolls with the outer container.
        picRecyclerView.setNestedScrollingEnabled(false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setLayoutManager(manager);
        DocumentAdapterV19 adapter = new DocumentAdapterV19(activity, orderDetails, orderDataList);//场景二适配器
        picRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // Passing 0 for both specs measures unconstrained, so the height is the content's natural
        // height before it is attached; the activity receives it under section index 2.
        rootView.measure(0, 0);
        positionListener = activity;
        positionListener.onPositionChanged(2, rootView.getMeasuredHeight());

        this.addView(rootView);

    }


    @Override
    public void onItemClick(View view, int position) {
        // The click goes on only when ClickUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isFastClick())return;
        // This is the initView rule applied to the clicked position. For example, if the order is
        // not in the fixed state and the item's cando is "1", flag is 1; if cando is "0", flag is
        // 0. No empty-list check is needed because a clicked position exists.
        int flag = orderDetails.getInsteadOrder().getOrderState().equals("\u5df2\u5173\u95ed") ? 0 : !toSafeString(orderDataList.get(position).getCando()).equals("0") && !toSafeString(orderDataList.get(position).getCando()).equals("") ? 1 : 0;
        //点击某一item，需要找到在数组中对应的位置.是第几条，并进入修改相应的资料界面
        if (toSafeString(orderDataList.get(position).getDoccode()).equals("HKB")) {
            // Doc code HKB goes to IDBookFileUpdataActivity with the shared map, which also
            // records this position.
            activity.openActivityForResult(IDBookFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);//进入身份证户口亲情户口界面
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("CQQKB")) {
            activity.openActivityForResult(PropertyDataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);//进入房产权证界面
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_GATHER")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("BANK_REPAY")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {
            // Any of the three bank-related codes opens the same bank screen.
            activity.openActivityForResult(BankPicDataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("SKPZ")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("DKPZ")
                || toSafeString(orderDataList.get(position).getDoccode()).equals("HKQR")) {
            activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("YHZXBG")) {
            activity.openActivityForResult(CreditPicActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);//进入个人信用报告界面
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("HOUSE_INFO")) {
            // HOUSE_INFO builds its own map rather than calling buildDocParams, so
            // selectedPosition keeps its previous value here.
            HashMap<String, Object> map = new HashMap<>();
            map.put("insteadOrder", insteadOrder);
            map.put("product", activity.product);
            map.put("userId", activity.userId);
            map.put("orderNo", activity.orderId);
            map.put("show", 0);
            activity.openActivityForResult(CreditHouseActivity.class, map, OrderDetailsActivity.REQUEST_CODE);//进入征信
        } else if (toSafeString(orderDataList.get(position).getDoccode()).equals("LOAN_INFO")) {
            // Loan fields come from insteadOrder, which the constructor read once, so values
            // changed after construction are not picked up.
            HashMap<String, Object> map = new HashMap<>();
            map.put("product", activity.product);
            map.put("contract_amount", insteadOrder.getContractAmount());
            map.put("loan_amount", insteadOrder.getLoanAmount());
            map.put("shoufu", insteadOrder.getDownpayAmount());
            map.put("year", insteadOrder.getLoanLimit());
            map.put("loan_voidres", insteadOrder.getLoanType());
            map.put("kind", insteadOrder.getLoanCategory());
            map.put("bank", insteadOrder.getLoanBank2());
            map.put("bankid", insteadOrder.getLoanBankId2());
            map.put("orderId", activity.orderId);
            map.put("userId", activity.userId);
            map.put("loanRate", insteadOrder.getLoanRate());//利率
            activity.openActivityForResult(LoanDataActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
        } else {
            // Codes that match no branch are treated like SKPZ, DKPZ and HKQR. For example, an
            // item with code "ABC", or a null code that becomes "", opens AllFileUpdataActivity.
            activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
        }


    }

    /*构建参数*/
    private HashMap<String, Object> buildDocParams(int position, int flag) {
        // Recording the position here is a side effect of every branch that uses this map.
        selectedPosition = position;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", activity.userId);
        map.put("orderNo", activity.orderId);
        map.put("docId", orderDataList.get(position).getDocid());
        map.put("product", activity.product);
        map.put("bizCustomers", bizCustomers);
        map.put("docName", orderDataList.get(position).getDocname());
        map.put("doccode", orderDataList.get(position).getDoccode());
        map.put("flag", flag);//1为可编辑
        // docFlag uses the first customer's value for every document, so bizCustomers must not be
        // empty.
        map.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return map;
    }

    /**
     * A null argument becomes ""; anything else becomes its string form through concatenation. For
     * example, Integer 0 gives "0" and an empty string gives "". Callers can therefore compare the
     * result with equals without a null check.
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        } else if (TextUtils.isEmpty(obj + "")) {
            return "";
        } else {
            return obj + "";
        }
    }

}
