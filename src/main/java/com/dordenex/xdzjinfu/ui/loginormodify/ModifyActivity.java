/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code and submits it for checking. A send-code tap builds a SendCodeTimer bound to
 * the send button and calls getValidateCode. onResultReceived starts that timer once the send
 * succeeds, and after a successful checkValidateCode it opens SetPassWordActivity with the phone
 * number. The phone field shows spaces added by AddSpaceTextWatcher, so each value sent to the
 * server has its spaces removed first.
 */
package com.dordenex.xdzjinfu.ui.loginormodify;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.SendCodeTimer;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

public class ModifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance. Send-code taps are ignored while it is true, and
     * onDestroy resets it when a timer exists.
     */
    public static boolean isSending = false;
    private TextView nextButton, sendCodeButton;
    private SendCodeTimer countDownTimer;
    private ContainsEmojiEditText phoneEditText, codeEditText;
    private AddSpaceTextWatcher phoneSpaceWatcher;

    public ModifyActivity() {
        super(R.layout.act_modify);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        titleText.setText("找回密码");
        rightText.setOnClickListener(this);
        phoneEditText = findViewById(R.id.et_phone);
        codeEditText = findViewById(R.id.et_code);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.tv_sendcode);
        sendCodeButton.setOnClickListener(this);
        phoneEditText.addTextChangedListener(phoneCodeWatcher);
        codeEditText.addTextChangedListener(phoneCodeWatcher);
        // Inserts display spaces into the phone field in mobile-number style, which is why every
        // read below strips them.
        phoneSpaceWatcher = new AddSpaceTextWatcher(phoneEditText, 13, this);
        phoneSpaceWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
    }

    @Override
    public void onResultReceived(String param, String action) {
        if (action.equals("zs/v1/user/getValidateCode")) {
            // Starts the countdown only after the server accepts the send, using the timer built
            // by the tap that sent the request.
            countDownTimer.start();
        } else if (action.equals("zs/v1/user/checkValidateCode")) {
            Intent intent = new Intent(this, SetPassWordActivity.class);
            // The extra keeps the display spaces; SetPassWordActivity strips them with replaceAll
            // before each request.
            intent.putExtra("cellphone", phoneEditText.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if (isInputValid()) checkValidateCode();
                break;
            case R.id.tv_sendcode:
                // Spaces are stripped before the check, so a field holding only spaces counts as
                // empty.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().replace(" ", "").trim())) {
                    showToast("请输入手机号");
                } else {
                    if (!ModifyActivity.isSending) {
                        // A fresh timer is built for each accepted tap, before the number is
                        // validated. A malformed number only shows a toast and sends nothing, so
                        // that timer is never started.
                        countDownTimer = new SendCodeTimer(60000, 1000);
                        countDownTimer.bind(sendCodeButton, this, 1);
                        if (ClickUtils.isMobileNumber(phoneEditText.getText().toString().replace(" ", "").trim())) {
                            requestValidateCode();
                        } else {
                            showToast("请输入正确的手机号");
                        }
                    }
                }
                break;
        }
    }

    private void checkValidateCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cellphone", phoneEditText.getText().toString().replace(" ", "").trim());
        map.put("validateCode", codeEditText.getText().toString());
        ApiRequest.sendRequestNoToken(this, "zs/v1/user/checkValidateCode", map);
    }

    private void requestValidateCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cellphone", phoneEditText.getText().toString().replace(" ", "").trim());
        ApiRequest.sendRequestNoToken(this, "zs/v1/user/getValidateCode", map);
    }

    private boolean isInputValid() {
        // Checks run in this order: phone, number format, then code. An empty phone or empty code
        // fails silently; only a malformed number shows a toast.
        if (TextUtils.isEmpty(phoneEditText.getText().toString().replace(" ", "").trim())) {
            return false;
        }
        if (!ClickUtils.isMobileNumber(phoneEditText.getText().toString().replace(" ", "").trim())) {
            showToast("手机号码格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(codeEditText.getText().toString())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown and clears the static flag so that a later instance can send
        // again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isSending = false;
        }
        super.onDestroy();
    }

    TextWatcher phoneCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The selected state is display only; onClick validates again through isInputValid no
            // matter what the button shows.
            if (!TextUtils.isEmpty(phoneEditText.getText().toString().replace(" ", "").trim())
                    && !TextUtils.isEmpty(codeEditText.getText().toString())) {
                nextButton.setSelected(true);
            } else {
                nextButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
