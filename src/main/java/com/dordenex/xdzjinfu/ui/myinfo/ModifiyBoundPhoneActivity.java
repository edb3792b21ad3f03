/*
 * Collects a new phone number, an SMS code and the password, and sends them to change the bound
 * phone. The send-code tap checks the number and, if it is valid and differs from the current one,
 * requests a code; the countdown starts only when that request answers in onResultReceived. A
 * shared TextWatcher keeps submit selected only while all three fields are non-empty, and onClick
 * ignores unselected submit taps. On success the returned user is saved and the space-free phone
 * goes back to the caller with RESULT_OK.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.util.AddSpaceTextWatcher;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.SendCodeTimer;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

/**
 * 更换绑定手机号
 */

public class ModifiyBoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendCodeView,submitView;

    private ContainsEmojiEditText phoneEdit, validateCodeEdit, passwordEdit;
    private SendCodeTimer countDownTimer;
    /**
     * Static, so it is shared across instances; onClick reads it to skip a new send, and onDestroy
     * resets it.
     */
    public static boolean codeSending = false; // 是否正在发送验证码
    private AddSpaceTextWatcher phoneSpaceWatcher;

    public ModifiyBoundPhoneActivity() {
        super(R.layout.activity_modifiy_bound_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleText.setText("手机号");
        sendCodeView = (TextView) findViewById(R.id.tv_sendcode);
        sendCodeView.setOnClickListener(this);
        phoneEdit = (ContainsEmojiEditText) findViewById(R.id.et_phone);
        validateCodeEdit = (ContainsEmojiEditText) findViewById(R.id.et_code);
        passwordEdit = (ContainsEmojiEditText) findViewById(R.id.et_password);
        submitView = (TextView) findViewById(R.id.submitButton);
        submitView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(inputWatcher);
        validateCodeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);

        // The phone field's text may contain spaces, so every read of phoneEdit in this class
        // removes them before use.
        phoneSpaceWatcher = new AddSpaceTextWatcher(phoneEdit, 13, this);
        phoneSpaceWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String response, String interfaceName) {
        switch (interfaceName) {
            case "zs/v1/user/getBindingValidateCode":
                // countDownTimer was created in onClick before the request was sent, so it is set
                // when this response arrives.
                countDownTimer.start();
                break;
            case "zs/v1/user/updateBindingTelphone":
                Gson gson = new Gson();
                UserVo vo = gson.fromJson(response, UserVo.class);
                saveUser(vo);
                showToast("保存成功");
                Intent intent = new Intent();
                // The returned phone has spaces removed, e.g. "138 1234 5678" becomes
                // "13812345678".
                intent.putExtra("phone", phoneEdit.getText().toString().replace(" ", "").trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitButton:
                if(!submitView.isSelected()){
                    return;
                }
                updateBoundPhone();
                break;
            case R.id.tv_sendcode:
                // Checks run in order: empty number, a send already running, format, then equality
                // with the bound number; the code is requested only if all pass.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().replace(" ", "").trim())) {
                    showToast("请输入手机号");
                    return;
                } else if (codeSending) {
                    // 验证码正在发送中
                    return;
                } else {
                    // A new 60-second timer ticking each second is made on every tap that reaches
                    // here, even when the number then fails the format check.
                    countDownTimer = new SendCodeTimer(60 * 1000, 1000);
                    countDownTimer.bindView(sendCodeView, this, 2);
                    if (ClickUtils.isMobilePhone(phoneEdit.getText().toString().replace(" ", "").trim())) {
                        if (!isNotBoundPhone()) {
                            return;
                        }
                        // 获取验证码
                        requestValidateCode(phoneEdit.getText().toString().replace(" ", "").trim());
                    } else {
                        showToast("请输入正确的手机号");
                    }
                    break;
                }
        }
    }

    /**
     * The phone is sent without spaces, while the code and password are trimmed; this request uses
     * the token variant.
     */
    private void updateBoundPhone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid",getUserData().getTid());
        params.put("cellphone",phoneEdit.getText().toString().replace(" ", "").trim());
        params.put("validateCode",validateCodeEdit.getText().toString().trim());
        params.put("password",passwordEdit.getText().toString().trim());
        ApiRequest.sendRequestWithToken(this, "zs/v1/user/updateBindingTelphone", params,true);
    }

    /**
     * Sends the space-free number from phoneEdit without a token; the answer arrives under the
     * same path in onResultReceived.
     */
    private void requestValidateCode(String loginName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone",phoneEdit.getText().toString().replace(" ", "").trim());
        ApiRequest.sendRequest(this, "zs/v1/user/getBindingValidateCode", params);
    }

    /**
     * Returns false and shows a toast when the space-free number equals the stored bound number.
     */
    private boolean isNotBoundPhone() {
        if (phoneEdit.getText().toString().replace(" ", "").trim().equals(getUserData().getTelphone())) {
            showToast("该手机号与当前绑定手机号相同");
            return false;
        }
        return true;
    }


    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int after) {
            // Fires for any of the three fields; only the phone is space-stripped before the empty
            // test, so spaces alone count as empty there but not in the other two.
            if (TextUtils.isEmpty(phoneEdit.getText().toString().replace(" ", "").trim())
                    || TextUtils.isEmpty((passwordEdit.getText().toString()))
                    || TextUtils.isEmpty(validateCodeEdit.getText().toString())) {
                submitView.setSelected(false);
            } else {
                submitView.setSelected(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the countdown and resets the shared flag; if no code was ever requested, the
        // flag is left unchanged.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            codeSending = false;
        }
        super.onDestroy();
    }
}
