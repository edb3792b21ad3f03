/*
 * Builds the order's base-data section: a customer list, a client-source label and an agency
 * contact row, then reports its height to the activity under index 0. When the activity's
 * isCurrentHandler is 1, customers are flagged to show swap arrows and the source row opens
 * ClientSourceActivity. An arrow tap in the list reaches onItemClick2, which finds the partner
 * customer and stores both ids and relations in four fields. showSwapDialog then asks for
 * confirmation, and confirmSwap sends those fields in an exchangeRelation request. A second tap
 * before confirming overwrites the stored pair.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_2;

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
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OrderDetailsV12Adapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView1_V1_2 extends LinearLayout implements View.OnClickListener, OnItemClickListener {
    private PositionListener heightCallback;//父Activity要实现的接口，用来传递view的高度
    private TextView agencyContactView;
    private TextView agencyPhoneView;
    private TextView sourceTypeView;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_2 orderDetails;
    private ArrayList<OrderDetailsV1_2.BizCustomersBean> bizCustomers;
    /**
     * Set by onItemClick2 and read by confirmSwap. Upper is the row with relation 1, 5, 7 or 9;
     * lower is its partner with 2, 6, 8 or 10.
     */
    private String upperTid;
    private String lowerTid;
    private String upperRelation;
    private String lowerRelation;
    private int selectedIndex;


    public OrderDetailsView1_V1_2(OrderDetailsActivity orderDetailsActivity, OrderDetailsV1_2 orderDetailsV1_2) {
        super(orderDetailsActivity);
        this.activity = orderDetailsActivity;
        this.orderDetails = orderDetailsV1_2;
        setupView();
    }

    public OrderDetailsView1_V1_2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // Without an activity and order details nothing is inflated or reported.
        if (activity == null || orderDetails == null) {
            return;
        }
        // The anonymous ViewGroup only serves as the inflation parent so the layout's root params
        // apply; the view stays detached until addView.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ll_basedata_v1_1, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        }, false);

        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.list_base);
        LinearLayout source = (LinearLayout) contentView.findViewById(R.id.ll_is);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        bizCustomers = orderDetails.getBizCustomers();
        // Arrows are only flagged for the current handler. The relation pairs are 1-2, 5-6, 7-8
        // and 9-10, and every getReleation() result is compared with equals, so each customer
        // needs a non-null relation.
        if (activity.isCurrentHandler == 1) {
            bizCustomers = orderDetails.getBizCustomers();
            for (int i = 0; i < bizCustomers.size(); i++) {
                if (bizCustomers.get(i).getReleation().equals("1") || bizCustomers.get(i).getReleation().equals("5") || bizCustomers.get(i).getReleation().equals("7") || bizCustomers.get(i).getReleation().equals("9")) {
                    // A down arrow needs getBeMarrage() == 2 and a customer anywhere in the list
                    // with the partner relation. Example: with relations 1 (getBeMarrage 2) and 2,
                    // the first row gets showDown and the second showUp; if the 2 row is missing,
                    // the 1 row gets no arrow.
                    if (bizCustomers.get(i).getBeMarrage() == 2) {
                        switch (bizCustomers.get(i).getReleation()) {
                            case "1":
                                for (int k = 0; k < bizCustomers.size(); k++) {
                                    if (bizCustomers.get(k).getReleation().equals("2")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "5":
                                for (int k = 0; k < bizCustomers.size(); k++) {
                                    if (bizCustomers.get(k).getReleation().equals("6")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "7":
                                for (int k = 0; k < bizCustomers.size(); k++) {
                                    if (bizCustomers.get(k).getReleation().equals("8")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            case "9":
                                for (int k = 0; k < bizCustomers.size(); k++) {
                                    if (bizCustomers.get(k).getReleation().equals("10")) {
                                        bizCustomers.get(i).setShowDown(true);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (bizCustomers.get(i).getReleation().equals("2") || bizCustomers.get(i).getReleation().equals("6") || bizCustomers.get(i).getReleation().equals("8") || bizCustomers.get(i).getReleation().equals("10")) {
                    // The partner side gets an up arrow whatever its getBeMarrage value and
                    // whether or not its counterpart exists.
                    bizCustomers.get(i).setShowUp(true);
                }

            }

        }
        // The adapter receives the whole orderDetails and reports arrow taps through
        // setItemClickListener to onItemClick2.
        OrderDetailsV12Adapter customerAdapter = new OrderDetailsV12Adapter(activity, activity.orderId, orderDetails);
        customerAdapter.setItemClickListener(this);
        listView.setAdapter(customerAdapter);
        TextView sourceTitle = (TextView) contentView.findViewById(R.id.tv_isname);
        sourceTitle.setText("客户来源");

        sourceTypeView = (TextView) contentView.findViewById(R.id.tv_istype);
        // dataSrc values "1" to "5" pick the label, and any other value keeps the layout's text.
        // Value "5" also disables the source row, and a disabled view ignores clicks even after
        // the setOnClickListener below.
        if (orderDetails.getRedeemOrder().getDataSrc().equals("1")) {
            sourceTypeView.setText("中介推荐");
        } else if (orderDetails.getRedeemOrder().getDataSrc().equals("2")) {
            sourceTypeView.setText("线下客户");
        } else if (orderDetails.getRedeemOrder().getDataSrc().equals("3")) {
            sourceTypeView.setText("微信申请");
        } else if (orderDetails.getRedeemOrder().getDataSrc().equals("4")) {
            sourceTypeView.setText("官网申请");
        } else if (orderDetails.getRedeemOrder().getDataSrc().equals("5")) {
            source.setEnabled(false);
            sourceTypeView.setText("中介APP");
        }
        LinearLayout agencyNumLayout = (LinearLayout) contentView.findViewById(R.id.ll_num);
        agencyContactView = (TextView) contentView.findViewById(R.id.tv_isnum);
        agencyPhoneView = (TextView) contentView.findViewById(R.id.tv_isnum2);
        // The row is hidden only when both contact and phone come out empty from toSafeString. If
        // either one has a value the row stays visible, with the other shown blank.
        if (!toSafeString(orderDetails.getRedeemOrder().getAgencyContact()).equals("") || !toSafeString(orderDetails.getRedeemOrder().getAgencyContactPhone()).equals("")) {//不为空
            agencyContactView.setText(toSafeString(orderDetails.getRedeemOrder().getAgencyContact()));
            agencyPhoneView.setText(toSafeString(orderDetails.getRedeemOrder().getAgencyContactPhone()));
        } else {
            agencyNumLayout.setVisibility(GONE);
        }
        // Only the current handler can open the client-source editor.
        if (activity.isCurrentHandler == 1) {
            source.setOnClickListener(this);
        }
        // Here the view is added before it is measured. The specs are unspecified, so the height
        // is still the content's natural one.
        addView(contentView);

        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        heightCallback = activity;
        heightCallback.onPositionChanged(0, measuredHeight);
    }

    /**
     * Besides null and empty text, also maps a String whose value is "null" to "". Other objects
     * come back as their string form.
     */
    public String toSafeString(Object o) {
        if (o == null) {
            return "";
        } else if (TextUtils.isEmpty(o + "") || o.equals("null")) {
            return "";
        }
        return o + "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the labels currently on screen plus the agency id; actionType is the string
            // "1".
            case R.id.ll_is:
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("prdType", orderDetails.getProductCode());
                paramMap.put("actionType", 1 + "");
                paramMap.put("orderId", activity.orderId);
                paramMap.put("source", sourceTypeView.getText());
                paramMap.put("name", agencyContactView.getText());
                paramMap.put("num", agencyPhoneView.getText());
                paramMap.put("agencyId", orderDetails.getRedeemOrder().getAgencyId());
                activity.openActivityForResult(ClientSourceActivity.class, paramMap, OrderDetailsActivity.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick2(View v, int position) {
        // Nothing happens unless ClickUtils.canClick allows it and the tapped view is one of the
        // two arrows.
        if (ClickUtils.canClick()) {
            int id = v.getId();
            if (id == R.id.iv_down || id == R.id.iv_top) {
                String relation = bizCustomers.get(position).getReleation();
                // Relations 1, 5, 7 and 9 look for relation + 1, checking the next row first.
                // Example: relation "5" at position 2 looks for "6" at position 3, and if that row
                // differs it scans from the top. Integer.parseInt needs a numeric relation.
                if (relation.equals("1") || relation.equals("5") || relation.equals("7") || relation.equals("9")) {
                    int other = findCustomer(String.valueOf(Integer.parseInt(relation) + 1), position + 1);
                    if (other < 0) return;
                    upperTid = bizCustomers.get(position).getTid();
                    upperRelation = relation;
                    lowerTid = bizCustomers.get(other).getTid();
                    lowerRelation = bizCustomers.get(other).getReleation();
                } else {
                    // The partner side looks for relation - 1, checking the previous row first,
                    // and the tapped row becomes the lower half. If no partner exists the tap does
                    // nothing and the stored fields keep their previous values.
                    int other = findCustomer(String.valueOf(Integer.parseInt(relation) - 1), position - 1);
                    if (other < 0) return;
                    upperTid = bizCustomers.get(other).getTid();
                    upperRelation = bizCustomers.get(other).getReleation();
                    lowerTid = bizCustomers.get(position).getTid();
                    lowerRelation = relation;
                }
                showSwapDialog(relation);
            }
        }

    }

    /** The row holding the relation, the row at near first; -1 when none does. */
    private int findCustomer(String relation, int near) {
        // The near check is bounds-guarded, so position + 1 past the end or position - 1 of -1
        // just falls through to the scan, which returns the first match.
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

    /**
     * Full-screen dialog. The content view is set after show() so the custom
     * layout replaces the one AlertDialog installs when it is shown.
     */
    private void showSwapDialog(String relation) {
        // R.style.CustomDialog supplies the theme. setCanceledOnTouchOutside lets a tap outside
        // close the dialog, which also runs onDismissDialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View decorView = window.getDecorView();
        // Views are looked up through the decor view because the layout was set on the window, not
        // on a view held here.
        TextView mTv = (TextView) decorView.findViewById(R.id.tv_msg);
        TextView mTvScanOk = (TextView) decorView.findViewById(R.id.scan_fail_ok);
        TextView mTvScanCancel = (TextView) decorView.findViewById(R.id.scan_fail_cancel);
        mTvScanCancel.setText("取消");
        mTvScanOk.setText("确定");
        mTvScanOk.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.text_title));
        // Both members of a pair share one message; any other relation leaves the layout's default
        // text.
        switch (relation) {
            case "1":
            case "2":
                mTv.setText("是否确认交换贷款人及配偶身份？");
                break;
            case "5":
            case "6":
                mTv.setText("是否确认交换担保人及配偶身份？");
                break;
            case "7":
            case "8":
                mTv.setText("是否确认交换卖方及配偶身份？");
                break;

            case "9":
            case "10":
                mTv.setText("是否确认交换买方及配偶身份？");
                break;
            default:
                break;
        }
        mTvScanCancel.setOnClickListener(dismissOnClickListener(alertDialog));
        // Confirm sends the swap and cancel only dismisses; both paths end in the dismiss
        // listener.
        mTvScanOk.setOnClickListener(v -> confirmSwap(alertDialog, v));
        // ImmersionBar is set up for this dialog after show() and torn down in onDismissDialog, so
        // each dialog's setup is released when it closes.
        ImmersionBar.with(activity, alertDialog).init();
        alertDialog.setOnDismissListener(dialog -> onDismissDialog(alertDialog, dialog));
    }

    private static OnClickListener dismissOnClickListener(final AlertDialog alertDialog) {
        return v -> alertDialog.dismiss();
    }

    /**
     * Sends the four fields stored by onItemClick2. The response is not read here, and the dialog
     * closes right after sending whatever the outcome.
     */
    private void confirmSwap(AlertDialog alertDialog, View ignored) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("prdType", activity.prdType);
        paramMap.put("orderId", activity.orderId);
        paramMap.put("custId1", upperTid);
        paramMap.put("relation1", upperRelation);
        paramMap.put("custId2", lowerTid);
        paramMap.put("relation2", lowerRelation);
        ApiRequest.sendRequestWithToken(activity, "zs/order/exchangeRelation", paramMap, true);
        alertDialog.dismiss();
    }

    private void onDismissDialog(AlertDialog alertDialog, DialogInterface ignored) {
        ImmersionBar.with(activity, alertDialog).destroy();
    }
}
