/*
 * Shows the customers of one order and lets the user open each customer's credit feedback or
 * submit feedback for the whole order. initViews reads the order id and feedback state from the
 * "data" extra, and loadOrderDetails requests the order details. onResultReceived parses the reply
 * into custInfoList, builds the adapter in a mode chosen by the state and styles the submit
 * button. Tapping a row opens CreditFeedbackActivity for that customer, and an OK result from it
 * reloads the details. Submitting looks for customers whose creditResult is "0" and either asks
 * for confirmation first or sends updateOrderFedbackState at once; that reply returns RESULT_OK
 * and closes the screen.
 */
package com.dordenex.xdzjinfu.ui.creditfeedback;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.list.OrderDetailsAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackPersonnelListActivity extends BaseActivity implements View.OnClickListener {

    //订单ID
    private String orderId;

    //客户详细信息列表
    private List<OrderDetailsObj.CustInfoBean> custInfoList = new ArrayList<>();

    //反馈状态 有反馈或者没有
    private String feedbackState;

    //订单联系人适配器
    private OrderDetailsAdapter adapter;

    private ListView listView;
    private TextView submitButton;

    //列表模式
    private int listMode = -1;

    //反馈弹框
    private AlertDialog feedbackDialog;

    //跳转到反馈页面RequestCode
    private static final int REQUEST_CODE_CREDIT_FEEDBACK = 1001;

    //是否所有人都已反馈
    private boolean canSubmit = true;

    public FeedBackPersonnelListActivity() {
        super(R.layout.activity_personnel_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 读取传入数据并加载订单详情
     */
    @Override
    protected void initViews() {
        // The extra is expected to be the HashMap put under "data" by the opener. If it is
        // missing, orderId and feedbackState stay null and the details request is still made, with
        // a null orderId in its map.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data != null) {
            orderId = (String) data.get("orderId");
            // The key is read as "fedbackState". A sender using any other spelling leaves
            // feedbackState null, which takes the not-"1" branches in onResultReceived.
            feedbackState = (String) data.get("fedbackState");
        }
        loadOrderDetails();
    }

    /**
     * 加载订单详细信息
     */
    public void loadOrderDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderId", orderId);
        // The reply comes back through onResultReceived with this same path string as the switch
        // key, so a change to the path here needs the same change to that case. That callback uses
        // listView and submitButton, so initData must have assigned them before the reply arrives.
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", map, true);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initData() {
        titleText.setText("人员列表");
        listView = (ListView) findViewById(R.id.lv_list);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setSelected(true);
        submitButton.setOnClickListener(this);

        // The clicked position indexes straight into custInfoList, so the list must be the one the
        // adapter was built from; the details reply replaces both together.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("information", custInfoList.get(position));
                // The customer object travels in the map as "information". The opened screen's OK
                // result triggers a reload in onActivityResult.
                openActivityForResult(CreditFeedbackActivity.class, map, REQUEST_CODE_CREDIT_FEEDBACK);
            }
        });
    }

    /**
     * 加载数据网络请求回调
     *
     * @param result
     * @param apiPath
     */
    @Override
    public void onResultReceived(String result, String apiPath) {
        switch (apiPath) {
            case "zs/v1/witnessOrder/queryWitnessOrderDetails":
                // Gson maps the JSON body onto OrderDetailsObj. Its customer list replaces
                // custInfoList wholesale, so rows clicked afterwards index into the new list.
                OrderDetailsObj obj = new Gson().fromJson(result, OrderDetailsObj.class);
                custInfoList = obj.getCustInfo();
                // Mode 1 (feedbackState "1") and mode 0 differ only in the flag handed to the
                // adapter; the item layout is the same.
                if ("1".equals(feedbackState)) {
                    listMode = 1;
                    adapter = new OrderDetailsAdapter(this, custInfoList, R.layout.item_people_list, listMode);
                } else {
                    listMode = 0;
                    adapter = new OrderDetailsAdapter(this, custInfoList, R.layout.item_people_list, listMode);
                }
                listView.setAdapter(adapter);
                // The button starts with the enabled style and switches to the muted one if any
                // customer's creditResult is "0". For example, results "1", "0", "1" end muted.
                // Several "0" entries just apply the same style again.
                submitButton.setBackgroundResource(R.drawable.sl_login);
                submitButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                for (int i = 0; i < custInfoList.size(); i++) {
                    if ("0".equals(custInfoList.get(i).getCreditResult())) {
                        submitButton.setBackgroundResource(R.drawable.sl_btn);
                        submitButton.setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                    }
                }
                // Once feedback has been given ("1"), the button is hidden, so onClick cannot be
                // reached from it.
                if ("1".equals(feedbackState)) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
                break;
            // This is the reply to submitFeedback. The OK result lets the opening screen react,
            // and then this screen closes.
            case "zs/v1/witnessOrder/updateOrderFedbackState":
                showToast("反馈成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // A new dialog is built on every tap, so showFeedbackDialog works on a fresh,
            // not-yet-shown instance each time.
            feedbackDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            canSubmit = true;
            // canSubmit is reset first and cleared by any customer whose creditResult is "0". Such
            // a customer also opens the confirm dialog, whose OK button submits anyway. With no
            // "0" entries, or an empty list, the request is sent at once.
            for (int i = 0; i < custInfoList.size(); i++) {
                if ("0".equals(custInfoList.get(i).getCreditResult())) {
                    canSubmit = false;
                    showFeedbackDialog();
                }
            }
            if (canSubmit) {
                submitFeedback();
            }
        }
    }

    /**
     * 显示反馈提示框
     */
    private void showFeedbackDialog() {
        // The isShowing guard stops repeated calls from the loop in onClick from showing the
        // dialog again. The content view is set after show(), replacing the window content that
        // the dialog installed when shown.
        if (!feedbackDialog.isShowing()) {
            feedbackDialog.show();
        }
        feedbackDialog.setCanceledOnTouchOutside(true);

        Window window = feedbackDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.delete_cus_toast);
        View view = window.getDecorView();

        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
        // Names of customers whose creditResult is "0" are joined with "、", and the last character
        // is then cut, so "A、B、" becomes "A、B". This relies on at least one such customer, which
        // onClick guarantees before calling.
        String name = "";
        for (int i = 0; i < custInfoList.size(); i++) {
            if ("0".equals(custInfoList.get(i).getCreditResult())) {
                name += (custInfoList.get(i).getName() + "、");
            }
        }
        msg.setText(name.substring(0, name.length() - 1) + "的征信还未反馈，是否确认提交?");

        view.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });

        // Confirming dismisses the dialog and then sends the same request as the case with nothing
        // pending.
        view.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
                submitFeedback();
            }
        });
    }

    /**
     * Sends the user's tid and orderId. The outcome is handled in the updateOrderFedbackState case
     * of onResultReceived.
     */
    public void submitFeedback() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/updateOrderFedbackState", map, true);
    }

    /**
     * RequestCode,ResultCode回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the feedback screen reloads. The reload rebuilds the adapter and
        // the button state from the server's current data.
        if(RESULT_OK == resultCode && REQUEST_CODE_CREDIT_FEEDBACK == requestCode){
            loadOrderDetails();
        }
    }
}
