package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Null-safe text of server values, and input limits for amount, rate and year fields.
 */
public class CheckData {

    public static String retStr(Object value) {
        return TextInputHelper.toStringOrEmpty(value);
    }

    /** "12.500" gives "12.5"; text that is not a number is returned as it is. */
    public static String stripTrailingZeros(String value) {
        try {
            return new BigDecimal(value).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** True when the text reads as the number 0, such as "0", "0.0" or ".00"; empty text or "." is false. */
    public static boolean isZeroAmount(String text) {
        try {
            return Double.parseDouble(text) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void limitTwoDecimals(EditText editText, Activity activity) {
        TextInputHelper.limitTwoDecimals(editText, activity);
    }

    public static void limitFourDecimals(EditText editText, Activity activity) {
        TextInputHelper.limitDecimals(editText, 4);
    }

    /** Whole years only, at most two digits. */
    public static void limitMaxAge(EditText editText, Activity activity) {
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
                if (dot >= 0) {
                    s.delete(dot, s.length());
                } else if (s.length() > 2) {
                    s.delete(2, s.length());
                }
            }
        });
    }
}
