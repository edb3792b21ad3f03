/*
 * Shows one customer of a loan order and lets the user edit it or rerun failed credit checks.
 * initViews reads the order id, role, product type and the bean for that product type from the
 * launching intent, then asks the server for the customer. The reply is parsed into custBean in
 * onResultReceived, and bindCustomer then fills the label/value rows, loads both ID photos, builds
 * the credit rows and decides whether the edit and refresh controls appear. A successful edit sets
 * modifiedFlag and fetches the customer again, so the back key or close button then returns
 * RESULT_OK. A credit requery shows a dialog, and five seconds later a timer posts to
 * RequeryHandler, which fetches the customer again and closes the dialog.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.CustBean;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单详情中客户信息页面，客户信息模块由动态代码实现
 */

public class CustomerInfoDetailsActivtyV1_1 extends BaseActivity implements View.OnClickListener {

    /**
     * Heading of the customer section. Its right-side control appears only when editing is
     * allowed, and a tap on it opens the modify screen.
     */
    private Publicn_LL titleLayout3;
    /**
     * Heading of the credit section. Its refresh control appears only when custBean reports failed
     * service codes, and a tap on it starts a requery.
     */
    private Publicn_LL creditInfoTitle;

    /**
     * Request code for the modify screen. onActivityResult reacts only to this code.
     */
    private static final int REQUEST_MODIFY_CUST = 1001;

    /**
     * Receives the dynamically inflated label/value rows. It is cleared at the start of each
     * addInfoRows run.
     */
    private LinearLayout custInfoContainer;
    /**
     * Receives one row per credit entry. bindCustomer clears it before addCreditRows, so a rebind
     * does not duplicate rows.
     */
    private LinearLayout creditContainer;
    /**
     * Exactly one of these six beans is set in initViews, picked by prdType. bindCustomer reads
     * its order state, and onClick hands it to the modify screen.
     */
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private OrderDetailsV1_3.DydOrder dydOrder;
    private OrderDetailsV1_10.EasyOrder easyOrder;
    private OrderDetailsV1_7.CwfqdOrder cwfqdOrder;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;

    private String orderId;
    private String role;
    private String isCredit;
    private String custId;
    private String prdType;
    /**
     * Holds two entries built in bindCustomer: index 0 is the front ID photo and index 1 is the
     * back. This matches the position each photo's click sends to LookPicturesActivity.
     */
    private ArrayList<Object> lookPictures;
    private ImageView idPosImage, idBakImage;
    private CustBean custBean;
    /**
     * Set to 1 when a requery request is sent.
     */
    private int reQueryStatus;
    /**
     * Starts at 0 and becomes 1 after the modify screen returns RESULT_OK with data. While it is
     * 1, both the close button and the back key return RESULT_OK to this screen's caller.
     */
    private int modifiedFlag;
    /**
     * Taken from the intent key "flag". A value of 0 hides the edit control whatever the order
     * state.
     */
    private int editFlag;
    private TextView headingText;
    /**
     * Runs parallel to labels, so values.get(i) belongs to labels[i]. It is cleared on each bind
     * because the customer can be fetched several times.
     */
    private ArrayList<String> values = new ArrayList<>();
    private LinearLayout creditInfoLayout;
    /**
     * Holds the dialog from the latest requeryCreditWithDialog call, which RequeryHandler
     * dismisses.
     */
    private AlertDialog dialog;
    /**
     * Keeps the activity only through weakRef. The isFinishing check means a message that arrives
     * after the screen has closed does nothing.
     */
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivtyV1_1> {

        public RequeryHandler(CustomerInfoDetailsActivtyV1_1 activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerInfoDetailsActivtyV1_1 mInstance = this.weakRef.get();
            // The only message sent here is what == 1, from the requery timer.
            if (msg.what == 1 && mInstance != null && !mInstance.isFinishing()) {
                mInstance.requestCustomerInfo();
                // This closes the dialog most recently created by requeryCreditWithDialog. Each call to
                // that method replaces the field.
                mInstance.dialog.dismiss();
            }
        }

    }

    /**
     * Row captions for the current role. They stay null when the role matches no branch in
     * bindCustomer.
     */
    private String[] labels;

    /**
     * Built when the activity is constructed. The timer in requeryCreditWithDialog posts here instead
     * of touching views from its own background thread.
     */
    private RequeryHandler handler = new RequeryHandler(this);

    /**
     * Passes the layout to BaseActivity, which inflates it.
     */
    public CustomerInfoDetailsActivtyV1_1() {
        super(R.layout.customerdetails_layoutv1_1);
    }

    @Override
    protected void initViews() {
        // The intent must carry this map. "flag" is cast through Integer and unboxed, so a missing
        // flag throws NullPointerException here.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        role = (String) data.get("role");
        editFlag = (int) data.get("flag");
        isCredit = (String) data.get("isCredit");
        custId = (String) data.get("custId");
        prdType = (String) data.get("prdType");
        // A switch on a null String throws NullPointerException, so prdType must be present. Only
        // the bean for this prdType is set and the rest stay null. The prdType-to-key pairs here
        // must stay in step with the switches in bindCustomer and onClick.
        switch (prdType) {
            case "1081":
                spdOrder = ((OrderDetailsV1_1.SpdOrderBean) data.get("spdOrderBean"));
                break;
            case "1080":
                redeemOrder = ((OrderDetailsV1_2.RedeemOrder) data.get("redeemOrder"));
                break;
            case "1084":
                dydOrder = ((OrderDetailsV1_3.DydOrder) data.get("dydOrder"));
                break;
            case "1083":
                cwfqdOrder = ((OrderDetailsV1_7.CwfqdOrder) data.get("cwfqdOrder"));
                break;
            case "1085":
                insteadOrder = ((OrderDetailsV1_9.InsteadOrder) (data.get("insteadOrder")));
                break;
            case "1086":
                easyOrder = ((OrderDetailsV1_10.EasyOrder) (data.get("easyOrder")));
                break;
            default:
                break;
        }
        // Sent last, after prdType and the order bean are known, because the request includes
        // prdType. The reply arrives in onResultReceived.
        requestCustomerInfo();
    }

    @Override
    protected void initData() {
        // Clicks on the base header button go to onClick.
        addButton.setOnClickListener(this);
        headingText = (TextView) findViewById(R.id.tv_title);
        titleLayout3 = (Publicn_LL) findViewById(R.id.tv_titlename);
        custInfoContainer = (LinearLayout) findViewById(R.id.add_custinfo);
        idPosImage = (ImageView) findViewById(R.id.iv_img_1);
        idBakImage = (ImageView) findViewById(R.id.iv_img_2);
        creditInfoLayout = (LinearLayout) findViewById(R.id.ll_bigdata_creditinfo);
        creditInfoTitle = (Publicn_LL) findViewById(R.id.tv_bigdata_creditinfo);
        // The right-side control of the credit heading is never shown. Only its refresh control is
        // toggled, in bindCustomer.
        creditInfoTitle.setRightVisible(false);
        creditContainer = (LinearLayout) findViewById(R.id.add_credit);
    }

    /**
     * 按角色填充客户信息、证件照片和大数据征信信息
     */
    private void bindCustomer() {
        // Resets state from any earlier bind, so a fetch after an edit or requery replaces the
        // rows instead of adding to them.
        values.clear();
        labels = null;

        // An unrecognised role leaves labels null and values empty, and addInfoRows is never
        // called. The ID photos and credit section are still set up below.
        if (!TextUtils.isEmpty(role) && "1".equals(role)) {        //借款人
            // In each role branch the marriage and risk entries of values are only placeholders.
            // addInfoRows picks those rows' text by label from custBean directly.
            headingText.setText("贷款人信息");
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getName()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityNo()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getCellphone()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getBeMarrage()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getIsRiskData()));
            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "2".equals(role)) { //借款人配偶
            headingText.setText("贷款人配偶信息");
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getName()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityNo()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getCellphone()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getIsRiskData()));

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "4".equals(role)) {        //共有人
            headingText.setText("共有人信息");
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getName()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityNo()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getCellphone()));
            // The stored value comes from getReleation. The row shown in addInfoRows is rebuilt
            // from getLenderReleation instead.
            values.add("" + TextInputHelper.toStringOrEmpty((Object) custBean.getReleation()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getIsRiskData()));

            labels = new String[]{"姓名", "身份证号", "手机号", "与贷款人关系", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "7".equals(role)) {        //卖方
            headingText.setText("卖方信息");
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getName()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityNo()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getCellphone()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getBeMarrage()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getIsRiskData()));

            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "8".equals(role)) {//卖方配偶
            headingText.setText("卖方配偶信息");
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getName()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityNo()));
            values.add(TextInputHelper.toStringOrEmpty((Object) custBean.getCellphone()));
            values.add("" + TextInputHelper.toStringOrEmpty(custBean.getIsRiskData()));

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "5".equals(role)) {//担保人
            headingText.setText("担保人信息");
            // Roles 5, 6, 9 and 10 add the getter results as they are, without toStringOrEmpty, so
            // a null field enters values as null.
            values.add(custBean.getName());
            values.add(custBean.getIdentityNo());
            values.add(custBean.getCellphone());
            values.add("" + custBean.getBeMarrage());
            values.add("" + custBean.getIsRiskData());

            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "6".equals(role)) {//担保人配偶
            headingText.setText("担保人配偶信息");
            values.add(custBean.getName());
            values.add(custBean.getIdentityNo());
            values.add(custBean.getCellphone());
            values.add("" + custBean.getIsRiskData());

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "9".equals(role)) {//买方
            headingText.setText("买方信息");
            values.add(custBean.getName());
            values.add(custBean.getIdentityNo());
            values.add(custBean.getCellphone());
            values.add("" + custBean.getBeMarrage());
            values.add("" + custBean.getIsRiskData());

            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "10".equals(role)) {//买方配偶
            headingText.setText("买方配偶信息");
            values.add(custBean.getName());
            values.add(custBean.getIdentityNo());
            values.add(custBean.getCellphone());
            values.add("" + custBean.getIsRiskData());

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        }

        // Thumbnail URL is the base from getPortalBaseUrl(3), then the stored path, then "?w=400".
        // It is loaded with corner radius 10 and error resource 0. For example, a path "a/b.jpg"
        // becomes base + "a/b.jpg?w=400".
        loadImage(idPosImage, ApiEndpoints.getPortalBaseUrl(3) + (TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityPos())) + "?w=400", 10, 0);
        loadImage(idBakImage, ApiEndpoints.getPortalBaseUrl(3) + (TextInputHelper.toStringOrEmpty((Object) custBean.getIdentityBak())) + "?w=400", 10, 0);

        // A fresh list on each bind. The preview URLs are base + path, without the "?w=400" suffix
        // used for the thumbnails.
        lookPictures = new ArrayList<Object>();
        LookPicturesVo mPosbean = new LookPicturesVo();
        mPosbean.setUrl(ApiEndpoints.getPortalBaseUrl(3) + custBean.getIdentityPos());
        mPosbean.setDateType(6);
        lookPictures.add(mPosbean);

        LookPicturesVo mbakbean = new LookPicturesVo();
        mbakbean.setUrl(ApiEndpoints.getPortalBaseUrl(3) + custBean.getIdentityBak());
        mbakbean.setDateType(6);
        lookPictures.add(mbakbean);

        idPosImage.setOnClickListener(this);
        idBakImage.setOnClickListener(this);

        // The credit section shows only when isRiskData is 1 and the credit list is non-empty. In
        // every other case the whole block is hidden.
        if (custBean.getIsRiskData() == 1) {
            if (custBean.getBizCreditCustomers() != null && custBean.getBizCreditCustomers().size() > 0) {
                creditInfoLayout.setVisibility(View.VISIBLE);
                creditContainer.setVisibility(View.VISIBLE);
                creditContainer.removeAllViews();
                addCreditRows();
            } else {
                creditInfoLayout.setVisibility(View.GONE);
            }
        } else {
            creditInfoLayout.setVisibility(View.GONE);
        }
        // Resets the refresh control and its listener before the switch. A rebind after the failed
        // codes clear therefore hides it again.
        creditInfoTitle.setRefreshVisible(false);
        creditInfoTitle.setOnClickListener(null);
        // For each product type the edit control is hidden when editFlag is 0 or the order state
        // is "已关闭". Otherwise it is shown and clickable, and the credit refresh also appears if
        // getFail_serviceCodes is non-empty. The case's bean must have been set in initViews. An
        // unlisted prdType leaves both headings untouched.
        switch (prdType) {
            case "1081":
                if (editFlag == 0 || spdOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            case "1080":
                if (editFlag == 0 || redeemOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            case "1084":

                if (editFlag == 0 || dydOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            case "1085":
                if (editFlag == 0 || insteadOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            case "1083":
                if (editFlag == 0 || cwfqdOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            case "1086":
                if (editFlag == 0 || easyOrder.getOrderState().equals("已关闭")) {
                    titleLayout3.setRightVisible(false);
                } else {
                    titleLayout3.setRightVisible(true);
                    titleLayout3.setOnClickListener(this);
                    if (custBean.getFail_serviceCodes() != null && !custBean.getFail_serviceCodes().equals("")) {
                        creditInfoTitle.setRefreshVisible(true);
                        creditInfoTitle.setOnClickListener(this);
                    }
                }
                break;
            default:
                break;
        }


    }

    /**
     * Inflates one row per entry in values and reads labels[i] by the same index, so labels must
     * be at least as long as values. Two separate if-chains on role set the text. Roles 1, 2 and 9
     * match both chains, and the second sets the same text again. Roles 4, 7 and 8 match only the
     * first chain, and 5, 6 and 10 only the second. role is non-null here because bindCustomer
     * calls this only after a role match.
     */
    private void addInfoRows() {
        custInfoContainer.removeAllViews();
        for (int i = 0; i < values.size(); i++) {
            View addview = LayoutInflater.from(this).inflate(R.layout.public_linearlayoutcus, null);
            final TextView keyText = (TextView) addview.findViewById(R.id.public_tv_1);
            LinearLayout ll_root = (LinearLayout) addview.findViewById(R.id.ll_public);
            final TextView valueText = (TextView) addview.findViewById(R.id.public_edittext_1);
            valueText.setTextColor(ContextCompat.getColor(this, R.color.t515151));
            // Width can only be measured after layout. The listener removes itself first so it
            // runs once per row. Example: text measuring 300 px in a 250 px view is left-aligned,
            // while 200 px in the same view is right-aligned.
            valueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    valueText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    double viewheight = valueText.getHeight();
                    double viewWidth = valueText.getWidth();
                    TextPaint paint = valueText.getPaint();
                    String content = valueText.getText().toString();
                    float textWidth = paint.measureText(content);
                    // 文字超出宽度时左对齐，否则右对齐
                    if (textWidth > viewWidth) {
                        valueText.setGravity(Gravity.LEFT);
                    } else {
                        valueText.setGravity(Gravity.RIGHT);
                    }
                }
            });
            ImageView imageView = (ImageView) addview.findViewById(R.id.public_imv_arrow_1);

            // Customer rows never show the arrow icon.
            imageView.setVisibility(View.GONE);

            if (role.equals("1") || role.equals("7") || role.equals("9")) {
                //borrower  卖方  买方
                keyText.setText(labels[i]);
                // Marriage codes map as 1 to 未婚, 2 to 已婚 and 3 to 离异. Any other value, such as 0
                // or 4, falls through to 丧偶.
                if (labels[i].equals("婚姻状况")) {
                    if (custBean.getBeMarrage() == 1) {
                        valueText.setText("未婚");
                    } else if (custBean.getBeMarrage() == 2) {
                        valueText.setText("已婚");
                    } else if (custBean.getBeMarrage() == 3) {
                        valueText.setText("离异");
                    } else {
                        valueText.setText("丧偶");
                    }
                } else if (labels[i].equals("大数据风控")) {
                    // The risk row shows 查询 only for isRiskData equal to 1, and 不查询 for any other
                    // value.
                    if (custBean.getIsRiskData() == 1) { //查询
                        valueText.setText("查询");
                    } else {
                        valueText.setText("不查询");
                    }
                } else {
                    valueText.setText(values.get(i));
                }
            } else if (role.equals("2") || role.equals("8")) {   //借款人配偶 卖方配偶
                keyText.setText(labels[i]);
                if (labels[i].equals("大数据风控")) {
                    if (custBean.getIsRiskData() == 1) { //查询
                        valueText.setText("查询");
                    } else {
                        valueText.setText("不查询");
                    }
                } else {
                    valueText.setText(values.get(i));
                }

            } else if (role.equals("4")) {  //共有人
                keyText.setText(labels[i]);
                if (labels[i].equals("与贷款人关系")) {
                    // Only "1" and "2" are mapped. Any other value, null included, leaves the
                    // row's text as the layout default.
                    if ("1".equals(custBean.getLenderReleation())) { //朋友
                        valueText.setText("朋友");
                    } else if ("2".equals(custBean.getLenderReleation())) {
                        valueText.setText("直系亲属");
                    }
                } else if (labels[i].equals("大数据风控")) {
                    if (custBean.getIsRiskData() == 1) { //查询
                        valueText.setText("查询");
                    } else {
                        valueText.setText("不查询");
                    }
                } else {
                    valueText.setText(values.get(i));
                }
            }

            // This chain runs after the first one whatever that one matched. For a role found in
            // both chains, the last setText here is what stays.
            if (role.equals("1") || role.equals("5") || role.equals("9")) {//担保人
                keyText.setText(labels[i]);
                if (labels[i].equals("婚姻状况")) {
                    if (custBean.getBeMarrage() == 1) {
                        valueText.setText("未婚");
                    } else if (custBean.getBeMarrage() == 2) {
                        valueText.setText("已婚");
                    } else if (custBean.getBeMarrage() == 3) {
                        valueText.setText("离异");
                    } else {
                        valueText.setText("丧偶");
                    }
                } else if (labels[i].equals("大数据风控")) {
                    if (custBean.getIsRiskData() == 1) { //查询
                        valueText.setText("查询");
                    } else {
                        valueText.setText("不查询");
                    }

                } else {
                    valueText.setText(values.get(i));
                }
            } else if (role.equals("2") || role.equals("6") || role.equals("10")) {//担保人配偶 买方配偶
                keyText.setText(labels[i]);
                if (labels[i].equals("大数据风控")) {
                    if (custBean.getIsRiskData() == 1) { //查询
                        valueText.setText("查询");
                    } else {
                        valueText.setText("不查询");
                    }

                } else {
                    valueText.setText(values.get(i));
                }
            }
            custInfoContainer.addView(addview);
            // Even-indexed rows are shaded. With five rows, indices 0, 2 and 4 get the tf8f8f8
            // background and 1 and 3 keep the layout default.
            if (i % 2 == 0) {
                ll_root.setBackgroundColor(ContextCompat.getColor(this, R.color.tf8f8f8));
            }
        }

    }

    /**
     * Builds one row per credit entry. The caller has already cleared the container and checked
     * that the list is non-null and non-empty. The caption comes from getInteractName. Summary and
     * detail are rendered as HTML through Html.fromHtml.
     */
    private void addCreditRows() {
        for (int i = 0; i < custBean.getBizCreditCustomers().size(); i++) {
            View addview = LayoutInflater.from(this).inflate(R.layout.item_credit, null);
            LinearLayout ll_root = (LinearLayout) addview.findViewById(R.id.ll_root);
            TextView keyText = (TextView) addview.findViewById(R.id.tv_key);
            ImageView imageView = (ImageView) addview.findViewById(R.id.iv_image);
            TextView valueText = (TextView) addview.findViewById(R.id.tv_value);
            final TextView msgText = (TextView) addview.findViewById(R.id.tv_msg);
            keyText.setText(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getInteractName()));
            // An empty summary leaves the value text as the layout default.
            if (!TextUtils.isEmpty(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getFrontCreditSummary()))) {
                valueText.setText(Html.fromHtml(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getFrontCreditSummary())));
            }
            // The detail line is shown only when it has text. Otherwise it is GONE and takes no
            // space.
            if (!TextUtils.isEmpty(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getFrontCreditInfo()))) {
                msgText.setVisibility(View.VISIBLE);
                msgText.setText(Html.fromHtml(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getFrontCreditInfo())));
            } else {
                msgText.setVisibility(View.GONE);
            }
            // showType "0" and "1" both get the warning icon with red text. "2" gets the check
            // icon with dark grey text. Any other value leaves the icon and colour as the layout
            // defaults.
            if (("0").equals(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getShowType()))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.bar_warning_s_3x);
                valueText.setTextColor(Color.parseColor("#FF6B61"));
            } else if (("1").equals(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getShowType()))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.bar_warning_s_3x);
                valueText.setTextColor(Color.parseColor("#FF6B61"));
            } else if (("2").equals(TextInputHelper.toStringOrEmpty(custBean.getBizCreditCustomers().get(i).getShowType()))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.list_chech_s_3x);
                valueText.setTextColor(Color.parseColor("#515151"));
            }
            // Even-indexed credit rows are shaded #F8F8F8, matching the customer rows.
            if (i % 2 == 0) {
                ll_root.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            creditContainer.addView(addview);
        }
    }

    @Override
    public void onResultReceived(String result, String url) {
        // Dispatch is by exact url string, so this must match the path sent in requestCustomerInfo. The
        // requery request's response has no case here. Its outcome is read by the getCustomerInfo
        // call the handler makes five seconds later.
        switch (url) {
            case "/zs/order/getCustomerInfo":
                // Each reply replaces custBean as a whole, and bindCustomer then redraws every
                // section from it.
                custBean = new Gson().fromJson(result, CustBean.class);
                bindCustomer();
                break;
        }
    }


    /**
     * Returns "" for null, and otherwise obj + "", which is obj.toString(). Example: Integer 5
     * gives "5", and an object whose string form is empty gives "".
     */
    public String safeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(obj + "")) {
            return "";
        } else {
            return obj + "";
        }
    }


    @Override
    public void loadImage(ImageView iv, String picUrl, int radius, int errorId) {
        Glide.with(this).
                load(picUrl)
                .error(errorId)
                .placeholder(R.mipmap.pic_normal)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(this, radius)})
                .into(iv);
    }

    @Override
    protected void initListeners() {


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Closing returns RESULT_OK only after a successful edit. Otherwise it finishes
            // without setting a result.
            case R.id.iv_add:
                if (modifiedFlag == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.iv_img_1:
                intent = new Intent(CustomerInfoDetailsActivtyV1_1.this, LookPicturesActivity.class);
                // Position 0 is the front photo in lookPictures. The whole list is sent so the
                // viewer can page between both photos.
                intent.putExtra("postion", 0);
                intent.putExtra("picUrl", lookPictures);
                startActivity(intent);
                break;
            case R.id.iv_img_2:
                intent = new Intent(CustomerInfoDetailsActivtyV1_1.this, LookPicturesActivity.class);
                intent.putExtra("postion", 1);
                intent.putExtra("picUrl", lookPictures);
                startActivity(intent);
                break;
            case R.id.tv_titlename:
                // Sends the current custBean, role, order id and prdType. The order bean goes
                // under the same key initViews read it from. The result comes back through
                // onActivityResult with REQUEST_MODIFY_CUST.
                HashMap<String, Object> mresult = new HashMap<>();
                mresult.put("prdType", prdType);
                mresult.put("role", role);
                mresult.put("custInfoBean", custBean);
                mresult.put("orderId", orderId);
                switch (prdType) {
                    case "1081":
                        mresult.put("spdOrderBean", spdOrder);
                        break;
                    case "1080":
                        mresult.put("redeemOrder", redeemOrder);
                        break;
                    case "1084":
                        mresult.put("dydOrder", dydOrder);
                        break;
                    case "1083":
                        mresult.put("cwfqdOrder", cwfqdOrder);
                        break;
                    case "1085":
                        mresult.put("insteadOrder", insteadOrder);
                        break;
                    case "1086":
                        mresult.put("easyOrder", easyOrder);
                        break;
                    default:
                        break;
                }
                openActivityForResult(ModifiyCusInfoActivity.class, mresult, REQUEST_MODIFY_CUST);
                break;
            case R.id.tv_bigdata_creditinfo:
                // Only reachable after bindCustomer attached this listener, so custBean is set by
                // then.
                requeryCreditWithDialog();
                break;


        }
    }

    /**
     * Sends the requery first, then shows a blocking dialog using R.layout.requery_dialog. The
     * Timer task runs on the Timer's own thread, so it only posts what == 1 to the handler. The
     * handler does the refetch and dismiss on its thread. Calling timer.cancel() inside run ends
     * the Timer after its single firing.
     */
    public void requeryCreditWithDialog() {
        requestRequery();
        dialog = new AlertDialog.Builder(CustomerInfoDetailsActivtyV1_1.this, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.requery_dialog);
        // 5秒后重新拉取客户信息并关闭弹窗
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, 5000);
    }


    /**
     * Asks the server to rerun only the services listed in getFail_serviceCodes for this customer
     * (custNo) on this order (serialNo). custBean must be non-null.
     */
    private void requestRequery() {
        reQueryStatus = 1;
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("userId", getUserData().getTid());
        mparams.put("serialNo", orderId);
        mparams.put("custNo", custBean.getTid());
        mparams.put("serviceCodes", custBean.getFail_serviceCodes());
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", mparams, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying data counts as an edit. It marks modifiedFlag and fetches the
        // customer again so the screen shows the saved values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_CUST:
                    if (data != null) {
                        modifiedFlag = 1;
                        requestCustomerInfo();
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1) {
            if (requestCode == REQUEST_MODIFY_CUST) {
                setResult(RESULT_OK);
                finish();

            }
        }
    }


    /**
     * Called from initViews, after a successful edit and from RequeryHandler. Each reply goes
     * through onResultReceived, which rebuilds the whole screen.
     */
    public void requestCustomerInfo() {
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("userId", getUserData().getTid());
        mparams.put("prdType", prdType);
        mparams.put("orderId", orderId);
        mparams.put("custId", custId);
        ApiRequest.sendRequestWithToken(this, "/zs/order/getCustomerInfo", mparams, true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and follows the same result rule as the close button:
        // RESULT_OK only when modifiedFlag is 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modifiedFlag == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
