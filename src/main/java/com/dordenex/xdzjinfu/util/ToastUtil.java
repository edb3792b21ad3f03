/*
 * Forwards both names to ToastUtil2.show, a short toast at the default position.
 */
package com.dordenex.xdzjinfu.util;

import android.content.Context;

public class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtil2.show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil2.show(context, msg);
    }
}
