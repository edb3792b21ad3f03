/*
 * Finishes the context as an Activity when the received action equals the finish-all string; the
 * cast requires the receiver to be registered from an Activity.
 */
package com.dordenex.xdzjinfu.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dordenex.xdzjinfu.finshAllActivity".equals(action)){
            ((Activity)context).finish();
        }
    }
}
