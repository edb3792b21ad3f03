/*
 * Edits one customer attached to a loan order and saves it to the server. The launching intent
 * supplies a role code from "1" to "6", the existing customer bean, the order id, the order state
 * and the customer count. The role sets the title, the required-field markers and the relation
 * dialog, and decides which relation value is submitted. Three image slots (ID front, ID back,
 * credit authorization) are filled from the card scanner, the camera or the album, then uploaded;
 * the upload callback stores the returned md5 and, for the front, triggers server OCR. Every
 * choice and reply reruns checkSubmitEnabled, and saving runs validation, an optional
 * marital-change confirmation, then the addOrUpdateCust request.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.adapter.choice.ImageSliderAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.ImageUrlObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.net.HttpHelper;
import com.dordenex.xdzjinfu.ui.other.ImagePageTransformer;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.ui.other.ProvincesCitysActivity;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.DateUtils;
import com.dordenex.xdzjinfu.util.IdCardMaskTransformation;
import com.dordenex.xdzjinfu.util.ImageUtils;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.util.ClickUtils;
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
 * 修改或新建客户信息
 */

public class ModifiyCustomerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the card-scan screens, matched in onActivityResult; the camera and album
     * results there are matched by literal codes instead.
     */
    private static final int REQUEST_SCAN_FRONT = 10002;
    private static final int REQUEST_SCAN_BACK = 10003;
    /**
     * Request code for the province/city picker; its reply carries province, city and area ids
     * plus a display name.
     */
    public static final int REQUEST_CITY = 105;

    /**
     * Placeholder images handed to ImageSliderAdapter in the same order as the imageList slots: ID
     * front, ID back, credit authorization.
     */
    int[] defaultImages = new int[]
            {
                    R.mipmap.list_frontidcad_n_3x,
                    R.mipmap.list_idcardnegative_n_3x,
                    R.mipmap.list_certificate_n_3x
            };


    private Public_LinearLayout_2 nameLayout;
    private Public_LinearLayout_3 idCardLayout;
    private Public_LinearLayout_1 phoneLayout;
    private Public_LinearLayout relationLayout;//婚姻状况/是否为共有人/与贷款人关系
    private Public_LinearLayout cityLayout;//所在城市
    private Public_LinearLayout riskLayout;//大数据风控
    private Public_LinearLayout creditLayout;//央行征信
    private Public_LinearLayout_2 addressLayout;//详细地址

    private ViewPager viewPager;
    private ImageSliderAdapter imageAdapter;
    /**
     * Always holds exactly three entries after initImageList: index 0 is the ID front, 1 the ID
     * back and 2 the authorization letter. Code throughout addresses them by these fixed indexes,
     * so the order must not change.
     */
    private ArrayList<ImageUrlObj> imageList = new ArrayList<>();
    private TextView saveButton;
    private ScrollView scrollView;

    private AddSpaceTextWatcher idCardWatcher;
    private AddSpaceTextWatcher phoneWatcher;

    /**
     * Latest parcel read from the scanner; front and back scans both overwrite it before their
     * fields are copied into frontResult.
     */
    private EXIDCardResult scanResult;
    /**
     * Gathers fields from both scans: the front scan fills name, sex, nation, birth, address and
     * number, and the back scan adds office and validity.
     */
    private EXIDCardResult frontResult;//识别出的身份证信息
    private EXIDCardResult lastResult;
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;
    private Bitmap portraitBitmap = null;
    private String frontDetail;
    private String cardAddress;
    /**
     * Raw validity text from the back scan, stored as read.
     */
    private String validPeriod = "";//身份证有效期
    /**
     * Part of the back-scan validity after the hyphen, expected as yyyyMMdd. The ID-back OCR reply
     * reads it and then clears it.
     */
    private String expiryDate;//身份证有效期截止日期
    private final int cameraRequest = 1;
    private final int albumRequest = 2;
    private final int backCameraRequest = 3;
    private final int backAlbumRequest = 4;
    /**
     * -1 means nothing chosen or loaded yet. The value is sent as text, so an unset field is
     * submitted as "-1".
     */
    private int maritalStatus = -1;//婚姻状况  >  1,未婚；2,已婚；3,离异；4，丧偶
    private int coOwnerFlag = -1;//是否共有人  >   0，是；1，否
    private int lenderRelation = -1;//与贷款人关系 > 0,直系亲属；1，贷款人配偶；2，朋友
    private String provinceId;//省份id
    private String cityId;//城市id
    private String areaId;//区id
    private String role;//角色
    private OrderDetailsObj.CustInfoBean custInfo;
    private String orderId;//订单号
    private String frontImageUrl;//身份证正面照url
    private String backImageUrl;//身份证反面照url
    private String authorizeImageUrl;//征信授权书url
    /**
     * Only the exact text "待提交征信查询" (awaiting credit-query submission) leaves the name and ID
     * editable, opens the ID photo pick dialogs and makes both query rows clickable.
     */
    private String orderState;//订单状态
    private int relationSelection = -1;
    private int uploadImageType = -1;//图片url类型
    private AlertDialog pictureDialog;
    /**
     * Taken from the "count" extra. A role "2" customer may open the co-owner dialog only while
     * this is below 2.
     */
    private int customerCount;//所有客户数量
    private CircleIndicator indicator;
    private LoadingDialog2 loadingDialog;
    /**
     * Loaded from the customer bean and changed only by showRiskDialog; an unset value is
     * submitted as "-1".
     */
    private int riskQuery = -1;//大数据风控 1 查询,0 不查询
    private int creditQuery = -1;//央行征信 1 查询,0 不查询

    /**
     * Posts the delayed pager moves and snackbar after image picks and scans.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private static class ActivityHandler extends WeakHandler<ModifiyCustomerInfoActivity> {
        public ActivityHandler(ModifiyCustomerInfoActivity activity) {
            super(activity);
        }
    }


    /**
     * Passes the layout to BaseActivity, which inflates it.
     */
    public ModifiyCustomerInfoActivity() {
        super(R.layout.activity_modifiy_customer_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

        // Starts the scanner's OCR engine; onDestroy releases it, so each init is paired with one
        // release.
        exocr.exocrengine.EXOCREngine.init(this);
        initScanResults();
        Intent intent = getIntent();
        // The extras must carry a "data" map. role and custInfoBean from it are dereferenced later
        // without null checks, and "count" is unboxed to int, so a missing count throws here.
        HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("data");
        if (map != null) {
            role = (String) map.get("role");
            custInfo = (OrderDetailsObj.CustInfoBean) map.get("custInfoBean");
            orderId = (String) map.get("orderId");
            orderState = (String) map.get("orderState");
            customerCount = (Integer) map.get("count");
        }
    }

    /**
     * Seeds frontResult with empty strings so its fields can be read before any scan has filled
     * them.
     */
    private void initScanResults() {
        frontResult = new EXIDCardResult();
        lastResult = new EXIDCardResult();
        frontResult.name = "";
        frontResult.sex = "";
        frontResult.nation = "";
        frontResult.birth = "";
        frontResult.address = "";
        frontResult.cardnum = "";
        frontResult.office = "";
        frontResult.validdate = "";

    }

    @Override
    protected void initData() {

        backButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv);
        nameLayout = (Public_LinearLayout_2) findViewById(R.id.tv_carowner);
        // Caps the name at 40 characters; the address below is capped at 50.
        nameLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40),});

        idCardLayout = (Public_LinearLayout_3) findViewById(R.id.tv_carid);
        // Masks only how the ID is displayed. getText still returns the full number, which
        // validation and submission read.
        idCardLayout.getEditText().setTransformationMethod(new IdCardMaskTransformation());
        phoneLayout = (Public_LinearLayout_1) findViewById(R.id.tv_telephone);
        relationLayout = (Public_LinearLayout) findViewById(R.id.tv_relative);
        relationLayout.setOnClickListener(this);
        relationLayout.getRightTextView().setText("请选择");
        riskLayout = (Public_LinearLayout) findViewById(R.id.tv_fengkong);
        creditLayout = (Public_LinearLayout) findViewById(R.id.tv_credit);
        cityLayout = (Public_LinearLayout) findViewById(R.id.tv_city);
        cityLayout.setOnClickListener(this);
        addressLayout = (Public_LinearLayout_2) findViewById(R.id.tv_address);
        addAddressGravityListener(addressLayout);
        addressLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50),});
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        //设置实时监听
        idCardWatcher = new AddSpaceTextWatcher(idCardLayout.getEditText(), 21, this);//身份证号码
        idCardWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);
        phoneWatcher = new AddSpaceTextWatcher(phoneLayout.getEditText(), 13, this);//手机号码
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        // Must run after relationLayout and the other rows are bound, because it writes their
        // titles. For role "3" it also presets coOwnerFlag.
        initRoleTitles();
        initImageList();//图片

        imageAdapter = new ImageSliderAdapter(this, defaultImages, imageList);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 3 keeps all three slides alive. The page margin of -30 makes neighbouring
        // slides overlap by 30 pixels, so their edges show beside the current one while
        // ImagePageTransformer animates.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ImagePageTransformer());
        viewPager.setPageMargin(-30);

        viewPager.setAdapter(imageAdapter);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

    }

    // 文字超出输入框宽度时左对齐，否则右对齐
    private void addAddressGravityListener(final Public_LinearLayout_2 layout) {
        // Runs on every global layout pass, so the alignment is recomputed each time the text
        // changes the layout. For example, text measuring 400 px in a 300 px field is aligned left
        // so its start stays visible; text measuring 120 px is aligned right.
        layout.getEditText().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获取控件的高度
                        final int height = layout.getEditText().getHeight();
                        // 获取控件的宽度
                        final int width = layout.getEditText().getWidth();

                        // 获取输入的文字
                        String txt = layout.getEditText().getText().toString();
                        if (layout.getEditText().getPaint().measureText(txt) > width) {
                            layout.getEditText().setGravity(Gravity.LEFT);
                        } else {
                            layout.getEditText().setGravity(Gravity.RIGHT);
                        }
                    }
                });

    }

    /**
     * Builds the three slots with empty URLs and successType 1. Upload code sets 2 while a slot is
     * uploading and back to 1 when done; the adapter renders from these values.
     */
    private void initImageList() {

        ImageUrlObj urlObj1 = new ImageUrlObj();
        urlObj1.setFileType("身份证正面(必填)");
        urlObj1.setFileUrl("");
        urlObj1.setSuccessType(1);


        ImageUrlObj urlObj2 = new ImageUrlObj();
        urlObj2.setFileType("身份证反面(必填)");
        urlObj2.setFileUrl("");
        urlObj2.setSuccessType(1);


        ImageUrlObj urlObj3 = new ImageUrlObj();
        urlObj3.setFileType("征信授权书");
        urlObj3.setFileUrl("");
        urlObj3.setSuccessType(1);


        imageList.add(urlObj1);
        imageList.add(urlObj2);
        imageList.add(urlObj3);
    }

    //根据角色设置标题和必填项
    private void initRoleTitles() {

        // Roles "2" and "3" share the spouse title and relation row. Role "3" also preselects "是"
        // with coOwnerFlag 0, since that role stands for a spouse who is a co-owner. Only role "1"
        // marks the phone as required, and role "6" hides the relation row altogether.
        if (role.equals("1")) {
            titleText.setText("贷款人信息");
            relationLayout.getText_title().setText("婚姻状况");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredTitle("手机号 *", phoneLayout.getText_title());
            TextColorUtil.setRequiredTitle("婚姻状况 *", relationLayout.getText_title());

        } else if (role.equals("2")) {
            titleText.setText("贷款人配偶信息");
            relationLayout.getText_title().setText("是否为共有人");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredTitle("是否为共有人 *", relationLayout.getText_title());

        } else if (role.equals("3")) {
            titleText.setText("贷款人配偶信息");
            relationLayout.getText_title().setText("是否为共有人");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredTitle("是否为共有人 *", relationLayout.getText_title());
            coOwnerFlag = 0;
            relationLayout.setTextRight("是");

        } else if (role.equals("4")) {

            titleText.setText("共有人信息");
            relationLayout.getText_title().setText("与贷款人关系");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredTitle("与贷款人关系 *", relationLayout.getText_title());

        } else if (role.equals("5")) {
            titleText.setText("担保人信息");
            relationLayout.getText_title().setText("婚姻状况");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            TextColorUtil.setRequiredTitle("婚姻状况 *", relationLayout.getText_title());

        } else if (role.equals("6")) {
            titleText.setText("担保人配偶信息");
            TextColorUtil.setRequiredTitle("姓名 *", nameLayout.getText_title());
            TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
            relationLayout.setVisibility(View.GONE);
        }

        // The risk and credit rows are marked required for every role; both validation methods
        // check the credit row for every role.
        TextColorUtil.setRequiredTitle("大数据风控 *", riskLayout.getText_title());
        TextColorUtil.setRequiredTitle("央行征信 *", creditLayout.getText_title());

    }

    @Override
    protected void initListeners() {

        // Must run after initData, because it writes into the adapter and views created there.
        fillCustomerInfo();


        // Every role except the borrower gets a delete button in the header and loses the city and
        // address rows, so only role "1" can edit where the customer lives.
        if (!"1".equals(role)) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.mipmap.head_delete_n_3x);
            addButton.setOnClickListener(this);

            addressLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
        }

        // Positions 0 and 1 are the ID photos. In the awaiting state they open PictureUtils' ID
        // dialog with type 0 or 1; otherwise they only open the full-screen viewer. Position 2,
        // the authorization letter, always opens the pick dialog whatever the state.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                /* 非"待提交征信查询"状态下身份证照片只能查看大图
                 */
                ArrayList<String> picUrl = new ArrayList<>();

                // Collects all three URLs in slot order, so the dialogs can index them by
                // position.
                for (int i = 0; i < imageList.size(); i++) {
                    picUrl.add(imageList.get(i).getFileUrl());
                }

                if (position == 0) {
                    if (!"待提交征信查询".equals(orderState)) {
                        openLookPictures(position);
                    } else {
                        // A new dialog is created only when none exists yet or the previous one
                        // has closed, so a quick double tap cannot stack two dialogs.
                        if (pictureDialog == null) {
                            pictureDialog = PictureUtils.showIdCardDialog(ModifiyCustomerInfoActivity.this, 0, picUrl, position);
                        } else {
                            if (pictureDialog != null && !pictureDialog.isShowing()) {
                                pictureDialog = PictureUtils.showIdCardDialog(ModifiyCustomerInfoActivity.this, 0, picUrl, position);
                            }
                        }
                    }
                } else if (position == 1) {
                    if (!"待提交征信查询".equals(orderState)) {
                        openLookPictures(position);
                    } else {
                        if (pictureDialog == null) {
                            pictureDialog = PictureUtils.showIdCardDialog(ModifiyCustomerInfoActivity.this, 1, picUrl, position);
                        } else {
                            if (pictureDialog != null && !pictureDialog.isShowing()) {
                                pictureDialog = PictureUtils.showIdCardDialog(ModifiyCustomerInfoActivity.this, 1, picUrl, position);
                            }
                        }
                    }
                } else if (position == 2) {
                    PictureUtils.showPickDialog(ModifiyCustomerInfoActivity.this, false, false, 1, picUrl, position);
                }
            }
        });

    }

    //   查看大图
    private void openLookPictures(int position) {

        // Passes every slot URL, empty ones included, tagged with date type 6, so the viewer's
        // page index matches the tapped position.
        ArrayList<LookPicturesVo> urlList = new ArrayList<>();

        for (int i = 0; i < imageList.size(); i++) {
            LookPicturesVo lookPicturesVo = new LookPicturesVo();
            lookPicturesVo.setUrl(imageList.get(i).getFileUrl());
            lookPicturesVo.setDateType(6);
            urlList.add(lookPicturesVo);
        }

        if (urlList.size() > 0) {
            Intent intent = new Intent(this, LookPicturesActivity.class);
            intent.putExtra("postion", position);
            intent.putExtra("picUrl", urlList);
            startActivity(intent);
        }

    }

    //给相关参数赋值
    private void fillCustomerInfo() {
        // custInfo must be non-null here. The server returns relative image paths, which are
        // prefixed with the base URL from getPortalBaseUrl(3) for display, while the unprefixed
        // values are kept in the three url fields for submission.
        frontImageUrl = custInfo.getIdentityPos();//身份证正面
        backImageUrl = custInfo.getIdentityBak();//身份证反面
        if (custInfo.getAuthorizeImg() != null) {
            authorizeImageUrl = custInfo.getAuthorizeImg();//征信授权
        } else {
            authorizeImageUrl = "";
        }

        imageList.get(0).setFileUrl(ApiEndpoints.getPortalBaseUrl(3) + frontImageUrl);
        imageList.get(1).setFileUrl(ApiEndpoints.getPortalBaseUrl(3) + backImageUrl);
        // A missing authorization image leaves the slot URL empty so the adapter falls back to its
        // placeholder.
        if (!TextUtils.isEmpty(authorizeImageUrl)) {
            imageList.get(2).setFileUrl(ApiEndpoints.getPortalBaseUrl(3) + authorizeImageUrl);
        } else {
            imageList.get(2).setFileUrl("");
        }
        imageAdapter.notifyDataSetChanged();


        // Any value other than 1 or 0 leaves the row text as the layout set it.
        riskQuery = custInfo.getIsRiskData();//大数据风控 1 查询,0 不查询
        if (riskQuery == 1) {
            riskLayout.setTextRight("查询");
        } else if (riskQuery == 0) {
            riskLayout.setTextRight("不查询");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));


        creditQuery = custInfo.getIsBankCredit();//央行征信
        if (creditQuery == 1) {
            creditLayout.setTextRight("查询");
        } else if (creditQuery == 0) {
            creditLayout.setTextRight("不查询");
        }
        creditLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));



        /* 基础信息,设置一些回显
         */
        nameLayout.getEditText().setText(custInfo.getName());
        // Outside the awaiting state, name and ID lose touch focus, so the user can see them but
        // not type into them.
        if (!"待提交征信查询".equals(orderState)) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
        }
        idCardLayout.getEditText().setText(custInfo.getIdentityNo());
        if (!"待提交征信查询".equals(orderState)) {
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }


        phoneLayout.getEditText().setText(custInfo.getCellphone());

        cityId = custInfo.getCityId();
        provinceId = custInfo.getProvinceId();
        areaId = custInfo.getAreaId();
        // Fills the row if any of the three parts is present, joined with single spaces; for
        // example province "P", city "C" and area "A" show as "P C A".
        if (!TextUtils.isEmpty(custInfo.getProvince()) || !TextUtils.isEmpty(custInfo.getCity()) || !TextUtils.isEmpty(custInfo.getArea())) {
            cityLayout.getRightTextView().setText(custInfo.getProvince() + " " + custInfo.getCity() + " " + custInfo.getArea());
            cityLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        }

        addressLayout.getEditText().setText(custInfo.getAddress());


        String reason = "";
        //婚姻状况  >  1,未婚；2,已婚；3,离异；4，丧偶
        //是否共有人  >   0，是；1，否
        //与贷款人关系 > 0,直系亲属；1，贷款人配偶；2，朋友
        switch (role) {
            case "1":
                reason = custInfo.getBeMarrage();
                switch (reason) {
                    case "1":
                        maritalStatus = 1;
                        relationLayout.setTextRight("未婚");
                        break;
                    case "2":
                        maritalStatus = 2;
                        relationLayout.setTextRight("已婚");
                        break;
                    case "3":
                        maritalStatus = 3;
                        relationLayout.setTextRight("离异");
                        break;
                    case "4":
                        maritalStatus = 4;
                        relationLayout.setTextRight("丧偶");
                        break;

                }
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                break;
            // Roles "2" and "3" differ only in the co-owner answer, so the role itself restores
            // the choice: "2" means not a co-owner (flag 1) and "3" means a co-owner (flag 0).
            case "2":
                coOwnerFlag = 1;
                relationLayout.setTextRight("否");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));


                break;
            case "3":
                coOwnerFlag = 0;
                relationLayout.setTextRight("是");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));


                break;
            case "4":
                reason = custInfo.getLenderReleation();
                switch (reason) {
                    case "0":
                        lenderRelation = 0;
                        relationLayout.setTextRight("直系亲属");
                        break;
                    case "1":
                        lenderRelation = 1;
                        relationLayout.setTextRight("贷款人配偶");
                        break;
                    case "2":
                        lenderRelation = 2;
                        relationLayout.setTextRight("朋友");
                        break;
                }
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                break;
            case "5":
                reason = custInfo.getBeMarrage();
                switch (reason) {
                    case "1":
                        maritalStatus = 1;
                        relationLayout.setTextRight("未婚");
                        break;
                    case "2":
                        maritalStatus = 2;
                        relationLayout.setTextRight("已婚");
                        break;
                    case "3":
                        maritalStatus = 3;
                        relationLayout.setTextRight("离异");
                        break;
                    case "4":
                        maritalStatus = 4;
                        relationLayout.setTextRight("丧偶");
                        break;

                }
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                break;
        }

        /*
        待提交的时候  ，默认可点击
         */
        if ("待提交征信查询".equals(orderState)) {
            riskLayout.setOnClickListener(this);
            creditLayout.setOnClickListener(this);
        } else {//  非待提交 ，只有为 不查询的时候 ，才可点击
            if (riskQuery != 1) {
                riskLayout.setOnClickListener(this);
            }
            if (creditQuery != 1) {
                creditLayout.setOnClickListener(this);
            }
        }


        /**
         * 检查信息是否完整
         */
        checkSubmitEnabled();
    }


    @Override
    public void onResultReceived(String code, String url) {

        // Dispatches on the endpoint path of a successful request.
        switch (url) {
            /**
             * 保存客户信息成功
             */
            case "zs/v1/bizCustomer/addOrUpdateCust": {
                // Returns only the fields this screen edits, plus the customer tid, with ID and
                // phone stripped of spaces the same way fillSubmitParams sends them.
                OrderDetailsObj.CustInfoBean custInfoBean = new OrderDetailsObj.CustInfoBean();
                custInfoBean.setReleation(role);
                custInfoBean.setName(nameLayout.getEditText().getText().toString());
                custInfoBean.setAddress(addressLayout.getEditText().getText().toString());
                custInfoBean.setTid(custInfo.getTid());
                custInfoBean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                custInfoBean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));

                Intent intent = new Intent();
                intent.putExtra("custInfoBean", custInfoBean);
                showToast("保存成功");
                // RESULT_OK (-1) marks a save. The delete branch uses result code 1, so the caller
                // can tell the two outcomes apart.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }

            /**
             * 删除客户成功
             */
            case "zs/v1/bizCustomer/delCust": {
                showToast("成功");
                setResult(1);
                finish();
                break;
            }

        }
    }

    @Override
    public void onModelResult(BaseModel model, String url, int tag) {
        // Replies from uploadImage (uploadFile) and ocrRecognize (ocrRecognition). The tag is the
        // slot type passed with the request: 1 front, 2 back, 3 authorization.
        switch (url) {

            case "zs/v1/bizCustomer/uploadFile": {
                if (tag == 1) {
                    // Scrolls to 20 px from the top so the name and ID rows that may have just
                    // been filled are on screen.
                    scrollView.smoothScrollTo(0, 20);
                    String md5 = (String) model.getRespData();//md5值
                    frontImageUrl = md5;

                    if (model.getRespMap() != null) {
                        if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                            nameLayout.getEditText().setText(model.getRespMap().getName());
                            showSnackbar(saveButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }

                        if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo())) {
                            idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                        }
                    }
                } else if (tag == 2) {
                    scrollView.smoothScrollTo(0, 20);
                    String md5 = (String) model.getRespData();//md5值
                    backImageUrl = md5;
                } else if (tag == 3) {
                    scrollView.smoothScrollTo(0, 20);

                    String md5 = (String) model.getRespData();//md5值
                    authorizeImageUrl = md5;

                }

                // The credit rule depends on authorizeImageUrl, so the button state is rechecked
                // after any upload reply.
                checkSubmitEnabled();

                break;
            }

            // Front (tag 1) and back (tag 2) OCR replies also return their slot to the idle state
            // 1, which ends the uploading display that onUploadProgress left in place while OCR
            // was pending.
            case "zs/v1/bizCustomer/ocrRecognition": {

                if (tag == 1) {
                    scrollView.smoothScrollTo(0, 20);
                    if (model.getRespMap() != null) {
                        if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                            nameLayout.getEditText().setText(model.getRespMap().getName());
                            showSnackbar(saveButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                        }

                        if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo())) {
                            idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                        }
                    }
                    imageList.get(0).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();

                } else if (tag == 2) {
                    scrollView.smoothScrollTo(0, 20);
                    // compareDate returns 1 when the card has expired and 2 when it expires soon;
                    // any other result clears the warning.
                    if (!TextUtils.isEmpty(expiryDate)) {

                        String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
                        int isAfter = DateUtils.compareDate(expiryDate, "yyyyMMdd", time, "yyyyMMdd");
                        //判断身份证是否到期或者即将到期
                        if (isAfter == 1) {//1，过期了；2,即将过期
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            idCardLayout.getMsgTextView().setText("身份证已失效");

                        } else if (2 == DateUtils.compareDate(expiryDate, "yyyyMMdd", time, "yyyyMMdd")) {

                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                            idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                            // Assumes the eight-digit yyyyMMdd form: the first four, next two and
                            // last two digits are joined with hyphens for display.
                            idCardLayout.getMsgTextView().setText("身份证即将失效，有效期至" + expiryDate.substring(0, 4) + "-" + expiryDate.substring(4, 6) + "-" + expiryDate.substring(6));


                        } else {
                            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                            idCardLayout.getMsgTextView().setVisibility(View.GONE);
                        }
                        // Cleared after use, so a later back OCR reply without a fresh back scan
                        // resets the warning styling instead of repeating it.
                        expiryDate = "";
                    } else {
                        idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                        idCardLayout.getMsgTextView().setVisibility(View.GONE);
                    }

                    imageList.get(1).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();

                } else if (tag == 3) {
                    scrollView.smoothScrollTo(0, 20);
                    String md5 = (String) model.getRespData();
                    authorizeImageUrl = md5;
                    imageList.get(2).setSuccessType(1);
                    imageAdapter.notifyDataSetChanged();

                }

                checkSubmitEnabled();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id.
        switch (v.getId()) {
            case R.id.iv_back:
                exitWithCleanup();
                break;


            case R.id.tv_fengkong:

                showRiskDialog(this, riskQuery);
                break;

            case R.id.tv_credit:

                showCreditDialog(this, creditQuery);
                break;

            case R.id.iv_add: {
                final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
                window.setContentView(R.layout.delete_cus_toast);

                View v2 = window.getDecorView();
                TextView tv_Msg = (TextView) v2.findViewById(R.id.tv_msg);

                // The extra warning appears only for a guarantor (role "5") whose stored marital
                // status is "2", because deleting that guarantor also removes the guarantor's
                // spouse record.
                if ("2".equals(custInfo.getBeMarrage()) && "5".equals(role)) {
                    tv_Msg.setText("删除后信息将无法恢复，同时担保人配偶信息会一并删除，是否确认删除？");
                }
                v2.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                v2.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts; success arrives in
                        // onResultReceived's delCust branch.
                        dialog.dismiss();
                        // 删除客户
                        deleteCustomer();
                    }
                });
                break;
            }
            case R.id.tv_city:
                openActivityForResult(ProvincesCitysActivity.class, null, REQUEST_CITY);
                break;
            case R.id.tv_relative:
                //  1，贷款人；2、3，贷款人配偶；4，共有人；5，担保人；6，担保人配偶;
                switch (role) {
                    case "1":
                        showMaritalDialog(this, maritalStatus);
                        break;
                    case "2":

                        // A borrower's spouse may be offered co-owner status only while fewer than
                        // two customers exist. For example, with count 2 the user gets the limit
                        // toast instead of the dialog.
                        if (customerCount < 2) {
                            showCoOwnerDialog(this, coOwnerFlag);
                        } else {
                            showToast("共有人数量已达到上限");
                            checkSubmitEnabled();
                            return;
                        }


                        break;
                    case "3":

                        showCoOwnerDialog(this, coOwnerFlag);

                        break;
                    case "4":

                        showRelationDialog(this, lenderRelation);

                        break;
                    case "5":
                        showMaritalDialog(this, maritalStatus);
                        break;
                    case "6":
                        break;

                }
                break;
            case R.id.tv_save://保存

                // validateForm shows its own toast for the first missing item.
                if (!validateForm()) return;

                String iDCardNumber = idCardWatcher.getTextWithoutSpace();

                boolean isIDCard = ClickUtils.isIdCard(iDCardNumber);

                if (!isIDCard) {
                    showToast("身份证号码不正确,请修改或重新扫描");
                    return;
                }

                // The phone is optional here and checked only when entered; its presence for the
                // borrower is enforced in validateForm.
                if (!TextUtils.isEmpty(phoneWatcher.getTextWithoutSpace())) {
                    boolean isPhoneNumber = ClickUtils.isMobile(phoneWatcher.getTextWithoutSpace());
                    if (!isPhoneNumber && !TextUtils.isEmpty(phoneWatcher.getTextWithoutSpace())) {
                        showToast("手机号不正确");
                        return;
                    }
                }


                //当贷款人、担保人婚姻状况为“已婚”，在由已婚变为未婚、离异、丧偶，需提示“您已将婚姻状况改为*****,配偶信息将清除，是否确认变更？”点击取消返回不执行操作，点击确定则执行操作
                if ("2".equals(custInfo.getBeMarrage()) && maritalStatus != 2 && ("1".equals(custInfo.getReleation()) || "5".equals(custInfo.getReleation()))) {
                    showChangeMaritalConfirm();
                    return;
                } else {
                    submitCustomer();
                }
                break;
        }
    }

    /**
     * Reuses the delete dialog layout. Its message repeats the newly chosen status from the
     * relation row, and only the confirm button submits.
     */
    private void showChangeMaritalConfirm() {

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.delete_cus_toast);

        View v2 = window.getDecorView();

        TextView tv_Msg = (TextView) v2.findViewById(R.id.tv_msg);
        tv_Msg.setText("您已将婚姻状况改为" + relationLayout.getRightTextView().getText().toString() + ",配偶信息将清除,是否确认变更?");
        v2.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v2.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitCustomer();
            }
        });
    }

    /*
    删除客户
     */
    public void deleteCustomer() {
        // The response is handled in onResultReceived, which finishes with result code 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderNo", orderId);
        params.put("custNo", custInfo.getTid());    //客户Id
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/delCust", params, true);

    }

    /*
    保存客户信息
     */
    private void submitCustomer() {
        // The reply arrives in onResultReceived, which returns the edited bean and closes the
        // screen.
        HashMap<String, String> params = new HashMap<>();
        fillSubmitParams(params);
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/addOrUpdateCust", params, true);
    }


    /**
     * Number fields are sent as decimal text, so an unset flag goes out as "-1". orderNo is added
     * only when an order id came in.
     */
    private void fillSubmitParams(HashMap<String, String> params) {
        params.put("userId", getUserData().getTid());
        params.put("tid", custInfo.getTid());
        params.put("name", nameLayout.getEditText().getText().toString());
        params.put("identityNo", idCardLayout.getEditText().getText().toString().replace(" ", ""));
        params.put("cellphone", phoneLayout.getEditText().getText().toString().replace(" ", ""));
        params.put("bankrCredit", creditQuery + "");
        params.put("isBigDataCreditInfo", riskQuery + "");
        params.put("address", addressLayout.getEditText().getText().toString());
        params.put("cityId", cityId);
        params.put("provinceId", provinceId);
        params.put("areaId", areaId);
        params.put("identityPosUrl", frontImageUrl);
        params.put("identityBakUrl", backImageUrl);
        params.put("authorizeImgUrl", authorizeImageUrl);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderNo", orderId);
        }


        //贷款人 or 担保人
        if ("1".equals(role) || "5".equals(role)) {
            params.put("beMarrage", maritalStatus + "");
            params.put("releation", role);

            //贷款人配偶
        } else if ("2".equals(role) || "3".equals(role)) {
            if (coOwnerFlag == 0) {
                params.put("releation", "3");
            } else {
                params.put("releation", "2");
            }
            params.put("idendity", coOwnerFlag + "");
            //共有人
        } else if ("4".equals(role)) {
            // Lender relation 1 (spouse) is stored under releation "3", the co-owning spouse role;
            // other relations keep role "4". showRelationDialog offers only 0 and 2, so 1 can come
            // only from loaded data.
            params.put("lenderReleation", lenderRelation + "");
            if (lenderRelation == 1) {
                params.put("releation", "3");
            } else {
                params.put("releation", role);
            }
        } else if ("6".equals(role)) {
            params.put("releation", role);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Runs for RESULT_OK, for result code 10, and for a cancel that still carries data; a
        // plain cancel with no data is ignored.
        if (resultCode == RESULT_OK || resultCode == 10 || (resultCode == Activity.RESULT_CANCELED && result != null)) {
            switch (requestCode) {
                case 2: {// 相册选择征信授权书 操作

                    if (result == null) return;

                    // Each pick follows the same steps: show the local path in the slot, mark it
                    // uploading (2), set the OCR type and slot type, give it a unique tag, and
                    // upload. An empty idCard, as here, means no OCR follows the upload.
                    String path = PictureUtils.getPath(this, result.getData());

                    imageList.get(2).setFileUrl(path);
                    imageList.get(2).setSuccessType(2);//上传中
                    imageList.get(2).setIdCard("");
                    // imageType 3 makes onUploadProgress store the returned md5 in
                    // authorizeImageUrl.
                    imageList.get(2).setImageType(3);
                   /*
                   上传用的文件名
                    */
                    imageList.get(2).setTag(new File(path).getName() + System.currentTimeMillis());


                    imageAdapter.notifyDataSetChanged();


                    // Delays the page change by 500 ms, after the adapter refresh, to show the
                    // updated slide.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                        }
                    }, 500);

                    // The upload starts only when a path was resolved from the returned Uri.
                    if (TextUtils.isEmpty(path)) return;

                    uploadImageType = 3;

                    HttpHelper.uploadFileWithRemove(this, imageList.get(2).getTag(), new File(path));

                    break;
                }

                case 1: {// 相机拍照征信授权书 操作

                    // The camera writes to a fixed file, photoName + "_pic.png" in IMAGE_DIR.
                    // Unlike the other cases, this tag is the plain file name with no time suffix.
                    if (PictureUtils.hasSdcard()) {

                        String imagePath = PictureUtils.getPath(this, Uri.fromFile
                                (new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));

                        File fi = new File(imagePath);
                        imageList.get(2).setFileUrl(imagePath);
                        imageList.get(2).setSuccessType(2);//上传中
                        imageList.get(2).setIdCard("");
                        imageList.get(2).setImageType(3);
                           /*
                       上传用的文件名
                        */
                        imageList.get(2).setTag(fi.getName());

                        imageAdapter.notifyDataSetChanged();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);

                        // The upload starts only when the camera really wrote the file; the
                        // broadcast afterwards asks the media scanner to index it.
                        if (!fi.exists()) return;

                        uploadImageType = 3;

                        HttpHelper.uploadFileWithRemove(this, imageList.get(2).getTag(), new File(imagePath));
                        // 通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    } else {

                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                }

                case REQUEST_SCAN_FRONT: { //相机 识别返回 正面扫描
                    if (result != null) {
                        OnSucceed(result);
                    }
                    break;
                }
                case REQUEST_SCAN_BACK: { //相机 识别返回 反面扫描
                    if (result != null) {
                        onFinishBack(result);
                    }
                    break;
                }

                case REQUEST_CITY: {//返回省份城市页面
                    // The picker returns three ids plus a display name; the ids are sent on save
                    // and the name is shown in the row.
                    if (result == null)
                        return;
                    String ProvincesId = result.getStringExtra("ProvincesId");
                    String CityId = result.getStringExtra("CityId");
                    String id = result.getStringExtra("id");
                    String name = result.getStringExtra("name");
                    provinceId = ProvincesId;
                    cityId = CityId;
                    areaId = id;
                    cityLayout.setTextRight(name);
                    cityLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                    break;
                }
                // Back photo from the album: idCard stays empty so no OCR runs, and the pager
                // moves to the authorization slide.
                case 88:  // 相册选择反面照 操作
                    if (result != null) {

                        String path = PictureUtils.getPath(this, result.getData());

                        imageList.get(1).setFileUrl(path);

                        imageList.get(1).setSuccessType(2);//上传中
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setImageType(2);
           /*
           上传用的文件名
            */
                        imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());


                        imageAdapter.notifyDataSetChanged();


                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);
                        if (TextUtils.isEmpty(path)) return;
                        uploadImageType = 2;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
                        break;
                    }
                    break;
                // Front photo from the album: idCard "idCard" makes onUploadProgress request OCR
                // with tag 1 after the upload, and the pager moves to the back slide.
                case 7: {// 相册选择正面照 操作
                    if (result == null) return;

                    String path = PictureUtils.getPath(this, result.getData());

                    imageList.get(0).setFileUrl(path);

                    imageList.get(0).setSuccessType(2);//上传中
                    imageList.get(0).setIdCard("idCard");
                    imageList.get(0).setImageType(1);
           /*
           上传用的文件名
            */
                    imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());


                    imageAdapter.notifyDataSetChanged();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1);
                        }
                    }, 500);

                    if (TextUtils.isEmpty(path)) return;
                    uploadImageType = 1;
                    HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));

                    break;
                }

                // Front photo from the camera: same file and OCR handling as the album case, with
                // the page moved to the back slide.
                case 10086: {// 相机拍照 正面  操作

                    if (PictureUtils.hasSdcard()) {
                        String imagePath = PictureUtils.getPath(this, Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));

                        imageList.get(0).setFileUrl(imagePath);

                        imageList.get(0).setSuccessType(2);//上传中
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setImageType(1);
               /*
               上传用的文件名
                */
                        imageList.get(0).setTag(new File(imagePath).getName() + System.currentTimeMillis());

                        imageAdapter.notifyDataSetChanged();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1);
                            }
                        }, 500);

                        File fi = new File(imagePath);
                        if (!fi.exists()) return;

                        uploadImageType = 1;

                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(imagePath));
                        // 通知图库更新
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + imagePath)));

                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                }
                // Back photo from the camera: no OCR follows the upload, and the pager moves to
                // the authorization slide.
                case 10087: {
                    // 相机拍照反面照 操作
                    if (PictureUtils.hasSdcard()) {
                        String imagePath = PictureUtils.getPath(this, Uri.fromFile
                                (new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));

                        imageList.get(1).setFileUrl(imagePath);

                        imageList.get(1).setSuccessType(2);//上传中
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setImageType(2);
           /*
           上传用的文件名
            */
                        imageList.get(1).setTag(new File(imagePath).getName() + System.currentTimeMillis());

                        imageAdapter.notifyDataSetChanged();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(2);
                            }
                        }, 500);

                        File fi = new File(imagePath);
                        if (!fi.exists()) return;

                        uploadImageType = 2;

                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(imagePath));

                        // 通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + imagePath)));

                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                }
            }
        }
    }


    /*
    反面扫描
     */
    private void onFinishBack(Intent result) {
        // Reads the scanner result from the extra "exocr.idcard.scanResult". The image itself
        // comes from the static CaptureActivity.backBitmap; when that is null, the scan-fail
        // dialog of type 2 appears and nothing is uploaded.
        Bundle b = result.getExtras();
        if (b != null) {

            scanResult = (EXIDCardResult) b.getParcelable("exocr.idcard.scanResult");

            if (scanResult == null) return;

            frontResult.office = scanResult.office;
            frontResult.validdate = scanResult.validdate;
            backBitmap = CaptureActivity.backBitmap;
            String imagePath;
            if (backBitmap == null) {
                PictureUtils.showScanFailDialog(this, 2);
            } else {//保存图片

                String infos = scanResult.validdate == null ? "" : scanResult.validdate;
                validPeriod = infos;
                // Splits the validity on '-' and keeps the second part as the expiry. For example,
                // "A-B" gives "B"; text without a hyphen gives "".
                String[] cardPeriods = infos.split("-");
                String cardPeriod = cardPeriods.length > 1 ? cardPeriods[1] : "";
                expiryDate = cardPeriod;
                imagePath = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "cardinverse" + ".png";
                // Saves the bitmap as a PNG named with the current milliseconds; the slot is
                // updated and the upload started only if the save succeeds.
                if (ImageUtils.saveBitmap(backBitmap, imagePath)) {

                    uploadImageType = 2;
                    imageList.get(1).setFileUrl(imagePath);

                    imageList.get(1).setSuccessType(2);//上传中
                    imageList.get(1).setIdCard("");
                    imageList.get(1).setImageType(2);
             /*
             上传用的文件名
              */
                    imageList.get(1).setTag(new File(imagePath).getName() + System.currentTimeMillis());


                    imageAdapter.notifyDataSetChanged();


                    HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(imagePath));


                }
            }
        }


    }


   /*
   正面扫描
    */

    private void OnSucceed(Intent result) {
        // Only results of type 1 are handled; any other type is ignored. Name and ID are filled at
        // once from the local scan, and server OCR runs again after the upload because the slot
        // keeps idCard "idCard".
        Bundle b = result.getExtras();
        if (b != null) {
            scanResult = (EXIDCardResult) b.getParcelable("exocr.idcard.scanResult");
            if (scanResult == null) return;
            if (scanResult.type == 1) {

                frontResult.name = scanResult.name;
                frontResult.sex = scanResult.sex;
                frontResult.nation = scanResult.nation;
                frontResult.birth = scanResult.birth;
                frontResult.address = scanResult.address;
                frontResult.cardnum = scanResult.cardnum;
                frontBitmap = CaptureActivity.frontBitmap;
                portraitBitmap = CaptureActivity.portraitBitmap;
                String imagePath;
                if (frontBitmap == null) {
                    PictureUtils.showScanFailDialog(this, 1);
                } else {

                 /*
                 处理身份证正面图片
                 */
                    frontDetail = frontResult.sex;
                    nameLayout.getEditText().setText(frontResult.name);
                    idCardLayout.getEditText().setText(frontResult.cardnum);
                    imagePath = AppConstants.IMAGE_DIR + System.currentTimeMillis()
                            + "cardfront" + ".png";
                    if (ImageUtils.saveBitmap(frontBitmap, imagePath)) {

                        uploadImageType = 1;

                        imageList.get(0).setFileUrl(imagePath);

                        imageList.get(0).setSuccessType(2);//上传中
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setImageType(1);
                 /*
                 上传用的文件名
                  */
                        imageList.get(0).setTag(new File(imagePath).getName() + System.currentTimeMillis());


                        imageAdapter.notifyDataSetChanged();

                        // Moves to the back slide at 500 ms and shows the check-your-data snackbar
                        // at 1000 ms, so the notice appears after the page change.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1, true);
                            }
                        }, 500);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSnackbar(saveButton, "姓名及身份证号已自动获取，请注意核对与证件信息是否一致！");
                            }
                        }, 1000);

                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(imagePath));


                    }
                }


            }
        }
    }


    /**
     * 选择婚姻状态
     */
    public void showMaritalDialog(final Activity activity, int selected) {
        // Each row stores its code, shows its label and reruns checkSubmitEnabled. The highlight
        // comes from the maritalStatus field.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.marrlagedialog2);

        View v = window.getDecorView();
        LinearLayout tv_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        LinearLayout tv_2 = (LinearLayout) v.findViewById(R.id.ll_2);
        LinearLayout tv_3 = (LinearLayout) v.findViewById(R.id.ll_3);
        LinearLayout tv_4 = (LinearLayout) v.findViewById(R.id.ll_4);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);//取消

        //选择之前
        LinearLayout[] lls = new LinearLayout[]{tv_1, tv_2, tv_3, tv_4};
        // maritalStatus runs from 1 to 4, so updateLayoutSelection shifts it by one to reach rows
        // 0 to 3.
        updateLayoutSelection(maritalStatus, lls);

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//未婚
                dialog.dismiss();
                maritalStatus = 1;
                relationLayout.setTextRight("未婚");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//已婚
                dialog.dismiss();
                maritalStatus = 2;
                relationLayout.setTextRight("已婚");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//离异
                dialog.dismiss();
                maritalStatus = 3;
                relationLayout.setTextRight("离异");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//丧偶
                dialog.dismiss();
                maritalStatus = 4;
                relationLayout.setTextRight("丧偶");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                dialog.dismiss();
            }
        });
    }

    /**
     * Matches a 1-based status against the row index. For example, status 3 selects lls[2]; -1 or
     * any value above the row count selects none.
     */
    private void updateLayoutSelection(int status, LinearLayout[] lls) {
        for (int i = 0; i < lls.length; i++) {
            if (status == i + 1) {
                lls[i].setSelected(true);
            } else {
                lls[i].setSelected(false);
            }
        }
    }

    /**
     * 选择是否为共有人
     */
    public void showCoOwnerDialog(final Activity activity, int selected) {
        // Row ll_1 means co-owner (flag 0) and ll_2 means not (flag 1), so the flag doubles as the
        // highlight index.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.altogetherdialog);

        View v = window.getDecorView();

        LinearLayout tv_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        LinearLayout tv_2 = (LinearLayout) v.findViewById(R.id.ll_2);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);//取消
        //选择之前
        selectLayoutAt(coOwnerFlag, new LinearLayout[]{tv_1, tv_2});


        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                coOwnerFlag = 0;
                relationLayout.setTextRight("是");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                coOwnerFlag = 1;
                relationLayout.setTextRight("否");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择与贷款人关系
     */
    public void showRelationDialog(final Activity activity, int selected) {
        // Offers only direct relative (0) and friend (2). The highlight maps 0 to the first row
        // and 2 to the second; any other value, including 1, highlights nothing.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.relationshipdialog);

        View v = window.getDecorView();
        LinearLayout tv_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        LinearLayout tv_3 = (LinearLayout) v.findViewById(R.id.ll_3);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);//取消
        //选择之前
        selectLayoutAt(lenderRelation == 0 ? 0 : (lenderRelation == 2 ? 1 : -1), new LinearLayout[]{tv_1, tv_3});

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lenderRelation = 0;
                relationSelection = 0;//直系亲属
                relationLayout.setTextRight("直系亲属");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lenderRelation = 2;
                relationLayout.setTextRight("朋友");
                relationLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                dialog.dismiss();
            }
        });
    }

    /**
     * 大数据风控
     *
     * @param activity 上下文
     * @param current  当前选择，1 查询，0 不查询
     */
    public void showRiskDialog(final Activity activity, int current) {
        // The rows are passed as {ll_2, ll_1} so the value matches the index: current 0 highlights
        // ll_2 ("不查询") and current 1 highlights ll_1 ("查询"). An unset -1 highlights neither.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.inquire_dialog);

        View v = window.getDecorView();

        LinearLayout tv_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        LinearLayout tv_2 = (LinearLayout) v.findViewById(R.id.ll_2);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);//取消
        //选择之前
        selectLayoutAt(current, new LinearLayout[]{tv_2, tv_1});


        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                riskQuery = 1;
                riskLayout.setTextRight("查询");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                riskQuery = 0;
                riskLayout.setTextRight("不查询");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                dialog.dismiss();
            }
        });
    }

    /**
     * 征信
     *
     * @param activity 上下文
     * @param current  当前选择，1 查询，0 不查询
     */
    public void showCreditDialog(final Activity activity, int current) {
        // Same row order and mapping as the risk dialog; ll_1 sets creditQuery 1 and ll_2 sets 0.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);        //此处可以设置dialog显示的位置
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);        //宽度充满屏幕
        window.setContentView(R.layout.inquire_dialog);

        View v = window.getDecorView();

        LinearLayout tv_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        LinearLayout tv_2 = (LinearLayout) v.findViewById(R.id.ll_2);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);//取消
        //选择之前
        selectLayoutAt(current, new LinearLayout[]{tv_2, tv_1});


        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                creditQuery = 1;
                creditLayout.setTextRight("查询");
                creditLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                creditQuery = 0;
                creditLayout.setTextRight("不查询");
                creditLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                dialog.dismiss();
            }
        });
    }


    /**
     * Selects the row whose 0-based index equals selected and clears the others; out-of-range
     * values clear all.
     */
    private void selectLayoutAt(int selected, LinearLayout[] ll1) {
        for (int i = 0; i < ll1.length; i++) {
            if (selected == i) {
                ll1[i].setSelected(true);
            } else {
                ll1[i].setSelected(false);
            }
        }
    }

    /**
     * 检查信息是否完整
     *
     * @return 是否完整
     */
    public boolean checkSubmitEnabled() {

        // A chosen credit query needs an uploaded authorization letter; this test comes first.
        if (creditQuery == 1 && TextUtils.isEmpty(authorizeImageUrl)) {//勾选央行征信  ， 未扫描or上传授权书,不可以提交
            saveButton.setSelected(false);
            return false;
        }


        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            saveButton.setSelected(false);
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            saveButton.setSelected(false);
            return false;
        }

        if ("请选择".equals(creditLayout.getRightTextView().getText().toString().trim())) {  //是否需要征信
            saveButton.setSelected(false);
            return false;
        }

        //1，贷款人；2、3，贷款人配偶；4，共有人；5，担保人；6，担保人配偶;
        switch (role) {
            case "1":
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }

                break;
            case "2":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }
                break;
            case "3":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }
                break;
            // Role "4" has no break, so after its own test it continues into case "5"'s identical
            // test before leaving the switch. Role "6" has no case, so only the shared checks
            // apply to it.
            case "4":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }
            case "5":  //婚姻状况
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    saveButton.setSelected(false);
                    return false;
                }

                break;

        }

        saveButton.setSelected(true);
        return true;
    }


    /*
    提交客户信息 时的验证
     */
    private boolean validateForm() {
        if (creditQuery == 1 && TextUtils.isEmpty(authorizeImageUrl)) {//勾选央行征信  ， 未扫描or上传授权书,不可以提交
            showToast("请上传征信授权书");
            return false;
        }

        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            showToast("请填写客户姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            showToast("请填写身份证号");
            return false;
        }
        if ("请选择".equals(creditLayout.getRightTextView().getText().toString().trim())) {//是否需要征信
            showToast("请选择是否查询央行征信");
            return false;
        }

        //1，贷款人；2、3，贷款人配偶；4，共有人；5，担保人；6，担保人配偶;
        switch (role) {
            case "1":
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
                    showToast("请填写手机号");
                    return false;
                }
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择婚姻状况");
                    return false;
                }

                break;
            case "2":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择是否为共有人");
                    return false;
                }
                break;
            case "3":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择是否为共有人");
                    return false;
                }
                break;
            case "4":
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择与贷款人的关系");
                    return false;
                }
                break;
            case "5":  //婚姻状况
                if ("请选择".equals(relationLayout.getRightTextView().getText().toString().trim())) {
                    showToast("请选择婚姻状况");
                    return false;
                }

                break;

        }

        return true;
    }


    /**
     * Sends the file to uploadFile with ocrType set to idCard. The reply reaches onModelResult's
     * uploadFile branch with the same tag.
     */
    private void uploadImage(String filePath, int tag, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", idCard);

        File file = new File(filePath);
        ApiRequest.sendFileRequestRetry(this, "zs/v1/bizCustomer/uploadFile", file, params, false, tag);
    }

    /**
     * Asks the server to OCR an uploaded image, sending its md5 as "url". onUploadProgress passes
     * the slot's imageType as the tag, which onModelResult's ocrRecognition branch uses to pick
     * the slot.
     */
    private void ocrRecognize(String md5, int tag, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", idCard);

        params.put("url", md5);
        ApiRequest.sendRequestWithTokenRetry(this, "zs/v1/bizCustomer/ocrRecognition", params, false, tag);
    }


    @Override
    protected void onDestroy() {
        // Releases the engine started in initViews before the base teardown runs.
        exocr.exocrengine.EXOCREngine.release();
        super.onDestroy();
    }


    /*
    上传图片时 显示进度条
     */
    private void showUploadingDialog() {
        // Creates the dialog once and sets progress 0 only then; later calls reset the text and
        // show the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, R.style.CustomDialog);
            loadingDialog.setLoadingText("上传中...");
            loadingDialog.setProgressValue(0);
            loadingDialog.show();
        } else {
            loadingDialog.setLoadingText("上传中...");
            loadingDialog.show();
        }

    }

    @Override
    public void onCancel(String fileName) {
        super.onCancel(fileName);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Only slots with a tag, meaning picks made on this screen, are cleared back to empty and
        // idle. Images loaded from the server have no tag and keep their URLs.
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
        // Same tag filter as onCancel, but URLs are kept and only the uploading state is ended.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setSuccessType(1);
            }
        }

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadProgress(String fileName, String url) {
        super.onUploadProgress(fileName, url);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                // When a slot already holds an md5 from an earlier upload, the old file is removed
                // with a postEmpty call to "admin?t=1&md5=" before the new md5 replaces it.
                // Re-picking the front photo therefore leaves one server copy.
                if (fileName.equals(imageList.get(i).getTag())) {

                    if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                        HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
                    }

                    imageList.get(i).setMd5(url.trim());

                    // The slot type chooses which url field the md5 goes to, and submission sends
                    // those fields.
                    if (imageList.get(i).getImageType() == 1) {
                        frontImageUrl = url.trim();
                    } else if (imageList.get(i).getImageType() == 2) {
                        backImageUrl = url.trim();
                    } else if (imageList.get(i).getImageType() == 3) {
                        authorizeImageUrl = url.trim();
                    }
                    // Slots with an OCR type stay in the uploading state until the OCR reply sets
                    // them idle; the others become idle now.
                    if (imageList.get(i).getIdCard() != null && !imageList.get(i).getIdCard().equals("")) {
                        ocrRecognize(url.trim(), imageList.get(i).getImageType(), imageList.get(i).getIdCard());

                    } else {
                        imageList.get(i).setSuccessType(1);
                        imageAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same cleanup path as the header back button and consumes
        // the event; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithCleanup();
            return true;
        }
        return false;
    }

    /**
     * Removes every image uploaded during this visit, via its stored md5, then closes without
     * setting a result. The save and delete paths call finish directly, so their uploads are kept.
     */
    private void exitWithCleanup() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
            }

        }
        finish();
    }
}
