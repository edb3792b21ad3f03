package com.dordenex.xdzjinfu;

import android.app.Application;
import android.content.Context;

import com.dordenex.xdzjinfu.util.GesturePrefs;

import cn.finalteam.galleryfinal.FunctionConfig;

/**
 * The application object named in the manifest. Screens reach it through getInstance() wherever
 * they need a Context that outlives them.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** Written by BaseActivity.onResume. */
    public static boolean debugEnabled = false;

    /** Crop settings handed to the gallery picker by the document screens. */
    public static FunctionConfig galleryConfig = new FunctionConfig.Builder().build();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public GesturePrefs getGestureCache() {
        return new GesturePrefs(this, GesturePrefs.PREF_NAME);
    }
}
