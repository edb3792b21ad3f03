/*
 * Drives the login screen, which offers two routes to the same "zs/v1/user/login" endpoint: a
 * phone-and-password form, and a one-key login through the com.cmic.sso.sdk AuthnHelper. The
 * password route runs from onClick through loginWithPassword to ApiRequest. The one-key route runs
 * from startOneKeyLogin (permission grant, then a network-type probe) to showOneKeyLoginPage and
 * then tokenListener, which sends an SDK token instead of a password. The SDK callbacks post
 * messages to LoginHandler: what=1 dismisses the loading dialog and toasts msg.obj, and what=2
 * shows the dialog. Both routes end in onResultReceived, which saves the user and token, sets the
 * push alias and opens HomeActivity.
 */
package com.dordenex.xdzjinfu.ui.loginormodify;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.TokenListener;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.util.ClickUtils;
import com.dordenex.xdzjinfu.util.DensityUtil;
import com.dordenex.xdzjinfu.util.LengthLimitWatcher;
import com.dordenex.xdzjinfu.util.PermissionRationale;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEditText;
    private ImageView passwordToggle;
    private TextView loginButton, forgetPasswordView;
    /**
     * Time in milliseconds of the last back press that showed the press-again toast. Starting at 0
     * puts the first press far outside the 2000 ms window in onKeyDown.
     */
    private long lastBackPressTime = 0;
    private ContainsEmojiEditText phoneEditText;
    private ConstraintLayout phoneLayout;
    /**
     * Chooses what the next tap on the eye icon does: true makes the next tap reveal the password,
     * and false makes it mask the password again. onClick flips the flag after each tap.
     */
    private boolean passwordVisible = true;
    /**
     * Receives the messages that the SDK token callbacks post. See LoginHandler.handleMessage for
     * the two message codes.
     */
    private LoginHandler handler = new LoginHandler(this);
    /**
     * Built anew on each permission grant and handed to getNetworkType; the field only holds it
     * for that call.
     */
    private TokenListener ssoListener;
    /**
     * Fetched in startOneKeyLogin and then used by showOneKeyLoginPage and tokenListener, so those
     * two rely on startOneKeyLogin having run first.
     */
    private com.cmic.sso.sdk.auth.AuthnHelper authHelper;

    public LoginActivity() {
        super(R.layout.login_forget_password, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog still showing when the screen returns to the foreground, such
        // as one shown by the ct_phone tap or by a what=2 message.
        LoadingDialog.dismissLoading();
    }

    @Override
    protected void initViews() {
        // A stored user means a session already exists, so the screen jumps straight to
        // HomeActivity with flag "0", the same extra that both login routes send on success.
        if (getUserData() != null) {
            HashMap map = new HashMap<>();
            map.put("flag", "0");
            openActivityWithData(HomeActivity.class, map);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f).init();
        loginButton = (TextView) findViewById(R.id.login_btn);
        // The selected state works as the "form complete" flag. loginTextWatcher sets it once both
        // fields are non-empty, and onClick only sends a password login when it is set.
        loginButton.setSelected(false);
        loginButton.setOnClickListener(this);
        forgetPasswordView = (TextView) findViewById(R.id.login_forget_password);
        forgetPasswordView.setOnClickListener(this);
        passwordEditText = (EditText) findViewById(R.id.login_password);
        passwordEditText.addTextChangedListener(new LengthLimitWatcher(3, passwordEditText));
        phoneEditText = (ContainsEmojiEditText) findViewById(R.id.login_phone);
        // Caps the phone field at 20 characters; the filter drops typed or pasted text beyond
        // that.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneLayout = (ConstraintLayout) findViewById(R.id.ct_phone);
        phoneLayout.setOnClickListener(this);
        //切换不可见密码
        passwordToggle = (ImageView) findViewById(R.id.login_eyes);
        passwordToggle.setOnClickListener(this);
        // Both fields share one watcher, so a change in either field re-evaluates the pair.
        phoneEditText.addTextChangedListener(loginTextWatcher);
        passwordEditText.addTextChangedListener(loginTextWatcher);
        // Initialises the bar again with keyboardEnable(true) added to the earlier settings, after
        // all views and watchers are wired.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true).init();
    }

    @Override
    public void onResultReceived(String param, String action) {
        // Only the login response is parsed here; any other action goes straight to finish().
        if (action.equals("zs/v1/user/login")) {
            UserVo user = new Gson().fromJson(param, UserVo.class);
            saveUser(user);
            saveToken(user.getTokenForApp());
            // Resumes push delivery if it had been stopped, before the alias is registered below.
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            String userType = "";
            // The switch is on the constant 3, so userType is always "prod_". For example, a tid
            // of 42 gives the alias "prod_42".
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
            // JPush.setAlias takes a sequence number, here 1, that identifies this call in its
            // callback.
            JPushInterface.setAlias(this, 1, userType + user.getTid());
            HashMap map = new HashMap<>();
            map.put("flag", "0");
            openActivityWithData(HomeActivity.class, map);
            LoadingDialog.dismissLoading();
        }
        // Runs for every action that reaches this method, so the login screen closes after any
        // result delivered here.
        this.finish();
    }

    /**
     * Sends the raw field text, including the phone exactly as typed, with loginType "1". The
     * one-key route sends loginType "2" to the same endpoint.
     */
    private void loginWithPassword() {
        HashMap<String, String> map = new HashMap<>();
        map.put("telephone", phoneEditText.getText().toString());
        map.put("password", passwordEditText.getText().toString());
        map.put("loginType", 1 + "");
        // Sent without a token because no session exists yet; the reply arrives in
        // onResultReceived.
        ApiRequest.sendRequestNoToken(this, "zs/v1/user/login", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_phone: {
                // Acts only when ClickUtils.canClick allows it. The loading dialog shown here is
                // closed by a what=1 message or by onResume.
                if (ClickUtils.canClick()) {
                    LoadingDialog.showLoading(this);
                    startOneKeyLogin();
                }
                break;
            }
            case R.id.login_forget_password:
                openActivity(ModifyActivity.class);
                break;
            case R.id.login_eyes: {
                //可见不可见密码切换
                if (passwordVisible) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setBackgroundResource(R.mipmap.login_password_s);
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setBackgroundResource(R.mipmap.login_password_n);
                }
                // Flipped after the change is applied, so the flag always names the action of the
                // next tap.
                passwordVisible = !passwordVisible;
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                CharSequence newText = passwordEditText.getText();
                if (newText instanceof Spannable) {
                    Spannable newSpannable = (Spannable) newText;
                    Selection.setSelection(newSpannable, newText.length());
                }
            }
            break;
            case R.id.login_btn:
                // Selected means both fields are filled, so the request goes out. Otherwise the
                // empty field is reported, checking the phone first.
                if (loginButton.isSelected()) {
                    loginWithPassword();
                } else {
                    if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                        showToast("用户名不能空!");
                        return;
                    }
                    if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
                        showToast("密码不能空!");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startOneKeyLogin() {
        // Gets the SDK helper and calls delScrip before each attempt. tokenListener calls delScrip
        // again after a successful token.
        authHelper = com.cmic.sso.sdk.auth.AuthnHelper.getInstance(this);
        authHelper.delScrip();

        // From API 23, READ_PHONE_STATE is a runtime permission, so the one-key flow waits for the
        // grant there. Older devices open the auth page directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).permission(
                    Manifest.permission.READ_PHONE_STATE)
                    .rationale(new PermissionRationale())
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ssoListener = new TokenListener() {
                                @Override
                                public void onGetTokenComplete(JSONObject obj) {
                                    try {
                                        // getString throws JSONException when operatortype is
                                        // absent. The catch then posts what=1 with the exception
                                        // text as the toast.
                                        String result = obj.getString("operatortype");
                                        // Any operatortype string containing "2" (for example "2"
                                        // or "12") is refused with a what=1 message saying one-key
                                        // login is not supported for that user. Every other value
                                        // continues to the auth page.
                                        if (result != null && result.contains("2")) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = "联通用户暂不支持一键登录";
                                            handler.sendMessage(message);
                                        } else {
                                            showOneKeyLoginPage();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = e.toString();
                                        handler.sendMessage(message);
                                    }
                                }
                            };
                            // Probes the network type first; the auth page opens only from inside
                            // the callback.
                            authHelper.getNetworkType(MyApplication.getInstance().getAppContext(), ssoListener);
                        }
                    }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                }
            }).start();
        } else {
            showOneKeyLoginPage();
        }
    }

    void showOneKeyLoginPage() {
        int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getInstance().getAppContext());
        int screenHeight = ScreenUtils.getScreenHeight(MyApplication.getInstance().getAppContext());
        int statusBarHeight = 0;
        int navigationBarHeight = 0;
        // The navigation bar height is read only when a bar exists and sits at the bottom;
        // otherwise it stays 0.
        if (ImmersionBar.hasNavigationBar(this) && ImmersionBar.isNavigationAtBottom(this)) {
            statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            navigationBarHeight = ImmersionBar.getNavigationBarHeight(this);
        } else {
            statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        }
        // Theme for the SDK auth page. Images are passed by resource name rather than by id,
        // colours come from app resources, and setOverTime receives 6100.
        AuthThemeConfig.Builder themeBuilder = new AuthThemeConfig.Builder()
                .setLogoImgPath("ic_logo")
                .setNavReturnImgPath("head_return_n_3x")
                .setNavColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.white))
                .setNumberColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.tv_1))
                .setLogBtnTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.white))
                .setClauseColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.titlestart))
                .setSwitchAccTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.titlestart))
                .setOverTime(6100).setStatusBarDarkFont(true);
        // Applied before loginAuth below opens the page.
        authHelper.setAuthThemeConfig(themeBuilder.build());
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // RelativeLayout params below are set by hand.
        RelativeLayout bottomLayout = (RelativeLayout) LayoutInflater.from(MyApplication.getInstance().getAppContext()).inflate(R.layout.bottom_umcskd_authority_finish, null);

        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are raw pixels, not dp: this layout sits 180 px above the bottom, and the
        // provider notice sits 100 px above it.
        bottomLayoutParams.bottomMargin = 180;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        // Each extra view is registered under a string key with a root view id. This one and the
        // provider notice use 0, and the title cover uses 1. The empty CustomInterface.onClick
        // makes a tap on it do nothing.
        authHelper.addAuthRegistViewConfig("bottom_umcskd_authority_finish",
                new AuthRegisterViewConfig.Builder()
                        .setView(bottomLayout)
                        .setRootViewId(0)
                        .setCustomInterface(new com.cmic.sso.sdk.utils.rglistener.CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                            }
                        }).build());

        // A white strip as wide as the screen and 50 dp high, registered under "title_button" with
        // root view id 1.
        TextView titleBarCover = new TextView(MyApplication.getInstance().getAppContext());
        titleBarCover.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.white));
        RelativeLayout.LayoutParams titleBarCoverParams = new RelativeLayout.LayoutParams(screenWidth, DensityUtil.dp2px(MyApplication.getInstance().getAppContext(), 50));
        titleBarCover.setLayoutParams(titleBarCoverParams);

        authHelper.addAuthRegistViewConfig("title_button",
                new AuthRegisterViewConfig.Builder()
                        .setView(titleBarCover)
                        .setRootViewId(1)
                        .setCustomInterface(new com.cmic.sso.sdk.utils.rglistener.CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                            }
                        }).build());

        TextView providerNotice = new TextView(MyApplication.getInstance().getAppContext());
        providerNotice.setText("移动认证服务由中国移动提供");
        providerNotice.setTextSize(11);
        providerNotice.setGravity(Gravity.CENTER);
        providerNotice.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.tv_2));
        RelativeLayout.LayoutParams providerNoticeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        providerNotice.setLayoutParams(providerNoticeParams);

        // These rules are set after setLayoutParams but on the same params object the view already
        // holds, so they still apply at layout.
        providerNoticeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        providerNoticeParams.bottomMargin = 100;

        authHelper.addAuthRegistViewConfig("button",
                new AuthRegisterViewConfig.Builder()
                        .setView(providerNotice)
                        .setRootViewId(0)
                        .setCustomInterface(new com.cmic.sso.sdk.utils.rglistener.CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                            }
                        }).build());
        // Opens the SDK auth page with the app id and key; the outcome arrives in tokenListener.
        authHelper.loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", tokenListener);
    }

    /**
     * Handles the one-key result. Only resultCode "103000" leads to a login; any other code toasts
     * resultDesc through what=1. On success it first posts what=2 to show loading. It then sends
     * loginType "2" with the SDK token and the same app id and key passed to loginAuth, calling
     * delScrip before the request. The reply reaches onResultReceived just like a password login.
     */
    private TokenListener tokenListener = new TokenListener() {
        @Override
        public void onGetTokenComplete(JSONObject obj) {
            try {
                if (obj.getString("resultCode").equals("103000")) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("loginType", 2 + "");
                    map.put("appid", "YOUR_APP_ID");
                    map.put("token", obj.getString("token"));
                    map.put("appkey", "YOUR_APP_KEY");
                    authHelper.delScrip();
                    ApiRequest.sendRequestWithFlag(LoginActivity.this, "zs/v1/user/login", map, false);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = obj.getString("resultDesc");
                    handler.sendMessage(message);
                }
            } catch (JSONException e) {
                // A missing resultCode, token or resultDesc ends here, and the toast shows the
                // exception text.
                e.printStackTrace();
                Message message = new Message();
                message.what = 1;
                message.obj = e.toString();
                handler.sendMessage(message);
            }
        }
    };

    /**
     * A static nested class, so it reaches the activity only through reference.get() and never
     * through an implicit outer reference.
     */
    private static class LoginHandler extends WeakHandler<LoginActivity> {
        public LoginHandler(LoginActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = reference.get();
            // Messages that arrive after finish() are dropped, so a closing screen shows no toast
            // or dialog.
            if (activity.isFinishing()) {
                return;
            }
            // Code 1 closes loading and toasts msg.obj, so msg.obj must be set. Code 2 only shows
            // loading. Any other code is ignored.
            switch (msg.what) {
                case 1: {
                    LoadingDialog.dismissLoading();
                    activity.showToast(msg.obj.toString());
                }
                break;
                case 2:
                    LoadingDialog.showLoading(activity);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction()
                == KeyEvent.ACTION_DOWN)) {
            // A first press at time T shows the toast and records T. A second press at T+1500
            // sends the finish-all broadcast. One at T+2500 shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2
                    * 1000) {
                showToast(getResources().getString(R.string.pressAgain));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.dordenex.xdzjinfu.finshAllActivity");
                sendBroadcast(intent);
            }
            // The back key is consumed either way, so the default back handling never runs for
            // ACTION_DOWN.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks both fields on every change, not only the field that fired. For example,
            // clearing the password deselects the button even while a phone number is present.
            if (!TextUtils.isEmpty(phoneEditText.getText().toString())
                    && !TextUtils.isEmpty(passwordEditText.getText().toString())) {
                loginButton.setSelected(true);
            } else {
                loginButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private boolean isRequesting = false;

    /**
     * The cancel and error callbacks below only forward to BaseActivity and add no behaviour of
     * their own.
     */
    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void handleError(BaseModel model, String tag) {
        super.handleError(model, tag);
    }

    @Override
    public void onCancel(String tag) {
        super.onCancel(tag);
    }

    @Override
    public void handleErrorWithCode(BaseModel model, String tag, int status) {
        super.handleErrorWithCode(model, tag, status);
    }


}
