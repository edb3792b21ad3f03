/*
 * Shows the people taking part in an order, plus a client-source row with agency contact details,
 * and lets the current handler swap a main person with their spouse. initView marks which rows
 * show up or down swap arrows, hands the order to the list adapter, fills the source row and
 * reports the measured height to the activity as position 0. Tapping an arrow arrives through
 * onItemClick2, which stores both people's ids and relations in fields and opens a confirm dialog.
 * Confirming sends those fields in an exchange request, so the fields must be set before the
 * dialog is shown.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_3;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.OrderDetailsV13Adapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsView1_V1_3 extends LinearLayout implements View.OnClickListener, OnItemClickListener {
    private int height;
    private OrderDetailsActivity activity;
    private OrderDetailsV1_3 dydOrder;
    private PositionListener callback;
    private TextView sourceText, nameText, phoneText;
    private String relation1;
    private String relation2;
    private String custId1;
    private String custId2;
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> bizCustomers;

    public OrderDetailsView1_V1_3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both fields are still null when a constructor body starts, so this check fails and the
        // view stays empty; content is built only through the other constructor.
        if (activity != null && dydOrder != null) {
            initView();
        }
    }

    public OrderDetailsView1_V1_3(OrderDetailsActivity activity, OrderDetailsV1_3 dydOrder) {
        super(activity);
        this.activity = activity;
        this.dydOrder = dydOrder;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.ll_basedata_v1_1, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
            }
        }, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.list_base);
        LinearLayout isLayout = (LinearLayout) contentView.findViewById(R.id.ll_is);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        bizCustomers = dydOrder.getBizCustomers();//参与人

        // Only the current handler gets swap arrows. Relations 1, 5, 7 and 9 are the main people
        // and 2, 6, 8 and 10 their spouses. For example, with rows [1 married, 2] row 0 gets
        // showDown and row 1 gets showUp. A spouse row gets showUp whether or not its main person
        // is present. A main row gets showDown only if married (beMarrage 2) and some row holds
        // the partner relation.
        if (activity.isCurrentHandler == 1) {//只有当前处理人才能看见交换按钮
            bizCustomers = dydOrder.getBizCustomers();
            for (int i = 0; i < bizCustomers.size(); i++) {//有配偶的参与人下面显示交换按钮，配偶上面显示交换按钮
                String releation = bizCustomers.get(i).getReleation();
                if (releation.equals("1") || releation.equals("5") || releation.equals("7") || releation.equals("9")) {
                    if (bizCustomers.get(i).getBeMarrage() == 2) {//查看有木有配偶
                        switch (releation) {
                            case "1":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("2")) {
                                        bizCustomers.get(i).setShowDown(true);//设置下面显示交换按钮
                                    }
                                }
                                break;
                            case "5":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("6")) {
                                        bizCustomers.get(i).setShowDown(true);//设置下面显示交换按钮
                                    }
                                }
                                break;
                            case "7":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("8")) {
                                        bizCustomers.get(i).setShowDown(true);//设置下面显示交换按钮
                                    }
                                }
                                break;
                            case "9":
                                for (int j = 0; j < bizCustomers.size(); j++) {
                                    if (bizCustomers.get(j).getReleation().equals("10")) {
                                        bizCustomers.get(i).setShowDown(true);//设置下面显示交换按钮
                                    }
                                }
                                break;
                        }
                    }
                } else if (releation.equals("2") || releation.equals("6") || releation.equals("8") || releation.equals("10")) {
                    bizCustomers.get(i).setShowUp(true);
                }
            }
        }
        // The flags above are set on the customer beans before the adapter is built. The adapter
        // reports arrow taps back to this view.
        final OrderDetailsV13Adapter adapter = new OrderDetailsV13Adapter(activity, activity.orderId, dydOrder);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        TextView isnameText = (TextView) contentView.findViewById(R.id.tv_isname);
        isnameText.setText("客户来源");
        sourceText = (TextView) contentView.findViewById(R.id.tv_istype);
        // Data source codes 1 to 5 map to fixed labels. Any other value leaves the layout's
        // default text. Code 5 also disables the row, so it does not react to taps.
        if (dydOrder.getDydOrder().getDataSrc().equals("1")) {
            sourceText.setText("中介推荐");
        } else if (dydOrder.getDydOrder().getDataSrc().equals("2")) {
            sourceText.setText("线下客户");
        } else if (dydOrder.getDydOrder().getDataSrc().equals("3")) {
            sourceText.setText("微信申请");
        } else if (dydOrder.getDydOrder().getDataSrc().equals("4")) {
            sourceText.setText("官网申请");
        } else if (dydOrder.getDydOrder().getDataSrc().equals("5")) {
            isLayout.setEnabled(false);
            sourceText.setText("中介APP");
        }
        LinearLayout ll_num = (LinearLayout) contentView.findViewById(R.id.ll_num);
        nameText = (TextView) contentView.findViewById(R.id.tv_isnum);
        phoneText = (TextView) contentView.findViewById(R.id.tv_isnum2);
        // The contact row is hidden only when both name and phone are empty. If either one is
        // present, both fields are filled, and the empty one shows blank.
        if (toText(dydOrder.getDydOrder().getAgencyContact()).equals("") && toText(dydOrder.getDydOrder().getAgencyContactPhone()).equals("")) {
            ll_num.setVisibility(View.GONE);
        } else {
            nameText.setText(toText(dydOrder.getDydOrder().getAgencyContact()));
            phoneText.setText(toText(dydOrder.getDydOrder().getAgencyContactPhone()));
        }
        // The source row can be edited only by the current handler. For other users no listener is
        // set.
        if (activity.isCurrentHandler == 1) {
            isLayout.setOnClickListener(this);
        }
        // Both specs are 0, which is UNSPECIFIED with size 0, so the measured height is the
        // content's natural height. This local value is the one reported; the height field is not
        // set.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        callback = activity;
        callback.onPositionChanged(0, height);
        addView(contentView);
    }

    /**
     * Null, an empty string form and the literal string "null" all become ""; anything else
     * becomes its string form, so Integer 5 gives "5".
     */
    public String toText(Object string) {
        if (string == null) {
            return "";
        }
        if (TextUtils.isEmpty(string + "") || string.equals("null")) {
            return "";
        }
        return string + "";
    }

    @Override
    public void onClick(View v) {
        // Only the source row has this listener. The edit screen gets the texts as currently
        // displayed, plus the agency id. Its result comes back to the activity under REQUEST_CODE.
        switch (v.getId()) {
            case R.id.ll_is:
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("prdType", dydOrder.getProductCode());
                hashMap.put("actionType", "1");
                hashMap.put("orderId", activity.orderId);
                hashMap.put("source", sourceText.getText());
                hashMap.put("name", nameText.getText());
                hashMap.put("num", phoneText.getText());
                hashMap.put("agencyId", dydOrder.getDydOrder().getAgencyId());
                activity.openActivityForResult(ClientSourceActivity.class, hashMap, OrderDetailsActivity.REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Taps that ClickUtils rejects are dropped before any field changes.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_top:
            case R.id.iv_down:
                // Rows with relation 1, 5, 7 or 9 take their partner from the row holding the
                // partner's relation, the next row first, and all others from the row holding the
                // main person's relation, the previous row first.
                String currentRelation = bizCustomers.get(position).getReleation();
                if (currentRelation.equals("1") || currentRelation.equals("5") || currentRelation.equals("7") || currentRelation.equals("9")) {
                    // Example: a tap on row 3 with relation "5" looks for "6" at row 4 first, then
                    // scans from the top. The main person always goes in slot 1 and the spouse in
                    // slot 2, whichever row was tapped.
                    int other = findCustomer(String.valueOf(Integer.parseInt(currentRelation) + 1), position + 1);
                    // With no matching partner, no dialog opens and the stored ids keep their
                    // earlier values.
                    if (other < 0) break;
                    custId1 = bizCustomers.get(position).getTid();
                    relation1 = currentRelation;
                    custId2 = bizCustomers.get(other).getTid();
                    relation2 = bizCustomers.get(other).getReleation();
                } else {
                    // A spouse row looks for the relation one lower, starting with the row above.
                    // For example, "8" at row 2 checks row 1 for "7".
                    int other = findCustomer(String.valueOf(Integer.parseInt(currentRelation) - 1), position - 1);
                    if (other < 0) break;
                    custId1 = bizCustomers.get(other).getTid();
                    relation1 = bizCustomers.get(other).getReleation();
                    custId2 = bizCustomers.get(position).getTid();
                    relation2 = currentRelation;

                }
                showExchangeDialog(currentRelation);
                break;
        }
    }

    /** The row holding the relation, the row at near first; -1 when none does. */
    private int findCustomer(String relation, int near) {
        // The bounds check covers near = -1 (the first row) and near = size (the last row). It
        // then falls back to a full scan, which returns the first match.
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

    private void showExchangeDialog(String currentRelation) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,
                R.style.CustomDialog).create();
        // show() comes before the window content is replaced, because AlertDialog installs its own
        // layout when first shown; content set earlier would be overwritten.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //点击外部退出
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View decorView = window.getDecorView();
        TextView msgText = (TextView) decorView.findViewById(R.id.tv_msg);
        TextView submitText = (TextView) decorView.findViewById(R.id.scan_fail_ok);
        TextView cancelText = (TextView) decorView.findViewById(R.id.scan_fail_cancel);
        cancelText.setText("取消");
        submitText.setText("确定");
        submitText.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.text_title));
        // A main person and their spouse share one message, so either row of a pair gives the same
        // prompt. Other relation codes leave the layout's default text.
        switch (currentRelation) {
            case "1":
            case "2":
                msgText.setText("是否确认交换贷款人及配偶身份？");
                break;
            case "5":
            case "6":
                msgText.setText("是否确认交换担保人及配偶身份？");
                break;
            case "7":
            case "8":
                msgText.setText("是否确认交换卖方及配偶身份？");
                break;
            case "9":
            case "10":
                msgText.setText("是否确认交换买方及配偶身份？");
                break;
        }
        cancelText.setOnClickListener(v -> dismissDialog(dialog,v));
        submitText.setOnClickListener(v -> submitExchange(dialog,v));
        // The status-bar setup made here is undone by onDialogDismiss. Dismissal by cancel, by
        // confirm or by touching outside the dialog all run that listener.
        ImmersionBar.with(activity, dialog) // dialog内部的沉浸式状态栏初始化
                .init();
        dialog.setOnDismissListener(dialog1 -> onDialogDismiss(dialog,dialog1));
    }

    private static void dismissDialog(final AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Sends the ids and relations stored by onItemClick2, so the request matches the pair last
     * tapped. The product type comes from the activity. The dialog closes as soon as the request
     * call returns.
     */
    private void submitExchange(final AlertDialog dialog, View v) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("prdType", activity.prdType);
        hashMap.put("orderId", activity.orderId);
        hashMap.put("custId1", custId1);
        hashMap.put("relation1", relation1);
        hashMap.put("custId2", custId2);
        hashMap.put("relation2", relation2);
        ApiRequest.sendRequestWithToken(activity, "zs/order/exchangeRelation", hashMap, true);
        dialog.dismiss();
    }

    private void onDialogDismiss(final AlertDialog dialog, DialogInterface dialogInterface) {
        ImmersionBar.with(activity, dialog).destroy();
    }
}
