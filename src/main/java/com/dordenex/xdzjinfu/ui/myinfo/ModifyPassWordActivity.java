/*
 * Changes the password by sending tid with the old and new passwords. A watcher selects the submit
 * button while all three fields are non-empty, but onClick does not check that state. Instead it
 * runs validateInput and then ClickUtils.isPassword on the confirmation before sending. On success
 * it shows a toast, finishes, clears the saved user with saveUser(null) and opens LoginActivity,
 * so the user has to log in again.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {


    public ModifyPassWordActivity() {
        super(R.layout.set_modify_password);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleText.setText("修改密码");
        rightText.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.set_m_password_btn);
        submitView.setOnClickListener(this);
        oldPwdEdit = (ContainsEmojiEditText) findViewById(R.id.set_m_password_et_1);
        newPwdEdit = (ContainsEmojiEditText) findViewById(R.id.set_m_password_et_2);
        confirmPwdEdit = (ContainsEmojiEditText) findViewById(R.id.set_m_password_et_3);

        oldPwdEdit.addTextChangedListener(inputWatcher);
        newPwdEdit.addTextChangedListener(inputWatcher);
        confirmPwdEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String response, String interfaceName) {
        switch (interfaceName) {
            case "zs/v1/user/changePwdByOldPassword":
                showToast("修改成功");
                finish();
                saveUser(null);
                openActivity(LoginActivity.class);
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // Runs on every click, before the id switch.
        hideKeyboard(v);
        switch (v.getId()) {

            case R.id.set_m_password_btn:
                if (!validateInput()) {
                    return;
                }
                // Only the confirmation goes through isPassword, but validateInput has already
                // required it to equal the new password, so this covers both.
                if (ClickUtils.isPassword(confirmPwdEdit.getText().toString())) {
                    changePassword();
                } else {
                    showToast("密码不能小于8位|大于16位,且只能是字母或数字或者下划线!");
                }
                break;

            default:
                break;
        }
    }

    private void changePassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", getUserData().getTid());
        params.put("oldPwd", oldPwdEdit.getText().toString());
        params.put("newPwd", newPwdEdit.getText().toString());
        // Sent without the token variant; the confirmation is not sent because it is only checked
        // locally.
        ApiRequest.sendRequest(this, "zs/v1/user/changePwdByOldPassword", params);
    }
    /**
     * 校验输入的旧密码、新密码和确认密码
     *
     * @return true 表示输入有效
     */
    private boolean validateInput() {

        // Order matters: empty fields fail without a message, while the same-as-old and mismatch
        // cases show a toast. Old and new are compared after trimming, so "abc12345 " and
        // "abc12345" count as the same, but new and confirmation are compared exactly.
        if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(newPwdEdit.getText().toString())) {
            return false;
        }
        if (oldPwdEdit.getText().toString().trim().equals(newPwdEdit.getText().toString().trim())) {
            showToast("新密码与旧密码相同!");
            return false;
        }
        if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
            return false;
        }
        if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            showToast("两次输入密码不一致");
            return false;
        }
        return true;
    }

    private TextView submitView;

    private ContainsEmojiEditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int after) {
            // Sets only the button's selected look; onClick for this button never reads it.
            if (TextUtils.isEmpty(oldPwdEdit.getText().toString())
                    || TextUtils.isEmpty(newPwdEdit.getText().toString())
                    || TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
                submitView.setSelected(false);
            } else {
                submitView.setSelected(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
