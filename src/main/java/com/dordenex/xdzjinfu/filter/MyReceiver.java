/*
 * Routes JPush broadcasts by action. Registration, rich-push and connection intents are only
 * logged, and custom messages go to handleMessage. A received notification posts a "refresh"
 * MessageEvent on the default EventBus. An opened notification finishes each tracked activity
 * other than HomeActivity, then starts HomeActivity when the app is not in the foreground.
 * parseJson is a separate helper that flattens one level of a JSON object.
 */
package com.dordenex.xdzjinfu.filter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.util.AppManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Extras are dumped before the action is checked, so every intent's keys are logged
        // whichever branch runs.
        LogUtils.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleMessage(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // A received notification only triggers the refresh event; the id read above is used
            // for logging alone.
            EventBus.getDefault().post(new MessageEvent("refresh"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.debug(TAG, "[MyReceiver] 用户点击打开了通知");
            Stack<Activity> activityStack = AppManager.getInstance().getActivityStack();
            // The loop re-reads size() and get(i) on each pass, so it follows any change
            // finishActivity makes to the same stack; HomeActivity instances are kept.
            for (int i = 0; i < activityStack.size(); i++) {
                if (!activityStack.get(i).getClass().equals(HomeActivity.class)) {
                    AppManager.getInstance().finishActivity(activityStack.get(i));
                }
            }
            // HomeActivity is launched only when the app's process is not foreground;
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            if (!isAppInForeground()) {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName("com.dordenex.xdzjinfu","com.dordenex.xdzjinfu.ui.home.HomeActivity");
                launchIntent.setComponent(cn);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag is read from the intent itself and defaults to false when absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else {
            LogUtils.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void handleMessage(Context context, Bundle bundle) {
    }

    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The notification id is read with getInt and the connection flag with getBoolean.
            // Every other key goes through getString, which gives null for a non-String value, so
            // an int extra under another key logs value:null. The key1/key2/key3 prefixes only
            // show which branch matched.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey1:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey2:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey3:" + key + ", value:" + bundle.getString(key));

            }
        }
        return sb.toString();
    }

    /**
     * Looks up processes through MyApplication's context, not the receiver's. It returns true only
     * if a process named exactly as the package has IMPORTANCE_FOREGROUND; a null process list or
     * no match gives false.
     */
    private boolean isAppInForeground() {

        //创建ActivityManager字符串，通过Context的getSystemService获取相应服务的实例
        ActivityManager activityManager = (ActivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        //通过获取包名
        String appName = MyApplication.getInstance().getApplicationContext().getPackageName();

        //获得一般运行已有进程的列表
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        //遍历程序进程，如果是前台运行，则返回true
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(appName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies one level only: nested objects and arrays stay JSONObject or JSONArray values, and
     * JSON null becomes JSONObject.NULL. For {"a":1,"b":{"c":2}} the map holds a→1 and b→a
     * JSONObject. Any exception prints its stack trace and returns null, so callers must check for
     * null.
     */
    public static Map<String, Object> parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            Object value = null;
            Map<String, Object> valueMap = new HashMap<String, Object>();

            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
