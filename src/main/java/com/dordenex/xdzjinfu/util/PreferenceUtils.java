/*
 * Typed get and put helpers for the "Constant" SharedPreferences file, each writing synchronously
 * with commit. Objects round-trip through Java serialization as Base64 text. The screen size
 * helpers copy stored width, height and density into the static Metrics fields, so saveScreenSize
 * must run before loadScreenSize gives non-zero values.
 */
package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dordenex.xdzjinfu.config.Metrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * 本地数据构造
 */
public class PreferenceUtils {

    private static String prefsName = "Constant";


    /**
     * A missing key gives "" rather than null.
     */
    public static String getString2(Context context, String KEY) {
        SharedPreferences pref = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        String str = pref.getString(KEY, "");
        return str;
    }

    /**
     * commit blocks until the file is written, so a later read sees the value even from a fresh
     * SharedPreferences lookup.
     */
    public static void putString(Context context, String KEY, String VALUE) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putString(KEY, VALUE);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String KEY,
                                      boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        boolean value = pref.getBoolean(KEY, defValue);
        return value;
    }

    public static void putBoolean(Context context, String KEY,
                                  boolean VALUE) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY, VALUE);
        editor.commit();
    }

    public static int getInt2(Context context, String KEY, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        int value = pref.getInt(KEY, defValue);
        return value;
    }

    public static void putInt(Context context, String KEY, int VALUE) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY, VALUE);
        editor.commit();
    }

    public static float getFloat2(Context context, String KEY,
                                  float defValue) {
        SharedPreferences pref = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        float value = pref.getFloat(KEY, defValue);
        return value;
    }

    public static void putFloat(Context context, String KEY, float VALUE) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat(KEY, VALUE);
        editor.commit();
    }

    /**
     * Stores the object as Java serialization encoded in Base64. The value
     * must be Serializable; otherwise the IOException is printed and nothing is written. A null
     * value clears the key, so getObject then returns null.
     */
    public static <T> void putObject(Context context, String key,
                                     T tobejson) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        if (tobejson == null) {
            editor.putString(key, null);
            editor.commit();
        } else {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(tobejson);
                String str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, str);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An absent or empty value returns null. A stream that cannot be decoded or deserialized, or a
     * class that cannot be found, is printed and also gives null.
     */
    public static <T> T getObject(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        T bean = null;
        try {
            String tobeJSON = sp.getString(key, "");
            if (TextUtils.isEmpty(tobeJSON))
                return null;
            byte[] redStr = Base64.decode(tobeJSON, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(redStr);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object o = ois.readObject();
            // The cast is unchecked because of erasure, so a stored object of the wrong class
            // fails with ClassCastException where the caller assigns the result, not here.
            bean = (T) o;

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Keys that were never saved read as 0, so Metrics holds zeros until saveScreenSize has run.
     */
    public static void loadScreenSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Metrics.screenWidth = preferences.getInt("width", 0);
        Metrics.screenHeight = preferences.getInt("height", 0);
        Metrics.density = preferences.getFloat("density", 0);
    }

    public static void saveScreenSize(Context context, int width, int height, float density) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt("width", width);
        editor.putInt("height", height);
        editor.putFloat("density", density);
        editor.commit();
    }

}
