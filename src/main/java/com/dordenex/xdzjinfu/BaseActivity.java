/*
 * Base activity that concrete screens extend by passing a layout id. onCreate sets that layout,
 * registers a finish broadcast receiver and a connectivity receiver, then runs the subclass hooks
 * initViews, initImmersionBar, initData and initListeners in that order. It then attaches to the
 * shared OkUpload instance and, when checkPermissions is true, requests storage and phone-state
 * permissions. It also wraps preference storage for the user, token, phone number, cities and the
 * upload cache maps, and offers toast, snackbar, dialog and navigation helpers. A token error
 * shows a one-time offline dialog that clears the user and returns to login, and onDestroy undoes
 * what onCreate registered.
 */
package com.dordenex.xdzjinfu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.XExecutor;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.xdzjinfu.filter.FinishBroadcast;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.UpdataChildVo;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.obj.bankWitness.CacheObj;
import com.dordenex.xdzjinfu.obj.bankWitness.PreferencesCityObj;
import com.dordenex.xdzjinfu.obj.infomation.OrderDataListVo;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.util.AppManager;
import com.dordenex.xdzjinfu.util.PermissionHandler;
import com.dordenex.xdzjinfu.util.PermissionRationale;
import com.dordenex.xdzjinfu.util.PreferenceUtils;
import com.dordenex.xdzjinfu.util.ToastUtil2;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.util.glideutil.GlideRoundTransform;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract, so each screen must call one of the two constructors with its layout resource and
 * implement the four abstract hooks.
 */
public abstract class BaseActivity extends Activity implements XExecutor.OnAllTaskEndListener{
    /**
     * Passed to setContentView in onCreate; the default of 0 is never meant to be used, so every
     * subclass supplies a real layout through a constructor.
     */
    protected int contentLayoutId = 0;
    /**
     * When false, initImmersionBar only sets up the immersion bar and looks up no title views, so
     * every title bar field stays null for that screen.
     */
    protected boolean hasTitleBar = true;
    public MyApplication app;
    /**是否需要检查权限 默认是需要  false 不会检测权限**/
    public boolean checkPermissions = true;
    /**
     * Built lazily by showOfflineDialog; once it is non-null no second offline dialog is ever
     * created for this activity.
     */
    private AlertDialog offlineDialog;
    /**
     * Assigned in checkNetwork and read by connectivityReceiver, so it must be set before that
     * receiver is registered.
     */
    private ConnectivityManager connectivityManager;
    private int retryCount = 0;
    /**
     * Cancelled and cleared in onDestroy whenever a subclass has set it.
     */
    private Timer timer;
    protected FinishBroadcast finishReceiver;
    private boolean flag;
    /**
     * When true, titleView is not handed to ImmersionBar as the status bar view; it must be set
     * before initImmersionBar runs, for example in the constructor or in initViews.
     */
    public boolean useTitleAsStatusBar = false;

    /**
     * All title views are looked up in initImmersionBar, which runs after initViews, so they are
     * still null inside initViews and only usable from initData onward.
     */
    public ConstraintLayout titleLayout;
    protected LinearLayout titleContainer;
    protected ImageView backButton;
    protected ImageView secondBackButton;
    protected ImageView homeDropButton;
    protected ImageView searchButton;
    protected ImageView addButton;
    public TextView titleText;
    public TextView rightText;
    public TextView cancelText;
    public View titleView;
    protected RelativeLayout publicTitleBar;
    protected RelativeLayout titleBarLayout;

    /**
     * Created in initImmersionBar on every path and destroyed in onDestroy.
     */
    public ImmersionBar immersionBar;

    /**
     * The shared OkUpload instance, taken in onCreate; this activity registers itself as the
     * all-tasks-ended listener there and removes itself in onDestroy.
     */
    public OkUpload upload;

    /**
     * Single-argument form always shows the common title bar.
     */
    public BaseActivity(int contentLayoutId){
        this.contentLayoutId = contentLayoutId;
        this.hasTitleBar = true;
    }

    public BaseActivity(int contentLayoutId, boolean hasTitleBar){
        this.contentLayoutId = contentLayoutId;
        this.hasTitleBar = hasTitleBar;
    }

    /**
     * Runs right after setContentView, so views from contentLayoutId can be found, but the title
     * bar fields are not yet assigned.
     */
    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Runs after initImmersionBar and before initListeners, so data loading can already use the
     * title views.
     */
    protected abstract void initData();

    /**
     * These default callbacks do nothing; subclasses override only the ones they need.
     */
    public void onInitData(){}

    public abstract void onResultReceived(String result, String statusCode);

    public void onDataResult(String result, String statusCode, int type){}

    public void onModelResult(BaseModel baseModel,String key,int suceess){}

    public void onUploadResult(String result, String statusCode){}

    public void onUploadFailed(String statusCode, String errorMsg){}

    public void onUploadProgress(String result, String statusCode){}

    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Static nested class, so it keeps no implicit reference to the outer activity and reaches its
     * owner only through the inherited weakReference, which may yield null once the activity is
     * gone.
     */
    private static class MessageHandler extends WeakHandler<BaseActivity> {

        public MessageHandler(BaseActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = weakReference.get();
        }
    }

    public void onMessageReceived(String msg){
    }

    /**
     * Order matters: the window feature before the content, the content before initViews, and
     * checkNetwork before registerNetworkReceiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.getInstance();
        AppManager.getInstance().addActivity(this);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentLayoutId);
        app.getGestureCache();
        // Assigns connectivityManager, which connectivityReceiver needs as soon as
        // registerNetworkReceiver makes it live two lines below.
        checkNetwork();
        // Priority 100 places this receiver among others handling the same ordered broadcast; it
        // is unregistered in onDestroy.
        registerFinishReceiver(100);
        registerNetworkReceiver();
        initViews();
        initImmersionBar();
        initData();
        initListeners();

        // The core size is set on the shared instance, so it applies to all uploads and is set
        // again each time any subclass is created.
        upload = OkUpload.getInstance();
        upload.getThreadPool().setCorePoolSize(3);
        // 注册全部任务结束的监听
        upload.addOnAllTaskEndListener(this);

        // The activity is tracked both here and in AppManager; onDestroy removes it from both.
        ActivityStack.add(this);

        if(checkPermissions) {
            requestPermissions();
        }
    }

    /**
     * Runs only on Android 6.0 (API 23) and above; on older versions nothing is requested here.
     */
    private void requestPermissions() {
        // Created before the version check but used only inside the denied callback.
        final PermissionHandler permissionHandler = new PermissionHandler(this);
        //检查permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(requiredPermissions).rationale(new PermissionRationale())
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {//权限申请成功时的回调。
                        @Override
                        public void onAction(List<String> permissions) {
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {//权限被拒绝时的回调。
                        @Override
                        public void onAction(List<String> permissions) {
                            // Only a denial with "don't ask again" reaches permissionHandler; an
                            // ordinary denial is ignored and the dialog can appear again on the
                            // next onCreate.
                            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(getApplicationContext(),
                                    permissions)) {
                                //如果用户选择了"不再提示"并且拒绝授权 需要引导用户到应用设置页面打开此权限
                                permissionHandler.onAlwaysDenied(permissions);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Reads the same "loansapp_user" key that saveUser writes, cast to UserVo.
     */
    public UserVo getUserData() {
        UserVo user = (UserVo) PreferenceUtils.getObject(this, "loansapp_user");
        return user;
    }

    /**
     * The offline dialog passes null here to clear the stored user on logout.
     */
    protected void saveUser(UserVo user) {
        PreferenceUtils.putObject(this, "loansapp_user", user);
    }


    /**
     * Shares the "loansapp_ZS_PreferencesCity" key with getPreferencesCities.
     */
    public void savePreferencesCities(ArrayList<PreferencesCityObj> cacheObjs) {
        PreferenceUtils.putObject(this, "loansapp_ZS_PreferencesCity", cacheObjs);
    }

    protected ArrayList<PreferencesCityObj> getPreferencesCities() {
        ArrayList<PreferencesCityObj> obj = (ArrayList<PreferencesCityObj>) PreferenceUtils.getObject(this, "loansapp_ZS_PreferencesCity");
        return obj;
    }

    /**
     * Stored under the same key that getPhone reads.
     */
    protected void savePhone(String phone) {
        PreferenceUtils.putString(this, "loansapp_zs_phone_no", phone);
    }

    protected String getPhone() {
        return PreferenceUtils.getString2(this, "loansapp_zs_phone_no");
    }

    /**
     * Stored under "token", the key getToken reads back.
     */
    protected void saveToken(String token) {
        PreferenceUtils.putString(this, "token", token);
    }

    public String getToken() {
        return PreferenceUtils.getString2(this, "token");
    }

    /**
     * The preference key is type followed by "KeyCode", so type "pay" is stored under
     * "payKeyCode"; getKeyCode must be given the same type.
     */
    protected void saveKeyCode(String type, String keyCode) {
        PreferenceUtils.putString(this, type + "KeyCode", keyCode);
    }

    protected String getKeyCode(String type) {
        return PreferenceUtils.getString2(this, type + "KeyCode");
    }

    /**
     * The key is chosen by the caller; updateCache, getCacheTotal and getCacheList look maps up by
     * serialNo plus tid, the same value kept in CacheObj.tid.
     */
    protected void saveUploadMap(HashMap<String, UpdataChildVo> hashMap, String key) {
        PreferenceUtils.putObject(this, key, hashMap);
    }

    protected HashMap<String, UpdataChildVo> getUploadMap(String key) {
        HashMap<String, UpdataChildVo> obj = (HashMap<String, UpdataChildVo>) PreferenceUtils.getObject(this, key);
        return obj;
    }

    /**
     * Holds one CacheObj per order, keyed by serialNo plus tid; updateCache, getCacheTotal and
     * getCacheList all read it.
     */
    protected void saveCacheData(HashMap<String, CacheObj> hashCache) {
        PreferenceUtils.putObject(this, "loansapp_cachedata", hashCache);
    }

    protected HashMap<String, CacheObj> getCacheData() {
        HashMap<String, CacheObj> obj = (HashMap<String, CacheObj>) PreferenceUtils.getObject(this, "loansapp_cachedata");
        return obj;
    }

    /**
     * Does nothing until some cache map has been saved, so the first map must be created through
     * saveCacheData. Items with fileType 1 count as videos and every other type as images; for
     * lists with types [1,0,0] and [2] the entry gets videoNum "1" and imageNum "3".
     */
    public void updateCache(String serialNo, String tid, String name, String orderNo) {
        if (getCacheData() != null) {
            int imageCount = 0, videoCount = 0;
            HashMap<String, UpdataChildVo> uploadMap = getUploadMap(serialNo + tid);
            if (uploadMap != null) {
                LogUtils.error("setcacheUcv", "" + uploadMap.size());
                for (String s1 : uploadMap.keySet()) {
                    UpdataChildVo ucv = uploadMap.get(s1);
                    if (ucv != null) {
                        for (int j = 0; j < ucv.getList().size(); j++) {
                            if (ucv.getList().get(j).getFileType() == 1) {
                                videoCount++;
                            } else {
                                imageCount++;
                            }
                        }
                    }
                }
            }
            // The map is read from preferences again, then changed and written back whole by
            // saveCacheData.
            HashMap<String, CacheObj> hashMap = getCacheData();
            CacheObj co = new CacheObj();
            co.setTid(serialNo + tid);
            co.setSerialNo(serialNo);
            co.setOrderNo(orderNo);
            co.setName(name);
            co.setImageNum("" + imageCount);
            co.setVideoNum("" + videoCount);
            // Putting under serialNo plus tid replaces any earlier entry for the same order, so
            // counts are rebuilt rather than added up.
            hashMap.put(serialNo + tid, co);
            saveCacheData(hashMap);
        }
    }

    /**
     * Counts items of every file type across all cached orders. If one order's upload map holds
     * lists of sizes 2 and 3, and another holds one list of size 1, the total is 6. Returns 0 when
     * no cache map is stored.
     */
    public Integer getCacheTotal() {
        int total = 0;
        HashMap<String, CacheObj> hashMap = getCacheData();
        if (hashMap != null) {
            hashMap = getCacheData();
            for (String s : hashMap.keySet()) {
                CacheObj co = hashMap.get(s);
                // Each cache entry finds its upload map through its tid, the same serialNo plus
                // tid key updateCache used.
                HashMap<String, UpdataChildVo> uploadMap = getUploadMap(co.getTid());
                if (uploadMap != null) {
                    for (String s1 : uploadMap.keySet()) {
                        LogUtils.error("s", "" + s1);
                        LogUtils.error("getCacheTotal", "" + uploadMap.size());
                        UpdataChildVo ucv = uploadMap.get(s1);
                        if (ucv != null) {
                            total += ucv.getList().size();
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Flattens the items from all cached orders into one list, empty rather than null when nothing
     * is cached. Order follows HashMap iteration, so it is not predictable.
     */
    public ArrayList<OrderDataListVo> getCacheList() {
        ArrayList<OrderDataListVo> list = new ArrayList<>();
        if (getCacheData() != null) {
            HashMap<String, CacheObj> hashMap = getCacheData();
            for (String s : hashMap.keySet()) {
                CacheObj co = hashMap.get(s);
                LogUtils.error("getCacheList", "" + s);
                HashMap<String, UpdataChildVo> uploadMap = getUploadMap(co.getTid());
                if (uploadMap != null) {
                    for (String s1 : uploadMap.keySet()) {
                        LogUtils.error("sdasd", "" + s1);
                        UpdataChildVo ucv = uploadMap.get(s1);
                        if (ucv != null) {
                            list.addAll(ucv.getList());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null when the path cannot be opened or a frame cannot be read. release runs in
     * finally, even after a successful return, and its own failures are only printed.
     */
    public Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    protected String getStringById(int resId){
        return this.getResources().getString(resId);
    }

    /**
     * Listens for the "com.dordenex.xdzjinfu.finshAllActivity" action; the receiver is
     * unregistered in onDestroy.
     */
    public void registerFinishReceiver(int priority) {
        finishReceiver = new FinishBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(priority);
        filter.addAction("com.dordenex.xdzjinfu.finshAllActivity");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Null or empty messages are ignored. Uses the application context, so it only works once
     * onCreate has assigned app.
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil2.show(app, msg);
    }

    /**
     * Unlike showToast, this uses the activity as the context.
     */
    public void showCenterToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil2.showCenter(this, msg);
    }

    /**
     * Opens the screen with no "data" extra.
     */
    protected void openActivity(Class<?> cls) {
        openActivityWithData(cls, null);
    }

    /**
     * A non-null data must be Serializable, or the cast throws ClassCastException. The target
     * reads it under the "data" extra.
     */
    public void openActivityWithData(Class<?> cls, Object data) {
        Intent intent = new Intent(this, cls);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivity(intent);
    }

    /**
     * Same "data" extra as openActivityWithData; the result comes back to onActivityResult with
     * requestCode.
     */
    public void openActivityForResult(Class<?> cls, Object data, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化沉浸式状态栏与公共标题栏
     */
    protected void initImmersionBar() {
        // Screens without a title bar need no title views, so they return here.
        if (!hasTitleBar) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardEnable(true).navigationBarColor(R.color.navigation).init();
            return;
        }
        titleView = findViewById(R.id.title_view);
        // By default titleView is given to ImmersionBar as the status bar view; with
        // useTitleAsStatusBar set it is left out.
        if (!useTitleAsStatusBar) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardEnable(true).navigationBarColor(R.color.navigation).statusBarView(titleView).init();
        } else {
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardEnable(true).navigationBarColor(R.color.navigation).init();
        }
        publicTitleBar = findViewById(R.id.public_title_bar);
        titleBarLayout = findViewById(R.id.rl_public_title_bar);

        // When hasTitleBar is true, the layout must contain iv_back and iv_back2, or setting their
        // listeners throws NullPointerException.
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                finish();
            }
        });

        secondBackButton = findViewById(R.id.iv_back2);
        secondBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                finish();
            }
        });

        titleLayout = findViewById(R.id.ct_publictitle);
        titleContainer = findViewById(R.id.ll_title);
        homeDropButton = findViewById(R.id.iv_homedrop);
        searchButton = findViewById(R.id.iv_search);
        addButton = findViewById(R.id.iv_add);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        cancelText = findViewById(R.id.tv_cancel);
    }

    /**
     * Returns an empty string if the package lookup throws, for example with
     * NameNotFoundException.
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = packInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加载圆角图片
     *
     * @param v
     * @param path
     */
    public void loadImage(ImageView v,
                          String path,
                          int corner, int error) {
        // corner is passed to GlideRoundTransform, and error is the drawable shown when loading
        // fails; Glide.with(this) ties the request to this activity's lifecycle.
        com.bumptech.glide.Glide.with(this)
                .load(path)
                .error(error)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(this, corner)})
                .into(v);
    }


    /**
     * The argument is not used; the window token comes from the focused view, and nothing happens
     * when no view has focus.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each resume sets MyApplication.debugEnabled to false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.debugEnabled = false;
        // The constant selector always takes case 3, which resumes both the analytics session and
        // push.
        switch (3){
            case 2:
                MobclickAgent.onResume(this); // 统计时长
                JPushInterface.onResume(this);
                break;
            case 3:
                MobclickAgent.onResume(this); // 统计时长
                JPushInterface.onResume(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // As in onResume, case 3 runs, pausing analytics and push to match.
        switch (3){
            case 2:
                MobclickAgent.onPause(this);
                JPushInterface.onPause(this);
                break;
            case 3:
                MobclickAgent.onPause(this);
                JPushInterface.onPause(this);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes each registration from onCreate. upload is assumed non-null because onCreate always
     * assigns it.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup)getWindow().getDecorView()).removeAllViews(); //退出时删除所有的View
        ActivityStack.remove(this);
        upload.removeOnAllTaskEndListener(this);
        AppManager.getInstance().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The finish receiver and the connectivity receiver are unregistered after
        // super.onDestroy; both were registered in onCreate.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // 销毁沉浸式
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On a connectivity change with no active, available and connected network, onCancel dismisses
     * any loading dialog and shows the message; regaining a connection does nothing here.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                    onCancel("当前网络不可用");
                }
            }
        }
    };

    /**
     * Its lasting effect is to assign connectivityManager for connectivityReceiver; the connection
     * state read here is not stored.
     */
    private void checkNetwork() {
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.isConnected();
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * The dialog is returned so callers can dismiss it later.
     */
    protected AlertDialog showAlert(String title, String message) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
    }

    /**
     * Passing a null listener for a button still gives a button that only closes the dialog.
     */
    protected AlertDialog showConfirmDialog(String title, String message, String positiveText, DialogInterface.OnClickListener positiveClickListener, String negativeText, DialogInterface.OnClickListener negativeClickListener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveText, positiveClickListener).setNegativeButton(negativeText, negativeClickListener).show();
    }

    protected AlertDialog showIconConfirmDialog(String title, String message, int iconId, String positiveText, DialogInterface.OnClickListener positiveClickListener, String negativeText, DialogInterface.OnClickListener negativeClickListener) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(iconId).setPositiveButton(positiveText, positiveClickListener).setNegativeButton(negativeText, negativeClickListener).show();
    }

    /**
     * Counts token errors for this activity only, so the offline dialog appears on the first one
     * and later ones only raise the count.
     */
    private int tokenErrorCount = 0;

    /**
     * 错误解析并退出
     *
     * @param baseModel
     * @param key
     */
    public void handleError(BaseModel baseModel, String key) {
        LoadingDialog.dismissLoading();
        if (baseModel.getRespMsg().contains("token")) {
            tokenErrorCount++;
            if (tokenErrorCount == 1) {
                showOfflineDialog();
            }
        } else {
            showToast(baseModel.getRespMsg());
        }
    }

    /**
     * Same handling as handleError; key and suceess are not read.
     */
    public void handleErrorWithCode(BaseModel baseModel, String key, int suceess) {
        LoadingDialog.dismissLoading();
        if (baseModel.getRespMsg().contains("token")) {
            tokenErrorCount++;
            if (tokenErrorCount == 1) {
                showOfflineDialog();
            }
        } else {
            showToast(baseModel.getRespMsg());
        }
    }

    /**
     * 底部snackbar,需传入findViewById（）
     */
    public void showSnackbar(View view, String message) {

        // LENGTH_INDEFINITE is replaced right away by a 5000 ms duration, so the bar closes after
        // 5 seconds unless the action dismisses it first.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setDuration(5000);
        View sbView = snackbar.getView();
        //改变Snackbar文字颜色
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        //改变按钮文字颜色
        int actionTextColorResId = android.support.v4.content.ContextCompat.getColor(this, R.color.titlestart);
        snackbar.setActionTextColor(actionTextColorResId).setAction("知道了!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).show();
    }

    /**
     * time is in milliseconds and replaces the indefinite length; no action button is added here.
     */
    public void showSnackbarWithDuration(View view, String message, int time) {

        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setDuration(time);
        View sbView = snackbar.getView();
        //改变Snackbar文字颜色
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void showWindowSnackbar(String message, int time) {

        // Anchors to android.R.id.content, so callers need not pass a view.
        FrameLayout view = this.getWindow().getDecorView().findViewById(android.R.id.content);
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setDuration(time);
        View sbView = snackbar.getView();
        //改变Snackbar文字颜色
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    public void showOfflineDialog() {
        // Built and shown only once; because offlineDialog is never reset, calling this again
        // after it has been dismissed shows nothing.
        if (offlineDialog == null) {
            offlineDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            // window.setContentView runs after show, so the layout the dialog installs when first
            // shown does not replace offline_dialog.
            offlineDialog.show();
            offlineDialog.setCancelable(false);
            offlineDialog.setCanceledOnTouchOutside(false);
            Window window = offlineDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.offline_dialog);

            ((TextView) window.getDecorView().findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout order: clear the stored user, clear the push alias, stop push, then
                    // open login before finishing the tracked activities.
                    saveUser(null);
                    // 删除极光推送的别名和标签
                    JPushInterface.setAlias(MyApplication.getInstance(), null, null);
                    JPushInterface.stopPush(MyApplication.getInstance());
                    offlineDialog.dismiss();
                    openActivity(LoginActivity.class);
                    AppManager.getInstance().finishAllActivity();
                }
            });
        }
    }

    /**
     * Empty callback for the shared OkUpload; subclasses override it to react when every upload
     * task has ended.
     */
    @Override
    public void onAllTaskEnd() {

    }

    /**
     * Also called by connectivityReceiver when the network drops; showToast ignores an empty
     * message.
     */
    public void onCancel(String msg) {
        LoadingDialog.dismissLoading();
        showToast(msg);
    }

    public void onCancel() {
        LoadingDialog.dismissLoading();
    }

    /****根据位置隐藏或显示底部Bar**/
   public void setLayoutVisible(int place,LinearLayout llBottomBar){
        if(place>=0) {
            llBottomBar.setVisibility(View.GONE);
        }
        else{
            llBottomBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Matches only the process whose name equals the package name exactly, with foreground
     * importance; returns false when the system gives no process list.
     */
    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button, labeled "取消", only closes the dialog; the negative button, labeled
     * "确定", closes it and finishes this activity.
     */
    protected void showExitDialog(String content) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }





    /**
     * Set as a field initializer, so it is ready before onCreate calls requestPermissions.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * id is a color resource. Below Android 5.0 nothing changes, and any exception is only
     * printed; the activity argument may be a different one from this.
     */
    public void setStatusBarColor(Activity activity, int id) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is opened as "video/mp4"; startActivity throws ActivityNotFoundException when no
     * installed app handles that type.
     */
    public void playVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        startActivity(intent);
    }

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Shows the soft keyboard if it is hidden and hides it if it is shown.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void noOp() {}





}
