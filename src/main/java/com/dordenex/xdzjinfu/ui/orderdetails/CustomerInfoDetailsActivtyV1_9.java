/*
 * Shows one customer of an order as label/value rows, two ID card thumbnails and a list of
 * credit-check results, with the heading chosen by role: borrower, borrower's spouse, co-owner,
 * seller or seller's spouse. initViews reads everything from the "data" HashMap extra, and
 * initData finds the views and then calls bindCustomer, which fills the rows through addInfoRows
 * and addCreditRows. The title bar opens ModifiyCusInfoActivity for a result. On success the
 * edited bean is kept, order details are reloaded, and onResultReceived finds the matching
 * customer and binds the screen again. The credit bar sends a credit requery and shows a dialog;
 * after 5 seconds a Timer message through RequeryHandler reloads details and dismisses it.
 * requeryMode tells the reload which bean to match against, and resultFlag makes leaving the
 * screen report RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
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
 * 查看共有人的信息 和  贷款人的信息
 */
public class CustomerInfoDetailsActivtyV1_9 extends BaseActivity implements View.OnClickListener {

    private Publicn_LL titleBar;
    private LinearLayout infoContainer;
    /**
     * Display strings for the info rows, rebuilt by bindCustomer; index i pairs with labels[i].
     */
    private ArrayList<String> values = new ArrayList<>();
    private String[] labels;
    private ImageView identityPosImage;
    private ImageView identityBakImage;
    private TextView headingText;
    private LinearLayout creditContainer;
    private LinearLayout bigDataLayout;
    private Publicn_LL bigDataBar;
    private OrderDetailsV1_9.BizCustomersBean customer;
    private String role;
    private String orderId;
    private String orderState;
    private int editFlag;
    /**
     * Full-size previews for the image viewer: index 0 is the front of the ID card and index 1 the
     * back, matching the "postion" value sent on tap.
     */
    private ArrayList<Object> picturePreviewList;
    /**
     * Becomes 1 after an edit returns RESULT_OK with data; from then on the back button and the
     * back key both finish with RESULT_OK so the caller can refresh.
     */
    private int resultFlag;
    /**
     * Bean returned by the edit screen; used to find the customer in reloaded details when
     * requeryMode is 0.
     */
    private OrderDetailsV1_9.BizCustomersBean editedCustomer;
    /**
     * Request code for the edit screen (0x3e9 is 1001), checked in onActivityResult.
     */
    private static final int REQUEST_MODIFY_CUST = 0x3e9;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    /**
     * 1 after a credit requery and 0 after an edit; onResultReceived uses it to pick the bean it
     * matches against.
     */
    private int requeryMode;
    private AlertDialog requeryDialog;
    private String isCredit;

    public CustomerInfoDetailsActivtyV1_9() {
        super(R.layout.customerdetails_layoutv1_1);
    }

    @Override
    protected void initViews() {
        // Every key read below must be present. "flag" is unboxed to int, so a missing value
        // throws NullPointerException.
        HashMap<String, Object> extras = (HashMap)getIntent().getSerializableExtra("data");
        customer = (OrderDetailsV1_9.BizCustomersBean) extras.get("cunstbean");
        orderId = (String) extras.get("orderId");
        orderState = (String) extras.get("orderState");
        role = (String) extras.get("role");
        insteadOrder = (OrderDetailsV1_9.InsteadOrder) extras.get("insteadOrder");
        editFlag = (int) extras.get("flag");
        isCredit = (String) extras.get("isCredit");
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        headingText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.tv_titlename);
        infoContainer = findViewById(R.id.add_custinfo);
        identityPosImage = findViewById(R.id.iv_img_1);
        identityBakImage = findViewById(R.id.iv_img_2);
        bigDataLayout = findViewById(R.id.ll_bigdata_creditinfo);
        bigDataBar = findViewById(R.id.tv_bigdata_creditinfo);
        // The credit bar never shows its right action; only its refresh icon may be turned on
        // later in bindCustomer.
        bigDataBar.setRightVisible(false);
        creditContainer = findViewById(R.id.add_credit);
        // Must run after the views above are found, because bindCustomer writes into all of them.
        bindCustomer();
    }

    /**
     * Rebuilds the whole screen from `customer`. It runs once at start and again after every
     * details reload, so values and labels are cleared first to keep rows from piling up. Only
     * roles "1", "2", "4", "7" and "8" fill the rows. Any other role leaves values empty and
     * labels null, and never calls addInfoRows.
     */
    private void bindCustomer() {
        values.clear();
        labels = null;
        if(!TextUtils.isEmpty(role) && "1".equals(role)){
            headingText.setText("贷款人信息");
            values.add(customer.getName());
            values.add(customer.getIdentityNo());
            values.add(customer.getCellphone());
            // Only stringified here; addInfoRows ignores this entry and turns the code itself into
            // text, so the position in values is what matters.
            values.add(customer.getBeMarrage() + "");
            // Entries in values must stay in the same order as labels below, because addInfoRows
            // pairs values index i with labels[i].
            values.add(customer.getIsRiskData() + "");

            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况","大数据风控"};
            addInfoRows();
        }else if(!TextUtils.isEmpty(role) && "2".equals(role)){
            headingText.setText("贷款人配偶信息");
            values.add(customer.getName());
            values.add(customer.getIdentityNo());
            values.add(customer.getCellphone());
            values.add(customer.getIsRiskData() + "");

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        }else if(!TextUtils.isEmpty(role) && "4".equals(role)){
            headingText.setText("共有人信息");
            values.add(customer.getName());
            values.add(customer.getIdentityNo());
            values.add(customer.getCellphone());
            // The relation row does not display this value; addInfoRows shows text built from
            // getLenderReleation instead.
            values.add(customer.getReleation() + "");
            values.add(customer.getIsRiskData() + "");

            labels = new String[]{"姓名", "身份证号", "手机号","与贷款人关系", "大数据风控"};
            addInfoRows();
        }else if(!TextUtils.isEmpty(role) && "7".equals(role)){
            headingText.setText("卖方信息");
            values.add(customer.getName());
            values.add(customer.getIdentityNo());
            values.add(customer.getCellphone());
            values.add(customer.getBeMarrage() + "");
            values.add(customer.getIsRiskData() + "");

            labels = new String[]{"姓名", "身份证号", "手机号", "婚姻状况","大数据风控"};
            addInfoRows();
        }else if(!TextUtils.isEmpty(role) && "8".equals(role)){
            headingText.setText("卖方配偶信息");
            values.add(customer.getName());
            values.add(customer.getIdentityNo());
            values.add(customer.getCellphone());
            values.add(customer.getIsRiskData() + "");

            labels = new String[]{"姓名", "身份证号", "手机号", "大数据风控"};
            addInfoRows();
        }
        // Thumbnails request the image with "?w=200" and 10 px rounded corners, and resId 0 is
        // passed as the error image. The preview list below uses the same path without the query,
        // so the full image is opened.
        loadImage(identityPosImage,ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityPos()+"?w=200", 10,0);
        loadImage(identityBakImage,ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityBak()+"?w=200", 10,0);


        picturePreviewList = new ArrayList<>();
        LookPicturesVo pic1 = new LookPicturesVo();
        pic1.setUrl(ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityPos());
        pic1.setDateType(6);

        picturePreviewList.add(pic1);
        LookPicturesVo pic2 = new LookPicturesVo();
        pic2.setUrl(ApiEndpoints.getPortalBaseUrl(3) +customer.getIdentityBak());
        pic2.setDateType(6);

        picturePreviewList.add(pic2);
        identityPosImage.setOnClickListener(this);
        identityBakImage.setOnClickListener(this);

            // The credit section appears only when isRiskData is 1 and at least one credit bean
            // exists. Its old rows are removed first because bindCustomer can run again after a
            // reload.
            if(customer.getIsRiskData() == 1){
                if(customer.getBizCreditCustomersBeen() != null && customer.getBizCreditCustomersBeen().size() > 0){
                    bigDataLayout.setVisibility(View.VISIBLE);
                    creditContainer.setVisibility(View.VISIBLE);
                    creditContainer.removeAllViews();
                    addCreditRows();
                }else {
                    bigDataLayout.setVisibility(View.GONE);
                }
            }else {
                bigDataLayout.setVisibility(View.GONE);
            }

            // editFlag is tested first, so insteadOrder is only dereferenced when editFlag is
            // non-zero. The refresh action on the credit bar is offered only in the editable
            // branch, and only when failed service codes are non-empty.
            if(editFlag == 0 || insteadOrder.getOrderState().equals("已关闭")){
                titleBar.setRightVisible(false);
            }else {
                titleBar.setRightVisible(true);
                titleBar.setOnClickListener(this);
                if(customer.getFail_serviceCodes() != null
                        && !customer.getFail_serviceCodes().equals("")){
                    bigDataBar.setRefreshVisible(true);
                    bigDataBar.setOnClickListener(this);

                }else {
                    bigDataBar.setRefreshVisible(false);
                    bigDataBar.setOnClickListener(null);
                }
            }
    }

    private void addInfoRows() {
        // Clears rows from any earlier bind so a reload replaces the list instead of adding to it.
        infoContainer.removeAllViews();
        for (int i = 0; i < values.size(); i++) {

            View layout = LayoutInflater.from(this).inflate(R.layout.public_linearlayoutcus, null);
            TextView public_tv_1 = layout.findViewById(R.id.public_tv_1);
            LinearLayout public_ll = layout.findViewById(R.id.ll_public);

            final TextView public_edittext_1 = layout.findViewById(R.id.public_edittext_1);
            public_edittext_1.setTextColor(ContextCompat.getColor(this, R.color.t515151));
            ViewTreeObserver vto2 = public_edittext_1.getViewTreeObserver();
            // Runs once, after the value view has its size. Text wider than the view is
            // left-aligned so wrapped lines start at the left edge; shorter text is right-aligned.
            // For example, a view 300 px wide with text measuring 420 px gets LEFT.
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    public_edittext_1.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                    double contentHeight = (double) public_edittext_1.getHeight();

                    double contentWidth = (double) public_edittext_1.getWidth();
                    Paint paint = public_edittext_1.getPaint();	//获得画笔
                    String contentstr = public_edittext_1.getText().toString();
                    double lenth = paint.measureText(contentstr);
                    if(lenth > contentWidth){
                        public_edittext_1.setGravity(Gravity.LEFT);
                    }else{
                        public_edittext_1.setGravity(Gravity.RIGHT);
                    }
                }
            });

            final ImageView public_imv_arrow_1 = layout.findViewById(R.id.public_imv_arrow_1);
            public_imv_arrow_1.setVisibility(View.GONE);
            // role is never null here, because bindCustomer calls this only for the five role
            // codes; the branches decide how each label's value is turned into text.
            if(role.equals("1") || role.equals("7")){
                public_tv_1.setText(labels[i]);
                if(labels[i].equals("婚姻状况")){
                    // Marriage code to text: 1 unmarried, 2 married, 3 divorced, and any other
                    // value, including 0, shows widowed.
                    if(customer.getBeMarrage() == 1){
                        public_edittext_1.setText("未婚");
                    }else if(customer.getBeMarrage() == 2){
                        public_edittext_1.setText("已婚");
                    }else if(customer.getBeMarrage() == 3){
                        public_edittext_1.setText("离异");
                    }else {
                        public_edittext_1.setText("丧偶");
                    }

                }else if(labels[i].equals("大数据风控")) {
                    if(customer.getIsRiskData() == 1){
                        public_edittext_1.setText("查询");
                    }else {
                        public_edittext_1.setText("不查询");
                    }
                }else {
                    public_edittext_1.setText(values.get(i));
                }
            }else if(role.equals("2") || role.equals("8")){
                public_tv_1.setText(labels[i]);
                if(labels[i].equals("大数据风控")) {
                    if(customer.getIsRiskData() == 1){
                        public_edittext_1.setText("查询");
                    }else {
                        public_edittext_1.setText("不查询");
                    }
                }else {
                    public_edittext_1.setText(values.get(i));
                }
            }else if(role.equals("4")){
                public_tv_1.setText(labels[i]);
                if(labels[i].equals("与贷款人关系")){
                    // Relation code "1" shows friend and "2" immediate family; any other value
                    // leaves the view with whatever text the layout gives it.
                    if("1".equals(customer.getLenderReleation())){
                        public_edittext_1.setText("朋友");
                    }else if("2".equals(customer.getLenderReleation())){
                        public_edittext_1.setText("直系亲属");
                    }
                }else if(labels[i].equals("大数据风控")) {
                    if(customer.getIsRiskData() == 1){
                        public_edittext_1.setText("查询");
                    }else {
                        public_edittext_1.setText("不查询");
                    }
                }else {
                    public_edittext_1.setText(values.get(i));
                }
            }

            infoContainer.addView(layout);
            // Shades even rows only, giving stripes: rows 0, 2 and 4 are shaded and rows 1 and 3
            // are not.
            if(i%2 == 0){
                public_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.tf8f8f8));
            }
        }
    }

    //添加征信数据
    private void addCreditRows() {
        // One row per credit bean. Summary and detail text are rendered as HTML, and the detail
        // line is hidden when empty.
        for (int i = 0; i < customer.getBizCreditCustomersBeen().size(); i++) {

            View layout = LayoutInflater.from(this).inflate(R.layout.item_credit, null);
            LinearLayout ll_root = layout.findViewById(R.id.ll_root);
            TextView tv_key = layout.findViewById(R.id.tv_key);
            ImageView iv_image = layout.findViewById(R.id.iv_image);
            TextView tv_value = layout.findViewById(R.id.tv_value);
            TextView tv_msg = layout.findViewById(R.id.tv_msg);
            tv_key.setText(customer.getBizCreditCustomersBeen().get(i).getInteractName());
            if(!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary())){
                tv_value.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditSummary()));
            }
            if(!TextUtils.isEmpty(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo())){
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(Html.fromHtml(customer.getBizCreditCustomersBeen().get(i).getFrontCreditInfo()));
            }else {
                tv_msg.setVisibility(View.GONE);
            }
            // showType "0" and "1" both get the warning icon with red value text, and "2" gets the
            // check icon with grey text. Any other value leaves the icon and colour as the layout
            // sets them.
            if("0".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.bar_warning_s_3x);
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            }else if("1".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.bar_warning_s_3x);
                tv_value.setTextColor(Color.parseColor("#FF6B61"));
            }else if("2".equals(customer.getBizCreditCustomersBeen().get(i).getShowType())){
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.mipmap.list_chech_s_3x);
                tv_value.setTextColor(Color.parseColor("#515151"));
            }

            // Same even-row striping as the info rows.
            if(i%2 == 0){
                ll_root.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            creditContainer.addView(layout);
        }
    }

    @Override
    public void onResultReceived(String result, String url) {
        // Only the details response is handled here; the requery response has a different url and
        // does nothing in this method.
        if (url.equals("zs/insteadOrder/queryInsteadOrderDetailZC")) {
            //请求详情数据成功
            Gson gson = new Gson();
            OrderDetailsV1_9 info = gson.fromJson(result, OrderDetailsV1_9.class);
            ArrayList<OrderDetailsV1_9.BizCustomersBean> bizCustomers = info.getBizCustomers();

            // After a requery the current customer is matched. After an edit the returned bean is
            // matched, since the edit may have changed name or identity number. A row matches when
            // name, tid and identity number are all equal; each match rebinds, and with no match
            // the screen stays as it was.
            if(requeryMode == 1){
                for (int i = 0; i < bizCustomers.size(); i++) {
                    if(customer.getName().equals(bizCustomers.get(i).getName())
                            && customer.getTid().equals(bizCustomers.get(i).getTid())
                            && customer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())){
                        customer = bizCustomers.get(i);
                        bindCustomer();
                    }
                }
            }else {
                for (int i = 0; i < bizCustomers.size(); i++) {
                    if(editedCustomer.getName().equals(bizCustomers.get(i).getName())
                            && editedCustomer.getTid().equals(bizCustomers.get(i).getTid())
                            && editedCustomer.getIdentityNo().equals(bizCustomers.get(i).getIdentityNo())){
                        customer = bizCustomers.get(i);
                        bindCustomer();
                    }
                }
            }
        }

    }


    //该方法用来处理空指针异常
    public String toSafeString(Object obj) {
        // Returns "" for null or for a value whose string form is empty, and otherwise the value's
        // string form.
        if (obj == null) {
            return "";
        } else if (TextUtils.isEmpty("" + obj)) {
            return "";
        } else {
            return "" + obj;
        }
    }

    @Override
    public void loadImage(ImageView view, String url, int radius, int resId) {
        // Loads url into view with corners rounded by radius; resId is shown if loading fails.
        Glide.with(this).load(url).error(resId)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(this, radius)}).into(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back button of the screen: finishes with RESULT_OK only after a successful edit, and
            // otherwise finishes with no result set.
            case R.id.iv_add://返回点击事件
                if(resultFlag == 1){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.iv_img_1:
                Intent intent0 = new Intent(this, LookPicturesActivity.class);
                // The viewer receives both pictures and opens at index 0, the front image; the
                // "postion" key is spelled as the viewer reads it.
                intent0.putExtra("postion", 0);
                intent0.putExtra("picUrl", picturePreviewList);
                startActivity(intent0);
                break;
            case R.id.iv_img_2:
                Intent intent1 = new Intent(this, LookPicturesActivity.class);
                intent1.putExtra("postion", 1);
                intent1.putExtra("picUrl", picturePreviewList);
                startActivity(intent1);
                break;
            case R.id.tv_titlename://跳转编辑界面
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("prdType", "1085");
                // The edit screen receives the customer's relation value as its "role", not this
                // screen's role code.
                extras.put("role", customer.getReleation());
                extras.put("custInfoBean", customer);
                extras.put("orderId", orderId);
                extras.put("orderState", orderState);
                extras.put("insteadOrder", insteadOrder);
                openActivityForResult(ModifiyCusInfoActivity.class, extras, REQUEST_MODIFY_CUST);

                break;
            case R.id.tv_bigdata_creditinfo:
                requeryCreditWithDialog();
                break;
        }
    }

    /**
     * The requery request is sent before the dialog is built. The dialog's window is centred,
     * sized to full width and given its layout only after show().
     */
    public void requeryCreditWithDialog(){
        //调用征信重查
        requestCreditRequery();
        requeryDialog = new AlertDialog.Builder(this,R.style.CustomDialog).create();
        requeryDialog.show();
        Window dialogWindow = requeryDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setContentView(R.layout.requery_dialog);
        //调用征信数据更新
        final Timer timer=new Timer();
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
     * Holds the activity through weakReference so a pending message does not keep a closed screen
     * alive.
     */
    private static class RequeryHandler extends WeakHandler<CustomerInfoDetailsActivtyV1_9> {

        public RequeryHandler(CustomerInfoDetailsActivtyV1_9 t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CustomerInfoDetailsActivtyV1_9 customerActivty = weakReference.get();
            // Drops the message if the activity is gone or finishing, so a timer that fires after
            // leaving the screen has no effect.
            if (customerActivty == null || customerActivty.isFinishing()) return;
            switch (msg.what) {
                case 1:
                    customerActivty.requestOrderDetails();
                    customerActivty.requeryDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Created together with the activity and used by the requery timer.
     */
    private RequeryHandler handler = new RequeryHandler(CustomerInfoDetailsActivtyV1_9.this);

    private void requestCreditRequery() {
        // Set before sending so the reload that follows 5 seconds later matches against the
        // current customer.
        requeryMode = 1;
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("userId",getUserData().getTid());
        postParams.put("serialNo", orderId);
        postParams.put("custNo", customer.getTid());
        // Resends only the service codes that failed, the same non-empty value that made the
        // refresh icon visible.
        postParams.put("serviceCodes", customer.getFail_serviceCodes());
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/v1_6/reQueryCustCreditInfo", postParams, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (value -1) with data means the customer was edited: remember it, switch
        // matching to the edited bean and reload.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_MODIFY_CUST){
                if(data != null){
                    resultFlag = 1;
                    requeryMode = 0;
                    editedCustomer = (OrderDetailsV1_9.BizCustomersBean) data.getSerializableExtra("custInfoBean");
                    requestOrderDetails();
                }
            }
        }else if (resultCode == 1 ){
            if (requestCode == REQUEST_MODIFY_CUST){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The response goes to onResultReceived, which rebinds the matching customer.
     */
    public void requestOrderDetails() {
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("userId", getUserData().getTid());
        postParams.put("orderNo", orderId);
        ApiRequest.sendRequestWithToken(this,
                "zs/insteadOrder/queryInsteadOrderDetailZC",
                postParams, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and mirrors the back button, reporting RESULT_OK only after an edit.
        // Other keys return false without calling the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(resultFlag == 1){
                setResult(Activity.RESULT_OK);
                finish();
            }else {
                finish();
            }
            return true;
        }
        return false;

    }

    @Override
    protected void initListeners() {

    }


}
