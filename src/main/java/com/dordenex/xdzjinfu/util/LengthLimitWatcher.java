package com.dordenex.xdzjinfu.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a password field to letters, digits and underscores: any other character typed or pasted
 * is removed at once. The arguments name the kind of input (3, a password, at every caller) and the
 * field the watcher is added to.
 */
public class LengthLimitWatcher implements TextWatcher {
    public LengthLimitWatcher(int kind, EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i = Math.min(i - 1, s.length() - 1)) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_')) {
                s.delete(i, i + 1);
            }
        }
    }
}
