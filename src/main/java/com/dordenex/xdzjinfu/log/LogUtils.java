/*
 * Every public method here checks the shared enabled flag, and the String-message forms also check
 * for a non-null message, before passing tag and text to the matching android.util.Log call and
 * returning its result; otherwise it returns -1. The tag comes from a caller argument, from the
 * class of a reference object, or, for the two one-argument info forms, from the static tag set by
 * setTag. The varargs forms join their parts through concat first. enabled is set once at class
 * load by isLevelEnabled(Log.DEBUG), and no method here changes it.
 */
package com.dordenex.xdzjinfu.log;

import android.util.Log;

public final class LogUtils {

    /**
     * Log.DEBUG is 3, which isLevelEnabled maps to false, so as written every method takes the -1
     * branch and nothing is logged.
     */
    private static boolean enabled = isLevelEnabled(Log.DEBUG);
    /**
     * Used only by the one-argument info overloads; every other method takes its tag from a
     * parameter of the same name that shadows this field, or from a class name.
     */
    private static String tag = "Log";

    public static void setTag(String tag) {
        LogUtils.tag = tag;
    }

    /**
     * A String argument binds to the String overload below, so this one runs for other objects and
     * logs their toString().
     */
    public static int info(Object msg) {
        if (enabled && msg != null) {
            return Log.i(tag, msg.toString());
        }
        return -1;
    }

    public static int info(String msg) {
        if (enabled && msg != null) {
            return Log.i(tag, msg);
        }
        return -1;
    }

    public static int verbose(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.v(tag, msg);
        }
        return -1;
    }

    public static int debug(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.d(tag, msg);
        }
        return -1;
    }

    public static int info(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.i(tag, msg);
        }
        return -1;
    }

    public static int warn(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.w(tag, msg);
        }
        return -1;
    }

    public static int error(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.e(tag, msg);
        }
        return -1;
    }

    public static int verbose(String tag, Object... msgList) {
        if (enabled) {
            return Log.v(tag, concat(msgList));
        }
        return -1;
    }

    /**
     * A call like debug("T", "a", 3) matches no fixed-arity overload and lands here, logging "a3".
     * But debug("T", "a", null) picks the Throwable overload instead, since null fits Throwable.
     */
    public static int debug(String tag, Object... msgList) {
        if (enabled) {
            return Log.d(tag, concat(msgList));
        }
        return -1;
    }

    public static int info(String tag, Object... msgList) {
        if (enabled) {
            return Log.i(tag, concat(msgList));
        }
        return -1;
    }

    public static int warn(String tag, Object... msgList) {
        if (enabled) {
            return Log.w(tag, concat(msgList));
        }
        return -1;
    }

    public static int error(String tag, Object... msgList) {
        if (enabled) {
            return Log.e(tag, concat(msgList));
        }
        return -1;
    }

    /**
     * Joins the parts with no separator and skips nulls, e.g. ("id=", null, 7) gives "id=7"; a
     * null or empty array gives "", which is still logged.
     */
    private static String concat(Object... msgList) {
        if (msgList != null && msgList.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgList) {
                if (msg != null) {
                    builder.append(msg.toString());
                }
            }
            return builder.toString();
        }
        return "";
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.v(tag, msg, tr);
        }
        return -1;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.d(tag, msg, tr);
        }
        return -1;
    }

    public static int info(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.i(tag, msg, tr);
        }
        return -1;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.w(tag, msg, tr);
        }
        return -1;
    }

    public static int error(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.e(tag, msg, tr);
        }
        return -1;
    }

    /**
     * The tag is the simple class name of reference, so a null reference throws
     * NullPointerException when logging is enabled; msg is not null-checked here.
     */
    public static int verbose(Object reference, String msg) {
        if (enabled) {
            return Log.v(reference.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int debug(Object reference, String msg) {
        if (enabled) {
            return Log.d(reference.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int info(Object reference, String msg) {
        if (enabled) {
            return Log.i(reference.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int warn(Object reference, String msg) {
        if (enabled) {
            return Log.w(reference.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    public static int error(Object reference, String msg) {
        if (enabled) {
            return Log.e(reference.getClass().getSimpleName(), msg);
        }
        return -1;
    }

    // only levels 1 and 2 turn logging on
    private static boolean isLevelEnabled(int level) {
        boolean enabled = false;
        // A level that matches no case, such as Log.INFO (4), keeps the false start value.
        switch (level) {
            case 1:
            case 2:
                enabled = true;
                break;
            case 3:
                enabled = false;
                break;
        }
        return enabled;
    }
}
