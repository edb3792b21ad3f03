/*
 * Adds a progress entry to an order: initViews reads orderId, userId and bank from the intent and
 * requests both the matter-name list and the order's details. The names fill itemNames for the
 * picker, and the details then remove "银行放款" or "完成" from it when the order's schedule already has
 * them, and "银行放款" also when bank is null or empty. If the details response arrives before the
 * names, it is held in pendingDetails and run again once the names are in. The user picks a name
 * from ChoicePopup and a date through DateDialog1, whose result arrives at DateSelectHandler;
 * submit checks that neither still shows "请选择", then posts the entry and finishes with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.ScheduleObj;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.DateDialog1;
import com.dordenex.xdzjinfu.util.ToastUtil;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 新增订单进度
 *
 */
public class AddScheduleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout nameLayout, dateLayout;

    private TextView titleView, submitView, itemNameText, itemDateText;

    private ContainsEmojiEditText remarkEdit;

    private List<String> matterNames;

    // 选择项目
    private ChoicePopup popupHelper;
    /**
     * Names offered in the picker; null until the listProgramMatters response is parsed, and
     * trimmed in place by the details response.
     */
    private ArrayList<String> itemNames;
    /**
     * Set to 1 when the name picker opens; the adapter's click handler acts only when it is 1, and
     * the value is also passed to ProductTextAdapter.
     */
    private int pickTarget;
    private ProductTextAdapter choiceAdapter;

    private InputMethodManager inputMethodManager;

    private String orderId, userId, bank;
    /**
     * Matter entries parsed from listProgramMatters; only their names are copied into itemNames.
     */
    private ArrayList<ScheduleObj> scheduleList;
    /**
     * A details response that arrived before itemNames existed; it is cleared and replayed once
     * the names arrive.
     */
    private String pendingDetails;


    public AddScheduleActivity() {
        super(R.layout.act_addschedule, true);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("data");
        // These values come from the "data" extra; bank may be null or empty, and the details
        // handler then removes "银行放款" from the picker.
        orderId = data.get("orderId");
        userId = data.get("userId");
        bank = data.get("bank");
        // requestMatterNames fetches the matter names for the picker; requestOrderDetails fetches the
        // order details, which are used to drop names from that list.
        requestMatterNames();
        requestOrderDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        submitView = (TextView) findViewById(R.id.tv_ok);
        submitView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("新增进度");
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        nameLayout.setOnClickListener(this);
        itemNameText = (TextView) findViewById(R.id.tv_nameconent);
        itemNameText.setText("请选择");
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        dateLayout.setOnClickListener(this);
        itemDateText = (TextView) findViewById(R.id.tv_datecontent);
        itemDateText.setText("请选择");
        remarkEdit = (ContainsEmojiEditText) findViewById(R.id.et_content1);
        // Caps the remark at 500 characters.
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
    }

    @Override
    protected void initListeners() {
        // 弹出框
        popupHelper = new ChoicePopup();
        // The popup is set up here rather than in initData; its cancel view's clicks go to
        // onClick, which dismisses the popup.
        popupHelper.init(this, R.layout.act_addschedule);
        popupHelper.getCancelText().setOnClickListener(this);
    }

    @Override
    public void onResultReceived(String response, String apiName) {
        //查询项目名称
        if ("zs/v1/witnessOrder/listProgramMatters".equals(apiName)) {
            // A TypeToken is needed because the response is a JSON array and the list's element
            // type is otherwise lost at runtime.
            Type type = new TypeToken<ArrayList<ScheduleObj>>() {
            }.getType();
            scheduleList = new Gson().fromJson(response, type);
            itemNames = new ArrayList<>();
            for (int i = 0; i < scheduleList.size(); i++) {
                itemNames.add(scheduleList.get(i).getName());
            }
            // The field is cleared before the replay, so a details response is processed only
            // once; by now itemNames is set, so the replay does not store it again.
            if (pendingDetails != null) {
                String details = pendingDetails;
                pendingDetails = null;
                onResultReceived(details, "zs/v1/witnessOrder/queryWitnessOrderDetails");
            }
        } else if ("zs/v1/witnessOrder/addOrderSchedule".equals(apiName)) {
            //增加进度
            ToastUtil.showToast(this, "添加进度成功!");
            // The caller gets RESULT_OK before the screen finishes, and the soft keyboard is then
            // hidden.
            setResult(Activity.RESULT_OK);
            finish();
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else if ("zs/v1/witnessOrder/queryWitnessOrderDetails".equals(apiName)) {
            //判断订单状态 银行放款  或者完成 是否可以删减
            if (itemNames == null) {
                pendingDetails = response;
                return;
            }
            OrderDetailsObj orderDetailsObj = new Gson().fromJson(response, OrderDetailsObj.class);
            // This local scheduleList is the order's recorded schedule, not the matter list held
            // in the field of the same name.
            List<OrderDetailsObj.ScheduleInfoBean> scheduleList = orderDetailsObj.getScheduleInfo();
            if (scheduleList != null) {
                for (int i = 0; i < scheduleList.size(); i++) {
                    if (itemNames != null) {
                        // When the order's schedule already holds "银行放款" or "完成", that name is
                        // removed from the picker; other recorded items leave the list unchanged.
                        if ("银行放款".equals(scheduleList.get(i).getItem())) {
                            for (int j = 0; j < itemNames.size(); j++) {
                                if ("银行放款".equals(itemNames.get(j))) {
                                    itemNames.remove(j);
                                }
                            }
                        } else if ("完成".equals(scheduleList.get(i).getItem())) {
                            for (int j = 0; j < itemNames.size(); j++) {
                                if ("完成".equals(itemNames.get(j))) {
                                    itemNames.remove(j);
                                }
                            }
                        }
                    }
                }
            }

            // When bank is null or empty, "银行放款" is removed too; a non-empty bank keeps it unless
            // the schedule already records it.
            if (bank != null) {
                if (bank.equals("")) {
                    for (int j = 0; j < itemNames.size(); j++) {
                        if ("银行放款".equals(itemNames.get(j))) {
                            itemNames.remove(j);
                        }
                    }
                }
            } else {
                for (int j = 0; j < itemNames.size(); j++) {
                    if ("银行放款".equals(itemNames.get(j))) {
                        itemNames.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name://选择项目
                pickTarget = 1;
                popupHelper.show();
                popupHelper.getTitleView().setText("事项");
                // A new adapter is built over the current itemNames on each opening, so names
                // removed by the details response are not shown.
                setupChoiceAdapter(itemNames);
                popupHelper.getListView().setAdapter(choiceAdapter);
                break;
            case R.id.ll_date://选择时间
                // startYear is the current year minus 5; the chosen date comes back as a message
                // to mHandler, whose what 1 branch writes it into itemDateText.
                DateDialog1.showPastDateDialog(this, 4,
                        mHandler, 1, startYear, 1);
                break;
            case R.id.cancel_product_pop:
                popupHelper.getPopupWindow().dismiss();
                break;
            case R.id.tv_ok:
                // 确定
                if ("请选择".equals(itemNameText.getText())) {
                    ToastUtil.showToast(this, "请选项目名称");
                } else if ("请选择".equals(itemDateText.getText())) {
                    ToastUtil.showToast(this, "请选择日期");
                } else {
                    // Each '/' in the shown date becomes '-' before it is sent as itemDate.
                    submitSchedule(itemNameText.getText(), itemDateText.getText().toString().replaceAll("/", "-"), remarkEdit.getText());
                }

                break;
        }
    }

    //查询项目名称列表
    public void requestMatterNames() {

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("category", "programMatter");
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/listProgramMatters", map, true);
    }

    /**
     * Computed when the activity is constructed, as the current year minus 5, and passed to the
     * date dialog.
     */
    private int startYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
    private int pickYear = 0, pickMonth = 0;

    /**
     * Holds the activity through WeakHandler's reference. On what 1 it shows msg.obj as the date,
     * switches the text colour, and marks submit as selected once a name has been picked too.
     */
    private static class DateSelectHandler extends WeakHandler<AddScheduleActivity> {
        public DateSelectHandler(AddScheduleActivity host) {
            super(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddScheduleActivity host = reference.get();
            if (msg.what == 1) {
                host.itemDateText.setText(String.valueOf(msg.obj));
                host.itemDateText.setTextColor(ContextCompat.getColor(host, R.color.tv_1));
                if (host.itemNameText.getText().equals("请选择") || host.itemDateText.getText().equals("请选择")) {
                    return;
                } else {
                    host.submitView.setSelected(true);
                }
            }
        }
    }

    /**
     * Created as the activity is constructed, with this activity as host, so it exists before any
     * date dialog can post to it.
     */
    private AddScheduleActivity.DateSelectHandler mHandler = new AddScheduleActivity.DateSelectHandler(this);

    /**
     * Sends the chosen name, the dashed date and the remark text for orderId; success is handled
     * in the addOrderSchedule branch of onResultReceived.
     */
    private void submitSchedule(CharSequence item, String date, Editable remark) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        params.put("item", item.toString());
        params.put("itemDate", date);
        params.put("remark", remark.toString());
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/addOrderSchedule", params, true);
    }

    /**
     * Its response is used only to trim itemNames; it is not shown on this screen.
     */
    public void requestOrderDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", map, true);
    }

    /**
     * Builds the picker adapter over mItems. A click while pickTarget is 1 writes the picked name,
     * closes the popup and marks submit as selected when a date is set too.
     */
    private void setupChoiceAdapter(final ArrayList<String> mItems) {
        choiceAdapter = new ProductTextAdapter(this, mItems, R.layout.set_choiceproduct_items, pickTarget);
        choiceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, final int position) {
                if (pickTarget == 1) {
                    itemNameText.setText(mItems.get(position));
                    itemNameText.setTextColor(getResources().getColor(R.color.tv_1));
                    popupHelper.getPopupWindow().dismiss();

                    if (itemNameText.getText().equals("请选择") || itemDateText.getText().equals("请选择")) {
                        return;
                    } else {
                        submitView.setSelected(true);
                    }
                }
            }
        });
    }
}
