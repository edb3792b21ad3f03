/*
 * Shows and edits the advance details of a redeem order. initViews unpacks the "data" HashMap
 * extra from the launching Intent. initData then fills the fund-source label and three edit fields
 * from the RedeemOrder in that map. Each of the two amount fields gets a TextWatcher that trims
 * input as it is typed, keeping at most two decimals and a value no greater than 100000000.
 * Tapping the submit view runs onClick's checks; when they all pass, saveAdvanceData posts the
 * fields to the updateMortgageInfo path, and onResultReceived closes the screen when that path
 * answers.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.util.CheckData;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

public class MoneyAdvancedDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by initViews from the "spdOrder" entry; initData reads it without a null check, so that
     * entry must be present before initData runs.
     */
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private String userId;
    private String orderId;
    private String product;
    private InputMethodManager mInputMethodManager;
    private TextView submitButton;
    private ContainsEmojiEditText advanceEdit;
    private ContainsEmojiEditText repayBankEdit;
    private ContainsEmojiEditText loanLeftEdit;
    private TextView fundSourceView;

    public MoneyAdvancedDataActivity() {
        super(R.layout.act_moneyadvanced);
    }

    @Override
    protected void initViews() {
        // A missing "data" extra makes the get calls below throw; each value is cast directly, so
        // a key holding another type throws a ClassCastException.
        HashMap<String, Object> paraseParams = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        userId = (String) paraseParams.get("userId");
        orderId = (String) paraseParams.get("orderId");
        product = (String) paraseParams.get("product");
        redeemOrder = (OrderDetailsV1_2.RedeemOrder) paraseParams.get("spdOrder");


    }

    @Override
    protected void initData() {
        fundSourceView = (TextView) findViewById(R.id.tv_wherefrom);
        // toSafeString maps null, "" and "null" to "", so only a fund source whose text is exactly
        // "1" shows bank funds and every other value shows own funds.
        if (toSafeString(redeemOrder.getFundSource()).equals("1")) {
            fundSourceView.setText("银行资金");
        } else {
            fundSourceView.setText("自有资金");
        }

        // Kept for onResultReceived, which uses it to hide the soft keyboard after a save.
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        titleText.setText("垫款信息");
        loanLeftEdit = (ContainsEmojiEditText) findViewById(R.id.tv_surplus);
        // The value is set before the watcher is added, so the initial text does not pass through
        // the trimming below.
        loanLeftEdit.setText(toSafeString(redeemOrder.getLoanleftAmount()));

        loanLeftEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Empty text and a lone "." are skipped because Double.parseDouble cannot read
                // them.
                if (!editable.equals("") && !editable.equals(".")) {
                    // Only the exact text "00" matches here and is replaced by "0"; setText runs
                    // this watcher again with the new text.
                    if (editable.startsWith("0") && editable.substring(1).equals("0")) {
                        loanLeftEdit.setText("0");
                    }
                    // Up to 100000000 the text is kept and only the decimals are checked; above it
                    // the last character is removed.
                    if (Double.parseDouble(editable) <= 100000000) {
                        int posDot = editable.indexOf(".");
                        // No dot (-1) or a leading dot (0) leaves nothing to trim.
                        if (posDot <= 0) return;
                        // Counts digits after the dot: "12.345" has posDot 2 and 6 - 2 - 1 = 3
                        // decimals, so delete(5, 6) drops the "5" and leaves "12.34". Editing s
                        // runs this watcher again, which then finds two decimals and stops.
                        if (editable.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                        }
                    } else {
                        showToast("金额太大了!");
                        // For example, "1000000000" loses its last "0" and becomes "100000000",
                        // which the next watcher run accepts.
                        int start = editable.length();
                        s.delete(start - 1, start);
                    }
                }
            }
        });
        advanceEdit = (ContainsEmojiEditText) findViewById(R.id.tv_dk);
        advanceEdit.setText(toSafeString(redeemOrder.getAdvanceAmount()));
        // Same trimming rules as the remaining-loan field above.
        advanceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (!editable.equals("") && !editable.equals(".")) {
                    if (editable.startsWith("0") && editable.substring(1).equals("0")) {
                        advanceEdit.setText("0");
                    }
                    if (Double.parseDouble(editable) <= 100000000) {
                        int posDot = editable.indexOf(".");
                        if (posDot <= 0) return;
                        if (editable.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                        }
                    } else {
                        showToast("金额太大了!");
                        int start = editable.length();
                        s.delete(start - 1, start);
                    }
                }
            }
        });
        repayBankEdit = (ContainsEmojiEditText) findViewById(R.id.tv_rebank);
        repayBankEdit.setText(toSafeString(redeemOrder.getRepayBank()));
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String apiAPath) {
        // Only the save request's path is handled, so this string must match the one sent in
        // saveAdvanceData.
        if ("zs/redeemOrder/v1_2/updateMortgageInfo".equals(apiAPath)) {
            showToast("保存成功");
            finish();
            //隐藏软键盘
            mInputMethodManager.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 以下情况返回空字符串：
     * 1.对象为null
     * 2.对象的字符串为空
     * 3.对象为"null"
     */
    public String toSafeString(Object object) {
        if (object == null) {
            return "";
        }
        // object + "" is never null, so this catches objects whose text form is empty.
        if (TextUtils.isEmpty(object + "")) {
            return "";
        }
        // Compares the object itself, so this matches when the object is the String "null".
        if (object.equals("null")) {
            return "";
        }
        return object + "";
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and the first failing one shows its toast and stops; the request is
        // sent only when every check passes.
        if (v.getId() == R.id.tv_submit) {
            if (advanceEdit.getText().toString().equals("")) {
                showToast("申请垫款金额不能为空!");
            } else if (repayBankEdit.getText().toString().equals("")) {
                showToast("还款银行不能为空!");
            } else if (CheckData.isZeroAmount(loanLeftEdit.getText().toString())) {
                showToast("按揭剩余金额不能为0!");
            } else if (CheckData.isZeroAmount(advanceEdit.getText().toString())) {
                showToast("申请垫款金额不能为0!");
            } else {
                saveAdvanceData();
            }
        }
    }

    private void saveAdvanceData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // orderId is sent under the key "orderNo".
        params.put("orderNo", orderId);
        params.put("loanleftAmount", loanLeftEdit.getText().toString());
        params.put("advanceAmount", advanceEdit.getText().toString());
        params.put("repayBank", repayBankEdit.getText().toString());

        // The reply arrives in onResultReceived with this same path.
        ApiRequest.sendRequestWithToken(this,
                "zs/redeemOrder/v1_2/updateMortgageInfo",
                params,
                true);
    }

}
