/*
 * Shows the mortgage data of one loan order in a form, lets the user edit it, and saves it through
 * the update endpoint that matches the order's product. initViews reads the order map and turns
 * the product label or code into productType. initData fills each field and attaches watchers that
 * limit input and keep the read-only down payment equal to contract total minus loan amount. On
 * submit, onClick checks the form for the current product and calls one of five update methods.
 * Server replies come back through onResultReceived, which is keyed by API path, and bank choices
 * arrive either from the popup list or as a handler message. All of these paths write the shared
 * bankId field, and every update request sends it.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.AlertDialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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
import com.dordenex.xdzjinfu.obj.bankWitness.ListBanksObj;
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
 * 填写贷款资料界面
 */
public class LoanDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The popupMode value for the loan kind list. The repayment type list and the bank list use
     * the literal modes 1 and 3, and the item callback in showChoiceList branches on all three
     * values.
     */
    private static final int KIND_MODE_VALUE = 2;

    /**
     * Taken from the order map and sent as userId in every update request and in the credit
     * requery.
     */
    private String userId;

    /**
     * Taken from the order map and sent as orderNo in the update requests, and as orderId in the
     * credit requery.
     */
    private String orderId;

    /**
     * Set only when the product is 新房见证, and used as projId in the project bank query.
     */
    private String projectId;

    /**
     * Starts as the order's "bankid". It is replaced when a bank is picked in popup mode 3 (from
     * projectBanks) or through ActivityHandler (from bankVos). Every update request sends it as
     * loanBankId, and the calculator sends it as loanBank.
     */
    private String bankId;

    private LinearLayout repayTypeLayout;

    private LinearLayout repayCalcLayout;

    private LinearLayout kindLayout;

    private LinearLayout bankLayout;

    private LinearLayout bankLayout2;

    private LinearLayout bankLayout3;

    private TextView repayTypeView;

    private TextView kindView;

    private TextView bankView;

    private TextView titleView7;

    private TextView bankView2;

    private TextView submitView;

    private ArrayList<String> repayTypes;

    private ArrayList<String> kindList;

    /**
     * Filled from the queryBankListByProject reply. The popup callback in mode 3 reads bankId from
     * it by list position.
     */
    private ArrayList<ListBanksObj> projectBanks;

    /**
     * Filled from the listBanks reply, and its names are copied into bankNames.
     */
    private ArrayList<BankVo> loanBanks;

    /**
     * Chooses which list the shared popup is showing. onClick sets it before showChoiceList builds
     * the adapter, because both the adapter and the item callback read it.
     */
    private int popupMode;

    private ChoicePopup popupHelper;

    private ProductTextAdapter choiceAdapter;

    private String contractAmount;

    private String repayType;

    private String loanKind;

    private String bankName;

    /**
     * Bank names shown in the mode 3 popup. Each bank list reply rebuilds it, in the same order as
     * its source list.
     */
    private ArrayList<String> bankNames;

    /**
     * Banks from the loanbank list reply, shown by BankDialog. ActivityHandler reads the chosen
     * entry's tid by index, so this list must still be the one that was shown.
     */
    private ArrayList<BankVo> bankVos;

    private ContainsEmojiEditText contractAmountEdit;

    private ContainsEmojiEditText loanAmountEdit;

    private ContainsEmojiEditText downpayEdit;

    private ContainsEmojiEditText loanYearEdit;

    private ContainsEmojiEditText rateEdit;

    private String loanAmount;

    private String downpayAmount;

    private String loanYears;

    private String product;

    private String productType;

    /**
     * The contract total that ContractAmountWatcher parsed most recently.
     */
    private double contractValue;

    private String zeroAmount = "0";

    private String cachedValue;

    private String repayTypeValue;

    private String loanKindValue;

    private String loanRate;

    /**
     * The loan amount that LoanAmountWatcher parsed most recently.
     */
    private double loanValue;

    /**
     * Always prints two decimals and at least one integer digit. For example, 1234.5 becomes
     * "1234.50", 0.5 becomes "0.50" and -20 becomes "-20.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("######0.00");

    /**
     * Receives the bank picked in BankDialog as message what 1. It is created with the activity,
     * so it exists before any dialog can post to it.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * The index passed to BankDialog as the preselected row. ActivityHandler updates it from
     * msg.arg1, so reopening the dialog starts at the last choice.
     */
    private int selectedBankIndex = 0;

    private InputMethodManager inputManager;

    /**
     * Hands the layout id to BaseActivity. The view lookups in initData rely on that layout
     * holding every id they use.
     */
    public LoanDataActivity() {
        super(R.layout.act_loandata);
    }

    @Override
    protected void initViews() {
        // The caller must put a HashMap of strings under "data". Without it orderData is null and
        // the next get throws.
        HashMap<String, String> orderData = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        // 用户的ID和订单ID
        userId = orderData.get("userId");
        orderId = orderData.get("orderId");

        // Any of these values may be missing, empty or the text "null". initData treats all three
        // cases as unset.
        contractAmount = orderData.get("contract_amount");
        loanAmount = orderData.get("loan_amount");
        downpayAmount = orderData.get("shoufu");
        loanYears = orderData.get("year");
        repayType = orderData.get("loan_voidres");
        loanKind = orderData.get("kind");
        bankName = orderData.get("bank");
        bankId = orderData.get("bankid");
        product = orderData.get("product");
        loanRate = orderData.get("loanRate");

        // product must be non-null here. 新房见证 gets code 1001 and starts the project bank request
        // at once, so that bankNames is ready before the user opens the bank popup.
        if (product.equals("新房见证")) {
            productType = "1001";
            projectId = orderData.get("projId");
            requestProjectBanks();
        }

        // Accepts either the product label or its numeric code. If product matches none of these
        // and is not 新房见证, productType stays null.
        if (product.equals("星速贷") || product.equals("1081")) {
            productType = "1081";
        } else if (product.equals("赎楼宝") || product.equals("1080")) {
            productType = "1080";
        } else if (product.equals("抵押贷") || product.equals("1084")) {
            productType = "1084";
        } else if (product.equals("车位分期") || product.equals("1083")) {
            productType = "1083";
        } else if (product.equals("1085") || product.equals("代办业务")) {
            productType = "1085";
        }
        // 星速贷 and 抵押贷 keep their amounts in 万元, the other products in 元.
        if ("1081".equals(productType) || "1084".equals(productType)) {
            for (int id : new int[]{R.id.tv_unit1, R.id.tv_unit2, R.id.tv_unit3}) ((TextView) findViewById(id)).setText("万元");
        }
    }

    @Override
    protected void initData() {
        // Kept so that each popup or dialog can close the soft keyboard before it opens.
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        repayTypeLayout = findViewById(R.id.ll_void);
        repayTypeLayout.setOnClickListener(this);
        repayTypeView = findViewById(R.id.tv_void);
        // null, "" and "null" all show the placeholder "请选择" in the default colour. A real value
        // is shown in colour tv_1. The submit code later reads the placeholder text as "not
        // chosen".
        if (repayType == null) {
            repayTypeView.setText("请选择");
        } else if (repayType.equals("") || repayType.equals("null")) {
            repayTypeView.setText("请选择");
        } else {
            repayTypeView.setText(repayType);
            repayTypeView.setTextColor(getResources().getColor(R.color.tv_1));
        }

        repayCalcLayout = findViewById(R.id.ll_calculation);
        // Only codes 1085 and 1081 make the calculator row visible; for other codes it keeps its
        // layout visibility. A switch on a null String throws, so initViews must have set
        // productType before this runs.
        switch (productType) {
            case "1085":
            case "1081": //星速贷
                repayCalcLayout.setVisibility(View.VISIBLE);
                break;
        }
        repayCalcLayout.setOnClickListener(this);
        rateEdit = findViewById(R.id.tv_rate);
        if (loanRate == null) {
            rateEdit.setText("");
        } else if (loanRate.equals("") || loanRate.equals("null")) {
            rateEdit.setText("");
        } else {
            rateEdit.setText(loanRate);
        }
        // Limits the rate to at most 100 and to at most four decimals. Each edit made here through
        // setText or delete runs this watcher again on the new text.
        rateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 为空或只有"."时不处理
                if (temp.equals("") || temp.equals(".")) {
                    return;
                }
                // 输入"00"时改为"0"
                if (temp.startsWith("0") && temp.substring(1).equals("0")) {
                    rateEdit.setText("0");
                }
                // Removes the last character when the value goes over 100. For example, typing
                // "101" leaves "10" and a toast. The method then returns, so the decimal rule is
                // skipped for that edit.
                if (Double.parseDouble(temp) > 100) {
                    int posDot = temp.length();
                    s.delete(posDot - 1, posDot);
                    showToast("超过最大限制了！");
                    return;
                }

                int posDot = temp.indexOf(".");
                // posDot is -1 when there is no dot and 0 when the text starts with a dot. In both
                // cases no decimal trimming is done.
                if (posDot <= 0) {
                    return;
                }
                // 小数点后最多保留4位
                if (temp.length() - posDot - 1 > 4) {
                    // Removes the fifth decimal. For example, "3.12345" has posDot 1 and length 7,
                    // so 7-1-1=5 is more than 4, and delete(6,7) leaves "3.1234".
                    s.delete(posDot + 5, posDot + 6);
                }
            }
        });
        kindLayout = findViewById(R.id.ll_kind);
        kindLayout.setOnClickListener(this);
        kindView = findViewById(R.id.tv_kind);
        if (loanKind == null) {
            kindView.setText("请选择");
        } else if (loanKind.equals("") || loanKind.equals("null")) {
            kindView.setText("请选择");
        } else {
            kindView.setText(loanKind);
            kindView.setTextColor(getResources().getColor(R.color.tv_1));
        }

        contractAmountEdit = findViewById(R.id.tv_ht);
        contractAmountEdit.setOnClickListener(this);
        if (contractAmount == null) {
            contractAmountEdit.setText("");
        } else if (contractAmount.equals("null") || contractAmount.equals("")) {
            contractAmountEdit.setText("");
        } else {
            contractAmountEdit.setText(contractAmount);
        }
        // The two amount watchers each recompute the down payment when either amount changes, so
        // both fields must be filled before their watchers are attached.
        contractAmountEdit.addTextChangedListener(new ContractAmountWatcher());

        loanAmountEdit = findViewById(R.id.tv_dk);
        loanAmountEdit.setOnClickListener(this);
        if (loanAmount == null) {
            loanAmountEdit.setText("");
        } else if (loanAmount.equals("null") || loanAmount.equals("")) {
            loanAmountEdit.setText("");
        } else {
            loanAmountEdit.setText(loanAmount);
        }
        loanAmountEdit.addTextChangedListener(new LoanAmountWatcher());

        // The down payment can never be typed. Only the amount watchers write it, as contract
        // total minus loan amount.
        downpayEdit = findViewById(R.id.tv_sf);
        downpayEdit.setFocusable(false);
        downpayEdit.setEnabled(false);
        downpayEdit.setFocusableInTouchMode(false);
        if (downpayAmount == null) {
            downpayEdit.setText("");
        } else if (downpayAmount.equals("null") || downpayAmount.equals("")) {
            downpayEdit.setText("");
        } else {
            downpayEdit.setText(downpayAmount);
        }
        bankLayout = findViewById(R.id.ll_bank);
        bankLayout.setOnClickListener(this);
        bankView = findViewById(R.id.tv_bank);
        if (bankName == null) {
            bankView.setText("请选择");
        } else if (bankName.equals("") || bankName.equals("null")) {
            bankView.setText("请选择");
        } else {
            bankView.setText(bankName);
            bankView.setTextColor(getResources().getColor(R.color.tv_1));
        }

        titleView7 = findViewById(R.id.tv_title);
        titleView7.setText("按揭贷款资料");

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        loanYearEdit = findViewById(R.id.tv_year);
        // Allows digits only, so the loan term is always a whole number.
        loanYearEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        if (loanYears == null) {
            loanYearEdit.setText("");
        } else if (loanYears.equals("null") || loanYears.equals("")) {
            loanYearEdit.setText("");
        } else {
            loanYearEdit.setText(loanYears);
        }
        loanYearEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 为空或只有"."时不处理
                if (temp.equals("") || temp.equals(".")) {
                    return;
                }
                // 输入"00"时改为"0"
                if (temp.startsWith("0") && temp.substring(1).equals("0")) {
                    loanYearEdit.setText("0");
                }
                // Removes the last digit when the term goes over 100. For example, "120" becomes
                // "12". Unlike the rate watcher it does not return, but nothing follows in the
                // method.
                if (Double.parseDouble(temp) > 100) {
                    int posDot = temp.length();
                    s.delete(posDot - 1, posDot);
                    showToast("年份超过最大限制了！");
                }
            }
        });

        // bankView2 holds the bank for products that choose through BankDialog. For these products
        // an empty text means no bank yet, while bankView uses "请选择" for that.
        bankLayout2 = findViewById(R.id.ll_bank2);
        bankLayout3 = findViewById(R.id.ll_bank3);
        // A tap on this row fetches the loan bank list, whose reply opens BankDialog.
        bankLayout3.setOnClickListener(this);
        bankView2 = findViewById(R.id.tv_bank2);
        if (bankName == null) {
            bankView2.setText("");
        } else if (bankName.equals("") || bankName.equals("null")) {
            bankView2.setText("");
        } else {
            bankView2.setText(bankName);
            bankView2.setTextColor(getResources().getColor(R.color.tv_1));
        }

        // Only 新房见证 shows the popup bank row (ll_bank). The other four labels show ll_bank2. A
        // product given as a numeric code matches none of these, so both rows keep their layout
        // visibility.
        if (product.equals("星速贷")) {
            bankLayout2.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        } else if (product.equals("代办业务")) {
            bankLayout2.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        } else if (product.equals("新房见证")) {
            bankLayout2.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
        } else if (product.equals("抵押贷")) {
            bankLayout2.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        } else if (product.equals("车位分期")) {
            bankLayout2.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        }

    }

    // 贷款计算器：查询还款明细
    private void requestRepayDetails() {
        // Sends the current form values to the repayment calculator. Unchosen repayment type and
        // bank are sent as empty strings, and bankId is sent only when bankView or bankView2
        // shows a chosen bank.
        HashMap<String, String> params = new HashMap<>();
        params.put("prdType", productType);
        params.put("loanAmount", loanAmountEdit.getText().toString());
        params.put("loanLimit", loanYearEdit.getText().toString());
        params.put("loanRate", rateEdit.getText().toString());
        String loanType = repayTypeView.getText().toString();
        if (loanType.equals("请选择")) {
            params.put("loanType", "");
        } else {
            params.put("loanType", loanType);
        }

        if (bankView.getText().toString().equals("请选择") && "".equals(bankView2.getText().toString())) {
            params.put("loanBank", "");
        } else {
            params.put("loanBank", bankId);
        }

        // The reply is handled under this same path in onResultReceived, which opens the repayment
        // detail dialog.
        ApiRequest.sendRequestWithToken(this, "zs/loanCalculator/queryRepayDetails", params, true);
    }

    @Override
    protected void initListeners() {
        // The single popup shared by the repayment type, loan kind and bank lists. onClick uses
        // it, so this setup must run before any of those rows is tapped.
        popupHelper = new ChoicePopup();
        popupHelper.init(this, R.layout.act_addschedule);
        // The cancel view is wired to onClick, where the cancel_product_pop case dismisses the
        // popup.
        popupHelper.getCancelText().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_product_pop://关闭弹出框
                popupHelper.getPopupWindow().dismiss();
                break;
            case R.id.ll_calculation://贷款计算器
                requestRepayDetails();
                break;
            case R.id.ll_void://还款方式
                // popupMode is set before showChoiceList because the adapter built there is given
                // the mode, and the item callback reads it.
                popupMode = 1;
                popupHelper.show();
                popupHelper.getTitleView().setText("还款方式");
                // A fresh list is built on each tap. The item callback reads repayTypes by
                // position, so it must hold the same entries the adapter shows.
                repayTypes = new ArrayList<>();
                repayTypes.add("等额本息");
                repayTypes.add("等额本金");
                showChoiceList(repayTypes);
                // Done after showChoiceList because that call replaces choiceAdapter with a new
                // instance.
                popupHelper.getListView().setAdapter(choiceAdapter);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.ll_kind:
                popupMode = KIND_MODE_VALUE;
                popupHelper.show();
                popupHelper.getTitleView().setText("贷款种类");
                kindList = new ArrayList<>();
                kindList.add("商业住房贷");
                kindList.add("商用贷");
                kindList.add("纯公积金");
                kindList.add("组合贷（公积金+商业贷款)");
                kindList.add("装修贷");
                showChoiceList(kindList);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                popupHelper.getListView().setAdapter(choiceAdapter);
                break;
            case R.id.ll_bank://选择银行
                // Shows bankNames, but the item callback takes bankId from projectBanks at the
                // same position. The shown names must therefore be the ones built from the project
                // bank reply.
                popupMode = 3;
                popupHelper.show();
                popupHelper.getTitleView().setText("贷款种类");
                showChoiceList(bankNames);
                popupHelper.getListView().setAdapter(choiceAdapter);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.ll_bank3://重新选择的银行
                // The answer comes back through onResultReceived and BankDialog, and the chosen
                // bank then arrives in ActivityHandler.
                requestLoanBanks();
                break;
            // Each product branch runs the same steps. It turns the "请选择" placeholders into "",
            // requires a bank, rejects zero amounts in the given order with the first failure
            // shown as a toast, and then sends the form to its own endpoint. If product matches no
            // branch, nothing is sent.
            case R.id.tv_submit: {//提交按钮
                if (product.equals("新房见证")) {
                    if ("请选择".equals(repayTypeView.getText())) {
                        repayTypeValue = "";
                    } else {
                        repayTypeValue = repayTypeView.getText().toString();
                    }
                    if ("请选择".equals(kindView.getText())) {
                        loanKindValue = "";
                    } else {
                        loanKindValue = kindView.getText().toString();
                    }

                    // 新房见证 checks bankView, which uses the placeholder text. The other branches
                    // check bankView2, which uses empty text.
                    if ("请选择".equals(bankView.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "请选择银行");
                        return;
                    }

                    // Any text that reads as the number 0, such as "0", "0.0" or ".00", counts as zero.
                    if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "合同总价不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款总额不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanYearEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款年限不能等于0");
                        return;
                    }


                    if (CheckData.isZeroAmount(rateEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款利率不能等于0");
                        return;
                    }

                    // Both arms send the same values. The second arm also stops when the down
                    // payment is negative.
                    if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) { //首付为空
                        // If the shown bank still equals the order's original bankName, the form
                        // is saved with credit flag "0". Otherwise the user is asked whether to
                        // requery credit before saving.
                        if (bankView.getText().equals(bankName)) {
                            // Zero down payments "0", "0.00" and ".00" are sent as "". For
                            // example, contract 100 and loan 100 make the down payment "0.00",
                            // which is sent as an empty downpayAmount.
                            String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                            updateOrderData(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, "0", rateEdit.getText().toString());
                        } else {
                            showCreditRequeryDialog();
                        }
                    } else {
                        // A negative down payment means the loan is larger than the contract. For
                        // example, contract 80 and loan 100 show "-20.00", which parses to -20, so
                        // a toast appears and nothing is sent.
                        if (Double.parseDouble(downpayEdit.getText().toString()) < 0) {
                            ToastUtil.show(LoanDataActivity.this, "合同总价必须大于贷款总额");
                            return;
                        }
                        if (bankView.getText().equals(bankName)) {
                            String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                            updateOrderData(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, "0", rateEdit.getText().toString());
                        } else {
                            showCreditRequeryDialog();
                        }
                    }
                } else if (product.equals("星速贷")) {

                    if ("请选择".equals(repayTypeView.getText())) {
                        repayTypeValue = "";
                    } else {
                        repayTypeValue = repayTypeView.getText().toString();
                    }
                    if ("请选择".equals(kindView.getText())) {
                        loanKindValue = "";
                    } else {
                        loanKindValue = kindView.getText().toString();
                    }

                    // Unlike 新房见证, this branch never compares against the original bank and never
                    // offers a credit requery.
                    if ("".equals(bankView2.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "请选择银行");
                        return;
                    }

                    if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "合同总价不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款总额不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanYearEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款年限不能等于0");
                        return;
                    }

                    if (CheckData.isZeroAmount(rateEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款利率不能等于0");
                        return;
                    }

                    if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) { //首付为空
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        // The shown bank name goes out as loanBank and the bankId field goes out
                        // as loanBankId.
                        updateSpdMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    } else {
                        if (Double.parseDouble(downpayEdit.getText().toString()) < 0) {
                            ToastUtil.show(LoanDataActivity.this, "合同总价必须大于贷款总额");
                            return;
                        }
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateSpdMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    }
                } else if (product.equals("代办业务")) {

                    if ("请选择".equals(repayTypeView.getText())) {
                        repayTypeValue = "";
                    } else {
                        repayTypeValue = repayTypeView.getText().toString();
                    }
                    if ("请选择".equals(kindView.getText())) {
                        loanKindValue = "";
                    } else {
                        loanKindValue = kindView.getText().toString();
                    }

                    if ("".equals(bankView2.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "请选择银行");
                        return;
                    }

                    if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "合同总价不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款总额不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanYearEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款年限不能等于0");
                        return;
                    }

                    if (CheckData.isZeroAmount(rateEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款利率不能等于0");
                        return;
                    }

                    if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) { //首付为空
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateInsteadMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    } else {
                        if (Double.parseDouble(downpayEdit.getText().toString()) < 0) {
                            ToastUtil.show(LoanDataActivity.this, "合同总价必须大于贷款总额");
                            return;
                        }
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateInsteadMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    }

                } else if (product.equals("抵押贷")) {
                    if ("请选择".equals(repayTypeView.getText())) {
                        repayTypeValue = "";
                    } else {
                        repayTypeValue = repayTypeView.getText().toString();
                    }
                    if ("请选择".equals(kindView.getText())) {
                        loanKindValue = "";
                    } else {
                        loanKindValue = kindView.getText().toString();
                    }

                    if ("".equals(bankView2.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "请选择银行");
                        return;
                    }

                    if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "合同总价不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款总额不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanYearEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款年限不能等于0");
                        return;
                    }

                    if (CheckData.isZeroAmount(rateEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款利率不能等于0");
                        return;
                    }

                    if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) { //首付为空
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateDydMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    } else {
                        if (Double.parseDouble(downpayEdit.getText().toString()) < 0) {
                            ToastUtil.show(LoanDataActivity.this, "合同总价必须大于贷款总额");
                            return;
                        }
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateDydMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    }
                } else if (product.equals("车位分期")) {
                    if ("请选择".equals(repayTypeView.getText())) {
                        repayTypeValue = "";
                    } else {
                        repayTypeValue = repayTypeView.getText().toString();
                    }
                    if ("请选择".equals(kindView.getText())) {
                        loanKindValue = "";
                    } else {
                        loanKindValue = kindView.getText().toString();
                    }

                    if ("".equals(bankView2.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "请选择银行");
                        return;
                    }

                    if (CheckData.isZeroAmount(contractAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "合同总价不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanAmountEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款总额不能等于0");
                        return;
                    }
                    if (CheckData.isZeroAmount(loanYearEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款年限不能等于0");
                        return;
                    }

                    if (CheckData.isZeroAmount(rateEdit.getText().toString())) {
                        ToastUtil.show(LoanDataActivity.this, "贷款利率不能等于0");
                        return;
                    }

                    if (downpayEdit.getText().equals("") || downpayEdit.getText().toString().isEmpty()) { //首付为空
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateCwfqMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    } else {
                        if (Double.parseDouble(downpayEdit.getText().toString()) < 0) {
                            ToastUtil.show(LoanDataActivity.this, "合同总价必须大于贷款总额");
                            return;
                        }
                        String downPayment = !downpayEdit.getText().toString().equals("0") && !downpayEdit.getText().toString().equals("0.00") && !downpayEdit.getText().toString().equals(".00") ? downpayEdit.getText().toString() : "";
                        updateCwfqMortgage(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downPayment, loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, bankView2.getText().toString(), rateEdit.getText().toString());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResultReceived(String result, String api) {
        // A shared loop counter for the two bank list cases.
        int i;
        // Each reply is matched by the API path of the request that caused it. A path with no case
        // here is ignored.
        switch (api) {
            case "zs/v1/base/listBanks":
                Gson mGson0 = new Gson();
                Type listType0 = new TypeToken<ArrayList<BankVo>>() {
                }.getType();
                // Parsed as a JSON array of BankVo. bankNames is rebuilt in the same order,
                // so positions line up.
                loanBanks = mGson0.fromJson(result, listType0);
                bankNames = new ArrayList<>();
                for (i = 0; i < loanBanks.size(); i++) {
                    bankNames.add(loanBanks.get(i).getBankName());
                }
                break;
            case "zs/v1/base/queryBankListByProject":
                Gson mGson = new Gson();
                Type listType = new TypeToken<ArrayList<ListBanksObj>>() {
                }.getType();
                projectBanks = mGson.fromJson(result, listType);
                // This replaces any names built from listBanks, so the bank popup shows whichever
                // of the two replies arrived last.
                bankNames = new ArrayList<>();
                for (i = 0; i < projectBanks.size(); i++) {
                    bankNames.add(projectBanks.get(i).getBankName());
                }
                break;
            case "zs/loanCalculator/queryRepayDetails":// 贷款计算器
                // The calculator reply is parsed into one MonthlyObj and shown in the repayment
                // detail dialog. The form is not changed.
                MonthlyObj obj = new Gson().fromJson(result, MonthlyObj.class);
                RepayDialogHelper.RepayDetailDialog.show(this, obj);
                break;
            case "zs/v1/witnessOrder/updateOrderData":// 更新贷款资料数据
                // If the reply contains this "no matching bank information" message, the activity
                // stays open so the user can pick another bank. Any other reply closes it with
                // RESULT_OK.
                if (!result.contains("没有对应的银行信息！")) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/loanbank/v1_7_8/list":
                // 获取对应的银行列表
                Type listType2 = new TypeToken<ArrayList<BankVo>>() {
                }.getType();
                bankVos = new Gson().fromJson(result, listType2);
                // Opens the bank list with the last chosen index preselected. The choice comes
                // back to the handler as message what 1.
                BankDialog.showBankList(this, bankVos, selectedBankIndex, handler, 1);
                break;
            case "zs/spdOrder/v1_1/updateMortgageInfo":
                // The four mortgage update replies are all handled the same way: the caller gets
                // RESULT_OK, the activity finishes, and the keyboard is hidden.
                setResult(RESULT_OK);
                finish();
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case "zs/insteadOrder/updateMortgageInfo":
                setResult(RESULT_OK);
                finish();
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case "zs/dydOrder/v1_3/updateMortgageInfo":
                setResult(RESULT_OK);
                finish();
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case "zs/cwfqOrder/v1_7/updateMortgageInfo":
                setResult(RESULT_OK);
                finish();
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
        }
    }

    /**
     * Saves 新房见证 data. The bank argument is not a bank: it is the credit flag sent as bankrCredit,
     * "0" to keep the current credit and "1" together with a requery. The bank itself goes out
     * only as the bankId field.
     */
    private void updateOrderData(String contractAmt, String loanAmt, String shoufu, String year, String loanVoidres, String loanKind, String bank, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("contractAmount", contractAmt);
        params.put("loanAmount", loanAmt);
        params.put("downpayAmount", shoufu);
        params.put("loanLimit", year);
        params.put("loanType", loanVoidres);
        params.put("loanCategory", loanKind);
        params.put("loanBankId", bankId);

        params.put("bankrCredit", bank);
        params.put("loanRate", rate);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/updateOrderData", params, true);
    }

    /**
     * This method and the three after it build the same parameter set and differ only in endpoint.
     * Each sends the bank name from bankView2 as loanBank and the bankId field as loanBankId.
     */
    private void updateSpdMortgage(String contractAmt, String loanAmt, String shoubi, String year, String loanVoidres, String loanKind, String loanBank, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("contractAmount", contractAmt);
        params.put("loanAmount", loanAmt);
        params.put("downpayAmount", shoubi);
        params.put("loanLimit", year);
        params.put("loanType", loanVoidres);
        params.put("loanCategory", loanKind);
        params.put("loanBank", loanBank);
        params.put("loanBankId", bankId);
        params.put("loanRate", rate);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/updateMortgageInfo", params, true);
    }

    /**
     * Used for 代办业务. Its reply finishes the activity through the insteadOrder case in
     * onResultReceived.
     */
    private void updateInsteadMortgage(String contractAmt, String loanAmt, String shoubi, String year, String loanVoidres, String loanKind, String loanBank, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("contractAmount", contractAmt);
        params.put("loanAmount", loanAmt);
        params.put("downpayAmount", shoubi);
        params.put("loanLimit", year);
        params.put("loanType", loanVoidres);
        params.put("loanCategory", loanKind);
        params.put("loanBank", loanBank);
        params.put("loanBankId", bankId);
        params.put("loanRate", rate);
        ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/updateMortgageInfo", params, true);
    }

    /**
     * Used for 抵押贷. Its reply finishes the activity through the dydOrder case in onResultReceived.
     */
    private void updateDydMortgage(String contractAmt, String loanAmt, String shoubi, String year, String loanVoidres, String loanKind, String loanBank, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("contractAmount", contractAmt);
        params.put("loanAmount", loanAmt);
        params.put("downpayAmount", shoubi);
        params.put("loanLimit", year);
        params.put("loanType", loanVoidres);
        params.put("loanCategory", loanKind);
        params.put("loanBank", loanBank);
        params.put("loanBankId", bankId);
        params.put("loanRate", rate);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/updateMortgageInfo", params, true);
    }

    /**
     * Used for 车位分期. Its reply finishes the activity through the cwfqOrder case in
     * onResultReceived.
     */
    private void updateCwfqMortgage(String contractAmt, String loanAmt, String shoubi, String year, String loanVoidres, String loanKind, String loanBank, String rate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("contractAmount", contractAmt);
        params.put("loanAmount", loanAmt);
        params.put("downpayAmount", shoubi);
        params.put("loanLimit", year);
        params.put("loanType", loanVoidres);
        params.put("loanCategory", loanKind);
        params.put("loanBank", loanBank);
        params.put("loanBankId", bankId);
        params.put("loanRate", rate);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/updateMortgageInfo", params, true);
    }

    /**
     * Keeps the down payment at contract minus loan while the loan amount is edited, and limits
     * the loan amount to 100000000 with two decimals. For example, contract "150" with loan "100"
     * gives "50.00".
     */
    class LoanAmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // In beforeTextChanged the field still holds its old text, so this call computes the
            // down payment from the amount before the edit. The afterTextChanged call then sets
            // the final value.
            if (!s.toString().equals(".")) {
                if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                    loanValue = Double.parseDouble(loanAmountEdit.getText().toString());
                    if (contractAmountEdit.getText().toString().length() > 0) {
                        double downpayment = Double.parseDouble(contractAmountEdit.getText().toString()) - loanValue;
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals(".")) {
                if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                    loanValue = Double.parseDouble(loanAmountEdit.getText().toString());
                    if (contractAmountEdit.getText().toString().length() > 0) {
                        double downpayment = Double.parseDouble(contractAmountEdit.getText().toString()) - loanValue;
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!editable.toString().equals(".")) {
                if (loanAmountEdit.getText().toString().length() > 0 && contractAmountEdit.getText().toString().length() > 0 && !contractAmountEdit.getText().toString().equals(".")) {
                    loanValue = Double.parseDouble(loanAmountEdit.getText().toString());
                    if (contractAmountEdit.getText().toString().length() > 0) {
                        double downpayment = Double.parseDouble(contractAmountEdit.getText().toString()) - loanValue;
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
            String temp = editable.toString();
            // 为空或只有"."时不处理
            if (temp.equals("") || temp.equals(".")) {
                return;
            }
            // 输入"00"时改为"0"
            if (temp.startsWith("0") && temp.substring(1).equals("0")) {
                loanAmountEdit.setText("0");
            }
            // Removes the last character when the amount goes over 100000000. For example,
            // "1000000005" loses its final 5.
            if (Double.parseDouble(temp) > 100000000.00) {
                showToast("金额太大了!");
                int posDot = temp.length();
                editable.delete(posDot - 1, posDot);
            } else {
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                // 如果小数点的后面位置大于2位
                if (temp.length() - posDot - 1 > 2) {
                    // Keeps two decimals. For example, "12.345" has posDot 2 and length 6, so
                    // 6-2-1=3 is more than 2, and delete(5,6) leaves "12.34".
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        }
    }

    /**
     * Works like LoanAmountWatcher with the two fields' roles swapped. It stores the parsed
     * contract total in contractValue, and the down payment is again contract minus loan.
     */
    class ContractAmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!s.toString().equals(".")) {
                if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                    contractValue = Double.parseDouble(contractAmountEdit.getText().toString());
                    if (loanAmountEdit.getText().toString().length() > 0) {
                        double downpayment = contractValue - Double.parseDouble(loanAmountEdit.getText().toString());
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals(".")) {
                if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                    contractValue = Double.parseDouble(contractAmountEdit.getText().toString());
                    if (loanAmountEdit.getText().toString().length() > 0) {
                        double downpayment = contractValue - Double.parseDouble(loanAmountEdit.getText().toString());
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!editable.toString().equals(".")) {
                if (contractAmountEdit.getText().toString().length() > 0 && loanAmountEdit.getText().toString().length() > 0 && !loanAmountEdit.getText().toString().equals(".")) {
                    contractValue = Double.parseDouble(contractAmountEdit.getText().toString());
                    if (loanAmountEdit.getText().toString().length() > 0) {
                        double downpayment = contractValue - Double.parseDouble(loanAmountEdit.getText().toString());
                        downpayEdit.setText(moneyFormat.format(downpayment));
                    }
                } else if (loanAmountEdit.getText().toString().length() == 0 || contractAmountEdit.getText().toString().length() == 0) {
                    downpayEdit.setText("");
                }
            }
            String temp = editable.toString();
            // 为空或只有"."时不处理
            if (temp.equals("") || temp.equals(".")) {
                return;
            }
            // 输入"00"时改为"0"
            if (temp.startsWith("0") && temp.substring(1).equals("0")) {
                contractAmountEdit.setText("0");
            }
            if (Double.parseDouble(temp) > 100000000.00) {
                showToast("金额太大了!");
                int posDot = temp.length();
                editable.delete(posDot - 1, posDot);
            } else {
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                // 如果小数点的后面位置大于2位
                if (temp.length() - posDot - 1 > 2) {
                    // For example, "99.999" becomes "99.99", since posDot 2 and length 6 give
                    // three decimals.
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        }
    }

    private void showChoiceList(ArrayList<String> dataList) {
        // A new adapter is made on every call, with the current popupMode. Callers must install it
        // on the popup's list afterwards.
        choiceAdapter = new ProductTextAdapter(LoanDataActivity.this, dataList, R.layout.set_choiceproduct_items, popupMode);
        choiceAdapter.notifyDataSetChanged();
        choiceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // The callback checks the field value of popupMode when it runs. If the mode
                // changed after this adapter was built, the click goes to whichever list the
                // current mode points to.
                if (popupMode == 1) {
                    repayTypeView.setText(repayTypes.get(position));
                    popupHelper.getPopupWindow().dismiss();
                    repayTypeView.setTextColor(getResources().getColor(R.color.tv_1));
                } else if (popupMode == KIND_MODE_VALUE) {
                    kindView.setText(kindList.get(position));
                    kindView.setTextColor(getResources().getColor(R.color.tv_1));
                    popupHelper.getPopupWindow().dismiss();
                } else if (popupMode == 3) {
                    // The position indexes projectBanks while the label comes from dataList. The
                    // two lists must have been built from the same reply in the same order.
                    bankId = projectBanks.get(position).getBankId();
                    bankView.setText(dataList.get(position));
                    bankView.setTextColor(getResources().getColor(R.color.tv_1));
                    popupHelper.getPopupWindow().dismiss();
                }
            }
        });
    }

    /**
     * Asks whether to requery credit after the bank has changed. Either button saves through
     * updateOrderData: cancel sends credit flag "0", and confirm sends "1" and then requests the
     * requery. Unlike the submit path, the down payment text is sent without turning zero into "".
     */
    protected void showCreditRequeryDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // 在构造器创建完然后调用getWindow()方法
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog fills the screen, and its layout supplies the centred message and the two
        // buttons.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        // 为按钮绑定事件
        View view = window.getDecorView();
        TextView cancel = (TextView) view.findViewById(R.id.tv_msg);
        cancel.setText("贷款银行出现变更,是否重新查询征信");
        view.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateOrderData(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downpayEdit.getText().toString(), loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, "0", rateEdit.getText().toString());
            }
        });
        view.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateOrderData(contractAmountEdit.getText().toString(), loanAmountEdit.getText().toString(), downpayEdit.getText().toString(), loanYearEdit.getText().toString(), repayTypeValue, loanKindValue, "1", rateEdit.getText().toString());
                // Sent right after the update request without waiting for its reply.
                // onResultReceived has no case for this path.
                requeryOrderCredit();
            }
        });
    }

    //重新选择银行
    private void requestLoanBanks() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The list depends on productType, so products without a code send a null prdType.
        params.put("prdType", productType);
        ApiRequest.sendRequestWithToken(this, "zs/loanbank/v1_7_8/list", params, true);
    }

    private void requeryOrderCredit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/requeryOrderCredit", params, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // 查询项目对应的银行列表
    public void requestProjectBanks() {
        // The user id here comes from getUserData() rather than from the order's userId.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("projId", projectId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/base/queryBankListByProject", params, false);
    }

    /**
     * Holds the activity through WeakHandler's reference and applies the bank picked in
     * BankDialog.
     */
    private static class ActivityHandler extends WeakHandler<LoanDataActivity> {

        public ActivityHandler(LoanDataActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoanDataActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    // arg1 is the picked index and obj is the bank name. The index is also kept so
                    // the next dialog opens on the same row.
                    activity.selectedBankIndex = msg.arg1;
                    // Reads tid from bankVos, the list the dialog was opened with, so bankId and
                    // the shown name come from the same entry.
                    activity.bankId = activity.bankVos.get(activity.selectedBankIndex).getTid();
                    activity.bankView2.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
