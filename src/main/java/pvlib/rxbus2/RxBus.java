/*
 * Reflection-based event bus behind one shared instance. register scans the subscriber's class and
 * superclasses for one-argument @Subscribe methods and stores them keyed by the object. post
 * copies the map under the lock, then, outside it, calls each method whose parameter type accepts
 * the event: directly, through the main-thread Handler, or on a fresh thread. Delivery follows
 * registration order.
 */
package pvlib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus: register(object) finds its @Subscribe methods; post(event) calls each registered
 * method whose argument type takes the event, on the thread its ThreadMode names.
 */
public class RxBus {
    private static final RxBus defaultInstance = new RxBus();
    /**
     * Keys are compared by equals and hashCode; LinkedHashMap keeps the order in which subscribers
     * registered.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return defaultInstance;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // Walks up the hierarchy so inherited handlers are found too, including private ones,
        // which setAccessible opens.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        // Registering again replaces the earlier list instead of adding a second entry, so no
        // method is called twice.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        Map<Object, List<Method>> copy;
        synchronized (this) {
            // The copy lets handlers register or unregister during delivery without disturbing
            // this loop.
            copy = new LinkedHashMap<>(subscribers);
        }
        for (final Map.Entry<Object, List<Method>> entry : copy.entrySet()) {
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(entry.getKey(), event);
                        } catch (Exception e) {
                            // Any failure, including an exception the handler throws, surfaces as
                            // a RuntimeException on whichever thread ran the call.
                            throw new RuntimeException(e);
                        }
                    }
                };
                ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
                // A MAIN handler posted from the main thread runs at once; posted from any other
                // thread, it is queued and runs later.
                if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(call);
                } else if (mode == ThreadMode.NEW_THREAD) {
                    new Thread(call).start();
                } else {
                    call.run();
                }
            }
        }
    }
}
