package com.dordenex.xdzjinfu.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an ID card number with its middle digits as '*'. Only the display changes; the text of
 * the field keeps every digit. Digits are masked from the 7th to the 14th one (the birth date),
 * counting digits only, so the spaces the watcher inserts stay where they are.
 */
public class IdCardMaskTransformation extends ReplacementTransformationMethod {

    /**
     * A live view of the field's text, as the platform's replacement methods give: the field's
     * layout reads it after each edit, so a copy taken once would go stale when the watcher inserts
     * its spaces.
     */
    @Override
    public CharSequence getTransformation(final CharSequence source, android.view.View view) {
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                char c = source.charAt(index);
                if (c == ' ') {
                    return c;
                }
                int digits = 1;
                for (int i = 0; i < index; i++) {
                    if (source.charAt(i) != ' ') {
                        digits++;
                    }
                }
                return digits > 6 && digits <= 14 ? '*' : c;
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                StringBuilder sb = new StringBuilder(end - start);
                for (int i = start; i < end; i++) {
                    sb.append(charAt(i));
                }
                return sb.toString();
            }

            @Override
            public String toString() {
                return subSequence(0, length()).toString();
            }
        };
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
