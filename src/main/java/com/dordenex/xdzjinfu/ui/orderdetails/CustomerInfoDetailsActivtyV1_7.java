/*
 * Shows one borrower or spouse record from an order, with name, ID number, phone, marital status,
 * ID card photos and per-item credit check results, and lets the user edit the record or re-run
 * failed credit checks. initViews reads the customer and order context from the "data" intent map.
 * initData binds the row widgets and calls bindCustomer, which is run again each time a fresh
 * order detail response arrives. Two flows end in requestOrderDetails: an OK return from the
 * modify screen, and a credit requery whose timer refetches the order five seconds later.
 * requeryMode decides which record onResultReceived matches the response against.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7.BizCustomersBean;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7.CwfqdOrder;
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

public class CustomerInfoDetailsActivtyV1_7 extends BaseActivity implements View.OnClickListener {

    private Public_LinearLayoutcust nameRow;
    private Publicn_LL editRow;
    private Public_LinearLayoutcust idCardRow;
    private Public_LinearLayoutcust telephoneRow;
    private ImageView identityPosImage;
    private ImageView identityBakImage;
    /**
     * Set to 1 once the edit screen returns OK, after which both the close button and the back key
     * finish with RESULT_OK.
     */
    private int resultSet;
    private BizCustomersBean customer;
    /**
     * Holds the front ID photo at index 0 and the back photo at index 1; the "postion" extra sent
     * to the picture viewer indexes into this list.
     */
    private ArrayList<Object> pictureList;
    private LinearLayout creditContainer;
    private TextView titleText;
    private Public_LinearLayoutcust marriageRow;
    private String orderId;
    private String orderState;
    private String role;
    private CwfqdOrder cwfqdOrder;
    private static final int REQUEST_MODIFY_CUSTOMER = 1001;
    /**
     * Record returned by the edit screen, used as the matching key in onResultReceived when
     * requeryMode is 0.
     */
    private BizCustomersBean updatedCustomer;
    /**
     * When 0, the record is read-only: the edit control stays hidden and the refresh row gets no
     * listener from bindCustomer.
     */
    private int flag;
    private Public_LinearLayoutcust creditInfoRow;
    private LinearLayout bigDataCreditLayout;
    private Publicn_LL creditRefreshRow;
    private String isCredit;
    private AlertDialog requeryDialog;
    /**
     * Receives the delayed requery message and reaches the activity only through a weak reference.
     */
    private RequeryHandler requeryHandler = new RequeryHandler(this);
    /**
     * 1 after a credit requery, 0 after an edit; onResultReceived reads it to pick which record to
     * match.
     */
    private int requeryMode;

    public CustomerInfoDetailsActivtyV1_7() {
        // The layout is handed to BaseActivity, which inflates it.
        super(R.layout.activity_customer_info_details_activty_v1_2);
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    protected void initViews() {
        // The "data" extra must be a HashMap holding these keys; "flag" must be present because a
        // null cannot be unboxed to int.
        HashMap map = (HashMap) getIntent().getSerializableExtra("data");
        customer = (BizCustomersBean) map.get("cunstbean");
        orderId = (String) map.get("orderId");
        orderState = (String) map.get("orderState");
        role = (String) map.get("role");
        cwfqdOrder = (CwfqdOrder) map.get("cwfqdOrder");
        flag = (int) map.get("flag");
        isCredit = (String)map.get("isCredit");
    }

    @Override
    protected void initData() {
        // addButton comes from BaseActivity; its id iv_add is handled as the close action in
        // onClick.
        addButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        editRow = (Publicn_LL) findViewById(R.id.tv_titlename);
        nameRow = (Public_LinearLayoutcust) findViewById(R.id.tv_name);
        nameRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        nameRow.setTextRightColor(Color.parseColor("#515151"));
        nameRow.hideArrow();
        idCardRow = (Public_LinearLayoutcust) findViewById(R.id.tv_idcard);
        idCardRow.setTextRightColor(Color.parseColor("#515151"));
        idCardRow.hideArrow();
        telephoneRow = (Public_LinearLayoutcust) findViewById(R.id.tv_telephone);
        telephoneRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        telephoneRow.setTextRightColor(Color.parseColor("#515151"));
        telephoneRow.hideArrow();
        marriageRow = (Public_LinearLayoutcust) findViewById(R.id.tv_marriage);
        marriageRow.setTextRightColor(Color.parseColor("#515151"));
        marriageRow.hideArrow();
        creditInfoRow = (Public_LinearLayoutcust) findViewById(R.id.tv_bigDataCreditInfo);
        creditInfoRow.getContainer().setBackgroundColor(Color.parseColor("#F8F8F8"));
        creditInfoRow.setTextRightColor(Color.parseColor("#515151"));
        creditInfoRow.hideArrow();
        identityPosImage = (ImageView) findViewById(R.id.iv_img_1);
        identityBakImage = (ImageView) findViewById(R.id.iv_img_2);
        bigDataCreditLayout = (LinearLayout) findViewById(R.id.ll_bigdata_creditinfo);
        creditRefreshRow = (Publicn_LL) findViewById(R.id.tv_bigdata_creditinfo);
        // The right-hand item stays hidden here; bindCustomer later decides whether the refresh
        // icon shows.
        creditRefreshRow.setRightVisible(false);
        creditContainer = (LinearLayout) findViewById(R.id.add_credit);
        bindCustomer();
    }

    /**
     * Renders the whole screen from customer. It can run more than once because credit rows are
     * cleared before being re-added and listeners are set again.
     */
    private void bindCustomer() {
        // An empty role or role "1" means the borrower; any other value is treated as the spouse,
        // whose marital status row is hidden.
        if (!TextUtils.isEmpty(role) && !"1".equals(role)) {
            titleText.setText("贷款人配偶信息");
            marriageRow.setVisibility(View.GONE);
        } else {
            titleText.setText("贷款人信息");
            marriageRow.setVisibility(View.VISIBLE);
        }
        nameRow.setTextRight(toSafeString(customer.getName()));
        // Codes 1, 2 and 3 map to unmarried, married and divorced; any other value, including 0,
        // falls through to widowed.
        if (customer.getBeMarrage() == 1) {
            marriageRow.setTextRight("未婚");
        } else if (customer.getBeMarrage() == 2) {
            marriageRow.setTextRight("已婚");
        } else if (customer.getBeMarrage() == 3) {
            marriageRow.setTextRight("离异");
        } else {
            marriageRow.setTextRight("丧偶");
        }
        // isRiskData 1 means the big-data credit query was chosen for this customer.
        if(customer.getIsRiskData() == 1){
            creditInfoRow.setTextRight("查询");
        } else{
            creditInfoRow.setTextRight("不查询");
        }
        idCardRow.setTextRight(toSafeString(customer.getIdentityNo()));
        telephoneRow.setTextRight(customer.getCellphone());
        // Thumbnails ask the portal for a 200-wide image, so "a.jpg" becomes base + "a.jpg?w=200",
        // drawn with 10px rounded corners; the viewer list below gets the URL without the width.
        loadImage(identityPosImage, ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityPos() + "?w=" + 200, 10, 0);
        loadImage(identityBakImage, ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityBak() + "?w=" + 200, 10, 0);
        pictureList = new ArrayList<Object>();
        LookPicturesVo picturesVo = new LookPicturesVo();
        picturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityPos());
        picturesVo.setDateType(6);
        pictureList.add(picturesVo);
        LookPicturesVo picturesVo2 = new LookPicturesVo();
        picturesVo2.setUrl(ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityBak());
        picturesVo2.setDateType(6);
        pictureList.add(picturesVo2);
        identityPosImage.setOnClickListener(this);
        identityBakImage.setOnClickListener(this);
        // The credit block shows only when the query was chosen and at least one credit item came
        // back.
        if(customer.getIsRiskData() == 1){
            if(customer.getBizCreditCustomersBeen()!= null && customer.getBizCreditCustomersBeen().size() > 0){
                bigDataCreditLayout.setVisibility(View.VISIBLE);
                creditContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps rows from doubling when bindCustomer runs again after a
                // refetch.
                creditContainer.removeAllViews();
                addCreditRows();
            } else{
                bigDataCreditLayout.setVisibility(View.GONE);
            }
        } else{
            bigDataCreditLayout.setVisibility(View.GONE);
        }
        // A closed order or flag 0 hides the edit control.
        if (flag == 0 || cwfqdOrder.getOrderState().equals("已关闭")) {
            editRow.setRightVisible(false);
        } else {
            editRow.setRightVisible(true);
            editRow.setOnClickListener(this);
            // The refresh control appears only when some credit services failed;
            // sendRequeryRequest sends exactly these codes back.
            if(customer.getFail_serviceCodes() != null && !customer.getFail_serviceCodes().equals("")){
                creditRefreshRow.setRefreshVisible(true);
                creditRefreshRow.setOnClickListener(this);
            } else {
                creditRefreshRow.setRefreshVisible(false);
                creditRefreshRow.setOnClickListener(null);
            }
        }
    }

    /**
     * Inflates one item_credit row per credit item. The item's name becomes the key, and its
     * summary and detail are parsed as HTML. The detail line is hidden when empty.
     */
    private void addCreditRows() {
        for (int i = 0; i < customer.getBizCreditCustomersBeen().size(); i++) {
            View addView = LayoutInflater.from(this).inflate(R.layout.item_credit, null);
            LinearLayout ll = (LinearLayout) addView.findViewById(R.id.ll_root);
            TextView tvKey = (TextView) addView.findViewById(R.id.tv_key);
            ImageView ivImage = (ImageView) addView.findViewById(R.id.iv_image);
            TextView tvValue = (TextView) addView.findViewById(R.id.tv_value);
            TextView tvMsg = (TextView) addView.findViewById(R.id.tv_msg);
            tvKey.setText(customer.getBizCreditCustomersBeen().get(i).getInteractName());
            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary())) {
                tvValue.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary()));
            }
            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo())) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo()));
            } else {
                tvMsg.setVisibility(View.GONE);
            }
            // Show types "0" and "1" both get the warning icon and red text, and "2" gets the
            // check icon and grey text; any other value leaves the icon and colour from the
            // layout.
            if ("0".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.mipmap.bar_warning_s_3x);
                tvValue.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("1".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.mipmap.bar_warning_s_3x);
                tvValue.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("2".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.mipmap.list_chech_s_3x);
                tvValue.setTextColor(Color.parseColor("#515151"));
            }
            // Even positions are shaded, so with four items rows 0 and 2 are grey and rows 1 and 3
            // keep the layout background.
            if (i % 2 == 0) {
                ll.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            creditContainer.addView(addView);
        }
    }

    @SuppressWarnings(value = {"unchecked"})
    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String apiEndPoint) {
        // Only order detail responses are handled. The requery endpoint's reply is ignored, and
        // the screen updates from the refetch the timer triggers.
        if (apiEndPoint.equals("zs/cwfqOrder/v1_7/queryCwfqOrderDetail")) {
            Gson gson = new Gson();
            OrderDetailsV1_7 orderDetails = gson.fromJson(result, OrderDetailsV1_7.class);
            ArrayList<BizCustomersBean> bizCustomers = orderDetails.getBizCustomers();
            // A record matches only when name, tid and ID number are all equal. After a requery
            // the current customer is the key. After an edit the returned record is the key,
            // because its name or ID number may have changed. If nothing matches, the screen keeps
            // its old data.
            if (requeryMode == 1) {
                for (int i = 0; i < bizCustomers.size(); i++) {
                    if (customer.getName().equals(bizCustomers.get(i).getName())) {
                        if (customer.getTid().equals(bizCustomers.get(i).getTid())) {
                            if (customer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())) {
                                customer = bizCustomers.get(i);
                                bindCustomer();
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < bizCustomers.size(); i++) {
                    if (updatedCustomer.getName().equals(bizCustomers.get(i).getName())) {
                        if (updatedCustomer.getTid().equals(bizCustomers.get(i).getTid())) {
                            if (updatedCustomer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())) {
                                customer = bizCustomers.get(i);
                                bindCustomer();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null and empty values become ""; anything else is converted by string concatenation, so a
     * Long 123 becomes "123".
     */
    public String toSafeString(Object str) {
        if (str == null) {
            return "";
        }
        if (TextUtils.isEmpty(str + "")) {
            return "";
        }
        return str + "";
    }

    @Override
    public void loadImage(ImageView imageView, String imageUrl, int roundPx, int loadImage) {
        Glide.with(this).load(imageUrl).error(loadImage)
                .transform(new GlideRoundTransform(this, roundPx)).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The close button reports RESULT_OK only if an edit succeeded, so the caller
                // knows whether to reload.
                if (resultSet == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_titlename:
                // Opens the modify screen with the customer's relation as its role and prdType
                // "1083". The result comes back to onActivityResult under REQUEST_MODIFY_CUSTOMER.
                HashMap map = new HashMap();
                map.put("prdType", "1083");
                map.put("role", customer.getReleation());
                map.put("custInfoBean", customer);
                map.put("orderId", orderId);
                map.put("orderState", orderState);
                map.put("cwfqdOrder", cwfqdOrder);
                openActivityForResult(ModifiyCusInfoActivity.class, map, REQUEST_MODIFY_CUSTOMER);
                break;
            case R.id.iv_img_1:
                // The viewer receives the whole list and opens at index 0, the front of the ID
                // card.
                Intent intent = new Intent(this, LookPicturesActivity.class);
                intent.putExtra("postion", 0);
                intent.putExtra("picUrl", pictureList);
                startActivity(intent);
                break;
            case R.id.iv_img_2:
                // Same list as above, opened at index 1, the back of the ID card.
                Intent intent2 = new Intent(this, LookPicturesActivity.class);
                intent2.putExtra("postion", 1);
                intent2.putExtra("picUrl", pictureList);
                startActivity(intent2);
                break;
            case R.id.tv_bigdata_creditinfo:
                // Only reachable when bindCustomer attached the listener, that is when failed
                // service codes exist.
                requeryCreditWithDialog();
                break;
        }
    }

    /**
     * Sends the requery and shows a centered, full-width waiting dialog. A single-run timer fires
     * after 5000 ms and posts what=1 to the handler, which refetches the order and dismisses the
     * dialog. The dialog stays up for the full five seconds whatever the requery returns.
     */
    public void requeryCreditWithDialog() {
        sendRequeryRequest();
        requeryDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        requeryDialog.show();
        Window window = requeryDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The content view is set after show(), once the dialog window exists, so this layout
        // replaces the default AlertDialog content.
        window.setContentView(R.layout.requery_dialog);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // what=1 is the only code the handler acts on.
                Message message = new Message();
                message.what = 1;
                requeryHandler.sendMessage(message);
                // The timer cancels itself after its one run, ending its background thread.
                timer.cancel();
            }
        }, 5000);
    }

    /**
     * Static nested class, so the queued message does not hold a strong reference to the activity.
     */
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivtyV1_7> {
        public RequeryHandler(CustomerInfoDetailsActivtyV1_7 weakReferenceClass) {
            super(weakReferenceClass);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerInfoDetailsActivtyV1_7 weakReferenceClass = weakReference.get();
            // If the activity is gone or finishing, it neither refetches nor dismisses the dialog.
            if (weakReferenceClass == null || weakReferenceClass.isFinishing()) return;
            if (msg.what == 1) {
                weakReferenceClass.requestOrderDetails();
                weakReferenceClass.requeryDialog.dismiss();
            }
        }
    }

    /**
     * Sets requeryMode to 1 before sending, so the later order refetch is matched against the
     * current customer. The request carries the user's tid, the order number as serialNo, the
     * customer's tid and the failed service codes.
     */
    private void sendRequeryRequest() {
        requeryMode = 1;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getTid());
        params.put("serialNo", orderId);
        params.put("custNo", customer.getTid());
        params.put("serviceCodes", customer.getFail_serviceCodes());
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", params, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data means the edit was saved. It stores the edited record, switches to
        // edit matching and refetches the order. A result code of 1 from the modify screen closes
        // this screen as well and reports RESULT_OK upward.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_CUSTOMER && data != null) {
                resultSet = 1;
                updatedCustomer = (BizCustomersBean) data.getSerializableExtra("custInfoBean");
                requeryMode = 0;
                requestOrderDetails();
            }
        } else if (resultCode == 1) {
            if (requestCode == REQUEST_MODIFY_CUSTOMER) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Fetches the order by number. The response comes back through onResultReceived, which finds
     * this customer in it and rebinds.
     */
    public void requestOrderDetails() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getTid());
        params.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/queryCwfqOrderDetail", params, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back mirrors the close button: RESULT_OK only after a successful edit.
            if (resultSet == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        // Keys other than back return false without being handled here.
        return false;
    }
}
