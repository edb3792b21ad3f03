/*
 * Completes password recovery: the user types a new password twice, and the screen resets it for
 * the phone number passed in by ModifyActivity, then logs in with it. A valid submit calls
 * resetPass. Its reply clears the saved user and triggers loginWithNewPassword, whose reply saves
 * the user and token, sets the push alias, opens HomeActivity and finishes this screen.
 * onResultReceived therefore handles two replies in a fixed order: resetPass first, then login.
 */
package com.dordenex.xdzjinfu.ui.loginormodify;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.LengthLimitWatcher;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.HashMap;

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitButton;
    private ContainsEmojiEditText newPasswordEdit, confirmPasswordEdit;
    /**
     * Read from the intent in initViews. It may still hold display spaces, so each request strips
     * them.
     */
    private String cellphone;

    public SetPassWordActivity() {
        super(R.layout.set_password);
    }

    @Override
    protected void initViews() {
        cellphone = getIntent().getStringExtra("cellphone");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        titleText.setText("设置密码");
        submitButton = (TextView) findViewById(R.id.tv_next);
        submitButton.setOnClickListener(this);
        newPasswordEdit = (ContainsEmojiEditText) findViewById(R.id.set_m_password_et_1);
        newPasswordEdit.addTextChangedListener(new LengthLimitWatcher(3, newPasswordEdit) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });
        confirmPasswordEdit = (ContainsEmojiEditText) findViewById(R.id.set_m_password_et_2);
        confirmPasswordEdit.addTextChangedListener(new LengthLimitWatcher(3, confirmPasswordEdit));
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResultReceived(String param, String action) {
        switch (action){
            case "zs/v1/user/login": {
                // param is the login response JSON, parsed directly into UserVo, as on the login
                // screen.
                UserVo user = new Gson().fromJson(param, UserVo.class);
                saveUser(user);
                saveToken(user.getTokenForApp());
                if (JPushInterface.isPushStopped(getApplicationContext())) {
                    JPushInterface.resumePush(getApplicationContext());
                }
                String userType = "";
                // The switch is on the constant 3, so the prefix is always "prod_". For example, a
                // tid of 7 gives the alias "prod_7".
                switch (3) {
                    case 1:
                        userType = "test_";
                        break;
                    case 2:
                        userType = "uat_";
                        break;
                    case 3:
                        userType = "prod_";
                        break;
                    default:
                        break;
                }
                JPushInterface.setAlias(this, 1, userType + user.getTid());
                showToast("设置成功");
                HashMap map = new HashMap<>();
                map.put("flag", "0");
                openActivityWithData(HomeActivity.class, map);
                // Finishing removes the password screen once HomeActivity has been opened.
                finish();
            }
            break;
            case "zs/v1/user/resetPass": {
                // Clears the saved user before logging in again; the login reply then saves the
                // new user.
                saveUser(null);
                showToast("设置成功");
                // The toast comes before the login request, and the same toast shows again when
                // the login succeeds.
                loginWithNewPassword();
            }
            break;
        }
    }

    private void loginWithNewPassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("telephone", cellphone.replaceAll(" ", ""));
        // Uses the confirm field, which isInputValid has already required to equal the
        // new-password field. Unlike the login screen's request, no loginType is added.
        map.put("password", confirmPasswordEdit.getText().toString());
        ApiRequest.sendRequestNoToken(this, "zs/v1/user/login", map);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on any tap, before the tap is handled.
        hideKeyboard(v);
        switch (v.getId()) {
            case R.id.tv_next:
                if (isInputValid()) {
                    // The format is checked only after both fields match. The toast describes the
                    // rule as 8 to 16 characters, letters or digits only.
                    if (ClickUtils.isValidPassword(confirmPasswordEdit.getText().toString())) {
                        resetPassword();
                    } else {
                        showToast("密码不能小于8位|大于16位,且只能是字母或数字!");
                    }
                }
                break;
        }
    }

    private void resetPassword() {
        HashMap<String, String> map = new HashMap<>();
        // Strips the spaces carried over from ModifyActivity's formatted phone field.
        map.put("cellphone", cellphone.replaceAll(" ", ""));
        map.put("newPass", confirmPasswordEdit.getText().toString());
        ApiRequest.sendRequestNoToken(this, "zs/v1/user/resetPass", map);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks both fields on every change, so deleting either field deselects the submit
            // button.
            if (!TextUtils.isEmpty(newPasswordEdit.getText().toString())
                    && !TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                submitButton.setSelected(true);
            } else {
                submitButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks run in this order: new password empty, confirm empty, then mismatch. The first two
     * fail silently; only a mismatch shows a toast.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
            return false;
        }
        if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            showToast("两次输入密码不一致");
            return false;
        }
        return true;
    }

}
