package com.dordenex.xdzjinfu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparison for the customer screens (ID-card expiry) and the report sorting.
 */
public class DateUtils {

    /** An ID card that expires within this many days counts as close to expiry. */
    private static final long NEAR_EXPIRY_DAYS = 30;

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /**
     * Compares an expiry date with a reference date (usually today): 1 when the expiry date is
     * already past, 2 when it falls within the next 30 days, 0 otherwise or when either date can't
     * be read.
     */
    public static int compareDate(String date1, String pattern1, String date2, String pattern2) {
        Date d1 = parse(date1, pattern1);
        Date d2 = parse(date2, pattern2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        if (d1.before(d2)) {
            return 1;
        }
        if (d1.getTime() - d2.getTime() <= NEAR_EXPIRY_DAYS * 24 * 60 * 60 * 1000L) {
            return 2;
        }
        return 0;
    }

    /**
     * Orders two dates of one pattern: 1 when the first is later, 0 when equal, -1 when earlier
     * (or unreadable).
     */
    public static int compareDate(String date1, String date2, String pattern) {
        Date d1 = parse(date1, pattern);
        Date d2 = parse(date2, pattern);
        if (d1 == null || d2 == null) {
            return -1;
        }
        return Integer.signum(d1.compareTo(d2));
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
