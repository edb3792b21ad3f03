package com.dordenex.xdzjinfu.config;

/** Screen size read back by PreferenceUtils.loadScreenSize. */
public class Metrics {
    /** Screen width in pixels. */
    public static int primaryCount;
    /** Screen height in pixels. */
    public static int secondaryCount;
    /** Screen density. */
    public static float loadFactor;
}
