/*
 * Collects one customer's details for a witness order and posts them to the addOrUpdateCust
 * endpoint: name, ID number, phone, a role-specific choice row, two credit-query choices and three
 * images (ID front, ID back, credit authorization). The role passed in the launching intent picks
 * the titles, the required fields and the relation parameters sent. Images come from an ID-card
 * scanner or from picker results in onActivityResult, and each is uploaded under a tag.
 * onUploadProgress matches that tag back to a slot and stores the returned md5; for the front it
 * then asks for OCR, whose reply in onModelResult fills the name and ID fields. Dialog choices and
 * OCR or upload replies rerun checkSubmitEnabled to update the submit button's look, while
 * validateInput gates the actual submit, and leaving by back posts each stored md5 before
 * finishing.
 */
package com.dordenex.xdzjinfu.ui.witness_service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.ImageSliderAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.net.HttpHelper;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.ImageUrlObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.other.ImagePageTransformer;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.DateUtils;
import com.dordenex.xdzjinfu.util.IdCardMaskTransformation;
import com.dordenex.xdzjinfu.util.ImageUtils;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.LoadingDialog2;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_1;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_2;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_3;

import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

/**
 * Form screen built on BaseActivity. The constructor hands over the layout, and initViews,
 * initData, initListeners and the network callbacks onResultReceived, onModelResult,
 * onUploadProgress, onCancel and onInitData are overrides of its hooks.
 */
public class AddCustomerInfoActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private Public_LinearLayout_2 nameLayout;
    private Public_LinearLayout_3 idCardLayout;
    private Public_LinearLayout_1 phoneLayout;
    private Public_LinearLayout relativeLayout;
    private Public_LinearLayout riskLayout;
    private Public_LinearLayout creditLayout;
    private TextView submitButton;

    private CircleIndicator circleIndicator;
    private ViewPager viewPager;
    private ImageSliderAdapter imageAdapter;

    /**
     * Marital codes 1 to 4. They are stored in maritalStatus and sent unchanged as beMarrage, and
     * showMaritalDialog marks its rows from them through the one-based selectLayoutShifted.
     */
    private final int MARRIAGE_UNMARRIED = 1;
    private final int MARRIAGE_MARRIED = 2;
    private final int MARRIAGE_DIVORCED = 3;
    private final int MARRIAGE_WIDOWED = 4;

    /**
     * Each choice starts at -1, meaning nothing picked, which the select helpers turn into no
     * highlighted row. coOwnerChoice uses 0 for yes and 1 for no. relationChoice holds the value
     * sent as lenderReleation while relationGroup holds the matching dialog row index.
     * bigDataCredit and bankCredit use 1 for query and 0 for no query.
     */
    private int maritalStatus = -1;
    private int coOwnerChoice = -1;//是否为共有人
    private int relationChoice = -1;
    private int relationGroup = -1;
    /**
     * Set to the slot's image type (1 front, 2 back, 3 authorization) each time an upload is
     * started.
     */
    private int pendingImageType = -1;
    private int bigDataCredit = -1;
    private int bankCredit = -1;

    /**
     * Request codes whose results onActivityResult routes to handleIdCardFront and
     * handleIdCardBack after a null check on the returned intent.
     */
    private static final int REQUEST_SCAN_FRONT = 10002, REQUEST_SCAN_BACK = 10003;
    /**
     * cardResult is the latest parsed scan. cardInfo gathers the text fields of a front scan and
     * the office and validity of a back scan.
     */
    private EXIDCardResult cardResult, cardInfo, backCardInfo;
    private String frontScanField, tempValue;
    private AddSpaceTextWatcher idCardWatcher, phoneWatcher;
    /**
     * Request code for the people screen opened after a save made without an orderId; any accepted
     * result from it closes this screen with RESULT_OK.
     */
    private static final int REQUEST_ADD_PEOPLE = 1008;

    /**
     * role is a string from "1" to "6". It must be set before updateFieldTitles,
     * checkSubmitEnabled or validateInput run, since they call equals or switch on it.
     */
    private String role;
    /**
     * After an upload these hold the md5 text reported by onUploadProgress, or the respData of an
     * uploadFile reply, for the front, back and authorization images.
     */
    private String frontImageUrl, backImageUrl, authorizeImageUrl;//正反面识别地址
    /**
     * validPeriodRaw keeps the scanned validity text as read. validDate is its yyyyMMdd end date,
     * read once by an expiry check and then cleared. expiredDate is the same date as yyyy-MM-dd
     * and is kept for the submit parameters.
     */
    private String validPeriodRaw = "", validDate, expiredDate;
    /**
     * When orderId is set the screen works on an existing order. Its details are queried on start,
     * and a successful save returns to the caller instead of opening the people screen.
     */
    private String orderId;//工单ID
    private int actionType = -1;

    private Bitmap frontBitmap = null, backBitmap = null, portraitBitmap = null;
    /**
     * Replaced by each order-details parse. Entries whose releation is "4" are counted into
     * coOwnerCount, which caps the yes choice for role 2.
     */
    private ArrayList<OrderDetailsObj.CustInfoBean> custInfoList = new ArrayList<>();//客户信息集合
    private int coOwnerCount = 0;//共有人数量
    private boolean isFrontScan;

    /**
     * Last ID-card picker dialog. The pager click opens a new one only when this is null or not
     * showing, so taps while one is open do nothing.
     */
    AlertDialog pictureDialog;
    private LoadingDialog2 loadingDialog;
    /**
     * Icons for the three pager slots, in the same order as imageList: front, back, authorization.
     */
    int[] imageIcons = new int[]{R.mipmap.list_frontidcad_n_3x, R.mipmap.list_idcardnegative_n_3x, R.mipmap.list_certificate_n_3x};
    /**
     * Holds three slots after initImageList, indexed 0 front, 1 back and 2 authorization, and
     * every handler reaches them by those fixed indexes. A slot's tag names its upload, and
     * successType is set to 2 when an upload starts and back to 1 when it ends or is reset.
     */
    private ArrayList<ImageUrlObj> imageList = new ArrayList<>();

    public AddCustomerInfoActivity() {
        super(R.layout.addcustomerinfo_layout);
    }

    /**
     * Starts the OCR engine, prepares empty scan holders and reads role, actionType and orderId
     * from the serializable "data" map in the intent. When the map is present, actionType must be
     * an Integer in it, since it is unboxed directly.
     */
    @Override
    protected void initViews() {
        // Paired with EXOCREngine.release() in onDestroy.
        exocr.exocrengine.EXOCREngine.init(this);
        initCardResult();
        Intent intent = getIntent();
        HashMap<String, Object> intentData = (HashMap<String, Object>) intent.getSerializableExtra("data");
        if (intentData != null) {
            role = (String) intentData.get("role");
            actionType = (Integer) intentData.get("actionType");
            orderId = (String) intentData.get("orderId");
        }
        // Without an orderId no details are fetched, custInfoList stays empty and coOwnerCount
        // stays 0.
        if (orderId != null) {
            queryOrderDetails();
        }
    }

    /**
     * Requests the order's details with the user id and orderId. The reply comes to
     * onResultReceived under the same action string, where the customer list is read.
     */
    public void queryOrderDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", params, true);
    }

    /**
     * Gives cardInfo empty strings in every text field, so a field a scan never fills reads as ""
     * rather than null. backCardInfo is only created here.
     */
    private void initCardResult() {
        cardInfo = new EXIDCardResult();
        backCardInfo = new EXIDCardResult();
        cardInfo.name = "";
        cardInfo.sex = "";
        cardInfo.nation = "";
        cardInfo.birth = "";
        cardInfo.address = "";
        cardInfo.cardnum = "";
        cardInfo.office = "";
        cardInfo.validdate = "";
    }

    /**
     * Binds the form rows and the pager and sets their defaults. The risk row starts as 查询 with
     * bigDataCredit 1, while the relation row shows the 请选择 placeholder that checkSubmitEnabled
     * and validateInput treat as unanswered. updateFieldTitles reads role here, so role must
     * already be set.
     */
    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sv);
        nameLayout = (Public_LinearLayout_2) findViewById(R.id.tv_name);
        nameLayout.getEditText().setHorizontallyScrolling(false);
        // The name is capped at 40 characters and wraps instead of scrolling sideways.
        nameLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        idCardLayout = (Public_LinearLayout_3) findViewById(R.id.tv_carid);
        // Masks the displayed ID number only. The stored text, which getText and the watchers
        // read, is unchanged.
        idCardLayout.getEditText().setTransformationMethod(new IdCardMaskTransformation());
        phoneLayout = (Public_LinearLayout_1) findViewById(R.id.tv_telephone);
        relativeLayout = (Public_LinearLayout) findViewById(R.id.tv_relative);
        relativeLayout.setOnClickListener(this);
        relativeLayout.getRightTextView().setText("请选择");
        riskLayout = (Public_LinearLayout) findViewById(R.id.tv_fengkong);
        riskLayout.getRightTextView().setText("查询");
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        bigDataCredit = 1;
        riskLayout.setOnClickListener(this);
        creditLayout = (Public_LinearLayout) findViewById(R.id.tv_credit);
        creditLayout.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.bt_okinfo);
        submitButton.setOnClickListener(this);
        // Text in these two fields may hold spaces from the watchers. onClick therefore validates
        // getTextWithoutSpace, and buildCustomerParams removes spaces before sending.
        idCardWatcher = new AddSpaceTextWatcher(idCardLayout.getEditText(), 21, this);
        idCardWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);
        phoneWatcher = new AddSpaceTextWatcher(phoneLayout.getEditText(), 13, this);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
        updateFieldTitles();
        initImageList();
        imageAdapter = new ImageSliderAdapter(this, imageIcons, imageList);
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        // A limit of 5 keeps all three pages built. The negative margin makes neighbouring pages
        // overlap the current one, and true reverses the drawing order for the transformer.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(true, new ImagePageTransformer());
        viewPager.setPageMargin(-30);
        viewPager.setAdapter(imageAdapter);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        circleIndicator.setViewPager(viewPager);
    }

    /**
     * Builds the three slots in the order the rest of the class indexes them, each with an empty
     * file url and successType 1.
     */
    private void initImageList() {
        ImageUrlObj imageUrlObj1 = new ImageUrlObj();
        imageUrlObj1.setFileType("身份证正面(必填)");
        imageUrlObj1.setFileUrl("");
        imageUrlObj1.setSuccessType(1);
        ImageUrlObj imageUrlObj2 = new ImageUrlObj();
        imageUrlObj2.setFileType("身份证反面(必填)");
        imageUrlObj2.setFileUrl("");
        imageUrlObj2.setSuccessType(1);
        ImageUrlObj imageUrlObj3 = new ImageUrlObj();
        imageUrlObj3.setFileType("征信授权书");
        imageUrlObj3.setFileUrl("");
        imageUrlObj3.setSuccessType(1);
        imageList.add(imageUrlObj1);
        imageList.add(imageUrlObj2);
        imageList.add(imageUrlObj3);
    }

    /**
     * Sets the screen title, the relation row's label and which labels carry the required mark,
     * for roles 1 to 6. Role 3 differs from role 2 only by preselecting yes (coOwnerChoice 0), so
     * its relation row already passes the placeholder check. Any other role value changes only the
     * two credit labels set at the end.
     */
    private void updateFieldTitles() {
        if (role.equals("1")) {//贷款人
            titleText.setText("贷款人信息");
            relativeLayout.getText_title().setText("婚姻状况");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredLabel("手机号 *", phoneLayout.getText_title());
            TextColorUtil.setRequiredLabel("婚姻状况 *", relativeLayout.getText_title());
        } else if (role.equals("2")) {//贷款人配偶
            titleText.setText("贷款人配偶信息");
            relativeLayout.getText_title().setText("是否为共有人");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredLabel("是否为共有人 *", relativeLayout.getText_title());
        } else if (role.equals("3")) {
            titleText.setText("贷款人配偶信息");
            relativeLayout.getText_title().setText("是否为共有人");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredLabel("是否为共有人 *", relativeLayout.getText_title());
            coOwnerChoice = 0;
            relativeLayout.setTextRight("是");
        } else if (role.equals("4")) {//共有人
            titleText.setText("共有人信息");
            relativeLayout.getText_title().setText("与贷款人关系");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredLabel("与贷款人关系 *", relativeLayout.getText_title());
        } else if (role.equals("5")) {//担保人
            titleText.setText("担保人信息");
            relativeLayout.getText_title().setText("婚姻状况");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredLabel("婚姻状况 *", relativeLayout.getText_title());
        } else if (role.equals("6")) {//担保人配偶
            titleText.setText("担保人配偶信息");
            TextColorUtil.setRequiredLabel("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredLabel("身份证号 *", idCardLayout.getText_title());
            // Role 6 hides the relation row, and checkSubmitEnabled, validateInput and onClick skip it
            // for this role.
            relativeLayout.setVisibility(View.GONE);
        }
        // Both credit rows are marked required for every role.
        TextColorUtil.setRequiredLabel("风控大数据 *", riskLayout.getText_title());
        TextColorUtil.setRequiredLabel("央行征信 *", creditLayout.getText_title());
    }

    @Override
    protected void initListeners() {
        // On a pager tap, collects the three slots' file urls and opens the picker for the tapped
        // slot. Slots 0 and 1 get the ID-card picker with type 0 or 1, and slot 2 gets the general
        // picker. Their results arrive in onActivityResult.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ArrayList<String> pictureUrl = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    pictureUrl.add(imageList.get(i).getFileUrl());
                }
                if (position == 0) {
                    if (pictureDialog == null) {
                        pictureDialog = PictureUtils.showIdCardPickerDialog(AddCustomerInfoActivity.this, 0, pictureUrl, position);
                    } else if (pictureDialog != null && !pictureDialog.isShowing()) {
                        pictureDialog = PictureUtils.showIdCardPickerDialog(AddCustomerInfoActivity.this, 0, pictureUrl, position);
                    }
                } else if (position == 1) {
                    if (pictureDialog == null) {
                        pictureDialog = PictureUtils.showIdCardPickerDialog(AddCustomerInfoActivity.this, 1, pictureUrl, position);
                    } else if (pictureDialog != null && !pictureDialog.isShowing()) {
                        pictureDialog = PictureUtils.showIdCardPickerDialog(AddCustomerInfoActivity.this, 1, pictureUrl, position);
                    }
                } else if (position == 2) {
                    PictureUtils.showPicturePickerDialog(AddCustomerInfoActivity.this, false, false, 1, pictureUrl, position);
                }
            }
        });
    }

    /**
     * Handles JSON replies by action. After a save made with no orderId, the response is read as a
     * new order whose project tid becomes the orderId handed to the people screen. With an
     * orderId, the caller gets the role, the name and the ID field's raw text, and this screen
     * finishes.
     */
    @Override
    public void onResultReceived(final String response, final String action) {
        switch (action) {
            case "zs/v1/bizCustomer/addOrUpdateCust":
                if (TextUtils.isEmpty(orderId)) {
                    HashMap<String, Object> data1 = new HashMap<>();
                    OrderDetailsObj bean1 = new Gson().fromJson(response, OrderDetailsObj.class);
                    data1.put("orderId", bean1.getProjectInfo().getTid());
                    data1.put("orderDetailsObj", bean1);
                    data1.put("orderState", "待提交征信查询");
                    showToast("保存成功");
                    openActivityForResult(AddCustomerPeopleActivity.class, data1, REQUEST_ADD_PEOPLE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("role", role);
                    intent.putExtra("name", nameLayout.getEditText().getText().toString());
                    intent.putExtra("idCard", idCardLayout.getEditText().getText().toString());
                    showToast("保存成功");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // falls through: the customer list is read from this response as well
            case "zs/v1/witnessOrder/queryWitnessOrderDetails":
                // Entries whose releation is "4" are added onto coOwnerCount as it stands.
                // showCoOwnerDialog refuses yes for role 2 once the count reaches 2.
                OrderDetailsObj data = new Gson().fromJson(response, OrderDetailsObj.class);
                custInfoList = data.getCustInfo();
                for (int i = 0; i < custInfoList.size(); i++) {
                    if ("4".equals(custInfoList.get(i).getReleation())) {
                        coOwnerCount++;
                    }
                }
                break;
        }
    }

    /**
     * Handles typed replies for OCR and upload requests, where t is the image type given when the
     * request was sent (1 front, 2 back, 3 authorization). Each branch scrolls near the top,
     * updates the form and sets the slot's successType to 1, and checkSubmitEnabled then reruns.
     * uploadFile replies also store respData as the front or back value; OCR replies leave those
     * values as onUploadProgress set them.
     */
    @Override
    public void onModelResult(BaseModel model, String action, int t) {
        switch (action) {
            case "zs/v1/bizCustomer/ocrRecognition":
                if (t == 1) {//身份证正面返回信息
                    scrollView.smoothScrollTo(0, 20);
                    if (model.getRespMap() != null) {
                        // The name and ID fields are overwritten only by non-empty OCR values, so
                        // a partial result keeps what the scan already filled. The snackbar
                        // appears only when a name came back.
                        if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                            nameLayout.getEditText().setText(model.getRespMap().getName());
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                        if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo()))
                            idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                    }
                    imageList.get(0).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (t == 2) {//身份证反面返回信息
                    scrollView.smoothScrollTo(0, 20);
                    // compareDate returning 1 is handled as expired and 2 as expiring soon; any
                    // other result clears the warning, as does a missing validDate. Example:
                    // validDate "20250101" with result 2 shows 有效期至2025-01-01. validDate is
                    // cleared after use, matching showExpiryState.
                    if (!TextUtils.isEmpty(validDate)) {
                        if (DateUtils.compareDate(validDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd") == 1) {//已超时
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证已失效");
                        } else if (2 == DateUtils.compareDate(validDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd")) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validDate.substring(0, 4) + "-" + validDate.substring(4, 6) + "-" + validDate.substring(6));
                        } else {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                            idCardLayout.getMsgTextView().setVisibility(View.GONE);
                        }
                        validDate = "";
                    } else {
                        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                        idCardLayout.getMsgTextView().setVisibility(View.GONE);
                    }
                    imageList.get(1).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (t == 3) {//征信授权书返回信息
                    scrollView.smoothScrollTo(0, 20);
                    // For the authorization slot, respData replaces the md5 that onUploadProgress
                    // stored.
                    authorizeImageUrl = (String) model.getRespData();
                    imageList.get(2).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                }
                checkSubmitEnabled();
                break;
            case "zs/v1/bizCustomer/uploadFile":
                if (t == 1) {//身份证正面返回信息
                    scrollView.smoothScrollTo(0, 20);
                    // respData becomes the front value here, replacing any md5 stored by
                    // onUploadProgress.
                    frontImageUrl = (String) model.getRespData();
                    if (model.getRespMap() != null) {
                        if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                            nameLayout.getEditText().setText(model.getRespMap().getName());
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                        if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo()))
                            idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                    }
                    imageList.get(0).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (t == 2) {//身份证反面返回信息
                    scrollView.smoothScrollTo(0, 20);
                    backImageUrl = (String) model.getRespData();
                    // Same expiry decision as in the OCR branch above and in showExpiryState.
                    if (!TextUtils.isEmpty(validDate)) {
                        if (DateUtils.compareDate(validDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd") == 1) {//已超时
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证已失效");
                        } else if (2 == DateUtils.compareDate(validDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd")) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validDate.substring(0, 4) + "-" + validDate.substring(4, 6) + "-" + validDate.substring(6));
                        } else {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                            idCardLayout.getMsgTextView().setVisibility(View.GONE);
                        }
                        validDate = "";
                    } else {
                        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                        idCardLayout.getMsgTextView().setVisibility(View.GONE);
                    }
                    imageList.get(1).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (t == 3) {//征信授权书返回信息
                    scrollView.smoothScrollTo(0, 20);
                    authorizeImageUrl = (String) model.getRespData();
                    imageList.get(2).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                }
                checkSubmitEnabled();
                break;
        }
    }

    /**
     * Recomputes whether the form is complete and shows the result by selecting or deselecting the
     * submit button. The button stays clickable either way, and onClick relies on validateInput
     * instead. Example: role 6 with both ID images, a name, an ID and a credit choice returns true
     * without a phone.
     */
    public boolean checkSubmitEnabled() {
        if (frontImageUrl == null) {
            submitButton.setSelected(false);
            return false;
        }
        if (backImageUrl == null) {
            submitButton.setSelected(false);
            return false;
        }
        // The authorization image is required only when the central-bank credit query is chosen.
        if (bankCredit == 1) {
            if (authorizeImageUrl == null) {
                submitButton.setSelected(false);
                return false;
            }
        }
        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        // The credit row counts as unanswered while its right text still reads 请选择.
        if ("请选择".equals(creditLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        // The phone is required only for role 1. Roles 1 to 5 also need the relation row answered,
        // and role 6 needs nothing more.
        switch (role) {
            case "1":
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
                break;
            case "2":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
                break;
            case "3":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
                break;
            case "4":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
            case "5":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    submitButton.setSelected(false);
                    return false;
                }
                break;
            case "6":
                break;
        }
        submitButton.setSelected(true);
        return true;
    }

    /**
     * Runs the same checks in the same order as checkSubmitEnabled, but stops at the first missing
     * item with a toast naming it. Keep both in step when a rule changes, or the button's look and
     * the submit outcome will disagree.
     */
    private boolean validateInput() {
        if (frontImageUrl == null) {
            showToast("请上传身份证正面");
            return false;
        }
        if (backImageUrl == null) {
            showToast("请上传身份证反面");
            return false;
        }
        if (bankCredit == 1) {
            if (authorizeImageUrl == null) {
                showToast("请上传征信授权书");
                return false;
            }
        }
        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            showToast("请填写客户姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            showToast("请填写身份证号");
            return false;
        }
        if ("请选择".equals(creditLayout.getRightTextView().getText().toString().trim())) {
            showToast("请选择是否查询央行征信");
            return false;
        }
        switch (role) {
            case "1":
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
                    showToast("请填写手机号");
                    return false;
                }
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择婚姻状况");
                    return false;
                }
                break;
            case "2":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择是否为共有人");
                    return false;
                }
                break;
            case "3":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择是否为共有人");
                    return false;
                }
                break;
            case "4":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择与贷款人的关系");
                    return false;
                }
                break;
            case "5":
                if ("请选择".equals(relativeLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择婚姻状况");
                    return false;
                }
                break;
            case "6":
                break;
        }
        return true;
    }

    /**
     * Routes clicks for submit, back, the relation row and the two credit rows. Submit needs
     * validateInput to pass, then a valid ID number and, only if a phone was entered, a valid
     * mobile number, all checked on space-free text. The relation row opens the dialog for the
     * role, and role 6 opens nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_okinfo:
                if (validateInput()) {
                    if (!ClickUtils.isIdCardNumber(idCardWatcher.getTextWithoutSpace())) {
                        showToast("身份证号码不正确,请修改或重新扫描");
                        return;
                    }
                    // An empty phone passes here; whether it is required is left to validateInput.
                    if (!TextUtils.isEmpty(phoneWatcher.getTextWithoutSpace()) && !ClickUtils.isMobileNumber(phoneWatcher.getTextWithoutSpace())) {
                        showToast("手机号不正确");
                        return;
                    }
                    submitCustomer();
                }
                break;
            case R.id.iv_back:
                deleteTempImagesAndFinish();
                break;
            case R.id.tv_relative:
                switch (role) {
                    case "1":
                        showMaritalDialog(this, maritalStatus);
                        break;
                    case "2":
                        showCoOwnerDialog(this, coOwnerChoice);
                        break;
                    case "3":
                        showCoOwnerDialog(this, coOwnerChoice);
                        break;
                    case "4":
                        showRelationDialog(this, relationChoice);
                        break;
                    case "5":
                        showMaritalDialog(this, maritalStatus);
                        break;
                    case "6":
                        break;
                }
                break;
            case R.id.tv_fengkong:
                showBigDataDialog(this, bigDataCredit);
                break;
            case R.id.tv_credit:
                showCreditDialog(this, bankCredit);
                break;
        }
    }

    /**
     * 添加或更新客户信息
     */
    private void submitCustomer() {
        // Sends the form to addOrUpdateCust; the reply lands in onResultReceived.
        HashMap<String, String> params = new HashMap<>();
        buildCustomerParams(params);
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/addOrUpdateCust", params, true);
    }

    /**
     * Fills the save request. The ID and phone have spaces removed, the name is sent as typed, and
     * both credit choices go out as numbers. Roles 1 and 5 send their own role and beMarrage.
     * Roles 2 and 3 send releation 3 for yes (coOwnerChoice 0) and 2 otherwise, with idendity set
     * to the choice. Role 4 sends lenderReleation and releation 3 only for choice 1, else 4, and
     * role 6 sends 6. Example: role 2 answering yes gives releation 3 and idendity 0.
     */
    private void buildCustomerParams(HashMap<String, String> params) {
        params.put("userId", getUserData().getTid());
        params.put("name", nameLayout.getEditText().getText().toString());
        params.put("identityNo", idCardLayout.getEditText().getText().toString().replace(" ", ""));
        params.put("cellphone", phoneLayout.getEditText().getText().toString().replace(" ", ""));
        params.put("identityPosUrl", frontImageUrl);
        params.put("identityBakUrl", backImageUrl);
        // With the credit query chosen, validateInput has already required the authorization, so
        // it is sent as is. Otherwise an uploaded one is still sent and a missing one becomes an
        // empty string.
        if (bankCredit == 1) {
            params.put("authorizeImgUrl", authorizeImageUrl);
        } else if (!TextUtils.isEmpty(authorizeImageUrl)) {
            params.put("authorizeImgUrl", authorizeImageUrl);
        } else {
            params.put("authorizeImgUrl", "");
        }
        params.put("bankrCredit", "" + bankCredit);//央行征信查询 1是 0否
        params.put("isBigDataCreditInfo", "" + bigDataCredit);//风控大数据是否查询 1是 0否
        // orderNo is sent only when the screen was opened with an order.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderNo", orderId);
        }
        if ("1".equals(role) || "5".equals(role)) {
            params.put("beMarrage", "" + maritalStatus);//婚姻状况
            params.put("releation", role);
        } else if ("2".equals(role) || "3".equals(role)) {
            if (coOwnerChoice == 0) {
                params.put("releation", "3");
            } else {
                params.put("releation", "2");
            }
            params.put("idendity", "" + coOwnerChoice);
        } else if ("4".equals(role)) {
            params.put("lenderReleation", "" + relationChoice);
            if (relationChoice == 1) {
                params.put("releation", "3");
            } else {
                params.put("releation", role);
            }
        } else if ("6".equals(role)) {
            params.put("releation", role);
        }
        // The expiry date goes out only while the ID warning is visible, which the expiry checks
        // set for an expired or expiring date. expiredDate is then in yyyy-MM-dd form, e.g.
        // 2025-01-01.
        if (idCardLayout.getMsgTextView().getVisibility() == View.VISIBLE) {
            params.put("identityExpiredDate", expiredDate);
        }
    }

    /**
     * Routes returned results by request code. Codes 10086, 10087 and 1 read a file named from
     * PictureUtils.photoName under IMAGE_DIR into slots 0, 1 and 2. Codes 7, 88 and 2 read a path
     * from the result's Uri into the same slots. Each filled slot gets successType 2, an upload
     * tag and an upload start, and after 500 ms the pager moves to the next slot or stays on the
     * last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED and 10 are accepted as well as RESULT_OK. Cancelled results get through,
        // so each branch checks the data or the file itself before touching a slot.
        if (resultCode == RESULT_OK || resultCode == 10 || resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_SCAN_FRONT:
                    if (data == null) {
                        return;
                    }
                    isFrontScan = true;
                    handleIdCardFront(data);
                    break;
                case REQUEST_SCAN_BACK:
                    if (data == null) {
                        return;
                    }
                    handleIdCardBack(data);
                    break;
                case REQUEST_ADD_PEOPLE:
                    // Whatever code the people screen returned, this screen finishes with
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    if (PictureUtils.hasSdCard()) {
                        // The image is read from the file path built from PictureUtils.photoName,
                        // not from the intent; if no file exists there, the slot is left as it
                        // was.
                        Uri cameraUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String filePath = PictureUtils.getPath(this, cameraUri);
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        imageList.get(2).setFileUrl(filePath);
                        imageList.get(2).setSuccessType(2);
                        imageList.get(2).setIdCard("");
                        imageList.get(2).setImageType(3);
                        // This branch uses the bare file name as the tag, while the others append
                        // the current time. onUploadProgress finds the slot by this tag.
                        imageList.get(2).setTag(file.getName());
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);
                        pendingImageType = 3;
                        // The tag goes with the upload so that onUploadProgress can match the
                        // finished upload back to this slot.
                        HttpHelper.uploadFileWithRemove(this, imageList.get(2).getTag(), new File(filePath));
                        // Asks the media scanner to index the saved file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 10086:
                    if (PictureUtils.hasSdCard()) {
                        Uri cameraUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String filePath = PictureUtils.getPath(this, cameraUri);
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        imageList.get(0).setFileUrl(filePath);
                        imageList.get(0).setSuccessType(2);
                        // A non-empty idCard value makes onUploadProgress run OCR on this image
                        // with ocrType "idCard". The back and authorization slots use "" and skip
                        // OCR.
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setImageType(1);
                        // Appending the current time keeps tags distinct when the same file name
                        // is uploaded again; e.g. x_pic.png with 1234 gives x_pic.png1234.
                        imageList.get(0).setTag(new File(filePath).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        // After 500 ms the pager moves to the back slot, the next image to supply.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1);
                            }
                        }, 500);
                        pendingImageType = 1;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(filePath));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 10087:
                    if (PictureUtils.hasSdCard()) {
                        Uri cameraUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String filePath = PictureUtils.getPath(this, cameraUri);
                        if (!new File(filePath).exists()) {
                            return;
                        }
                        imageList.get(1).setFileUrl(filePath);
                        imageList.get(1).setSuccessType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setTag(new File(filePath).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        // After the back image the pager moves to the authorization slot.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);
                        pendingImageType = 2;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(filePath));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 7:
                    // These codes carry the picked image's Uri in the result data. getPath turns
                    // it into a file path, and an empty path leaves the slot unchanged.
                    if (data != null) {
                        String filePath = PictureUtils.getPath(this, data.getData());
                        if (TextUtils.isEmpty(filePath)) return;
                        imageList.get(0).setFileUrl(filePath);
                        imageList.get(0).setSuccessType(2);
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setImageType(1);
                        imageList.get(0).setTag(new File(filePath).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1);
                            }
                        }, 500);
                        pendingImageType = 1;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(filePath));
                    }
                    break;
                case 88:
                    if (data != null) {
                        String filePath = PictureUtils.getPath(this, data.getData());
                        if (TextUtils.isEmpty(filePath)) return;
                        imageList.get(1).setFileUrl(filePath);
                        imageList.get(1).setSuccessType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setTag(new File(filePath).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);
                        pendingImageType = 2;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(filePath));
                    }
                    break;
                case 2:
                    if (data != null) {
                        String filePath = PictureUtils.getPath(this, data.getData());
                        if (TextUtils.isEmpty(filePath)) return;
                        imageList.get(2).setFileUrl(filePath);
                        imageList.get(2).setSuccessType(2);
                        imageList.get(2).setIdCard("");
                        imageList.get(2).setImageType(3);
                        imageList.get(2).setTag(new File(filePath).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);
                        pendingImageType = 3;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(2).getTag(), new File(filePath));
                    }
                    break;
            }
        }
    }

    /**
     * 图片上传
     *
     * @param filePath 文件地址
     */
    private void uploadFile(String filePath, int imageType, String cardType) {
        // Sends a file with the user id and ocrType to uploadFile. The reply comes to
        // onModelResult with t set to imageType, where respData is stored as the value for that
        // image.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", cardType);
        ApiRequest.sendFileRequestRetry(this, "zs/v1/bizCustomer/uploadFile", new File(filePath), params, false, imageType);
    }

    /**
     * Asks the server to read the uploaded image named by md5, which is sent as the url parameter,
     * with the given ocrType. The reply arrives in onModelResult with t set to imageType, and for
     * the front slot it is that reply that sets successType back to 1.
     */
    private void ocrRecognize(String md5, int imageType, String cardType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", cardType);
        params.put("url", md5);
        ApiRequest.sendRequestWithTokenRetry(this, "zs/v1/bizCustomer/ocrRecognition", params, false, imageType);
    }

    /**
     * Takes the scanner result for the back: copies office and validity into cardInfo, takes the
     * image left in CaptureActivity.backBitmap and derives validDate and expiredDate. It then
     * saves the image as a PNG under IMAGE_DIR and starts its upload in slot 1. validDate is set
     * before the upload because the expiry check reads it only when the upload or OCR reply
     * arrives. A missing bitmap goes to handleMissingScanImage with 2; that or a failed save
     * leaves the slot unchanged. Unlike the front handler, this one does not move the pager.
     */
    private void handleIdCardBack(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            cardResult = bundle
                    .getParcelable("exocr.idcard.scanResult");
            if (cardResult == null) {
                return;
            }
            cardInfo.office = cardResult.office;
            cardInfo.validdate = cardResult.validdate;
            backBitmap = CaptureActivity.backBitmap;
            if (backBitmap == null) {
                PictureUtils.handleMissingScanImage(this, 2);
                return;
            }
            validPeriodRaw = cardResult.validdate;
            // The text after the first '-' is read as a yyyyMMdd date. If there is no '-' or the
            // part after it is not eight digits, validDate stays empty and no expiry is checked.
            // Example: "20150101-20250101" gives validDate "20250101" and expiredDate
            // "2025-01-01".
            String[] validParts = cardResult.validdate.split("-");
            validDate = validParts.length > 1 && validParts[1].matches("\\d{8}") ? validParts[1] : "";
            if (!TextUtils.isEmpty(validDate)) {
                expiredDate = validDate.substring(0, 4) + "-" + validDate.substring(4, 6) + "-" + validDate.substring(6);
            }
            // A name built from the current time keeps each saved scan separate, e.g. IMAGE_DIR +
            // 1234 + cardinverse.png.
            String cardinverseLocalPath = AppConstants.IMAGE_DIR
                    + System.currentTimeMillis() + "cardinverse.png";
            if (ImageUtils.saveBitmapAsPng(backBitmap,
                    cardinverseLocalPath)) {
                pendingImageType = 2;
                imageList.get(1).setFileUrl(cardinverseLocalPath);
                imageList.get(1).setSuccessType(2);
                imageList.get(1).setIdCard("");
                imageList.get(1).setImageType(2);
                imageList.get(1).setTag(new File(cardinverseLocalPath).getName() + System.currentTimeMillis());
                imageAdapter.notifyDataSetChanged();
                HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(cardinverseLocalPath));
            }
        }
    }

    /**
     * Runs the delayed pager moves and the snackbar through postDelayed; it is built with this
     * activity through WeakHandler.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Takes the scanner result for the front, copies its text fields into cardInfo and fills the
     * name and ID fields right away. It then saves the front image as a PNG and uploads it in slot
     * 0 with idCard set, so OCR runs once the upload completes. The pager moves to the back slot
     * after 500 ms, and a reminder to check the filled fields shows after 1000 ms. A missing front
     * bitmap goes to handleMissingScanImage with 1. A failed save leaves the slot unchanged but
     * keeps the filled text.
     */
    private void handleIdCardFront(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            cardResult = bundle.getParcelable("exocr.idcard.scanResult");
            if (cardResult == null) {
                return;
            }
            // Fields are copied and the scan is used only when type equals 1. Any other value leaves
            // the form untouched.
            if (cardResult.type == 1) {
                cardInfo.name = cardResult.name;
                cardInfo.sex = cardResult.sex;
                cardInfo.nation = cardResult.nation;
                cardInfo.birth = cardResult.birth;
                cardInfo.address = cardResult.address;
                cardInfo.cardnum = cardResult.cardnum;
                frontBitmap = CaptureActivity.frontBitmap;
                portraitBitmap = CaptureActivity.portraitBitmap;
                if (frontBitmap == null) {
                    PictureUtils.handleMissingScanImage(this, 1);
                    return;
                }
                frontScanField = cardInfo.sex;
                nameLayout.getEditText().setText(cardInfo.name);
                idCardLayout.getEditText().setText(cardInfo.cardnum);
                String idCardFront = AppConstants.IMAGE_DIR
                        + System.currentTimeMillis() + "cardfront.png";
                if (ImageUtils.saveBitmapAsPng(frontBitmap, idCardFront)) {
                    pendingImageType = 1;
                    imageList.get(0).setFileUrl(idCardFront);
                    imageList.get(0).setSuccessType(2);
                    imageList.get(0).setIdCard("idCard");
                    imageList.get(0).setImageType(1);
                    imageList.get(0).setTag(new File(idCardFront).getName() + System.currentTimeMillis());
                    imageAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1, true);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                    }, 1000);
                    HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(idCardFront));
                }
            }
        }
    }

    /**
     * 婚姻状况
     *
     * @param context
     * @param id      婚姻状态 ID
     */
    public void showMaritalDialog(final Activity context, int id) {
        // Shows the four marital options and marks the current one from maritalStatus. show()
        // comes before setContentView because the dialog installs its own content when shown,
        // which would replace a layout set earlier; the rows are then found in the decor view.
        // Picking a row stores its code, shows its label in the relation row and reruns
        // checkSubmitEnabled. Cancel or a touch outside changes nothing.
        final AlertDialog dialog = new AlertDialog
                .Builder(context, R.style.CustomDialog)
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.marrlagedialog2);
        View view = window.getDecorView();
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        LinearLayout ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        LinearLayout ll_4 = (LinearLayout) view.findViewById(R.id.ll_4);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        LinearLayout layout[] = new LinearLayout[]{ll_1, ll_2, ll_3, ll_4};

        // maritalStatus runs from 1 to 4 (MARRIAGE_UNMARRIED to MARRIAGE_WIDOWED), so the shifted match is used.
        selectLayoutShifted(maritalStatus, layout);

        ll_1.setOnClickListener(new View.OnClickListener() {// 未婚
            public void onClick(View v) {
                dialog.dismiss();
                maritalStatus = MARRIAGE_UNMARRIED;
                relativeLayout.setTextRight("未婚");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {// 已婚
            public void onClick(View v) {
                dialog.dismiss();
                maritalStatus = MARRIAGE_MARRIED;
                relativeLayout.setTextRight("已婚");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {// 离异
            public void onClick(View v) {
                dialog.dismiss();
                maritalStatus = MARRIAGE_DIVORCED;
                relativeLayout.setTextRight("离异");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        ll_4.setOnClickListener(new View.OnClickListener() {// 丧偶
            public void onClick(View v) {
                dialog.dismiss();
                maritalStatus = MARRIAGE_WIDOWED;
                relativeLayout.setTextRight("丧偶");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Methods:是否共有人选择
     *
     * @param activity
     */
    public void showCoOwnerDialog(final Activity activity, int type) {
        // Yes/no choice for roles 2 and 3: row 0 is yes (coOwnerChoice 0) and row 1 is no (1),
        // highlighted by selectLayout from the current field. For role 2, once coOwnerCount is 2
        // or more, yes is refused with a toast and the previous choice is kept; role 3 has no such
        // limit. Example: an order whose details list two entries with releation 4 leaves role 2
        // unable to pick yes.
        final AlertDialog dialog = new AlertDialog
                .Builder(activity, R.style.CustomDialog)
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.altogetherdialog);
        View view = window.getDecorView();
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        TextView cancel = (TextView) view
                .findViewById(R.id.dialog_cancel);
        LinearLayout layout[] = new LinearLayout[]{ll_1, ll_2};

        selectLayout(coOwnerChoice, layout);
        ll_1.setOnClickListener(new View.OnClickListener() {// 是
            public void onClick(View v) {
                dialog.dismiss();
                if (coOwnerCount >= 2 && "2".equals(role)) {
                    showToast("共有人数量已达到上限");
                    checkSubmitEnabled();
                    return;
                }
                coOwnerChoice = 0;
                relativeLayout.setTextRight("是");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {// 否
            public void onClick(View v) {
                dialog.dismiss();
                coOwnerChoice = 1;
                relativeLayout.setTextRight("否");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Methods:与贷款人关系
     *
     * @param activity
     */
    public void showRelationDialog(final Activity activity, int type) {
        // Offers immediate family or friend. The value sent as lenderReleation (0 or 2) differs
        // from the row index (0 or 1), so relationChoice and relationGroup are stored separately
        // and relationGroup drives the highlight. Example: picking friend sets relationChoice 2
        // and relationGroup 1, which highlights ll_3 the next time.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.relationshipdialog);
        View view = window.getDecorView();
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        LinearLayout layout[] = new LinearLayout[]{ll_1, ll_3};

        selectLayout(relationGroup, layout);
        ll_1.setOnClickListener(new View.OnClickListener() {// 直系亲属
            public void onClick(View v) {
                dialog.dismiss();
                relationChoice = 0;
                relationGroup = 0;
                relativeLayout.setTextRight("直系亲属");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        ll_3.setOnClickListener(new View.OnClickListener() {// 朋友
            public void onClick(View v) {
                dialog.dismiss();
                relationChoice = 2;
                relationGroup = 1;
                relativeLayout.setTextRight("朋友");
                relativeLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 风控大数据查询
     *
     * @param activity
     * @param id       ID
     */
    public void showBigDataDialog(final Activity activity, int id) {
        // The rows are passed as {ll_2, ll_1} so that selectLayout's index equals the stored
        // value: 0 highlights the no-query row ll_2 and 1 the query row ll_1. With the default
        // bigDataCredit of 1 from initData, the query row is marked.
        final AlertDialog dialog = new AlertDialog
                .Builder(activity, R.style.CustomDialog)
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.inquire_dialog);
        View view = window.getDecorView();
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        TextView cancel = (TextView) view
                .findViewById(R.id.dialog_cancel);
        LinearLayout layout[] = new LinearLayout[]{ll_2, ll_1};

        selectLayout(id, layout);

        ll_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                bigDataCredit = 1;
                riskLayout.setTextRight("查询");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                bigDataCredit = 0;
                riskLayout.setTextRight("不查询");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 是否查询征信
     *
     * @param activity
     * @param id       ID
     */
    public void showCreditDialog(final Activity activity, int id) {
        // Same two-row layout and reversed order as showBigDataDialog, applied to bankCredit;
        // while it is -1 no row is marked. Choosing query makes the authorization image required
        // in the checkSubmitEnabled call that follows.
        final AlertDialog dialog = new AlertDialog
                .Builder(activity, R.style.CustomDialog)
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.inquire_dialog);
        View view = window.getDecorView();
        LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        TextView cancel = (TextView) view
                .findViewById(R.id.dialog_cancel);
        LinearLayout layout[] = new LinearLayout[]{ll_2, ll_1};

        selectLayout(id, layout);
        ll_1.setOnClickListener(new View.OnClickListener() {// 查询
            public void onClick(View v) {
                dialog.dismiss();
                bankCredit = 1;
                creditLayout.setTextRight("查询");
                creditLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                bankCredit = 0;
                creditLayout.setTextRight("不查询");
                creditLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Selects the row whose zero-based index equals type and clears the rest; -1 or any
     * out-of-range value clears all rows.
     */
    private void selectLayout(int type, LinearLayout[] layout) {
        for (int i = 0; i < layout.length; i++) {
            if (type == i) {
                layout[i].setSelected(true);
            } else {
                layout[i].setSelected(false);
            }
        }
    }

    /**
     * One-based form of selectLayout: type 1 selects layout[0], so maritalStatus 3 selects ll_3.
     */
    private void selectLayoutShifted(int type, LinearLayout[] layout) {
        for (int i = 0; i < layout.length; i++) {
            if (type == i + 1) {
                layout[i].setSelected(true);
            } else {
                layout[i].setSelected(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        exocr.exocrengine.EXOCREngine.release();
        super.onDestroy();
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards, resetting the message each
     * time; onCancel(String) dismisses it.
     */
    private void showUploadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, R.style.CustomDialog);
            loadingDialog.setMessage("上传中...");
            loadingDialog.setProgressStyle(0);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage("上传中...");
            loadingDialog.show();
        }
    }

    /**
     * A cancelled request closes the loading dialog; the null check covers the case where none was
     * ever created.
     */
    @Override
    public void onCancel(String requestUrl) {
        super.onCancel(requestUrl);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Resets each slot that has a tag, meaning each slot an upload was started for, to an empty
     * file url and successType 1.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setFileUrl("");
                imageList.get(i).setSuccessType(1);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Sets successType back to 1 for each tagged slot, keeping its file url, unlike onCancel().
     */
    @Override
    public void onInitData() {
        super.onInitData();
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setSuccessType(1);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the reported tag to a slot and takes md5 as that slot's uploaded value. If the slot
     * already had an md5, the old one is first posted to admin?t=1&md5=, the same call
     * deleteTempImagesAndFinish makes on exit. The front image, which carries idCard, goes on to
     * OCR and stays at successType 2 until that reply comes. The back runs showExpiryState, and
     * the back and authorization slots are set to 1 at once.
     */
    @Override
    public void onUploadProgress(String tag, String md5) {
        super.onUploadProgress(tag, md5);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                if (tag.equals(imageList.get(i).getTag())) {
                    if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                        HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
                    }
                    imageList.get(i).setMd5(md5.trim());
                    // Image type picks the field: 1 front, 2 back, 3 authorization. These fields
                    // hold the md5 returned here, and checkSubmitEnabled and validateInput treat null as
                    // "not uploaded".
                    if (imageList.get(i).getImageType() == 1) {
                        frontImageUrl = md5.trim();
                    } else if (imageList.get(i).getImageType() == 2) {
                        backImageUrl = md5.trim();
                    } else if (imageList.get(i).getImageType() == 3) {
                        authorizeImageUrl = md5.trim();
                    }
                    if (imageList.get(i).getIdCard() != null && !imageList.get(i).getIdCard().equals("")) {
                        ocrRecognize(md5.trim(), imageList.get(i).getImageType(), imageList.get(i).getIdCard());
                    } else {
                        // Only the back slot runs the expiry check, which also clears validDate.
                        if (imageList.get(i).getImageType() == 2) {
                            showExpiryState();
                        }
                        imageList.get(i).setSuccessType(1);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the expiry message for the back slot from validDate, then clears validDate.
     */
    private void showExpiryState() {
        // Today is formatted as yyyyMMdd so that compareDate compares like with like. Expired
        // wins, so expiring is tested only when not expired. With an empty validDate both flags
        // are false, the text colour is normal and the message is hidden.
        String today = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        boolean expired = !TextUtils.isEmpty(validDate) && DateUtils.compareDate(validDate, "yyyyMMdd", today, "yyyyMMdd") == 1;
        boolean expiring = !expired && !TextUtils.isEmpty(validDate) && 2 == DateUtils.compareDate(validDate, "yyyyMMdd", today, "yyyyMMdd");
        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, expired || expiring ? R.color.enable_click : R.color.tv_1));
        idCardLayout.getMsgTextView().setVisibility(expired || expiring ? View.VISIBLE : View.GONE);
        if (expired) {
            idCardLayout.getMsgTextView().setText("身份证已失效");
        } else if (expiring) {
            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validDate.substring(0, 4) + "-" + validDate.substring(4, 6) + "-" + validDate.substring(6));
        }
        validDate = "";
    }

    /**
     * The back key is consumed and takes the same path as the back button, so stored md5 values
     * are posted before finishing. Every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                deleteTempImagesAndFinish();
                return true;
        }
        return false;
    }

    /**
     * 提交已上传图片的md5后退出
     */
    private void deleteTempImagesAndFinish() {
        // Posts each slot's non-empty md5 to admin?t=1&md5= and then finishes. Slots never
        // uploaded have no md5 and are skipped.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
            }
        }
        finish();
    }

    /**
     * Binds a WeakHandler to this activity. It adds no message handling and serves the postDelayed
     * calls.
     */
    private static class ActivityHandler extends WeakHandler<AddCustomerInfoActivity> {
        public ActivityHandler(AddCustomerInfoActivity activity) {
            super(activity);
        }
    }
}
