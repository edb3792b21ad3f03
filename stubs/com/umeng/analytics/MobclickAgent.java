// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common), an outside service. The
// served aar does not load under Robolectric: its classes fail verification ("Expecting a stackmap
// frame") as soon as BaseActivity.onResume calls onResume. Nothing is counted or sent here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
