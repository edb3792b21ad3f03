/*
 * Builds the basic-data section of an order details screen: one inflated row holding a
 * RecyclerView of the order's customers, plus a client-source block showing the agency contact
 * name and phone. initView sets which customer rows get up or down swap arrows and wires an
 * EasyOrderCustomerAdapter whose item clicks come back through onItemClick2. It also reports the
 * section's measured height to the hosting activity as position 0. An arrow click finds the
 * partner row, stores both customer ids and relations in fields, and opens a confirm dialog;
 * confirming posts those four values to the exchangeRelation endpoint.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_10;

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
import com.dordenex.xdzjinfu.adapter.EasyOrderCustomerAdapter;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  <b>描述</b>：基础资料
 */
public class OrderDetailsView1_V1_10 extends LinearLayout implements View.OnClickListener,OnItemClickListener {

    private OrderDetailsActivity activity;
    private OrderDetailsV1_10 orderDetails;
    private TextView sourceTypeView;
    private TextView nameView;
    private TextView phoneView;
    /**
     * The hosting activity, used as the receiver for this section's height, with index 0
     * identifying this section.
     */
    private PositionListener detailsCallback;
    private int contentHeight;
    /**
     * The order's customer list from getBizCustomers; initView sets show flags on its items, and
     * onItemClick2 indexes it by adapter position.
     */
    private ArrayList<OrderDetailsV1_10.BizCustomersBean> customers;
    /**
     * The pending swap, filled by onItemClick2 before the dialog opens and read by
     * confirmExchange: tid1/relation1 hold the side with the lower relation number (for example 5)
     * and tid2/relation2 the side one above it (6).
     */
    private String tid1;
    private String relation1;
    private String tid2;
    private String relation2;

    /**
     * Main constructor; the order data is assigned before initView because initView reads it at
     * once.
     */
    public OrderDetailsView1_V1_10(OrderDetailsActivity activity, OrderDetailsV1_10 orderDetails) {
        super(activity);
        this.activity = activity;
        this.orderDetails = orderDetails;
        initView();
    }
    public OrderDetailsView1_V1_10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && orderDetails != null) {
            initView();
        }
    }

    private void initView() {


        // The row is inflated against a throwaway ViewGroup with attachToRoot false, so the root's
        // XML layout params are resolved without attaching it. The view is attached by addView at
        // the end of initView.
        View view = LayoutInflater.from(activity).inflate(R.layout.ll_basedata_v1_1,new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        },false);
        RecyclerView  peopleList = view.findViewById(R.id.list_base);
        LinearLayout sourceLayout = view.findViewById(R.id.ll_is);

        peopleList.setLayoutManager(new LinearLayoutManager(activity));
        customers = orderDetails.getBizCustomers();
        // Arrow flags are set only for the current handler. Relations pair up as 1/2, 5/6, 7/8 and
        // 9/10: a primary whose getBeMarrage() is 2 gets a down arrow when any row holds its
        // partner relation, and every partner row gets an up arrow. For example, rows with
        // relation 1 (beMarrage 2) and relation 2 mark the first showDown and the second showUp.
        if (activity.isCurrentHandler == 1) {
            customers = orderDetails.getBizCustomers();
            for (int i = 0; i < customers.size(); i++) {
                if (customers.get(i).getReleation().equals("1") || customers.get(i).getReleation().equals("5") || customers.get(i).getReleation().equals("7") || customers.get(i).getReleation().equals("9")) {
                    if (customers.get(i).getBeMarrage() == 2) {
                        switch (customers.get(i).getReleation()) {
                            case "1":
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
                } else if (customers.get(i).getReleation().equals("2") || customers.get(i).getReleation().equals("6") || customers.get(i).getReleation().equals("8") || customers.get(i).getReleation().equals("10")) {
                    customers.get(i).setShowUp(true);
                }
            }
        }

        // The adapter is given orderDetails itself rather than the customers field;
        // setListener(this) routes its item clicks to onItemClick2.
        EasyOrderCustomerAdapter adapter = new EasyOrderCustomerAdapter(activity,activity.orderId,orderDetails);
        adapter.setListener(this);
        peopleList.setAdapter(adapter);


        TextView sourceTitle = view.findViewById(R.id.tv_isname);
        sourceTitle.setText("客户来源");
        sourceTypeView = view.findViewById(R.id.tv_istype);
        // Maps dataSrc codes 1 to 5 to source labels; any other code leaves tv_istype as inflated.
        // Source 5 disables the source row, and a disabled view performs no clicks, so that source
        // cannot be edited even by the current handler.
        if (orderDetails.getEasyOrder().getDataSrc().equals("1")) {
            sourceTypeView.setText("中介推荐");
        } else if (orderDetails.getEasyOrder().getDataSrc().equals("2")) {
            sourceTypeView.setText("线下客户");
        } else if (orderDetails.getEasyOrder().getDataSrc().equals("3")) {
            sourceTypeView.setText("微信申请");
        } else if (orderDetails.getEasyOrder().getDataSrc().equals("4")) {
            sourceTypeView.setText("官网申请");
        } else if (orderDetails.getEasyOrder().getDataSrc().equals("5")) {
            sourceLayout.setEnabled(false);
            sourceTypeView.setText("中介APP");
        }
        LinearLayout numLayout = view.findViewById(R.id.ll_num);
        nameView = view.findViewById(R.id.tv_isnum);
        phoneView = view.findViewById(R.id.tv_isnum2);
        // The contact block is hidden only when both name and phone are empty after toSafeString;
        // if either is present, both fields are filled, the missing one with an empty string.
        if (toSafeString(orderDetails.getEasyOrder().getAgencyContact()).equals("") && toSafeString(orderDetails.getEasyOrder().getAgencyContactPhone()).equals("")) {
            numLayout.setVisibility(View.GONE);
        } else {
            nameView.setText(toSafeString(orderDetails.getEasyOrder().getAgencyContact()));
            phoneView.setText(toSafeString(orderDetails.getEasyOrder().getAgencyContactPhone()));
        }
        // Only the current handler may open the source editor.
        if (activity.isCurrentHandler == 1) {
            sourceLayout.setOnClickListener(this);
        }
        // A measure spec of 0 is UNSPECIFIED, so the row is measured at its natural height; that
        // height is sent to the activity as position 0 before the row is added to this layout.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        detailsCallback = activity;
        detailsCallback.onPositionChanged(0, measuredHeight);
        addView(view);
    }

    /**
     * Normalizes a value for display: null, an empty string form, or a String equal to "null"
     * become "", and anything else becomes its string value, so 12 gives "12".
     */
    public String toSafeString(Object text) {
        if (text == null) return "";
        else if (TextUtils.isEmpty(text + "")) return "";
        else if (text.equals("null")) return "";

        return text + "";
    }

    @Override
    public void onClick(View view) {
        // Passes the source label, contact name and phone as currently displayed, so the editor
        // starts from what the screen shows, together with product code, order id and agency id;
        // actionType is fixed at "1".
        if (R.id.ll_is == view.getId()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("prdType",orderDetails.getProductCode());
            map.put("actionType","1");
            map.put("orderId",activity.orderId);
            map.put("source",sourceTypeView.getText());
            map.put("name",nameView.getText());
            map.put("num",phoneView.getText());
            map.put("agencyId",orderDetails.getEasyOrder().getAgencyId());
            activity.openActivityForResult(ClientSourceActivity.class,map,OrderDetailsActivity.REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Arrow clicks proceed only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_down:
                case R.id.iv_top:
                    // position indexes customers directly. A 1/5/7/9 row is swapped with the row
                    // holding its partner's relation, the row after it first; any other row with
                    // the row holding its primary's relation, the row before it first.
                    String releation = customers.get(position).getReleation();
                    if (releation.equals("1") || releation.equals("5") || releation.equals("7") || releation.equals("9")) {
                        // The partner relation is one higher: for "5" the search looks for "6",
                        // trying position + 1 first. Integer.parseInt throws on a non-numeric
                        // relation. If no partner row exists, the switch is left and no dialog
                        // opens, so the stored swap fields keep their previous values.
                        int other = findCustomer(String.valueOf(Integer.parseInt(releation) + 1), position + 1);
                        if (other < 0) break;
                        tid1 = customers.get(position).getTid();
                        relation1 = releation;
                        tid2 = customers.get(other).getTid();
                        relation2 = customers.get(other).getReleation();
                    } else {
                        // For "6" the search looks for "5", trying position - 1 first;
                        // findCustomer copes with -1 here through its bounds check.
                        int other = findCustomer(String.valueOf(Integer.parseInt(releation) - 1), position - 1);
                        if (other < 0) break;
                        tid1 = customers.get(other).getTid();
                        relation1 = customers.get(other).getReleation();
                        tid2 = customers.get(position).getTid();
                        relation2 = releation;
                    }
                    showExchangeDialog(releation);
                    break;
            }
        }
    }

    /** The row holding the relation, the row at near first; -1 when none does. */
    private int findCustomer(String relation, int near) {
        // near may be out of range, such as -1 or the list size; the bounds check then skips the
        // shortcut, and the full scan from index 0 returns the first match.
        if (near >= 0 && near < customers.size() && relation.equals(customers.get(near).getReleation())) {
            return near;
        }
        for (int k = 0; k < customers.size(); k++) {
            if (relation.equals(customers.get(k).getReleation())) {
                return k;
            }
        }
        return -1;
    }

    private void showExchangeDialog(String releation) {
        // The window is sized and given its content after show(), so the full-screen layout and
        // requery_item content apply to the dialog as displayed.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
//        设置弹出框弹出位置
        window.setGravity(Gravity.CENTER);
        //设置窗口宽高为铺满
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
//        设置弹出框布局
        window.setContentView(R.layout.requery_item);
        View decorView = window.getDecorView();
        TextView msg = decorView.findViewById(R.id.tv_msg);
        final TextView tv_ok = decorView.findViewById(R.id.scan_fail_ok);
        TextView tv_cancel = decorView.findViewById(R.id.scan_fail_cancel);
        tv_cancel.setText("取消");
        tv_ok.setText("确定");
        tv_ok.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(),R.color.text_title));
        // Both members of a pair share one message; a relation outside 1, 2 and 5 to 10 leaves
        // tv_msg as inflated.
        switch (releation) {
            case "1":
                msg.setText("是否确认交换贷款人及配偶身份？");
                break;
            case "2":
                msg.setText("是否确认交换贷款人及配偶身份？");
                break;
            case "5":
                msg.setText("是否确认交换担保人及配偶身份？");
                break;
            case "6":
                msg.setText("是否确认交换担保人及配偶身份？");
                break;
            case "7":
                msg.setText("是否确认交换卖方及配偶身份？");
                break;
            case "8":
                msg.setText("是否确认交换卖方及配偶身份？");
                break;
            case "9":
                msg.setText("是否确认交换买方及配偶身份？");
                break;
            case "10":
                msg.setText("是否确认交换买方及配偶身份？");
                break;
        }


        tv_cancel.setOnClickListener(v -> dismissDialog(alertDialog, v));

        // Confirm sends the swap built in onItemClick2; cancel and an outside touch only dismiss.
        tv_ok.setOnClickListener(v -> confirmExchange(alertDialog, v));

        // The ImmersionBar set up here for this dialog is destroyed from the dismiss listener,
        // which fires for cancel, confirm and outside-touch dismissals alike.
        ImmersionBar.with(activity,alertDialog).init();
        alertDialog.setOnDismissListener(dialog -> destroyImmersion(alertDialog,dialog));
    }

    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    private void confirmExchange(AlertDialog alertDialog, View v) {
        // Sends the stored pair with the activity's prdType and orderId; the dialog closes as soon
        // as the request is issued, without waiting for its result.
        HashMap<String, String> map = new HashMap<>();
        map.put("prdType",activity.prdType);
        map.put("orderId",activity.orderId);
        map.put("custId1",tid1);
        map.put("relation1",relation1);
        map.put("custId2",tid2);
        map.put("relation2",relation2);
        ApiRequest.sendRequestWithToken(activity,"zs/order/exchangeRelation",map,true);
        alertDialog.dismiss();
    }

    private void destroyImmersion(AlertDialog alertDialog,DialogInterface dialog) {
        ImmersionBar.with(activity,alertDialog).destroy();
    }

}
