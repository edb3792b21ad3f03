/*
 * Loads one customer of an order from the serialized "data" extra and shows the name, id number,
 * phone, marriage, relation and risk fields, along with the two id card images. The user can
 * replace an image by picking a file, taking a photo or scanning the card. Picked and photographed
 * files are uploaded with HttpHelper.uploadFileWithRemove; onUploadProgress then records the
 * returned md5 as frontUrl or backUrl and sends front images on to OCR. Scanned images go through
 * uploadIdCard instead. In every case the reply in onModelResult fills the text fields. Saving
 * runs validateInput, the extra checks in onClick and up to two confirmation dialogs, then
 * saveCustomer posts the form. Leaving by back posts every md5 recorded in this session before
 * finishing.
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

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.ImageSliderAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.net.HttpHelper;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.CustBean;
import com.dordenex.xdzjinfu.obj.ImageUrlObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.ImagePageTransformer;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.DateUtils;
import com.dordenex.xdzjinfu.util.DialogUtil;
import com.dordenex.xdzjinfu.util.IdCardMaskTransformation;
import com.dordenex.xdzjinfu.util.ImageUtils;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.TextInputHelper;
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
 * Edits one customer of an order for one of six product types (prdType 1080, 1081, 1083, 1084,
 * 1085, 1086) and one role code. The two id card images live in imageList, with index 0 for the
 * front and index 1 for the back. Every path that changes an image writes to those fixed indexes.
 * Server replies arrive in onResultReceived and onModelResult, keyed by the request path that was
 * posted.
 */
public class ModifiyCusInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult. A front scan result goes to handleFrontScan, and
     * a back scan result goes to handleBackScan.
     */
    private static final int REQUEST_SCAN_FRONT = 10002;
    private static final int REQUEST_SCAN_BACK = 10003;
    private Public_LinearLayout relationLayout;
    private Public_LinearLayout_1 phoneLayout;
    private Public_LinearLayout_2 nameLayout;
    private Public_LinearLayout_3 idCardLayout;
    private ViewPager viewPager;
    private ImageSliderAdapter adapter;
    private TextView submitButton;
    private ScrollView scrollView;
    private AddSpaceTextWatcher idCardWatcher;
    private AddSpaceTextWatcher phoneWatcher;
    /**
     * The last parsed scan result, overwritten by whichever side was scanned most recently.
     */
    private EXIDCardResult scanResult;
    /**
     * Collects the fields from both scans: handleFrontScan fills the personal fields, and
     * handleBackScan adds office and validdate.
     */
    private EXIDCardResult cardInfo;
    private EXIDCardResult backCardResult;
    private AlertDialog photoDialog;
    private String frontExtra;
    private String spareInfo;
    /**
     * Holds the yyyyMMdd part of the back scan's validity range. It is set by handleBackScan and
     * read and cleared by showExpiryState.
     */
    private String expiryDate;
    private LoadingDialog2 loadingDialog;
    /**
     * The phone loaded from the bean. checkPhoneAndSave compares the typed phone, with spaces
     * removed, against this value.
     */
    private String originalPhone;
    /**
     * The intent of the last front scan. onSaveInstanceState stores its extras under "idCard" so a
     * recreated activity can replay the scan.
     */
    private Intent scanIntent;
    private String role;
    private CustBean custBean;
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private OrderDetailsV1_3.DydOrder dydOrder;
    private OrderDetailsV1_7.CwfqdOrder cwfqdOrder;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    private OrderDetailsV1_10.EasyOrder easyOrder;
    private String orderId;
    /**
     * Bare server path or md5 for the front image, as sent in identityPosUrl. The display URL
     * lives in imageList instead; a null value keeps the submit button unselected.
     */
    private String frontUrl;
    private String backUrl;
    private CircleIndicator pageIndicator;
    private String agencyId;
    private String agencyContact;
    private String agencyContactPhone;
    private String dataSrc;
    private String prdType;
    private String custId;
    /**
     * Marriage code at load time. onClick compares it with the current choice to detect leaving
     * state 2.
     */
    private int originalMarriage;
    private String relation;
    private boolean isScanned;
    private String orderState;
    private Public_LinearLayout marriageLayout;
    private Public_LinearLayout riskLayout;
    /**
     * Placeholder images handed to the adapter; their index matches imageList, so index 0 is the
     * front and index 1 is the back.
     */
    int[] imageResIds = {R.mipmap.list_frontidcad_n_3x, R.mipmap.list_idcardnegative_n_3x};
    private ArrayList<ImageUrlObj> imageList = new ArrayList<>();
    private Bitmap frontBit = null;
    private Bitmap backBit = null;
    private Bitmap headBit = null;
    private String validPeriod = "";
    private final int typeOne;
    private final int typeTwo;
    private final int typeThree;
    private final int typeFour;
    /**
     * -1 until a value is loaded or picked, then 1 to 4. It is sent as beMarrage as it stands, so
     * a role that never sets it sends "-1".
     */
    private int marriageState;
    /**
     * 1 for the front and 2 for the back. It is set before each upload and passed as the request
     * type for scan uploads.
     */
    private int imageSide;
    /**
     * -1 until the bean is loaded, then 1 for query and 0 for no query from the dialog. It is sent
     * as isBigDataCreditInfo.
     */
    private int riskState;
    private SafeHandler handler;
    /**
     * Sent as phoneVerify "1" when true and "2" when false. checkPhoneAndSave and the phone dialog
     * set it just before each saveCustomer call.
     */
    private boolean phoneVerify;

    /**
     * Hands the layout to BaseActivity. The -1 starting values mean nothing is chosen yet, so
     * selectByValue and selectByIndex highlight no option until a value is set.
     */
    public ModifiyCusInfoActivity() {
        super(R.layout.activity_modifiy_cus_info);
        typeOne = 1;
        typeTwo = 2;
        typeThree = 3;
        typeFour = 4;
        marriageState = -1;
        imageSide = -1;
        riskState = -1;
        handler = new SafeHandler(this);
        phoneVerify = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LogUtils.error("\u6211\u91cd\u7f6e\u4e86", "hahahahah");
        if (scanIntent != null) {
            bundle.putBundle("idCard", scanIntent.getExtras());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            Bundle idCardBundle = bundle.getBundle("idCard");
            if (idCardBundle != null) {
                handleFrontScan(idCardBundle);
            }
        }
    }

    @Override
    protected void initViews() {
        // Paired with exocr.exocrengine.EXOCREngine.release() in onDestroy.
        exocr.exocrengine.EXOCREngine.init(this);
        initCardResult();
        // Every branch reads custId and originalMarriage from the same custBean, but each one
        // reads its order bean from a prdType-specific key. A prdType outside the six listed
        // leaves orderState and every order bean null.
        HashMap data = (HashMap) getIntent().getSerializableExtra("data");
        if (data != null) {
            prdType = (String) data.get("prdType");
            role = (String) data.get("role");
            orderId = (String) data.get("orderId");
            custBean = (CustBean) data.get("custInfoBean");
            if ("1081".equals(prdType)) {
                spdOrder = (OrderDetailsV1_1.SpdOrderBean) data.get("spdOrderBean");
                orderState = spdOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            } else if ("1080".equals(prdType)) {
                redeemOrder = (OrderDetailsV1_2.RedeemOrder) data.get("redeemOrder");
                orderState = redeemOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            } else if ("1084".equals(prdType)) {
                dydOrder = (OrderDetailsV1_3.DydOrder) data.get("dydOrder");
                orderState = dydOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            } else if ("1083".equals(prdType)) {
                cwfqdOrder = (OrderDetailsV1_7.CwfqdOrder) data.get("cwfqdOrder");
                orderState = cwfqdOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            } else if ("1085".equals(prdType)) {
                insteadOrder = (OrderDetailsV1_9.InsteadOrder) data.get("insteadOrder");
                orderState = insteadOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            } else if ("1086".equals(prdType)) {
                easyOrder = (OrderDetailsV1_10.EasyOrder) data.get("easyOrder");
                orderState = easyOrder.getOrderState();
                custId = custBean.getTid();
                originalMarriage = custBean.getBeMarrage();
            }
        }
    }

    /**
     * Starts the front fields as empty strings, so a side that was never scanned reads as ""
     * rather than null.
     */
    private void initCardResult() {
        cardInfo = new EXIDCardResult();
        backCardResult = new EXIDCardResult();
        cardInfo.name = "";
        cardInfo.sex = "";
        cardInfo.nation = "";
        cardInfo.birth = "";
        cardInfo.address = "";
        cardInfo.cardnum = "";
        cardInfo.office = "";
        cardInfo.validdate = "";
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        relationLayout = (Public_LinearLayout) findViewById(R.id.tv_relation);
        relationLayout.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sv);
        nameLayout = (Public_LinearLayout_2) findViewById(R.id.tv_name);
        // Caps the name at 40 characters. A name filled in by OCR or a scan passes through the
        // same filter.
        nameLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        idCardLayout = (Public_LinearLayout_3) findViewById(R.id.tv_carid);
        // A TransformationMethod changes only what is displayed; getText(), which the save path
        // reads, still returns the real digits.
        idCardLayout.getEditText().setTransformationMethod(new IdCardMaskTransformation());
        phoneLayout = (Public_LinearLayout_1) findViewById(R.id.tv_telephone);
        marriageLayout = (Public_LinearLayout) findViewById(R.id.tv_marrage);
        marriageLayout.setOnClickListener(this);
        marriageLayout.getRightTextView().setText("\u8bf7\u9009\u62e9");
        riskLayout = (Public_LinearLayout) findViewById(R.id.tv_fengkong);
        submitButton = (TextView) findViewById(R.id.tv_save);
        submitButton.setOnClickListener(this);
        // These watchers insert spaces as the user types. That is why every read of the id and
        // phone fields for sending strips spaces first, and why validation uses getTextNoSpace.
        idCardWatcher = new AddSpaceTextWatcher(idCardLayout.getEditText(), 21, this);
        idCardWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.IDCardNumberType);
        phoneWatcher = new AddSpaceTextWatcher(phoneLayout.getEditText(), 13, this);
        phoneWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
        initTitles();
        initImageList();
        adapter = new ImageSliderAdapter(this, imageResIds, imageList);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // An offscreen limit of 3 keeps both pages attached. The negative margin lets the
        // neighbouring page overlap the current one for the transformer effect.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ImagePageTransformer());
        viewPager.setPageMargin(-30);
        viewPager.setAdapter(adapter);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Both slots start with an empty URL and successType 1. Code elsewhere sets successType 2 when
     * a new file starts uploading and sets it back to 1 when the upload or OCR reply arrives.
     */
    private void initImageList() {
        ImageUrlObj front = new ImageUrlObj();
        front.setFileType("\u8eab\u4efd\u8bc1\u6b63\u9762(\u5fc5\u586b)");
        front.setFileUrl("");
        front.setSuccessType(1);
        ImageUrlObj back = new ImageUrlObj();
        back.setFileType("\u8eab\u4efd\u8bc1\u53cd\u9762(\u5fc5\u586b)");
        back.setFileUrl("");
        back.setSuccessType(1);
        imageList.add(front);
        imageList.add(back);
    }

    // Title and required fields depend on the customer's role in the order
    private void initTitles() {
        // Role codes decide which rows are visible and which titles get the required marker. Only
        // role 4 keeps the relation row visible, and roles 2, 4, 6, 8 and 10 hide the marriage
        // row. Any other role leaves the layout defaults in place; only the risk title is marked
        // for every role.
        if (role.equals("1")) {
            titleText.setText("\u8d37\u6b3e\u4eba\u4fe1\u606f");
            relationLayout.setVisibility(View.GONE);
            marriageLayout.getText_title().setText("\u5a5a\u59fb\u72b6\u51b5");
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            TextColorUtil.setTxtColor("\u624b\u673a\u53f7 *", phoneLayout.getText_title());
            TextColorUtil.setTxtColor("\u5a5a\u59fb\u72b6\u51b5 *", marriageLayout.getText_title());
        } else if (role.equals("2")) {
            relationLayout.setVisibility(View.GONE);
            titleText.setText("\u8d37\u6b3e\u4eba\u914d\u5076\u4fe1\u606f");
            marriageLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
        } else if (role.equals("9")) {
            titleText.setText("\u4e70\u65b9\u4fe1\u606f");
            relationLayout.setVisibility(View.GONE);
            marriageLayout.getText_title().setText("\u5a5a\u59fb\u72b6\u51b5");
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            TextColorUtil.setTxtColor("\u624b\u673a\u53f7 *", phoneLayout.getText_title());
            TextColorUtil.setTxtColor("\u5a5a\u59fb\u72b6\u51b5 *", marriageLayout.getText_title());
        } else if (role.equals("10")) {
            relationLayout.setVisibility(View.GONE);
            titleText.setText("\u4e70\u65b9\u914d\u5076\u4fe1\u606f");
            marriageLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
        } else if (role.equals("4")) {
            titleText.setText("\u5171\u6709\u4eba\u4fe1\u606f");
            marriageLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            TextColorUtil.setTxtColor("\u4e0e\u8d37\u6b3e\u4eba\u5173\u7cfb *", relationLayout.getText_title());
        } else if (role.equals("7")) {
            relationLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            TextColorUtil.setTxtColor("\u5a5a\u59fb\u72b6\u51b5 *", marriageLayout.getText_title());
            titleText.setText("\u5356\u65b9\u4fe1\u606f");
        } else if (role.equals("5")) {
            relationLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            TextColorUtil.setTxtColor("\u5a5a\u59fb\u72b6\u51b5 *", marriageLayout.getText_title());
            titleText.setText("\u62c5\u4fdd\u4eba\u4fe1\u606f");
        } else if (role.equals("8")) {
            relationLayout.setVisibility(View.GONE);
            marriageLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            titleText.setText("\u5356\u65b9\u914d\u5076\u4fe1\u606f");
        } else if (role.equals("6")) {
            relationLayout.setVisibility(View.GONE);
            marriageLayout.setVisibility(View.GONE);
            TextColorUtil.setTxtColor("\u59d3\u540d *", nameLayout.getText_title());
            TextColorUtil.setTxtColor("\u8eab\u4efd\u8bc1\u53f7 *", idCardLayout.getText_title());
            titleText.setText("\u62c5\u4fdd\u4eba\u914d\u5076\u4fe1\u606f");
        }
        TextColorUtil.setTxtColor("\u98ce\u63a7\u5927\u6570\u636e *", riskLayout.getText_title());
    }

    @Override
    protected void initListeners() {
        if ("1081".equals(prdType)) {
            showSpdInfo(custBean, spdOrder);
        } else if ("1080".equals(prdType)) {
            showRedeemInfo(custBean, redeemOrder);
        } else if ("1084".equals(prdType)) {
            showDydInfo(custBean, dydOrder);
        } else if ("1083".equals(prdType)) {
            showCwfqdInfo(custBean, cwfqdOrder);
        } else if ("1085".equals(prdType)) {
            showInsteadInfo(custBean, insteadOrder);
        } else if ("1086".equals(prdType)) {
            showEasyInfo(custBean, easyOrder);
        }
        if ("1".equals(role)) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.mipmap.head_delete_n_3x);
            addButton.setOnClickListener(this);
        }
        // In any order state other than the editable one, a slot that already has a URL opens
        // LookPicturesActivity on all images, starting at that slot. Otherwise a picture dialog
        // opens for that side, with 0 for the front and 1 for the back, unless one is already
        // showing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Gathers both slot URLs in slot order for the picture dialog, empty strings
                // included.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    urls.add(imageList.get(i).getFileUrl());
                }
                if (position == 0) {
                    if (!orderState.equals("\u6682\u5b58")
                            && !TextInputHelper.toStringOrEmpty(imageList.get(position).getFileUrl()).equals("")) {
                        ArrayList pictures = new ArrayList<>();
                        for (int i = 0; i < imageList.size(); i++) {
                            LookPicturesVo vo = new LookPicturesVo();
                            vo.setUrl(imageList.get(i).getFileUrl());
                            vo.setDateType(6);
                            pictures.add(vo);
                        }
                        Intent intent = new Intent(ModifiyCusInfoActivity.this, LookPicturesActivity.class);
                        intent.putExtra("postion", position);
                        intent.putExtra("picUrl", pictures);
                        startActivity(intent);
                    } else if (photoDialog == null) {
                        photoDialog = PictureUtils.showPictureDialog(ModifiyCusInfoActivity.this, 0, urls, position);
                    } else if (photoDialog != null && !photoDialog.isShowing()) {
                        photoDialog = PictureUtils.showPictureDialog(ModifiyCusInfoActivity.this, 0, urls, position);
                    }
                } else if (position == 1) {
                    if (!orderState.equals("\u6682\u5b58")
                            && !TextInputHelper.toStringOrEmpty(imageList.get(position).getFileUrl()).equals("")) {
                        ArrayList pictures = new ArrayList<>();
                        for (int i = 0; i < imageList.size(); i++) {
                            LookPicturesVo vo = new LookPicturesVo();
                            vo.setUrl(imageList.get(i).getFileUrl());
                            vo.setDateType(6);
                            pictures.add(vo);
                        }
                        Intent intent = new Intent(ModifiyCusInfoActivity.this, LookPicturesActivity.class);
                        intent.putExtra("postion", position);
                        intent.putExtra("picUrl", pictures);
                        startActivity(intent);
                    } else if (photoDialog == null) {
                        photoDialog = PictureUtils.showPictureDialog(ModifiyCusInfoActivity.this, 1, urls, position);
                    } else if (photoDialog != null && !photoDialog.isShowing()) {
                        photoDialog = PictureUtils.showPictureDialog(ModifiyCusInfoActivity.this, 1, urls, position);
                    }
                }
            }
        });
        checkSubmitEnabled();
    }

    /**
     * The relation label is shown only for role 4 while the row is visible. This method does not
     * set the relation field, so saveCustomer sends whatever value the relation dialog last set.
     */
    private void showInsteadInfo(CustBean bean, OrderDetailsV1_9.InsteadOrder order) {
        if (this.role.equals("4") && relationLayout.getVisibility() == View.VISIBLE) {
            if ("1".equals(bean.getLenderReleation())) {
                relationLayout.setTextRight("\u670b\u53cb");
                relationLayout.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
            } else if ("2".equals(bean.getLenderReleation())) {
                relationLayout.setTextRight("\u76f4\u7cfb\u4eb2\u5c5e");
                relationLayout.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
            }
        }
        // The agency fields and dataSrc are kept only so putCustomerParams can send them back with
        // the save.
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        // frontUrl and backUrl keep the bare paths for saving, while the slots get base URL 3
        // prepended for display. An empty or null path leaves the slot's empty URL unchanged.
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        // Outside the editable state, name and id still show their text but can no longer be
        // focused for typing.
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        // Any value other than 1, including 0 or a missing value, shows the no-query label.
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        // Only roles 1 and 7 load the marriage choice here. For other roles marriageState stays -1
        // and is sent as "-1".
        switch (this.role) {
            case "1":
            case "7":
                showMarriage(bean);
                break;
            default:
                break;
        }
        // The risk row stays clickable in the editable state, or while the query is off. For an
        // order past that state that already has the query on, the click listener is never set, so
        // the choice cannot be turned off.
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Same steps as showInsteadInfo, applied to the 1081 order bean: relation label for role 4,
     * bare paths plus display URLs, editable state check, risk label, and marriage for roles 1 and
     * 7.
     */
    private void showSpdInfo(CustBean bean, OrderDetailsV1_1.SpdOrderBean order) {
        if (this.role.equals("4") && relationLayout.getVisibility() == View.VISIBLE) {
            if ("1".equals(bean.getLenderReleation())) {
                relationLayout.setTextRight("\u670b\u53cb");
                relationLayout.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
            } else if ("2".equals(bean.getLenderReleation())) {
                relationLayout.setTextRight("\u76f4\u7cfb\u4eb2\u5c5e");
                relationLayout.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
            }
        }
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        switch (this.role) {
            case "1":
            case "7":
                showMarriage(bean);
                break;
            default:
                break;
        }
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Same flow as the other show methods, for 1080, but it sets no relation label, and marriage
     * is loaded for roles 1 and 9.
     */
    private void showRedeemInfo(CustBean bean, OrderDetailsV1_2.RedeemOrder order) {
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        switch (this.role) {
            case "1":
            case "9":
                showMarriage(bean);
                break;
            default:
                break;
        }
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Same flow for 1084 without a relation label; marriage is loaded for roles 1 and 5. The name
     * field is locked twice, which has the same effect as locking it once.
     */
    private void showDydInfo(CustBean bean, OrderDetailsV1_3.DydOrder order) {
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
        }
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        switch (this.role) {
            case "1":
            case "5":
                showMarriage(bean);
                break;
            default:
                break;
        }
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Same flow for 1086 without a relation label; marriage is loaded for roles 1 and 5.
     */
    private void showEasyInfo(CustBean bean, OrderDetailsV1_10.EasyOrder order) {
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
        }
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        switch (this.role) {
            case "1":
            case "5":
                showMarriage(bean);
                break;
            default:
                break;
        }
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Same flow for 1083 without a relation label; marriage is loaded for role 1 only.
     */
    private void showCwfqdInfo(CustBean bean, OrderDetailsV1_7.CwfqdOrder order) {
        agencyId = order.getAgencyId();
        agencyContact = order.getAgencyContact();
        agencyContactPhone = order.getAgencyContactPhone();
        dataSrc = order.getDataSrc();
        frontUrl = bean.getIdentityPos();
        backUrl = bean.getIdentityBak();
        if (!TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
            imageList.get(0).setFileUrl(ApiEndpoints.getBaseUrl(3) + frontUrl);
        }
        if (!TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
            imageList.get(1).setFileUrl(ApiEndpoints.getBaseUrl(3) + backUrl);
        }
        adapter.notifyDataSetChanged();
        riskState = bean.getIsRiskData();
        if (riskState == 1) {
            riskLayout.setTextRight("\u67e5\u8be2");
        } else {
            riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
        }
        riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.getEditText().setText(bean.getName());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
        }
        idCardLayout.getEditText().setText(bean.getIdentityNo());
        if (!orderState.equals("\u6682\u5b58")) {
            nameLayout.getEditText().setFocusableInTouchMode(false);
            idCardLayout.getEditText().setFocusableInTouchMode(false);
        }
        originalPhone = bean.getCellphone();
        phoneLayout.getEditText().setText(originalPhone);
        switch (this.role) {
            case "1":
                showMarriage(bean);
                break;
            default:
                break;
        }
        if ("\u6682\u5b58".equals(order.getOrderState())) {
            riskLayout.setOnClickListener(this);
        } else if (riskState != 1) {
            riskLayout.setOnClickListener(this);
        }
        checkSubmitEnabled();
    }

    /**
     * Codes 1 to 4 set both the label and marriageState, and the label text matches what
     * showMarriageDialog sets for the same code. Any other code leaves marriageState at -1 and the
     * placeholder in place, but the label still gets the normal text colour.
     */
    private void showMarriage(CustBean bean) {
        switch (bean.getBeMarrage()) {
            case 1:
                marriageLayout.setTextRight("\u672a\u5a5a");
                marriageState = 1;
                break;
            case 2:
                marriageState = 2;
                marriageLayout.setTextRight("\u5df2\u5a5a");
                break;
            case 3:
                marriageState = 3;
                marriageLayout.setTextRight("\u79bb\u5f02");
                break;
            case 4:
                marriageState = 4;
                marriageLayout.setTextRight("\u4e27\u5076");
                break;
            default:
                break;
        }
        marriageLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
    }

    /**
     * Builds one LookPicturesVo per slot in slot order, so the viewer opens on position with both
     * images available.
     */
    private void previewPictures(int position) {
        ArrayList pictures = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            LookPicturesVo vo = new LookPicturesVo();
            vo.setUrl(imageList.get(i).getFileUrl());
            vo.setDateType(6);
            pictures.add(vo);
        }
        if (pictures.size() > 0) {
            Intent intent = new Intent(this, LookPicturesActivity.class);
            intent.putExtra("postion", position);
            intent.putExtra("picUrl", pictures);
            startActivity(intent);
        }
    }

    @Override
    public void onResultReceived(String response, String url) {
        // url is the request path given to ApiRequest. Each save path matches the one saveCustomer
        // posted for the same prdType.
        switch (url) {
            case "zs/order/v1_3/deleteCust":
                showToast("\u5220\u9664\u6210\u529f");
                // Deleting returns result code 1, while a save returns RESULT_OK with the bean,
                // so the caller can tell the two apart.
                setResult(1);
                finish();
                break;
            case "zs/spdOrder/v1_4/addOrUpdateCustForSprd":
                {
                    OrderDetailsV1_1.BizCustomersBean bean = new OrderDetailsV1_1.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            case "zs/redeemOrder/v1_4/addOrUpdateCustForRedeem":
                {
                    OrderDetailsV1_2.BizCustomersBean bean = new OrderDetailsV1_2.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            case "zs/dydOrder/v1_4/addOrUpdateCustForDyd":
                {
                    OrderDetailsV1_3.BizCustomersBean bean = new OrderDetailsV1_3.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            case "zs/cwfqOrder/v1_7/addOrUpdateCustForCwfq":
                {
                    OrderDetailsV1_7.BizCustomersBean bean = new OrderDetailsV1_7.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            case "zs/insteadOrder/addOrUpdateCustForInstead":
                {
                    OrderDetailsV1_9.BizCustomersBean bean = new OrderDetailsV1_9.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            case "zs/easyOrder/v1_4/addOrUpdateCustForEasy":
                {
                    OrderDetailsV1_10.BizCustomersBean bean = new OrderDetailsV1_10.BizCustomersBean();
                    bean.setLenderReleation(role);
                    bean.setName(nameLayout.getEditText().getText().toString());
                    bean.setTid(custId);
                    bean.setIdentityNo(idCardLayout.getEditText().getText().toString().replace(" ", ""));
                    bean.setCellphone(phoneLayout.getEditText().getText().toString().replace(" ", ""));
                    Intent intent = new Intent();
                    intent.putExtra("custInfoBean", bean);
                    showToast("\u4fdd\u5b58\u6210\u529f");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onModelResult(BaseModel model, String url, int type) {
        switch (url) {
            case "zs/v1/bizCustomer/uploadFile":
                {
                    if (type == 1) {
                        // Scrolls back near the top so the fields filled from the reply are in
                        // view.
                        scrollView.smoothScrollTo(0, 20);
                        // For scanned images the stored path arrives here. This replaces any
                        // earlier frontUrl, including one loaded from the bean.
                        frontUrl = (String) model.getRespData();
                        if (model.getRespMap() != null) {
                            if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                                nameLayout.getEditText().setText(model.getRespMap().getName());
                                showSnackbar(submitButton, "\u59d3\u540d\u53ca\u8eab\u4efd\u8bc1\u53f7\u5df2\u81ea\u52a8\u83b7\u53d6\uff0c\u8bf7\u6ce8\u610f\u6838\u5bf9\u4e0e\u8bc1\u4ef6\u4fe1\u606f\u662f\u5426\u4e00\u81f4\uff01");
                            }
                            if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo())) {
                                idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                                showSnackbar(submitButton, "\u59d3\u540d\u53ca\u8eab\u4efd\u8bc1\u53f7\u5df2\u81ea\u52a8\u83b7\u53d6\uff0c\u8bf7\u6ce8\u610f\u6838\u5bf9\u4e0e\u8bc1\u4ef6\u4fe1\u606f\u662f\u5426\u4e00\u81f4\uff01");
                            }
                        }
                        imageList.get(0).setSuccessType(1);
                        adapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        scrollView.smoothScrollTo(0, 20);
                        backUrl = (String) model.getRespData();
                        // showExpiryState reads expiryDate, which handleBackScan set before this
                        // upload started.
                        showExpiryState();
                        imageList.get(1).setSuccessType(1);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs after frontUrl or backUrl may have changed. The loading dialog is
                    // dismissed only if showUploading created it earlier.
                    checkSubmitEnabled();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            case "zs/v1/bizCustomer/ocrRecognition":
                {
                    // Reached after a picked or captured image was uploaded. onUploadProgress has
                    // already set the path fields, so only the text fields change here.
                    if (type == 1) {
                        scrollView.smoothScrollTo(0, 20);
                        if (model.getRespMap() != null) {
                            if (!TextUtils.isEmpty(model.getRespMap().getName())) {
                                nameLayout.getEditText().setText(model.getRespMap().getName());
                                showSnackbar(submitButton, "\u59d3\u540d\u53ca\u8eab\u4efd\u8bc1\u53f7\u5df2\u81ea\u52a8\u83b7\u53d6\uff0c\u8bf7\u6ce8\u610f\u6838\u5bf9\u4e0e\u8bc1\u4ef6\u4fe1\u606f\u662f\u5426\u4e00\u81f4\uff01");
                            }
                            if (!TextUtils.isEmpty(model.getRespMap().getIdCardNo())) {
                                idCardLayout.getEditText().setText(model.getRespMap().getIdCardNo());
                            }
                        }
                        imageList.get(0).setSuccessType(1);
                        adapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        scrollView.smoothScrollTo(0, 20);
                        showExpiryState();
                        imageList.get(1).setSuccessType(1);
                        adapter.notifyDataSetChanged();
                    }
                    checkSubmitEnabled();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            default:
                break;
        }
    }

    // Marks the id card number when the scanned card has expired or is about to expire
    private void showExpiryState() {
        // compareDate is given the expiry and today's date in the same yyyyMMdd form; its results
        // 1 and 2 pick the two warnings. For the second warning, the date is rebuilt with dashes:
        // "20301231" becomes "2030-12-31". Any other result restores the normal look. expiryDate
        // is cleared afterwards, so a later reply that reaches here without a new back scan only
        // resets the look.
        if (!TextUtils.isEmpty(expiryDate)) {
            if (DateUtils.compareDate(expiryDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd") == 1) {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                idCardLayout.getMsgTextView().setText("\u8eab\u4efd\u8bc1\u5df2\u5931\u6548");
            } else if (2 == DateUtils.compareDate(expiryDate, "yyyyMMdd", DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd")) {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.enable_click));
                idCardLayout.getMsgTextView().setVisibility(View.VISIBLE);
                idCardLayout.getMsgTextView()
                        .setText("\u8eab\u4efd\u8bc1\u5373\u5c06\u5931\u6548\uff0c\u6709\u6548\u671f\u81f3"
                        + expiryDate.substring(0, 4) + "-" + expiryDate.substring(4, 6) + "-" + expiryDate.substring(6));
            } else {
                idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                idCardLayout.getMsgTextView().setVisibility(View.GONE);
            }
            expiryDate = "";
        } else {
            idCardLayout.getEditText().setTextColor(ContextCompat.getColor(this, R.color.tv_1));
            idCardLayout.getMsgTextView().setVisibility(View.GONE);
        }
    }

    /**
     * Worked cases, with originalPhone not empty: if the phone field is cleared, a snackbar is
     * shown and nothing is saved. If the number is changed while riskState is 1, the verify dialog
     * decides phoneVerify. In every other case phoneVerify is true and saveCustomer runs at once.
     */
    private void checkPhoneAndSave() {
        if (!originalPhone.equals("") && phoneLayout.getEditText().getText().toString().replaceAll(" ", "").equals("")) {
            showWindowSnackbar("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a!", 750);
            return;
        }
        if (!originalPhone.equals("") && !phoneLayout.getEditText().getText().toString().replaceAll(" ", "").equals("")
                && !phoneLayout.getEditText().getText().toString().replaceAll(" ", "").equals(originalPhone) && riskState == 1) {
            showPhoneChangedDialog();
        } else if (phoneLayout.getEditText().getText().toString().replaceAll(" ", "").equals(originalPhone)) {
            phoneVerify = true;
            saveCustomer();
        } else {
            phoneVerify = true;
            saveCustomer();
        }
    }

    /**
     * Reuses the delete dialog layout. The cancel button becomes the verify choice and sends
     * phoneVerify true, while the ok button sends false. Both choices save; dismissing by touching
     * outside saves nothing.
     */
    private void showPhoneChangedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.delete_cus_toast);
        View decorView = window.getDecorView();
        ((TextView) decorView.findViewById(R.id.tv_msg))
                .setText("\u624b\u673a\u53f7\u51fa\u73b0\u53d8\u52a8\uff0c\u662f\u5426\u91cd\u65b0\u9a8c\u8bc1\u624b\u673a\u5b9e\u540d\u4fe1\u606f\uff1f");
        TextView verifyButton = (TextView) decorView.findViewById(R.id.scan_fail_cancel);
        verifyButton.setText("\u7acb\u5373\u9a8c\u8bc1");
        verifyButton.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneVerify = true;
                saveCustomer();
                dialog.dismiss();
            }
        });
        TextView skipButton = (TextView) decorView.findViewById(R.id.scan_fail_ok);
        skipButton.setText("\u6682\u4e0d\u9a8c\u8bc1");
        skipButton.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                phoneVerify = false;
                saveCustomer();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                {
                    // Confirms before deleting. Roles 7, 5 and 9 get a different message from the
                    // layout default, and only the ok button calls deleteCustomer.
                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setContentView(R.layout.delete_cus_toast);
                    View decorView = window.getDecorView();
                    TextView msgView = (TextView) decorView.findViewById(R.id.tv_msg);
                    if (role.equals("7") || role.equals("5") || role.equals("9")) {
                        msgView.setText("\u5220\u9664\u540e\u4fe1\u606f\u5c06\u65e0\u6cd5\u6062\u590d\uff0c\u540c\u65f6\u5356\u65b9\u914d\u5076\u4fe1\u606f\u4f1a\u4e00\u5e76\u5220\u9664\uff0c\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f");
                    }
                    decorView.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    decorView.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteCustomer();
                        }
                    });
                    break;
                }
            case R.id.iv_back:
                deleteUploadedAndFinish();
                break;
            case R.id.tv_fengkong:
                showRiskDialog(this, riskState);
                break;
            case R.id.tv_marrage:
                showMarriageDialog(this, marriageState);
                break;
            case R.id.tv_relation:
                showRelationDialog();
                break;
            // Checks run in this order, and each failure stops with a toast: validateInput, empty
            // image paths, id format, phone format when a phone is given, then the marriage change
            // dialog.
            case R.id.tv_save:
                if (validateInput()) {
                    // validateInput rejects only null paths, so a bean that had an empty path is
                    // caught here instead.
                    if (TextInputHelper.toStringOrEmpty(frontUrl).equals("")) {
                        showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762");
                        return;
                    }
                    if (TextInputHelper.toStringOrEmpty(backUrl).equals("")) {
                        showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u53cd\u9762");
                        return;
                    }
                    if (!ClickUtils.isIdCard(idCardWatcher.getTextNoSpace())) {
                        showToast("\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u6b63\u786e,\u8bf7\u4fee\u6539\u6216\u91cd\u65b0\u626b\u63cf");
                        return;
                    }
                    // An empty phone passes this check; for role 1, validateInput has already
                    // rejected an empty phone.
                    if (!TextUtils.isEmpty(phoneWatcher.getTextNoSpace()) && !ClickUtils.isMobile(phoneWatcher.getTextNoSpace())) {
                        showToast("\u624b\u673a\u53f7\u4e0d\u6b63\u786e");
                        return;
                    }
                    // Leaving the married state clears the spouse, so confirm first
                    if (2 == originalMarriage && marriageState != 2) {
                        // Only roles 1, 5 and 7 go through the confirmation. Other roles continue
                        // to the phone check even when the married state changes.
                        if (!"1".equals(role) && !"5".equals(role) && !"7".equals(role)) {
                            checkPhoneAndSave();
                            break;
                        }
                        showMarriageChangedDialog();
                        break;
                    }
                    checkPhoneAndSave();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ll_relation1 sets relation "2" and ll_relation2 sets "1". These are the same code-to-label
     * pairs that the show methods use when loading lenderReleation.
     */
    private void showRelationDialog() {
        View view = DialogUtil.Companion.showBottomDialog(this, R.layout.relation_dialog);
        ((LinearLayout) view.findViewById(R.id.ll_relation1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationLayout.setTextRight("\u76f4\u7cfb\u4eb2\u5c5e");
                relation = "2";
                relationLayout.getRightTextView()
                        .setTextColor(ContextCompat.getColor(ModifiyCusInfoActivity.this, R.color.tv_1));
                DialogUtil.Companion.dismiss();
                checkSubmitEnabled();
            }
        });
        ((LinearLayout) view.findViewById(R.id.ll_relation2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationLayout.setTextRight("\u670b\u53cb");
                relation = "1";
                relationLayout.getRightTextView()
                        .setTextColor(ContextCompat.getColor(ModifiyCusInfoActivity.this, R.color.tv_1));
                DialogUtil.Companion.dismiss();
                checkSubmitEnabled();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.Companion.dismiss();
            }
        });
    }

    /**
     * The message quotes the currently chosen marriage label. Confirming goes on to
     * checkPhoneAndSave, so the phone dialog can follow this one; cancelling saves nothing.
     */
    private void showMarriageChangedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.delete_cus_toast);
        View decorView = window.getDecorView();
        ((TextView) decorView.findViewById(R.id.tv_msg))
                .setText("\u60a8\u5df2\u5c06\u5a5a\u59fb\u72b6\u51b5\u6539\u4e3a"
                + marriageLayout.getRightTextView().getText().toString()
                + ",\u914d\u5076\u4fe1\u606f\u5c06\u6e05\u9664,\u662f\u5426\u786e\u8ba4\u53d8\u66f4?");
        decorView.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        decorView.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkPhoneAndSave();
            }
        });
    }

    /**
     * The reply arrives in onResultReceived under the same path.
     */
    public void deleteCustomer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("prdType", prdType);
        map.put("orderId", orderId);
        map.put("custId", custId);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_3/deleteCust", map, true);
    }

    /**
     * Only role 4 sends lenderReleation, taken from the relation dialog's choice. The request path
     * is chosen by prdType and matches a case in onResultReceived; a prdType outside the six sends
     * nothing.
     */
    private void saveCustomer() {
        HashMap<String, String> map = new HashMap<>();
        if (role.equals("4")) {
            map.put("lenderReleation", relation);
            putCustomerParams(map);
        } else {
            putCustomerParams(map);
        }
        putCustomerParams(map);
        if ("1081".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_4/addOrUpdateCustForSprd", map, true);
        } else if ("1080".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_4/addOrUpdateCustForRedeem", map, true);
        } else if ("1084".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_4/addOrUpdateCustForDyd", map, true);
        } else if ("1083".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/addOrUpdateCustForCwfq", map, true);
        } else if ("1085".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/addOrUpdateCustForInstead", map, true);
        } else if ("1086".equals(prdType)) {
            ApiRequest.sendRequestWithToken(this, "zs/easyOrder/v1_4/addOrUpdateCustForEasy", map, true);
        }
    }

    /**
     * Sends the bare image paths or md5s held in frontUrl and backUrl, not the display URLs in
     * imageList. Marriage and risk are sent as decimal text, so -1 goes out as "-1". serialNo is
     * added only when orderId is not empty.
     */
    private void putCustomerParams(HashMap<String, String> map) {
        map.put("userId", getUserData().getTid());
        map.put("custNo", custId);
        map.put("identityPosUrl", frontUrl);
        map.put("identityBakUrl", backUrl);
        map.put("name", nameLayout.getEditText().getText().toString());
        map.put("releation", role);
        map.put("identityNo", idCardLayout.getEditText().getText().toString().replace(" ", ""));
        map.put("cellphone", phoneLayout.getEditText().getText().toString().replace(" ", ""));
        map.put("beMarrage", "" + marriageState);
        map.put("dataSrc", dataSrc);
        map.put("agencyId", agencyId);
        map.put("agencyContact", agencyContact);
        map.put("agencyContactPhone", agencyContactPhone);
        map.put("isBigDataCreditInfo", "" + riskState);
        if (phoneVerify) {
            map.put("phoneVerify", "1");
        } else {
            map.put("phoneVerify", "2");
        }
        if (!TextUtils.isEmpty(orderId)) {
            map.put("serialNo", orderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED and 10 are accepted as well as RESULT_OK. Because a cancelled result is
        // still handled, each branch checks its own data before using it.
        if (resultCode == RESULT_OK || resultCode == 10 || resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 7:
                    if (data != null) {
                        String path = PictureUtils.getRealPath(this, data.getData());
                        imageSide = 1;
                        // The slot shows the local path while uploading; successType 2 marks it as
                        // in progress until onUploadProgress or the OCR reply sets it back.
                        imageList.get(0).setFileUrl(path);
                        imageList.get(0).setSuccessType(2);
                        imageList.get(0).setImageType(1);
                        // A non-empty idCard makes onUploadProgress send the front image to OCR with
                        // "idCard" as ocrType. The back uses "" and skips OCR.
                        imageList.get(0).setIdCard("idCard");
                        // The tag joins the file name with the current time. onUploadProgress uses
                        // it to match the upload reply to this slot, so two uploads of the same
                        // file still get different tags.
                        imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());
                        adapter.notifyDataSetChanged();
                        // After a front image is chosen, the pager moves to the back slot once 500
                        // ms have passed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1, true);
                            }
                        }, 500L);
                        // The reply comes back through onUploadProgress with this tag and the
                        // server md5.
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));
                    }
                    break;
                case 88:
                    if (data != null) {
                        String path = PictureUtils.getRealPath(this, data.getData());
                        imageSide = 2;
                        imageList.get(1).setFileUrl(path);
                        imageList.get(1).setSuccessType(2);
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());
                        adapter.notifyDataSetChanged();
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
                    }
                    break;
                case REQUEST_SCAN_FRONT:
                    if (data == null) {
                        return;
                    }
                    scanIntent = data;
                    isScanned = true;
                    handleFrontScan(scanIntent.getExtras());
                    break;
                case REQUEST_SCAN_BACK:
                    if (data == null) {
                        return;
                    }
                    isScanned = true;
                    handleBackScan(data);
                    break;
                // No data check is made here, because the photo is read from a fixed file under
                // IMAGE_DIR. If that file is missing, the method returns without any message.
                case 10086:
                    if (PictureUtils.hasSdcard()) {
                        String path = PictureUtils.getRealPath(this,
                                Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));
                        if (!new File(path).exists()) {
                            return;
                        }
                        imageList.get(0).setFileUrl(path);
                        imageList.get(0).setSuccessType(2);
                        adapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1, true);
                            }
                        }, 500L);
                        imageSide = 1;
                        imageList.get(0).setImageType(1);
                        imageList.get(0).setIdCard("idCard");
                        imageList.get(0).setTag(new File(path).getName() + System.currentTimeMillis());
                        HttpHelper.uploadFileWithRemove(this, imageList.get(0).getTag(), new File(path));
                        // Asks the media scanner to index the new photo file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + path)));
                        break;
                    }
                    showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
                    break;
                case 10087:
                    if (PictureUtils.hasSdcard()) {
                        String path = PictureUtils.getRealPath(this,
                                Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));
                        if (!new File(path).exists()) {
                            return;
                        }
                        imageList.get(1).setFileUrl(path);
                        imageList.get(1).setSuccessType(2);
                        imageList.get(1).setImageType(2);
                        imageList.get(1).setIdCard("");
                        imageList.get(1).setTag(new File(path).getName() + System.currentTimeMillis());
                        adapter.notifyDataSetChanged();
                        imageSide = 2;
                        HttpHelper.uploadFileWithRemove(this, imageList.get(1).getTag(), new File(path));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + path)));
                        break;
                    }
                    showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
                    break;
                default:
                    break;
            }
        }
    }

    // Result of scanning the back side of the id card
    private void handleBackScan(Intent intent) {
        // Needs both the parsed result and CaptureActivity.backBitmap. A missing bitmap shows the
        // scan failed dialog for side 2, and if saving the bitmap fails the slot is left
        // unchanged.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            scanResult = (EXIDCardResult) extras.getParcelable("exocr.idcard.scanResult");
            if (scanResult == null) {
                return;
            }
            cardInfo.office = scanResult.office;
            cardInfo.validdate = scanResult.validdate;
            backBit = CaptureActivity.backBitmap;
            if (backBit == null) {
                PictureUtils.showScanFailedDialog(this, 2);
                return;
            }
            // validPeriod keeps the whole range string; only expiryDate is read later.
            validPeriod = scanResult.validdate;
            // Keeps the part after the first "-", so "A-B" gives "B", which showExpiryState reads
            // as yyyyMMdd. A value with no "-" gives "", so no expiry is checked.
            String[] validParts = scanResult.validdate.split("-");
            expiryDate = validParts.length > 1 ? validParts[1] : "";
            // A time-stamped name keeps each saved scan from overwriting an earlier one in
            // IMAGE_DIR.
            String path = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "cardinverse.png";
            if (ImageUtils.saveBitmap(backBit, path)) {
                imageSide = 2;
                imageList.get(1).setFileUrl(path);
                adapter.notifyDataSetChanged();
                // Scan images go straight to uploadFile with an empty ocrType. The reply reaches
                // onModelResult with type 2 and runs showExpiryState.
                uploadIdCard(path, imageSide, "");
            }
        }
    }

    // Result of scanning the front side of the id card
    private void handleFrontScan(Bundle bundle) {
        // Name and id number are copied into the fields before the bitmap is saved, so they change
        // even if saving the image fails.
        if (bundle != null) {
            scanResult = (EXIDCardResult) bundle.getParcelable("exocr.idcard.scanResult");
            if (scanResult == null) {
                return;
            }
            // A result whose type is not 1 is ignored without any feedback.
            if (scanResult.type == 1) {
                cardInfo.name = scanResult.name;
                cardInfo.sex = scanResult.sex;
                cardInfo.nation = scanResult.nation;
                cardInfo.birth = scanResult.birth;
                cardInfo.address = scanResult.address;
                cardInfo.cardnum = scanResult.cardnum;
                // These bitmaps are static fields of CaptureActivity. A null front bitmap shows
                // the scan failed dialog for side 1 and stops before the upload.
                frontBit = CaptureActivity.frontBitmap;
                headBit = CaptureActivity.portraitBitmap;
                if (frontBit == null) {
                    PictureUtils.showScanFailedDialog(this, 1);
                    return;
                }
                frontExtra = cardInfo.sex;
                nameLayout.getEditText().setText(cardInfo.name);
                idCardLayout.getEditText().setText(cardInfo.cardnum);
                String path = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "cardfront.png";
                if (ImageUtils.saveBitmap(frontBit, path)) {
                    imageSide = 1;
                    imageList.get(0).setFileUrl(path);
                    adapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1, true);
                            showSnackbar(submitButton,
                                    "\u59d3\u540d\u53ca\u8eab\u4efd\u8bc1\u53f7\u5df2\u81ea\u52a8\u83b7\u53d6\uff0c\u8bf7\u6ce8\u610f\u6838\u5bf9\u4e0e\u8bc1\u4ef6\u4fe1\u606f\u662f\u5426\u4e00\u81f4\uff01");
                        }
                    }, 500L);
                    // The reply reaches onModelResult with type 1.
                    uploadIdCard(path, imageSide, "");
                }
            }
        }
    }

    /**
     * Highlights the option for marriageState rather than the state argument. Each option
     * dismisses the dialog, sets marriageState and the label, then re-evaluates the submit button;
     * cancel changes nothing.
     */
    public void showMarriageDialog(Activity activity, int state) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.marrlagedialog2);
        View decorView = window.getDecorView();
        LinearLayout singleLayout = (LinearLayout) decorView.findViewById(R.id.ll_1);
        LinearLayout marriedLayout = (LinearLayout) decorView.findViewById(R.id.ll_2);
        LinearLayout divorcedLayout = (LinearLayout) decorView.findViewById(R.id.ll_3);
        LinearLayout widowedLayout = (LinearLayout) decorView.findViewById(R.id.ll_4);
        TextView cancelView = (TextView) decorView.findViewById(R.id.dialog_cancel);
        LinearLayout[] layouts = {singleLayout, marriedLayout, divorcedLayout, widowedLayout};
        selectByValue(marriageState, layouts);
        singleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageState = 1;
                marriageLayout.setTextRight("\u672a\u5a5a");
                marriageLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        marriedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageState = 2;
                marriageLayout.setTextRight("\u5df2\u5a5a");
                marriageLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        divorcedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageState = 3;
                marriageLayout.setTextRight("\u79bb\u5f02");
                marriageLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        widowedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                marriageState = 4;
                marriageLayout.setTextRight("\u4e27\u5076");
                marriageLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Layouts are passed as [no query, query], so riskState 0 highlights the first and 1
     * highlights the second, while -1 highlights neither.
     */
    public void showRiskDialog(Activity activity, int state) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.inquire_dialog);
        View decorView = window.getDecorView();
        LinearLayout queryLayout = (LinearLayout) decorView.findViewById(R.id.ll_1);
        LinearLayout noQueryLayout = (LinearLayout) decorView.findViewById(R.id.ll_2);
        TextView cancelView = (TextView) decorView.findViewById(R.id.dialog_cancel);
        selectByIndex(state, new LinearLayout[]{noQueryLayout, queryLayout});
        queryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                riskState = 1;
                riskLayout.setTextRight("\u67e5\u8be2");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        noQueryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                riskState = 0;
                riskLayout.setTextRight("\u4e0d\u67e5\u8be2");
                riskLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.tv_1));
                checkSubmitEnabled();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Selects only the layout at index and clears all others. An index outside the array, such as
     * -1, leaves every layout cleared.
     */
    private void selectByIndex(int index, LinearLayout[] layouts) {
        for (int i = 0; i < layouts.length; i++) {
            if (index == i) {
                layouts[i].setSelected(true);
            } else {
                layouts[i].setSelected(false);
            }
        }
    }

    // Values start at 1, so layout i stands for value i + 1
    private void selectByValue(int value, LinearLayout[] layouts) {
        // For example, value 3 selects layouts[2]; value -1 or 5 selects none.
        int next;
        for (int i = 0; i < layouts.length; i = next) {
            next = i + 1;
            if (value == next) {
                layouts[i].setSelected(true);
            } else {
                layouts[i].setSelected(false);
            }
        }
    }

    /**
     * Sets only the button's selected look, because the submit click runs its own checks. Roles 1,
     * 5 and 7 need a marriage choice, role 1 also needs a phone, and role 4 needs a relation. A
     * label still showing the placeholder set in initData counts as no choice.
     */
    public boolean checkSubmitEnabled() {
        // Only null paths fail here, so a path loaded as "" still lets the button look enabled;
        // the save click rejects it. A label that still shows the placeholder counts as no choice.
        if (frontUrl == null) {
            submitButton.setSelected(false);
            return false;
        }
        if (backUrl == null) {
            submitButton.setSelected(false);
            return false;
        }
        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if ("1".equals(role) && "\u8bf7\u9009\u62e9".equals(marriageLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if ("1".equals(role) && TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if ("7".equals(role) && "\u8bf7\u9009\u62e9".equals(marriageLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if ("5".equals(role) && "\u8bf7\u9009\u62e9".equals(marriageLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        if ("4".equals(role) && "\u8bf7\u9009\u62e9".equals(relationLayout.getRightTextView().getText().toString().trim())) {
            submitButton.setSelected(false);
            return false;
        }
        submitButton.setSelected(true);
        return true;
    }

    /**
     * Runs first on save and shows a toast for the first missing field. Compared with
     * checkSubmitEnabled, it checks marriage and phone only for role 1 and does not check roles 4,
     * 5 or 7.
     */
    private boolean validateInput() {
        if (frontUrl == null) {
            showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762");
            return false;
        }
        if (backUrl == null) {
            showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u53cd\u9762");
            return false;
        }
        if (TextUtils.isEmpty(nameLayout.getEditText().getText().toString().trim())) {
            showToast("\u8bf7\u586b\u5199\u5ba2\u6237\u59d3\u540d");
            return false;
        }
        if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString().trim())) {
            showToast("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7");
            return false;
        }
        if ("1".equals(role) && "\u8bf7\u9009\u62e9".equals(marriageLayout.getRightTextView().getText().toString().trim())) {
            showToast("\u8bf7\u9009\u62e9\u5a5a\u59fb\u72b6\u51b5");
            return false;
        }
        if ("1".equals(role) && TextUtils.isEmpty(phoneLayout.getEditText().getText().toString().trim())) {
            showToast("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
            return false;
        }
        return true;
    }

    /**
     * type travels with the request to onModelResult and tells which side was uploaded.
     */
    private void uploadIdCard(String path, int type, String ocrType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("ocrType", ocrType);
        ApiRequest.sendFileRequestRetry(this, "zs/v1/bizCustomer/uploadFile", new File(path), map, false, type);
    }

    /**
     * url is the md5 recorded in onUploadProgress, and type is the slot's image type.
     */
    private void recognizeIdCard(String url, int type, String ocrType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("ocrType", ocrType);
        map.put("url", url);
        ApiRequest.sendRequestWithTokenRetry(this, "zs/v1/bizCustomer/ocrRecognition", map, false, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends what initViews started with EXOCREngine.init(this).
        exocr.exocrengine.EXOCREngine.release();
    }

    /**
     * hideSoftInputFromWindow returns true only when the request changed the keyboard's state, so
     * a touch while the keyboard is already hidden is not consumed.
     */
    public static Boolean hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. The
     * inequalities are strict, so a touch exactly on an edge counts as outside. Example: a field
     * at left 100 with width 200 has right 300, so x = 300 is outside. Any view that is not an
     * EditText gives false.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is consumed only when the keyboard was actually hidden, so that tap does not
        // also reach the view below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isTouchOutside(currentFocus, event) && hideKeyboard(this, currentFocus)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reuses a single LoadingDialog2 across uploads; the style type is set only when the dialog is
     * created.
     */
    private void showUploading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, R.style.CustomDialog);
            loadingDialog.setMessage("\u4e0a\u4f20\u4e2d...");
            loadingDialog.setStyleType(0);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage("\u4e0a\u4f20\u4e2d...");
            loadingDialog.show();
        }
    }

    @Override
    public void onCancel(String s) {
        super.onCancel(s);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setFileUrl("");
                imageList.get(i).setSuccessType(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("")) {
                imageList.get(i).setSuccessType(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadProgress(String tag, String md5) {
        super.onUploadProgress(tag, md5);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && !imageList.get(i).getTag().equals("") && tag.equals(imageList.get(i).getTag())) {
                // Remove the previously uploaded file before keeping the new one
                if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                    HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
                }
                // The md5 is trimmed before it is stored and sent.
                imageList.get(i).setMd5(md5.trim());
                // imageType decides whether the md5 becomes frontUrl or backUrl. A slot whose
                // image type was never set updates neither.
                if (imageList.get(i).getImageType() == 1) {
                    frontUrl = md5.trim();
                } else if (imageList.get(i).getImageType() == 2) {
                    backUrl = md5.trim();
                }
                // Front images go on to OCR and keep their upload marker until onModelResult
                // resets it.
                if (imageList.get(i).getIdCard() != null && !imageList.get(i).getIdCard().equals("")) {
                    recognizeIdCard(md5.trim(), imageList.get(i).getImageType(), imageList.get(i).getIdCard());
                } else {
                    imageList.get(i).setSuccessType(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Re-evaluated once per reply, after any path change.
        checkSubmitEnabled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same cleanup as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteUploadedAndFinish();
            return true;
        }
        return false;
    }

    /**
     * Posts every md5 recorded in this session, one for each slot. Images loaded from the bean
     * have no md5 here, so they are left out.
     */
    private void deleteUploadedAndFinish() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getMd5() != null && !imageList.get(i).getMd5().equals("")) {
                HttpHelper.postEmpty(this, imageList.get(i).getMd5(), "admin?t=1&md5=");
            }
        }
        finish();
    }

    /**
     * Used for the three delayed page switches after a front image is chosen or scanned.
     */
    private static class SafeHandler extends WeakHandler<ModifiyCusInfoActivity> {
        public SafeHandler(ModifiyCusInfoActivity activity) {
            super(activity);
        }
    }
}
