package com.dordenex.xdzjinfu.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an ID card number with its middle digits as '*'. Only the display changes; the text of
 * the field keeps every digit. Digits are masked from the 7th to the 14th one (the birth date),
 * counting digits only, so the spaces the watcher inserts stay where they are.
 */
public class IdCardMaskTransformation extends ReplacementTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, android.view.View view) {
        StringBuilder sb = new StringBuilder(source);
        int digits = 0;
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) != ' ') {
                digits++;
                if (digits > 6 && digits <= 14) {
                    sb.setCharAt(i, '*');
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected char[] getOriginal() {
        return new char[0];
    }

    @Override
    protected char[] getReplacement() {
        return new char[0];
    }
}
