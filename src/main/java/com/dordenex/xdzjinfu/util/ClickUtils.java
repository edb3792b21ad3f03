package com.dordenex.xdzjinfu.util;

import android.graphics.Paint;

/**
 * Guards against double taps, and checks the phone numbers, ID-card numbers and passwords users
 * type. The tap guards return true when the tap may go through, that is when no other guarded
 * tap was let through in the last half second.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** As canClick(), with the given interval in milliseconds. */
    public static boolean canClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isFastClick(long interval) {
        return canClick(interval);
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isFastClick() {
        return canClick();
    }

    public static boolean isNotFastClick() {
        return canClick();
    }

    public static boolean isValidClick() {
        return canClick();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isMobileNumber(String text) {
        return isMobile(text);
    }

    public static boolean isMobilePhone(String text) {
        return isMobile(text);
    }

    public static boolean isValidPhone(String text) {
        return isMobile(text);
    }

    /** An ID-card number: 15 digits, or 17 digits and a last digit or X. */
    public static boolean isIdCard(String text) {
        return text != null && text.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isIdCardNumber(String text) {
        return isIdCard(text);
    }

    public static boolean isValidIdCard(String text) {
        return isIdCard(text);
    }

    /** A password: 8 to 16 letters, digits or underscores. */
    public static boolean isPassword(String text) {
        return text != null && text.matches("[A-Za-z0-9_]{8,16}");
    }

    public static boolean isValidPassword(String text) {
        return isPassword(text);
    }

    /** Width of the text at the default text size, to compare which of two texts is wider. */
    public static float measure(String text) {
        return new Paint().measureText(text);
    }
}
