/*
 * Gives every fragment of the app the same setup, reply handling, session handling, stored-user
 * access and navigation helpers. onAttach keeps the host Activity, onCreateView inflates layoutId
 * into rootView, and onViewCreated then does the title-bar lookup and runs the hooks, so every
 * lookup through findView depends on onCreateView having run first. Server replies enter through
 * handleResult, showRespMsg and onCancel, and the last two close the shared LoadingDialog. A
 * session-loss message leads through showOfflineDialog to clearing the user stored under
 * "loansapp_user" and returning to LoginActivity. Activities are started with an optional
 * Serializable extra under "data".
 */
package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.util.AppManager;
import com.dordenex.xdzjinfu.util.PreferenceUtils;
import com.dordenex.xdzjinfu.util.ToastUtil2;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * The fragment counterpart of BaseActivity: inflates the layout given to the constructor, looks up
 * the common title bar (tv_title, iv_back, iv_add) unless the two-argument constructor says the
 * layout has none, then runs the subclass hooks in this order: findView, initListeners,
 * initImmersionBar, initViews, initData, getData, refreshView. Replies of ApiRequest's fragment
 * requests come back through handleResult / handleResultCode, errors through showRespMsg and
 * onCancel.
 */
public class BaseFragment extends Fragment {
    /**
     * Resource id of the layout inflated in onCreateView; fixed per instance by the constructor.
     */
    private final int layoutId;
    /**
     * When false, titleView, backView and addView stay null, so subclasses built with the
     * two-argument constructor must not use them.
     */
    private final boolean hasTitleBar;
    /**
     * Set by onCreateView and searched by both findView(int) and findViewById(int).
     */
    private View rootView;
    /**
     * Counts replies whose message mentions "token". Being private and only ever incremented, it
     * lets the offline dialog appear at most once per fragment instance.
     */
    private int tokenErrorCount = 0;

    /**
     * Set in onAttach by casting the Context, so attaching to a Context that is not an Activity
     * throws ClassCastException.
     */
    protected Activity activity;
    protected TextView titleView;
    protected View backView;
    protected ImageView addView;
    /**
     * Created by initImmersionBar during onViewCreated; it is null before that, and stays null if
     * an override does not call super.
     */
    protected ImmersionBar immersionBar;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
        this.hasTitleBar = true;
    }

    /** For layouts without the common title bar (flag 0 at every caller). */
    public BaseFragment(int layoutId, int flag) {
        // The flag argument is never read; choosing this constructor is what turns the title-bar
        // lookup off.
        this.layoutId = layoutId;
        this.hasTitleBar = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasTitleBar) {
            titleView = (TextView) findView(R.id.tv_title);
            backView = findView(R.id.iv_back);
            addView = (ImageView) findView(R.id.iv_add);
        }
        // Each hook sees the effects of the ones before it: initViews runs after findView and
        // initListeners, and refreshView runs after both initData and getData.
        findView();
        initListeners();
        initImmersionBar();
        initViews();
        initData();
        getData();
        refreshView();
    }

    /** As in BaseActivity, a fragment that registered on EventBus leaves it when it is destroyed. */
    @Override
    public void onDestroy() {
        // Checked first because fragments that never registered also pass through here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void findView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void getData() {
    }

    protected void refreshView() {
    }

    /**
     * Only creates the builder for the host activity; applying it is left to overriders, which
     * should call super so that immersionBar gets set.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(getActivity());
    }

    /**
     * Both lookups search rootView only. They return null for ids outside this fragment's layout
     * and dereference null if called before onCreateView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /** A reply with respCode other than 0; handed on to onSuccess. */
    public void handleResult(String resp, String path) {
        onSuccess(resp, path);
    }

    public void handleResultCode(String resp, String path, int code) {
    }

    public void onSuccess(String resp, String path) {
    }

    /**
     * A failed request closes the shared loading dialog, then shows msg unless it is null or empty
     * (see showToast).
     */
    public void onCancel(String msg) {
        LoadingDialog.dismissLoading();
        showToast(msg);
    }

    /** A reply with respCode 0: a message containing "token" means the session is gone. */
    public void showRespMsg(BaseModel baseModel, String path) {
        LoadingDialog.dismissLoading();
        // respMsg must be non-null. For example, with "token expired" the first such reply opens
        // the offline dialog, later ones do nothing, and none of them shows a toast; any other
        // message becomes a toast.
        if (baseModel.getRespMsg().contains("token")) {
            tokenErrorCount++;
            if (tokenErrorCount == 1) {
                showOfflineDialog();
            }
        } else {
            showToast(baseModel.getRespMsg());
        }
    }

    public void showOfflineDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        // show() comes before setContentView because AlertDialog builds its own content when it is
        // first shown; setting the layout afterwards lets offline_dialog replace it. The dialog
        // cannot be closed by back press or by touching outside, so the button is the only way
        // out.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.offline_dialog);
        window.getDecorView().findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out: clears the stored user, clears the JPush alias and stops push for the
                // app, then starts LoginActivity before AppManager finishes the open activities.
                saveUser(null);
                JPushInterface.setAlias(MyApplication.getInstance(), null, null);
                JPushInterface.stopPush(MyApplication.getInstance());
                dialog.dismiss();
                openActivity(LoginActivity.class);
                AppManager.getInstance().finishAllActivity();
            }
        });
    }

    public UserVo getUser() {
        // Reads the same key LoadingActivity checks at launch and casts the stored object to
        // UserVo.
        return (UserVo) PreferenceUtils.getObject(getActivity(), "loansapp_user");
    }

    /** The same as getUser(); the Kotlin screens read it as userData. */
    public UserVo getUserData() {
        return getUser();
    }

    protected void saveUser(UserVo user) {
        // Writes under the key that getUser reads; the offline dialog passes null here.
        PreferenceUtils.putObject(getActivity(), "loansapp_user", user);
    }

    public String getToken() {
        return PreferenceUtils.getString2(getActivity(), "token");
    }

    /**
     * Returns an empty string when the package lookup throws.
     */
    public String getAppVersionName() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void showToast(String msg) {
        // Null and empty messages are dropped, so callers can pass respMsg or error text without
        // checking it.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil2.show(MyApplication.getInstance(), msg);
    }

    protected void openActivity(Class<?> cls) {
        openActivityWithData(cls, null);
    }

    /**
     * When data is given it must implement Serializable, or the cast throws ClassCastException;
     * the target activity receives it as the "data" extra.
     */
    public void openActivityWithData(Class<?> cls, Object data) {
        Intent intent = new Intent(getActivity(), cls);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivity(intent);
    }

    /** The reply comes to this fragment's onActivityResult. */
    public void openActivityForResult(Class<?> cls, Object data, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        // As support Fragment requires, requestCode must fit in the lower 16 bits.
        startActivityForResult(intent, requestCode);
    }

    public void showSnackbarDuration(View view, String message, int time) {
        // setDuration replaces LENGTH_INDEFINITE, so time decides how long the snackbar stays (for
        // example, 3000 keeps it for three seconds).
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setDuration(time);
        // snackbar_text is the design library's own message view; here its text is turned white.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /** As BaseActivity.setLayoutVisible: a place of 0 or more hides the layout, a negative one shows it. */
    public void toggleLayoutVisibility(int place, LinearLayout layout) {
        if (place >= 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
