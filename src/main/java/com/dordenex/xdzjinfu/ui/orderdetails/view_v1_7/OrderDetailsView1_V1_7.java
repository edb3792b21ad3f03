/*
 * Builds the order's base information section: a customer list through CustomerListAdapter and the
 * customer source with its agency contact. It reports the section's measured height to
 * OrderDetailsActivity as position 0. When the activity's isCurrentHandler is 1, customers get up
 * or down marks that link a primary customer to its partner, and the source row opens
 * ClientSourceActivity. Tapping a mark finds the pair, stores their ids and relations in fields,
 * and shows a confirm dialog whose OK button sends them to the exchangeRelation API. Relations
 * pair as 1 with 2, 5 with 6, 7 with 8 and 9 with 10, and the dialog text names these as borrower,
 * guarantor, seller and buyer, each with a spouse.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.CustomerListAdapter;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView1_V1_7 extends LinearLayout implements View.OnClickListener, OnItemClickListener {
    private OrderDetailsActivity activity;
    private OrderDetailsV1_7 orderDetails;
    private ArrayList<OrderDetailsV1_7.BizCustomersBean> bizCustomers;
    private PositionListener heightListener;
    private TextView tv_istype;
    private TextView tv_isnum;
    private TextView tv_isnum2;
    /**
     * Loop counter kept as a field; only initView's outer loop uses it.
     */
    private int i;
    /**
     * These fields carry the chosen pair from onItemClick2 to the dialog's OK listener, which
     * reads them when tapped.
     */
    private String tid1,tid2;
    private String relation1,relation2;


    public OrderDetailsView1_V1_7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }


    public OrderDetailsView1_V1_7(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_7 orderDetails) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetails;
        initView();
    }




    private void initView() {
        View viewContent = LayoutInflater.from(activity).inflate(R.layout.ll_basedata_v1_1,new ViewGroup(activity){
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        },false);
        RecyclerView list = (RecyclerView) viewContent.findViewById(R.id.list_base);
        LinearLayout li_is = (LinearLayout) viewContent.findViewById(R.id.ll_is);
        list.setLayoutManager(new LinearLayoutManager(activity));
        bizCustomers = orderDetails.getBizCustomers();
        // Marks are set only for the current handler. A primary whose getBeMarrage is 2 gets
        // showDown if any customer holds the partner relation, and each partner gets showUp
        // regardless. Example: relations 1 (with getBeMarrage 2) and 2 give showDown on the first
        // and showUp on the second; if getBeMarrage is anything other than 2, only the second is
        // marked.
        if (activity.isCurrentHandler == 1) {
            bizCustomers = orderDetails.getBizCustomers();
            for (i = 0; i < bizCustomers.size(); i++) {
                // Calling equals on getReleation() needs a non-null relation for every customer.
                if (bizCustomers.get(i).getReleation().equals("1") || bizCustomers.get(i).getReleation().equals("5") || bizCustomers.get(i).getReleation().equals("7") || bizCustomers.get(i).getReleation().equals("9")) {
                    if (bizCustomers.get(i).getBeMarrage() == 2) {
                        switch (bizCustomers.get(i).getReleation()) {
                            case "1":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("2")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "5":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("6")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "7":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("8")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "9":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("10")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;

                        }
                    }
                } else if (bizCustomers.get(i).getReleation().equals("2") || bizCustomers.get(i).getReleation().equals("6") || bizCustomers.get(i).getReleation().equals("8") || bizCustomers.get(i).getReleation().equals("10")) {
                    bizCustomers.get(i).setShowUp(true);
                }
            }
        }
        CustomerListAdapter customerListAdapter = new CustomerListAdapter(activity, activity.orderId, orderDetails);
        customerListAdapter.setItemClickListener(this);
        list.setAdapter(customerListAdapter);


        TextView tv_isname = (TextView) viewContent.findViewById(R.id.tv_isname);
        tv_isname.setText("客户来源");
        tv_istype = (TextView) viewContent.findViewById(R.id.tv_istype);
        // dataSrc codes 1 to 5 map to agency referral, offline customer, WeChat application,
        // official website application and agency app. Any other code leaves the layout's own
        // text. Code 5 also disables the source row.
        if (orderDetails.getCwfqOrder().getDataSrc().equals("1")) {
            tv_istype.setText("中介推荐");
        } else if (orderDetails.getCwfqOrder().getDataSrc().equals("2")) {
            tv_istype.setText("线下客户");
        } else if (orderDetails.getCwfqOrder().getDataSrc().equals("3")) {
            tv_istype.setText("微信申请");
        } else if (orderDetails.getCwfqOrder().getDataSrc().equals("4")) {
            tv_istype.setText("官网申请");
        } else if (orderDetails.getCwfqOrder().getDataSrc().equals("5")) {
            // A disabled view does not deliver clicks, so the listener added below never opens the
            // source editor for code 5.
            li_is.setEnabled(false);
            tv_istype.setText("中介APP");
        }
        LinearLayout li_num = (LinearLayout) viewContent.findViewById(R.id.ll_num);
        tv_isnum = (TextView) viewContent.findViewById(R.id.tv_isnum);
        tv_isnum2 = (TextView) viewContent.findViewById(R.id.tv_isnum2);
        // The contact row is hidden only when both name and phone are empty or "null" after
        // toSafeString; either one is enough to show it.
        if (toSafeString(orderDetails.getCwfqOrder().getAgencyContact()).equals("") && toSafeString(orderDetails.getCwfqOrder().getAgencyContactPhone()).equals("")) {
            li_num.setVisibility(View.GONE);
        } else {
            tv_isnum.setText(toSafeString(orderDetails.getCwfqOrder().getAgencyContact()));
            tv_isnum2.setText(toSafeString(orderDetails.getCwfqOrder().getAgencyContactPhone()));
        }
        if (activity.isCurrentHandler == 1) {
            li_is.setOnClickListener(this);
        }
        addView(viewContent);

        // Measured after addView with UNSPECIFIED specs, giving the content's natural height for
        // section 0.
        viewContent.measure(0,0);
        int height = viewContent.getMeasuredHeight();
        heightListener = activity;
        heightListener.onPositionChanged(0,height);// 基本信息;



    }

    /**
     * Converts null to an empty string, and the literal text "null" is also mapped to "", so such
     * a value displays as empty.
     */
    public String toSafeString(Object org) {
        if (org == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + org)) {
            return "";
        }
        if (org.equals("null")) {
            return "";
        }
        return "" + org;
    }

    @Override
    public void onClick(View view) {
        // Only the source row is handled. The map passes the displayed source text, contact name
        // and phone as the CharSequences currently shown.
        switch (view.getId()) {
            case R.id.ll_is:
                HashMap<String, Object> map = new HashMap<>();
                map.put("prdType", orderDetails.getProductCode());
                map.put("actionType", "1");
                map.put("orderId", activity.orderId);
                map.put("source", tv_istype.getText());
                map.put("name", tv_isnum.getText());
                map.put("num", tv_isnum2.getText());
                map.put("agencyId", orderDetails.getCwfqOrder().getAgencyId());
                activity.openActivityForResult(ClientSourceActivity.class, map, OrderDetailsActivity.REQUEST_CODE);
                break;
        }

    }

    @Override
    public void onItemClick2(View itemView, int position) {
        if (ClickUtils.isClickAllowed()) {
            switch (itemView.getId()) {
                case R.id.iv_down:
                case R.id.iv_top:
                    // The pair is looked up by relation, preferring the adjacent customer: a
                    // primary's partner near position + 1, and a partner's primary near
                    // position - 1. Either way, tid1 and relation1 hold the primary, and tid2 and
                    // relation2 hold the partner.
                    String relation = bizCustomers.get(position).getReleation();
                    if (relation.equals("1") || relation.equals("5") || relation.equals("7") || relation.equals("9")) {
                        // Example: a tap on position 3 with relation 5 looks for relation 6, first
                        // at position 4 and then from the top of the list.
                        int other = findCustomer(String.valueOf(Integer.parseInt(relation) + 1), position + 1);
                        // With no partner found, nothing is stored and no dialog opens; the
                        // earlier tid and relation values stay.
                        if (other < 0) break;
                        tid1=bizCustomers.get(position).getTid();
                        tid2=bizCustomers.get(other).getTid();
                        relation1=relation;
                        relation2=bizCustomers.get(other).getReleation();

                    } else {
                        int other = findCustomer(String.valueOf(Integer.parseInt(relation) - 1), position - 1);
                        if (other < 0) break;
                        tid1=bizCustomers.get(other).getTid();
                        tid2=bizCustomers.get(position).getTid();
                        relation1=bizCustomers.get(other).getReleation();
                        relation2=relation;


                    }
                    // The tapped row's relation picks the dialog text. Both members of a pair
                    // share one message, so a tap on either side works.
                    showSwapDialog(relation);
                    break;
            }
        }
    }

    /**
     * Returns near when that index is in range and holds the relation; otherwise it returns the
     * first index from 0 holding it, or -1 if none does. near may be -1 or equal to size, and the
     * range test skips those values.
     */
    private int findCustomer(String relation, int near) {
        if (near >= 0 && near < bizCustomers.size() && relation.equals(bizCustomers.get(near).getReleation())) {
            return near;
        }
        for (int k = 0; k < bizCustomers.size(); k++) {
            if (relation.equals(bizCustomers.get(k).getReleation())) {
                return k;
            }
        }
        return -1;
    }

    private void showSwapDialog(String relation) {//弹出确认交换身份的对话框
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        // show() comes before setContentView because AlertDialog creates its own content when
        // first shown, which would otherwise replace the custom layout. The window is then
        // stretched to fill the screen.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View decorView = window.getDecorView();
        TextView tv_msg = (TextView) decorView.findViewById(R.id.tv_msg);
        TextView scan_fail_ok = (TextView) decorView.findViewById(R.id.scan_fail_ok);
        TextView scan_fail_cancel = (TextView) decorView.findViewById(R.id.scan_fail_cancel);
        scan_fail_cancel.setText("取消");
        scan_fail_ok.setText("确定");
        scan_fail_ok.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.text_title));
        switch (relation){
            case "1":
            case "2":
                tv_msg.setText("是否确认交换贷款人及配偶身份？");

                break;
            case "5":
            case "6":
                tv_msg.setText("是否确认交换担保人及配偶身份？");
                break;

            case "7":
            case "8":
                tv_msg.setText("是否确认交换卖方及配偶身份？");
                break;

            case "9":
            case "10":
                tv_msg.setText("是否确认交换买方及配偶身份？");
                break;


        }

        scan_fail_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        scan_fail_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the fields as they stand at the moment of the tap, with the activity
                // passed as the request context.
                HashMap<String, String> map = new HashMap<>();
                map.put("prdType", activity.prdType);
                map.put("orderId", activity.orderId);
                map.put("custId1", tid1);
                map.put("relation1", relation1);
                map.put("custId2", tid2);
                map.put("relation2", relation2);
                ApiRequest.sendRequestWithToken(activity, "zs/order/exchangeRelation", map, true);
                alertDialog.dismiss();
            }
        });
        // The ImmersionBar set up for this dialog here is destroyed in the dismiss listener, which
        // runs after either button or an outside touch.
        ImmersionBar.with(activity, alertDialog).init();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ImmersionBar.with(activity, alertDialog).destroy();
            }
        });


    }


}
