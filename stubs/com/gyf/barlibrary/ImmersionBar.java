// Stand-in for ImmersionBar 2 (com.gyf.barlibrary.ImmersionBar): lays the window out under a transparent
// status bar, sets the status and navigation bar colours and the dark status-bar font, gives the status-bar
// view the status bar's height, and with keyboardEnable pads the content above the soft keyboard.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private final Window window;

    private int statusBarColor;
    private int navigationBarColor;
    private boolean hideNavigationBar;
    private boolean darkFont;
    private float darkFontAlpha;
    private View statusBarView;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
    private boolean keyboardShown;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow());
    }

    /** Back to the defaults: transparent status bar, black navigation bar, light font, no status-bar view, no keyboard handling. */
    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.BLACK;
        hideNavigationBar = false;
        darkFont = false;
        darkFontAlpha = 0f;
        statusBarView = null;
        keyboardEnable = false;
        keyboardListener = null;
        return this;
    }

    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        return transparentNavigationBar();
    }

    /** The content is laid out under the navigation bar too, which is made transparent. */
    public ImmersionBar transparentNavigationBar() {
        navigationBarColor = Color.TRANSPARENT;
        hideNavigationBar = true;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Before Android 6 the font can't be darkened: the status bar is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    /** The view takes the status bar's height, so the content starts below the status bar. */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (hideNavigationBar) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int barColor = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                barColor = ColorUtils.blendARGB(statusBarColor, Color.BLACK, darkFontAlpha);
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(barColor);
        window.setNavigationBarColor(navigationBarColor);

        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params != null) {
                params.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
        }

        removeKeyboardWatcher();
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        }
    }

    /**
     * A window laid out under the status bar does not shrink for the keyboard, so the part of the
     * window the keyboard covers becomes bottom padding of the content view.
     */
    private void checkKeyboard() {
        View decor = window.getDecorView();
        View content = decor.findViewById(android.R.id.content);
        if (content == null) return;
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getHeight() - visible.bottom;
        boolean shown = covered > decor.getHeight() / 5;
        int keyboardHeight = shown ? covered : 0;
        if (content.getPaddingBottom() != keyboardHeight) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), keyboardHeight);
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) keyboardListener.onKeyboardChange(shown, keyboardHeight);
        }
    }

    private void removeKeyboardWatcher() {
        if (keyboardWatcher != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            keyboardWatcher = null;
        }
    }

    public void destroy() {
        removeKeyboardWatcher();
    }

    public static int getStatusBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "navigation_bar_height");
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** True when the screen is larger than the part the window may use, i.e. some of it is taken by a navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /** Phones show the navigation bar at the bottom in portrait; tablets always do. */
    public static boolean isNavigationAtBottom(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 || configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
