/*
 * Shows one customer of an order and lets the user open an edit screen or re-run failed big-data
 * credit checks for that customer. initViews reads the order id, order state, edit flag, count and
 * customer record from the intent's "data" map, and initData finds the views and calls
 * bindCustomerInfo. bindCustomerInfo fills every view from customerInfo and runs again whenever an
 * order-detail reply contains a matching customer. Returning OK from the edit screen and the
 * five-second timer after a credit requery both trigger requestOrderDetails. requeryFlag tells
 * onResultReceived whether to match the reply against the shown record or the edited one.
 * isFromModify makes back and close report RESULT_OK to the caller.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.text.Html;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.doc.LookPicAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.ui.witness_service.ModifiyCustomerInfoActivity;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.MyGridView;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户基本信息详情
 */
public class CustomerInfoDetailsActivity extends BaseActivity implements View.OnClickListener {


    //客户类型
    private String relation;
    /**
     * Read from the "orderstate" extra; "6" or "7" locks editing in bindCustomerInfo, and the
     * value is forwarded unchanged to the edit screen.
     */
    private String orderState;

    private Publicn_LL titleNameLayout;
    /**
     * marriageDetailLayout is shown only for relation "1", creditResultLayout only once feedback
     * exists, and creditContainer holds the inflated credit rows inside bigDataContainer.
     */
    private LinearLayout marriageDetailLayout, creditResultLayout, creditContainer, bigDataContainer;
    /**
     * Wraps the authorization image and is hidden when the record has no authorization image path.
     */
    private RelativeLayout warrantLayout;
    private TextView headingText, addressText;
    /**
     * Clicking these opens the picture viewer at positions 0, 1 and 2 of lookPictures.
     */
    private ImageView authorizeImage, identityPosImage, identityBakImage;
    /**
     * bigDataInfoLayout gets a refresh icon and click listener only when editing is allowed and
     * failed service codes are present.
     */
    private Publicn_LL bigDataInfoLayout, creditReportingLayout;
    //客戶姓名
    private Public_LinearLayoutcust nameLayout;
    //客戶身份證
    private Public_LinearLayoutcust idCardLayout;
    //客戶手機
    private Public_LinearLayoutcust telephoneLayout;
    //客户婚姻状况
    private Public_LinearLayoutcust marriageLayout;
    /**
     * Right-hand text rows for the credit summaries, the bank credit choice and the
     * province/city/area line.
     */
    private Public_LinearLayoutcust bigDataCreditLayout, mortgageLayout, creditCardLayout, consumerCreditLayout, otherLayout,
            bankCreditLayout, addressLayout;

    //修改客户信息的请求码
    private static final int REQUEST_CODE = 10002;
    /**
     * Sent as "orderId" in the detail query and as "serialNo" in the credit requery.
     */
    private String orderId;

    /**
     * Shows document thumbnails and is hidden when the record has no documents.
     */
    private MyGridView docGridView;

    /**
     * Rebuilt on every bind with front, back, then authorization. The authorization entry is added
     * only when its path is non-empty.
     */
    private ArrayList<LookPicturesVo> lookPictures;

    /**
     * Read from the "flag1" extra; 0 turns off editing the same way a locked order state does.
     */
    private int editFlag;

    /**
     * Starts at 0 and becomes 1 after the edit screen returns OK. From then on the back key and
     * the close button set RESULT_OK before finishing.
     */
    private int isFromModify;
    /**
     * Passed through unchanged to the edit screen as "count".
     */
    private int count;

    /**
     * Cleared and refilled on each bind, one entry per document, in the same order as docDataList,
     * so adapter positions line up.
     */
    private ArrayList<LookPicturesVo> docPictures = new ArrayList<>();
    /**
     * Set to 1 by requeryCreditInfo and to 0 after an edit. onResultReceived uses it to choose
     * which record's name, ID and phone to match.
     */
    private int requeryFlag;

    /**
     * Its gravity is chosen after layout by comparing the text width with the view width.
     */
    private TextView remarkText;
    /**
     * customerInfo is the record on screen and is replaced by the matching reply record.
     * modifiedCustomerInfo comes back from the edit screen and serves only as the match key.
     */
    private OrderDetailsObj.CustInfoBean customerInfo, modifiedCustomerInfo;
    /**
     * Created anew for each requery and dismissed by the handler when the timer fires.
     */
    private AlertDialog requeryDialog;
    /**
     * Taken from customerInfo on each bind; it must be non-null because its size is read.
     */
    private List<InfomationPicData.DocDataListBean> docDataList;
    /**
     * Receives the timer's message so the refetch and dialog dismissal happen through the handler
     * rather than on the Timer thread.
     */
    private RequeryHandler handler = new RequeryHandler(this);

    /**
     * Hands the layout resource to BaseActivity instead of setting it here.
     */
    public CustomerInfoDetailsActivity() {
        super(R.layout.customerdetails_layout);
    }

    /**
     * Only reads extras. The "data" map must be present and contain every key used here, because
     * the (int) casts on flag1 and count throw on a missing entry.
     */
    @Override
    protected void initViews() {
        // The map is sent as a Serializable extra, so the cast assumes the sender put a HashMap.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        orderState = (String) data.get("orderstate");
        editFlag = (int) data.get("flag1");
        count = (int) data.get("count");
        // Serves as the first record shown and the match key for any later requery reply.
        customerInfo = (OrderDetailsObj.CustInfoBean) data.get("custInfoBean");
    }

    /**
     * Finds and styles the views, then binds. bindCustomerInfo reads customerInfo, orderState and
     * editFlag, so initViews must already have set them.
     */
    @Override
    protected void initData() {
        // addButton is inherited from BaseActivity; its clicks arrive in onClick.
        addButton.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.tv_explain);
        marriageDetailLayout = (LinearLayout) findViewById(R.id.ll_marriage_deatil);
        headingText = (TextView) findViewById(R.id.tv_title);
        titleNameLayout = (Publicn_LL) findViewById(R.id.tv_titlename);
        nameLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_name);
        idCardLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_idcard);
        idCardLayout.hideArrow();
        telephoneLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_telephone);
        telephoneLayout.hideArrow();
        telephoneLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        marriageLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_marriage);
        bigDataCreditLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_bigDataCreditInfo);
        bigDataCreditLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        bankCreditLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_bankrCredit);
        nameLayout.hideArrow();
        nameLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        nameLayout.hideIcon();
        idCardLayout.hideArrow();
        idCardLayout.hideIcon();
        marriageLayout.hideArrow();
        marriageLayout.hideIcon();
        bigDataCreditLayout.hideArrow();
        bigDataCreditLayout.hideIcon();
        bankCreditLayout.hideArrow();
        bankCreditLayout.hideIcon();
        creditReportingLayout = (Publicn_LL) findViewById(R.id.tv_creditreporting);
        // The feedback row carries only text and colour, so its right image is hidden.
        creditReportingLayout.setRighImgtVisible(false);
        mortgageLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_mortgage);
        creditCardLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_creditcard);
        consumerCreditLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_consumercredit);
        consumerCreditLayout.hideArrow();
        mortgageLayout.hideArrow();
        consumerCreditLayout.hideArrow();
        creditCardLayout.hideArrow();
        mortgageLayout.hideIcon();
        consumerCreditLayout.hideIcon();
        creditCardLayout.hideIcon();
        addressText = (TextView) findViewById(R.id.data);
        otherLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_other);
        otherLayout.hideArrow();
        addressLayout = (Public_LinearLayoutcust) findViewById(R.id.tv_address);
        identityPosImage = (ImageView) findViewById(R.id.iv_img_1);
        identityBakImage = (ImageView) findViewById(R.id.iv_img_2);
        authorizeImage = (ImageView) findViewById(R.id.iv_img_3);
        warrantLayout = (RelativeLayout) findViewById(R.id.rl_warrant);
        docGridView = (MyGridView) findViewById(R.id.item_gv);
        creditResultLayout = (LinearLayout) findViewById(R.id.ll_is);
        nameLayout.setTextRightColor(Color.parseColor("#515151"));
        idCardLayout.setTextRightColor(Color.parseColor("#515151"));
        telephoneLayout.setTextRightColor(Color.parseColor("#515151"));
        marriageLayout.setTextRightColor(Color.parseColor("#515151"));
        bigDataCreditLayout.setTextRightColor(Color.parseColor("#515151"));
        bankCreditLayout.setTextRightColor(Color.parseColor("#515151"));
        addressLayout.setTextRightColor(Color.parseColor("#515151"));

        mortgageLayout.setTextRightColor(Color.parseColor("#515151"));
        creditCardLayout.setTextRightColor(Color.parseColor("#515151"));
        creditCardLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        consumerCreditLayout.setTextRightColor(Color.parseColor("#515151"));
        otherLayout.setTextRightColor(Color.parseColor("#515151"));
        otherLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        addressLayout.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        mortgageLayout.getContainer().setBackgroundColor(Color.parseColor
                ("#FFFFFF"));
        consumerCreditLayout.getContainer().setBackgroundColor(Color.parseColor("#FFFFFF"));
        bigDataContainer = (LinearLayout) findViewById(R.id.ll_bigdata_creditinfo);
        bigDataInfoLayout = (Publicn_LL) findViewById(R.id.tv_bigdata_creditinfo);
        // Hides the right side here; bindCustomerInfo later shows the refresh icon when a requery
        // is possible.
        bigDataInfoLayout.setRightVisible(false);
        creditContainer = (LinearLayout) findViewById(R.id.add_credit);

        // This fills every view from customerInfo. It runs here and again after
        // each matching order-detail reply.
        bindCustomerInfo();


    }

    /**
     * Left empty because the title and refresh listeners depend on edit permission and failed
     * codes, so bindCustomerInfo attaches them on each bind.
     */
    @Override
    protected void initListeners() {

    }

    /**
     * Handles only order-detail replies; the requery endpoint's reply is not processed here and
     * reaches the screen only through the timed detail refetch.
     */
    @Override
    public void onResultReceived(String result, String id) {
        // Each reply entry whose name, ID number and phone all equal the key record becomes
        // customerInfo and triggers a rebind. If none matches, the screen stays as it was. The
        // entry fields must be non-null because equals is called on them.
        if (id.equals("zs/v1/witnessOrder/queryWitnessOrderDetails")) {
            Gson gson = new Gson();
            OrderDetailsObj orderDetailsObj = gson.fromJson(result, OrderDetailsObj.class);
            ArrayList<OrderDetailsObj.CustInfoBean> custInfoBeen = orderDetailsObj.getCustInfo();
            // After a requery the shown record is the key. After an edit the returned record is
            // the key, since the name, ID or phone may have changed.
            if (requeryFlag == 1) {
                for (int i = 0; i < custInfoBeen.size(); i++) {
                    if (custInfoBeen.get(i).getName().equals(customerInfo.getName()) &&
                            custInfoBeen.get(i).getIdentityNo().equals(customerInfo.getIdentityNo()) &&
                            custInfoBeen.get(i).getCellphone().equals(customerInfo.getCellphone())) {
                        customerInfo = custInfoBeen.get(i);
                        bindCustomerInfo();
                    }
                }
            } else {
                for (int i = 0; i < custInfoBeen.size(); i++) {
                    if (custInfoBeen.get(i).getName().equals(modifiedCustomerInfo.getName()) &&
                            custInfoBeen.get(i).getIdentityNo().equals(modifiedCustomerInfo.getIdentityNo()) &&
                            custInfoBeen.get(i).getCellphone().equals(modifiedCustomerInfo.getCellphone())) {
                        customerInfo = custInfoBeen.get(i);
                        bindCustomerInfo();
                    }
                }
            }
        }
    }


    /**
     * Overwrites every view from customerInfo. It can run repeatedly because it clears
     * docPictures, rebuilds lookPictures and empties creditContainer before adding rows. A
     * relation outside "1"–"6" leaves the heading text unchanged.
     */
    private void bindCustomerInfo() {
        // getReleation() must be non-null since equals is called on it; "2" and "3" set the same
        // heading.
        if (customerInfo.getReleation().equals("1")) {
            headingText.setText("贷款人信息");
        } else if (customerInfo.getReleation().equals("2")) {
            headingText.setText("贷款人配偶信息");
        } else if (customerInfo.getReleation().equals("3")) {
            headingText.setText("贷款人配偶信息");
        } else if (customerInfo.getReleation().equals("4")) {
            headingText.setText("共有人信息");
        } else if (customerInfo.getReleation().equals("5")) {
            headingText.setText("担保人信息");
        } else if (customerInfo.getReleation().equals("6")) {
            headingText.setText("担保人配偶信息");
        }

        //客户姓名
        if (customerInfo.getName() == null) {
            nameLayout.setTextRight("");
        } else {
            nameLayout.setTextRight(customerInfo.getName());
        }
        //客户身份证
        idCardLayout.setTextRight(customerInfo.getIdentityNo());
        //客户手机
        telephoneLayout.setTextRight(customerInfo.getCellphone());
        //婚姻状况
        if (customerInfo.getReleation().equals("1")) {
            addressLayout.setVisibility(View.VISIBLE);
            marriageDetailLayout.setVisibility(View.VISIBLE);
            // Any non-null value other than "1", "2" or "3", including an empty string or "4",
            // falls through to the last label 丧偶.
            if (customerInfo.getBeMarrage() != null) {
                if (customerInfo.getBeMarrage().equals("1")) {
                    marriageLayout.setTextRight("未婚");
                } else if (customerInfo.getBeMarrage().equals("2")) {
                    marriageLayout.setTextRight("已婚");
                } else if (customerInfo.getBeMarrage().equals("3")) {
                    marriageLayout.setTextRight("离异");
                } else {
                    marriageLayout.setTextRight("丧偶");

                }
            } else {
                marriageLayout.setTextRight("");

            }
        } else if (customerInfo.getReleation().equals("3")) {
            // Only relations "2"–"5" set the left label; "1" keeps whatever label the layout gives
            // the row.
            marriageLayout.setTextLeft("是否共有人");
            marriageLayout.setTextRight("是");
            addressLayout.setVisibility(View.GONE);
            marriageDetailLayout.setVisibility(View.GONE);
        } else if (customerInfo.getReleation().equals("2")) {
            marriageLayout.setTextLeft("是否共有人");
            marriageLayout.setTextRight("否");
            addressLayout.setVisibility(View.GONE);
            marriageDetailLayout.setVisibility(View.GONE);
        } else if (customerInfo.getReleation().equals("6")) {
            addressLayout.setVisibility(View.GONE);
            marriageDetailLayout.setVisibility(View.GONE);
            marriageLayout.setVisibility(View.GONE);
        } else if (customerInfo.getReleation().equals("5")) {
            addressLayout.setVisibility(View.GONE);
            marriageDetailLayout.setVisibility(View.GONE);
            marriageLayout.setTextLeft("婚姻状况");
            if (customerInfo.getBeMarrage() != null) {
                if (customerInfo.getBeMarrage().equals("1")) {
                    marriageLayout.setTextRight("未婚");
                } else if (customerInfo.getBeMarrage().equals("2")) {
                    marriageLayout.setTextRight("已婚");
                } else if (customerInfo.getBeMarrage().equals("3")) {
                    marriageLayout.setTextRight("离异");
                } else {
                    marriageLayout.setTextRight("丧偶");

                }
            } else {
                marriageLayout.setTextRight("");

            }
        } else if (customerInfo.getReleation().equals("4")) {
            addressLayout.setVisibility(View.GONE);
            marriageDetailLayout.setVisibility(View.GONE);
            marriageLayout.setTextLeft("与主贷人关系");
            // Constant-first equals tolerates a null lender relation. A value outside "0"–"2"
            // leaves the right text unset by this method.
            if ("0".equals(customerInfo.getLenderReleation())) {
                marriageLayout.setTextRight("直系亲属");
            } else if ("1".equals(customerInfo.getLenderReleation())) {
                marriageLayout.setTextRight("贷款人配偶");
            } else if ("2".equals(customerInfo.getLenderReleation())) {
                marriageLayout.setTextRight("朋友");
            }
        }
        //           大数据征信信息
        if (customerInfo.getIsRiskData() != null) {
            if (customerInfo.getIsRiskData() == 1) {
                bigDataCreditLayout.setTextRight("查询");
            } else if (customerInfo.getIsRiskData() == 0) {
                bigDataCreditLayout.setTextRight("不查询");
            }
        } else {
            bigDataCreditLayout.setTextRight("不查询");
        }
        //           银行征信信息
        if (customerInfo.getIsBankCredit() != null) {
            if (customerInfo.getIsBankCredit() == 1) {
                bankCreditLayout.setTextRight("查询");
            } else if (customerInfo.getIsBankCredit() == 0) {
                bankCreditLayout.setTextRight("不查询");
            }
        } else {
            bankCreditLayout.setTextRight("不查询");
        }
        //家庭所在地
        if (customerInfo.getCity() == null && customerInfo.getArea() == null && customerInfo.getProvince() == null) {
            addressLayout.setTextRight("  ");
        } else if (customerInfo.getArea() == null && customerInfo.getProvince() == null) {
            addressLayout.setTextRight(" " + customerInfo.getCity() + " ");
        } else if (customerInfo.getCity() == null && customerInfo.getProvince() == null) {
            addressLayout.setTextRight("  " + customerInfo.getArea());
        } else if (customerInfo.getCity() == null && customerInfo.getArea() == null) {
            addressLayout.setTextRight(customerInfo.getProvince() + "  ");
        } else if (customerInfo.getProvince() == null) {
            addressLayout.setTextRight(" " + customerInfo.getCity() + " " + customerInfo.getArea());
        } else if (customerInfo.getCity() == null) {
            addressLayout.setTextRight(customerInfo.getProvince() + "  " + customerInfo.getArea());
        } else if (customerInfo.getArea() == null) {
            addressLayout.setTextRight(customerInfo.getProvince() + " " + customerInfo.getCity() + " ");
        } else {
            addressLayout.setTextRight(customerInfo.getProvince() + " " + customerInfo.getCity() + " " + customerInfo
                    .getArea());
        }
        addressLayout.hideArrow();
        // The free-text detailed address is shown below the region line.
        addressText.setText(customerInfo.getAddress());
        // Each image is shown only when its path is non-empty. It loads base URL plus path plus
        // "?w=200", with margin 10 and error resource 0 passed to loadImage.
        if (!TextUtils.isEmpty(customerInfo.getIdentityPos())) {
            identityPosImage.setVisibility(View.VISIBLE);
            loadImage(identityPosImage, ApiEndpoints.getPortalBaseUrl(3) + customerInfo
                    .getIdentityPos() + "?w=200", 10, 0);
        } else {
            identityPosImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customerInfo.getIdentityBak())) {
            identityBakImage.setVisibility(View.VISIBLE);
            loadImage(identityBakImage, ApiEndpoints.getPortalBaseUrl(3) + customerInfo
                    .getIdentityBak() + "?w=200", 10, 0);
        } else {
            identityBakImage.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(customerInfo.getAuthorizeImg())) {
            warrantLayout.setVisibility(View.VISIBLE);
            loadImage(authorizeImage, ApiEndpoints.getPortalBaseUrl(3) + customerInfo
                    .getAuthorizeImg() + "?w=200", 10, 0);
        } else {
            warrantLayout.setVisibility(View.GONE);

        }
        // Listeners are re-attached on every bind; each call replaces the previous one.
        identityPosImage.setOnClickListener(this);
        identityBakImage.setOnClickListener(this);
        authorizeImage.setOnClickListener(this);

        // The viewer gets the bare URLs without "?w=200". Front and back are always added, so they
        // keep indices 0 and 1 even with empty paths.
        lookPictures = new ArrayList<>();
        LookPicturesVo frontPicture = new LookPicturesVo();
        frontPicture.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customerInfo.getIdentityPos());
        frontPicture.setDateType(6);
        lookPictures.add(frontPicture);

        LookPicturesVo backPicture = new LookPicturesVo();
        backPicture.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customerInfo.getIdentityBak());
        backPicture.setDateType(6);
        lookPictures.add(backPicture);

        LookPicturesVo authorizePicture = new LookPicturesVo();
        authorizePicture.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customerInfo.getAuthorizeImg());
        authorizePicture.setDateType(6);
        // The authorization picture is appended only when present, so index 2 exists only when
        // warrantLayout is shown.
        if (!TextUtils.isEmpty(customerInfo.getAuthorizeImg())) {
            lookPictures.add(authorizePicture);

        }
        //见证官反馈
        if (customerInfo.getCreditResult() != null) {
            if (customerInfo.getCreditResult().equals("0")) {
                creditReportingLayout.setTextRight("未反馈");
                creditReportingLayout.setTextRightColor(Color.parseColor("#A8A8A8"));
                creditResultLayout.setVisibility(View.GONE);
            } else if (customerInfo.getCreditResult().equals("1")) {
                creditReportingLayout.setTextRight("已反馈-通过");
                creditReportingLayout.setTextRightColor(Color.parseColor("#34D080"));
                creditResultLayout.setVisibility(View.VISIBLE);
            } else {
                creditReportingLayout.setTextRight("已反馈-不通过");
                creditReportingLayout.setTextRightColor(Color.parseColor("#FF7369"));
                creditResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            creditReportingLayout.setTextRight("未反馈");
            creditReportingLayout.setTextRightColor(Color.parseColor("#A8A8A8"));
            creditResultLayout.setVisibility(View.GONE);
        }
        //房屋按揭
        mortgageLayout.setTextRight(customerInfo.getHouseloanInf());
        //信用卡
        creditCardLayout.setTextRight(customerInfo.getCreditcardInf());
        //消费贷
        consumerCreditLayout.setTextRight(customerInfo.getConsumeInf());
        //其他
        otherLayout.setTextRight(customerInfo.getOtherInf());


        // docDataList and docPictures are filled in the same order so the adapter can pair each
        // document with its viewer entry.
        docDataList = customerInfo.getDocsDataList();
        docPictures.clear();
        for (int i = 0; i < docDataList.size(); i++) {
            LookPicturesVo pictures = new LookPicturesVo();
            pictures.setUrl(ApiEndpoints.getPortalBaseUrl(3) + docDataList.get(i).getDataUrl());
            pictures.setDateType(6);
            docPictures.add(pictures);
        }

        // The grid gets a new adapter on each bind, built from the fresh lists.
        if (docDataList.size() > 0) {
            LookPicAdapter docAdapter = new LookPicAdapter(this, docDataList, R.layout
                    .item_upload, docPictures);
            docGridView.setAdapter(docAdapter);
            docGridView.setVisibility(View.VISIBLE);
        } else {
            docGridView.setVisibility(View.GONE);
        }

        // Order states 6 and 7, or editFlag == 0, hide the edit arrow and register no click listener.
        // The big-data refresh is offered only when editing is allowed and there are failed
        // service codes to requery.
        if (orderState.equals("6") || orderState.equals("7") || editFlag == 0) {
            titleNameLayout.setRightVisible(false);
        } else {
            titleNameLayout.setRightVisible(true);

            titleNameLayout.setOnClickListener(this);
            // The same codes string is sent as "serviceCodes" by requeryCreditInfo. An empty
            // string counts as none and removes the refresh listener.
            if (customerInfo.getFail_serviceCodes() != null && !customerInfo.getFail_serviceCodes()
                    .equals("")) {
                bigDataInfoLayout.setRefreshVisible(true);

                bigDataInfoLayout.setOnClickListener(this);
            } else {
                bigDataInfoLayout.setRefreshVisible(false);
                bigDataInfoLayout.setOnClickListener(null);
            }
        }


        // Copied so the title click can pass it to the edit screen as "role".
        relation = customerInfo.getReleation();
        remarkText.setText(customerInfo.getRemark());
        // Credit rows appear only when isRiskData is 1 and the record has credit entries;
        // otherwise the whole big-data section is hidden.
        if (customerInfo.getIsRiskData() != null) {
            if (customerInfo.getIsRiskData() == 1) {
                if (customerInfo.getBizCreditCustomersBeen() != null && customerInfo
                        .getBizCreditCustomersBeen().size() > 0) {
                    bigDataContainer.setVisibility(View.VISIBLE);
                    creditContainer.setVisibility(View.VISIBLE);
                    // Emptying the container first keeps rows from piling up when a reply triggers
                    // another bind.
                    creditContainer.removeAllViews();
                    addCreditRows();
                } else {
                    bigDataContainer.setVisibility(View.GONE);
                }
            } else if (customerInfo.getIsRiskData() == 0) {
                bigDataContainer.setVisibility(View.GONE);
            }
        } else {
            bigDataContainer.setVisibility(View.GONE);
        }
        // 备注单行放得下时右对齐，否则左对齐
        remarkText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first keeps the listener from running again on later layout
                // passes, including any layout the gravity change causes.
                remarkText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                @SuppressWarnings("unused")
                int height = remarkText.getHeight();
                double width = remarkText.getWidth();
                Paint paint = remarkText.getPaint();
                // For example, text measuring 300 pixels in a 250-pixel-wide view is left-aligned
                // and wraps; text measuring 120 pixels is right-aligned.
                float v = paint.measureText(remarkText.getText().toString());
                if (v > width) {
                    remarkText.setGravity(Gravity.LEFT);
                } else {
                    remarkText.setGravity(Gravity.RIGHT);
                }
            }

        });


    }

    /**
     * Adds one inflated row per credit record to creditContainer. The caller must empty the
     * container first.
     */
    private void addCreditRows() {

        // Each row is inflated with a null parent, so the root's layout_* attributes from the XML
        // are not applied when it is added.
        for (int i = 0; i < customerInfo.getBizCreditCustomersBeen().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_credit, null);
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            TextView key = (TextView) view.findViewById(R.id.tv_key);
            ImageView img = (ImageView) view.findViewById(R.id.iv_image);
            TextView value = (TextView) view.findViewById(R.id.tv_value);
            TextView msg = (TextView) view.findViewById(R.id.tv_msg);
            key.setText(customerInfo
                    .getBizCreditCustomersBeen().get(i).getInteractName());
            // Summary and detail strings are rendered as HTML. An empty summary leaves the
            // layout's default text, and an empty detail hides the message line.
            if (!TextUtils.isEmpty(customerInfo
                    .getBizCreditCustomersBeen().get(i).getFrontCreditSummary())) {
                value.setText(Html.fromHtml(customerInfo
                        .getBizCreditCustomersBeen().get(i).getFrontCreditSummary()));
            }
            if (!TextUtils.isEmpty(customerInfo
                    .getBizCreditCustomersBeen().get(i).getFrontCreditInfo())) {
                msg.setVisibility(View.VISIBLE);
                msg.setText(Html.fromHtml(customerInfo
                        .getBizCreditCustomersBeen().get(i).getFrontCreditInfo()));
            } else {
                msg.setVisibility(View.GONE);

            }
            // Show types "0" and "1" look the same (warning image, red value), and "2" shows the
            // check image with grey value text. Any other value leaves the image and colour from
            // the layout.
            if ("0".equals(customerInfo
                    .getBizCreditCustomersBeen().get(i).getShowType())) {//0信息展示，并展示红色警告图片
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.bar_warning_s_3x);
                value.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("1".equals(customerInfo
                    .getBizCreditCustomersBeen().get(i).getShowType())) {//1只展示重复些红色的信息，并展示红色警告图片
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.bar_warning_s_3x);
                value.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("2".equals(customerInfo
                    .getBizCreditCustomersBeen().get(i).getShowType())) {//2正常展示，并展示勾选图片
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.list_chech_s_3x);
                value.setTextColor(Color.parseColor("#515151"));
            }
            // Rows 0, 2, 4 and so on get the tinted background, so stripes start with the first
            // row.
            if (i % 2 == 0) {
                rootLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            creditContainer.addView(view);
        }

    }


    /**
     * The back key finishes, adding RESULT_OK when an edit succeeded so the caller sees that data
     * changed. It returns true to consume the back key and false for every other key without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromModify == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button behaves exactly like the back key.
            case R.id.iv_add:
                if (isFromModify == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            // Opens the edit screen with the shown record and its order context. Its result comes
            // back to onActivityResult under REQUEST_CODE.
            case R.id.tv_titlename:
                HashMap<String, Object> data = new HashMap<>();
                data.put("role", relation);
                data.put("custInfoBean", customerInfo);
                data.put("orderState", orderState);
                data.put("orderId", orderId);
                data.put("count", count);
                openActivityForResult(ModifiyCustomerInfoActivity.class, data, REQUEST_CODE);
                break;
            // The viewer receives the whole picture list and the start index under the key
            // "postion".
            case R.id.iv_img_1:
                Intent intent = new Intent(this, LookPicturesActivity.class);
                intent.putExtra("postion", 0);
                intent.putExtra("picUrl", lookPictures);
                startActivity(intent);
                break;
            case R.id.iv_img_2:
                Intent intent2 = new Intent(this, LookPicturesActivity.class);
                intent2.putExtra("postion", 1);
                intent2.putExtra("picUrl", lookPictures);
                startActivity(intent2);
                break;
            case R.id.iv_img_3:
                Intent intent3 = new Intent(this, LookPicturesActivity.class);
                intent3.putExtra("postion", 2);
                intent3.putExtra("picUrl", lookPictures);
                startActivity(intent3);
                break;
            // Reachable only when bindCustomerInfo attached the listener, meaning editing is
            // allowed and failed codes exist.
            case R.id.tv_bigdata_creditinfo:
                //重新请求信息
                requeryCreditWithDialog();
                break;
        }
    }

    /*
     重新查询征信信息并显示等待对话框
     */
    public void requeryCreditWithDialog() {
        requeryCreditInfo();
        requeryDialog = new AlertDialog.Builder(CustomerInfoDetailsActivity.this, R.style
                .CustomDialog).create(); //创建对话框
        requeryDialog.show();
        Window window = requeryDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //设置弹出框大小，宽度铺满，高度自适应
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        // Set after show() so it replaces the content the dialog installs when it is shown.
        window.setContentView(R.layout.requery_dialog);
        final Timer timer = new Timer();

        // 5秒后刷新订单详情并关闭对话框
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                // Cancelling after the single run ends the Timer's background thread.
                timer.cancel();
            }

        }, 5000);

    }

    /**
     * 重新请求大数据征信信息
     */
    private void requeryCreditInfo() {
        // Makes the next detail reply match against the current customerInfo, because a requery
        // does not change name, ID or phone.
        requeryFlag = 1;
        HashMap<String, String> params = new HashMap<>();
        // Sends the user id, the order id as serialNo, the customer's tid and the failed service
        // codes.
        params.put("userId", getUserData().getTid());
        params.put("serialNo", orderId);
        params.put("custNo", customerInfo.getTid());
        params.put("serviceCodes", customerInfo.getFail_serviceCodes());
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", params, true);

    }


    /**
     * Rounds the corners with GlideRoundTransform using margin as its argument. imgageCode is the
     * error resource, and every call in this class passes 0.
     */
    @Override
    public void loadImage(ImageView iv, String url, int margin, int imgageCode) {
        Glide.with(this)
                .load(url)
                .error(imgageCode)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(this, margin)})
                .into(iv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data means the edit was saved, so the screen refetches and rebinds.
        // Result code 1 (RESULT_FIRST_USER) closes this screen at once with RESULT_OK.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE && data != null) {
                    //如果是上传成功后
                    isFromModify = 1;
                    // Zero makes onResultReceived match on the edited record, whose name, ID or
                    // phone may no longer equal the old customerInfo.
                    requeryFlag = 0;
                    modifiedCustomerInfo = (OrderDetailsObj.CustInfoBean) data.getSerializableExtra
                            ("custInfoBean");
                    requestOrderDetails();
                }
                break;
            case 1:
                if (requestCode == REQUEST_CODE) {
                    //如果是上传成功后
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * 查询订单详情
     */
    public void requestOrderDetails() {
        // The reply is routed to onResultReceived under the same endpoint string.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessOrderDetails", map, true);
    }

    //消息处理类
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivity> {

        /**
         * Hands the activity to WeakHandler, which exposes it to handleMessage through
         * activityRef.
         */
        public RequeryHandler(CustomerInfoDetailsActivity activity) {
            super(activity);
        }

        /**
         * Acts only on what=1. It drops the message when the activity is gone or finishing, so no
         * request or dismissal runs after the screen closes.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerInfoDetailsActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            if (msg.what == 1) {
                activity.requestOrderDetails();
                // requeryDialog was assigned before the timer was scheduled, so it is set by the
                // time this message arrives.
                activity.requeryDialog.dismiss();

            }
        }
    }


}
