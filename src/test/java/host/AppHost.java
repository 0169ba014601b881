package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import server.BackendServer;

/**
 * The host's part of the app under Robolectric: it runs the backend stand-in, starts the app as a
 * launcher does, follows each activity that a screen starts (results included), runs the services
 * it starts, and lets a user or a test tap, type, go back and look at the screen.
 */
public class AppHost {

    /** Rx actions scheduled and not yet run: requests in flight and their deliveries. */
    private static final Set<Object> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    private static int port;
    private static final long MAX_SETTLE_MS = 12000;
    /** Real time that one settle waits at most for the app's requests and timers. */
    private static final long MAX_WAIT_MS = 8000;

    public final BackendServer server;
    /** Intents for other apps (the package installer, a browser): a device hands them over. */
    public final List<Intent> outside = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry parent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private AppHost(BackendServer server) {
        this.server = server;
    }

    /**
     * Runs the backend stand-in, points the app's HTTP at it and counts the app's Rx work.
     */
    public static AppHost create() {
        // The same port each time, so that connections the app keeps find the new stand-in.
        BackendServer server = BackendServer.start(port);
        port = server.port();
        IN_FLIGHT.clear();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        RxJavaHooks.setOnScheduleAction(new Func1<Action0, Action0>() {
            @Override
            public Action0 call(final Action0 action) {
                final Object token = new Object();
                IN_FLIGHT.add(token);
                return new Action0() {
                    @Override
                    public void call() {
                        try {
                            action.call();
                        } finally {
                            IN_FLIGHT.remove(token);
                        }
                    }
                };
            }
        });
        return new AppHost(server);
    }

    /** Starts the launcher activity of the manifest, as a tap on the app's icon does. */
    public AppHost launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Starts an activity with the given intent, as a launcher or `am start` does. */
    public AppHost start(Intent intent) {
        push(intent, null, -1);
        settle();
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            try {
                entry.controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that failed to start may not stop cleanly
            }
        }
        stack.clear();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Entry parent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Activity> cls;
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.controller.get().isFinishing()) {
                top.controller.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, parcelled(intent));
        stack.add(new Entry(controller, parent, requestCode));
        controller.setup();
    }

    /** What a device hands over: a copy of the intent made through a parcel, not the object. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Starts what the screens started and closes what they finished. */
    private boolean follow() {
        boolean changed = false;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(service);
            changed = true;
        }
        while (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(top.controller.get());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next == null) {
                break;
            }
            shadow.getNextStartedActivity();
            if (next.intent.getComponent() == null && RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next.intent, 0) == null) {
                outside.add(next.intent);
                changed = true;
                continue;
            }
            Entry parent = findStarter(next.intent);
            if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry entry : stack) {
                    entry.controller.get().finish();
                }
            }
            push(next.intent, parent, next.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!activity.isDestroyed()) {
                    entry.controller.pause().stop().destroy();
                }
                changed = true;
                if (wasTop && !stack.isEmpty()) {
                    Entry top = stack.get(stack.size() - 1);
                    top.controller.restart();
                    if (entry.requestCode >= 0 && entry.parent == top) {
                        ShadowActivity child = shadowOf(activity);
                        shadowOf(top.controller.get()).callOnActivityResult(entry.requestCode,
                                child.getResultCode(), parcelled(child.getResultIntent()));
                    }
                    top.controller.resume();
                }
                i = stack.size();
            }
        }
        return changed;
    }

    /** Runs a service the app started as the system does; an IntentService's work to its end. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (android.app.IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<? extends android.app.Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            outside.add(intent);
        }
    }

    private Entry findStarter(Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).controller.get().isFinishing()) {
                return stack.get(i);
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Lets the app run until it is quiet: its requests answered, its screens started and its due
     * tasks run, with the clock moved on through delays (a splash screen's, say).
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long simulated = 0;
        long deadline = System.currentTimeMillis() + MAX_WAIT_MS;
        int quiet = 0;
        long waitingSince = System.currentTimeMillis();
        while (simulated < MAX_SETTLE_MS && System.currentTimeMillis() < deadline) {
            looper.idle();
            for (View root : windows()) {
                frame(root);
            }
            boolean changed = follow();
            if (!IN_FLIGHT.isEmpty() && System.currentTimeMillis() - waitingSince < MAX_WAIT_MS / 4) {
                // a request or a timer of the app's is running: give it real time
                sleep(5);
                continue;
            }
            waitingSince = System.currentTimeMillis();
            Duration nextTask = looper.getNextScheduledTaskTime();
            boolean timerSoon = nextTask.toMillis() > 0 && nextTask.toMillis() - now() <= 4000;
            if (!changed && looper.isIdle() && !timerSoon) {
                if (++quiet >= 3) {
                    return;
                }
            } else {
                quiet = 0;
            }
            looper.idleFor(Duration.ofMillis(100));
            simulated += 100;
        }
    }

    /** What drawing a frame does besides painting: scrollers and drawers move on. */
    private static void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                frame(group.getChildAt(i));
            }
        }
    }

    private static long now() {
        return android.os.SystemClock.uptimeMillis();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <A extends Activity> A current(Class<A> cls) {
        Activity activity = current();
        if (!cls.isInstance(activity)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + describe(activity)
                    + (ShadowToast.getTextOfLatestToast() == null ? "" : ", last toast: " + ShadowToast.getTextOfLatestToast()));
        }
        return (A) activity;
    }

    private static String describe(Activity activity) {
        return activity == null ? "none" : activity.getClass().getSimpleName();
    }

    /** The root views of all windows, the top one first (dialogs and pop-ups over the screen). */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots.addAll((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Collections.reverse(roots);
        List<View> shown = new ArrayList<>();
        for (View root : roots) {
            // the windows of a screen covered by another one are behind it
            Activity owner = owner(root.getContext());
            if (root.isShown() && root.getContext() != null && (owner == null || owner == current())) {
                shown.add(root);
            }
        }
        if (current() != null && !shown.contains(current().getWindow().getDecorView())) {
            shown.add(current().getWindow().getDecorView());
        }
        return shown;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + name);
        }
        return id;
    }

    /** The shown view with that id name, in the top-most window that has one. */
    public View view(String idName) {
        int id = id(idName);
        for (View root : windows()) {
            View found = findShown(root, id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no shown view " + idName + " on " + describe(current()));
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppHost tap(String idName) {
        View view = view(idName);
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle();
        return this;
    }

    /** Taps the shown view whose text is exactly this, or its nearest clickable parent. */
    public AppHost tapText(String text) {
        for (View root : windows()) {
            View found = findText(root, text);
            if (found != null) {
                View target = found;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                (target.isClickable() ? target : found).performClick();
                settle();
                return this;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\" on " + describe(current()) + ": " + texts());
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's swipe on a pager: "left" shows the next page, "right" the one before. */
    public AppHost swipe(String idName, String direction) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(idName);
        pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(direction) ? 1 : -1), false);
        settle();
        return this;
    }

    public AppHost type(String idName, String text) {
        View view = view(idName);
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /** The back key, pressed and let go, on the top window (a dialog or pop-up, else the screen). */
    public AppHost back() {
        List<View> windows = windows();
        if (!windows.isEmpty()) {
            View top = windows.get(0);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        return this;
    }

    /** The texts shown in all windows, the top one first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts, null);
        }
        return texts;
    }

    public boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void collect(View view, List<String> texts, List<String> ids) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && texts != null) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (ids != null && view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            try {
                ids.add(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, ids);
            }
        }
    }

    /** What a person sees: the screen, its texts and view ids, the last toast; a PNG of it. */
    public String show(File png) {
        Activity activity = current();
        List<String> texts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts, ids);
        }
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(describe(activity)).append('\n');
        out.append("texts: ").append(texts).append('\n');
        out.append("ids: ").append(ids).append('\n');
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (png != null && activity != null) {
            View decor = activity.getWindow().getDecorView();
            int width = Math.max(decor.getWidth(), 1);
            int height = Math.max(decor.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                out.append("picture: ").append(png.getAbsolutePath()).append('\n');
            } catch (IOException e) {
                out.append("picture failed: ").append(e).append('\n');
            }
        }
        return out.toString();
    }
}
