package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextInputHelper {

    /** The value as text; null gives "". */
    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String toSafeString(String value) {
        return toStringOrEmpty(value);
    }

    public static String toText(Object value) {
        return toStringOrEmpty(value);
    }

    /** Lets the field take at most two digits after the decimal point. */
    public static void limitTwoDecimals(EditText editText, Activity activity) {
        limitDecimals(editText, 2);
    }

    /** Lets the field take at most the given number of digits after the decimal point. */
    public static void limitDecimals(EditText editText, final int places) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf('.');
                if (dot >= 0 && s.length() - dot - 1 > places) {
                    s.delete(dot + places + 1, s.length());
                }
            }
        });
    }
}
