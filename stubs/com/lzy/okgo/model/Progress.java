// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): state and byte counts of one upload.
package com.lzy.okgo.model;

public class Progress {

    /**
     * Only NONE, WAITING, LOADING, ERROR and FINISH are here; OkGo's Progress also has PAUSE (3).
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public int status = NONE;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", status=" + status + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize + ", fraction=" + fraction + ", exception=" + exception + "}";
    }
}
