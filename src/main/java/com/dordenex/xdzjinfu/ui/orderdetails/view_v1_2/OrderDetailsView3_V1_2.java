/*
 * Shows an order's list of required documents in a RecyclerView with a remark field above it, and
 * sends each tap to the screen for that document kind. The three-argument constructor takes the
 * redeem order from the order details and runs initViews. initViews works out an editable flag,
 * wires the remark field to a picture-search screen, attaches the adapter with this view as its
 * item listener, and reports the measured height to the activity as position 2. onItemClick works
 * out the flag again for the tapped row, records currentPosition, and chooses a target screen from
 * the row's doc code. Most targets receive the shared parameter map from buildDocParams.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2;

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
import com.dordenex.xdzjinfu.adapter.OrderDetailsAdapterV12;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditMoneyAdvancedA;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView3_V1_2 extends LinearLayout implements OrderDetailsAdapterV12.OnItemClickListener {
    public LinearLayout titleLayout;
    public RecyclerView recyclerView;
    private View contentView;
    private PositionListener heightListener;

    private OrderDetailsActivity activity;
    private OrderDetailsV1_2 orderDetails;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList;
    private ArrayList<OrderDetailsV1_2.BizCustomersBean> bizCustomers;
    /**
     * Index of the last tapped row. initViews reads it while it is still 0, so the remark screen's
     * flag follows the first document row.
     */
    public int currentPosition = 0;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;


    /**
     * Layout-inflation constructor: it only sets the orientation and leaves activity and the order
     * unset, so it builds no content.
     */
    public OrderDetailsView3_V1_2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public OrderDetailsView3_V1_2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, OrderDetailsActivity activity) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);


    }

    /**
     * orderDetails must carry a redeem order. The biz customer list must be non-empty, since
     * initViews reads customer 0; an empty orderDataList leaves the page read only.
     */
    public OrderDetailsView3_V1_2(OrderDetailsActivity activity, OrderDetailsV1_2 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> orderDataList) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.orderDataList = orderDataList;
        redeemOrder = orderDetails.getRedeemOrder();
        setOrientation(LinearLayout.VERTICAL);
        initViews();


    }

    private void initViews() {
        // The customer list is kept in a field because the remark click and buildDocParams both
        // read its first entry after construction.
        bizCustomers = orderDetails.getBizCustomers();
        contentView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1, null);

        titleLayout = contentView.findViewById(R.id.ll_ti);
        ContainsEmojiEditText etRemark = contentView.findViewById(R.id.et_remark);

        // 1: editable, 0: read only
        final int flag = !orderDataList.isEmpty() && !orderDetails.getRedeemOrder().getOrderState().equals("已关闭") &&
                !nullSafeString(orderDataList.get(currentPosition).getCando()).equals("0") &&
                !nullSafeString(orderDataList.get(currentPosition).getCando()).equals("") ? 1 : 0;

        // The flag above is computed once at build time and captured by this listener. The isEmpty
        // check runs first, so an empty list yields 0 without calling get. Example: an open order
        // whose first row has cando "1" gives 1, while cando "0" or null gives 0.
        etRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> mapPic = new HashMap<>();

                mapPic.put("orderDetailsV1_2", orderDetails);
                mapPic.put("orderDataListBeen", orderDataList);
                mapPic.put("userId", activity.userId);
                mapPic.put("orderNo", activity.orderId);
                mapPic.put("prdType", activity.prdType);
                mapPic.put("product", activity.product);
                mapPic.put("flag", flag);
                mapPic.put("docFlag", bizCustomers.get(0).getBeMarrage());
                activity.openActivityForResult(PicSearchActivity.class, mapPic, OrderDetailsActivity.REQUEST_CODE);
            }
        });

        recyclerView = contentView.findViewById(R.id.rv_picdata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list wrap its full content height. Nested scrolling is turned off
        // so the list does not take scroll gestures for itself.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        OrderDetailsAdapterV12 adapter = new OrderDetailsAdapterV12(activity, orderDetails, orderDataList);
        recyclerView.setAdapter(adapter);
        // Item taps on the adapter are delivered to onItemClick below.
        adapter.setOnItemClickListener(this);
        // The view is measured with unspecified specs before it is attached, and its natural
        // height is reported to the activity as id 2.
        contentView.measure(0, 0);
        heightListener = activity;
        heightListener.onPositionChanged(2, contentView.getMeasuredHeight());
        addView(contentView);
    }

    /**
     * Builds the shared argument map for document screens. position must be a valid index into
     * orderDataList, and flag is passed through unchanged.
     */
    private HashMap<String, Object> buildDocParams(int position, int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", activity.userId);
        map.put("orderNo", activity.orderId);
        map.put("docId", orderDataList.get(position).getDocid());
        map.put("product", activity.product);
        map.put("bizCustomers2", bizCustomers);
        map.put("docName", orderDataList.get(position).getDocname());
        map.put("doccode", orderDataList.get(position).getDoccode());
        map.put("flag", flag);
        map.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return map;
    }

    /**
     * Unlike the helper in the loan card, this one keeps the literal text "null". Only null or an
     * empty string form maps to "".
     */
    public String nullSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(obj + "")) {
            return "";
        }
        return obj + "";
    }

    @Override
    public void onItemClick(View view, int position) {
        // When ClickUtils.isClickAllowed returns false the tap is dropped entirely, and
        // currentPosition is not updated.
        if (ClickUtils.isClickAllowed()) {
            currentPosition = position;
            // Same rule as in initViews, but for the tapped row and without the empty-list check,
            // since a tap implies the row exists. Example: cando null becomes "" through
            // nullSafeString and gives 0.
            int flag = !orderDetails.getRedeemOrder().getOrderState().equals("已关闭") &&
                    !nullSafeString(orderDataList.get(position).getCando()).equals("0") &&
                    !nullSafeString(orderDataList.get(position).getCando()).equals("") ? 1 : 0;
            // Doc codes are matched exactly and case-sensitively. A null code becomes "" and falls
            // through to the final else branch.
            if (nullSafeString(orderDataList.get(position).getDoccode()).equals("HKB")) {//户口本
                activity.openActivityForResult(IDBookFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("CQQKB")) {//产权清户本
                activity.openActivityForResult(PropertyDataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("BANK_GATHER")
                    || nullSafeString(orderDataList.get(position).getDoccode()).equals("BANK_REPAY")
                    || nullSafeString(orderDataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {//回款信息//清户还款凭证
                activity.openActivityForResult(BankPicDataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("SKPZ")
                    || nullSafeString(orderDataList.get(position).getDoccode()).equals("DKPZ")
                    || nullSafeString(orderDataList.get(position).getDoccode()).equals("HKQR")) {//收款凭证 还款确认
                // These three codes go to the same screen as the default branch; listing them here
                // only makes the routing explicit.
                activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("YHZXBG")) {//征信上传
                activity.openActivityForResult(CreditPicActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("HOUSE_INFO")) {//房产信息
                // House and loan rows skip buildDocParams and pass the redeem order with show 0,
                // the same map the title rows in OrderDetailsView2_V1_2 build.
                HashMap<String, Object> mapHouse = new HashMap<>();
                mapHouse.put("slbOrder", redeemOrder);
                mapHouse.put("product", activity.product);
                mapHouse.put("userId", activity.userId);
                mapHouse.put("orderNo", activity.orderId);
                mapHouse.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, mapHouse, OrderDetailsActivity.REQUEST_CODE);
            } else if (nullSafeString(orderDataList.get(position).getDoccode()).equals("LOAN_INFO")) {//贷款信息
                HashMap<String, Object> mapLoan = new HashMap<>();

                mapLoan.put("product", activity.product);
                mapLoan.put("orderNo", activity.orderId);
                mapLoan.put("userId", activity.userId);
                mapLoan.put("slbOrder", redeemOrder);
                mapLoan.put("show", 0);
                activity.openActivityForResult(CreditMoneyAdvancedA.class, mapLoan, OrderDetailsActivity.REQUEST_CODE);
            } else {
                //其他需要全部上传的
                activity.openActivityForResult(AllFileUpdataActivity.class, buildDocParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            }
        }
    }


}
