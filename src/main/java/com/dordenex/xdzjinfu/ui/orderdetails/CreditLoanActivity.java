/*
 * Edits the loan details of an existing order for one of four products and sends them to the
 * server. The product can be given by name or by numeric code, and the form is prefilled from the
 * order bean passed in the launching Intent. Text watchers keep the read-only down-payment field
 * equal to the contract amount minus the loan amount, and they cap what can be typed; pop-up
 * pickers fill the loan mode, loan kind and bank. Submitting validates the fields and posts them
 * to the product's update endpoint, and onResultReceived handles every server reply by its
 * endpoint path. A header menu deletes the order, and onResume refetches the order bean for three
 * of the products so the next screen receives the server's copy.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BankVo;
import com.dordenex.xdzjinfu.obj.MonthlyObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_7;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.ui.dialog.RepayDialogHelper;
import com.dordenex.xdzjinfu.util.CheckData;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.ToastUtil;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener: every clickable view below is routed into onClick by its
 * view id, so a new clickable view needs both a setOnClickListener(this) call and a matching case
 * there.
 */
public class CreditLoanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One request code is shared by both follow-up screens, CreditHouseActivity and
     * CreditCarporActivity; onActivityResult checks it so this screen closes with RESULT_OK when
     * either of them returns RESULT_OK.
     */
    private static final int REQUEST_CREDIT_HOUSE = 291;
    private ContainsEmojiEditText contractAmountEdit; //合同总价
    private ContainsEmojiEditText loanAmountEdit;  //贷款总额
    private ContainsEmojiEditText downpayEdit; //首付款
    private ContainsEmojiEditText loanLimitEdit; //贷款年限
    private ContainsEmojiEditText loanRateEdit; // 贷款利率
    private LinearLayout bankLayout; // 银行
    private TextView loanModeText; // 贷款方式
    private LinearLayout loanModeLayout;
    private TextView loanKindText; // 贷款种类
    private LinearLayout loanKindLayout;
    /**
     * LoanAmountWatcher writes this field each time it recomputes the down payment.
     * ContractAmountWatcher declares a local variable of the same name, so only the loan watcher
     * ever updates this field.
     */
    private double loanAmount;
    /**
     * ContractAmountWatcher writes this field on each recomputation. LoanAmountWatcher uses a
     * local variable of the same name instead, so the two fields are updated by different
     * watchers.
     */
    private double contractAmount;
    /**
     * Formats the computed down payment with exactly two decimals and at least one integer digit:
     * 30 becomes "30.00", 0.5 becomes "0.50", and a negative difference such as -30 becomes
     * "-30.00".
     */
    private DecimalFormat amountFormat = new DecimalFormat("######0.00");
    private TextView bankNameText;
    /**
     * Rebuilt each time the loan-mode picker opens; the picker's item click takes the chosen label
     * from this list by position.
     */
    private ArrayList<String> modeOptions;
    /**
     * Rebuilt each time the loan-kind picker opens. The positions reported by the adapter index
     * this list while pickerMode is 2.
     */
    private ArrayList<String> kindOptions;
    private ChoicePopup optionPopup;
    private ProductTextAdapter optionAdapter;
    private InputMethodManager inputMethodManager;
    private TextView submitButton;
    private String product;
    /**
     * Bank id sent with every save and with the repayment query. It is first copied from the order
     * bean in initData and is replaced by BankHandler when a bank is picked from the dialog.
     */
    private String loanBankId;
    /**
     * Set to 1 while the loan-mode picker is open and to 2 for the loan-kind picker.
     * showOptionPicker passes it to the adapter, and the click handler uses it to decide which
     * label to fill. onResultReceived reads it again after an updateMortgageInfo reply: 1 opens
     * the next screen and 2 closes this one. A submit that passes the bank check sets it back to 1
     * after calling submitLoanInfo.
     */
    private int pickerMode;
    /**
     * Order beans come from the Intent, and at most one of them matches product. The detail
     * replies in onResultReceived may replace the bean, and the bean is forwarded unchanged to the
     * next screen after a save.
     */
    private OrderDetailsV1_7.CwfqdOrder cwfqOrder;
    private String userId;
    private String orderNo;
    private OrderDetailsV1_3.DydOrder dydOrder;
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    /**
     * Numeric product code derived in initData from product, which may hold either a name or a
     * code. It is sent as prdType and selects the unit labels and whether the repayment entry is
     * shown. Other switches such as submitLoanInfo and onResume still test product itself.
     */
    private String productType;
    private LinearLayout calculateLayout;// 计算明细
    /**
     * Starts empty and is replaced whole by each parsed bank-list reply. BankHandler indexes it
     * with the position chosen in the dialog, so the index must refer to the list loaded most
     * recently.
     */
    private ArrayList<BankVo> bankList;
    /**
     * loanType and loanCategory are filled by submitLoanInfo from the two picker labels just
     * before the save request is built.
     */
    private String loanType;
    private String loanCategory;
    /**
     * Layout and window of the header "more" menu. The window fills the screen and is focusable;
     * onClick shows it from the header button and dismisses it from its background or delete
     * entry.
     */
    private View popupView;
    private PopupWindow popupWindow;
    // 下面三个是header的组件
    private ImageView headerImage;
    private TextView headerTitle;
    private ImageView moreButton;

    public CreditLoanActivity() {
        super(R.layout.act_creditloan);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        // The Intent extra "data" must be a HashMap carrying the order bean for the product,
        // together with userId, orderNo and product. Missing keys come back as null. initData
        // reads product and the matching bean directly, so the caller has to supply both.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // The spd bean travels under the key "xsdOrder"; onResultReceived uses the same key when
        // it forwards the bean to CreditHouseActivity.
        spdOrder = (OrderDetailsV1_1.SpdOrderBean) hashMap.get("xsdOrder");
        cwfqOrder = (OrderDetailsV1_7.CwfqdOrder) hashMap.get("cwfqdOrder");
        dydOrder = (OrderDetailsV1_3.DydOrder) hashMap.get("dydOrder");
        insteadOrder = (OrderDetailsV1_9.InsteadOrder) hashMap.get("insteadOrder");
        userId = (String) hashMap.get("userId");
        orderNo = (String) hashMap.get("orderNo");
        product = (String) hashMap.get("product");
        // Starts empty so that BankHandler has a list object before the first bank reply arrives.
        bankList = new ArrayList<>();
    }

    /**
     * Builds the header menu, wires the input fields and their watchers, and then prefills
     * everything from the bean that matches product. It reads fields set by initViews, so
     * initViews must already have run.
     */
    @Override
    protected void initData() {
        /**
         * 一些header的组件对象实例化
         */
        headerImage = (ImageView) findViewById(R.id.iv_3);
        headerTitle = (TextView) findViewById(R.id.tv_3);
        moreButton = (ImageView) findViewById(R.id.iv_add);
        // The header's extra button is made visible with the menu icon; clicking it shows
        // popupWindow through the iv_add case in onClick.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.mipmap.head_more_n_3x);
        moreButton.setOnClickListener(this);

        // Of the menu's entries, remark, return and finish are hidden, and the close entry is
        // relabelled as delete. That leaves the delete entry and the tappable background ll_pp,
        // which only dismisses the menu.
        popupView = View.inflate(this, R.layout.pop_msg, null);
        LinearLayout menuLayout = (LinearLayout) popupView.findViewById(R.id.ll_pp);
        LinearLayout remarkLayout = (LinearLayout) popupView.findViewById(R.id.ll_remark);
        remarkLayout.setVisibility(View.GONE);
        menuLayout.setOnClickListener(this);
        LinearLayout returnLayout = (LinearLayout) popupView.findViewById(R.id.ll_reto);
        returnLayout.setVisibility(View.GONE);
        LinearLayout deleteLayout = (LinearLayout) popupView.findViewById(R.id.ll_closeorder);
        final TextView deleteText = (TextView) popupView.findViewById(R.id.tv_close);
        deleteText.setText("删除订单");
        deleteLayout.setOnClickListener(this);
        LinearLayout finishLayout = (LinearLayout) popupView.findViewById(R.id.ll_finish);
        finishLayout.setVisibility(View.GONE);
        calculateLayout = (LinearLayout) findViewById(R.id.ll_credit);
        // A non-null background drawable, built from a null bitmap, is set together with outside
        // touchability so that touches outside the popup's content dismiss it.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // title
        titleText.setText("创建订单");
        // The submit button and the back button both go through onClick: submit runs validation
        // and saving, and back simply finishes the activity.
        submitButton = (TextView) findViewById(R.id.tv_sub);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Used to hide the soft keyboard when either option picker opens, so the keyboard does not
        // cover the picker.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // bank name stuff
        bankNameText = (TextView) findViewById(R.id.tv_bank);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);
        // Tapping the bank row requests the bank list; the picker dialog opens only when the reply
        // arrives in onResultReceived.
        bankLayout.setOnClickListener(this);


        // contract amount
        contractAmountEdit = (ContainsEmojiEditText) findViewById(R.id.tv_ht);
        // Both amount fields recompute the down payment on every change. They are wired before the
        // prefill below, so the prefill itself fires the watchers.
        contractAmountEdit.addTextChangedListener(new ContractAmountWatcher());
        // loan amount
        loanAmountEdit = (ContainsEmojiEditText) findViewById(R.id.tv_dk);
        loanAmountEdit.addTextChangedListener(new LoanAmountWatcher());
        // downpay amount
        downpayEdit = (ContainsEmojiEditText) findViewById(R.id.tv_sf);
        // The down-payment field cannot take focus or input. Its text is written only by the two
        // amount watchers and by the prefill from the order bean.
        downpayEdit.setFocusable(false);
        downpayEdit.setEnabled(false);
        downpayEdit.setFocusableInTouchMode(false);
        loanLimitEdit = (ContainsEmojiEditText) findViewById(R.id.tv_year);
        // The loan term accepts digits only, so a decimal point cannot be typed here; the "."
        // guard below never triggers from typing.
        loanLimitEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        loanLimitEdit.addTextChangedListener(new TextWatcher() {

                                                 @Override
                                                 public void onTextChanged(CharSequence s, int start, int before,
                                                                           int count) {

                                                 }

                                                 @Override
                                                 public void beforeTextChanged(CharSequence s, int start,
                                                                               int count, int after) {

                                                 }

                                                 @Override
                                                 public void afterTextChanged(Editable s) {
                                                     String temp = s.toString();
                                                     // An empty field or a lone "." is left alone before
                                                     // parsing, because Double.parseDouble would throw on
                                                     // either.
                                                     if (temp.equals("") || temp.equals(".")) {
                                                         return;
                                                     }
                                                     // A term typed as "00" is replaced by "0", while
                                                     // "05" is kept as it is. Replacing the text
                                                     // re-enters this watcher with the new value.
                                                     if (temp.startsWith("0")) {
                                                         String substring = temp.substring(1);
                                                         if (substring.equals("0")) {
                                                             loanLimitEdit.setText("0");
                                                         }
                                                     }
                                                     // Terms above 100 lose their last typed digit, and a
                                                     // toast is shown: "101" becomes "10". Deleting from
                                                     // the Editable runs this watcher again, so the
                                                     // shortened value is checked once more.
                                                     double parseLoanLimit = Double.parseDouble(temp);
                                                     if (parseLoanLimit > 100) {
                                                         int len = temp.length();
                                                         s.delete(len - 1, len);
                                                         showToast("年份超过最大限制了！");
                                                     }
                                                 }
                                             }
        );
        loanRateEdit = (ContainsEmojiEditText) findViewById(R.id.tv_rate);
        loanRateEdit.addTextChangedListener(new TextWatcher() {

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before,
                                                                          int count) {

                                                }

                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start,
                                                                              int count, int after) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    String temp = s.toString();
                                                    // An empty rate or a lone "." returns early, because
                                                    // Double.parseDouble throws on both.
                                                    if (temp.equals("") || temp.equals(".")) {
                                                        return;
                                                    }
                                                    // A rate typed as "00" collapses to "0"; other
                                                    // leading-zero values such as "0.5" are kept.
                                                    if (temp.startsWith("0")) {
                                                        String substring = temp.substring(1);
                                                        if (substring.equals("0")) {
                                                            loanRateEdit.setText("0");
                                                        }
                                                    }
                                                    double loan_rate = Double.parseDouble(temp);
                                                    // Rates up to 100 are limited to four decimals:
                                                    // "3.12345" has pos 1 and five decimals, so the
                                                    // character at index 6 is removed, leaving "3.1234".
                                                    // The check requires pos > 0, so a value that starts
                                                    // with the point, such as ".12345", is not trimmed.
                                                    if (loan_rate <= 100) {
                                                        int pos = temp.indexOf(".");
                                                        if (pos > 0) {
                                                            int r = temp.length() - pos - 1;
                                                            if (r > 4) {
                                                                s.delete(pos + 5, pos + 6);
                                                            }
                                                        }
                                                    } else {
                                                        // A rate above 100 loses its last character: typing
                                                        // "100.5" leaves "100.", which parses as 100 and is
                                                        // then accepted.
                                                        int len = temp.length();
                                                        s.delete(len - 1, len);
                                                        showToast("超过最大限制了！");

                                                    }
                                                }
                                            }
        );

        // The loan-mode and loan-kind rows open the shared choice popup through onClick, with
        // pickerMode 1 and 2 respectively.
        loanModeLayout = (LinearLayout) findViewById(R.id.ll_void);
        loanModeText = (TextView) findViewById(R.id.tv_void);
        loanModeLayout.setOnClickListener(this);
        loanKindLayout = (LinearLayout) findViewById(R.id.ll_kind);
        loanKindLayout.setOnClickListener(this);
        loanKindText = (TextView) findViewById(R.id.tv_kind);
        // Each branch accepts either the product name or its code, stores the code in productType
        // and prefills from that product's bean. Setting the contract and loan amounts fires the
        // watchers, which compute a down payment. The explicit downpayEdit.setText that follows
        // then overwrites it with the stored value, or with "" when the bean has none, so this
        // order of calls decides what the field shows.
        if (product.equals("星速贷") || product.equals("1081")) {
            productType = "1081";
            bankNameText.setText(toNonNullString(spdOrder.getLoanBank2()));
            loanBankId = spdOrder.getLoanBankId2();
            contractAmountEdit.setText(toNonNullString(spdOrder.getContractAmount()));
            loanAmountEdit.setText(toNonNullString(spdOrder.getLoanAmount()));
            downpayEdit.setText(toNonNullString(spdOrder.getDownpayAmount()));
            loanLimitEdit.setText(toNonNullString(spdOrder.getLoanLimit()));
            loanRateEdit.setText(toNonNullString(spdOrder.getLoanRate()));
            // The mode and kind labels are replaced and recoloured only when the bean has a value;
            // otherwise the layout's own text stays.
            if (!toNonNullString(spdOrder.getLoanType()).equals("")) {
                loanModeText.setText(toNonNullString(spdOrder.getLoanType()));
                loanModeText.setTextColor(getResources().getColor(R.color.tv_1));
            }
            if (!toNonNullString(spdOrder.getLoanCategory()).equals("")) {
                loanKindText.setText(toNonNullString(spdOrder.getLoanCategory()));
                loanKindText.setTextColor(getResources().getColor(R.color.tv_1));
            }
        } else if (product.equals("抵押贷") || product.equals("1084")) {
            // Same prefill for 抵押贷, reading from dydOrder.
            productType = "1084";
            bankNameText.setText(toNonNullString(dydOrder.getLoanBank2()));
            loanBankId = dydOrder.getLoanBankId2();
            contractAmountEdit.setText(toNonNullString(dydOrder.getContractAmount()));
            loanAmountEdit.setText(toNonNullString(dydOrder.getLoanAmount()));
            downpayEdit.setText(toNonNullString(dydOrder.getDownpayAmount()));
            loanLimitEdit.setText(toNonNullString(dydOrder.getLoanLimit()));
            loanRateEdit.setText(toNonNullString(dydOrder.getLoanRate()));
            if (!toNonNullString(dydOrder.getLoanType()).equals("")) {
                loanModeText.setText(toNonNullString(dydOrder.getLoanType()));
                loanModeText.setTextColor(getResources().getColor(R.color.tv_1));
            }
            if (!toNonNullString(dydOrder.getLoanCategory()).equals("")) {
                loanKindText.setText(toNonNullString(dydOrder.getLoanCategory()));
                loanKindText.setTextColor(getResources().getColor(R.color.tv_1));
            }
        }else if (product.equals("车位分期") || product.equals("1083")) {
            // Same prefill for 车位分期, reading from cwfqOrder.
            productType = "1083";
            bankNameText.setText(toNonNullString(cwfqOrder.getLoanBank2()));
            loanBankId = cwfqOrder.getLoanBankId2();
            contractAmountEdit.setText(toNonNullString(cwfqOrder.getContractAmount()));
            loanAmountEdit.setText(toNonNullString(cwfqOrder.getLoanAmount()));
            downpayEdit.setText(toNonNullString(cwfqOrder.getDownpayAmount()));
            loanLimitEdit.setText(toNonNullString(cwfqOrder.getLoanLimit()));
            loanRateEdit.setText(toNonNullString(cwfqOrder.getLoanRate()));
            // For 车位分期 an empty loan type explicitly puts the placeholder 请选择 back on the label.
            // submitLoanInfo and requestRepayDetails map that placeholder back to an empty value.
            if(toNonNullString(cwfqOrder.getLoanType()).equals("")){
                loanModeText.setText("请选择");
            }else {
                loanModeText.setText(toNonNullString(cwfqOrder.getLoanType()));
                loanModeText.setTextColor(getResources().getColor(R.color.tv_1));
            }
            if (!toNonNullString(cwfqOrder.getLoanCategory()).equals("")) {
                loanKindText.setText(toNonNullString(cwfqOrder.getLoanCategory()));
                loanKindText.setTextColor(getResources().getColor(R.color.tv_1));
            }
        } else if (product.equals("代办业务") || product.equals("1085")) {
            // Same prefill for 代办业务, reading from insteadOrder.
            productType = "1085";
            bankNameText.setText(toNonNullString(insteadOrder.getLoanBank2()));
            loanBankId = insteadOrder.getLoanBankId2();
            contractAmountEdit.setText(toNonNullString(insteadOrder.getContractAmount()));
            loanAmountEdit.setText(toNonNullString(insteadOrder.getLoanAmount()));
            downpayEdit.setText(toNonNullString(insteadOrder.getDownpayAmount()));
            loanLimitEdit.setText(toNonNullString(insteadOrder.getLoanLimit()));
            loanRateEdit.setText(toNonNullString(insteadOrder.getLoanRate()));
            if (!toNonNullString(insteadOrder.getLoanType()).equals("")) {
                loanModeText.setText(toNonNullString(insteadOrder.getLoanType()));
                loanModeText.setTextColor(getResources().getColor(R.color.tv_1));
            }
            if (!toNonNullString(insteadOrder.getLoanCategory()).equals("")) {
                loanKindText.setText(toNonNullString(insteadOrder.getLoanCategory()));
                loanKindText.setTextColor(getResources().getColor(R.color.tv_1));
            }
        }
        // 星速贷 and 抵押贷 keep their amounts in 万元, the other products in 元.
        if ("1081".equals(productType) || "1084".equals(productType)) {
            for (int id : new int[]{R.id.tv_unit1, R.id.tv_unit2, R.id.tv_unit3}) ((TextView) findViewById(id)).setText("万元");
        }
        // Only the listed codes get a visible, clickable repayment-calculation row. Of the codes
        // assigned above, 1083 is the only one not listed, so that product keeps the row as the
        // layout defines it.
        switch (productType) {
            case "1081":
            case "1080":
            case "1085":
            case "1084":
            case "1086":
                calculateLayout.setVisibility(View.VISIBLE);
                calculateLayout.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // The choice popup is shared by the loan-mode and loan-kind pickers. Its cancel text
        // routes to onClick, where the cancel_product_pop case dismisses it.
        optionPopup = new ChoicePopup();
        optionPopup.init(this, R.layout.act_addschedule);
        optionPopup.getCancelText().setOnClickListener(this);
        // For 车位分期 the header section is relabelled as parking-space information and given the car
        // icon.
        if(product.equals("1083")||product.equals("车位分期")){
            headerTitle.setText("车位信息");
            headerImage.setImageResource(R.mipmap.list_car_n_3x);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String json, String urlAstrip) {
        // Every server reply arrives here and is dispatched by its endpoint path, so each request
        // method below pairs with one case. An unknown path is ignored.
        switch (urlAstrip) {
            case "zs/loanbank/v1_7_8/list":// 上面的银行列表接口
                // The bank-list reply is parsed into bankList. BankDialog is then shown with the
                // last selected index and bankHandler; bankHandler reacts only to messages whose
                // what is 1.
                Gson bankGson = new Gson();
                Type typeOfT = new TypeToken<ArrayList<BankVo>>() {
                }.getType();
                bankList = (ArrayList<BankVo>) bankGson.fromJson(json, typeOfT);
                BankDialog.show(CreditLoanActivity.this, bankList, selectedBankIndex, bankHandler, 1);
                break;
            case "zs/spdOrder/v1_1/updateMortgageInfo":
                // After a save, pickerMode 1 forwards the current spd bean, the ids, product and a
                // "show" flag of 1 to CreditHouseActivity for result, and pickerMode 2 closes this
                // screen.
                if (pickerMode == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("xsdOrder", spdOrder);
                    map.put("userId", userId);
                    map.put("orderNo", orderNo);
                    map.put("product", product);
                    map.put("show", 1);
                    openActivityForResult(CreditHouseActivity.class, map, REQUEST_CREDIT_HOUSE);
                } else if (pickerMode == 2) {
                    finish();
                }
                break;
            case "zs/cwfqOrder/v1_7/updateMortgageInfo":
                // The parking-space product forwards its bean to CreditCarporActivity, and its map
                // carries no "show" flag, unlike the house-based products.
                if (pickerMode == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("cwfqdOrder", cwfqOrder);
                    map.put("userId", userId);
                    map.put("orderNo", orderNo);
                    map.put("product", product);
                    openActivityForResult(CreditCarporActivity.class, map, REQUEST_CREDIT_HOUSE);
                } else if (pickerMode == 2) {
                    finish();
                }
                break;
            case "zs/insteadOrder/updateMortgageInfo":
                // 代办业务 follows the same route as 星速贷: it goes to CreditHouseActivity with "show"
                // set to 1.
                if (pickerMode == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("insteadOrder", insteadOrder);
                    map.put("userId", userId);
                    map.put("orderNo", orderNo);
                    map.put("product", product);
                    map.put("show", 1);
                    openActivityForResult(CreditHouseActivity.class, map, REQUEST_CREDIT_HOUSE);
                } else if (pickerMode == 2) {
                    finish();
                }
                break;
            case "zs/dydOrder/v1_3/updateMortgageInfo":
                // 抵押贷 is forwarded to CreditHouseActivity in the same way, under the key dydOrder.
                if (pickerMode == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("dydOrder", dydOrder);
                    map.put("userId", userId);
                    map.put("orderNo", orderNo);
                    map.put("product", product);
                    map.put("show", 1);
                    openActivityForResult(CreditHouseActivity.class, map, REQUEST_CREDIT_HOUSE);
                } else if (pickerMode == 2) {
                    finish();
                }
                break;
            case "zs/cwfqOrder/v1_7/queryCwfqOrderDetailZC": // cw
                // Detail replies, requested from onResume, replace the stored bean so that the
                // next screen receives the server's copy. The form fields are not refilled from
                // it.
                Gson cwGson = new Gson();
                OrderDetailsV1_7 cwBean = cwGson.fromJson(json, OrderDetailsV1_7.class);
                cwfqOrder = cwBean.getCwfqOrder();
                break;
            case "zs/spdOrder/v1_4/querySpdOrderDetailZC"://xs
                Gson xsGson = new Gson();
                OrderDetailsV1_1 orderDetails = xsGson.fromJson(json, OrderDetailsV1_1.class);
                spdOrder = orderDetails.getSpdOrder();
                break;
            case "zs/dydOrder/v1_4/queryDydOrderDetailZC"://dydd
                Gson dydGson = new Gson();
                OrderDetailsV1_3 dydBean = dydGson.fromJson(json, OrderDetailsV1_3.class);
                dydOrder = dydBean.getDydOrder();
                break;
            case "zs/order/v1_6/delete":
                // After a successful delete, the caller is told RESULT_OK and this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/loanCalculator/queryRepayDetails":
                // The repayment-calculator reply is parsed into a MonthlyObj and shown in
                // RepayDialogHelper's detail dialog.
                MonthlyObj monthlyBean = new Gson().fromJson(json, MonthlyObj.class);
                RepayDialogHelper.RepayDetailDialog.show(this, monthlyBean);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_void:
                // pickerMode is set before showOptionPicker, because the new adapter and its click
                // handler both read it. The adapter is attached after showOptionPicker returns,
                // because that call creates a new adapter instance.
                pickerMode = 1;
                optionPopup.show();
                optionPopup.getTitleView().setText("贷款方式");
                modeOptions = new ArrayList<>();
                modeOptions.add("等额本息");
                modeOptions.add("等额本金");
                showOptionPicker(modeOptions);
                optionPopup.getListView().setAdapter(optionAdapter);
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getWindowToken(), 0);
                break;
            // Deletion needs a second confirmation: this only opens the confirm dialog and closes
            // the menu, and deleteOrder runs from the dialog's confirm button.
            case R.id.ll_closeorder: // 删除订单
                showDeleteConfirmDialog();
                popupWindow.dismiss();
                break;
            case R.id.ll_pp:
                popupWindow.dismiss();
                break;
            case R.id.iv_add:
                // Opens the full-screen header menu anchored to the "more" button.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                popupWindow.showAsDropDown(v);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_kind:
                // Same sequence as the loan-mode case, with pickerMode 2 and the list of five loan
                // kinds.
                pickerMode = 2;
                optionPopup.show();
                optionPopup.getTitleView().setText("贷款种类");
                kindOptions = new ArrayList<>();
                kindOptions.add("商业住房贷");
                kindOptions.add("商用贷");
                kindOptions.add("纯公积金");
                kindOptions.add("组合贷（公积金+商业贷款)");
                kindOptions.add("装修贷");
                showOptionPicker(kindOptions);
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getWindowToken(), 0);
                optionPopup.getListView().setAdapter(optionAdapter);
                break;
            case R.id.cancel_product_pop:
                optionPopup.getPopupWindow().dismiss();
                break;
            case R.id.tv_sub:
                // A bank name is required before anything is validated or sent; an empty label
                // stops the submit with a toast, and pickerMode stays unchanged.
                if (TextUtils.isEmpty(bankNameText.getText().toString())) {
                    ToastUtil.show(this, "请选择银行");
                    return;
                } else {
                    submitLoanInfo();
                }
                // Runs after submitLoanInfo has queued its request, so the updateMortgageInfo
                // reply handled in onResultReceived sees pickerMode 1 in that case.
                pickerMode = 1;
                break;
            case R.id.ll_bank:
                requestBankList();
                break;
            case R.id.ll_credit:
                requestRepayDetails();
                break;
        }
    }

    /**
     * Sends the current field text as typed, with no validation, to the loan calculator. The
     * placeholder 请选择 on the mode label becomes an empty loanType. For the bank, the id from
     * loanBankId is sent rather than the displayed name, or an empty value when the bank label
     * shows the placeholder.
     */
    private void requestRepayDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("prdType", productType);
        map.put("loanAmount", loanAmountEdit.getText().toString());
        map.put("loanLimit", loanLimitEdit.getText().toString());
        map.put("loanRate", loanRateEdit.getText().toString());
        String text = loanModeText.getText().toString();
        if (text.equals("请选择")) {
            map.put("loanType", "");
        } else {
            map.put("loanType", text);
        }
        if (bankNameText.getText().toString().equals("请选择")) {
            map.put("loanBank", "");
        } else {
            map.put("loanBank", loanBankId);
        }
        ApiRequest.sendRequestWithToken(this, "zs/loanCalculator/queryRepayDetails", map, true);
    }

    /**
     * The order number is sent under the key orderId, together with the user and the product code.
     * The reply is handled by the delete case in onResultReceived.
     */
    private void deleteOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderNo);
        map.put("prdType", productType);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_6/delete", map, true);
    }

    /**
     * Requests the banks for this user and product code; the reply opens the bank picker in
     * onResultReceived.
     */
    private void requestBankList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("prdType", productType);
        ApiRequest.sendRequestWithToken(this, "zs/loanbank/v1_7_8/list", map, true);
    }

    protected void showDeleteConfirmDialog() {
        // The dialog is shown before its window is configured, so setContentView replaces the
        // layout the AlertDialog installs when it is first shown. Touching outside the dialog
        // cancels it.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View decorView = window.getDecorView();
        TextView msgText = (TextView) decorView.findViewById(R.id.tv_msg);
        TextView okText = (TextView) decorView.findViewById(R.id.scan_fail_ok);
        TextView cancelText = (TextView) decorView.findViewById(R.id.scan_fail_cancel);
        cancelText.setText("取消");
        okText.setText("确认");
        msgText.setText("删除订单后,该订单将不存在,是否确认删除订单?");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Confirming dismisses the dialog before starting the delete request; cancelling only
        // dismisses it.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                deleteOrder();
            }
        });

    }

    /**
     * 校验输入后按产品提交贷款信息
     */
    private void submitLoanInfo() {
        // The four branches run identical checks and differ only in the save method they call. The
        // order is: map the placeholder labels to empty strings, then reject zero values for
        // contract amount, loan amount, term and rate in that order. Only the first failing check
        // shows its toast, and nothing is sent when any check fails.
        switch (product) {
            case "星速贷":
            case "1081":
                if ("请选择".equals(loanModeText.getText())) {
                    loanType = "";
                } else {
                    loanType = loanModeText.getText().toString();
                }
                if ("请选择".equals(loanKindText.getText())) {
                    loanCategory = "";
                } else {
                    loanCategory = loanKindText.getText().toString();
                }
                // A value counts as zero when it reads as the number 0, such as "0", "0.0" or
                // ".00"; an empty field passes this check.
                if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                    ToastUtil.show(CreditLoanActivity.this, "合同总价不能等于0");
                } else {
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(CreditLoanActivity.this, "贷款总额不能等于0");
                    } else {
                        if (CheckData.isZeroAmount(loanLimitEdit.getText().toString())) {
                            ToastUtil.show(CreditLoanActivity.this, "贷款年限不能等于0");
                        } else {
                            if (CheckData.isZeroAmount(loanRateEdit.getText().toString())) {
                                ToastUtil.show(CreditLoanActivity.this, "贷款利率不能等于0");
                            } else {
                                // An empty down payment is sent as an empty value. Otherwise it is
                                // parsed, and a negative value blocks the save: contract 70 with
                                // loan 100 gives "-30.00". The zero forms "0", "0.00" and ".00"
                                // are sent as empty, so contract 100 with loan 100 gives "0.00",
                                // which is sent as "".
                                if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) {
                                    String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                    saveSpdOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType,loanCategory, bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                } else {
                                    double downPay = Double.parseDouble(downpayEdit.getText().toString());
                                    if (downPay < 0) {
                                        ToastUtil.show(CreditLoanActivity.this, "合同总价必须大于贷款总额");
                                    } else {
                                        String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                        saveSpdOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType, loanCategory,bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "抵押贷":
            // Same checks and down-payment mapping as the 星速贷 branch, saved through saveDydOrder.
            case "1084":
                if ("请选择".equals(loanModeText.getText())) {
                    loanType = "";
                } else {
                    loanType = loanModeText.getText().toString();
                }
                if ("请选择".equals(loanKindText.getText())) {
                    loanCategory = "";
                } else {
                    loanCategory = loanKindText.getText().toString();
                }
                if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                    ToastUtil.show(CreditLoanActivity.this, "合同总价不能等于0");
                } else {
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(CreditLoanActivity.this, "贷款总额不能等于0");
                    } else {
                        if (CheckData.isZeroAmount(loanLimitEdit.getText().toString())) {
                            ToastUtil.show(CreditLoanActivity.this, "贷款年限不能等于0");
                        } else {
                            if (CheckData.isZeroAmount(loanRateEdit.getText().toString())) {
                                ToastUtil.show(CreditLoanActivity.this, "贷款利率不能等于0");
                            } else {
                                if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) {
                                    String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                    saveDydOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType,loanCategory, bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                } else {
                                    double downPay = Double.parseDouble(downpayEdit.getText().toString());
                                    if (downPay < 0) {
                                        ToastUtil.show(CreditLoanActivity.this, "合同总价必须大于贷款总额");
                                    } else {
                                        String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                        saveDydOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType, loanCategory,bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "1083":
            // Same checks and mapping, saved through saveCwfqOrder.
            case "车位分期":
                if ("请选择".equals(loanModeText.getText())) {
                    loanType = "";
                } else {
                    loanType = loanModeText.getText().toString();
                }
                if ("请选择".equals(loanKindText.getText())) {
                    loanCategory = "";
                } else {
                    loanCategory = loanKindText.getText().toString();
                }
                if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                    ToastUtil.show(CreditLoanActivity.this, "合同总价不能等于0");
                } else {
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(CreditLoanActivity.this, "贷款总额不能等于0");
                    } else {
                        if (CheckData.isZeroAmount(loanLimitEdit.getText().toString())) {
                            ToastUtil.show(CreditLoanActivity.this, "贷款年限不能等于0");
                        } else {
                            if (CheckData.isZeroAmount(loanRateEdit.getText().toString())) {
                                ToastUtil.show(CreditLoanActivity.this, "贷款利率不能等于0");
                            } else {
                                if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) {
                                    String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                    saveCwfqOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(),loanType, loanCategory, bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                } else {
                                    double downPay = Double.parseDouble(downpayEdit.getText().toString());
                                    if (downPay < 0) {
                                        ToastUtil.show(CreditLoanActivity.this, "合同总价必须大于贷款总额");
                                    } else {
                                        String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                        saveCwfqOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType,loanCategory, bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "代办业务":
            // Same checks and mapping, saved through saveInsteadOrder.
            case "1085":
                if ("请选择".equals(loanModeText.getText())) {
                    loanType = "";
                } else {
                    loanType = loanModeText.getText().toString();
                }
                if ("请选择".equals(loanKindText.getText())) {
                    loanCategory = "";
                } else {
                    loanCategory = loanKindText.getText().toString();
                }
                if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                    ToastUtil.show(CreditLoanActivity.this, "合同总价不能等于0");
                } else {
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(CreditLoanActivity.this, "贷款总额不能等于0");
                    } else {
                        if (CheckData.isZeroAmount(loanLimitEdit.getText().toString())) {
                            ToastUtil.show(CreditLoanActivity.this, "贷款年限不能等于0");
                        } else {
                            if (CheckData.isZeroAmount(loanRateEdit.getText().toString())) {
                                ToastUtil.show(CreditLoanActivity.this, "贷款利率不能等于0");
                            } else {
                                if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) {
                                    String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                    saveInsteadOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType,loanCategory, bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                } else {
                                    double downPay = Double.parseDouble(downpayEdit.getText().toString());
                                    if (downPay < 0) {
                                        ToastUtil.show(CreditLoanActivity.this, "合同总价必须大于贷款总额");
                                    } else {
                                        String downPayStr = downpayEdit.getText().toString().equals("0") || downpayEdit.getText().toString().equals("0.00") || downpayEdit.getText().toString().equals(".00") ? "" : downpayEdit.getText().toString();
                                        saveInsteadOrder(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayStr, loanLimitEdit.getText().toString(), loanType, loanCategory,bankNameText.getText().toString(), loanRateEdit.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    private void showOptionPicker(ArrayList<String> data) {
        // A new adapter is built on every open, receiving the list and the current pickerMode. The
        // click handler uses the list field that matches pickerMode, which is the same list
        // instance passed in here, so positions line up.
        optionAdapter = new ProductTextAdapter(this, data, R.layout.set_choiceproduct_items, pickerMode);
        optionAdapter.notifyDataSetChanged();
        optionAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // Picking a loan mode or a loan kind fills the matching label, switches it to the
                // normal text colour so it no longer looks like a placeholder, and closes the
                // popup.
                if (pickerMode == 1) {
                    loanModeText.setText(modeOptions.get(position));
                    optionPopup.getPopupWindow().dismiss();
                    loanModeText.setTextColor(getResources().getColor(R.color.tv_1));
                } else if (pickerMode == 2) {
                    loanKindText.setText(kindOptions.get(position));
                    loanKindText.setTextColor(getResources().getColor(R.color.tv_1));
                    optionPopup.getPopupWindow().dismiss();
                }
            }
        });
    }

    /**
     * 新增贷款信息
     */
    private void saveSpdOrder(String contractAmount, String loanAmount, String downpayAmount, String loanLimit, String loanType, String loanCategory,String loanBank,
                              String loanRate) {
        // The map joins the arguments with userId, orderNo and the loanBankId field, which is not
        // a parameter; loanBank carries the displayed bank name. The four save methods build the
        // same map and differ only in endpoint, and each endpoint string must match its case in
        // onResultReceived.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("contractAmount", contractAmount);
        map.put("loanAmount", loanAmount);
        map.put("downpayAmount", downpayAmount);
        map.put("loanLimit", loanLimit);
        map.put("loanType", loanType);
        map.put("loanCategory", loanCategory);
        map.put("loanBank", loanBank);
        map.put("loanBankId", loanBankId);
        map.put("loanRate", loanRate);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/updateMortgageInfo", map, true);
    }

    private void saveInsteadOrder(String contractAmount, String loanAmount, String downpayAmount, String loanLimit, String loanType, String loanCategory,String loanBank,
                                  String loanRate) {
        // Same map as saveSpdOrder, posted to the 代办业务 update endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("contractAmount", contractAmount);
        map.put("loanAmount", loanAmount);
        map.put("downpayAmount", downpayAmount);
        map.put("loanLimit", loanLimit);
        map.put("loanType", loanType);
        map.put("loanCategory", loanCategory);
        map.put("loanBank", loanBank);
        map.put("loanBankId", loanBankId);
        map.put("loanRate", loanRate);
        ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/updateMortgageInfo", map, true);
    }

    private void saveDydOrder(String contractAmount, String loanAmount, String downpayAmount, String loanLimit, String loanType, String loanCategory,String loanBank,
                              String loanRate) {
        // Same map as saveSpdOrder, posted to the 抵押贷 update endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("contractAmount", contractAmount);
        map.put("loanAmount", loanAmount);
        map.put("downpayAmount", downpayAmount);
        map.put("loanLimit", loanLimit);
        map.put("loanType", loanType);
        map.put("loanCategory", loanCategory);
        map.put("loanBank", loanBank);
        map.put("loanBankId", loanBankId);
        map.put("loanRate", loanRate);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/updateMortgageInfo", map, true);
    }

    /**
     * 车位模块
     */
    private void saveCwfqOrder(String contractAmount, String loanAmount, String downpayAmount, String loanLimit, String loanType, String loanCategory,String loanBank,
                               String loanRate) {
        // Same map as saveSpdOrder, posted to the parking-space update endpoint. Its reply
        // forwards to CreditCarporActivity.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("contractAmount", contractAmount);
        map.put("loanAmount", loanAmount);
        map.put("downpayAmount", downpayAmount);
        map.put("loanLimit", loanLimit);
        map.put("loanType", loanType);
        map.put("loanCategory", loanCategory);
        map.put("loanBank", loanBank);
        map.put("loanBankId", loanBankId);
        map.put("loanRate", loanRate);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/updateMortgageInfo", map, true);
    }

    /**
     * Keeps the down payment equal to contract minus loan as the loan amount changes. All three
     * callbacks repeat the same recomputation, and beforeTextChanged sees the text before the
     * edit, so the value left after an edit comes from onTextChanged and afterTextChanged.
     * Example: contract "100" and loan "70" give "30.00".
     */
    class LoanAmountWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals(".")) {
                return;
            }
            // The recomputation runs only when both fields are non-empty and the contract field is
            // not a lone "."; otherwise the down payment is cleared once either field is empty. A
            // lone "." in the loan field returns early.
            if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                if (contractAmountEdit.getText().toString().length() > 0) {
                    double contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.toString().equals(".")) {
                return;
            }
            if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                if (contractAmountEdit.getText().toString().length() > 0) {
                    double contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals(".")) {
                return;
            }
            if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                if (contractAmountEdit.getText().toString().length() > 0) {
                    double contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
            // Length and size limits are applied after the down-payment update. Amounts above
            // 100000000 lose their last character and show a toast.
            String temp = s.toString();
            if (temp.equals("") || temp.equals(".")) {
                return;
            }
            // A loan amount typed as "00" is replaced by "0"; the replacement runs this watcher
            // again with the new text.
            if (temp.startsWith("0")) {
                String substring = temp.substring(1);
                if (substring.equals("0")) {
                    loanAmountEdit.setText("0");
                }
            }
            double loan_max = Double.parseDouble(temp);
            if (loan_max <= 100000000) {
                // Keeps at most two decimals: "12.345" has pos 2 and three decimals, so the
                // character at index 5 is removed, leaving "12.34". A value starting with the
                // point has pos 0 and is not trimmed.
                int pos = temp.indexOf(".");
                if (pos > 0) {
                    int r = temp.length() - pos - 1;// 小数点后面的个数
                    if (r > 2) {
                        s.delete(pos + 3, pos + 4);// 小数点后最多两位
                    }
                }
            } else {
                showToast("金额太大了!");
                int len = temp.length();
                s.delete(len - 1, len);
            }
        }//afterTextChanged

    }

    /**
     * Mirror of LoanAmountWatcher for the contract field, with the same two-decimal and 100000000
     * limits. It writes the contractAmount field, and this time the loan amount is read into a
     * local variable.
     */
    class ContractAmountWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals(".")) {
                return;
            }
            // The recomputation needs a non-empty contract amount and a loan amount that is
            // neither empty nor a lone "."; for example, contract "250.5" with loan "200" gives
            // "50.50".
            if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                if (loanAmountEdit.getText().toString().length() > 0) {
                    double loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.toString().equals(".")) {
                return;
            }
            if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                if (loanAmountEdit.getText().toString().length() > 0) {
                    double loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals(".")) {
                return;
            }
            if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                contractAmount = Double.parseDouble(contractAmountEdit.getText().toString());
                if (loanAmountEdit.getText().toString().length() > 0) {
                    double loanAmount = Double.parseDouble(loanAmountEdit.getText().toString());
                    double downpayAmount = contractAmount - loanAmount;
                    downpayEdit.setText(amountFormat.format(downpayAmount));
                }
            } else {
                if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
            String temp = s.toString();
            if (temp.equals("") || temp.equals(".")) {
                return;
            }
            // A contract amount typed as "00" collapses to "0", as in the loan watcher.
            if (temp.startsWith("0")) {
                String substring = temp.substring(1);
                if (substring.equals("0")) {
                    contractAmountEdit.setText("0");
                }
            }
            double loan_max = Double.parseDouble(temp);
            // Same trimming as for the loan amount: a third decimal is removed, and a value over
            // 100000000 loses its last character with a toast.
            if (loan_max <= 100000000) {
                int pos = temp.indexOf(".");
                if (pos > 0) {
                    int r = temp.length() - pos - 1;// 小数点后面的个数
                    if (r > 2) {
                        s.delete(pos + 3, pos + 4);// 小数点后最多两位
                    }
                }
            } else {
                showToast("金额太大了!");
                int len = temp.length();
                s.delete(len - 1, len);
            }
        }
    }

    /**
     * Receives the bank picked in BankDialog and reaches the activity through reference.get();
     * bankHandler passes this handler to every BankDialog it opens.
     */
    private static class BankHandler extends WeakHandler<CreditLoanActivity> {
        public BankHandler(CreditLoanActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreditLoanActivity activity = reference.get();
            // For what == 1, arg1 is the chosen position and obj is the bank name. Picking
            // position 2 stores 2 in selectedBankIndex, sets loanBankId to
            // bankList.get(2).getTid() and shows the name on the bank label.
            if (msg.what == 1) {
                activity.selectedBankIndex = msg.arg1;
                activity.loanBankId = activity.bankList.get(activity.selectedBankIndex).getTid();
                activity.bankNameText.setText((String) msg.obj);
            }
        }
    }

    /**
     * Position of the last bank picked, 0 until one is chosen. It is passed back to BankDialog so
     * that the next open starts from the previous choice.
     */
    private int selectedBankIndex = 0;

    /**
     * Created during field initialisation with this activity as its target, so it exists before
     * any bank reply arrives.
     */
    private BankHandler bankHandler = new BankHandler(this);

    /**
     * Turns a bean value into display text. null, an empty rendering, or a String equal to "null"
     * all give "", and anything else gives its string form: a Double 12.5 gives "12.5". The
     * prefill uses it so that missing values show as empty fields instead of the word null.
     */
    public String toNonNullString(Object obj) {
        if (obj == null)
            return "";
        else if (TextUtils.isEmpty(obj + "") || obj.equals("null"))
            return "";
        else
            return obj + "";

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When either follow-up screen finishes with RESULT_OK, the result is passed on to this
        // screen's caller and this screen closes too; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CREDIT_HOUSE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, and refetches the order detail for 车位分期,
        // 抵押贷 and 星速贷. The replies replace the stored bean, while 代办业务 keeps the bean from the
        // Intent.
        switch (product) {
            case "车位分期":
            case "1083":
                loadCwfqOrder();
                break;
            case "抵押贷":
            case "1084":
                loadDydOrder();
                break;
            case "星速贷":
            case "1081":
                loadSpdOrder();
                break;
        }
    }

    /**
     * Fetches the parking-space order detail. The reply replaces cwfqOrder through the
     * queryCwfqOrderDetailZC case.
     */
    public void loadCwfqOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/queryCwfqOrderDetailZC", map, true);
    }

    /**
     * Fetches the 抵押贷 order detail, which replaces dydOrder when the reply arrives.
     */
    public void loadDydOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_4/queryDydOrderDetailZC", map, true);
    }

    /**
     * Fetches the 星速贷 order detail, which replaces spdOrder when the reply arrives.
     */
    public void loadSpdOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_4/querySpdOrderDetailZC", map, true);
    }

}
