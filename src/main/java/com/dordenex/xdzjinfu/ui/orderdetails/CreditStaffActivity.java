/*
 * Shows one order's detail for staff, for any of six products picked by a code or a product name
 * in the launching Intent. initViews resolves the product into productName and prdType and
 * requests that product's detail. Each reply comes back to onResultReceived, keyed by request
 * path; it is parsed with Gson into that product's detail field and fills the source and contact
 * rows, and then renderOrderDetail builds the title, the customer list and its adapter. Row
 * buttons in the list swap a related pair of customers through exchangeRelation, and that reply
 * triggers a fresh load. The popup menu deletes the order, and the action button opens a follow-up
 * screen whose OK result also closes this one.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfig;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.CreditStaffAdapter;
import com.dordenex.xdzjinfu.adapter.CustomerListAdapter2;
import com.dordenex.xdzjinfu.adapter.BizCustomerAdapter;
import com.dordenex.xdzjinfu.adapter.DydCustomerAdapter;
import com.dordenex.xdzjinfu.adapter.BizCustomerAdapter2;
import com.dordenex.xdzjinfu.adapter.InsteadCustomerAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view.ClientSourceActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own view clicks in onClick and customer-row button clicks in onItemClick2, because
 * this activity is registered as the listener on every customer adapter it builds.
 */
public class CreditStaffActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * One request code is shared by every screen the action button opens, so onActivityResult
     * treats all of those results the same way.
     */
    private static final int REQUEST_CODE = 199;
    /**
     * Only the detail field for the current product is ever assigned; the other five stay null,
     * and every read of them sits behind the same protectCode or prdType check that chose the
     * request.
     */
    private OrderDetailsV1_3 dydOrderDetail;//抵押贷
    private OrderDetailsV1_2 redeemOrderDetail;//赎楼宝
    private OrderDetailsV1_1 spdOrderDetail;//星速贷
    private OrderDetailsV1_7 cwfqOrderDetail;//车位分期
    private OrderDetailsV1_9 insteadOrderDetail;//代办业务
    private OrderDetailsV1_10 easyOrderDetail;//融易贷
    /**
     * Built once in initData from pop_msg and shown from the ivAdd icon; its delete row leads to
     * showDeleteDialog.
     */
    private PopupWindow morePopup;
    private TextView tvCarLabel;
    private ImageView ivCarIcon;
    private View popupView;
    /**
     * tvSourceType and the two contact text views are also read back by openClientSource, so
     * whatever they display is what gets passed to the next screen.
     */
    private TextView tvName, tvSourceLabel, tvSourceType, btnProductAction;
    private TextView tvContactName, tvContactPhone;
    private ImageView ivProductImage;
    private LinearLayout llNum;
    /**
     * Gets a new layout manager and a new adapter on every render, so each reloaded detail
     * replaces the whole list.
     */
    private RecyclerView listBase;
    /**
     * protectCode holds the raw "protect" value, which may be a numeric code or a product name.
     * custId1, relation1, custId2 and relation2 hold the pair chosen in onItemClick2 until
     * exchangeRelation sends them.
     */
    private String protectCode, orderId, productName, userId, custId1, relation1, custId2, relation2;
    /**
     * Always the numeric form of the product, for example "1080" even when protectCode came in as
     * "赎楼宝". It is sent with delete, exchange and client-source calls, and onItemClick2 switches
     * on it.
     */
    public String prdType;
    /**
     * Set to 1 when the detail's isOrder is "1" and to 0 otherwise; the pairing flags in
     * renderOrderDetail are computed only when it is 1.
     */
    public int orderFlag;
    private ImageView ivAdd;
    /**
     * The customer-source row. It gets a click listener only when isOrder is "1" and is disabled
     * when the data source is "5".
     */
    private LinearLayout llIs;

    /**
     * Passes this screen's layout to BaseActivity, which inflates it.
     */
    public CreditStaffActivity() {
        super(R.layout.act_creditstaff);
    }

    @Override
    protected void initViews() {
        // Without logged-in user data the screen sends the user to login and closes. In that case
        // protectCode stays null, and the methods below that compare it assume it was set.
        if (getUserData() == null) {
            openActivity(LoginActivity.class);
            finish();
        } else {
            // The "data" extra must be a HashMap whose "orderId" and "protect" entries are
            // Strings; both are read without a check, and protectCode is compared immediately
            // after.
            HashMap<String, Object> obj = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            userId = getUserData().getTid();
            orderId = (String) obj.get("orderId");
            protectCode = (String) obj.get("protect");
            // Each product accepts either its numeric code or its name. For example, "1080" and
            // "赎楼宝" both give productName 赎楼宝, prdType "1080" and a redeem detail request. A value
            // that matches none of the six leaves productName and prdType null and sends nothing.
            if (protectCode.equals("1084") || protectCode.equals("抵押贷")) {//抵押贷
                productName = "抵押贷";
                prdType = "1084";
                // The request is asynchronous and its reply is handled in onResultReceived, which
                // writes to views bound in initData, so those views must exist before the reply is
                // delivered.
                loadDydOrder();
            } else if (protectCode.equals("1080") || protectCode.equals("赎楼宝")) {//赎楼宝
                productName = "赎楼宝";
                prdType = "1080";
                loadRedeemOrder();
            } else if (protectCode.equals("1081") || protectCode.equals("星速贷")) {//星速贷
                productName = "星速贷";
                prdType = "1081";
                loadSpdOrder();
            } else if (protectCode.equals("1083") || protectCode.equals("车位分期")) {//车位分期
                productName = "车位分期";
                prdType = "1083";
                loadCwfqOrder();
            } else if (protectCode.equals("1085") || protectCode.equals("代办业务")) {//代办业务
                productName = "代办业务";
                prdType = "1085";
                loadInsteadOrder();
            } else if (protectCode.equals("1086") || protectCode.equals("融易贷")) {//融易贷
                productName = "融易贷";
                prdType = "1086";
                loadEasyOrder();
            }
        }
    }

    @Override
    protected void initData() {
        // Binds the views and builds the popup; nothing here depends on the loaded detail, so it
        // can run before any reply arrives.
        llIs = (LinearLayout) findViewById(R.id.ll_is);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        // The more icon is shown here by default; renderOrderDetail hides it again when isOrder is
        // not "1", which also makes the delete menu unreachable.
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setImageResource(R.mipmap.head_more_n_3x);
        ivAdd.setOnClickListener(this);
        // The popup layout is inflated once and reused. Of its rows only ll_pp and ll_closeorder
        // stay visible, and both route their clicks to onClick.
        popupView = View.inflate(this, R.layout.pop_msg, null);
        LinearLayout llRemark = (LinearLayout) popupView.findViewById(R.id.ll_remark);
        llRemark.setVisibility(View.GONE);
        LinearLayout llPp = (LinearLayout) popupView.findViewById(R.id.ll_pp);
        llPp.setOnClickListener(this);
        LinearLayout llReto = (LinearLayout) popupView.findViewById(R.id.ll_reto);
        llReto.setVisibility(View.GONE);
        LinearLayout llCloseorder = (LinearLayout) popupView.findViewById(R.id.ll_closeorder);
        TextView tvClose = (TextView) popupView.findViewById(R.id.tv_close);
        // The close row is relabelled as delete; onClick maps its id to showDeleteDialog rather
        // than to any close action.
        tvClose.setText("删除订单");
        llCloseorder.setOnClickListener(this);
        LinearLayout llFinish = (LinearLayout) popupView.findViewById(R.id.ll_finish);
        llFinish.setVisibility(View.GONE);
        // Full-screen and focusable, so the popup takes all touches until it is dismissed through
        // ll_pp, a choice in the menu or an outside touch.
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopup.setOutsideTouchable(true);
        // A background drawable, even one built from a null bitmap, is what lets
        // setOutsideTouchable dismiss a PopupWindow on older platform versions, while still
        // drawing nothing.
        morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        ivProductImage = (ImageView) findViewById(R.id.iv_img);
        tvName = (TextView) findViewById(R.id.tv_tvname);
        tvSourceLabel = (TextView) findViewById(R.id.tv_isname);
        tvSourceType = (TextView) findViewById(R.id.tv_istype);
        btnProductAction = (TextView) findViewById(R.id.btn_productaction);
        // The listener is attached unconditionally; renderOrderDetail controls whether the button
        // is visible and so whether it can be tapped.
        btnProductAction.setOnClickListener(this);
        tvContactName = (TextView) findViewById(R.id.tv_isnum);
        tvContactPhone = (TextView) findViewById(R.id.tv_isnum2);
        listBase = (RecyclerView) findViewById(R.id.list_base);
        llNum = (LinearLayout) findViewById(R.id.ll_num);
        // These two views keep their layout defaults except for the parking-installment product,
        // which initListeners relabels.
        tvCarLabel = (TextView) findViewById(R.id.tv_3);
        ivCarIcon = (ImageView) findViewById(R.id.iv_3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the detail every time the screen comes back to the front, so changes made in
        // ClientSourceActivity or a launched credit screen appear here; productName and prdType
        // are not recomputed.
        loadDetailByProduct();
    }

    /**
     * Repeats the product dispatch from initViews without touching productName or prdType. It is
     * also the refresh step after a successful exchangeRelation, and it requires protectCode to be
     * non-null.
     */
    private void loadDetailByProduct() {
        if (protectCode.equals("1084") || protectCode.equals("抵押贷")) {//抵押贷
            loadDydOrder();
        } else if (protectCode.equals("1080") || protectCode.equals("赎楼宝")) {//赎楼宝
            loadRedeemOrder();
        } else if (protectCode.equals("1081") || protectCode.equals("星速贷")) {//星速贷
            loadSpdOrder();
        } else if (protectCode.equals("1083") || protectCode.equals("车位分期")) {//车位分期
            loadCwfqOrder();
        } else if (protectCode.equals("1085") || protectCode.equals("代办业务")) {//代办业务
            loadInsteadOrder();
        } else if (protectCode.equals("1086") || protectCode.equals("融易贷")) {//融易贷
            loadEasyOrder();
        }
    }

    @Override
    protected void initListeners() {
        // Reads protectCode, so it relies on initViews having run first. Only the redeem and
        // parking-installment products change the section label and icon; the other four keep the
        // layout defaults.
        if (protectCode.equals("1080") || protectCode.equals("赎楼宝")) {
            tvName.setText("贷款信息");
            ivProductImage.setImageResource(R.mipmap.list_makeadvances_n_3x);
        } else if (protectCode.equals("1083") || protectCode.equals("车位分期")) {
            tvCarLabel.setText("车位信息");
            ivCarIcon.setImageResource(R.mipmap.list_car_n_3x);
        }
    }


    @Override
    public void onResultReceived(String result, String requestPath) {
        // Responses are matched by exact path string, and a path not listed here is ignored. Each
        // detail case parses its own type, writes the source and contact rows, and then calls
        // renderOrderDetail, which reads the field just assigned.
        switch (requestPath) {
            case "zs/order/exchangeRelation":
                // A successful swap is not applied locally. The detail is fetched again, and the
                // new reply re-renders the list with the customers' new relations.
                loadDetailByProduct();
                break;
            case "zs/dydOrder/v1_4/queryDydOrderDetailZC":
                // fromJson builds a fresh object tree on every reply, so any row flags set in the
                // previous render are not carried into the new list.
                dydOrderDetail = new Gson().fromJson(result, OrderDetailsV1_3.class);
                // Maps the data-source code to its label: "1" 中介推荐, "2" 线下客户, "3" 微信申请, "4" 官网申请,
                // "5" 中介APP. For example, "3" shows 微信申请, and any other value leaves the previous
                // text in place.
                if (dydOrderDetail.getDydOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("5")) {
                    // A disabled view does not deliver clicks, so the source row stays inert even
                    // though renderOrderDetail may attach a listener to it right afterwards.
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                // The contact row is hidden only when both the name and the phone are empty after
                // nullToEmpty. For example, a name of "null" with a null phone hides it, while a
                // phone alone keeps it visible with an empty name.
                if (nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContact()).equals("") && nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContactPhone()));
                }
                // Called only after dydOrderDetail is assigned above, because the dyd branch of
                // renderOrderDetail dereferences it directly.
                renderOrderDetail();
                break;
            case "zs/redeemOrder/v1_4/queryRedeemOrderDetailZC":
                // The redeem reply follows the same steps as the dyd case but reads the order part
                // through getRedeemOrder.
                redeemOrderDetail = new Gson().fromJson(result, OrderDetailsV1_2.class);
                if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("5")) {
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                // If the contact row is shown here, this is also the only place it is made visible
                // again after an earlier reply hid it; renderOrderDetail only ever hides it.
                if (nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContact()).equals("") && nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContactPhone()));
                }
                renderOrderDetail();
                break;
            case "zs/spdOrder/v1_4/querySpdOrderDetailZC":
                // The speed-loan reply parses into OrderDetailsV1_1, and renderOrderDetail later
                // hands it to CreditStaffAdapter.
                spdOrderDetail = new Gson().fromJson(result, OrderDetailsV1_1.class);
                if (spdOrderDetail.getSpdOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("5")) {
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                if (nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContact()).equals("") && nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContactPhone()));
                }
                renderOrderDetail();
                break;
            case "zs/order/v1_6/delete":
                // A successful delete returns RESULT_OK to the caller and closes the screen
                // without reloading the detail, so the caller can refresh its own list.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "zs/cwfqOrder/v1_7/queryCwfqOrderDetailZC":
                // The parking-installment reply parses into OrderDetailsV1_7; its action button
                // later sends the order under the key "cwfqdOrder".
                cwfqOrderDetail = new Gson().fromJson(result, OrderDetailsV1_7.class);
                if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("5")) {
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                if (nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContact()).equals("") && nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContactPhone()));
                }
                renderOrderDetail();
                break;
            case "zs/insteadOrder/queryInsteadOrderDetailZC":
                // The agency-business reply parses into OrderDetailsV1_9 and is rendered with
                // InsteadCustomerAdapter.
                insteadOrderDetail = new Gson().fromJson(result, OrderDetailsV1_9.class);
                if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("5")) {
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                if (nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContact()).equals("") && nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContactPhone()));
                }
                renderOrderDetail();
                break;
            // This case string keeps the leading slash exactly as loadEasyOrder sends it; the two
            // must match character for character, or this reply falls through the switch
            // unhandled.
            case "/zs/easyOrder/v1_4/queryEasyOrderDetailZC":
                // The easy-loan reply parses into OrderDetailsV1_10 and is rendered with
                // CustomerListAdapter2.
                easyOrderDetail = new Gson().fromJson(result, OrderDetailsV1_10.class);
                if (easyOrderDetail.getEasyOrder().getDataSrc().equals("1")) {
                    tvSourceType.setText("中介推荐");
                } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("2")) {
                    tvSourceType.setText("线下客户");
                } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("3")) {
                    tvSourceType.setText("微信申请");
                } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("4")) {
                    tvSourceType.setText("官网申请");
                } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("5")) {
                    llIs.setEnabled(false);
                    tvSourceType.setText("中介APP");
                }
                if (nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContact()).equals("") && nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContactPhone()).equals("")) {
                    llNum.setVisibility(View.GONE);
                } else {
                    llNum.setVisibility(View.VISIBLE);
                    tvContactName.setText(nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContact()));
                    tvContactPhone.setText(nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContactPhone()));
                }
                renderOrderDetail();
                break;
        }
    }

    /**
     * Picks the branch from protectCode, so it requires that product's detail field to be assigned
     * and its customer list to hold at least one entry. Each branch runs the same steps in the
     * same order: title, isOrder gating, layout manager, pairing flags, adapter, source label and
     * contact row.
     */
    private void renderOrderDetail() {
        if (protectCode.equals("1084") || protectCode.equals("抵押贷")) {
            // The title joins the first customer's name and the product name, for example "A-抵押贷"
            // when the first customer is named A.
            titleText.setText(dydOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            // When isOrder is "1", the source row becomes clickable and the action button is
            // shown. Otherwise both the action button and the more icon are hidden, and no
            // listener is attached to the source row from here.
            if (dydOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            // A new layout manager is created for each render, using DeviceConfig.context rather
            // than this activity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            ArrayList<OrderDetailsV1_3.BizCustomersBean> beenList = dydOrderDetail.getBizCustomers();
            // The pairing pass runs only for isOrder "1". A row with relation 1, 5, 7 or 9 and
            // getBeMarrage() == 2 gets showDown when any row in the list has the code one higher
            // (2, 6, 8 or 10), and every row with one of those higher codes gets showUp. For
            // example, rows ["1" with 2, "2", "5" with 1] set showDown on row 0, showUp on row 1
            // and nothing on row 2.
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    // The whole list is scanned for the partner code, not just the
                                    // next row, so showDown depends only on the partner existing
                                    // somewhere. onItemClick2 later takes the partner as the row
                                    // directly after, though.
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // The adapter receives the whole detail object and the order number; the flags were
            // set on the beans of getBizCustomers() before this point.
            DydCustomerAdapter tvAdapter = new DydCustomerAdapter(this, orderId, dydOrderDetail);
            tvAdapter.setListener(this);
            listBase.setAdapter(tvAdapter);
            // Repeats the source-label mapping for "1" to "4" only; for "5" the 中介APP text written
            // in onResultReceived stays on screen.
            tvSourceLabel.setText("客户来源");
            if (dydOrderDetail.getDydOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (dydOrderDetail.getDydOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            // This branch hides the contact row when both fields are empty but never makes it
            // visible; it relies on the visibility already set in onResultReceived.
            if (nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContact()).equals("") && nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(dydOrderDetail.getDydOrder().getAgencyContactPhone()));
            }
        } else if (protectCode.equals("1080") || protectCode.equals("赎楼宝")) {
            // The redeem branch reads redeemOrderDetail, which is assigned only by the redeem case
            // of onResultReceived.
            titleText.setText(redeemOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            if (redeemOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            // Same pairing rules as the dyd branch, applied to OrderDetailsV1_2 beans: codes 1, 5,
            // 7 and 9 look for 2, 6, 8 and 10.
            ArrayList<OrderDetailsV1_2.BizCustomersBean> beenList = redeemOrderDetail.getBizCustomers();
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // The redeem list uses BizCustomerAdapter, registered through setListener; each
            // adapter type names its listener setter differently, but all receive this activity.
            BizCustomerAdapter mgbAdapter = new BizCustomerAdapter(this, orderId, redeemOrderDetail);
            mgbAdapter.setListener(this);
            listBase.setAdapter(mgbAdapter);
            tvSourceLabel.setText("客户来源");
            if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (redeemOrderDetail.getRedeemOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            if (nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContact()).equals("") && nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(redeemOrderDetail.getRedeemOrder().getAgencyContactPhone()));
            }
        } else if (protectCode.equals("1081") || protectCode.equals("星速贷")) {
            // The speed-loan branch reads spdOrderDetail and its getSpdOrder() part for the source
            // and contact fields.
            titleText.setText(spdOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            if (spdOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            ArrayList<OrderDetailsV1_1.BizCustomersBean> beenList = spdOrderDetail.getBizCustomers();
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // CreditStaffAdapter takes this activity through setOnItemClickListener.
            CreditStaffAdapter tvAdapter = new CreditStaffAdapter(this, orderId, spdOrderDetail);
            tvAdapter.setOnItemClickListener(this);
            listBase.setAdapter(tvAdapter);
            tvSourceLabel.setText("客户来源");
            if (spdOrderDetail.getSpdOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (spdOrderDetail.getSpdOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            if (nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContact()).equals("") && nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(spdOrderDetail.getSpdOrder().getAgencyContactPhone()));
            }
        } else if (protectCode.equals("1083") || protectCode.equals("车位分期")) {
            // The parking branch also uses isOrder to decide whether the car-section label set in
            // initListeners sits beside an active action button.
            titleText.setText(cwfqOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            if (cwfqOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            ArrayList<OrderDetailsV1_7.BizCustomersBean> beenList = cwfqOrderDetail.getBizCustomers();
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // BizCustomerAdapter2 takes this activity through setCustomerActionListener.
            BizCustomerAdapter2 tvAdapter = new BizCustomerAdapter2(this, orderId, cwfqOrderDetail);
            tvAdapter.setCustomerActionListener(this);
            listBase.setAdapter(tvAdapter);
            tvSourceLabel.setText("客户来源");
            if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (cwfqOrderDetail.getCwfqOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            if (nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContact()).equals("") && nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(cwfqOrderDetail.getCwfqOrder().getAgencyContactPhone()));
            }
        } else if (protectCode.equals("1085") || protectCode.equals("代办业务")) {
            // The agency-business branch reads insteadOrderDetail and its getInsteadOrder() part.
            titleText.setText(insteadOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            if (insteadOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            ArrayList<OrderDetailsV1_9.BizCustomersBean> beenList = insteadOrderDetail.getBizCustomers();
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // InsteadCustomerAdapter takes this activity through setCustomerActionListener, as
            // BizCustomerAdapter2 does.
            InsteadCustomerAdapter mgbAdapter = new InsteadCustomerAdapter(this, orderId, insteadOrderDetail);
            mgbAdapter.setCustomerActionListener(this);
            listBase.setAdapter(mgbAdapter);
            tvSourceLabel.setText("客户来源");
            if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (insteadOrderDetail.getInsteadOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            if (nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContact()).equals("") && nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(insteadOrderDetail.getInsteadOrder().getAgencyContactPhone()));
            }
        } else if (protectCode.equals("1086") || protectCode.equals("融易贷")) {
            // The easy-loan branch reads easyOrderDetail, assigned only when the leading-slash
            // path in onResultReceived matched.
            titleText.setText(easyOrderDetail.getBizCustomers().get(0).getName() + "-" + productName);
            if (easyOrderDetail.getIsOrder().equals("1")) {
                orderFlag = 1;
                llIs.setOnClickListener(this);
                btnProductAction.setVisibility(View.VISIBLE);
            } else {
                orderFlag = 0;
                btnProductAction.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceConfig.context);
            listBase.setLayoutManager(linearLayoutManager);
            ArrayList<OrderDetailsV1_10.BizCustomersBean> beenList = easyOrderDetail.getBizCustomers();
            if (orderFlag == 1) {
                for (int i = 0; i < beenList.size(); i++) {
                    if (beenList.get(i).getReleation().equals("1") || beenList.get(i).getReleation().equals("5") || beenList.get(i).getReleation().equals("7") || beenList.get(i).getReleation().equals("9")) {
                        if (beenList.get(i).getBeMarrage() == 2) {//判断是否有配偶
                            switch (beenList.get(i).getReleation()) {
                                case "1":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("2")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "5":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("6")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "7":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("8")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                                case "9":
                                    for (int j = 0; j < beenList.size(); j++) {
                                        if (beenList.get(j).getReleation().equals("10")) {
                                            beenList.get(i).setShowDown(true);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (beenList.get(i).getReleation().equals("2") || beenList.get(i).getReleation().equals("6") || beenList.get(i).getReleation().equals("8") || beenList.get(i).getReleation().equals("10")) {
                        beenList.get(i).setShowUp(true);
                    }
                }
            }
            // CustomerListAdapter2 takes this activity through setOnItemClickListener.
            CustomerListAdapter2 mgbAdapter = new CustomerListAdapter2(this, orderId, easyOrderDetail);
            mgbAdapter.setOnItemClickListener(this);
            listBase.setAdapter(mgbAdapter);
            tvSourceLabel.setText("客户来源");
            if (easyOrderDetail.getEasyOrder().getDataSrc().equals("1")) {
                tvSourceType.setText("中介推荐");
            } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("2")) {
                tvSourceType.setText("线下客户");
            } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("3")) {
                tvSourceType.setText("微信申请");
            } else if (easyOrderDetail.getEasyOrder().getDataSrc().equals("4")) {
                tvSourceType.setText("官网申请");
            }
            if (nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContact()).equals("") && nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContactPhone()).equals("")) {
                llNum.setVisibility(View.GONE);
            } else {
                tvContactName.setText(nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContact()));
                tvContactPhone.setText(nullToEmpty(easyOrderDetail.getEasyOrder().getAgencyContactPhone()));
            }
        }
    }

    /**
     * Sends userId and the order id under the key "orderNo" with the user token; the reply returns
     * to onResultReceived under this same path string. The final true is passed the same way in
     * every request in this class.
     */
    public void loadDydOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_4/queryDydOrderDetailZC", params, true);
    }

    /**
     * Redeem detail request; its path must stay identical to the redeem case in onResultReceived.
     */
    public void loadRedeemOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_4/queryRedeemOrderDetailZC", params, true);
    }

    /**
     * Speed-loan detail request with the same two parameters as the others.
     */
    public void loadSpdOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_4/querySpdOrderDetailZC", params, true);
    }

    /**
     * Parking-installment detail request; its path uses a different version segment from most of
     * the others, and the case string in onResultReceived matches it.
     */
    public void loadCwfqOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/queryCwfqOrderDetailZC", params, true);
    }

    /**
     * Agency-business detail request; its path has no version segment, and the matching case has
     * none either.
     */
    public void loadInsteadOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/queryInsteadOrderDetailZC", params, true);
    }

    /**
     * Easy-loan detail request; unlike the other five paths, this one starts with a slash.
     */
    public void loadEasyOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "/zs/easyOrder/v1_4/queryEasyOrderDetailZC", params, true);
    }

    /**
     * Turns a value into display text. null becomes "", the String "null" becomes "", an empty
     * string stays "", and anything else becomes its string form, so Integer 0 gives "0".
     */
    public String nullToEmpty(Object object) {
        if (object == null) {
            return "";
        } else {
            // object + "" is the same as String.valueOf(object). The equals("null") test can only
            // be true when object is the String "null" itself, not some other object whose text
            // reads null.
            if (TextUtils.isEmpty(object + "") || object.equals("null")) {
                return "";
            }
        }
        return object + "";
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. iv_add and btn_productaction are always wired, while ll_is is
        // wired only in renderOrderDetail when isOrder is "1".
        switch (v.getId()) {
            case R.id.iv_add:
                // Opens the full-screen menu popup over the whole window.
                morePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                morePopup.showAsDropDown(v);
                break;
            case R.id.ll_closeorder:
                // The dialog is its own window, so dismissing the popup right after opening it
                // does not close the dialog.
                showDeleteDialog();
                morePopup.dismiss();
                break;
            case R.id.ll_pp:
                // ll_pp only closes the menu.
                morePopup.dismiss();
                break;
            case R.id.btn_productaction:
                // Each product puts its order object under its own key (dydOrder, xsdOrder,
                // slbOrder, cwfqdOrder, insteadOrder, easyOrder), plus userId, orderNo and the raw
                // protectCode as "product". Only the dyd, redeem and easy products add show = 1.
                HashMap<String, Object> params = new HashMap<>();
                switch (protectCode) {
                    case "1084":
                    case "抵押贷":
                        // Safe to dereference here only because the button becomes visible in
                        // renderOrderDetail, which runs after this product's detail has been
                        // assigned.
                        params.put("dydOrder", dydOrderDetail.getDydOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        params.put("show", 1);
                        openActivityForResult(CreditDydActivity.class, params, REQUEST_CODE);
                        break;
                    case "1081":
                    case "星速贷":
                        params.put("xsdOrder", spdOrderDetail.getSpdOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        // Speed-loan, parking and agency-business all open CreditLoanActivity,
                        // which can tell them apart only by the "product" value and the order key.
                        openActivityForResult(CreditLoanActivity.class, params, REQUEST_CODE);
                        break;
                    case "1080":
                    case "赎楼宝":
                        params.put("slbOrder", redeemOrderDetail.getRedeemOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        params.put("show", 1);
                        // The redeem product is the only one that opens CreditMoneyAdvancedA.
                        openActivityForResult(CreditMoneyAdvancedA.class, params, REQUEST_CODE);
                        break;
                    case "1083":
                    case "车位分期":
                        params.put("cwfqdOrder", cwfqOrderDetail.getCwfqOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        openActivityForResult(CreditLoanActivity.class, params, REQUEST_CODE);
                        break;
                    case "1085":
                    case "代办业务":
                        params.put("insteadOrder", insteadOrderDetail.getInsteadOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        openActivityForResult(CreditLoanActivity.class, params, REQUEST_CODE);
                        break;
                    case "1086":
                    case "融易贷":
                        params.put("easyOrder", easyOrderDetail.getEasyOrder());
                        params.put("userId", userId);
                        params.put("orderNo", orderId);
                        params.put("product", protectCode);
                        params.put("show", 1);
                        // The easy-loan product opens CreditDydActivity with show = 1, just as the
                        // dyd product does.
                        openActivityForResult(CreditDydActivity.class, params, REQUEST_CODE);
                        break;
                }
                break;
            case R.id.ll_is:
                // The source row opens the client-source screen with the agency id from the
                // current product's order; the order of labels within a case group does not
                // matter.
                switch (protectCode) {
                    case "1084":
                    case "抵押贷":
                        openClientSource(dydOrderDetail.getDydOrder().getAgencyId());
                        break;
                    case "1080":
                    case "赎楼宝":
                        openClientSource(redeemOrderDetail.getRedeemOrder().getAgencyId());
                        break;
                    case "1081":
                    case "星速贷":
                        openClientSource(spdOrderDetail.getSpdOrder().getAgencyId());
                        break;
                    case "1083":
                    case "车位分期":
                        openClientSource(cwfqOrderDetail.getCwfqOrder().getAgencyId());
                        break;
                    case "1085":
                    case "代办业务":
                        openClientSource(insteadOrderDetail.getInsteadOrder().getAgencyId());
                        break;
                    case "融易贷":
                    case "1086":
                        openClientSource(easyOrderDetail.getEasyOrder().getAgencyId());
                        break;
                }
                break;
        }
    }

    /**
     * Builds the payload from what the views show right now, so it reflects the last rendered
     * reply; for example, a hidden contact row sends its last text, or "" if it was never filled.
     * actionType is always "1" here.
     */
    private void openClientSource(String agencyId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("prdType", prdType);
        data.put("actionType", "1");
        data.put("orderId", orderId);
        data.put("source", tvSourceType.getText());
        data.put("name", tvContactName.getText());
        data.put("num", tvContactPhone.getText());
        data.put("agencyId", agencyId);
        openActivityWithData(ClientSourceActivity.class, data);
    }

    /**
     * The delete call names the order "orderId", whereas the detail requests name it "orderNo";
     * prdType is the normalized code. Its only caller is the confirm button in showDeleteDialog.
     */
    private void deleteOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        params.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(CreditStaffActivity.this, "zs/order/v1_6/delete", params, true);
    }

    protected void showDeleteDialog() {
        // Uses the custom dialog style; the dialog can be cancelled by tapping outside it as well
        // as with the cancel button.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        // show() comes before the window is configured, because AlertDialog installs its own
        // content when it is shown and would otherwise replace the custom layout set below.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Full-screen window whose content is the requery_item layout; its text and buttons are
        // looked up on the decor view after setContentView.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        final View layout = window.getDecorView();
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_msg);
        TextView btnOk = (TextView) layout.findViewById(R.id.scan_fail_ok);
        TextView btnCancel = (TextView) layout.findViewById(R.id.scan_fail_cancel);
        btnCancel.setText("取消");
        btnOk.setText("确认");
        tvMsg.setText("删除订单后,该订单将不存在,是否确认删除订单?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm closes the dialog and then sends the delete; the screen closes only when the
        // delete reply reaches onResultReceived.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteOrder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a cancelled result or a different request code leaves this
        // screen open, and onResume then reloads the detail.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        if (ClickUtils.canClick()) {
            switch (view.getId()) {
                case R.id.iv_top:
                case R.id.iv_down:
                    // Switches on prdType, so only the numeric codes set in initViews reach a
                    // branch; an unmatched prdType still falls through to exchangeRelation.
                    switch (prdType) {
                        case "1084":
                            ArrayList<OrderDetailsV1_3.BizCustomersBean> beenList = dydOrderDetail.getBizCustomers();
                            // Expects a married primary row to be followed directly by its
                            // partner, and a partner row to be preceded directly by its primary.
                            // For example, in rows ["7" married 2, "8"], tapping row 0 or row 1
                            // both send custId1 from row 0 with "7" and custId2 from row 1 with
                            // "8".
                            if (beenList.get(position).getReleation().equals("1") || beenList.get(position).getReleation().equals("5") || beenList.get(position).getReleation().equals("7") || beenList.get(position).getReleation().equals("9")) {
                                if (beenList.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList.get(position).getTid();
                                    relation1 = beenList.get(position).getReleation();
                                    custId2 = beenList.get(position + 1).getTid();
                                    relation2 = beenList.get(position + 1).getReleation();
                                }
                            } else if (beenList.get(position).getReleation().equals("2") || beenList.get(position).getReleation().equals("6") || beenList.get(position).getReleation().equals("8") || beenList.get(position).getReleation().equals("10")) {
                                custId1 = beenList.get(position - 1).getTid();
                                relation1 = beenList.get(position - 1).getReleation();
                                custId2 = beenList.get(position).getTid();
                                relation2 = beenList.get(position).getReleation();
                            }
                            break;
                        case "1080":
                            // The redeem branch reads its pair from redeemOrderDetail using the
                            // same neighbour rule.
                            ArrayList<OrderDetailsV1_2.BizCustomersBean> beenList2 = redeemOrderDetail.getBizCustomers();
                            if (beenList2.get(position).getReleation().equals("1") || beenList2.get(position).getReleation().equals("5") || beenList2.get(position).getReleation().equals("7") || beenList2.get(position).getReleation().equals("9")) {
                                if (beenList2.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList2.get(position).getTid();
                                    relation1 = beenList2.get(position).getReleation();
                                    custId2 = beenList2.get(position + 1).getTid();
                                    relation2 = beenList2.get(position + 1).getReleation();
                                }
                            } else if (beenList2.get(position).getReleation().equals("2") || beenList2.get(position).getReleation().equals("6") || beenList2.get(position).getReleation().equals("8") || beenList2.get(position).getReleation().equals("10")) {
                                custId1 = beenList2.get(position - 1).getTid();
                                relation1 = beenList2.get(position - 1).getReleation();
                                custId2 = beenList2.get(position).getTid();
                                relation2 = beenList2.get(position).getReleation();
                            }
                            break;
                        case "1081":
                            // The speed-loan branch takes the pair from spdOrderDetail, with the
                            // primary first and the partner second.
                            ArrayList<OrderDetailsV1_1.BizCustomersBean> beenList3 = spdOrderDetail.getBizCustomers();
                            if (beenList3.get(position).getReleation().equals("1") || beenList3.get(position).getReleation().equals("5") || beenList3.get(position).getReleation().equals("7") || beenList3.get(position).getReleation().equals("9")) {
                                if (beenList3.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList3.get(position).getTid();
                                    relation1 = beenList3.get(position).getReleation();
                                    custId2 = beenList3.get(position + 1).getTid();
                                    relation2 = beenList3.get(position + 1).getReleation();
                                }
                            } else if (beenList3.get(position).getReleation().equals("2") || beenList3.get(position).getReleation().equals("6") || beenList3.get(position).getReleation().equals("8") || beenList3.get(position).getReleation().equals("10")) {
                                custId1 = beenList3.get(position - 1).getTid();
                                relation1 = beenList3.get(position - 1).getReleation();
                                custId2 = beenList3.get(position).getTid();
                                relation2 = beenList3.get(position).getReleation();
                            }
                            break;
                        case "1083":
                            // The parking branch follows the same neighbour rule on
                            // OrderDetailsV1_7 customers.
                            ArrayList<OrderDetailsV1_7.BizCustomersBean> beenList4 = cwfqOrderDetail.getBizCustomers();
                            if (beenList4.get(position).getReleation().equals("1") || beenList4.get(position).getReleation().equals("5") || beenList4.get(position).getReleation().equals("7") || beenList4.get(position).getReleation().equals("9")) {
                                if (beenList4.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList4.get(position).getTid();
                                    relation1 = beenList4.get(position).getReleation();
                                    custId2 = beenList4.get(position + 1).getTid();
                                    relation2 = beenList4.get(position + 1).getReleation();
                                }
                            } else if (beenList4.get(position).getReleation().equals("2") || beenList4.get(position).getReleation().equals("6") || beenList4.get(position).getReleation().equals("8") || beenList4.get(position).getReleation().equals("10")) {
                                custId1 = beenList4.get(position - 1).getTid();
                                relation1 = beenList4.get(position - 1).getReleation();
                                custId2 = beenList4.get(position).getTid();
                                relation2 = beenList4.get(position).getReleation();
                            }
                            break;
                        case "1085":
                            // The agency-business branch follows the same neighbour rule on
                            // OrderDetailsV1_9 customers.
                            ArrayList<OrderDetailsV1_9.BizCustomersBean> beenList5 = insteadOrderDetail.getBizCustomers();
                            if (beenList5.get(position).getReleation().equals("1") || beenList5.get(position).getReleation().equals("5") || beenList5.get(position).getReleation().equals("7") || beenList5.get(position).getReleation().equals("9")) {
                                if (beenList5.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList5.get(position).getTid();
                                    relation1 = beenList5.get(position).getReleation();
                                    custId2 = beenList5.get(position + 1).getTid();
                                    relation2 = beenList5.get(position + 1).getReleation();
                                }
                            } else if (beenList5.get(position).getReleation().equals("2") || beenList5.get(position).getReleation().equals("6") || beenList5.get(position).getReleation().equals("8") || beenList5.get(position).getReleation().equals("10")) {
                                custId1 = beenList5.get(position - 1).getTid();
                                relation1 = beenList5.get(position - 1).getReleation();
                                custId2 = beenList5.get(position).getTid();
                                relation2 = beenList5.get(position).getReleation();
                            }
                            break;
                        case "1086":
                            // The easy-loan branch follows the same neighbour rule on
                            // OrderDetailsV1_10 customers.
                            ArrayList<OrderDetailsV1_10.BizCustomersBean> beenList6 = easyOrderDetail.getBizCustomers();
                            if (beenList6.get(position).getReleation().equals("1") || beenList6.get(position).getReleation().equals("5") || beenList6.get(position).getReleation().equals("7") || beenList6.get(position).getReleation().equals("9")) {
                                if (beenList6.get(position).getBeMarrage() == 2) {//判断是否有配偶
                                    custId1 = beenList6.get(position).getTid();
                                    relation1 = beenList6.get(position).getReleation();
                                    custId2 = beenList6.get(position + 1).getTid();
                                    relation2 = beenList6.get(position + 1).getReleation();
                                }
                            } else if (beenList6.get(position).getReleation().equals("2") || beenList6.get(position).getReleation().equals("6") || beenList6.get(position).getReleation().equals("8") || beenList6.get(position).getReleation().equals("10")) {
                                custId1 = beenList6.get(position - 1).getTid();
                                relation1 = beenList6.get(position - 1).getReleation();
                                custId2 = beenList6.get(position).getTid();
                                relation2 = beenList6.get(position).getReleation();
                            }
                            break;
                    }
                    // Called once after the product switch, whichever branch ran, with whatever
                    // values the four pair fields now hold.
                    exchangeRelation();
                    break;
            }
        }
    }

    /**
     * Sends the stored pair with prdType and orderId. The reply path "zs/order/exchangeRelation"
     * makes onResultReceived reload the detail, which redraws the list in its new order.
     */
    private void exchangeRelation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("prdType", prdType);
        params.put("orderId", orderId);
        params.put("custId1", custId1);
        params.put("relation1", relation1);
        params.put("custId2", custId2);
        params.put("relation2", relation2);
        ApiRequest.sendRequestWithToken(CreditStaffActivity.this, "zs/order/exchangeRelation", params, true);
    }
}
