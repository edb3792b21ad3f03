package com.dordenex.xdzjinfu;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities created and not yet destroyed, in creation order. BaseActivity adds and removes
 * itself; HomeActivity, which is not a BaseActivity, registers itself the same way.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void register(Activity activity) {
        add(activity);
    }

    public static void unregister(Activity activity) {
        remove(activity);
    }

    public static boolean contains(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }
}
