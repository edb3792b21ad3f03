// Stand-in for Banner 1.4 (com.youth.banner.BannerConfig): indicator styles and positions.
package com.youth.banner;

public class BannerConfig {
    /** Styles (setBannerStyle). */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    /** Indicator positions (setIndicatorGravity). */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
