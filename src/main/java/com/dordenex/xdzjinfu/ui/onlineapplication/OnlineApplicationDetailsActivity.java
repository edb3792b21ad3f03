/*
 * Shows one online loan application and lets the user act on it: call the applicant, add or browse
 * follow-up records, start an order, or close the application. The application either arrives as a
 * bean in the intent (loadMode 2, drawn from initListeners) or is fetched by id from
 * onlineApplyDetail (loadMode 1, drawn from onResultReceived). The follow list is requested in
 * both cases. Replies arrive in onResultReceived keyed by endpoint, which fills the view, opens
 * customer creation or finishes. applyBean stays null until the detail is known, so onClick
 * ignores actions that need it.
 */
package com.dordenex.xdzjinfu.ui.onlineapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OnlineApplicationListObj;
import com.dordenex.xdzjinfu.obj.TrackingFeedBackListObj;
import com.dordenex.xdzjinfu.ui.createorder.CreateCusInfoActivity;
import com.dordenex.xdzjinfu.widget.CommonDialog;
import com.dordenex.xdzjinfu.widget.MyScrollView;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineApplicationDetailsActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener {

    /**
     * Request codes for child screens; onActivityResult reloads follows for the first and finishes
     * this screen for the second.
     */
    private static final int REQUEST_ADD_FOLLOW = 1008;
    private static final int REQUEST_CREATE_ORDER =10022;
    /**
     * The close-order popup and its inflated content, built once in initData.
     */
    private PopupWindow popupWindow;
    private View popView;
    private LinearLayout parentLayout;
    private LinearLayout topLayout;
    private MyScrollView scrollView;

    private ImageView headImage;
    private ImageView bgImage;
    private TextView nameText;

    private Public_LinearLayout phoneItem;
    private Public_LinearLayout typeItem;
    private Public_LinearLayout createDateItem;
    private Public_LinearLayout sourceItem;
    private Public_LinearLayout idCardItem;
    private Public_LinearLayout loanLimitItem;
    private Public_LinearLayout monthlyIncomeItem;
    private Public_LinearLayout areaItem;
    private Public_LinearLayout houseItem;
    private Public_LinearLayout mortgageItem;
    private Publicn_LL trackRecordItem;

    private RadioGroup radioGroupTop;
    private LinearLayout contactLayout;
    private LinearLayout addRecordLayout;
    private LinearLayout createOrderLayout;

    private RadioGroup radioGroupBottom;
    private LinearLayout contactLayout2;
    private LinearLayout addRecordLayout2;
    private View dividerView;

    private LinearLayout returnLayout;
    private LinearLayout closeOrderLayout;
    private LinearLayout finishLayout;

    private LinearLayout recordLayout;
    private TextView tvRecord;

    /**
     * Height of the top block, measured once after the first layout; 0 until then.
     */
    private int topHeight;
    /**
     * Null until the detail arrives in network mode; onClick blocks the actions that read it while
     * it is null.
     */
    private OnlineApplicationListObj.ContentBean applyBean;
    private String applyId;
    /**
     * Replaced wholesale by each listApplyFollow reply, so it can become null if the reply has no
     * content.
     */
    private ArrayList<TrackingFeedBackListObj.ContentBean> followList = new ArrayList<>();
    private int loadMode = 0;//1为网络加载详情，2为列表传入数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public OnlineApplicationDetailsActivity() {
        super(R.layout.activity_online_application_details);
    }

    @Override
    protected void initViews() {
        // Expects the "data" map to be present; a bean under "obj" takes priority, and "applyId"
        // is only read when no bean was passed.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        applyBean = (OnlineApplicationListObj.ContentBean) params.get("obj");
        if (applyBean == null) {
            applyId = (String) params.get("applyId");
            // Both requests go out at once, and each reply is handled on its own in
            // onResultReceived.
            loadDetail();
            loadFollowList(applyId);
        } else {
            loadMode = 2;
            loadFollowList(applyBean.getTid());
        }
    }

    /**
     * Requests with nextPage 0 and pageSize 10; showFirstRecord displays only the first returned
     * record. The parameter shadows the field so that the bean's tid can be passed in list mode.
     */
    private void loadFollowList(String applyId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("applyId", applyId);
        params.put("nextPage", "0");
        params.put("pageSize", "10");
        ApiRequest.sendRequestWithToken(OnlineApplicationDetailsActivity.this, "zs/apply/v1_5/listApplyFollow", params, false);
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("applyId", applyId);
        ApiRequest.sendRequestWithToken(OnlineApplicationDetailsActivity.this, "zs/apply/v1_5/onlineApplyDetail", params, false);
    }

    @Override
    protected void initData() {
        // The popup reuses a shared menu layout with the return, remark and finish entries hidden,
        // leaving the close-order entry and the ll_pp area, whose click dismisses the popup.
        popView = View.inflate(this, R.layout.pop_msg, null);
        ((LinearLayout) popView.findViewById(R.id.ll_pp)).setOnClickListener(this);
        returnLayout = (LinearLayout) popView.findViewById(R.id.ll_reto);
        returnLayout.setVisibility(View.GONE);
        popView.findViewById(R.id.ll_remark).setVisibility(View.GONE);
        closeOrderLayout = (LinearLayout) popView.findViewById(R.id.ll_closeorder);
        closeOrderLayout.setOnClickListener(this);
        finishLayout = (LinearLayout) popView.findViewById(R.id.ll_finish);
        finishLayout.setVisibility(View.GONE);
        // Full-screen and focusable, so the popup covers the activity and takes touches until it
        // is dismissed.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置点击框外是否消失
        popupWindow.setOutsideTouchable(true);
        // 设置点击空白处pop消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // showDetail makes this more button visible only for applyState 1, so the close-order
        // popup is reachable only in that state.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popup以下拉形式在某view下方显示
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                popupWindow.showAsDropDown(v);
            }
        });
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);

        scrollView = (MyScrollView) findViewById(R.id.sc_myscroll);
        scrollView.setOnScrollListener(this);

        // Detail rows are read-only, so their arrows are hidden.
        phoneItem = (Public_LinearLayout) findViewById(R.id.ll_phone);
        phoneItem.hideArrow();
        typeItem = (Public_LinearLayout) findViewById(R.id.ll_type);
        typeItem.hideArrow();
        createDateItem = (Public_LinearLayout) findViewById(R.id.ll_insertdate);
        createDateItem.hideArrow();
        sourceItem = (Public_LinearLayout) findViewById(R.id.ll_from);
        sourceItem.hideArrow();
        idCardItem = (Public_LinearLayout) findViewById(R.id.ll_idcard);
        idCardItem.hideArrow();
        loanLimitItem = (Public_LinearLayout) findViewById(R.id.ll_application_quota);
        loanLimitItem.hideArrow();
        monthlyIncomeItem = (Public_LinearLayout) findViewById(R.id.ll_monthly_income);
        monthlyIncomeItem.hideArrow();
        areaItem = (Public_LinearLayout) findViewById(R.id.ll_area);
        areaItem.hideArrow();
        houseItem = (Public_LinearLayout) findViewById(R.id.ll_city_realestate);
        houseItem.hideArrow();
        mortgageItem = (Public_LinearLayout) findViewById(R.id.ll_accept_mortgage);
        mortgageItem.hideArrow();
        dividerView = findViewById(R.id.view);
        trackRecordItem = (com.dordenex.xdzjinfu.widget.Publicn_LL) findViewById(R.id.ll_track_record);
        // The track-record row acts as a link; clicking it opens TrackingFeedbackListActivity with
        // the full list.
        trackRecordItem.setTextRight("全部记录");
        tvRecord = (TextView) findViewById(R.id.tv_record);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);

        // There are two action groups, and showDetail shows exactly one of them depending on
        // applyState.
        radioGroupTop = findViewById(R.id.rg_3);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        addRecordLayout = (LinearLayout) findViewById(R.id.ll_add_record);
        createOrderLayout = (LinearLayout) findViewById(R.id.ll_create_order);

        radioGroupBottom = findViewById(R.id.rg_2);
        contactLayout2 = (LinearLayout) findViewById(R.id.ll_contact_2);
        addRecordLayout2 = (LinearLayout) findViewById(R.id.ll_add_record_2);

        // Heights are 0 until layout, so topHeight is read on the first global layout. The
        // listener removes itself so this runs once, then applies the header visibility for the
        // current scroll position.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onGlobalLayout() {
                parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                topHeight = topLayout.getHeight();
                onScrollChanged(scrollView.getScrollY());
            }
        });
    }

    @Override
    protected void initListeners() {
        trackRecordItem.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        contactLayout2.setOnClickListener(this);
        addRecordLayout.setOnClickListener(this);
        addRecordLayout2.setOnClickListener(this);
        createOrderLayout.setOnClickListener(this);
        // In list mode the bean is already set, so the detail is drawn here, after initData has
        // found the views. In network mode showDetail runs when the onlineApplyDetail reply
        // arrives instead.
        if (loadMode == 2) {
            showDetail();
        }
    }

    /**
     * Fills every row from applyBean and needs the views found in initData. applyState 1 shows the
     * top action group, which includes create order, plus the more button; any other state shows
     * the bottom group with only contact and add record.
     */
    private void showDetail() {
        if (applyBean.getApplyState() == 1) {
            radioGroupTop.setVisibility(View.VISIBLE);
            radioGroupBottom.setVisibility(View.GONE);
        } else {
            radioGroupTop.setVisibility(View.GONE);
            radioGroupBottom.setVisibility(View.VISIBLE);
        }
        if (applyBean.getApplyState() == 1) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.mipmap.head_more_n_3x);
        }
        nameText.setText(applyBean.getRealName());
        // Glide loads the avatar asynchronously into the head image.
        Glide.with(OnlineApplicationDetailsActivity.this).load(applyBean.getHeadUrl()).into(headImage);
        phoneItem.setTextRight(applyBean.getPhone());
        phoneItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));

        // Product codes 1 to 5 map to labels; any other value leaves the row's text as it was.
        if ("1".equals(applyBean.getPrdType())) {
            typeItem.setTextRight("新房见证");
            typeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if ("2".equals(applyBean.getPrdType())) {
            typeItem.setTextRight("赎楼宝");
            typeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if ("3".equals(applyBean.getPrdType())) {
            typeItem.setTextRight("抵押贷");
            typeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if ("4".equals(applyBean.getPrdType())) {
            typeItem.setTextRight("星速贷");
            typeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if ("5".equals(applyBean.getPrdType())) {
            typeItem.setTextRight("车位分期");
            typeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        }

        createDateItem.setTextRight(applyBean.getCreateDate());
        createDateItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        // Any source other than exactly "wechat", including null, is shown as the official site.
        if ("wechat".equals(applyBean.getSource())) {
            sourceItem.setTextRight("微信");
            sourceItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            sourceItem.setTextRight("官网");
            sourceItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        }
        // An empty or null id card number hides the row instead of showing a blank value.
        if (!TextUtils.isEmpty(applyBean.getIdCardNo())) {
            idCardItem.setTextRight(applyBean.getIdCardNo());
            idCardItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            idCardItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(applyBean.getLoanLimit())) {
            // The amount is shown as given with a yuan suffix, e.g. 500000 becomes "500000 元".
            loanLimitItem.setTextRight(applyBean.getLoanLimit() + " 元");
            loanLimitItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            loanLimitItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(applyBean.getMonthlyIncome())) {
            monthlyIncomeItem.setTextRight(applyBean.getMonthlyIncome());
            monthlyIncomeItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            monthlyIncomeItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(applyBean.getProCity())) {
            areaItem.setTextRight(applyBean.getProCity());
            areaItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            areaItem.setVisibility(View.GONE);
        }
        // Codes 1 and 2 map to yes and no; any other value, including 0, hides the row. The
        // mortgage row below follows the same rule.
        if (applyBean.getLocalHouseProperty() == 1) {
            houseItem.setTextRight("有");
            houseItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if (applyBean.getLocalHouseProperty() == 2) {
            houseItem.setTextRight("无");
            houseItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            houseItem.setVisibility(View.GONE);
        }
        if (applyBean.getAcceptMortgage() == 1) {
            mortgageItem.setTextRight("是");
            mortgageItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else if (applyBean.getAcceptMortgage() == 2) {
            mortgageItem.setTextRight("否");
            mortgageItem.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        } else {
            mortgageItem.setVisibility(View.GONE);
        }

        // The divider is hidden only when all six optional rows are gone; nothing here sets it
        // back to visible.
        if (idCardItem.getVisibility() == View.GONE
                && loanLimitItem.getVisibility() == View.GONE
                && monthlyIncomeItem.getVisibility() == View.GONE
                && areaItem.getVisibility() == View.GONE
                && houseItem.getVisibility() == View.GONE
                && mortgageItem.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResultReceived(String result, String url) {
        switch (url) {
            // RESULT_OK lets the calling screen know the application was closed before this one
            // finishes.
            case "zs/apply/v1_5/close":
                showToast("订单已关闭");
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/apply/v1_5/listApplyFollow":
                TrackingFeedBackListObj trackingFeedBackListObj = new Gson().fromJson(result, TrackingFeedBackListObj.class);
                // May be null. showFirstRecord treats null and empty the same way.
                followList = trackingFeedBackListObj.getContent();
                showFirstRecord();
                break;
            case "zs/apply/v1_5/onlineApplyDetail":
                // The whole reply body is the detail bean; setting it here also lifts the null
                // guard in onClick.
                applyBean = new Gson().fromJson(result, OnlineApplicationListObj.ContentBean.class);
                loadMode = 1;
                showDetail();
                break;
            case "zs/prd/v1_1/productState":
                // The reply body is compared as a plain string: "1" opens customer creation, "2"
                // shows a not-available toast, and any other value does nothing.
                if ("1".equals(result)) {
                    openCreateCustomer();
                } else if ("2".equals(result)) {
                    showToast("暂不支持新增订单，请稍后");
                }
                break;
        }
    }

    /**
     * Displays only entry 0 of the list as a preview; the full list lives in
     * TrackingFeedbackListActivity, opened from the track-record row.
     */
    private void showFirstRecord() {
        if (followList != null && followList.size() > 0) {
            tvRecord.setText(followList.get(0).getFollowContent());
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Built for every click, but only the add-record and track-record cases fill and use it,
        // passing the application tid under "applyId".
        HashMap<String, Object> params = new HashMap<>();
        // Until the detail has loaded, only the popup dismiss and close actions respond.
        if (applyBean == null && v.getId() != R.id.ll_pp && v.getId() != R.id.ll_closeorder) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_contact:
                callPhone(OnlineApplicationDetailsActivity.this, applyBean.getPhone());
                break;
            case R.id.ll_add_record:
                params.put("applyId", applyBean.getTid());
                openActivityForResult(AddTrackingFeedbackActivity.class, params, REQUEST_ADD_FOLLOW);
                break;
            case R.id.ll_track_record:
                params.put("applyId", applyBean.getTid());
                openActivityWithData(TrackingFeedbackListActivity.class, params);
                break;
            // The top and bottom action groups have twin buttons with the same behaviour, so each
            // pair repeats the same case body.
            case R.id.ll_contact_2:
                callPhone(OnlineApplicationDetailsActivity.this, applyBean.getPhone());
                break;
            case R.id.ll_add_record_2:
                params.put("applyId", applyBean.getTid());
                openActivityForResult(AddTrackingFeedbackActivity.class, params, REQUEST_ADD_FOLLOW);
                break;
            case R.id.ll_create_order:
                checkProductState();
                break;
            case R.id.ll_closeorder:
                // The confirmation dialog opens before the popup is dismissed; the close request
                // is sent only if the user confirms.
                showCloseOrderDialog();
                popupWindow.dismiss();
                break;
            case R.id.ll_pp:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Maps product types 2 to 5 to fixed prdType codes, the same mapping openCreateCustomer uses;
     * type 1 or any other value sends no prdType. onResultReceived handles the reply under the
     * productState endpoint.
     */
    private void checkProductState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        if ("2".equals(applyBean.getPrdType())) {
            params.put("prdType", "1080");
        } else if ("3".equals(applyBean.getPrdType())) {
            params.put("prdType", "1084");
        } else if ("4".equals(applyBean.getPrdType())) {
            params.put("prdType", "1081");
        } else if ("5".equals(applyBean.getPrdType())) {
            params.put("prdType", "1083");
        }
        ApiRequest.sendRequestWithToken(this, "zs/prd/v1_1/productState", params, false);
    }

    /**
     * Prefills the customer-creation screen from the application: role "1", empty order and agency
     * fields, dataSrc "3" for wechat and "4" otherwise, plus the applicant's id card, name, phone
     * and application tid. A RESULT_OK from that screen finishes this one through
     * REQUEST_CREATE_ORDER.
     */
    private void openCreateCustomer(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("role", "1");
        params.put("orderId", "");
        params.put("agencyId", "");
        params.put("agencyContact", "");
        params.put("agencyContactPhone", "");
        if ("wechat".equals(applyBean.getSource())) {
            params.put("dataSrc", "3");
        } else {
            params.put("dataSrc", "4");
        }
        if (!TextUtils.isEmpty(applyBean.getIdCardNo())) {
            params.put("idCardNo", applyBean.getIdCardNo());
        } else {
            params.put("idCardNo", "");
        }
        params.put("name", applyBean.getRealName());
        params.put("phone", applyBean.getPhone());
        params.put("applyId", applyBean.getTid());
        if ("2".equals(applyBean.getPrdType())) {
            params.put("prdType", "1080");
        } else if ("3".equals(applyBean.getPrdType())) {
            params.put("prdType", "1084");
        } else if ("4".equals(applyBean.getPrdType())) {
            params.put("prdType", "1081");
        } else if ("5".equals(applyBean.getPrdType())) {
            params.put("prdType", "1083");
        }
        openActivityForResult(CreateCusInfoActivity.class,params,REQUEST_CREATE_ORDER);
    }


    /**
     * The custom layout is set on the window after show(), so it replaces the content the
     * AlertDialog installs when shown. Confirm dismisses and calls closeOrder; cancel only
     * dismisses.
     */
    protected void showCloseOrderDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(OnlineApplicationDetailsActivity.this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.delete_cus_toast);
        View decorView = window.getDecorView();
        TextView messageText = decorView.findViewById(R.id.tv_msg);
        messageText.setText("关闭订单后,该订单将不进行任何操作,是否确认关闭订单?");
        View cancelButton = decorView.findViewById(R.id.scan_fail_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View okButton = decorView.findViewById(R.id.scan_fail_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeOrder();
            }
        });
    }

    /**
     * onResultReceived handles the reply under the close endpoint and finishes with RESULT_OK.
     */
    private void closeOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("applyId", applyBean.getTid());
        ApiRequest.sendRequestWithToken(OnlineApplicationDetailsActivity.this, "zs/apply/v1_5/close", params, true);
    }

    /**
     * Formats the number in groups of 3, 4 and the rest, e.g. "12345678901" becomes
     * "123-4567-8901"; the phone must have at least 7 characters or substring throws. Confirming
     * starts ACTION_CALL, which places the call directly and needs the CALL_PHONE permission;
     * cancel only dismisses.
     */
    public static void callPhone(final Activity activity, final String phone) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7));
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                //用intent启动拨打电话
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onScrollChanged(int scrollY) {
        // Any positive scroll hides the background and head image, and only scrollY 0 or below
        // shows them. With topHeight 200, scrollY 0 shows them, while 50 and 300 both hide them.
        if (scrollY <= 0) {
            bgImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
        } else if (scrollY > 0 && scrollY <= topHeight) {
            bgImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        } else {
            bgImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back-press cancellation, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_FOLLOW:
                    // applyBean is non-null here because the add-record buttons only act once it
                    // is set; the reload refreshes the preview so it can show the new record.
                    loadFollowList(applyBean.getTid());
                    break;
                case REQUEST_CREATE_ORDER:
                    // Once an order is created from this application, the details screen closes
                    // too.
                    finish();
                    break;
            }
        }
    }

}
