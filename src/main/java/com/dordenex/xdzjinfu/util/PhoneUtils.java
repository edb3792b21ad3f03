/*
 * Fills a number into the phone's dialer; the user still presses call, so no call permission is
 * involved.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number filled in.
 */
public class PhoneUtils {

    public static void callPhone(String number, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Another name for callPhone.
     */
    public static void call(String number, Activity activity) {
        callPhone(number, activity);
    }
}
