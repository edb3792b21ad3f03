package com.dordenex.xdzjinfu.config;

/** Screen size read back by PreferenceUtils.loadScreenSize. */
public class Metrics {
    /** Screen width in pixels. */
    public static int screenWidth;
    /** Screen height in pixels. */
    public static int screenHeight;
    /** Screen density. */
    public static float density;
}
