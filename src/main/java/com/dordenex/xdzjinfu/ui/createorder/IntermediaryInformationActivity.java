/*
 * Collects an agency choice, an optional contact name and an optional mobile number, then either
 * carries them forward into the customer info screen or saves them to an existing order, depending
 * on actionType. initViews reads the incoming "data" map and requests the agency list; the
 * asynchronous reply lands in onResultReceived, which refills agencyList. Each tap on the agency
 * row rebuilds the popup adapter over that same list. Picking an item stores its tid in agencyId
 * and updates the row text, which checkAgencyChosen later inspects to gate the next button.
 */
package com.dordenex.xdzjinfu.ui.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.BankWitnessAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.bankWitness.ListAgencyObj;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_1;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：上传中介信息的界面
 */

public class IntermediaryInformationActivity extends BaseActivity implements View.OnClickListener{

    private ChoicePopup popupDialog;

    private Public_LinearLayout agencyLayout;
    private Public_LinearLayout_2 contactLayout;
    private Public_LinearLayout_1 phoneLayout;
    private BankWitnessAdapter agencyAdapter;

    private AddSpaceTextWatcher phoneWatcher;

    private TextView nextButton;

    /**
     * 中介机构的数据
     */
    private ArrayList<ListAgencyObj> agencyList = new ArrayList<>();

    /**
     * 跳转到下一页的requestCode
     */
    private static final int requestCode = 101;

    private String prdType;
    /**
     * The tid of the picked agency, null until an item is tapped; it is sent under the agencyId
     * key on either path.
     */
    private String agencyId;
    private String orderId;
    /**
     * "0" forwards to CreateCusInfoActivity and "1" calls updateAgency; with any other value, the
     * next button runs its checks and then does nothing.
     */
    private String actionType;

    public IntermediaryInformationActivity() {
        super(R.layout.activity_intermediary_information);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        HashMap<String, Object> hashMap = (HashMap<String, Object>) intent.getSerializableExtra("data");
        if (hashMap != null) {
            prdType = (String) hashMap.get("prdType");
            actionType = (String) hashMap.get("actionType");
            // 只有在修改的时候，才需要传orderId
            orderId = (String) hashMap.get("orderId");
        }

        // The reply is handled in onResultReceived and only refills agencyList; the popup shows
        // whatever agencyList holds when the agency row is tapped.
        requestAgencyList();
    }

    // 请求中介机构列表
    private void requestAgencyList(){

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("userId",getUserData().getTid());

        // The path string doubles as the methodType that onResultReceived switches on; the last
        // argument is false here and true for the update call.
        ApiRequest.sendRequestWithToken(this,"zs/agency/v1_1/list",hashMap,false);
    }

    @Override
    protected void initData() {

        initAgencyPopup();

        titleText.setText("中介信息");
        agencyLayout = (Public_LinearLayout) findViewById(R.id.ll_intermediary_agency);
        TextColorUtil.setColoredTitle("中介机构 *",agencyLayout.getText_title());
        agencyLayout.setOnClickListener(this);

        contactLayout = (Public_LinearLayout_2) findViewById(R.id.ll_contacts);
        contactLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

        phoneLayout = (Public_LinearLayout_1) findViewById(R.id.ll_phone_number);
        // getInputText from this watcher is what the next-step check validates, while the values
        // sent read the field text directly with spaces stripped.
        phoneWatcher = new AddSpaceTextWatcher(phoneLayout.getEditText(), 13, this);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);


        nextButton = (TextView) findViewById(R.id.tv_next_step);
        nextButton.setOnClickListener(this);

        // Relies on initViews having already read actionType from the intent; with neither "0" nor
        // "1" the layout's own button text is kept.
        if ("0".equals(actionType)){
            nextButton.setText("下一步");
        }else if ("1".equals(actionType)){
            nextButton.setText("确定");
        }

    }

    // 初始化选择中介机构的弹窗
    private void initAgencyPopup() {
        popupDialog = new ChoicePopup();
        popupDialog.init(this, R.layout.takephotodialog);
        // Each time the agency row opens the popup, this listener is replaced with a handler that
        // dismisses it.
        popupDialog.getCancelText().setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String methodType) {
        switch (methodType){
            case "zs/agency/v1_1/list":
                Type type = new TypeToken<ArrayList<ListAgencyObj>>() {
                }.getType();
                // An empty result makes fromJson return null, in which case nothing is added.
                ArrayList<ListAgencyObj> arrayList = new Gson().fromJson(result, type);
                agencyList.clear();
                if (arrayList != null) {
                    agencyList.addAll(arrayList);
                }
                break;

            case "zs/order/v1_3/updateAgency":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_intermediary_agency:
                // 弹出dialog选中介机构

                popupDialog.show();
                popupDialog.getTitleView().setText("中介机构");

                // Rebuilt on every open from the current agencyList, so agencies that loaded after
                // the last open appear.
                setupAgencyAdapter(agencyList);

                popupDialog.getListView().setAdapter(agencyAdapter);

                popupDialog.getCancelText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupDialog.getPopupWindow().dismiss();
                    }
                });


                break;

            case R.id.tv_next_step:
                // 点击下一步按钮
                if (!checkAgencyChosen()){
                    return;
                }
                // An empty phone is accepted; only a non-empty entry that fails isMobilePhone is
                // blocked, with a toast.
                if (!TextUtils.isEmpty(phoneWatcher.getInputText()) && !ClickUtils.isMobilePhone(phoneWatcher.getInputText())) {
                    showToast("手机号不正确");
                    return;
                }

                if ("0".equals(actionType)){
                    // 表示从新建订单那里过来的  去填写下一页信息

                    HashMap hashMap = new HashMap<>();
                    hashMap.put("prdType", prdType);
                    hashMap.put("role", "1");
                    hashMap.put("orderId", orderId);
                    hashMap.put("agencyId", agencyId);
                    hashMap.put("agencyContact", contactLayout.getEditText().getText().toString());
                    // Spaces are removed, so "123 4567 8901" is passed on as "12345678901".
                    hashMap.put("agencyContactPhone", phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    // Differs from the "2" sent by CustomerSourceActivity's offline path, which
                    // otherwise sends the same keys with empty agency values.
                    hashMap.put("dataSrc","1");

                    openActivityForResult(CreateCusInfoActivity.class, hashMap, requestCode);

                }else if ("1".equals(actionType)){
                    // 调接口修改订单

                    HashMap<String,String> hashMap = new HashMap<>();
                    // The update call names the contact fields contactor and contactMobile, unlike
                    // the agencyContact keys used on the forward path.
                    hashMap.put("userId",getUserData().getTid());
                    hashMap.put("prdType",prdType);
                    hashMap.put("orderId",orderId);
                    hashMap.put("agencyId",agencyId);
                    hashMap.put("contactor",contactLayout.getEditText().getText().toString());
                    hashMap.put("contactMobile",phoneLayout.getEditText().getText().toString().replace(" ",""));

                    // Success comes back through onResultReceived under this same path, which
                    // shows a toast and closes with RESULT_OK.
                    ApiRequest.sendRequestWithToken(this,"zs/order/v1_3/updateAgency",hashMap,true);

                }

                break;

        }
    }

    private void setupAgencyAdapter(final ArrayList<ListAgencyObj> agencies){

        agencyAdapter = new BankWitnessAdapter(this,agencies,R.layout.set_choiceproduct_items,3);

        agencyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The handler indexes the same agencies list the adapter was built from, so
                // position n selects the n-th loaded agency.
                agencyLayout.getRightTextView().setText(agencies.get(position).getAgencyName());
                agencyLayout.getRightTextView().setTextColor(ContextCompat.getColor(IntermediaryInformationActivity.this,R.color.tv_1));

                agencyId = agencies.get(position).getTid();

                popupDialog.getPopupWindow().dismiss();

                // Called after the row text changes, so the next button turns selected as soon as
                // an agency is chosen.
                checkAgencyChosen();
            }
        });
    }

    // 已选择中介机构时才可点击下一步
    public boolean checkAgencyChosen() {
        // Gates on the displayed text rather than on agencyId: while the row still reads 请选择, no
        // agency counts as chosen. setSelected only changes the button's selected state; clicks
        // still arrive and are stopped by this return value.
        if ("请选择".equals(agencyLayout.getRightTextView().getText().toString())) {
            nextButton.setSelected(false);
            return false;
        } else {
            nextButton.setSelected(true);
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // As in CustomerSourceActivity, the qualified name avoids the shadowing parameter; a
            // RESULT_OK from CreateCusInfoActivity closes this screen too, passing RESULT_OK back
            // to the screen that opened it.
            if (requestCode == IntermediaryInformationActivity.requestCode) {
                setResult(RESULT_OK);
                finish();
            }

        }
    }
}
