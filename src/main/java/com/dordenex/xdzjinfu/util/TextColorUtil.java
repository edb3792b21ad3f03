package com.dordenex.xdzjinfu.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets a label whose last "*" (the mark of a required field) is shown in red. The screens call it
 * under several names; they all do the same.
 */
public class TextColorUtil {
    private static final int MARK_COLOR = Color.parseColor("#E53935");

    /** Sets the text in the given colour (e.g. "#1A1A1A"), or in the view's own colour when null, with the mark in red. */
    public static void setColoredText(String text, TextView textView, String color) {
        SpannableString span = new SpannableString(text);
        if (color != null) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int mark = text.lastIndexOf('*');
        if (mark >= 0) {
            span.setSpan(new ForegroundColorSpan(MARK_COLOR), mark, mark + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static void highlightLastChar(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setTxtColor(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setRequiredLabel(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setRequiredTitle(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setRequiredText(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setColoredTitle(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void applyColor(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setStarText(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setStyledText(String text, TextView textView) {
        setColoredText(text, textView, null);
    }

    public static void setTextWithStar(String text, TextView textView) {
        setColoredText(text, textView, null);
    }
}
