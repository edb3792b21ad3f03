/*
 * Hosts the app's five bottom tabs as fragments in one frame and handles app-wide chores: pressing
 * back twice to exit, analytics and push resume and pause, toasts and activity launch helpers.
 * onCreate registers the activity with AppManager and ActivityStack, installs the finish-all
 * receiver, reads the start flag and builds the tabs, then leaves for LoadingActivity if no user
 * is stored. initViews reuses fragments restored by tag or creates new ones, and keeps them in tab
 * order in fragments. Taps reach switchTab, which marks the chosen tab and shows one list entry
 * while hiding the rest. onDestroy undoes the receiver, stack and immersion-bar setup done in
 * onCreate.
 */
package com.dordenex.xdzjinfu.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.dordenex.xdzjinfu.ActivityStack;
import com.dordenex.xdzjinfu.LoadingActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.filter.FinishBroadcast;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.ui.home.fag.HomePageFragment;
import com.dordenex.xdzjinfu.ui.home.fag.LogisticsFragment;
import com.dordenex.xdzjinfu.ui.home.fag.MsgFragment;
import com.dordenex.xdzjinfu.ui.home.fag.MyFragment;
import com.dordenex.xdzjinfu.ui.home.fag.ToolFragment;
import com.dordenex.xdzjinfu.util.AppManager;
import com.dordenex.xdzjinfu.util.FragmentSwitcher;
import com.dordenex.xdzjinfu.util.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页界面
 *
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    //首页标记
    public static final int TAB_HOME = 1;

    //物流标记
    public static final int TAB_LOGISTICS = 2;

    //消息标记
    public static final int TAB_MSG = 3;

    //工具标记
    public static final int TAB_TOOL = 4;

    //我的标记
    public static final int TAB_MY = 5;

    public FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout bottomTabHome;
    private LinearLayout bottomTabLogistics;
    private LinearLayout bottomTabMsg;
    private LinearLayout bottomTabTool;
    private LinearLayout bottomTabMy;

    private FrameLayout contentFrame;
    /**
     * Order matters here. showTabFragment indexes this list 0 to 4 as home, logistics, msg, tool
     * and my, matching the cases in switchTab.
     */
    private ArrayList<Fragment> fragments;

    //首页选择卡
    private HomePageFragment homeFragment;

    //我的选择卡
    private MyFragment myFragment;

    //物流选择卡
    private LogisticsFragment logisticsFragment;

    //消息选择卡
    private MsgFragment msgFragment;

    //工具选择卡
    private ToolFragment toolFragment;

    //当前最新选择卡
    private int currentTab;

    //初始显示哪个选择卡的flag
    private String flag = "0";

    private boolean pendingRefresh;

    //Application
    private MyApplication myApplication;

    public RelativeLayout rootLayout;

    /**
     * 广播接收
     */
    protected FinishBroadcast finishReceiver;

    /**
     * 沉浸式布局
     */
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        myApplication = MyApplication.getInstance();
        // A default immersion setup is applied before the layout is set. The configured one kept
        // in immersionBar follows after it, and that is the one destroyed in onDestroy.
        ImmersionBar.with(this).init();

        setContentView(R.layout.fag_main);

        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentBar().navigationBarColor(R.color.navigation).init();

        // Priority 100 is set on the filter for the finish-all action that onKeyDown broadcasts.
        registerFinishReceiver(100);
        loadIntentFlag();
        initViews();
        ActivityStack.register(this);
        // The receiver and views are set up before this check, so finishing here still goes
        // through onDestroy, which unregisters the receiver.
        if (getCurrentUser() == null) {
            startActivity2(LoadingActivity.class);
            finish();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 加载各个界面的Flag
     */
    protected void loadIntentFlag() {
        // Without a "data" extra, flag stays "0". With an extra that lacks "flag", it becomes
        // null, and initViews then issues no show or hide for any tab.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data != null) {
            flag = (String) data.get("flag");
        }
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        bottomTabHome = (LinearLayout) findViewById(R.id.ll_bottom1);
        bottomTabLogistics = (LinearLayout) findViewById(R.id.ll_bottom2);
        bottomTabMsg = (LinearLayout) findViewById(R.id.ll_bottom3);
        bottomTabTool = (LinearLayout) findViewById(R.id.ll_bottom4);
        bottomTabMy = (LinearLayout) findViewById(R.id.ll_bottom5);

        fragmentManager = getSupportFragmentManager();
        // One transaction adds any missing fragments and sets the start tab's visibility, and it
        // is committed once at the end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragments = new ArrayList<>();

        //首页选择卡
        homeFragment = (HomePageFragment) fragmentManager.findFragmentByTag("tab_home");
        // After a restore, the FragmentManager already holds tagged fragments. Reusing them,
        // together with the isAdded checks below, keeps a second copy out of fl_content.
        if (homeFragment == null) homeFragment = new HomePageFragment();
        //物流选择卡
        logisticsFragment = (LogisticsFragment) fragmentManager.findFragmentByTag("tab_logistics");
        if (logisticsFragment == null) logisticsFragment = new LogisticsFragment();
        //消息选择卡
        msgFragment = (MsgFragment) fragmentManager.findFragmentByTag("tab_msg");
        if (msgFragment == null) msgFragment = new MsgFragment();
        //工具选择卡
        toolFragment = (ToolFragment) fragmentManager.findFragmentByTag("tab_tool");
        if (toolFragment == null) toolFragment = new ToolFragment();
        //我的选择卡
        myFragment = (MyFragment) fragmentManager.findFragmentByTag(MyFragment.Companion.getTAG());
        if (myFragment == null) myFragment = new MyFragment();

        //首页选择卡
        fragments.add(homeFragment);
        if (!homeFragment.isAdded()) transaction.add(R.id.fl_content, homeFragment, "tab_home");
        //物流选择卡
        fragments.add(logisticsFragment);
        if (!logisticsFragment.isAdded()) transaction.add(R.id.fl_content, logisticsFragment, "tab_logistics");
        //消息选择卡
        fragments.add(msgFragment);
        if (!msgFragment.isAdded()) transaction.add(R.id.fl_content, msgFragment, "tab_msg");
        //工具选择卡
        fragments.add(toolFragment);
        if (!toolFragment.isAdded()) transaction.add(R.id.fl_content, toolFragment, "tab_tool");
        //我的选择卡
        fragments.add(myFragment);
        // Every tab gets a tag so restored copies are reused; onActivityResult looks MyFragment up by its tag.
        if (!myFragment.isAdded()) transaction.add(R.id.fl_content, myFragment, MyFragment.Companion.getTAG());

        // Flag "0" (also a Home started with no flag) opens on 首页, flag "1" on 通知.
        if ("0".equals(flag)) {
            transaction.show(homeFragment).hide(logisticsFragment).hide(msgFragment).hide(toolFragment).hide(myFragment);
            bottomTabHome.setSelected(true);
        } else if ("1".equals(flag)) {
            transaction.show(msgFragment).hide(homeFragment).hide(logisticsFragment).hide(toolFragment).hide(myFragment);
            bottomTabMsg.setSelected(true);
        }

        transaction.commit();
        bottomTabHome.setOnClickListener(this);
        bottomTabLogistics.setOnClickListener(this);
        bottomTabMsg.setOnClickListener(this);
        bottomTabTool.setOnClickListener(this);
        bottomTabMy.setOnClickListener(this);
        // Both listeners are set, but onTouch returns true for every event. Taps are therefore
        // handled in onTouch on ACTION_UP rather than in onClick.
        bottomTabHome.setOnTouchListener(this);
        bottomTabLogistics.setOnTouchListener(this);
        bottomTabMsg.setOnTouchListener(this);
        bottomTabTool.setOnTouchListener(this);
        bottomTabMy.setOnTouchListener(this);
    }

    /**
     * 选中当前选择卡
     */
    protected void selectCurrentTab() {
        // Any value outside TAB_HOME to TAB_MY, including the field's initial 0, selects Home.
        switch (currentTab) {
            case TAB_HOME:
                switchTab(bottomTabHome);
                break;
            case TAB_LOGISTICS:
                switchTab(bottomTabLogistics);
                break;
            case TAB_MSG:
                switchTab(bottomTabMsg);
                break;
            case TAB_TOOL:
                switchTab(bottomTabTool);
                break;
            case TAB_MY:
                switchTab(bottomTabMy);
                break;
            default:
                switchTab(bottomTabHome);
                break;
        }
    }

    /**
     * Fragment切换
     *
     * @param v
     */
    private void switchTab(View v) {
        // Cases compare view ids, so any view carrying one of the five ids switches tabs; other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.ll_bottom1:
                bottomTabHome.setSelected(true);
                bottomTabLogistics.setSelected(false);
                bottomTabMsg.setSelected(false);
                bottomTabTool.setSelected(false);
                bottomTabMy.setSelected(false);
                showTabFragment(0);
                break;
            case R.id.ll_bottom2:
                bottomTabHome.setSelected(false);
                bottomTabLogistics.setSelected(true);
                bottomTabMsg.setSelected(false);
                bottomTabTool.setSelected(false);
                bottomTabMy.setSelected(false);
                showTabFragment(1);
                break;
            case R.id.ll_bottom3:
                bottomTabHome.setSelected(false);
                bottomTabLogistics.setSelected(false);
                bottomTabMsg.setSelected(true);
                bottomTabTool.setSelected(false);
                bottomTabMy.setSelected(false);
                showTabFragment(2);
                break;
            case R.id.ll_bottom4:
                bottomTabHome.setSelected(false);
                bottomTabLogistics.setSelected(false);
                bottomTabMsg.setSelected(false);
                bottomTabTool.setSelected(true);
                bottomTabMy.setSelected(false);
                showTabFragment(3);
                break;
            case R.id.ll_bottom5:
                bottomTabHome.setSelected(false);
                bottomTabLogistics.setSelected(false);
                bottomTabMsg.setSelected(false);
                bottomTabTool.setSelected(false);
                bottomTabMy.setSelected(true);
                showTabFragment(4);
                // The My tab asks its fragment to refresh user info on every switch to it, after
                // the fragment is shown.
                myFragment.getUserInfo();
                break;
        }
    }

    /**
     * 显示对应的fragment
     *
     * @param index
     */
    private void showTabFragment(int index) {
        // The fade applies to the show and hide changes. Every list entry is either shown or
        // hidden, so for index 0 to 4 exactly one stays visible. For example, index 2 shows
        // msgFragment and hides the other four.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //显示选中的，隐藏其余的
        for (int i = 0; i < fragments.size(); i++) {
            if (index == i) {
                fragmentTransaction.show(fragments.get(index));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // finishReceiver is always set here, because registration in onCreate runs before the
        // early finish for a missing user.
        unregisterReceiver(finishReceiver);
        ActivityStack.unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    //定义一个变量，来标识是否退出
    private long mExitTime = 0;

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2000 ms after the last, only shows the hint and
            // records the time. A second press within 2000 ms broadcasts the finish-all action
            // registered in registerFinishReceiver. For example, presses at t and t+1500 exit,
            // while presses at t and t+2500 only show the hint twice.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast(getResources().getString(R.string.pressAgain));
                mExitTime = System.currentTimeMillis();
            } else {
                Intent mIntent = new Intent();
                mIntent.setAction("com.dordenex.xdzjinfu.finshAllActivity");
                sendBroadcast(mIntent);
            }
            // Returning true consumes BACK, so the default handling never finishes the activity on
            // its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册该类接收的广播
     *
     * @param priority
     */
    public void registerFinishReceiver(int priority) {
        // Each call replaces the field with a new receiver, and onDestroy unregisters only the one
        // held in the field. onCreate calls this once.
        finishReceiver = new FinishBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(priority);
        filter.addAction("com.dordenex.xdzjinfu.finshAllActivity");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * 页面恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The switch is on the constant 3, so the case 3 branch runs and the analytics and push
        // libraries are told the page resumed. onPause mirrors this with the matching pause calls.
        switch (3) {
            case 2:
                MobclickAgent.onResume(this);
                JPushInterface.onResume(this);
                break;
            case 3:
                MobclickAgent.onResume(this);
                JPushInterface.onResume(this);
                break;
            default:
                break;
        }
    }

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        switch (3) {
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

    protected Toast toast = null;

    /**
     * 弹出提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // One Toast is created lazily and reused, so a new message replaces the text of the one
        // showing. Empty or null messages are dropped before this.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * 显示Fragment
     *
     * @param cls
     * @param tag
     */
    public Fragment showFragment(Class<? extends Fragment> cls, String tag) {
        // When FragmentSwitcher.hasFragment finds the tag, popBackStackTo is called and null is
        // returned. Otherwise the result of addFragmentNoAnim for cls in fl_content is returned.
        if (FragmentSwitcher.hasFragment(getSupportFragmentManager(), tag)) {
            FragmentSwitcher.popBackStackTo(getSupportFragmentManager(), tag, 0);
            return null;
        }
        return FragmentSwitcher.addFragmentNoAnim(getSupportFragmentManager(), cls, R.id.fl_content, tag, null, true);
    }

    protected void startActivity2(Class<?> activity) {
        startActivityWithData(activity, null);
    }

    /**
     * 根据类名和传递对象打开Activity
     *
     * @param activity
     * @param value
     */
    public void startActivityWithData(Class<?> activity, Object value) {
        Intent mIntent = new Intent(this, activity);
        // value must be Serializable, or the cast throws. It goes under "data", the key that
        // loadIntentFlag and the other screens read. A null value sends no extra.
        if (value != null) {
            mIntent.putExtra("data", (Serializable) value);
        }
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 根据类名和传递对象打开Activity
     *
     * @param activity
     * @param value
     */
    public void startActivityFromBottom(Class<?> activity, Object value) {
        Intent mIntent = new Intent(this, activity);
        if (value != null) {
            mIntent.putExtra("data", (Serializable) value);
        }
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switchTab(v);
    }


    /**
     * 获取当前用户
     *
     * @return
     */
    protected UserVo getCurrentUser() {
        // Returns whatever is stored under "loansapp_user", cast to UserVo. onCreate treats null
        // as logged out.
        return (UserVo) PreferenceUtils.getObject(this, "loansapp_user");
    }

    /**
     * Activity结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share library first and then to the My fragment found by its tag. That
        // fragment was added with this tag in initViews, so the lookup needs that setup to have
        // run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentByTag(MyFragment.Companion.getTAG()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Both animations are loaded on every touch event. setFillAfter keeps the scaled-down
        // state until ACTION_UP plays the scale-up.
        final Animation scaleAnimationShowDown = AnimationUtils.loadAnimation(this, R.anim.show_down);
        final Animation scaleAnimationShowUp = AnimationUtils.loadAnimation(this, R.anim.show_up);

        final LinearLayout linearLayout = (LinearLayout) view;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                linearLayout.startAnimation(scaleAnimationShowDown);
                scaleAnimationShowDown.setFillAfter(true);
                break;
            // Only ACTION_UP switches tabs, using the released view's id. Other actions change no
            // tab.
            case MotionEvent.ACTION_UP:
                if (linearLayout.getId() == R.id.ll_bottom1) {
                    switchTab(bottomTabHome);
                } else if (linearLayout.getId() == R.id.ll_bottom2) {
                    switchTab(bottomTabLogistics);
                } else if (linearLayout.getId() == R.id.ll_bottom3) {
                    switchTab(bottomTabMsg);
                } else if (linearLayout.getId() == R.id.ll_bottom4) {
                    switchTab(bottomTabTool);
                } else if (linearLayout.getId() == R.id.ll_bottom5) {
                    switchTab(bottomTabMy);
                }
                linearLayout.startAnimation(scaleAnimationShowUp);
                scaleAnimationShowUp.setFillAfter(true);
                break;
        }
        return true;
    }


}
