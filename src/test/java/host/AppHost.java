/*
 * Runs the app inside Robolectric as a device and a person would. create starts a BackendServer on
 * the remembered port, routes HTTP to it as a proxy, and wraps every Rx scheduled action so that
 * IN_FLIGHT holds pending work. Screens live in a stack of Entry records, each with its
 * ActivityController, the entry that started it and its request code; follow carries started
 * intents, started services, finished screens and pending results through that stack. settle and
 * pass move the main looper's clock on, drawing each window and calling follow, until the app is
 * quiet or a limit is reached. Queries and gestures go through windows, which lists the visible
 * roots top first, so they need create and then launch or start; stop ends the screens and the
 * server.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

    /** Rx actions scheduled and not yet run (requests in flight, their deliveries) and Fresco's image requests. */
    static final Set<Object> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    /**
     * Kept across AppHost instances: each create passes the previous server's port to the next
     * start.
     */
    private static int port;
    /**
     * Upper bound on looper time that one settle moves on; at 100 ms per quiet round that is at
     * most 120 rounds.
     */
    private static final long MAX_SETTLE_MS = 12000;
    /** Real time that one settle waits at most for the app's requests and timers. */
    private static final long MAX_WAIT_MS = 8000;

    public final BackendServer server;
    /** Intents for other apps (the package installer, a browser): a device hands them over. */
    public final List<Intent> outside = new ArrayList<>();
    /** The other app on top of the app's screens, until back; the screen it covers and its request. */
    private Intent otherApp;
    private Activity covered;
    private int otherAppRequest;
    /**
     * Screens in start order, the top one last; current reads the last entry, and follow removes
     * finished entries from any position.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * The toast that show last reported, so each toast is reported only once.
     */
    private android.widget.Toast shownToast;

    /**
     * One started screen. Its controller drives the lifecycle, parent is the entry whose
     * onActivityResult receives its result, and requestCode is negative when no result was asked
     * for.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry parent;
        final int requestCode;
        /** Results of screens it started that closed while it was covered: handed over when it is on top. */
        final List<Runnable> results = new ArrayList<>();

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
        // Tokens left over from an earlier host would keep settle waiting for work that no longer
        // exists.
        IN_FLIGHT.clear();
        // Clients that follow the JVM's standard proxy properties send every plain HTTP request to
        // the local server port, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Every action handed to an Rx scheduler is wrapped. A fresh token enters IN_FLIGHT when
        // the action is scheduled and leaves in the finally block once it has run, even if it
        // throws, so a non-empty set means work is still pending.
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
        // Robolectric's media player plays each file or address for the length read from it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                ShadowMedia.durationMs(ReflectionHelpers.getField(source, "dataSource")), 0));
        // The device has the WeChat and QQ apps installed (their SDKs are the stand-ins).
        for (String name : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            // Registering the package infos makes the package manager report these packages as
            // installed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        return new AppHost(server);
    }

    /** Starts the launcher activity of the manifest, as a tap on the app's icon does. */
    public AppHost launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher activity declared in the manifest; if none is declared, info is
        // null and the next line throws a NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Starts an activity with the given intent, as a launcher or `am start` does. */
    public AppHost start(Intent intent) {
        // A start from outside first leaves any other app on top, so that the covered screen is
        // restored before the new one goes over it.
        if (otherApp != null) {
            leaveOtherApp();
        }
        // No parent and request code -1: a result this screen sets is printed by printResult
        // rather than delivered to a screen.
        push(intent, null, -1);
        settle();
        return this;
    }

    public void stop() {
        // Destroys screens from the top down, then empties the stack and shuts down the server. A
        // screen that throws while stopping does not keep the others from stopping.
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
            // An explicit component names the class directly; otherwise the package manager
            // resolves the intent, and a null resolve lands in the NullPointerException branch.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | NullPointerException e) {
            // follow sends intents that nothing resolves to openOtherApp before calling push, so
            // this is reached only by start or launch.
            throw new IllegalStateException("no activity for " + intent, e);
        }
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            // A top screen that is already finishing is left to follow, which takes it through its
            // remaining lifecycle.
            if (!top.controller.get().isFinishing()) {
                top.controller.windowFocusChanged(false).pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, parcelled(intent));
        stack.add(new Entry(controller, parent, requestCode));
        // the window manager gives the new screen's window the focus
        controller.setup().windowFocusChanged(true);
    }

    /** What a device hands over: a copy of the intent made through a parcel, not the object. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // Writing the intent and reading it back keeps only what a parcel carries, so the
            // screen gets its own copy, as across processes.
            intent.writeToParcel(parcel, 0);
            // Rewinds before reading; otherwise createFromParcel would start reading at the end of
            // what was written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // recycle returns the parcel to the pool even when writing or reading throws.
            parcel.recycle();
        }
    }

    /** Starts what the screens started and closes what they finished. */
    private boolean follow() {
        // True when anything started, opened or closed; settle does not count such a round as
        // quiet.
        boolean changed = false;
        Intent service;
        // Started services are drained first, each run to its end before any new screen is
        // followed.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(service);
            changed = true;
        }
        while (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(top.controller.get());
            // Only the top screen's starts are read. The matching plain started-activity record is
            // popped too, so the same start is not seen twice.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next == null) {
                break;
            }
            shadow.getNextStartedActivity();
            // An implicit intent that no installed activity resolves goes to another app's window;
            // the loop continues so later starts are still followed.
            if (next.intent.getComponent() == null && RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next.intent, 0) == null) {
                openOtherApp(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            // findStarter picks the top screen that is not finishing, so a screen that starts
            // another as it finishes leaves the child's result to the screen below it.
            Entry parent = findStarter(next.intent);
            // CLEAR_TASK finishes every screen already on the stack; the removal pass below then
            // takes them out, leaving only the new screen.
            if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry entry : stack) {
                    entry.controller.get().finish();
                }
            }
            push(next.intent, parent, next.requestCode);
            changed = true;
        }
        // Scans from the top for finished or destroyed screens. After each removal i is reset to
        // the new size, so the scan starts again from the top of the shifted list.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // finish alone does not run the remaining lifecycle here, so a screen that
                // finished but was not destroyed is taken through pause, stop and destroy.
                if (!activity.isDestroyed()) {
                    entry.controller.pause().stop().destroy();
                }
                changed = true;
                // The result is read now from the closed screen but queued on the parent, to be
                // delivered when the parent is on top. For example, A starts B with request 7 and
                // B finishes with RESULT_OK; once A is top, restart runs, then onActivityResult(7,
                // RESULT_OK, data), then resume.
                if (entry.requestCode >= 0 && entry.parent != null) {
                    ShadowActivity child = shadowOf(activity);
                    int resultCode = child.getResultCode();
                    Intent data = parcelled(child.getResultIntent());
                    Entry parent = entry.parent;
                    parent.results.add(() -> shadowOf(parent.controller.get()).callOnActivityResult(entry.requestCode, resultCode, data));
                } else if (entry.parent == null && shadowOf(activity).getResultIntent() != null) {
                    printResult(activity);
                }
                // The screen below comes back only when the top one went, in the order restart,
                // queued results, resume, window focus; results are cleared so they run once.
                if (wasTop && !stack.isEmpty()) {
                    Entry top = stack.get(stack.size() - 1);
                    top.controller.restart();
                    for (Runnable result : top.results) {
                        result.run();
                    }
                    top.results.clear();
                    top.controller.resume().windowFocusChanged(true);
                }
                i = stack.size();
            }
        }
        return changed;
    }

    /** What a screen started from outside the app (`start`) hands back as it closes: a person sees it. */
    private static void printResult(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        StringBuilder extras = new StringBuilder();
        if (data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                extras.append(' ').append(key).append('=').append(data.getExtras().get(key));
            }
        }
        // RESULT_OK is printed by name, any other code as its number, such as 0 for
        // RESULT_CANCELED.
        System.out.println("result of " + describe(activity) + ": " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK
                ? "RESULT_OK" : String.valueOf(shadowOf(activity).getResultCode())) + extras);
    }

    /** Runs a service the app started as the system does; an IntentService's work to its end. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (android.app.IntentService.class.isAssignableFrom(cls)) {
                // An IntentService runs create, its handling of this intent and destroy at once;
                // another service gets create and one start command with start id 1, and stays
                // created.
                Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<? extends android.app.Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            // A service intent that has no component, or names a class that cannot be loaded, is
            // recorded in outside as one for another app.
            outside.add(intent);
        }
    }

    /**
     * The top screen that is not finishing. If every screen is finishing it is the top one; null
     * only when the stack is empty.
     */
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
        // simulated counts looper time moved. The loop ends after MAX_SETTLE_MS of it or
        // MAX_WAIT_MS of real time, whichever comes first, so an app that never goes quiet still
        // returns.
        long simulated = 0;
        long deadline = System.currentTimeMillis() + MAX_WAIT_MS;
        // Three quiet rounds in a row, each 100 ms of looper time apart, are needed, so work
        // posted by a task that just ran is still seen.
        int quiet = 0;
        long waitingSince = System.currentTimeMillis();
        while (simulated < MAX_SETTLE_MS && System.currentTimeMillis() < deadline) {
            looper.idle();
            boolean changed = frameAndFollow();
            // Real waiting is capped at MAX_WAIT_MS / 4, 2000 ms, per stretch; after that one 100
            // ms step is taken even with work pending, and waitingSince is reset for the next
            // stretch.
            if (!IN_FLIGHT.isEmpty() && System.currentTimeMillis() - waitingSince < MAX_WAIT_MS / 4) {
                // a request or a timer of the app's is running: give it real time, in which the
                // app's own timers that fall due run as well
                long before = System.currentTimeMillis();
                sleep(5);
                long passed = System.currentTimeMillis() - before;
                // The looper's clock moves by exactly the real time slept, roughly 5 ms a round,
                // keeping app time level with the background work.
                looper.idleFor(Duration.ofMillis(passed));
                simulated += passed;
                continue;
            }
            waitingSince = System.currentTimeMillis();
            Duration nextTask = looper.getNextScheduledTaskTime();
            // a video's controls fade after 3 s untouched: the clock waits, so that a person sees
            // them; an animation without end (a recorder's turning sign) never lets the looper be
            // idle: the app's short delays get two seconds
            boolean endless = simulated >= 2000 && turns();
            // A task due within 4000 ms of the current uptime keeps settle stepping toward it,
            // unless media controls show or an endless animation runs; a task due further away
            // lets settle return and is left for pass.
            boolean timerSoon = nextTask.toMillis() > 0 && nextTask.toMillis() - now() <= 4000 && !controlsShown() && !endless;
            // Quiet means no change on screen, an idle looper (or only an endless animation
            // keeping it busy) and no timer soon; any other round resets the count.
            if (!changed && (looper.isIdle() || endless) && !timerSoon) {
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

    /** Time passes as a person waits: the app's clock moves on by ms, its screens followed and painted. */
    public AppHost pass(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps of 100 ms; pass(31000) runs 310 rounds, each with 5 ms of real sleep, so about 1.5
        // s of real time.
        for (long passed = 0; passed < ms; passed += 100) {
            // the app's own threads get real time as well
            sleep(5);
            looper.idleFor(Duration.ofMillis(100));
            frameAndFollow();
        }
        return this;
    }

    /** A frame of each window drawn, then the screens that the app started or closed followed; whether any did. */
    private boolean frameAndFollow() {
        // Scrolls are computed and dirty windows drawn before follow, so screens started by what
        // drawing triggered are followed in the same round.
        for (View root : windows()) {
            frame(root);
            paint(root);
        }
        return follow();
    }

    /** Whether a video's controls (a media controller) show in one of the windows. */
    private boolean controlsShown() {
        return shownInAWindow(view -> view instanceof android.widget.MediaController);
    }

    /** Whether an animation repeated without end shows in one of the windows: the looper is never idle. */
    private boolean turns() {
        return shownInAWindow(view -> view.getAnimation() != null
                && view.getAnimation().getRepeatCount() == android.view.animation.Animation.INFINITE);
    }

    /**
     * A match counts only if the matching view is shown, in a window that windows lists.
     */
    private boolean shownInAWindow(Func1<View, Boolean> what) {
        for (View root : windows()) {
            if (shows(root, what)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, Func1<View, Boolean> what) {
        // Stops at the first matching view: its own isShown decides, and its children are not
        // searched, even when it is hidden.
        if (what.call(view)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), what)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A device paints a window again when something in it changed: what moves on as it is
     * painted (a picture's fade-in) does so as time passes, not only in show's picture.
     */
    private static void paint(View root) {
        // Windows not yet laid out are skipped, since Bitmap.createBitmap refuses a zero width or
        // height.
        if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** What drawing a frame does besides painting: scrollers and drawers move on. */
    private static void frame(View view) {
        // computeScroll is what a draw calls to move a running scroller on; here it runs on every
        // view of the tree.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                frame(group.getChildAt(i));
            }
        }
    }

    private static long now() {
        // The app's uptime clock, which the looper moves, not the real clock.
        return android.os.SystemClock.uptimeMillis();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        }
    }

    public Activity current() {
        // The top entry's screen, even while another app is on top; null when the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <A extends Activity> A current(Class<A> cls) {
        Activity activity = current();
        if (!cls.isInstance(activity)) {
            // The failure names the actual screen and, if any, the latest toast's text.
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
        if (otherApp != null) {
            // another app's window covers the app's
            return roots;
        }
        try {
            // Reads the platform's private list of window roots by reflection; any failure to
            // reach it throws an IllegalStateException.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots.addAll((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The list is in the order windows were added; reversing puts the newest window first.
        Collections.reverse(roots);
        List<View> shown = new ArrayList<>();
        for (View root : roots) {
            // the windows of a screen covered by another one are behind it
            Activity owner = owner(root);
            // Windows owned by other screens of the stack are dropped; a window whose owner cannot
            // be found is kept.
            if (root.isShown() && root.getContext() != null && (owner == null || owner == current())) {
                shown.add(root);
            }
        }
        if (current() != null) {
            // the screen's own window lies under its dialogs and pop-ups, even those shown before it
            shown.remove(current().getWindow().getDecorView());
            shown.add(current().getWindow().getDecorView());
        }
        return shown;
    }

    /** The screen a window belongs to: its own window, or the one its dialog or pop-up was made in. */
    private Activity owner(View root) {
        for (Entry entry : stack) {
            if (entry.controller.get().getWindow().peekDecorView() == root) {
                return entry.controller.get();
            }
        }
        // Otherwise the root's context is unwrapped to the activity it was made in.
        return owner(root.getContext());
    }

    private static Activity owner(Context context) {
        // Follows base contexts until an Activity is found; the application context, or any
        // context that is not a wrapper, gives null.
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
        // getIdentifier returns 0 for an unknown name; the IllegalArgumentException thrown here is
        // what tap takes as not an id.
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
        // Also thrown for a known id whose views are all hidden; tap then searches for a text
        // instead.
        throw new AssertionError("no shown view " + idName + " on " + screen());
    }

    private static View findShown(View view, int id) {
        // A hidden view hides its whole subtree, so nothing below it is searched.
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

    /** A finger's tap on the shown view with that id name, else on the shown text. */
    public AppHost tap(String idOrText) {
        View view = null;
        try {
            // An unknown id name or a known id with no shown view both fall back to a text search;
            // if that fails too, its AssertionError lists the shown texts.
            view = view(idOrText);
        } catch (IllegalArgumentException | AssertionError notAnId) {
            view = textView(idOrText);
        }
        return tap(view);
    }

    /** A finger's tap on the middle of what shows of the view: what is there on the screen gets it. */
    public AppHost tap(View view) {
        int[] point = reach(view);
        // Same start and end point: the gesture sends a DOWN, a MOVE on the spot and an UP.
        return gesture(point[0], point[1], point[0], point[1]);
    }

    /** A finger's tap on the shown text (a row's, a button's): the view under it gets the touch. */
    public AppHost tapText(String text) {
        return tap(textView(text));
    }

    /** The shown view whose text is exactly this, in the top-most window that has one. */
    public View textView(String text) {
        for (View root : windows()) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no shown view or text \"" + text + "\" on " + screen() + ": " + texts());
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            // what the field shows: its text, or its hint while it is empty
            TextView field = (TextView) view;
            // Exact match only, unlike shows, which matches substrings. An empty field with a hint
            // matches the hint; once it has text, only the text matches.
            if (text.equals(String.valueOf(field.getText().length() > 0 || field.getHint() == null ? field.getText() : field.getHint()))) {
                return view;
            }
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

    /** A finger's touch at a point of the screen (the coordinates of show's picture). */
    public AppHost touch(int x, int y) {
        return gesture(x, y, x, y);
    }

    /**
     * A finger on the screen: down at the first point, moving through the others, up where the
     * last move ended (x, y pairs in screen pixels). The window at the first point gets it all, as
     * on a device: a dialog takes the touches outside itself, a pop-up that lets them through does
     * not.
     */
    public AppHost gesture(int... points) {
        // The window is chosen once, at the down point, and receives every event even when later
        // points leave it.
        View root = windowAt(points[0], points[1]);
        if (root == null) {
            throw new AssertionError("no window at " + points[0] + "," + points[1]);
        }
        // Events are given in window coordinates: each screen point minus the window's placement.
        Rect frame = place(root);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long down = SystemClock.uptimeMillis();
        // For n numbers, n/2 points, the loop sends n/2 + 1 events: DOWN at the first point, MOVE
        // at each following point, and UP repeating the last point. Four numbers give DOWN, MOVE,
        // UP.
        for (int i = 0; i <= points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int at = Math.min(i, points.length - 2);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    points[at] - frame.left, points[at + 1] - frame.top, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            event.recycle();
            // Each event comes 20 ms of app time after the previous one, so a tap spans 40 ms.
            looper.idleFor(Duration.ofMillis(20));
        }
        settle();
        return this;
    }

    /**
     * A finger's drag across the view, held still before it lifts: "left" and "right" turn a
     * pager's page (three quarters of its width), "up" and "down" scroll a list or turn a wheel by
     * a third of its height, one item of a wheel (up shows what is below); or the pixels given.
     */
    public AppHost swipe(String idName, String direction, int... pixels) {
        return swipe(view(idName), direction, pixels);
    }

    /** The same drag on a view that has no id (a wheel of a picker, say). */
    public AppHost swipe(View view, String direction, int... pixels) {
        int[] middle = reach(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        boolean across = "left".equals(direction) || "right".equals(direction);
        // For example, a list 900 px high swiped up: distance 300, dy -300, and the finger moves
        // from 150 below the middle to 150 above it.
        int distance = pixels.length > 0 ? pixels[0] : across ? shown.width() * 3 / 4 : shown.height() / 3;
        int sign = "left".equals(direction) || "up".equals(direction) ? -1 : 1;
        int dx = across ? sign * distance : 0;
        int dy = across ? 0 : sign * distance;
        int steps = 10;
        int[] points = new int[2 * (steps + 6)];
        // Points 0 to 10 divide the distance evenly, using integer division; points 11 to 15
        // repeat the end point, which is the still hold before lifting. That makes 16 points, 32
        // numbers.
        for (int i = 0; i <= steps + 5; i++) {
            int k = Math.min(i, steps);
            points[2 * i] = middle[0] - dx / 2 + dx * k / steps;
            points[2 * i + 1] = middle[1] - dy / 2 + dy * k / steps;
        }
        return gesture(points);
    }

    /** Types into the field, which a finger must be able to reach. */
    public AppHost type(String idName, String text) {
        View view = view(idName);
        // reach is called only so that a hidden, covered or off-screen field fails; the point it
        // returns is not used.
        reach(view);
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /**
     * The screen point at the middle of what shows of the view; refuses, as a finger fails, a view
     * that is 0 px, scrolled or laid out off the screen, or under another window.
     */
    private int[] reach(View view) {
        String name = name(view);
        View root = view.getRootView();
        // A view whose window windows does not list, such as another screen's, or any view while
        // another app is on top, is refused.
        if (!view.isShown() || !windows().contains(root)) {
            throw new AssertionError(name + " is not shown on " + describe(current()));
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError(name + " shows no part of itself on " + describe(current())
                    + " (" + view.getWidth() + "x" + view.getHeight() + " px, or scrolled or laid out off the window)");
        }
        Rect frame = place(root);
        // Moves the window-relative rectangle into screen coordinates.
        shown.offset(frame.left, frame.top);
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // intersect also clips the rectangle to the screen, so the returned middle is that of the
        // part on screen.
        if (!shown.intersect(0, 0, screen.widthPixels, screen.heightPixels)) {
            throw new AssertionError(name + " is outside the screen");
        }
        // Under a modal dialog windowAt returns the dialog for every point, so any view of the
        // screen below is refused here.
        View top = windowAt(shown.centerX(), shown.centerY());
        if (top != root) {
            throw new AssertionError(name + " is under another window: " + texts(top));
        }
        return new int[] {shown.centerX(), shown.centerY()};
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** The window that a touch at this point of the screen goes to, the top one first. */
    private View windowAt(int x, int y) {
        // Top window first; a window flagged not touchable is passed over.
        for (View root : windows()) {
            int flags = flags(root);
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            // A window with neither NOT_TOUCH_MODAL nor NOT_FOCUSABLE takes a touch even outside
            // its frame, so a dialog blocks the screen; a root without window params has flags 0
            // and counts as modal.
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            if (place(root).contains(x, y) || modal) {
                return root;
            }
        }
        return null;
    }

    private static int flags(View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        return params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).flags : 0;
    }

    /** Where the window manager puts a window on the screen: by its size, gravity and offset. */
    private static Rect place(View root) {
        // Without window params the window sits at 0,0 at its own size.
        Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) params;
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            // For example, a 600x400 window with CENTER gravity on a 1080x1920 screen lands at
            // 240,760.
            Gravity.apply(window.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, screen.widthPixels, screen.heightPixels),
                    window.x, window.y, frame, root.getLayoutDirection());
        }
        return frame;
    }

    /** Answers the screen's permission request as a person does in the system's dialog. */
    public AppHost permissions(boolean allow) {
        Activity activity = current();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError(describe(activity) + " asks for no permission");
        }
        // Every requested permission gets the same answer; allowing also grants them in the
        // application, so later checkSelfPermission calls pass.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return this;
    }

    /** Puts a picture or video file on the device, in the folder where the app's pickers look. */
    public File putFile(File file) throws IOException {
        // Files go to the app's external DCIM folder; REPLACE_EXISTING lets the same file be put
        // there again.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Logs in on the log-in screen as a person does, then closes what the main screen shows over itself. */
    public AppHost logIn(String phone, String password) {
        // Needs these field and button ids on the current screen; type and tap each settle before
        // the next step.
        type("login_phone_et", phone).type("login_password_et", password).tap("login_btn");
        return closeDialogs();
    }

    /** Closes the dialogs and pop-ups over the screen with the back key, as a person does. */
    public AppHost closeDialogs() {
        // At most five back presses, and only while the top window is not the screen's own; the
        // bound ends the loop if a dialog ignores back.
        for (int i = 0; i < 5 && current() != null && !windows().isEmpty() && windows().get(0) != current().getWindow().getDecorView(); i++) {
            back();
        }
        return this;
    }

    /** The back key, pressed and let go, on the top window (a dialog or pop-up, else the screen). */
    public AppHost back() {
        // With another app on top, back only leaves it and never reaches the app's windows.
        if (otherApp != null) {
            leaveOtherApp();
            settle();
            return this;
        }
        List<View> windows = windows();
        if (!windows.isEmpty()) {
            View top = windows.get(0);
            // Both halves of the key press go to the top window only, so a dialog handles back
            // before the screen under it.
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

    private List<String> texts(View root) {
        // Texts of one window, used to say what covers a view that reach refuses.
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** Whether the text shows in the top window: of two dialogs, the one shown last. */
    public boolean onTop(String text) {
        // Exact text in the top window only, whereas shows matches substrings across all windows.
        return !windows().isEmpty() && findText(windows().get(0), text) != null;
    }

    public boolean shows(String text) {
        // Substring match over every shown text in every window, not only the top one.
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
        // Only ids above 0x7f000000, the app's own resource range, are named; framework ids are
        // left out.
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
        out.append("screen: ").append(screen()).append('\n');
        out.append("texts: ").append(texts).append('\n');
        out.append("ids: ").append(ids).append('\n');
        if (ShadowToast.getLatestToast() != shownToast) {
            // a toast shown since the screen was last shown
            shownToast = ShadowToast.getLatestToast();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        PermissionsRequest asked = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        // The permission line appears only while at least one requested permission is still not
        // granted.
        if (asked != null && !java.util.Arrays.stream(asked.requestedPermissions).allMatch(p ->
                RuntimeEnvironment.getApplication().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) {
            out.append("asks for permission: ").append(String.join(", ", asked.requestedPermissions)).append(" (allow or deny)\n");
        }
        if (png != null && activity != null) {
            // Every shown window at its place, the screen first, dialogs and pop-ups over it.
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            List<View> roots = windows();
            Collections.reverse(roots);
            for (View root : roots) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // Each window that dims behind it, except the bottom one, darkens everything drawn
                // so far by its dimAmount; 0.5 gives alpha 127.
                if (root != roots.get(0) && (flags(root) & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (((WindowManager.LayoutParams) params).dimAmount * 255), 0, 0, 0));
                }
                Rect frame = place(root);
                canvas.save();
                canvas.translate(frame.left, frame.top);
                root.draw(canvas);
                // SurfaceView content is not part of the view drawing, so frames recorded by
                // ShadowDrawnSurfaceView are painted in afterwards.
                drawSurfaces(root, canvas);
                canvas.restore();
            }
            if (otherApp != null) {
                drawOtherApp(canvas);
            }
            try (FileOutputStream stream = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                out.append("picture: ").append(png.getAbsolutePath()).append('\n');
            } catch (IOException e) {
                out.append("picture failed: ").append(e).append('\n');
            }
        }
        return out.toString();
    }

    // The other apps: an intent that no screen of the app takes opens another app's window.

    /** Another app opens as the device hands it the intent: it is printed and stands on top until back. */
    private void openOtherApp(Intent intent, int requestCode) {
        outside.add(intent);
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the system's permission request, which allow or deny answers
            return;
        }
        System.out.println("other app: " + String.join(" ", otherApp(intent)));
        // Only the first other app pauses and stops the app's top screen; a second one replaces
        // the first without touching the stack, and covered keeps the screen the first one
        // covered.
        if (otherApp == null && current() != null && !current().isFinishing()) {
            covered = current();
            stack.get(stack.size() - 1).controller.windowFocusChanged(false).pause().stop();
        }
        otherApp = intent;
        otherAppRequest = requestCode;
    }

    /** Back leaves the other app: the screen it covered comes back, with no result if it asked for one. */
    private void leaveOtherApp() {
        otherApp = null;
        // The covered screen comes back only if it is still on top and not finishing; if the app
        // moved on meanwhile, nothing is restarted.
        if (covered != null && covered == current() && !covered.isFinishing()) {
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1).controller;
            controller.restart();
            if (otherAppRequest >= 0) {
                // RESULT_CANCELED with null data is delivered between restart and resume, the same
                // order follow uses.
                shadowOf(covered).callOnActivityResult(otherAppRequest, Activity.RESULT_CANCELED, null);
            }
            controller.resume().windowFocusChanged(true);
        }
        covered = null;
    }

    /** What the other app was opened with: its action, data, type and the text handed to it. */
    private static List<String> otherApp(Intent intent) {
        List<String> parts = new ArrayList<>();
        // The data URI is decoded so that percent-escaped text prints readably.
        String data = intent.getData() == null ? null : android.net.Uri.decode(intent.getDataString());
        for (String part : new String[] {intent.getAction(), data, intent.getType()}) {
            if (part != null) {
                parts.add(part);
            }
        }
        // EXTRA_TEXT takes precedence; otherwise the sms_body extra, if any, is shown.
        String text = intent.hasExtra(Intent.EXTRA_TEXT) ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getStringExtra("sms_body");
        if (text != null) {
            parts.add("text \"" + text + "\"");
        }
        return parts;
    }

    /** The screen on top: the app's, or the other app's. */
    private String screen() {
        // Names the other app by what it was opened with, else the top screen's class, or none.
        return otherApp != null ? "other app (" + String.join(" ", otherApp(otherApp)) + ")" : describe(current());
    }

    /** The other app's window in show's picture: what it was opened with, line by line. */
    private void drawOtherApp(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * dp);
        float y = 40 * dp;
        List<String> lines = otherApp(otherApp);
        lines.add(0, "other app");
        for (String line : lines) {
            // Each line is broken to fit the canvas width less 32 dp of margins; Math.max(1,
            // count) keeps the loop moving when breakText fits nothing.
            for (int start = 0; start < line.length(); y += 20 * dp) {
                int count = paint.breakText(line, start, line.length(), true, canvas.getWidth() - 32 * dp, null);
                canvas.drawText(line, start, start + count, 16 * dp, y, paint);
                start += Math.max(1, count);
            }
            y += 8 * dp;
        }
    }

    // The surfaces: what a SurfaceView of the app last drew (ShadowDrawnSurfaceView), at its place.

    private static void drawSurfaces(View view, Canvas canvas) {
        if (!view.isShown()) {
            return;
        }
        // Only SurfaceViews whose shadow is a ShadowDrawnSurfaceView have a frame. It is drawn at
        // the view's place in its window, since the canvas is already moved to the window.
        if (view instanceof android.view.SurfaceView && org.robolectric.shadow.api.Shadow.extract(view) instanceof ShadowDrawnSurfaceView) {
            Bitmap frame = ((ShadowDrawnSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).frame();
            if (frame != null) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                canvas.drawBitmap(frame, at[0], at[1], null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawSurfaces(group.getChildAt(i), canvas);
            }
        }
    }
}
