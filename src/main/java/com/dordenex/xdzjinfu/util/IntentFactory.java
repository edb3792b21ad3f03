package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Turns a deep link into the Intent of the screen it names. The link's host is the simple class
 * name of one of this app's activities (any case), e.g.
 * xdzjinfu://orderdetailsactivity?prdType=1081&prdTypeName=星速贷&orderId=12; the screen gets the
 * link as ACTION_VIEW data and reads its query, as OrderDetailsActivity does. Null when no screen
 * has that name.
 */
public class IntentFactory {

    public static Intent createIntent(Context context, String link, Bundle extras) {
        Uri uri = Uri.parse(link);
        String screen = uri.getHost();
        if (screen == null) {
            return null;
        }
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                if (activity.name.substring(activity.name.lastIndexOf('.') + 1).equalsIgnoreCase(screen)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName(context, activity.name);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    return intent;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
