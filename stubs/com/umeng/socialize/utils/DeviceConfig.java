// Stand-in for Umeng share (com.umeng.socialize.utils.DeviceConfig): the application context, set when
// UMShareAPI.get or a ShareAction is first used.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
