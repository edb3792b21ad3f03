/*
 * Shows one customer of an order, with labelled detail rows, two ID-card images and credit-check
 * result rows, all built from the bean passed in the launching intent. The role value chooses
 * which rows appear. Tapping the title opens an edit screen. When that screen returns OK, the
 * order details are reloaded and the customer is found again by name, tid and identity number. A
 * credit requery sends its request, shows a dialog, and 5 seconds later a timer posts to a weak
 * handler that triggers the same reload. refreshMode, shared by both paths, picks which bean that
 * reload matches against. returnFlag makes the back key and close button report RESULT_OK once an
 * edit has come back.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.createorder.ModifiyCusInfoActivity;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.Publicn_LL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so one onClick dispatches the close button, both images, the title
 * row and the credit refresh row by view id.
 */
public class CustomerInfoDetailsActivtyV1_3 extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for the modify screen; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_MODIFY = 1001;

    private TextView headingText;
    private OrderDetailsV1_3.BizCustomersBean customer;
    private String orderId;
    private String orderState;
    private String role;
    private LinearLayout infoContainer;
    /**
     * Parallel to infoLabels: entry i is the value shown beside label i, so both arrays must be
     * built in the same order.
     */
    private ArrayList<String> infoValues = new ArrayList<>();
    private Publicn_LL titleNameView;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    /**
     * Holds exactly two entries, front ID image at index 0 and back at index 1, matching the
     * position extras sent by onClick.
     */
    private ArrayList<Object> picList;
    private LinearLayout creditLayout;
    private LinearLayout creditContainer;
    private Publicn_LL creditInfoRow;
    private OrderDetailsV1_3.DydOrder dydOrder;
    /**
     * Read from the "flag" extra; zero hides the edit entry entirely, any other value allows
     * editing unless the order is closed.
     */
    private int editFlag;
    private String[] infoLabels;
    private String isCredit;
    /**
     * Stays 0 until an edit returns data, then 1, which makes leaving the screen set RESULT_OK for
     * the caller.
     */
    private int returnFlag;
    private AlertDialog dialog;
    /**
     * The bean returned by the modify screen; read only by the reload branch where refreshMode is
     * 0.
     */
    private OrderDetailsV1_3.BizCustomersBean editedCustomer;
    /**
     * 1 after a credit requery, 0 after an edit; defaults to 0.
     */
    private int refreshMode;
    private RequeryHandler handler = new RequeryHandler(this);
    /**
     * Kept so a new requery or onDestroy can cancel a pending delayed reload.
     */
    private Timer requeryTimer;


    public CustomerInfoDetailsActivtyV1_3() {
        super(R.layout.activity_customer_info_details_activty_v1_3);
    }

    @Override
    protected void initViews() {

        // The extras map and every key below must be present. A missing "data" extra, or a missing
        // "flag" whose Integer is unboxed, throws a NullPointerException.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

        customer = (OrderDetailsV1_3.BizCustomersBean) data.get("cunstbean");
        orderId = (String) data.get("orderId");
        orderState = (String) data.get("orderState");
        role = (String) data.get("role");
        dydOrder= (OrderDetailsV1_3.DydOrder) data.get("dydOrder");
        editFlag = (int) data.get("flag");
        isCredit = (String) data.get("isCredit");

    }

    @Override
    protected void initData() {

        // Clicks from this button reach onClick; the close branch there is the one that finishes
        // the screen.
        addButton.setOnClickListener(this);
        headingText = (TextView) findViewById(R.id.tv_title);
        infoContainer = (LinearLayout) findViewById(R.id.add_custinfo);
        titleNameView = (Publicn_LL) findViewById(R.id.tv_titlename);
        idFrontImage = (ImageView) findViewById(R.id.iv_img_1);
        idBackImage = (ImageView) findViewById(R.id.iv_img_2);
        creditLayout = (LinearLayout) findViewById(R.id.ll_bigdata_creditinfo);
        creditInfoRow = (Publicn_LL) findViewById(R.id.tv_bigdata_creditinfo);
        // The credit row never shows its arrow; only its refresh icon may be toggled later by
        // bindCustomer.
        creditInfoRow.setRightVisible(false);
        creditContainer = (LinearLayout) findViewById(R.id.add_credit);
        // Runs after initViews, so customer, role and editFlag are already set.
        bindCustomer();
    }

    /**
     * Rebuilds the whole page from the current customer; it is called at start and again after
     * each matching reload. Clearing infoValues first keeps a rebind from appending a second copy
     * of the rows. Roles "1" and "5" get five rows including marriage, and roles "2" and "6" get
     * four. Any other role adds no rows and leaves the heading and existing rows untouched.
     */
    private void bindCustomer() {
        infoValues.clear();
        infoLabels = null;
        if (!TextUtils.isEmpty(role) && "1".equals(role)) {
            headingText.setText("贷款人信息");
            infoValues.add(customer.getName());
            infoValues.add(customer.getIdentityNo());
            infoValues.add(customer.getCellphone());
            // Only a placeholder for the row count; addInfoRows shows a text mapped from the code
            // instead of this string.
            infoValues.add(customer.getBeMarrage() + "");
            infoValues.add(customer.getIsRiskData() + "");
            infoLabels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "2".equals(role)) {
            headingText.setText("贷款人配偶信息");
            infoValues.add(customer.getName());
            infoValues.add(customer.getIdentityNo());
            infoValues.add(customer.getCellphone());
            infoValues.add(customer.getIsRiskData() + "");
            infoLabels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "5".equals(role)) {
            headingText.setText("担保人信息");
            infoValues.add(customer.getName());
            infoValues.add(customer.getIdentityNo());
            infoValues.add(customer.getCellphone());
            infoValues.add(customer.getBeMarrage() + "");
            infoValues.add(customer.getIsRiskData() + "");
            infoLabels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况", "大数据风控"};
            addInfoRows();
        } else if (!TextUtils.isEmpty(role) && "6".equals(role)) {
            headingText.setText("担保人配偶信息");
            infoValues.add(customer.getName());
            infoValues.add(customer.getIdentityNo());
            infoValues.add(customer.getCellphone());
            infoValues.add(customer.getIsRiskData() + "");
            infoLabels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        }

        // Thumbnails request a 200-pixel width with corner radius 10. The 0 is passed as the error
        // drawable.
        loadImage(this.idFrontImage, ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityPos() + "?w=200", 10, 0);
        loadImage(this.idBackImage, ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityBak() + "?w=200", 10, 0);
        // Rebuilt on each bind so the full-size viewer always opens the current customer's images,
        // without the width parameter.
        picList = new ArrayList<>();
        LookPicturesVo vo1 = new LookPicturesVo();
        vo1.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityPos());
        vo1.setDateType(6);
        picList.add(vo1);
        vo1 = new LookPicturesVo();
        vo1.setUrl(ApiEndpoints.getPortalBaseUrl(3) + customer.getIdentityBak());
        vo1.setDateType(6);
        picList.add(vo1);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        // The credit section shows only when isRiskData is 1 and the credit list is non-empty. The
        // container is emptied before addCreditRows so a rebind does not duplicate rows.
        if (customer.getIsRiskData() == 1) {
            //大数据风控-----------------------------------
            if (customer.getBizCreditCustomersBeen() != null && customer.getBizCreditCustomersBeen().size() > 0) {
                creditLayout.setVisibility(View.VISIBLE);
                creditContainer.setVisibility(View.VISIBLE);
                creditContainer.removeAllViews();
                addCreditRows();
            } else {
                creditLayout.setVisibility(View.GONE);
            }
        } else {
            creditLayout.setVisibility(View.GONE);
        }

        // Editing is offered only when editFlag is nonzero and the order state is not "已关闭". The
        // refresh icon on the credit row appears only when failed service codes are present.
        if (editFlag != 0) {
            if (dydOrder.getOrderState().equals("已关闭")) {
                titleNameView.setRightVisible(false);
            } else {
                titleNameView.setRightVisible(true);
                titleNameView.setOnClickListener(this);
                if (customer.getFail_serviceCodes() != null && !customer.getFail_serviceCodes().equals("")) {//有需要重新查询的大数据接口
                    creditInfoRow.setRefreshVisible(true);
                    creditInfoRow.setOnClickListener(this);
                } else {
                    creditInfoRow.setRefreshVisible(false);
                    // Clearing the listener matters after a reload with no failed codes, so a tap
                    // on the row can no longer start a requery.
                    creditInfoRow.setOnClickListener(null);
                }
            }
        } else {
            titleNameView.setRightVisible(false);
        }
    }


    /**
     * Inflates one row per entry in infoValues and takes labels by the same index, so infoLabels
     * must be at least as long. Even indices get the grey background; with five rows, rows 0, 2
     * and 4 are shaded.
     */
    private void addInfoRows() {
        infoContainer.removeAllViews();
        for (int i = 0; i < infoValues.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.public_linearlayoutcus, null);
            TextView tv = (TextView) view.findViewById(R.id.public_tv_1);
            LinearLayout ll_public = (LinearLayout) view.findViewById(R.id.ll_public);
            final TextView textView = (TextView) view.findViewById(R.id.public_edittext_1);
            textView.setTextColor(ContextCompat.getColor(this, R.color.t515151));
            // After the first layout, compares the text's measured width to the view's width. Text
            // wider than the view is left-aligned, otherwise right-aligned. The listener removes
            // itself first, so the check runs once per row.
            ViewTreeObserver.OnGlobalLayoutListener vto = new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // 移除观察者(否则它会一直观察下去的, 随着它的退出销毁 导致不能移除的问题)
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    textView.getHeight();
                    Double width = (double) textView.getWidth();
                    Double textWidth = (double) textView.getPaint().measureText(textView.getText().toString());
                    if (textWidth > width) {
                        textView.setGravity(Gravity.LEFT);
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }
                }

            };
            textView.getViewTreeObserver().addOnGlobalLayoutListener(vto);
            ImageView imageView = (ImageView) view.findViewById(R.id.public_imv_arrow_1);
            imageView.setVisibility(View.GONE);
            // Marriage codes map 1 to 未婚, 2 to 已婚 and 3 to 离异; any other value, including 0, shows
            // 丧偶. The risk row shows 查询 only for isRiskData 1.
            if (role.equals("1") || role.equals("5")) {
                tv.setText(infoLabels[i]);
                if (infoLabels[i].equals("婚姻状况")) {
                    if (customer.getBeMarrage() == 1) {
                        textView.setText("未婚");
                    } else if (customer.getBeMarrage() == 2) {
                        textView.setText("已婚");
                    } else if (customer.getBeMarrage() == 3) {
                        textView.setText("离异");
                    } else {
                        textView.setText("丧偶");
                    }
                } else if (infoLabels[i].equals("大数据风控")) {
                    if (customer.getIsRiskData() == 1) {
                        textView.setText("查询");
                    } else {
                        textView.setText("不查询");
                    }
                } else {
                    textView.setText(infoValues.get(i));
                }
            } else if (role.equals("2") || role.equals("6")) {
                tv.setText(infoLabels[i]);
                if (infoLabels[i].equals("大数据风控")) {
                    if (customer.getIsRiskData() == 1) {
                        textView.setText("查询");
                    } else {
                        textView.setText("不查询");
                    }
                } else {
                    textView.setText(infoValues.get(i));
                }
            }
            infoContainer.addView(view);
            if (i % 2 == 0) {
                ll_public.setBackgroundColor(ContextCompat.getColor(this, R.color.tf8f8f8));
            }
        }
    }

    /**
     * Adds one row per credit bean, with summary and detail parsed as HTML. showType "0" and "1"
     * both get the warning icon and red value text, and "2" gets the check icon and grey text. Any
     * other showType leaves the icon and colour as inflated. Even rows are shaded.
     */
    private void addCreditRows() {
        for (int i = 0; i < customer.getBizCreditCustomersBeen().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_credit, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_root);
            TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);//风控信息
            tv_key.setText(customer.getBizCreditCustomersBeen().get(i).getInteractName());
            // An empty summary leaves the value view with its inflated text rather than clearing
            // it.
            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary())) {
                tv_value.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary()));
            }
            if (!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo())) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo()));
            } else {
                tv_msg.setVisibility(View.GONE);
            }
            if ("0".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.bar_warning_s_3x);//脆弱
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("1".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.bar_warning_s_3x);//脆弱
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            } else if ("2".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.list_chech_s_3x);//正常
                tv_value.setTextColor(Color.parseColor("#515151"));
            }
            if (i % 2 == 0) {
                layout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            creditContainer.addView(view);
        }
    }

    /**
     * The shown requests all call back here, and method identifies the endpoint. A result for any
     * other endpoint is dropped.
     */
    @Override
    public void onResultReceived(String result, String method) {
        String url = "zs/dydOrder/v1_3/queryDydOrderDetail";
        // Only the order-detail reload is handled here. The requery response is ignored, so the
        // new credit data shows only after the handler calls requestOrderDetails.
        if (method.equals(url)) {
            // The whole response is parsed as an order; a null customer list would throw on
            // size().
            ArrayList<OrderDetailsV1_3.BizCustomersBean> bizCustomers = new Gson().fromJson(result, OrderDetailsV1_3.class).getBizCustomers();

            // refreshMode picks the bean used to find this customer in the reloaded order.
            // requestCreditRequery sets it to 1, and a returned edit sets it back to 0 so that
            // reload matches on editedCustomer.
            if (refreshMode == 1) {
                // Every entry matching on name, tid and identity number rebinds the page, so the
                // last match wins. With no match, the page keeps its old data.
                for (int i = 0; i < bizCustomers.size(); i++) {
                    if (customer.getName().equals(bizCustomers.get(i).getName())
                            && customer.getTid().equals(bizCustomers.get(i).getTid()) && customer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())) {//刷新大数据查询返回的数据
                        customer = bizCustomers.get(i);
                        bindCustomer();
                    }
                }
            } else {
                for (int i = 0; i < bizCustomers.size(); i++) {
                    // Matching uses the edited bean's values, so a customer whose name or ID
                    // number was changed is still found after the edit.
                    if (editedCustomer.getName().equals(bizCustomers.get(i).getName())
                            && editedCustomer.getTid().equals(bizCustomers.get(i).getTid())
                            && editedCustomer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())) {//刷新修改返回的数据
                        customer = bizCustomers.get(i);
                        bindCustomer();
                    }
                }
            }

        }
    }

    /**
     * Returns "" for null and otherwise the object's string form; for example 5 becomes "5".
     */
    public String safeString(Object object) {
        if (object == null) {
            return "";
        }
        if (TextUtils.isEmpty("" + object)) {
            return "";
        }
        return object + "";
    }

    @Override
    public void loadImage(ImageView imageView, String uri, int cornerRadius, int placeholder) {
        // R.mipmap.pic_normal shows while loading, and the placeholder argument is used only when
        // loading fails.
        Glide.with(this).load(uri).error(placeholder).placeholder(R.mipmap.pic_normal).transform(new BitmapTransformation[]{new GlideRoundTransform(this, cornerRadius)}).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // After an edit the caller receives RESULT_OK, presumably so it can reload its own
                // copy of the order.
                if (returnFlag == 1) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    finish();
                }

                break;
            // Both image clicks pass the same two-item list; the "postion" value picks which
            // picture the viewer opens on.
            case R.id.iv_img_1:
                Intent intent1 = new Intent(this, LookPicturesActivity.class);
                intent1.putExtra("postion", 0);
                intent1.putExtra("picUrl", picList);
                startActivity(intent1);
                break;
            case R.id.iv_img_2:
                Intent intent2 = new Intent(this, LookPicturesActivity.class);
                intent2.putExtra("postion", 1);
                intent2.putExtra("picUrl", picList);
                startActivity(intent2);
                break;
            // Sends the current bean and a fixed prdType of "1084". The role passed is the
            // customer's own getReleation value rather than the role field.
            case R.id.tv_titlename:
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("prdType", "1084");
                hashMap.put("role", customer.getReleation());
                hashMap.put("custInfoBean", customer);
                hashMap.put("orderId", orderId);
                hashMap.put("orderState", orderState);
                hashMap.put("dydOrder", dydOrder);
                openActivityForResult(ModifiyCusInfoActivity.class, hashMap, REQUEST_MODIFY);
                break;

            case R.id.tv_bigdata_creditinfo:
                requeryCreditWithDialog();
                break;
        }

    }

    /**
     * The requery request is sent before the dialog is built, and the dialog stays up for a fixed
     * 5000 ms whatever the response time. Any earlier timer is cancelled first, so only one
     * delayed reload is ever pending. The task runs on the timer's thread, so it posts message 1
     * to the handler instead of touching views directly.
     */
    public void requeryCreditWithDialog() {
        requestCreditRequery();
        dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setContentView(R.layout.requery_dialog);
        if (requeryTimer != null) {
            requeryTimer.cancel();
        }
        // The final local lets the task cancel its own timer after firing, which ends the timer
        // thread.
        final Timer timer = new Timer();
        requeryTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 5000);


    }

    /**
     * Holds the activity weakly so a pending message does not keep a destroyed screen alive. It
     * ignores the message once the activity is gone or finishing.
     */
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivtyV1_3> {

        public RequeryHandler(CustomerInfoDetailsActivtyV1_3 activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerInfoDetailsActivtyV1_3 customerInfoActivtyTwo = this.reference.get();
            if (customerInfoActivtyTwo == null || customerInfoActivtyTwo.isFinishing()) return;
            if (msg.what == 1) {
                customerInfoActivtyTwo.requestOrderDetails();
                // The dialog closes as soon as the reload is sent, not when its response arrives.
                customerInfoActivtyTwo.dialog.dismiss();
            }
        }
    }

    /**
     * refreshMode is set before sending so the later reload matches on customer. serviceCodes
     * resends only the codes that failed.
     */
    private void requestCreditRequery() {//大数据风控重新查询
        refreshMode = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", getUserData().getTid());
        hashMap.put("serialNo", orderId);
        hashMap.put("custNo", customer.getTid());
        hashMap.put("serviceCodes", customer.getFail_serviceCodes());
        String url = "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo";
        ApiRequest.sendRequestWithToken(this, url, hashMap, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data records that an edit happened and reloads the order, matched on the
        // edited bean. A result code of 1, which is distinct from RESULT_OK, makes this screen
        // report RESULT_OK and close as well.
        switch (resultCode) {
            // 客户信息返回以后更新页面
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_MODIFY:
                        if (data != null) {
                            returnFlag = 1;
                            refreshMode = 0;
                            editedCustomer = (OrderDetailsV1_3.BizCustomersBean) data.getSerializableExtra("custInfoBean");
                            requestOrderDetails();
                        }
                        break;
                }
                break;
            case 1:
                switch (requestCode) {
                    case REQUEST_MODIFY:
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Its response arrives in onResultReceived with method equal to this same url, and is applied
     * according to refreshMode.
     */
    public void requestOrderDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("orderNo", orderId);
        String url = "zs/dydOrder/v1_3/queryDydOrderDetail";
        ApiRequest.sendRequestWithToken(this, url, params, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button and is consumed. Other keys return false without
        // calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 按下的如果是BACK
            if (returnFlag == 1) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending timer from posting a reload after destruction; the
        // handler's finishing check covers a message already queued.
        if (requeryTimer != null) {
            requeryTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Left empty because listeners are attached in initData and bindCustomer, where the current
     * state decides them.
     */
    @Override
    protected void initListeners() {

    }
}
