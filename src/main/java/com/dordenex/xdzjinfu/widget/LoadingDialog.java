package com.dordenex.xdzjinfu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.dordenex.xdzjinfu.R;

/**
 * The one spinner shown while a request runs. Showing it again replaces the one shown; dismissing
 * when none is shown does nothing.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }
}
