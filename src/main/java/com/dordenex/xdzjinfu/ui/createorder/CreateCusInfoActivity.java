/*
 * Collects one customer's identity details for an order (name, ID number, phone, marriage status
 * or relation to the lender, and a big-data inquiry flag) plus photos of the front and back of the
 * ID card, then saves them through a product-specific endpoint. Card images come from the ID
 * scanner, the camera or the gallery; each is written to disk, tagged and uploaded with
 * HttpHelper.uploadFileWithRemove. The upload callback onUploadProgress matches the tag, stores
 * the returned md5 as frontImageUrl or backImageUrl, and may request OCR, whose reply lands in
 * onModelResult. imageList holds two slots, front then back, and is shared by the pager adapter,
 * the upload callbacks and the cleanup paths. Submitting runs validateInput and further checks,
 * then submitCustomer chooses the endpoint from prdType, and onResultReceived finishes the screen
 * and opens CreditStaffActivity unless orderFlag is 1.
 */
package com.dordenex.xdzjinfu.ui.createorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.ImageSliderAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.net.HttpHelper;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.ImageUrlObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.orderdetails.CreditStaffActivity;
import com.dordenex.xdzjinfu.ui.other.ImagePageTransformer;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.DateUtils;
import com.dordenex.xdzjinfu.util.DialogUtil;
import com.dordenex.xdzjinfu.util.IdCardMaskTransformation;
import com.dordenex.xdzjinfu.util.ImageUtils;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.util.TextInputHelper;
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
 * 新建客户信息
 */
public class CreateCusInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Role code from the intent map, such as "1" for the lender or "4" for a co-owner. It decides
     * which rows configureFieldsByRole shows, which items refreshSubmitButton and validateInput
     * require, and it is sent as "releation". It must not be null.
     */
    private String role;
    /**
     * Custom row widgets. Each one exposes its EditText or right-hand TextView and its title view,
     * and the code reads and writes those directly.
     */
    private Public_LinearLayout_2 nameLayout;
    private Public_LinearLayout_3 idCardLayout;
    private Public_LinearLayout_1 telephoneLayout;
    private Public_LinearLayout relationLayout;
    /**
     * Its right-hand text starts as "请选择". refreshSubmitButton and validateInput compare against
     * that exact placeholder to tell whether a marriage status has been picked.
     */
    private Public_LinearLayout marriageItem;
    //是否查询大数据风控
    private Public_LinearLayout fengkongLayout;
    /**
     * Its selected state is toggled by refreshSubmitButton. It also serves as the anchor view for
     * the auto-fill snackbars.
     */
    private TextView submitButton;

    /**
     * Two pages, front then back. After a front image is set, the handlers move to page 1 after
     * 500 ms.
     */
    private ViewPager imagePager;
    /**
     * One placeholder drawable per slot, in the same front/back order as imageList. Both are
     * handed to ImageSliderAdapter together with the list.
     */
    int[] imageResIds = new int[]{R.mipmap.list_frontidcad_n_3x, R.mipmap.list_idcardnegative_n_3x};
    /**
     * Index 0 is always the front of the ID card and index 1 the back. initImageList adds both
     * entries, and every get(0)/get(1) below depends on that.
     */
    private ArrayList<ImageUrlObj> imageList = new ArrayList<>();
    /**
     * Built over imageList. Every change to a slot's URL or successType is followed by
     * notifyDataSetChanged so the pager redraws.
     */
    private ImageSliderAdapter imageAdapter;
    //图片预览框
    AlertDialog pictureDialog;
    //滚动视图
    private ScrollView scrollView;
    //身份证正面、反面地址
    private String frontImageUrl;
    /**
     * frontImageUrl and backImageUrl hold the trimmed md5 from the upload callback, not a local
     * path. Both stay null until an upload completes, which is the state validateInput and
     * refreshSubmitButton test for.
     */
    private String backImageUrl;
    /**
     * These watchers insert grouping spaces while the user types. Submit checks read the digits
     * back through getTextWithoutSpace.
     */
    private AddSpaceTextWatcher idCardWatcher;
    private AddSpaceTextWatcher phoneWatcher;
    // 扫描返回的结果集
    private EXIDCardResult scanResult;
    // 身份证信息类
    private EXIDCardResult cardResult;
    private String pendingValue;
    //有效日期结束
    private String validPeriod;

    //婚姻状况
    private final int MARRIAGE_UNMARRIED = 1;
    /**
     * The four values are sent as the beMarrage code and double as the one-based row numbers that
     * setSelectedLayoutOneBased uses to preselect a row.
     */
    private final int MARRIAGE_MARRIED = 2;
    private final int MARRIAGE_DIVORCED = 3;
    private final int MARRIAGE_WIDOWED = 4;
    /**
     * Stays -1 until a row is chosen. fillSubmitParams sends it as text, so a role whose marriage
     * row is hidden always sends "-1".
     */
    private int marriageStatus = -1;
    //最近选择的是身份证正面(1)还是反面(2)
    private int imageSource = -1;
    //区分用户是否查询大数据风控
    private int bigDataInquiry = -1;
    //订单标识，为1时保存后不跳转到CreditStaffActivity
    private int orderFlag = -1;

    /**
     * Created in the constructor, so it already exists before any lifecycle callback. It is used
     * only for the delayed pager jumps and the delayed snackbar.
     */
    private ActivityHandler handler;

    /* 从Intent传递过来的参数 */
    private String orderId;//系统订单号
    /**
     * These are copied from the intent map in initViews and passed unchanged to fillSubmitParams.
     * orderId is sent as serialNo only when it is non-empty.
     */
    private String agencyId;//所属机构
    private String agencyContact;//所属机构联系人
    private String agencyContactPhone;//所属机构联系人电话
    private String dataSrc;//信息来源
    private String prdType;//产品类型

    //有效日期结束时间
    private String identityExpiredDate;
    //姓名
    private String name;
    //手机号
    private String phone;
    //申请ID
    private String applyId;
    //身份证号
    private String idCardNo;
    //与贷款人关系（1-朋友，2-直系亲属）
    private String lenderRelation;

    //上传中加载框
    private LoadingDialog2 loadingDialog;

    /**
     * onActivityResult routes these two codes to the scanner handlers. The literal codes 10086,
     * 10087, 7 and 88 it also handles cover camera and gallery results.
     */
    private static final int REQUEST_SCAN_FRONT = 10002;
    private static final int REQUEST_SCAN_BACK = 10003;
    /**
     * The latest front-scan result. onSaveInstanceState stores its extras under "idCard", and
     * onCreate replays them after the activity is recreated. Back-scan results are not kept this
     * way.
     */
    private Intent idCardIntent;

    /**
     * The layout id goes to BaseActivity. The handler is bound here rather than in onCreate, so
     * any path that posts to it finds it already set.
     */
    public CreateCusInfoActivity() {
        super(R.layout.activity_create_cus_info);
        handler = new ActivityHandler(this);
    }

    /**
     * Only the front-scan extras are saved. Slot images, md5 values and field selections are not
     * written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.error("我重置了", "hahahahah");
        if (idCardIntent != null) {
            outState.putBundle("idCard", idCardIntent.getExtras());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored extras go through the same path as a fresh front scan.
        // handleFrontScanResult touches nameLayout, imageList and imageAdapter, so those must
        // already be set up by the time super.onCreate returns.
        if (savedInstanceState != null) {
            Bundle extras = savedInstanceState.getBundle("idCard");
            if (extras != null) {
                handleFrontScanResult(extras);
            }
        }

    }

    /**
     * EXOCREngine.init(this) is paired with EXOCREngine.release() in onDestroy. "role" must be present in the map, because
     * configureFieldsByRole and submitCustomer call role.equals without a null check. The optional
     * keys are read only when present, so a missing one keeps the default (-1 or null).
     */
    @Override
    protected void initViews() {
        exocr.exocrengine.EXOCREngine.init(this);
        initCardResult();
        @SuppressWarnings("unchecked")
        HashMap<String, Object> orderMap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (orderMap != null) {
            role = (String) orderMap.get("role");
            orderId = (String) orderMap.get("orderId");
            agencyId = (String) orderMap.get("agencyId");
            agencyContact = (String) orderMap.get("agencyContact");
            agencyContactPhone = (String) orderMap.get("agencyContactPhone");
            dataSrc = (String) orderMap.get("dataSrc");
            prdType = (String) orderMap.get("prdType");
            // The cast unboxes an Integer, so the map must hold an Integer under "orderFlag". Any
            // other type throws ClassCastException here.
            if (orderMap.get("orderFlag") != null)
                orderFlag = (int) orderMap.get("orderFlag");
            if (orderMap.get("name") != null)
                name = (String) orderMap.get("name");
            if (orderMap.get("phone") != null)
                phone = (String) orderMap.get("phone");
            if (orderMap.get("applyId") != null)
                applyId = (String) orderMap.get("applyId");
            if (orderMap.get("idCardNo") != null)
                idCardNo = (String) orderMap.get("idCardNo");
        }
    }

    /**
     * Creates the LoadingDialog2 once, calling setType(0) only on that first creation, and reuses
     * it afterwards. onModelResult and onCancel(String) dismiss it.
     */
    private void showUploadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, R.style.CustomDialog);
            loadingDialog.setMessage("上传中...");
            loadingDialog.setType(0);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage("上传中...");
            loadingDialog.show();
        }
    }

    /**
     * Sets every text field of cardResult to "" so reads made before a scan see empty text rather
     * than null. A front scan later fills name through cardnum, and a back scan fills office and
     * validdate.
     */
    private void initCardResult(){
        cardResult = new EXIDCardResult();
        new EXIDCardResult();
        cardResult.name = "";
        cardResult.sex = "";
        cardResult.nation = "";
        cardResult.birth = "";
        cardResult.address = "";
        //身份证号码
        cardResult.cardnum = "";
        cardResult.office = "";
        cardResult.validdate = "";
    }

    /**
     * Order matters here. configureFieldsByRole needs every layout found first. initImageList must
     * fill imageList before the adapter is built on it.
     */
    @Override
    protected void initData() {
        // backButton and titleText come from BaseActivity. The views below are looked up before
        // configureFieldsByRole uses them.
        backButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv);
        nameLayout = (Public_LinearLayout_2) findViewById(R.id.tv_name);
        // Limits the typed name to 40 characters. Text pre-filled from the intent passes through
        // the same filter.
        nameLayout.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(40)});
        // Intent values pre-fill the fields only when non-empty, so the layout defaults stay
        // otherwise.
        if (!TextUtils.isEmpty(name))
            nameLayout.getEditText().setText(name);
        idCardLayout = (Public_LinearLayout_3) findViewById(R.id.tv_carid);
        //身份证号加*
        idCardLayout.getEditText().setTransformationMethod(new IdCardMaskTransformation());
        // setTransformationMethod changes only what is displayed. getText still returns the real
        // characters, and those are what fillSubmitParams sends.
        if (!TextUtils.isEmpty(idCardNo))
            idCardLayout.getEditText().setText(idCardNo);
        telephoneLayout = (Public_LinearLayout_1) findViewById(R.id.tv_telephone);
        if (!TextUtils.isEmpty(phone))
            telephoneLayout.getEditText().setText(phone);

        marriageItem = findViewById(R.id.tv_marrage);
        marriageItem.setOnClickListener(this);
        // This placeholder is the "not chosen" marker for the marriage row.
        marriageItem.getRightTextView().setText("请选择");
        fengkongLayout = findViewById(R.id.tv_fengkong);
        fengkongLayout.getRightTextView().setText("查询");
        fengkongLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        // The default is to run the big-data inquiry, matching the "查询" label set just above.
        // showInquireDialog preselects from this value.
        bigDataInquiry = 1;
        fengkongLayout.setOnClickListener(this);
        relationLayout = (Public_LinearLayout) findViewById(R.id.tv_relation);
        relationLayout.setOnClickListener(this);

        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        // The second argument differs per field, 21 for the ID number and 13 for the phone.
        // fillSubmitParams strips spaces itself with replace rather than going through the
        // watchers.
        idCardWatcher = new AddSpaceTextWatcher(idCardLayout.getEditText(), 21, this);
        idCardWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);
        phoneWatcher = new AddSpaceTextWatcher(telephoneLayout.getEditText(), 13, this);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        // Must run after all the rows above have been found, since it changes their titles and
        // visibility.
        configureFieldsByRole();

        // Fills both slots before the adapter is built on the list.
        initImageList();
        imageAdapter = new ImageSliderAdapter(CreateCusInfoActivity.this, imageResIds, imageList);
        imagePager = findViewById(R.id.img_pager);
        // The offscreen limit is above the page count, so both pages stay created. The negative
        // margin lets neighbouring pages overlap under ImagePageTransformer.
        imagePager.setOffscreenPageLimit(5);
        imagePager.setPageTransformer(true, new ImagePageTransformer());
        imagePager.setPageMargin(-30);
        imagePager.setAdapter(imageAdapter);

        CircleIndicator indicator = findViewById(R.id.indicator);
        // Bound after the adapter is set, so the indicator sees both pages.
        indicator.setViewPager(imagePager);
    }

    /**
     * Adds the two ID card slots to imageList, front then back.
     */
    private void initImageList() {
        ImageUrlObj img = new ImageUrlObj();
        img.setFileType("身份证正面(必填)");
        img.setFileUrl("");
        img.setSuccessType(1);
        ImageUrlObj img1 = new ImageUrlObj();
        img1.setFileType("身份证反面(必填)");
        img1.setFileUrl("");
        img1.setSuccessType(1);
        imageList.add(img);
        imageList.add(img1);
    }

    /**
     * 新建客户-根据不同角色显示不同视图
     * 角色用户：贷款人-1，贷款人配偶-2，共有人-4，担保人-5，担保人配偶-6，卖方-7，卖方配偶-8，买方-9，买方配偶-10
     */
    private void configureFieldsByRole() {
        // role.equals throws if role is null. An unrecognised role matches no branch, so the title
        // is unchanged, every row stays visible, and only the risk row gets its starred label.
        if (role.equals("1")) {  // 贷款人
            titleText.setText("贷款人信息");
            relationLayout.setVisibility(View.GONE);
            marriageItem.getText_title().setText("婚姻状况");
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.highlightLastChar("手机号 *", telephoneLayout.getText_title());
            TextColorUtil.highlightLastChar("婚姻状况 *", marriageItem.getText_title());
        } else if (role.equals("2")) {  // 贷款人配偶
            // The spouse roles (2, 10, 8, 6) hide both the relation row and the marriage row and
            // star only name and ID number. Their submit checks therefore reduce to images, name
            // and ID.
            relationLayout.setVisibility(View.GONE);
            titleText.setText("贷款人配偶信息");
            marriageItem.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
        } else if (role.equals("9")) {   //买方
            titleText.setText("买方信息");
            relationLayout.setVisibility(View.GONE);
            marriageItem.getText_title().setText("婚姻状况");
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.highlightLastChar("手机号 *", telephoneLayout.getText_title());
            TextColorUtil.highlightLastChar("婚姻状况 *", marriageItem.getText_title());
        } else if (role.equals("10")) {  //买方配偶
            relationLayout.setVisibility(View.GONE);
            titleText.setText("买方配偶信息");
            marriageItem.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
        } else if (role.equals("4")) {  //共有人
            titleText.setText("共有人信息");
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            marriageItem.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("与贷款人关系 *", relationLayout.getText_title());
        } else if (role.equals("7")) {  //卖方
            relationLayout.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.highlightLastChar("婚姻状况 *", marriageItem.getText_title());
            titleText.setText("卖方信息");
        } else if (role.equals("8")) {  //卖方配偶
            relationLayout.setVisibility(View.GONE);
            marriageItem.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            titleText.setText("卖方配偶信息");
        } else if (role.equals("5")) {  // 担保人
            titleText.setText("担保人信息");
            relationLayout.setVisibility(View.GONE);
            marriageItem.getText_title().setText("婚姻状况");
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.highlightLastChar("婚姻状况 *", marriageItem.getText_title());
        } else if (role.equals("6")) {  //担保人配偶
            relationLayout.setVisibility(View.GONE);
            titleText.setText("担保人配偶信息");
            marriageItem.setVisibility(View.GONE);
            TextColorUtil.highlightLastChar("姓名 *", nameLayout.getText_title());
            TextColorUtil.highlightLastChar("身份证号 *", idCardLayout.getText_title());
        }
        // Applied for every role, including ones that match no branch above.
        TextColorUtil.highlightLastChar("风控大数据 *", fengkongLayout.getText_title());
    }

    @Override
    protected void initListeners() {
        // imageAdapter is created in initData, so initListeners must run after it. Each tap builds
        // the list of current slot URLs, either local paths or "", and passes the tapped position
        // as both the slot and the start index.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ArrayList<String> photosList = new ArrayList<>();
                for (int r = 0; r < imageList.size(); r++) {
                    photosList.add(imageList.get(r).getFileUrl());
                }
                // A new preview opens only when no dialog exists or the previous one is no longer
                // showing, so repeated taps don't stack dialogs. Positions other than 0 and 1 do
                // nothing.
                if (position == 0){
                    //判断图片预览框是否已在显示
                    if (pictureDialog == null){
                        pictureDialog = PictureUtils.showPreviewDialog(CreateCusInfoActivity.this, 0, photosList, position);
                    }else {
                        if (pictureDialog != null && !pictureDialog.isShowing())
                            pictureDialog = PictureUtils.showPreviewDialog(CreateCusInfoActivity.this, 0, photosList, position);
                    }
                }else if (position == 1){
                    if (pictureDialog == null){
                        pictureDialog = PictureUtils.showPreviewDialog(CreateCusInfoActivity.this, 1, photosList, position);
                    }else {
                        if (pictureDialog != null && !pictureDialog.isShowing())
                            pictureDialog = PictureUtils.showPreviewDialog(CreateCusInfoActivity.this, 1, photosList, position);
                    }
                }
            }
        });
    }

    @Override
    public void onResultReceived(String result, String url) {
        // Filled only when this method goes on to open CreditStaffActivity. Each branch adds
        // userId, the saved order's tid, and a "protect" label chosen from prdType.
        HashMap<String, Object> data = new HashMap<>();
        switch (url) {
            // finish() only schedules closing, so the code after it still runs and can still open
            // CreditStaffActivity. Trace: prdType "1081" makes submitCustomer post to this
            // endpoint, and this branch then puts "protect" = "星速贷".
            case "zs/spdOrder/v1_4/addOrUpdateCustForSprd":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                // orderFlag keeps its default of -1 unless the intent supplied one, so navigation
                // happens unless the caller passed 1.
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_1 orderDetailsV1_1 = new Gson().fromJson(result, OrderDetailsV1_1.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetailsV1_1.getSpdOrder().getTid());
                    // When prdType matches none of these codes, the "protect" key is left out of
                    // the map.
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                break;
            case "zs/redeemOrder/v1_4/addOrUpdateCustForRedeem":
                showToast("保存成功");
                // Unlike the other branches, this one opens CreditStaffActivity before setting the
                // result and finishing. The result is the same either way.
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_2 orderDetailsV1_2 = new Gson().fromJson(result, OrderDetailsV1_2.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetailsV1_2.getRedeemOrder().getTid());
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/dydOrder/v1_4/addOrUpdateCustForDyd":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_3 orderDetailsV1_3 = new Gson().fromJson(result, OrderDetailsV1_3.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetailsV1_3.getDydOrder().getTid());
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                break;
            case "zs/cwfqOrder/v1_7/addOrUpdateCustForCwfq":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_7 orderDetailsV1_7 = new Gson().fromJson(result, OrderDetailsV1_7.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetailsV1_7.getCwfqOrder().getTid());
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                break;
            case "zs/insteadOrder/addOrUpdateCustForInstead":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_9 orderDetailsV1_9 = new Gson().fromJson(result, OrderDetailsV1_9.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetailsV1_9.getInsteadOrder().getTid());
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    } else if ("1085".equals(prdType)) {
                        data.put("protect", "代办业务");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                break;
            case "zs/easyOrder/v1_4/addOrUpdateCustForEasy":
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
                if (orderFlag != 1) {
                    //保存成功后跳转到订单详情页
                    OrderDetailsV1_10 orderDetails = new Gson().fromJson(result, OrderDetailsV1_10.class);
                    data.put("userId", getUserData().getTid());
                    data.put("orderId", orderDetails.getEasyOrder().getTid());
                    if ("1001".equals(prdType)) {
                        data.put("protect", "新房见证");
                    } else if ("1080".equals(prdType)) {
                        data.put("protect", "赎楼宝");
                    } else if ("1081".equals(prdType)) {
                        data.put("protect", "星速贷");
                    } else if ("1084".equals(prdType)) {
                        data.put("protect", "抵押贷");
                    } else if ("1083".equals(prdType)) {
                        data.put("protect", "车位分期");
                    } else if ("1085".equals(prdType)) {
                        data.put("protect", "代办业务");
                    } else if ("1086".equals(prdType)) {
                        data.put("protect", "融易贷");
                    }
                    openActivityWithData(CreditStaffActivity.class, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModelResult(BaseModel baseModel, String action, int tag) {
        // The tag is the slot's imageType that was passed with the request, so 1 means the front
        // slot and 2 the back slot.
        switch (action) {
            case "zs/v1/bizCustomer/uploadFile":
                if (tag == 1) {
                    scrollView.smoothScrollTo(0, 20);
                    // Name and ID number are overwritten only when the response carries non-empty
                    // values. The snackbar is tied to the name being filled.
                    if (baseModel.getRespMap() != null) {
                        if (!TextUtils.isEmpty(baseModel.getRespMap().getName())) {
                            nameLayout.getEditText().setText(baseModel.getRespMap().getName());
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                        if (!TextUtils.isEmpty(baseModel.getRespMap().getIdCardNo())) {
                            idCardLayout.getEditText().setText(baseModel.getRespMap().getIdCardNo());
                        }
                    }
                    // successType 1 is the idle state for a slot. The upload paths set it to 2
                    // while work is in flight.
                    imageList.get(0).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (tag == 2) {
                    scrollView.smoothScrollTo(0, 20);
                    // For the back upload, the response data becomes backImageUrl directly,
                    // replacing whatever onUploadProgress stored.
                    backImageUrl = (String) baseModel.getRespData();
                    //验证身份证过期时间
                    if (!TextUtils.isEmpty(validPeriod)) {
                        String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
                        int compareDate2 = DateUtils.compareDate(validPeriod, "yyyyMMdd", time, "yyyyMMdd");
                        if (compareDate2 == 1) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证已失效");
                        } else if (2 == compareDate2) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            // validPeriod is always eight digits when it is non-empty, so the
                            // substrings are year, month and day. Example: "20301231" shows
                            // "有效期至2030-12-31".
                            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validPeriod.substring(0, 4) + "-" + validPeriod.substring(4, 6) + "-" + validPeriod.substring(6));
                        } else {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                            idCardLayout.getMsgTextView().setVisibility(View.GONE);
                        }
                        validPeriod = "";
                    } else {
                        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                        idCardLayout.getMsgTextView().setVisibility(View.GONE);
                    }

                    imageList.get(1).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                }
                // Runs for both tags. The loading dialog is dismissed whether or not it was ever
                // shown.
                refreshSubmitButton();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case "zs/v1/bizCustomer/ocrRecognition":
                // This branch repeats the upload branch except that it leaves backImageUrl
                // untouched, since the OCR reply carries no file data.
                LogUtils.error("ocrSuccess----", System.currentTimeMillis());
                if (tag == 1) {
                    scrollView.smoothScrollTo(0, 20);
                    if (baseModel.getRespMap() != null) {
                        if (!TextUtils.isEmpty(baseModel.getRespMap().getName())) {
                            nameLayout.getEditText().setText(baseModel.getRespMap().getName());
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                        if (!TextUtils.isEmpty(baseModel.getRespMap().getIdCardNo())) {
                            idCardLayout.getEditText().setText(baseModel.getRespMap().getIdCardNo());
                        }
                    }
                    imageList.get(0).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                } else if (tag == 2) {
                    scrollView.smoothScrollTo(0, 20);
                    //验证身份证过期时间
                    if (!TextUtils.isEmpty(validPeriod)) {
                        String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
                        int compareDate2 = DateUtils.compareDate(validPeriod, "yyyyMMdd", time, "yyyyMMdd");
                        if (compareDate2 == 1) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证已失效");
                        } else if (2 == compareDate2) {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validPeriod.substring(0, 4) + "-" + validPeriod.substring(4, 6) + "-" + validPeriod.substring(6));
                        } else {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                            idCardLayout.getMsgTextView().setVisibility(View.GONE);
                        }
                        validPeriod = "";
                    } else {
                        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                        idCardLayout.getMsgTextView().setVisibility(View.GONE);
                    }

                    imageList.get(1).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();
                }
                refreshSubmitButton();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }



    /**
     * 未填写手机号提醒框
     */
    private void showMissingPhoneDialog() {
        // show() comes before getWindow and setContentView, so the custom layout replaces the
        // dialog's default content. This dialog appears only when submit finds the phone field
        // empty.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.delete_cus_toast);
        View decorView = window.getDecorView();
        TextView msg = decorView.findViewById(R.id.tv_msg);
        msg.setText("未填写手机号，系统将只查询部分大数据风控信息，是否确认提交");
        TextView replenish = decorView.findViewById(R.id.scan_fail_cancel);
        replenish.setText("立即补充");
        // findViewById on the view with the same id returns the view itself, so the listener is
        // attached to "立即补充". That button only closes the dialog so the user can type a phone
        // number.
        replenish.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmText = decorView.findViewById(R.id.scan_fail_ok);
        confirmText.setText("确认提交");
        confirmText.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before submitting, so a second tap cannot send the request
                // twice through it.
                dialog.dismiss();
                submitCustomer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                cleanupAndFinish();
                break;
            // validateInput tests the md5 fields for null, and the checks below also reject "".
            // The ID number must pass ClickUtils.isValidIdCard on its spaceless text. The phone is
            // validated only when present.
            case R.id.tv_submit:
                if (validateInput()) {
                    if (TextInputHelper.toStringOrEmpty(frontImageUrl).equals("")) {
                        showToast("请上传身份证正面");
                        return;
                    }
                    if (TextInputHelper.toStringOrEmpty(backImageUrl).equals("")) {
                        showToast("请上传身份证反面");
                        return;
                    }
                    if (!ClickUtils.isValidIdCard(idCardWatcher.getTextWithoutSpace())) {
                        showToast("身份证号码不正确,请修改或重新扫描");
                        return;
                    }
                    if (!TextUtils.isEmpty(phoneWatcher.getTextWithoutSpace()) && !ClickUtils.isValidPhone(phoneWatcher.getTextWithoutSpace())) {
                        showToast("手机号不正确");
                        return;
                    }
                    // For role "1", validateInput already requires a phone number, so this dialog
                    // is reached only for other roles that left the phone field empty.
                    if (telephoneLayout.getEditText().getText().toString().equals("")) {
                        showMissingPhoneDialog();
                    } else {
                        submitCustomer();
                    }

                }
                break;
            case R.id.tv_marrage:
                showMarriageDialog(this, marriageStatus);
                break;
            case R.id.tv_fengkong:
                showInquireDialog(this, bigDataInquiry);
                break;
            case R.id.tv_relation:
                showRelationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择贷款人关系（1-朋友，2-直系亲属）
     */
    private void showRelationDialog() {
        // DialogUtil keeps one shared dialog, which dismissDialog closes.
        View view = DialogUtil.Companion.showDialog(this, R.layout.relation_dialog);
        // The first row maps to code "2" (直系亲属) and the second to "1" (朋友), so the layout order
        // does not follow the code numbers. Each choice updates the label, the stored code and the
        // submit button state.
        LinearLayout ll_1 = view.findViewById(R.id.ll_relation1);
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationLayout.setTextRight("直系亲属");
                lenderRelation = "2";
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(CreateCusInfoActivity.this, R.color.tv_1));
                DialogUtil.Companion.dismissDialog();
                refreshSubmitButton();
            }
        });
        LinearLayout ll_2 = view.findViewById(R.id.ll_relation2);
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationLayout.setTextRight("朋友");
                lenderRelation = "1";
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(CreateCusInfoActivity.this, R.color.tv_1));
                DialogUtil.Companion.dismissDialog();
                refreshSubmitButton();
            }
        });
        TextView cancel = view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.Companion.dismissDialog();
            }
        });
    }

    /**
     * 参数提交服务器
     */
    private void submitCustomer() {
        HashMap<String, String> data = new HashMap<>();
        // Both branches call fillSubmitParams. The only difference is the extra lenderReleation
        // key for the co-owner, and that key is spelled as the server expects.
        if (role.equals("4")) {
            data.put("lenderReleation", lenderRelation);
            fillSubmitParams(data);
        }else {
            fillSubmitParams(data);
        }
        // The product code selects the endpoint that onResultReceived later matches on. Any other
        // prdType, including "1001", sends no request.
        if ("1081".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_4/addOrUpdateCustForSprd", data, true);
        } else if ("1080".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", data, true);
        } else if ("1084".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_4/addOrUpdateCustForDyd", data, true);
        } else if ("1083".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/addOrUpdateCustForCwfq", data, true);
        } else if ("1085".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/addOrUpdateCustForInstead", data, true);
        } else if ("1086".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/easyOrder/v1_4/addOrUpdateCustForEasy", data, true);
        }
    }

    /**
     * Adds every field to the caller's map, overwriting any earlier value under the same key.
     */
    private void fillSubmitParams(HashMap<String, String> data) {
        data.put("userId", getUserData().getTid());
        data.put("identityPosUrl", frontImageUrl);
        data.put("identityBakUrl", backImageUrl);
        // The name is sent as typed, without trimming.
        data.put("name", nameLayout.getEditText().getText().toString());
        data.put("releation", role);
        // Strips the spaces added by the watchers. For example, a phone shown as "139 1234 5678"
        // is sent as "13912345678".
        data.put("identityNo", idCardLayout.getEditText().getText().toString().replace(" ", ""));
        data.put("cellphone", telephoneLayout.getEditText().getText().toString().replace(" ", ""));
        //是否已婚（1-未婚，2-已婚，3-离异，4-丧偶）
        data.put("beMarrage", marriageStatus + "");
        //信息来源
        data.put("dataSrc", dataSrc);
        //所属机构ID
        data.put("agencyId", agencyId);
        //所属机构联系人
        data.put("agencyContact", agencyContact);
        //所属机构联系人电话
        data.put("agencyContactPhone", agencyContactPhone);
        //是否查询大数据风控( 1-查询，0-不查询)
        data.put("isBigDataCreditInfo", bigDataInquiry + "");
        //订单号
        if (!TextUtils.isEmpty(orderId)){
            data.put("serialNo", orderId);
        }
        //有效日期结束
        if (idCardLayout.getMsgTextView().getVisibility() == View.VISIBLE) {
            data.put("identityExpiredDate", identityExpiredDate);
        }
        if (!TextUtils.isEmpty(applyId)) {
            data.put("applyId", applyId);
        }
    }

    /**
     * 设置婚姻状态
     */
    public void showMarriageDialog(final Activity activity, final int checkMa) {
        // The row preselection comes from the marriageStatus field. For example, a status of 3
        // selects ll3 (离异), and -1 selects none.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.marrlagedialog2);
        View decorView = window.getDecorView();
        LinearLayout ll1 = decorView.findViewById(R.id.ll_1);
        LinearLayout ll2 = decorView.findViewById(R.id.ll_2);
        LinearLayout ll3 = decorView.findViewById(R.id.ll_3);
        LinearLayout ll4 = decorView.findViewById(R.id.ll_4);
        TextView cancel = decorView.findViewById(R.id.dialog_cancel);
        LinearLayout[] linearLayouts = new LinearLayout[]{ll1, ll2, ll3, ll4};
        // Each row handler closes the dialog, stores the matching MARRIAGE_* value, shows its
        // label in the normal text colour, and refreshes the submit button.
        setSelectedLayoutOneBased(marriageStatus, linearLayouts);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageStatus = MARRIAGE_UNMARRIED;
                marriageItem.setTextRight("未婚");
                marriageItem.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageStatus = MARRIAGE_MARRIED;
                marriageItem.setTextRight("已婚");
                marriageItem.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageStatus = MARRIAGE_DIVORCED;
                marriageItem.setTextRight("离异");
                marriageItem.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageStatus = MARRIAGE_WIDOWED;
                marriageItem.setTextRight("丧偶");
                marriageItem.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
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
     * 查询大数据风控
     */
    public void showInquireDialog(final Activity activity, final int checkInquire) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.inquire_dialog);
        View decorView = window.getDecorView();
        LinearLayout ll1 = decorView.findViewById(R.id.ll_1);
        LinearLayout ll2 = decorView.findViewById(R.id.ll_2);
        TextView cancel = decorView.findViewById(R.id.dialog_cancel);
        // The array order is reversed on purpose so that a zero-based index lines up with the
        // values. checkInquire 0 selects ll2 (不查询), and 1 selects ll1 (查询).
        LinearLayout[] linearLayouts = new LinearLayout[]{ll2, ll1};
        setSelectedLayout(checkInquire, linearLayouts);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bigDataInquiry = 1;
                fengkongLayout.setTextRight("查询");
                fengkongLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bigDataInquiry = 0;
                fengkongLayout.setTextRight("不查询");
                fengkongLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                refreshSubmitButton();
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
     * Zero-based selection. Only the row at index is selected, and an index outside the array,
     * such as -1, clears them all.
     */
    private void setSelectedLayout(int index, LinearLayout[] linearLayouts) {
        for (int i = 0; i < linearLayouts.length; i++) {
            if (index == i) {
                linearLayouts[i].setSelected(true);
            } else {
                linearLayouts[i].setSelected(false);
            }
        }
    }
    /**
     * One-based form of setSelectedLayout. Index 1 selects the first row, and 0 or -1 selects
     * none.
     */
    private void setSelectedLayoutOneBased(int index, LinearLayout[] linearLayouts) {
        for (int i = 0; i < linearLayouts.length; i++) {
            if (index == i + 1) {
                linearLayouts[i].setSelected(true);
            } else {
                linearLayouts[i].setSelected(false);
            }
        }
    }

    /**
     * 提交按钮是否可点击
     */
    public boolean refreshSubmitButton() {
        // Only drives the button's selected look; taps are not blocked by it. Returns true when
        // every required item is present. The condition for role 7 appears only here, not in
        // validateInput.
        if (frontImageUrl == null) {
            // Checks run in a fixed order and the first missing item wins. The return value is
            // true only when the final branch is reached.
            submitButton.setSelected(false);
            return false;
        } else if (backImageUrl == null) {
            submitButton.setSelected(false);
            return false;
        } else if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else if ("1".equals(role) && "请选择".equals(marriageItem.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else if ("1".equals(role) && TextUtils.isEmpty(telephoneLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else if ("7".equals(role) && "请选择".equals(marriageItem.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else if ("4".equals(role) && "请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        } else {
            submitButton.setSelected(true);
            return true;
        }
    }

    private boolean validateInput() {
        // Tests the md5 fields for null only, so an upload that returned an empty md5 passes here
        // and is caught by the "" checks in onClick.
        if (frontImageUrl == null) {
            showToast("请上传身份证正面");
            return false;
        } else if (backImageUrl == null) {
            showToast("请上传身份证反面");
            return false;
        } else if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            showToast("请填写客户姓名");
            return false;
        } else if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            showToast("请填写身份证号");
            return false;
        } else if ("1".equals(role) && "请选择".equals(marriageItem.getRightTextView().getText().toString().trim())) {
            showToast("请选择婚姻状况");
            return false;
        } else if ("1".equals(role) && TextUtils.isEmpty(telephoneLayout.getEditText().getText().toString().trim())) {
            showToast("请填写手机号");
            return false;
        } else if ("4".equals(role) && TextUtils.isEmpty(lenderRelation)) {
            showToast("请选择与贷款人关系");
            return false;
        }
        // Roles other than "1" and "4" need only the two images, a name and an ID number to pass.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, 10 and RESULT_CANCELED are handled. Every other result code is ignored
        // for all request codes.
        if (resultCode == RESULT_OK || resultCode == 10 || resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_SCAN_FRONT: {
                    if (data == null) {
                        return;
                    }
                    // Kept so onSaveInstanceState can save these extras for replay after
                    // recreation.
                    idCardIntent = data;
                    handleFrontScanResult(idCardIntent.getExtras());
                    break;
                }
                case REQUEST_SCAN_BACK: {
                    if (data == null) {
                        return;
                    }
                    handleBackScanResult(data);
                    break;
                }
                case 10086://拍照回调----------正面
                    if (PictureUtils.isSdCardMounted()) {
                        // The camera result carries no data. The photo is read back from a fixed
                        // file name in IMAGE_DIR, and the code returns silently if that file is
                        // missing.
                        Uri uri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String path = PictureUtils.getRealPathFromUri(this, uri);
                        if (!new File(path).exists()) {
                            return;
                        }
                        imageList.get(0).setFileUrl(path);
                        // successType 2 marks the slot as uploading. onUploadProgress or
                        // onModelResult sets it back to 1 when done.
                        imageList.get(0).setSuccessType(2);
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //拍照完成自动跳转到反面
                                imagePager.setCurrentItem(1, true);
                            }
                        }, 500);
                        imageSource = 1;
                        // imageType 1 makes onUploadProgress store the md5 as frontImageUrl. The
                        // non-empty idCard marker makes it request OCR as well.
                        imageList.get(0).setImageType(1);
                        imageList.get(0).setIdCard("idCard");
                        // Appending the current millis makes the tag unique for each attempt.
                        // onUploadProgress matches the callback's md5Tag against this value.
                        imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));
                        // A media-scan broadcast for the saved photo so it is indexed by the
                        // system media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + path)));
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 10087://拍照回调----------反面
                    if (PictureUtils.isSdCardMounted()) {
                        Uri uri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String path = PictureUtils.getRealPathFromUri(this, uri);
                        if (!new File(path).exists()) {
                            return;
                        }
                        imageList.get(1).setFileUrl(path);
                        imageList.get(1).setSuccessType(2);
                        // Back photos get an empty idCard marker, so no OCR is requested for them.
                        // They also trigger no pager jump.
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        imageSource = 2;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + path)));
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 7://选择图库回调----------正面
                    if (data != null) {
                        Uri uri = data.getData();
                        String path = PictureUtils.getRealPathFromUri(this, uri);
                        // An empty path from getRealPathFromUri stops processing with a snackbar
                        // asking the user to pick another image.
                        if (TextUtils.isEmpty(path)) {
                            showWindowSnackbar("这是您的云端缓存文件, 请重新选择", 750);
                            return;
                        }
                        imageSource = 1;
                        imageList.get(0).setFileUrl(path);
                        imageList.get(0).setSuccessType(2);
                        imageList.get(0).setImageType(1);
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imagePager.setCurrentItem(1, true);
                            }
                        }, 500);
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));
                    }
                    break;
                case 88://选择图库回调----------反面
                    if (data != null) {
                        Uri uri = data.getData();
                        String path = PictureUtils.getRealPathFromUri(this, uri);
                        if (TextUtils.isEmpty(path)) {
                            showWindowSnackbar("这是您的云端缓存文件, 请重新选择", 750);
                            return;
                        }
                        imageSource = 2;
                        imageList.get(1).setFileUrl(path);
                        imageList.get(1).setSuccessType(2);
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());
                        imageAdapter.notifyDataSetChanged();
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
                    }
                    break;
            }
        }
    }

    /**
     * Sends the file itself. imageType comes back as the tag in onModelResult's "uploadFile"
     * branch.
     */
    private void uploadImageFile(String path, int imageType, String idcard) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", getUserData().getTid());
        hashMap.put("ocrType", idcard);
        ApiRequest.sendFileRequestRetry(this, "zs/v1/bizCustomer/uploadFile", new File(path), hashMap, false,
                imageType);
    }

    /**
     * Sends the uploaded file's md5 as "url". tag is the slot's imageType, which comes back in
     * onModelResult's "ocrRecognition" branch.
     */
    private void recognizeIdCardOcr(String path, int tag, String ocrType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", getUserData().getTid());
        hashMap.put("ocrType", ocrType);
        hashMap.put("url", path);
        ApiRequest.sendRequestWithTokenRetry(this, "zs/v1/bizCustomer/ocrRecognition", hashMap, false, tag);
    }

    private void handleBackScanResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            scanResult = (EXIDCardResult) bundle.getParcelable("exocr.idcard.scanResult");
            if (scanResult == null) {
                return;
            }
            cardResult.office = scanResult.office;
            cardResult.validdate = scanResult.validdate;
            // The cropped card image is read from a static field on CaptureActivity, not from the
            // intent. If it is null, the scan-fail dialog for the back side is shown.
            Bitmap bitmap = CaptureActivity.backBitmap;
            if (bitmap == null) {
                PictureUtils.showScanFailDialog(this, 2);
                return;
            }
            // validPeriod is the text after the first "-" of validdate, in yyyyMMdd form, or empty
            // when that text is not an eight-digit date. For example,
            // 20301231 gives identityExpiredDate 2030-12-31.
            String[] validParts = scanResult.validdate.split("-");
            validPeriod = validParts.length > 1 && validParts[1].matches("\\d{8}") ? validParts[1] : "";
            if (!TextUtils.isEmpty(validPeriod)) {
                identityExpiredDate = validPeriod.substring(0, 4) + "-" + validPeriod.substring(4, 6) + "-" + validPeriod.substring(6);
            }
            String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            // An empty validPeriod forces 0, which falls through to the branch that clears the
            // warning.
            int compareDate2 = TextUtils.isEmpty(validPeriod) ? 0 : DateUtils.compareDate(validPeriod, "yyyyMMdd", time, "yyyyMMdd");
            if (compareDate2 == 1) {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                idCardLayout.getMsgTextView().setText("身份证已失效");
            } else if (2 == compareDate2) {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + validPeriod.substring(0, 4) + "-" + validPeriod.substring(4, 6) + "-" + validPeriod.substring(6));
            } else {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                idCardLayout.getMsgTextView().setVisibility(View.GONE);
            }
            String path = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "cardinverse.png";
            // If saving the PNG fails, the slot is left unchanged and nothing is uploaded.
            if (ImageUtils.saveBitmapAsPng(bitmap, path)) {
                imageSource = 2;
                imageList.get(1).setFileUrl(path);
                imageList.get(1).setImageType(2);
                imageList.get(1).setIdCard("");
                // The tag built here is what onUploadProgress uses to find this slot again when
                // the upload completes.
                imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());
                imageAdapter.notifyDataSetChanged();
                HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
            }
        }
    }

    private void handleFrontScanResult(Bundle bundle) {
        if (bundle != null) {
            // The shared scanResult field is replaced on every scan, front or back.
            scanResult = (EXIDCardResult) bundle.getParcelable("exocr.idcard.scanResult");
            if (scanResult == null) {
                return;
            }
            // Results whose type is not 1 are ignored without any message.
            if (scanResult.type == 1) {
                // Only the front-side fields are copied. The back scan fills office and validdate
                // separately.
                cardResult.name = scanResult.name;
                cardResult.sex = scanResult.sex;
                cardResult.nation = scanResult.nation;
                cardResult.birth = scanResult.birth;
                cardResult.address = scanResult.address;
                cardResult.cardnum = scanResult.cardnum;

                // The front image comes from a static field on CaptureActivity. If it is null, the
                // scan-fail dialog for the front is shown and the fields are left untouched.
                Bitmap front = CaptureActivity.frontBitmap;
                Bitmap photo = CaptureActivity.portraitBitmap;
                if (front == null) {
                    PictureUtils.showScanFailDialog(this, 1);
                    return;
                }
                nameLayout.getEditText().setText(cardResult.name);
                idCardLayout.getEditText().setText(cardResult.cardnum);
                String path = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "cardfront.png";

                if (ImageUtils.saveBitmapAsPng(front, path)) {
                    imageSource = 1;
                    imageList.get(0).setFileUrl(path);
                    imageList.get(0).setImageType(1);
                    // The idCard marker is empty because the scanner has already supplied the name
                    // and number, so onUploadProgress requests no server OCR.
                    imageList.get(0).setIdCard("");
                    imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());
                    imageAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //扫描完成自动跳转到反面
                            imagePager.setCurrentItem(1, true);
                        }
                    }, 500);
                    HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));
                    // The snackbar is delayed past the 500 ms pager jump so it appears after the
                    // pager settles on the back slot.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSnackbar(submitButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with EXOCREngine.init(this) in initViews. Runs before super.onDestroy.
        exocr.exocrengine.EXOCREngine.release();
        super.onDestroy();
    }

    /**
     * Returns whatever hideSoftInputFromWindow returns, or false when no input service is
     * available. dispatchTouchEvent uses that result to decide whether to consume the tap.
     */
    public static Boolean hideKeyboard2(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }


    /**
     * 判定是否需要隐藏
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Anything other than a focused EditText returns false, so the keyboard is left alone.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example:
            // left 40 and width 600 give right 640, so a touch at x = 640 hides the keyboard.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. When the keyboard hide returns true, the event is
        // consumed, so that tap does not reach the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 如果焦点位置在EditText上，并且点击非EditText，则隐藏软键盘
            if (isTouchOutsideEditText(v, ev)) {
                if (hideKeyboard2(CreateCusInfoActivity.this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCancel(String action) {
        // Dismisses the upload dialog after the base class has handled the cancel.
        super.onCancel(action);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Every slot with a tag, meaning an upload was started, goes back to its placeholder image
        // and idle state. The stored md5 fields are left as they are.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setFileUrl("");
                imageList.get(i).setSuccessType(1);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Unlike onCancel(), this keeps each slot's image and only returns tagged slots to the
        // idle state.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setSuccessType(1);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadProgress(String md5Tag, String md5Value) {
        super.onUploadProgress(md5Tag, md5Value);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                // The tag comparison finds the slot that started this upload. Other slots are
                // skipped.
                if (md5Tag.equals(imageList.get(i).getTag())) {

                    //先删除当前序列的图片地址，然后再填写现在的图片地址
                    if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                        // The slot's previous md5 is posted to the admin endpoint before being
                        // replaced, so only the newest md5 per slot is kept.
                        HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
                    }
                    imageList.get(i).setMd5(md5Value.trim());

                    // The imageType set by the capture paths decides which submit field receives
                    // the md5.
                    if (imageList.get(i).getImageType() == 1) {
                        frontImageUrl = md5Value.trim();
                        refreshSubmitButton();
                    } else if (imageList.get(i).getImageType() == 2) {
                        backImageUrl = md5Value.trim();
                    }
                    // Slots marked for OCR stay in the uploading state until onModelResult
                    // answers. All other slots become idle right away.
                    if (imageList.get(i).getIdCard() != null && !imageList.get(i).getIdCard().equals("")) {
                        recognizeIdCardOcr(md5Value.trim(), imageList.get(i).getImageType(), imageList.get(i).getIdCard());
                        LogUtils.error("uploadOcr---------", System.currentTimeMillis());
                    } else {
                        imageList.get(i).setSuccessType(1);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        refreshSubmitButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back routes through the same cleanup as the toolbar button. Other keys return false
        // without going to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cleanupAndFinish();
            return true;
        }
        return false;
    }

    /**
     * Posts each non-empty slot md5 to the same admin endpoint that onUploadProgress uses when
     * replacing an md5. It then finishes without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    private void cleanupAndFinish() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
            }
        }
        finish();
    }

    /**
     * Adds nothing to WeakHandler beyond binding it to this activity type.
     */
    private static class ActivityHandler extends WeakHandler<CreateCusInfoActivity> {

        public ActivityHandler(CreateCusInfoActivity activity) {
            super(activity);
        }
    }
}
