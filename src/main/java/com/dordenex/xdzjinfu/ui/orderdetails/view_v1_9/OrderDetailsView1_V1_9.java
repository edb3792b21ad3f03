/*
 * Builds the first block of an order-details screen: it inflates a base-data layout, lists the
 * order's customers in a RecyclerView, and shows the order's source label and agency contact. When
 * the activity's isCurrentHandler is 1, it flags customer rows that can swap roles with a paired
 * row and lets the source row open ClientSourceActivity. A click on a row's swap icon finds the
 * paired row and stores both rows' tid and relation codes in fields. It then opens a confirmation
 * dialog whose OK button sends that pair to the exchangeRelation endpoint. After building, the
 * block measures itself and reports its height to the activity as position 0.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.view_v1_9;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.InsteadOrderListAdapter;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.PositionListener;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for the source row and, through the adapter, for the icons inside
 * customer rows.
 */
public class OrderDetailsView1_V1_9 extends LinearLayout implements View.OnClickListener, OnItemClickListener {
    private OrderDetailsActivity activity;
    private OrderDetailsV1_9 details;

    /**
     * This constructor leaves activity and details unassigned, and initView dereferences both, so
     * the guard keeps initView from running without them.
     */
    public OrderDetailsView1_V1_9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (activity != null && details != null) {
            initView();
        }
    }

    /**
     * Assigns activity and details before initView, which reads both.
     */
    public OrderDetailsView1_V1_9(OrderDetailsActivity activity, OrderDetailsV1_9 details) {
        super(activity);
        this.activity = activity;
        this.details = details;
        initView();
    }

    private void initView() {
        // Inflating against a throwaway ViewGroup with attachToRoot false gives the root layout
        // params from its XML width and height without attaching it; the empty onLayout only fills
        // the abstract method.
        @SuppressLint("InflateParams") View base = LayoutInflater.from(this.activity).inflate(R.layout.ll_basedata_v1_1, new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        }, false);
        RecyclerView mRecyclerView = base.findViewById(R.id.list_base);
        LinearLayout ll_is = base.findViewById(R.id.ll_is);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Kept in a field because onItemClick2 and findCustomer index into this list by adapter
        // position.
        bizCustomers = details.getBizCustomers();
        // Swap flags are set only for the current handler; otherwise each bean keeps whatever
        // flags it already had.
        if (activity.isCurrentHandler == 1) {

            bizCustomers = details.getBizCustomers();
            // Primary codes are 1, 5, 7 and 9, each paired with the code one higher. A primary row
            // gets showDown only when getBeMarrage() is 2 and some row holds its partner code. Any
            // row holding 2, 6, 8 or 10 gets showUp whether or not its primary exists. Example:
            // rows ["1" with beMarrage 2, "2", "5" with beMarrage 1] give row 0 showDown, row 1
            // showUp and row 2 neither.
            for (int i = 0; i < bizCustomers.size(); i++) {
                if (bizCustomers.get(i).getReleation().equals("1") || bizCustomers.get(i).getReleation().equals("5") || bizCustomers.get(i).getReleation().equals("7")
                        || bizCustomers.get(i).getReleation().equals("9")) {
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

                } else if (bizCustomers.get(i).getReleation().equals("2") || bizCustomers.get(i).getReleation().equals("6") || bizCustomers.get(i).getReleation().equals("8")
                        || bizCustomers.get(i).getReleation().equals("10")) {
                    bizCustomers.get(i).setShowUp(true);
                }
            }

        }
        // The adapter receives the whole details object; registering this view as its listener
        // routes icon clicks to onItemClick2.
        InsteadOrderListAdapter adapter = new InsteadOrderListAdapter(activity, activity.orderId, details);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        ((TextView) base.findViewById(R.id.tv_isname)).setText("客户来源");
        sourceText = base.findViewById(R.id.tv_istype);
        // Maps the dataSrc code to a source label; a code outside 1 to 5 leaves the layout's own
        // text. Code 5 also disables ll_is, so the click listener attached below does not fire for
        // that source.
        if (details.getInsteadOrder().getDataSrc().equals("1")) {
            sourceText.setText("中介推荐");
        } else if (details.getInsteadOrder().getDataSrc().equals("2")) {
            sourceText.setText("线下客户");
        } else if (details.getInsteadOrder().getDataSrc().equals("3")) {
            sourceText.setText("微信申请");
        } else if (details.getInsteadOrder().getDataSrc().equals("4")) {
            sourceText.setText("官网申请");
        } else if (details.getInsteadOrder().getDataSrc().equals("5")) {
            ll_is.setEnabled(false);
            sourceText.setText("中介APP");
        }

        LinearLayout ll_num = base.findViewById(R.id.ll_num);
        nameText = base.findViewById(R.id.tv_isnum);
        numText = base.findViewById(R.id.tv_isnum2);
        // The contact row is hidden only when both name and phone are empty after toSafeString, so
        // the String "null" also counts as empty.
        if (toSafeString(details.getInsteadOrder().getAgencyContact()).equals("") && toSafeString(details.getInsteadOrder().getAgencyContactPhone()).equals("")) {
            ll_num.setVisibility(GONE);
        } else {
            nameText.setText(toSafeString(details.getInsteadOrder().getAgencyContact()));
            numText.setText(toSafeString(details.getInsteadOrder().getAgencyContactPhone()));
        }
        // Only the current handler can open the source editor; for anyone else the row does
        // nothing when tapped.
        if (activity.isCurrentHandler == 1) {
            ll_is.setOnClickListener(this);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the content's natural height;
        // it is reported to the activity as position 0 before the view is attached.
        base.measure(0, 0);
        int measuredHeight = base.getMeasuredHeight();
        host = activity;
        host.onPositionChanged(0, measuredHeight);
        addView(base);
    }

    /**
     * Holds the activity through its PositionListener side; assigned in initView.
     */
    private PositionListener host;
    private TextView sourceText;

    /**
     * Read back in onClick, so the editor receives exactly what is displayed, including the
     * layout's default text when the contact row is hidden.
     */
    private TextView nameText, numText;


    /**
     * Maps null, an empty string and the String "null" to ""; anything else becomes its string
     * form, e.g. Integer 12 gives "12". Because obj.equals is used, only a String object equal to
     * "null" is caught.
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        String string = "" + obj;
        if (TextUtils.isEmpty(string) || obj.equals("null")) {
            return "";
        }
        return string;
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Passes the displayed source, contact name and phone along with the product code,
            // order id and agency id; the result returns under OrderDetailsActivity.REQUEST_CODE.
            case R.id.ll_is:

                HashMap<String, Object> params = new HashMap<>();
                params.put("prdType", details.getProductCode());
                params.put("actionType", "1");
                params.put("orderId", activity.orderId);
                params.put("source", sourceText.getText());
                params.put("name", nameText.getText());
                params.put("num", numText.getText());
                params.put("agencyId", details.getInsteadOrder().getAgencyId());
                activity.openActivityForResult(ClientSourceActivity.class, params, OrderDetailsActivity.REQUEST_CODE);
                break;
        }

    }

    /**
     * Acts only when ClickUtils.isFastClick returns true. Both swap icons go through the same
     * pairing, and the stored pair is always ordered primary first, partner second, whichever side
     * was clicked.
     */
    @Override
    public void onItemClick2(View v, int position) {
        if (ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_down:
                case R.id.iv_top:
                    String relation = bizCustomers.get(position).getReleation();
                    // A primary row pairs with the row holding its partner code, and a partner row
                    // with the row holding its primary code, the adjacent row first.
                    if (relation.equals("1") || relation.equals("5") || relation.equals("7") || relation.equals("9")) {
                        // Example: relation "5" at position 2 checks position 3 for "6", then
                        // scans from the top; when no partner is found, no dialog is shown.
                        int partnerIndex = findCustomer(String.valueOf(Integer.parseInt(relation) + 1), position + 1);
                        if (partnerIndex < 0) {
                            break;
                        }
                        // These four fields carry the pair to the dialog's OK handler; another
                        // item click before OK is pressed overwrites them.
                        firstTid = bizCustomers.get(position).getTid();
                        firstRelation = relation;
                        secondTid = bizCustomers.get(partnerIndex).getTid();
                        secondRelation = bizCustomers.get(partnerIndex).getReleation();
                    } else {
                        // Any code that is not primary is treated as a partner and looks for code
                        // minus one; e.g. "8" at position 4 checks position 3 for "7" first.
                        int primaryIndex = findCustomer(String.valueOf(Integer.parseInt(relation) - 1), position - 1);
                        if (primaryIndex < 0) {
                            break;
                        }
                        firstTid = bizCustomers.get(primaryIndex).getTid();
                        firstRelation = bizCustomers.get(primaryIndex).getReleation();
                        secondTid = bizCustomers.get(position).getTid();
                        secondRelation = bizCustomers.get(position).getReleation();

                    }
                    showRelationDialog(relation);
                    break;
            }
        }
    }

    /** The row holding the relation, the row at near first; -1 when none does. */
    private int findCustomer(String relation, int near) {
        // The near index is bounds-checked, so position+1 past the end or position-1 below zero
        // simply falls through to the scan.
        if (near >= 0 && near < bizCustomers.size() && relation.equals(bizCustomers.get(near).getReleation())) {
            return near;
        }
        // The scan returns the first match from the top, so with duplicate codes the earliest row
        // wins.
        for (int i = 0; i < bizCustomers.size(); i++) {
            if (relation.equals(bizCustomers.get(i).getReleation())) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<OrderDetailsV1_9.BizCustomersBean> bizCustomers;
    private String firstTid, firstRelation, secondTid, secondRelation;

    /**
     * Shows a full-screen confirmation dialog; relation only selects the message, while the
     * request uses the stored pair fields.
     */
    private void showRelationDialog(final String relation) {

        AlertDialog dialog;
        @SuppressLint("InflateParams") View decorView;
        dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        // show() runs the dialog's onCreate, which installs the default AlertDialog content;
        // setting the window's content after that lets the custom layout replace it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        window.setContentView(R.layout.requery_item);
        TextView messageText, cancel, ok;
        decorView = window.getDecorView();
        messageText = decorView.findViewById(R.id.tv_msg);

        ok = decorView.findViewById(R.id.scan_fail_ok);
        cancel = decorView.findViewById(R.id.scan_fail_cancel);
        cancel.setText("取消");
        ok.setText("确定");
        ok.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.text_title));
        // Both codes of a pair give the same question, so it does not matter which side was
        // clicked; an unmatched code keeps the layout's text.
        switch (relation) {
            case "1":
            case "2":
                messageText.setText("是否确认交换贷款人及配偶身份？");
                break;

            case "5":
            case "6":
                messageText.setText("是否确认交换担保人及配偶身份？");
                break;

            case "7":
            case "8":
                messageText.setText("是否确认交换卖方及配偶身份？");
                break;

            case "9":
            case "10":
                messageText.setText("是否确认交换买方及配偶身份？");
                break;

        }
        cancel.setOnClickListener(v -> dialog.dismiss());

        // Sends both customers' tids and relation codes with the activity's product type and order
        // id, then dismisses the dialog right after issuing the request.
        ok.setOnClickListener(v -> {
            HashMap<String, String> paras = new HashMap<>();
            paras.put("prdType", activity.prdType);
            paras.put("orderId", activity.orderId);
            paras.put("custId1", firstTid);
            paras.put("relation1", firstRelation);
            paras.put("custId2", secondTid);
            paras.put("relation2", secondRelation);

            ApiRequest.sendRequestWithToken(activity, "zs/order/exchangeRelation", paras, true);
            dialog.dismiss();
        });

        // The status-bar setup bound to this dialog is destroyed in the dismiss listener, so
        // cancel, OK and an outside touch all release it.
        ImmersionBar immersionBar = ImmersionBar.with(activity, dialog);
        immersionBar.init();

        dialog.setOnDismissListener((dialog1) -> {


            ImmersionBar.with(activity, dialog).destroy();
        });

    }


}
