package com.dordenex.xdzjinfu.util;

import android.content.Context;

import com.dordenex.xdzjinfu.ActivityStack;

/**
 * Whether a screen of this app is open, e.g. IntentParseActivity asks whether HomeActivity or
 * LoginActivity is there before it opens the linked screen.
 */
public class ActivityStackUtil {

    public static boolean isActivityRunning(Context context, Class<?> cls) {
        return ActivityStack.contains(cls);
    }
}
