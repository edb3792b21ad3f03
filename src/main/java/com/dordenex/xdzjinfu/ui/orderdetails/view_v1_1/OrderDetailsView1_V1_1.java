/*
 * Builds the customer-details section of an order page: it inflates a layout with a customer list,
 * the client source and the agency contact, then reports its measured height to the hosting
 * OrderDetailsActivity as section 0 before adding it to itself. When the activity's
 * isCurrentHandler is 1, it flags customer rows for up/down swaps between a principal and the
 * matching partner, and it makes the source row clickable. A tap on a swap arrow comes back
 * through onItemClick2, which stores the two customers' tids and relations in fields. The
 * confirmation dialog then reads those fields when it submits the exchange request.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_1;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OrderCustomerAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户明细
 */
public class OrderDetailsView1_V1_1 extends LinearLayout implements View.OnClickListener, OnItemClickListener {
    private PositionListener positionListener;
    private OrderDetailsActivity activity;
    /**
     * The list from orderDetails.getBizCustomers(), assigned only in initView when
     * isCurrentHandler is 1; onItemClick2 indexes into it by adapter position.
     */
    private ArrayList<OrderDetailsV1_1.BizCustomersBean> customers;
    /**
     * Pair chosen by onItemClick2 and read by submitExchange; in both branches the first relation
     * is one lower than the second, e.g. "5" then "6".
     */
    private String firstTid, firstRelation, secondTid, secondRelation;
    /**
     * Kept as fields because onClick forwards their current text to ClientSourceActivity.
     */
    private TextView sourceText;
    private TextView nameText;
    private TextView numText;
    private OrderDetailsV1_1 orderDetails;

    public OrderDetailsView1_V1_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    /**
     * Must run only after activity and orderDetails are assigned, since both are dereferenced
     * throughout.
     */
    private void initView() {
        // The anonymous ViewGroup is only a parent for the inflater, so the root's layout
        // attributes are read; attachToRoot false leaves the view unattached until addView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.ll_basedata_v1_1, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

            }
        }, false);

        RecyclerView recyclerView = view.findViewById(R.id.list_base);

        LinearLayout isLl = view.findViewById(R.id.ll_is);


        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Flags are set on the customer beans before the adapter is created. A principal row
        // (1/5/7/9) gets showDown only when beMarrage is 2 and some row holds the relation one
        // higher, e.g. "5" needs a "6" row. Every 2/6/8/10 row gets showUp whatever its marital
        // state.
        if (activity.isCurrentHandler == 1) {//去换位置
            customers = orderDetails.getBizCustomers();
            for (int i = 0; i < customers.size(); i++) {
                String relation = customers.get(i).getReleation();
                if (relation.equals("1") || relation.equals("5") || relation.equals("7") || relation.equals("9")) {
                    if (customers.get(i).getBeMarrage() == 2) {//如果已婚才需要展示下面配偶
                        switch (relation) {
                            case "1":
                                // The inner scan covers the whole list, so the partner row can sit
                                // anywhere; several matches just set the same flag again.
                                for (int j = 0; j < customers.size(); j++) {
                                    if (customers.get(j).getReleation().equals("2")) {
                                        customers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "5":
                                for (int j = 0; j < customers.size(); j++) {
                                    if (customers.get(j).getReleation().equals("6")) {
                                        customers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "7":
                                for (int j = 0; j < customers.size(); j++) {
                                    if (customers.get(j).getReleation().equals("8")) {
                                        customers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "9":
                                for (int j = 0; j < customers.size(); j++) {
                                    if (customers.get(j).getReleation().equals("10")) {
                                        customers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                        }
                    }
                } else if (relation.equals("2") || relation.equals("6") || relation.equals("8") || relation.equals("10")) {
                    customers.get(i).setShowUp(true);
                }
            }
        }
        // The adapter receives orderDetails and activity.orderId; arrow taps come back to
        // onItemClick2 through setListener(this).
        OrderCustomerAdapter adapter = new OrderCustomerAdapter(activity, activity.orderId, orderDetails);
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        TextView isname = view.findViewById(R.id.tv_isname);
        isname.setText("客户来源");
        sourceText = view.findViewById(R.id.tv_istype);
        //数据来源 1=中介推荐,2=线下客户,3=微信申请,4=官网申请,5=中介APP
        if (orderDetails.getSpdOrder().getDataSrc().equals("1")) {
            sourceText.setText("中介推荐");
        } else if (orderDetails.getSpdOrder().getDataSrc().equals("2")) {
            sourceText.setText("线下客户");
        } else if (orderDetails.getSpdOrder().getDataSrc().equals("3")) {
            sourceText.setText("微信申请");
        } else if (orderDetails.getSpdOrder().getDataSrc().equals("4")) {
            sourceText.setText("官网申请");
        } else if (orderDetails.getSpdOrder().getDataSrc().equals("5")) {
            // Source 5 is the only value that disables the row; any value outside 1–5 leaves the
            // layout's default text.
            isLl.setEnabled(false);
            sourceText.setText("中介APP");
        }

        LinearLayout llNum = view.findViewById(R.id.ll_num);
        nameText = view.findViewById(R.id.tv_isnum);
        numText = view.findViewById(R.id.tv_isnum2);

        // The row is hidden only when both name and phone are empty after toSafeString, so null
        // and the string "null" count as empty; if either exists, both are written.
        if (toSafeString(orderDetails.getSpdOrder().getAgencyContact()).equals("") && toSafeString(orderDetails.getSpdOrder().getAgencyContactPhone()).equals("")) {
            llNum.setVisibility(GONE);
        } else {
            nameText.setText(toSafeString(orderDetails.getSpdOrder().getAgencyContact()));
            numText.setText(toSafeString(orderDetails.getSpdOrder().getAgencyContactPhone()));
        }

        // The source row is clickable only for the current handler, the same condition that gates
        // the swap flags.
        if (activity.isCurrentHandler == 1) {
            isLl.setOnClickListener(this);
        }
        // measure(0, 0) passes size 0 with mode UNSPECIFIED, so the height is the content's
        // natural height before attachment; the activity receives it as section 0.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        positionListener = activity;
        positionListener.onPositionChanged(0, measuredHeight);
        addView(view);
    }

    /**
     * Returns "" for null, for a value whose string form is empty, and for a String equal to
     * "null"; anything else becomes its string form, e.g. Integer 12 gives "12".
     */
    public String toSafeString(Object object) {
        if (object == null) {
            return "";
        } else {
            if (!TextUtils.isEmpty(object + "") && !object.equals("null")) {
                return object + "";
            } else {
                return "";
            }
        }
    }

    /**
     * Both fields are assigned before initView, which reads them.
     */
    public OrderDetailsView1_V1_1(OrderDetailsActivity context, OrderDetailsV1_1 orderDetailsv1_1) {
        super(context);
        this.activity = context;
        orderDetails = orderDetailsv1_1;
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the source row is handled; it passes the texts now on screen, the product code, the
        // order id and the agency id, and the result returns to the activity under REQUEST_CODE.
        switch (v.getId()) {
            case R.id.ll_is:
                HashMap<String, Object> map = new HashMap<>();
                map.put("prdType", orderDetails.getProductCode());
                map.put("actionType", "1");
                map.put("orderId", activity.orderId);
                map.put("source", sourceText.getText());
                map.put("name", nameText.getText());
                map.put("num", numText.getText());
                map.put("agencyId", orderDetails.getSpdOrder().getAgencyId());
                activity.openActivityForResult(ClientSourceActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Taps not passed by ClickUtils.isNotFastClick are ignored. Both arrow ids share one path
        // because the pairing depends on the row's relation, not on which arrow was tapped.
        if (ClickUtils.isNotFastClick()) {
            switch (view.getId()) {
                case R.id.iv_top:
                case R.id.iv_down:
                    // The tapped row is paired with the row holding its partner's relation, its
                    // neighbour first: a principal (1/5/7/9) with the row below, any other
                    // relation with the row above. For example, a tap on position 3 with relation
                    // "6" sends row 2 first and row 3 second when row 2 holds "5".
                    String relation = customers.get(position).getReleation();
                    if (relation.equals("1") || relation.equals("5") || relation.equals("7") || relation.equals("9")) {//显示向下换位置的
                        // Relation "5" at position 3 looks for "6", checking position 4 first.
                        int other = findCustomer(String.valueOf(Integer.parseInt(relation) + 1), position + 1);
                        // No partner row: leave the stored pair unchanged and show no dialog.
                        if (other < 0) break;
                        firstTid = customers.get(position).getTid();
                        firstRelation = relation;
                        secondTid = customers.get(other).getTid();
                        secondRelation = customers.get(other).getReleation();
                    } else {
                        int other = findCustomer(String.valueOf(Integer.parseInt(relation) - 1), position - 1);
                        if (other < 0) break;
                        firstTid = customers.get(other).getTid();
                        firstRelation = customers.get(other).getReleation();
                        secondTid = customers.get(position).getTid();
                        secondRelation = relation;
                    }
                    showExchangeDialog(relation);
                    break;
            }
        }

    }

    /** The row holding the relation, the row at near first; -1 when none does. */
    private int findCustomer(String relation, int near) {
        if (near >= 0 && near < customers.size() && relation.equals(customers.get(near).getReleation())) {
            return near;
        }
        // The fallback scan starts at the top and returns the first match, so with duplicate
        // relations the earliest row wins; an out-of-range near, such as -1 for position 0, comes
        // straight here.
        for (int k = 0; k < customers.size(); k++) {
            if (relation.equals(customers.get(k).getReleation())) {
                return k;
            }
        }
        return -1;
    }

    private void showExchangeDialog(String relation) {
        // show() runs before the window is configured; setContentView on the shown window replaces
        // the dialog's content with requery_item, so the views are found through the decor view.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity, R.style.CustomDialog).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView title = view.findViewById(R.id.tv_msg);
        TextView ok = view.findViewById(R.id.scan_fail_ok);
        TextView cancle = view.findViewById(R.id.scan_fail_cancel);
        cancle.setText("取消");
        ok.setText("确定");
        //设置字体颜色
        ok.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.text_title));
        // Both relations of a pair get the same question; any other relation keeps the layout's
        // message text.
        switch (relation) {
            case "1":
            case "2":
                title.setText("是否确认交换贷款人及配偶身份？");
                break;
            case "5":
            case "6":
                title.setText("是否确认交换担保人及配偶身份？");
                break;
            case "7":
            case "8":
                title.setText("是否确认交换卖方及配偶身份？");
                break;
            case "9":
            case "10":
                title.setText("是否确认交换买方及配偶身份？");
                break;
        }
        cancle.setOnClickListener(v -> alertDialog.dismiss());
        ok.setOnClickListener(v -> submitExchange(alertDialog, v));
        // The immersion bar is set up for the dialog and torn down on any dismissal: cancel, OK or
        // a touch outside.
        ImmersionBar.with(activity, alertDialog).init();
        alertDialog.setOnDismissListener(dialog1 -> ImmersionBar.with(activity, alertDialog).destroy());
    }

    /**
     * Sends the pair stored by onItemClick2, with activity.prdType and orderId, to
     * zs/order/exchangeRelation, then closes the dialog once the call returns.
     */
    private void submitExchange(android.app.AlertDialog alertDialog, View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("prdType", activity.prdType);
        params.put("orderId", activity.orderId);
        params.put("custId1", firstTid);
        params.put("relation1", firstRelation);
        params.put("custId2", secondTid);
        params.put("relation2", secondRelation);
        ApiRequest.sendRequestWithToken(activity, "zs/order/exchangeRelation", params, true);
        alertDialog.dismiss();

    }
}
