package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it under Robolectric: starts the stand-in server and the
 * manifest's launcher, starts each activity the app asks for, finishes and destroys the ones that
 * finish (handing each result to the screen that asked for it), plays the camera, gallery and crop
 * apps, and lets a caller tap, type, go back and read the screen with its dialogs and popups.
 */
public class AppHost {

    /** The system apps' requests that the host answers with {@link #photo}. */
    private static final List<String> PICTURE_ACTIONS = Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE,
            Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, "com.android.camera.action.CROP");

    /** A started screen (or a system app's request, with no controller) and who asked for its result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        /** Resumed: on the front, not paused. */
        boolean front;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** A result waiting for its screen to come back to the front, as Android keeps it. */
    private static class Result {
        final Activity to;
        final int requestCode;
        final int resultCode;
        final Intent data;

        Result(Activity to, int requestCode, int resultCode, Intent data) {
            this.to = to;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * The device's media provider, as far as the framework and the app use it: scanning a file gives it a
     * content Uri (the framework does so for a camera request's file Uri), which opens the file and
     * answers its path (DATA) to a query.
     */
    public static class MediaProvider extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            if (!"scan_file".equals(method)) {
                return null;
            }
            if (!paths.contains(path)) paths.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.indexOf(path) + 1));
            return out;
        }

        private File file(Uri uri) throws FileNotFoundException {
            long id = ContentUris.parseId(uri);
            if (id < 1 || id > paths.size()) throw new FileNotFoundException(uri.toString());
            return new File(paths.get((int) id - 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor c = new MatrixCursor(columns);
            try {
                String path = file(uri).getPath();
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? path : columns[i].equals(MediaStore.Images.Media._ID) ? ContentUris.parseId(uri) : null;
                }
                c.addRow(row);
            } catch (FileNotFoundException | NumberFormatException | UnsupportedOperationException notOne) {
                // not one of the scanned files: no rows
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = file(uri);
            f.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Android hands a receiver that an activity registered that activity as its context; Robolectric hands
     * it the sender's. This gives it the registering one (robolectric.properties names it; the activities
     * have contexts of their own, as on a device, with robolectric.createActivityContexts).
     */
    @Implements(BroadcastReceiver.class)
    public static class RegisteringContext extends ShadowBroadcastReceiver {
        @RealObject
        private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == real && w.context != null) {
                    context = w.context instanceof ContextWrapper ? w.context : ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    public final StandInServer server;
    private final List<Screen> stack = new ArrayList<>();
    private final List<Screen> asked = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    /** The threads there before the app: the host's, the runner's, the main thread. */
    private final Set<Thread> hostThreads = Thread.getAllStackTraces().keySet();
    private long lastTouch;
    /** The activity started last, still there or not: Robolectric keeps the starts it asks for app-wide. */
    private Activity lastStarted;

    public AppHost() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        server = StandInServer.start(0);
        System.setProperty("xdz.server", "http://127.0.0.1:" + server.port());
        // the device has its storage mounted, and a media provider
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(media);
        // the person answers the app's permission prompts with yes
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String[] wanted = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        start(main, -1, null);
        settle();
        return top();
    }

    /** Starts an activity from outside the app, as a tapped link or notification does. */
    public Activity open(Intent intent) throws Exception {
        start(intent, -1, null);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The camera, gallery or crop request waiting for an answer, or null. */
    public Intent asked() {
        return asked.isEmpty() ? null : asked.get(asked.size() - 1).intent;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try { stack.get(i).controller.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        stack.clear();
        server.stop();
        System.clearProperty("xdz.server");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, Activity caller) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (intent.getComponent() == null) {
            ResolveInfo app = pm.resolveActivity(intent, 0);
            if (app != null && app.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                intent = new Intent(intent).setClassName(app.activityInfo.packageName, app.activityInfo.name);
            } else {
                if (requestCode >= 0 && PICTURE_ACTIONS.contains(intent.getAction())) {
                    asked.add(new Screen(null, intent, caller, requestCode));
                }
                return;
            }
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack) s.controller.get().finish();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                if (a.getClass().getName().equals(intent.getComponent().getClassName()) && !a.isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) stack.get(j).controller.get().finish();
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).controller.newIntent(intent);
                        return;
                    }
                    a.finish();
                    break;
                }
            }
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1).front) {
            stack.get(stack.size() - 1).controller.pause().stop();
            stack.get(stack.size() - 1).front = false;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        lastStarted = c.get();
        shadowOf(c.get()).setIsTaskRoot(stack.isEmpty());
        Screen s = new Screen(c, intent, caller, requestCode);
        stack.add(s);
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        if (c.create().get().isFinishing()) return;
        c.start().postCreate(null).resume().visible();
        s.front = true;
    }

    /** The screen that asked for a result just now: the one Android marked, else the top one. */
    private Activity caller() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            if (ReflectionHelpers.<Boolean>getField(a, "mStartedActivity")) {
                ReflectionHelpers.setField(a, "mStartedActivity", false);
                return a;
            }
        }
        return top();
    }

    /** Starts what the app asked for since the last look, in the order it asked. */
    private boolean startAsked() throws Exception {
        if (lastStarted == null) {
            return false;
        }
        // Robolectric records each start in two app-wide lists, the latest last: one with the request code, one without
        ShadowActivity any = shadowOf(lastStarted);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = any.getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        List<Activity> callers = new ArrayList<>();
        for (ShadowActivity.IntentForResult r : started) {
            callers.add(r.requestCode >= 0 ? caller() : null);
        }
        for (int i = 0; i < started.size(); i++) {
            start(started.get(i).intent, started.get(i).requestCode, callers.get(i));
        }
        return !started.isEmpty();
    }

    /** Runs the main looper, then follows started and finished activities until nothing changes. */
    public void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = startAsked();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                Activity a = s.controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(i);
                    if (!a.isDestroyed()) {
                        (s.front ? s.controller.pause().stop() : s.controller).destroy();
                    }
                    if (s.caller != null) {
                        results.add(new Result(s.caller, s.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()));
                    }
                    changed = true;
                }
            }
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (asked.get(i).caller.isFinishing()) asked.remove(i);
            }
            for (int i = results.size() - 1; i >= 0; i--) {
                if (results.get(i).to.isFinishing()) results.remove(i);
            }
            if (!stack.isEmpty() && !stack.get(stack.size() - 1).front) {
                Screen s = stack.get(stack.size() - 1);
                ActivityController<? extends Activity> c = s.controller;
                shadowOf(c.get()).setIsTaskRoot(stack.size() == 1);
                c.restart();
                for (Result r : new ArrayList<>(results)) {
                    if (r.to == c.get()) {
                        results.remove(r);
                        shadowOf(r.to).internalCallDispatchActivityResult(null, r.requestCode, r.resultCode, r.data);
                    }
                }
                if (!c.get().isFinishing()) {
                    c.resume();
                    s.front = true;
                } else {
                    c.stop();
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** True while the app waits for an HTTP reply or an image, runs code on another thread, or has work due on the main thread. */
    private boolean busy() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || OkUpload.getInstance().getThreadPool().getActiveCount() > 0) {
            return true;
        }
        for (UploadTask<?> task : OkUpload.getInstance().getTaskMap().values()) {
            if (task.progress.status == Progress.WAITING || task.progress.status == Progress.LOADING) return true;
        }
        // the app's own code running on a thread of its own (a delayed close, say)
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : hostThreads.contains(t.getKey()) ? new StackTraceElement[0] : t.getValue()) {
                if (frame.getClassName().startsWith(AppHost.class.getPackage().getName() + ".")) return true;
            }
        }
        Object engine = ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "engine");
        return !ReflectionHelpers.<Map<?, ?>>getField(engine, "jobs").isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Signs in on the sign-in screen as a person does, and waits for the reply. */
    public void signIn(String phone, String password) throws Exception {
        type("login_phone", phone);
        type("login_password", password);
        tap("login_btn");
        waitFor(1500);
    }

    /**
     * Returns once the app's HTTP replies and images have arrived and the main thread is idle, or after ten
     * times ms; not before 600 ms (or ms, if less) though, as a person's next touch comes no sooner.
     */
    public void waitFor(long ms) throws Exception {
        long start = System.currentTimeMillis();
        answered(start + 10 * ms);
        Thread.sleep(Math.max(0, start + Math.min(ms, 600) - System.currentTimeMillis()));
        settle();
    }

    private void answered(long until) throws Exception {
        settle();
        while (busy() && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Lets ms of the app's time pass (timers, countdowns, delayed steps), its requests answered on the way. */
    public void passTime(long ms) throws Exception {
        answered(System.currentTimeMillis() + 30000);
        for (long passed = 0; passed < ms; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - passed)));
            frame();
            answered(System.currentTimeMillis() + 30000);
        }
    }

    /** The shown windows of the top screen, topmost first: its popups and dialogs, then the screen itself. */
    public List<View> windows() {
        List<View> found = new ArrayList<>();
        Activity a = top();
        if (a == null) {
            return found;
        }
        View decor = a.getWindow().getDecorView();
        found.add(decor);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root == decor || root.getVisibility() != View.VISIBLE || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            Object token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            for (View owner : new ArrayList<>(found)) {
                if (token != null && (token == owner.getWindowToken() || token == a.getWindow().getAttributes().token)) {
                    found.add(root);
                    break;
                }
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** The view a person can reach (see {@link #reach}), or else the top screen's view of that id wherever it is. */
    public View find(String idOrText) {
        View v = reach(idOrText);
        if (v == null && top() != null) {
            View decor = top().getWindow().getDecorView();
            int id = decor.getResources().getIdentifier(idOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
            v = id != 0 ? decor.findViewById(id) : null;
        }
        return v;
    }

    /**
     * A view a person can reach on the top screen, its dialogs or popups (topmost first): by id name, or
     * else by its text (a label, not a field's content); "name#n" is the n-th of several such views.
     */
    public View reach(String idOrText) {
        int n = 1;
        if (idOrText.matches(".+#[0-9]+")) {
            n = Integer.parseInt(idOrText.substring(idOrText.lastIndexOf('#') + 1));
            idOrText = idOrText.substring(0, idOrText.lastIndexOf('#'));
        }
        for (View root : windows()) {
            int id = root.getResources().getIdentifier(idOrText, "id", RuntimeEnvironment.getApplication().getPackageName());
            List<View> found = new ArrayList<>();
            if (id != 0) reachable(root, id, null, n, found);
            if (found.isEmpty()) reachable(root, 0, idOrText, n, found);
            if (!found.isEmpty()) return found.size() == n ? found.get(n - 1) : null;
        }
        return null;
    }

    /** Adds the shown views that match, on screen or scrolled into it, until there are n. */
    private static void reachable(View v, int id, String text, int n, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || found.size() == n) {
            return;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && !(v instanceof EditText) && text.equals(String.valueOf(((TextView) v).getText()))) {
            Rect r = new Rect();
            if (!v.getGlobalVisibleRect(r)) {
                // a person scrolls to it, if a scrolling parent holds it
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            }
            if (v.getGlobalVisibleRect(r)) {
                found.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                reachable(((ViewGroup) v).getChildAt(i), id, text, n, found);
            }
        }
    }

    /** A person's touches and keys come at least 600 ms apart (the app drops a tap within 500 ms of the last as a double tap). */
    private void pace() throws InterruptedException {
        Thread.sleep(Math.max(0, lastTouch + 600 - System.currentTimeMillis()));
        lastTouch = System.currentTimeMillis();
    }

    /** Taps a view as a finger would: the view itself if it takes taps (a button, a switch), else the first parent that does, or the list row it is in. */
    public boolean tap(String idOrText) throws Exception {
        View v = reach(idOrText);
        if (v == null) {
            return false;
        }
        pace();
        while (!(v.isClickable() || v.hasOnClickListeners())) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            if (!(parent instanceof View)) {
                break;
            }
            v = (View) parent;
        }
        if (v.isEnabled()) {
            v.performClick();
        }
        settle();
        return true;
    }

    /** The edit text of that id, or the first one inside the view of that id (a form row). */
    private EditText edit(String idName) {
        View v = reach(idName);
        if (v instanceof ViewGroup) {
            for (View child : v.getTouchables()) {
                if (child instanceof EditText) return (EditText) child;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    /** Gives the field the focus, as a finger on it does (Robolectric's activity reports its focus only when told). */
    private void focus(EditText e) {
        if (e.requestFocus() && e.getRootView() == top().getWindow().getDecorView()) {
            shadowOf(top()).setCurrentFocus(e);
        }
    }

    public boolean type(String idName, String text) throws Exception {
        EditText e = edit(idName);
        if (e == null) {
            return false;
        }
        focus(e);
        e.setText(text);
        settle();
        return true;
    }

    /** Presses the keyboard's action key (search, done, next...) on a field. */
    public boolean enter(String idName) throws Exception {
        EditText e = edit(idName);
        if (e == null) {
            return false;
        }
        pace();
        focus(e);
        int action = e.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        e.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
        return true;
    }

    /**
     * Drags a finger over most of that view, as a person scrolls: "down" (the default) shows what is below,
     * "up" what is above (or pulls a list to refresh), "left" and "right" turn a pager's pages.
     */
    public boolean scroll(String idOrText, String way) throws Exception {
        View v = reach(idOrText);
        if (v == null) {
            return false;
        }
        pace();
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        float[] from = {r.exactCenterX(), r.top + r.height() * 0.8f}, to = {r.exactCenterX(), r.top + r.height() * 0.2f};
        if (way.equals("up") || way.equals("right")) {
            float[] swap = from; from = to; to = swap;
        }
        if (way.equals("left") || way.equals("right")) {
            from = new float[]{r.left + r.width() * (way.equals("left") ? 0.8f : 0.2f), r.exactCenterY()};
            to = new float[]{r.left + r.width() * (way.equals("left") ? 0.2f : 0.8f), r.exactCenterY()};
        }
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            float k = Math.min(step, 10) / 10f;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 30 * step, action, from[0] + (to[0] - from[0]) * k, from[1] + (to[1] - from[1]) * k, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        // the finger takes a moment, and the list or page moves on a little after it
        passTime(500);
        return true;
    }

    /** Sends the back key to the top window as the device does: a camera or gallery request is cancelled. */
    public void back() throws Exception {
        if (!asked.isEmpty()) {
            answer(asked.remove(asked.size() - 1), Activity.RESULT_CANCELED, null);
            return;
        }
        View target = null;
        for (View root : windows()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = root;
                break;
            }
        }
        if (target == null) {
            target = top().getWindow().getDecorView();
        }
        pace();
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Answers the waiting camera, gallery or crop request as that app would: the camera writes the
     * picture file where the request says, the gallery hands back the file's Uri, the crop app returns
     * the requested picture (or the given one) scaled to the asked size.
     */
    public boolean photo(File picture) throws Exception {
        if (asked.isEmpty()) {
            return false;
        }
        Screen s = asked.get(asked.size() - 1);
        String action = s.intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            if (picture == null || !picture.isFile()) return false;
            Uri out = s.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream os = "file".equals(out.getScheme()) ? open(new File(out.getPath()))
                        : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                    Files.copy(picture.toPath(), os);
                }
            }
            asked.remove(s);
            answer(s, Activity.RESULT_OK, out != null ? null : new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
        } else if (action.equals("com.android.camera.action.CROP")) {
            Bitmap bmp;
            if (picture != null) {
                bmp = BitmapFactory.decodeFile(picture.getPath());
            } else {
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(s.intent.getData())) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            }
            if (bmp == null) return false;
            int w = s.intent.getIntExtra("outputX", bmp.getWidth()), h = s.intent.getIntExtra("outputY", bmp.getHeight());
            asked.remove(s);
            answer(s, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(bmp, w, h, true)));
        } else {
            if (picture == null || !picture.isFile()) return false;
            asked.remove(s);
            answer(s, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture.getAbsoluteFile())));
        }
        return true;
    }

    private static OutputStream open(File f) throws Exception {
        f.getParentFile().mkdirs();
        return new FileOutputStream(f);
    }

    /** Hands the system app's answer back: the screen was covered by that app, so it is stopped, restarted, given the result and resumed. */
    private void answer(Screen s, int resultCode, Intent data) throws Exception {
        Screen screen = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean covered = screen != null && screen.front && screen.controller.get() == s.caller;
        if (covered) {
            screen.controller.pause().stop().restart();
        }
        shadowOf(s.caller).internalCallDispatchActivityResult(null, s.requestCode, resultCode, data);
        if (covered && !s.caller.isFinishing()) {
            screen.controller.resume();
        }
        settle();
    }

    /** The text of every shown TextView of the top screen, topmost window first, one a line. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            if (sb.length() > 0) sb.append("--\n");
            collect(root, sb);
        }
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

    /** Saves a PNG of the top screen with its dialogs and popups drawn over it. */
    public File shot(String name) throws Exception {
        Bitmap bmp = frame();
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Draws a frame of the screen, as the device does while time passes (scroll animations move on in drawing). */
    private Bitmap frame() {
        List<View> roots = windows();
        Collections.reverse(roots);
        View decor = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : roots) {
            // as the window's draw pass does: if a view scrolled since the last frame, the scroll listeners hear of it
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null && ReflectionHelpers.<Boolean>getField(attached, "mViewScrollChanged")) {
                ReflectionHelpers.setField(attached, "mViewScrollChanged", false);
                ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            // where the window manager puts the window: by its gravity, offset and size
            Rect at = new Rect();
            Gravity.apply(root == decor ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }
}
