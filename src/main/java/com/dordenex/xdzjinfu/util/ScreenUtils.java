/*
 * Static helpers for screen metrics and screenshots of an Activity's decor view. Width and height
 * come from Display.getMetrics, the area apps can use. The navigation-bar and status-bar heights
 * come through reflection and fall back to 0 and -1 when that fails. Both capture methods turn on
 * and build the drawing cache, crop a new bitmap from it, then destroy the cache.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {


    private ScreenUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 是否没有实体导航按键
    public static boolean hasNoNavigationKeys(Context context) {

        // Only a device with neither a permanent menu key nor a back key counts as having no
        // hardware navigation keys.
        boolean hasHomeKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return (!hasHomeKey && !hasBackKey);
    }

    // 获取底部navigation 的高度
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        WindowManager winManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        // getRealMetrics is called reflectively. The full panel height minus the usable height is
        // the bar height, so 1920 real and 1794 usable gives 126, and any failure keeps 0.
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            navigationBarHeight = displayMetrics.heightPixels
                    - winManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;

    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        return width;
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    // 获取状态栏的高度
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            // The status bar dimension id is read from a field of the internal R class. Any
            // failure keeps -1, so callers must check for a negative result.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 获取截屏
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // 打开图像缓存
        view.setDrawingCacheEnabled(true);

        view.buildDrawingCache();

        // The crop starts at the top-left corner and spans the metric screen size, so the cache
        // must be at least that large.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
                getScreenWidth(activity), getScreenHeight(activity));
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();

        // 打开图像缓存
        view.setDrawingCacheEnabled(true);

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The top of the visible frame is taken as the status bar height. With a top of 72 and a
        // height of 1794, the crop keeps the 1722 rows under the bar.
        int statusBarHeight = frame.top;

        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                getScreenWidth(activity),
                getScreenHeight(activity) - statusBarHeight);

        view.destroyDrawingCache();
        return bmp;

    }

    /**
     * 여기서 리턴된 배렬은 0번지에 폭, 1번지에 높이가 지정되였다.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int[] size={wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight()};
        return size;
    }

}
