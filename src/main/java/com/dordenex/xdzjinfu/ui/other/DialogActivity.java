/*
 * Shows a sign-out prompt as soon as the activity's data is set up: initData passes the activity
 * itself to showOfflinePrompt, which builds a dialog that cannot be cancelled. The dialog_cancel
 * view is its only exit. Its handler clears the saved user and the push registration, opens
 * LoginActivity and then finishes every activity that AppManager tracks.
 */
package com.dordenex.xdzjinfu.ui.other;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.util.AppManager;

public class DialogActivity extends BaseActivity {

    private AlertDialog offlineDialog;
    /**
     * Set in initViews and used later as the context for both JPush calls in the click handler.
     */
    private MyApplication myApplication;

    public DialogActivity() {
        super(R.layout.activity_dialog, false);
    }

    @Override
    protected void initViews() {
        myApplication = MyApplication.getInstance();
    }

    @Override
    protected void initData() {
        showOfflinePrompt(DialogActivity.this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String url) {
    }

    /**
     * 显示下线提示框，点击后退出登录并跳转到登录界面
     */
    public void showOfflinePrompt(Context context) {
        offlineDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        // The dialog is shown before its content is set, so its window already exists.
        // setContentView then replaces the default AlertDialog content with offline_dialog, and
        // the findViewById lookup below depends on that.
        offlineDialog.show();
        // Back presses and outside touches are both disabled, so the prompt closes only through
        // dialog_cancel.
        offlineDialog.setCancelable(false);
        offlineDialog.setCanceledOnTouchOutside(false);
        Window window = offlineDialog.getWindow();
        //设置显示在屏幕中
        window.setGravity(Gravity.CENTER);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.offline_dialog);
        TextView cancleText = (TextView) window.getDecorView().findViewById(R.id.dialog_cancel);
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is cleared first. The JPush alias and push service are then
                // reset through the application context, still before any navigation.
                saveUser((UserVo) null);
               JPushInterface.setAlias(myApplication, null, null);
                JPushInterface.stopPush(myApplication);
                offlineDialog.dismiss();
                // LoginActivity is launched before AppManager finishes the tracked activities, so
                // the start request is made while this activity is still alive.
                openActivity(LoginActivity.class);
                AppManager.getInstance().finishAllActivity();
            }
        });

    }
}
