package com.dordenex.xdzjinfu.util;

/**
 * The millisecond formatter DateDialog1 reads the current year with; the same as DateUtils.formatDate.
 */
public class TimeUtil {

    public static String formatMillis(long millis, String pattern) {
        return DateUtils.formatDate(millis, pattern);
    }
}
