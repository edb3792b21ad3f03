package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it under Robolectric: starts the stand-in server and the
 * manifest's launcher, starts each activity the app asks for, finishes and destroys the ones that
 * finish (handing results back), and lets a caller tap, type, go back and read the screen.
 */
public class AppHost {

    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    public AppHost() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("xdz.server", "http://127.0.0.1:" + server.port());
        // the person answers the app's permission prompts with yes
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String[] asked = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        start(main, -1);
        settle();
        return top();
    }

    /** Starts an activity from outside the app, as a tapped link or notification does. */
    public Activity open(Intent intent) throws Exception {
        start(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try { stack.get(i).pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        stack.clear();
        server.stop();
        System.clearProperty("xdz.server");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** Runs the main looper, then follows started and finished activities until nothing changes. */
    public void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            // Robolectric records each start in two app-wide lists: one with the request code, one without
            ShadowActivity.IntentForResult next = top() != null ? shadowOf(top()).getNextStartedActivityForResult() : null;
            Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || plain != null) {
                start(next != null ? next.intent : plain, next != null ? next.requestCode : -1);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int code = requestCodes.remove(i);
                    if (!a.isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        if (code >= 0) {
                            ShadowActivity sa = shadowOf(a);
                            shadowOf(below.get()).receiveResult(c.getIntent(), sa.getResultCode(), sa.getResultIntent());
                        }
                        below.restart().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Waits up to ms for the app's HTTP replies to arrive on the main thread. */
    public void waitFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(50);
        }
        settle();
    }

    /** A view of the top activity by id name, or else the first shown view whose text equals the given text. */
    public View find(String idOrText) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idOrText, "id", a.getPackageName());
        View v = id != 0 ? a.findViewById(id) : null;
        return v != null ? v : findText(a.getWindow().getDecorView(), idOrText);
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean tap(String idOrText) throws Exception {
        View v = find(idOrText);
        if (v == null) {
            return false;
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
        return true;
    }

    public boolean type(String idName, String text) throws Exception {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            return false;
        }
        ((EditText) v).setText(text);
        settle();
        return true;
    }

    public void back() throws Exception {
        top().onBackPressed();
        settle();
    }

    /** The text of every shown TextView of the top activity, one a line. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(top().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public File shot(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
