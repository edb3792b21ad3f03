package com.dordenex.xdzjinfu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open activities, so that a logout or a notification can finish them all at once.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The activity leaves the stack in its onDestroy, so a caller may walk the stack while finishing. */
    public void finishActivity(Activity activity) {
        activity.finish();
    }

    public void finishAllActivity() {
        // A copy is walked because a finishing activity may remove itself from the stack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public void finishAllActivities() {
        finishAllActivity();
    }

    public void finishAll() {
        finishAllActivity();
    }
}
