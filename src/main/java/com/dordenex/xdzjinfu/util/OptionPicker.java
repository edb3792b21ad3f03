package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * A single-choice picker over a list of labels. The pick comes back to the handler as a Message:
 * what as given, arg1 the picked index, obj the picked label.
 */
public class OptionPicker {

    public static void show(Activity activity, final ArrayList<String> items, int selectedIndex, final Handler handler, final int what) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Message msg = handler.obtainMessage(what);
                        msg.arg1 = which;
                        msg.obj = items.get(which);
                        handler.sendMessage(msg);
                    }
                })
                .show();
    }

    public static void showOptionPicker(Activity activity, ArrayList<String> items, int selectedIndex, Handler handler, int what) {
        show(activity, items, selectedIndex, handler, what);
    }
}
