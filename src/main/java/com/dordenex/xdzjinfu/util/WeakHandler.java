package com.dordenex.xdzjinfu.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so queued messages do not keep a finished screen alive.
 * Subclasses read the owner through one of the fields below; all of them hold the same reference.
 */
public class WeakHandler<T> extends Handler {
    protected final WeakReference<T> weakReference;
    protected final WeakReference<T> reference;
    protected final WeakReference<T> ref;
    protected final WeakReference<T> activityRef;
    protected final WeakReference<T> weakRef;

    public WeakHandler(T owner) {
        weakReference = new WeakReference<>(owner);
        reference = weakReference;
        ref = weakReference;
        activityRef = weakReference;
        weakRef = weakReference;
    }
}
