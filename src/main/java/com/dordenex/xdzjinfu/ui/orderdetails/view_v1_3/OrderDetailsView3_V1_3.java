/*
 * Builds the order's materials section. It inflates a layout that holds a search entry and a list
 * of required documents, binds the list to OrderDetailsAdapterV13, and reports the section's
 * measured height to the hosting OrderDetailsActivity as position 2. Tapping the search entry or a
 * list row opens another page through activity.openActivityForResult with
 * OrderDetailsActivity.REQUEST_CODE. Each of those pages gets a parameter map, and most maps
 * include an editable flag of 1 or 0. The row's doccode picks the target page: most pages get the
 * shared map from buildParams, while the house and loan credit rows get the dydOrder instead. The
 * three-argument constructor supplies the activity, order and list that initView reads.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3;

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
import com.dordenex.xdzjinfu.adapter.OrderDetailsAdapterV13;
import com.dordenex.xdzjinfu.obj.OrderDataList_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.CreditPicActivity;
import com.dordenex.xdzjinfu.ui.fileupdata.IDBookFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.BankPicDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditDydActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditHouseActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PropertyDataActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.other.PicSearchActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**拟合信贷单所需的资料信息列表*/
public class OrderDetailsView3_V1_3 extends LinearLayout implements OrderDetailsAdapterV13.OnItemClickListener {

    private OrderDetailsActivity activity;

    public RecyclerView picRecyclerView;
    private OrderDetailsV1_3 orderDetails;
    private ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList;
    public LinearLayout titleLayout;
    /**
     * Index of the last clicked row. It stays 0 until a row is clicked, so the flag computed in
     * initView reflects the first item.
     */
    public int currentPosition = 0;
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> bizCustomers;
    /**
     * Taken from orderDetails in the three-argument constructor and passed whole to the house and
     * loan credit pages.
     */
    private OrderDetailsV1_3.DydOrder dydOrder;
    private View contentView;
    /**
     * Set to the activity itself, which receives this section's measured height.
     */
    private PositionListener heightListener;

    public OrderDetailsView3_V1_3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    public OrderDetailsView3_V1_3(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_3 orderDetails, ArrayList<OrderDataList_V1_1.OrderDataListBean> dataList) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetails;
        this.dataList = dataList;
        this.dydOrder = orderDetails.getDydOrder();
        setOrientation(VERTICAL);
        initView();
    }


    /**
     * Needs orderDetails with a dydOrder and non-empty bizCustomers; an empty dataList leaves the
     * page read only. The three-argument constructor sets these before calling here.
     */
    private void initView() {
        bizCustomers = orderDetails.getBizCustomers();
        contentView = LayoutInflater.from(activity).inflate(R.layout.ll_datacollect_v1_1, null);
        titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_ti);
        ContainsEmojiEditText tv_s = (ContainsEmojiEditText) contentView.findViewById(R.id.tv_s);
        /*
         订单已关闭，或 cando 等于0、为空时不可操作
          */
        final int flag = dataList.isEmpty() || orderDetails.getDydOrder().getOrderState().equals("已关闭") || toSafeString(dataList.get(currentPosition).getCando()).equals("0") || toSafeString(dataList.get(currentPosition).getCando()).equals("") ? 0 : 1;
        tv_s.setOnClickListener(new OnClickListener() {


                                    @Override
                                    public void onClick(View view) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("orderDetailsV1_3", orderDetails);
                                        map.put("orderDataListBeen", dataList);
                                        map.put("userId", activity.userId);
                                        map.put("orderNo", activity.orderId);
                                        map.put("prdType", activity.prdType);
                                        map.put("product", activity.product);
                                        map.put("flag", flag);
                                        // docFlag is the first customer's getBeMarrage value.
                                        map.put("docFlag", bizCustomers.get(0).getBeMarrage());
                                        activity.openActivityForResult(PicSearchActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
                                    }
                                }
        );

        picRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_picdata);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its items, and the height measured below
        // depends on that.
        manager.setAutoMeasureEnabled(true);
        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setLayoutManager(manager);
        picRecyclerView.setNestedScrollingEnabled(false);
        OrderDetailsAdapterV13 adapter = new OrderDetailsAdapterV13(activity, orderDetails, dataList);

        picRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // A MeasureSpec of 0 is UNSPECIFIED, so this measures the content's natural height before
        // it is attached. That height is reported as section 2.
        contentView.measure(0, 0);
        heightListener = activity;
        heightListener.onPositionChanged(2, contentView.getMeasuredHeight());
        addView(contentView);
    }

    /**
     * Shared extras for the document pages: user, order and product, the row's docid, docname and
     * doccode, all customers, the editable flag and the first customer's getBeMarrage value. It
     * needs a valid position and a non-empty bizCustomers.
     */
    private HashMap<String, Object> buildParams(int position, int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", activity.userId);
        map.put("orderNo", activity.orderId);
        map.put("docId", dataList.get(position).getDocid());
        map.put("product", activity.product);
        map.put("bizCustomers2", bizCustomers);
        map.put("docName", dataList.get(position).getDocname());
        map.put("doccode", dataList.get(position).getDoccode());
        map.put("flag", flag);
        map.put("docFlag", bizCustomers.get(0).getBeMarrage());
        return map;

    }

    /**
     * Turns null into "" and any other value into its string form by concatenation, so callers can
     * compare with equals without null checks. For example, a cando of Integer 0 gives "0".
     */
    public String toSafeString(Object org) {
        if (org == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + org)) {
            return "";
        }
        return "" + org;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (ClickUtils.isClickAllowed()) {
            // Stored before routing, so the public field names the row whose page is open.
            currentPosition = position;
            // Same rule as in initView minus the empty-list test, since a clicked row exists. A
            // closed order, or a cando that is "0" or missing, gives 0; otherwise the result is 1.
            final int flag = orderDetails.getDydOrder().getOrderState().equals("已关闭") || toSafeString(dataList.get(position).getCando()).equals("0") || toSafeString(dataList.get(position).getCando()).equals("") ? 0 : 1;
            // Each branch reruns toSafeString on doccode. A null doccode becomes "" and falls
            // through to the last branch.
            if (toSafeString(dataList.get(position).getDoccode()).equals("HKB")) {
                activity.openActivityForResult(IDBookFileUpdataActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("CQQKB")) {
                activity.openActivityForResult(PropertyDataActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("BANK_GATHER") || toSafeString(dataList.get(position).getDoccode()).equals("BANK_REPAY") || toSafeString(dataList.get(position).getDoccode()).equals("CLEAR_ACCOUNT")) {
                activity.openActivityForResult(BankPicDataActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);
            } else if (toSafeString(dataList.get(position).getDoccode()).equals("SKPZ") ||
                    toSafeString(dataList.get(position).getDoccode()).equals("DKPZ") ||
                    toSafeString(dataList.get(position).getDoccode()).equals("HKQR")) {
                // These three codes reach the same page with the same map as the fallback branch
                // below.
                activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);

            } else if (toSafeString(dataList.get(position).getDoccode()).equals("YHZXBG")) {
                activity.openActivityForResult(CreditPicActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);

            }  else if (toSafeString(dataList.get(position).getDoccode()).equals("HOUSE_INFO")) {//征信房产信息
                // The house and loan credit rows pass the dydOrder with show set to 0 instead of
                // buildParams. These pages therefore receive no flag, docId or customer list.
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("dydOrder", dydOrder);
                map1.put("product", activity.product);
                map1.put("userId", activity.userId);
                map1.put("orderNo", activity.orderId);
                map1.put("show", 0);
                activity.openActivityForResult(CreditHouseActivity.class, map1, OrderDetailsActivity.REQUEST_CODE);
            }else if (toSafeString(dataList.get(position).getDoccode()).equals("LOAN_INFO")) {//征信贷单信息
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("dydOrder", dydOrder);
                map2.put("userId", activity.userId);
                map2.put("orderNo", activity.orderId);
                map2.put("product", activity.product);
                map2.put("show", 0);
                activity.openActivityForResult(CreditDydActivity.class, map2, OrderDetailsActivity.REQUEST_CODE);
            }
            else {//点击其他项进入通用模块
                activity.openActivityForResult(AllFileUpdataActivity.class, buildParams(position, flag), OrderDetailsActivity.REQUEST_CODE);

            }
        }

    }

}
