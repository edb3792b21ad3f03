/*
 * Shows the customers of one order and lets the user open each one, add people by role, send the
 * order to the bank screen or close the order. The intent's "data" map supplies the details, order
 * id and order state. The details are requested again on every resume and whenever an add or
 * modify screen returns RESULT_OK. Each details response replaces custInfoList and the adapter,
 * then updateRoleEntries recomputes which add-role entries are visible from each customer's
 * releation and beMarrage codes. Closing goes from the popup to a confirm dialog to a request
 * whose reply finishes the screen with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.witness_service;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.CustomerRelationAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.widget.ListViewForScrollView;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人员列表
 */
public class AddCustomerPeopleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult uses these codes to tell the screens apart. A RESULT_OK from the bank
     * submission screen also finishes this screen, while one from the add or modify customer
     * screens reloads the details.
     */
    private static final int REQUEST_SUBMIT_ONESELF = 10002;// 请求提交至银行
    private static final int REQUEST_ADD_CUSTOMER = 10001;// 添加客户

    private PopupWindow morePopupWindow;
    private View popupView;
    private LinearLayout returnLayout, closeOrderLayout, finishLayout;

    /**
     * Backs peopleAdapter. The details response replaces it wholesale, and the item click handler
     * reads it by position, so positions follow the order the adapter shows.
     */
    private ArrayList<OrderDetailsObj.CustInfoBean> custInfoList = new ArrayList<>();
    private ListViewForScrollView peopleListView;
    private CustomerRelationAdapter peopleAdapter;

    private TextView submitView;// 提交至银行

    private OrderDetailsObj orderDetails;
    private String orderId;
    private String orderState; // 订单状态
    /**
     * Entry rows for adding a person in one role; updateRoleEntries decides which are shown.
     */
    private Public_LinearLayout spouseLayout, partOwnerLayout, bondsmanSpouseLayout, partOwner2Layout, bondsmanLayout;
    /**
     * Number of customers whose releation code is "4"; it is sent as "count" to the add and modify
     * screens.
     */
    private int partOwnerCount = 0;

    public AddCustomerPeopleActivity() {
        super(R.layout.addcustomerpeople_layout);
    }

    @Override
    protected void initViews() {
        // The caller passes a serializable HashMap under "data"; without it orderDetails, orderId
        // and orderState all stay null.
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (map != null) {
            orderDetails = (OrderDetailsObj) map.get("orderDetailsObj");
            orderId = (String) map.get("orderId");
            // 订单状态
            orderState = (String) map.get("orderState");
        }
        // 有orderId没有详情信息时,进行详情数据请求
        if (orderDetails == null && !TextUtils.isEmpty(orderId)) {
            // Details are fetched only when none were passed but an orderId exists. Otherwise the
            // customer list comes from the passed details, if any.
            queryOrderDetails();
        } else if (orderDetails != null) {
            // 使用传入详情中的客户列表
            custInfoList = orderDetails.getCustInfo() != null ? new ArrayList<>(orderDetails.getCustInfo()) : null;
        }
    }

    @Override
    protected void initData() {
        titleText.setText("人员列表");
        // 只有待提交征信查询的时候显示更多按钮
        if ("待提交征信查询".equals(orderState)) {
            // The more button is only turned on while the order state equals the pending credit
            // query text; otherwise this code leaves its visibility as it is.
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.mipmap.head_more_n_3x);
        }

        // 更多弹窗
        popupView = View.inflate(this, R.layout.pop_msg, null);
        // 空白处
        LinearLayout ll_pp = (LinearLayout) popupView.findViewById(R.id.ll_pp);
        // Tapping the blank area around the popup's content dismisses it through onClick.
        ll_pp.setOnClickListener(this);
        // 退回
        returnLayout = (LinearLayout) popupView.findViewById(R.id.ll_reto);
        // Of the popup's three actions only closing the order is offered here, so return and
        // finish are hidden.
        returnLayout.setVisibility(View.GONE);
        // 关闭订单
        closeOrderLayout = (LinearLayout) popupView.findViewById(R.id.ll_closeorder);
        closeOrderLayout.setOnClickListener(this);
        // 完成征信
        finishLayout = (LinearLayout) popupView.findViewById(R.id.ll_finish);
        finishLayout.setVisibility(View.GONE);
        // 更多的popupWindow
        morePopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one without a bitmap, together with outside
        // touchability, lets touches outside the popup dismiss it.
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                morePopupWindow.showAsDropDown(v);
            }
        });

        submitView = (TextView) findViewById(R.id.btn_ok);
        // The submit button is drawn in its selected state from the start.
        submitView.setSelected(true);
        submitView.setOnClickListener(this);

        peopleListView = (ListViewForScrollView) findViewById(R.id.lv_people_list);
        peopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取持证人的数量
                partOwnerCount = 0;
                // The count is recomputed from the current list on every tap, so it matches the
                // latest reload; for example, two customers with code "4" give a count of 2.
                for (int i = 0; i < custInfoList.size(); i++) {
                    if ("4".equals(custInfoList.get(i).getReleation())) {
                        partOwnerCount++;
                    }
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The tapped customer, its role code and the holder count go to the modify screen,
                // and a RESULT_OK return reloads the details through REQUEST_ADD_CUSTOMER.
                map.put("custInfoBean", custInfoList.get(position));
                map.put("orderId", orderId);
                map.put("orderState", orderState);
                map.put("role", custInfoList.get(position).getReleation());
                map.put("count", partOwnerCount);
                openActivityForResult(ModifiyCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
            }
        });

        spouseLayout = (Public_LinearLayout) findViewById(R.id.tv_spouse);// 配偶
        spouseLayout.setOnClickListener(this);

        partOwnerLayout = (Public_LinearLayout) findViewById(R.id.tv_partowner);// 持证人1
        partOwnerLayout.setOnClickListener(this);
        partOwner2Layout = (Public_LinearLayout) findViewById(R.id.tv_partowner2);// 持证人2
        partOwner2Layout.setOnClickListener(this);

        bondsmanLayout = (Public_LinearLayout) findViewById(R.id.tv_bondsman);// 反担保人
        bondsmanLayout.setOnClickListener(this);

        bondsmanSpouseLayout = (Public_LinearLayout) findViewById(R.id.tv_bondsman_spouse);// 反担保人配偶
        bondsmanSpouseLayout.setOnClickListener(this);

        // The list and role entries are built here only when details came with the intent;
        // otherwise onResultReceived builds them once the details response arrives.
        if (custInfoList != null && custInfoList.size() > 0) {
            peopleAdapter = new CustomerRelationAdapter(this, custInfoList, R.layout.addcustomerpeople_item);
            peopleListView.setAdapter(peopleAdapter);

            // 遍历custInfoList中的数据,根据里面的数据,显示对应的角色
            updateRoleEntries();
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Starts from the defaults in resetState, then walks every customer and only changes
     * visibilities, so a later customer can undo an earlier one's effect and the result depends on
     * list order. It also adds one to partOwnerCount for each customer with code "4".
     */
    private void updateRoleEntries() {
        // 先重置各角色入口的显示状态
        resetState();
        // A null beMarrage or releation matches no branch, so that customer's missing code changes
        // nothing.
        for (int i = 0; i < custInfoList.size(); i++) {
            // 婚姻状态为1、3、4且角色为1时,隐藏配偶
            if (("1".equals(custInfoList.get(i).getBeMarrage()) || "3".equals(custInfoList.get(i).getBeMarrage()) || "4".equals(custInfoList.get(i).getBeMarrage())) && "1".equals(custInfoList.get(i).getReleation())) {
                spouseLayout.setVisibility(View.GONE);//配偶
            }
            // For a counter-guarantor (releation "5"), marriage code "2" opens its spouse entry
            // and codes "1", "3" or "4" close it; any other code leaves the entry as earlier
            // customers set it.
            if (("1".equals(custInfoList.get(i).getBeMarrage()) || "3".equals(custInfoList.get(i).getBeMarrage()) || "4".equals(custInfoList.get(i).getBeMarrage())) && "5".equals(custInfoList.get(i).getReleation())) {
                bondsmanSpouseLayout.setVisibility(View.GONE);// 反担保人配偶
            } else if ("2".equals(custInfoList.get(i).getBeMarrage()) && "5".equals(custInfoList.get(i).getReleation())) {
                bondsmanSpouseLayout.setVisibility(View.VISIBLE);// 反担保人配偶
            }

            if ("2".equals(custInfoList.get(i).getReleation())) {
                spouseLayout.setVisibility(View.GONE);// 配偶
            } else if ("3".equals(custInfoList.get(i).getReleation())) {
                // Releation "3" closes the spouse and first holder entries and opens the second
                // holder entry.
                spouseLayout.setVisibility(View.GONE);// 配偶
                partOwnerLayout.setVisibility(View.GONE);//持证人1
                partOwner2Layout.setVisibility(View.VISIBLE);// 持证人2
            } else if ("4".equals(custInfoList.get(i).getReleation())) {
                partOwnerCount++;
                // Holder entries step through three states as code "4" customers are met. The
                // first moves the entry from holder 1 to holder 2, the second hides holder 2, and
                // any further one changes nothing; two such customers leave both hidden.
                if (partOwnerLayout.getVisibility()==View.VISIBLE){
                    partOwnerLayout.setVisibility(View.GONE);//持证人1
                    partOwner2Layout.setVisibility(View.VISIBLE);// 持证人2
                }else if(partOwnerLayout.getVisibility()==View.GONE&&partOwner2Layout.getVisibility()==View.VISIBLE){
                    partOwner2Layout.setVisibility(View.GONE);// 持证人2
                }

            } else if ("5".equals(custInfoList.get(i).getReleation())) { // 反担保人
                bondsmanLayout.setVisibility(View.GONE);// 反担保人
            } else if ("6".equals(custInfoList.get(i).getReleation())) {
                bondsmanSpouseLayout.setVisibility(View.GONE);// 反担保人配偶
            }
        }
    }

    /**
     * 状态重置
     */
    private void resetState() {
        // Defaults before any customer is considered: the spouse, first holder and
        // counter-guarantor entries are open, and the second holder and counter-guarantor spouse
        // entries are closed.
        spouseLayout.setVisibility(View.VISIBLE);//配偶
        partOwnerLayout.setVisibility(View.VISIBLE);//持证人1
        partOwner2Layout.setVisibility(View.GONE);// 持证人2
        bondsmanLayout.setVisibility(View.VISIBLE);// 反担保人
        bondsmanSpouseLayout.setVisibility(View.GONE);// 反担保人配偶
    }

    @Override
    public void onResultReceived(String result, String meta) {
        // meta is the request path given to ApiRequest; responses for any other path are ignored.
        switch (meta) {
            case "zs/v1/witnessOrder/closeWitnessOrder":
                showToast("订单已关闭");
                // Reports RESULT_OK to the opening activity before this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/v1/witnessOrder/queryWitnessOrderDetails":
                // The parsed details also become what the bank submission screen receives on the
                // next submit.
                OrderDetailsObj obj = new Gson().fromJson(result, OrderDetailsObj.class);
                orderDetails = obj;
                // The count is reset before the list is replaced, because updateRoleEntries adds to it.
                partOwnerCount = 0;
                custInfoList.clear();
                custInfoList = obj.getCustInfo();
                // The adapter is rebuilt on the newly assigned list, so the list view and later
                // taps read the same object.
                peopleAdapter = new CustomerRelationAdapter(this, custInfoList, R.layout.addcustomerpeople_item);
                peopleListView.setAdapter(peopleAdapter);

                // 遍历custInfoList中的数据,根据里面的数据,显示对应的角色
                updateRoleEntries();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One map is built per click and filled only by the branch that opens a screen.
        HashMap<String, Object> map = new HashMap<String, Object>();
        switch (v.getId()) {
            case R.id.ll_pp:
                morePopupWindow.dismiss();
                break;
            case R.id.ll_closeorder:
                showCloseOrderDialog();
                morePopupWindow.dismiss();
                break;
            case R.id.tv_spouse:
                // Each add entry opens the add screen with its role code, flag 0 and actionType 0;
                // only the second holder entry also passes the current holder count.
                map.put("role", "2");// 配偶
                map.put("flag", 0);
                map.put("orderId", orderId);
                map.put("actionType", 0);
                openActivityForResult(AddCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
                break;
            case R.id.tv_partowner:
                map.put("role", "4");// 持证人
                map.put("flag", 0);
                map.put("orderId", orderId);
                map.put("actionType", 0);
                openActivityForResult(AddCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
                break;
            case R.id.tv_partowner2:
                map.put("role", "4");// 持证人
                map.put("flag", 0);
                map.put("orderId", orderId);
                map.put("actionType", 0);
                map.put("count", partOwnerCount);
                openActivityForResult(AddCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
                break;
            case R.id.tv_bondsman:
                map.put("role", "5"); // 反担保人
                map.put("flag", 0);
                map.put("orderId", orderId);
                map.put("actionType", 0);
                openActivityForResult(AddCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
                break;
            case R.id.tv_bondsman_spouse:
                map.put("role", "6");// 反担保人配偶
                map.put("flag", 0);
                map.put("orderId", orderId);
                map.put("actionType", 0);
                openActivityForResult(AddCustomerInfoActivity.class, map, REQUEST_ADD_CUSTOMER);
                break;
            case R.id.btn_ok:
                // 打开提交至银行的界面,传递订单详情和订单id
                map.put("orderDetailsObj", orderDetails);
                map.put("orderId", orderId);
                openActivityForResult(SubmitOneselfTobankActivity.class, map, REQUEST_SUBMIT_ONESELF);
                break;
        }
    }

    /**
     * 关闭订单确认弹窗
     */
    protected void showCloseOrderDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window is sized and given its own layout after show(), so the views looked up below
        // come from delete_cus_toast and not from a default alert layout.
        window.setContentView(R.layout.delete_cus_toast);
        View view = window.getDecorView();
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_msg);
        tv_desc.setText("关闭订单后,该订单将不进行任何操作,是否确认关闭订单?");
        view.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming dismisses the dialog and sends the close request; the reply is handled in
        // onResultReceived, which finishes the screen.
        view.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeWitnessOrder();
            }
        });
    }

    /**
     * 关闭订单
     */
    private void closeWitnessOrder() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The close request is keyed by the logged-in user's tid and the orderId that came with
        // the intent.
        params.put("userId", getUserData().getTid());
        // 订单编号
        params.put("orderId", orderId);

        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/closeWitnessOrder", params, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled add screen, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_CUSTOMER:
                    // 重新请求订单详情
                    queryOrderDetails();
                    break;
                case REQUEST_SUBMIT_ONESELF:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the list is refreshed
        // even when details came with the intent. A RESULT_OK from an add screen triggers a second
        // request through onActivityResult.
        queryOrderDetails();
    }

    public void queryOrderDetails() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getTid());
        // 订单编号
        params.put("orderId", orderId);

        // The reply arrives later in onResultReceived under this same path, where it replaces the
        // list and role entries.
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", params, true);
    }
}
