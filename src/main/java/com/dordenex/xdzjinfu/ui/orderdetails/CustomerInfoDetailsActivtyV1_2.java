/*
 * Shows one customer of an order (name, ID number, phone, marriage state, whether big-data credit
 * is queried, ID card photos and credit result rows) and lets the user open the photos, edit the
 * customer or re-run failed credit checks. initViews reads the "data" extra map, then initData
 * finds the views and calls bindCustomer, which fills every view from the customer field. After an
 * edit, requestOrderDetails fetches the order again, and onResultReceived picks the matching
 * customer from the reply and rebinds it. A credit re-query sends a request and shows a dialog;
 * five seconds later the handler refetches the order, and queryMode tells onResultReceived which
 * bean to match against.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.Public_LinearLayoutcust;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 贷款人及配偶信息详情
 */

public class CustomerInfoDetailsActivtyV1_2 extends BaseActivity implements View.OnClickListener {
    private Publicn_LL titleBar;
    private Publicn_LL bigDataCreditTitle;
    private Public_LinearLayoutcust nameItem;
    // 身份证号
    private Public_LinearLayoutcust idCardItem;
    // 手机号码
    private Public_LinearLayoutcust phoneItem;
    //婚姻状况
    private Public_LinearLayoutcust marriageItem;
    //是否查询大数据征信
    private Public_LinearLayoutcust bigDataCreditItem;

    private ImageView idCardFrontImage;
    private ImageView idCardBackImage;
    /**
     * Bean currently on screen; onResultReceived replaces it with the matching bean from a fresh
     * order reply before rebinding.
     */
    private OrderDetailsV1_2.BizCustomersBean customer;
    private TextView titleText;
    /**
     * Always two LookPicturesVo entries after bindCustomer: index 0 is the front photo and index 1
     * the back, matching the "postion" values sent in onClick.
     */
    private ArrayList<Object> pictureList;

    private String orderId;
    //订单状态
    private String orderState;
    //角色
    private String role;

    private String isCredit;

    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    /**
     * Bean returned by the edit screen under "custInfoBean"; it is the match key in
     * onResultReceived while queryMode is 0, and stays null until an edit returns with data.
     */
    private OrderDetailsV1_2.BizCustomersBean modifiedCustomer;
    /**
     * Read from the "data" extras; a nonzero value, together with an order not in state "已关闭",
     * turns on editing in bindCustomer.
     */
    private int flag;
    private LinearLayout creditContainer;
    private LinearLayout bigDataCreditLayout;
    /**
     * Receives the message that the five-second timer in requeryCreditWithDialog sends.
     */
    private RequeryHandler handler = new RequeryHandler(this);
    private AlertDialog requeryDialog;
    private static final int REQUEST_MODIFY_CUSTOMER = 1001;
    /**
     * Stays 0 until an edit returns RESULT_OK with data; from then on, leaving through the back
     * key or iv_add reports RESULT_OK to the caller.
     */
    private int resultState;
    private int queryMode; //1 重新查询征信后按当前客户匹配，否则按修改后的客户匹配


    public CustomerInfoDetailsActivtyV1_2() {
        super(R.layout.activity_customer_info_details_activty_v1_2);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        // Every value comes from one serialized map; "flag" must be present, because casting a
        // missing value to int unboxes null and throws NullPointerException.
        HashMap<String, Object> symbolRevld = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        customer = (OrderDetailsV1_2.BizCustomersBean) symbolRevld.get("cunstbean");
        orderId = (String) symbolRevld.get("orderId");
        orderState = (String) symbolRevld.get("orderState");
        role = (String) symbolRevld.get("role");
        redeemOrder = (OrderDetailsV1_2.RedeemOrder) symbolRevld.get("redeemOrder");
        flag = (int) symbolRevld.get("flag");
        isCredit = (String) symbolRevld.get("isCredit");
    }

    @Override
    protected void initData() {
        // addButton is a BaseActivity field; registering this activity sends its clicks to the
        // R.id.iv_add case in onClick.
        addButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (Publicn_LL) findViewById(R.id.tv_titlename);
        nameItem = (Public_LinearLayoutcust) findViewById(R.id.tv_usname);
        // Name, phone and big-data rows get the #F8F8F8 background while the ID and marriage rows
        // keep the layout's, which gives the list its alternating stripes.
        nameItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        nameItem.setTextRightColor(Color.parseColor("#515151"));
        nameItem.hideArrow();
        idCardItem = (Public_LinearLayoutcust) findViewById(R.id.tv_idcard);
        idCardItem.setTextRightColor(Color.parseColor("#515151"));
        idCardItem.hideArrow();
        phoneItem = (Public_LinearLayoutcust) findViewById(R.id.tv_telephone);
        phoneItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        phoneItem.setTextRightColor(Color.parseColor("#515151"));
        phoneItem.hideArrow();
        marriageItem = (Public_LinearLayoutcust) findViewById(R.id.tv_marriage);
        marriageItem.setTextRightColor(Color.parseColor("#515151"));
        marriageItem.hideArrow();
        bigDataCreditItem = (Public_LinearLayoutcust) findViewById(R.id.tv_bigDataCreditInfo);
        bigDataCreditItem.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        bigDataCreditItem.setTextRightColor(Color.parseColor("#515151"));
        bigDataCreditItem.hideArrow();
        idCardFrontImage = (ImageView) findViewById(R.id.iv_img_1);
        idCardBackImage = (ImageView) findViewById(R.id.iv_img_2);
        bigDataCreditLayout = (LinearLayout) findViewById(R.id.ll_bigdata_creditinfo);
        bigDataCreditTitle = (Publicn_LL) findViewById(R.id.tv_bigdata_creditinfo);
        bigDataCreditTitle.setRightVisible(false);
        creditContainer = (LinearLayout) findViewById(R.id.add_credit);
        bindCustomer();
    }

    /**
     * Sets every view from customer; it runs once from initData and again for each match in
     * onResultReceived, so each branch sets text and visibility outright instead of relying on
     * earlier state.
     */
    private void bindCustomer() {
        // An empty role or "1" gets the 贷款人信息 title and the marriage row; any other role gets the
        // spouse title and the marriage row is hidden.
        if (TextUtils.isEmpty(role) || "1".equals(role)) {
            titleText.setText("贷款人信息");
            marriageItem.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("贷款人配偶信息");
            marriageItem.setVisibility(View.GONE);
        }
        nameItem.setTextRight("" + toSafeString(customer.getName()));
        // Codes 1, 2 and 3 have their own labels; every other value, 0 and negatives included,
        // falls through to 丧偶.
        if (customer.getBeMarrage() == 1) {
            marriageItem.setTextRight("未婚");
        } else if (customer.getBeMarrage() == 2) {
            marriageItem.setTextRight("已婚");
        } else if (customer.getBeMarrage() == 3) {
            marriageItem.setTextRight("离异");
        } else {
            marriageItem.setTextRight("丧偶");
        }
        if (customer.getIsRiskData()==1){
            bigDataCreditItem.setTextRight("查询");
        }else {
            bigDataCreditItem.setTextRight("不查询");
        }
        idCardItem.setTextRight("" + toSafeString(customer.getIdentityNo()));
        phoneItem.setTextRight(customer.getCellphone());
        // Thumbnails ask for a 200-wide image, e.g. base + front path + "?w=200", rounded with
        // radius 10; resource 0 is passed as the error image.
        loadImage(idCardFrontImage, ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityPos() + "?w=200", 10, 0);
        loadImage(idCardBackImage, ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityBak() + "?w=200", 10, 0);
        // Rebuilt on each bind, so after a refresh the photo viewer gets the current URLs, which
        // carry no width parameter.
        pictureList = new ArrayList<>();
        LookPicturesVo lookPicturesVo = new LookPicturesVo();
        lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityPos());

        lookPicturesVo.setDateType(6);
        pictureList.add(lookPicturesVo);
        lookPicturesVo = new LookPicturesVo();
        lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityBak());
        lookPicturesVo.setDateType(6);
        pictureList.add(lookPicturesVo);
        idCardFrontImage.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);

        // The credit section shows only when isRiskData is 1 and the credit list is non-empty; a
        // null or empty list hides it just as isRiskData other than 1 does.
        if (customer.getIsRiskData()==1){
            if (customer.getBizCreditCustomersBeen()!=null&& customer.getBizCreditCustomersBeen().size()>0){
                bigDataCreditLayout.setVisibility(View.VISIBLE);
                creditContainer.setVisibility(View.VISIBLE);
                // The container is cleared before addCreditRows because addCreditRows only appends.
                // Without this, a rebind after a refresh would add a second copy of every row.
                creditContainer.removeAllViews();
                addCreditRows();
            }else {
                bigDataCreditLayout.setVisibility(View.GONE);
            }
        }else {
            bigDataCreditLayout.setVisibility(View.GONE);
        }

        // When flag is 0 the && stops before redeemOrder is read; when flag is nonzero,
        // redeemOrder and its state must be non-null.
        if (flag!=0&&!redeemOrder.getOrderState().equals("已关闭")){
            titleBar.setRightVisible(true);
            titleBar.setOnClickListener(this);
            // The refresh icon and its click handler appear only when there are failed service
            // codes, the same value reQueryCreditInfo sends; otherwise the listener is removed so
            // tapping the title does nothing.
            if (customer.getFail_serviceCodes()!=null&&!customer.getFail_serviceCodes().equals("")) {
                bigDataCreditTitle.setRefreshVisible(true);
                bigDataCreditTitle.setOnClickListener(this);
            } else {
                bigDataCreditTitle.setRefreshVisible(false);
                bigDataCreditTitle.setOnClickListener(null);
            }
        }else {
            titleBar.setRightVisible(false);
        }

    }

    /**
     * Inflates one item_credit row per credit entry and appends it to creditContainer in list
     * order.
     */
    private void addCreditRows(){
        for (int i = 0; i < customer.getBizCreditCustomersBeen().size(); i++) {
            View view= LayoutInflater.from(this).inflate(R.layout.item_credit,null);
            LinearLayout ll_root=view.findViewById(R.id.ll_root);
            TextView tv_key=view.findViewById(R.id.tv_key);
            ImageView iv_image=view.findViewById(R.id.iv_image);
            TextView tv_value=view.findViewById(R.id.tv_value);
            TextView tv_msg=view.findViewById(R.id.tv_msg);
            tv_key.setText(customer.getBizCreditCustomersBeen().get(i).getInteractName());

            // Summary and info are rendered as HTML; an empty summary leaves the value text as the
            // layout sets it.
            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary())){
                tv_value.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary()));
            }

            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo())){
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo()));
            }else{
                tv_msg.setVisibility(View.GONE);
            }

            // Types "0" and "1" both show the warning icon with #FF6B61 text, "2" shows the check
            // icon with #515151 text, and any other value leaves the icon and colour as inflated.
            if ("0".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.bar_warning_s_3x);
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            }else if ("1".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.bar_warning_s_3x);
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            }else if ("2".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.list_chech_s_3x);
                tv_value.setTextColor(Color.parseColor("#515151"));
            }
            // Even positions get the grey background, e.g. with three entries rows 0 and 2 are
            // grey and row 1 keeps the layout's colour.
            if (i%2==0){
                ll_root.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }

            creditContainer.addView(view);
        }

    }

    /**
     * Only the order-detail action is handled; the reply's bizCustomers list is scanned for the
     * bean that matches on name, tid and identityNo together.
     */
    @Override
    public void onResultReceived(String result, String action) {
        if (action.equals("zs/redeemOrder/v1_2/queryRedeemOrderDetail")) {
            ArrayList<OrderDetailsV1_2.BizCustomersBean> bizCustomersV2 = new Gson().fromJson(result, OrderDetailsV1_2.class).getBizCustomers();
            // Mode 1, set by reQueryCreditInfo, matches on the bean already shown; any other mode
            // matches on the edited bean, whose fields the edit may have changed. Each match
            // rebinds, and when nothing matches the screen stays as it was.
            if (queryMode==1){
                for (int i = 0; i < bizCustomersV2.size(); i++) {
                    if (customer.getName().equals(bizCustomersV2.get(i).getName()) && customer.getTid().equals(bizCustomersV2.get(i).getTid()) && customer.getIdentityNo().equals(bizCustomersV2.get(i).getIdentityNo())) {
                        customer = bizCustomersV2.get(i);
                        bindCustomer();
                    }
                }
            }else {
                for (int i = 0; i < bizCustomersV2.size(); i++) {
                    if (modifiedCustomer.getName().equals(bizCustomersV2.get(i).getName()) && modifiedCustomer.getTid().equals(bizCustomersV2.get(i).getTid()) && modifiedCustomer.getIdentityNo().equals(bizCustomersV2.get(i).getIdentityNo())) {
                        customer = bizCustomersV2.get(i);
                        bindCustomer();
                    }
                }
            }
        }
    }

    /**
     * Gives "" for null and the string form otherwise, e.g. toSafeString(null) is "" and
     * toSafeString(42) is "42".
     */
    public String toSafeString(Object obj) {
        if (obj == null) return "";
        if (TextUtils.isEmpty("" + obj)) return "";
        return "" + obj;

    }

    @Override
    public void loadImage(final ImageView view, String path, int round, int flag) {

        Glide.with(CustomerInfoDetailsActivtyV1_2.this).load(path).error(flag).transform(new BitmapTransformation[]{new GlideRoundTransform(CustomerInfoDetailsActivtyV1_2.this, round)}).into(view);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_add:
                // With a saved edit the caller receives RESULT_OK; otherwise the activity finishes
                // with no result set here.
                if (resultState == 1){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    finish();
                }

                break;
            case R.id.iv_img_1:
                intent = new Intent(CustomerInfoDetailsActivtyV1_2.this, LookPicturesActivity.class);
                // The key is spelled "postion" as given; 0 opens the front photo inside the
                // two-item pictureList.
                intent.putExtra("postion", 0);
                intent.putExtra("picUrl", pictureList);
                startActivity(intent);
                break;
            case R.id.iv_img_2:
                intent = new Intent(CustomerInfoDetailsActivtyV1_2.this, LookPicturesActivity.class);
                intent.putExtra("postion", 1);
                intent.putExtra("picUrl", pictureList);
                startActivity(intent);
                break;
            case R.id.tv_bigdata_creditinfo:
                requeryCreditWithDialog();
                break;
            case R.id.tv_titlename:
                // The current bean goes out under "custInfoBean", the key that onActivityResult
                // reads back from the returned Intent.
                HashMap<String,Object> prdType=new HashMap<>();
                prdType.put("prdType","1080");
                prdType.put("role",role);
                prdType.put("custInfoBean",customer);
                prdType.put("orderId",orderId);
                prdType.put("orderState",orderState);
                prdType.put("redeemOrder",redeemOrder);
                openActivityForResult(ModifiyCusInfoActivity.class, prdType, REQUEST_MODIFY_CUSTOMER);
                break;
        }
    }

    /**
     * Sends the re-query first, then shows a full-width dialog; one Timer fires once after 5000
     * ms, cancels itself and posts what = 1 to the handler, which refetches the order and closes
     * the dialog.
     */
    public void requeryCreditWithDialog() {
        reQueryCreditInfo();//征信刷新接口
        requeryDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        requeryDialog.show();
        Window dialogWindow = requeryDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置宽高
        dialogWindow.setContentView(R.layout.requery_dialog);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, 5000);//5秒后
    }

    /**
     * 重新查询征信
     */
    private void reQueryCreditInfo(){
        // Set before the request so the detail reply fetched five seconds later is matched against
        // the bean already shown.
        queryMode = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("serialNo", orderId);
        params.put("custNo", customer.getTid());
        // Only the failed service codes stored on the customer are sent for re-query.
        params.put("serviceCodes", customer.getFail_serviceCodes());
        ApiRequest.sendRequestWithToken(CustomerInfoDetailsActivtyV1_2.this, "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", params, true);
    }

    /**
     * Reaches the activity through ref and drops the message when ref gives null or the activity
     * is finishing, so a late timer cannot touch a closed screen.
     */
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivtyV1_2> {

        public RequeryHandler(CustomerInfoDetailsActivtyV1_2 activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerInfoDetailsActivtyV1_2 activity=ref.get();
            if (activity == null || activity.isFinishing()) return;
            if (msg.what == 1) {
                activity.requestOrderDetails();
                // requeryDialog is assigned in requeryCreditWithDialog before the timer is
                // scheduled, so it is set when what = 1 arrives.
                activity.requeryDialog.dismiss();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with null data does nothing; with data the edited bean is stored, queryMode
        // goes to 0 and the order is fetched again.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_MODIFY_CUSTOMER){
                if (data!=null) {
                    resultState = 1;
                    modifiedCustomer = (OrderDetailsV1_2.BizCustomersBean) data.getSerializableExtra("custInfoBean");
                    queryMode = 0;
                    requestOrderDetails();
                }
            }
        }else if (resultCode == 1 && requestCode == REQUEST_MODIFY_CUSTOMER){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Fetches the whole order by orderId; the reply reaches onResultReceived under this action
     * string, so both strings must stay identical.
     */
    public void requestOrderDetails(){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(CustomerInfoDetailsActivtyV1_2.this, "zs/redeemOrder/v1_2/queryRedeemOrderDetail", params, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the iv_add button and consumed by returning true; other
        // keys return false.
        if (keyCode == event.KEYCODE_BACK) {
            if (resultState == 1){
                setResult(RESULT_OK);
                finish();
            }else {
                finish();
            }
            return true;
        }
        return false;
    }
}
