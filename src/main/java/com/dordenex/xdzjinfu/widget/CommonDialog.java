package com.dordenex.xdzjinfu.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog with a positive and a negative button; only its Builder is used.
 */
public class CommonDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
