/*
 * Boolean flags in a SharedPreferences file named by the constructor argument, written with commit
 * on one Editor that the instance reuses. Flags and switch states both default to false when
 * absent.
 */
package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码存取类
 */
public class GesturePrefs {
	public static final String PREF_NAME = "gesterure";
	
	private static final String KEY = "key";
	
	private static final String KEY_CODE = "key_code";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public GesturePrefs(Context context, String prefName) {
		preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public void setFlag(String key, boolean flag) {
		editor.putBoolean(key, flag);
		editor.commit();
	}
	
	public boolean getFlag(String key) {
		return preferences.getBoolean(key, false);
	}
	
	/**
	 * The suffix gives a switch state its own key, so setFlag and setSwitchState on the same key
	 * never overwrite each other.
	 */
	public void setSwitchState(String key, boolean state) {
		editor.putBoolean(key + "SwtichButton", state);
		editor.commit();
	}
	
	public boolean getSwitchState(String key) {
		return preferences.getBoolean(key + "SwtichButton", false);
	}
}
