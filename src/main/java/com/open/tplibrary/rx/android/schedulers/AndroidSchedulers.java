/*
 * Gives RxJava a Scheduler that runs work on Android's main thread. It wraps an Executor that
 * posts each task to the main looper, and mainThread always returns the same instance.
 */
package com.open.tplibrary.rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Schedulers that run work on Android's main thread.
 */
public final class AndroidSchedulers {

    /**
     * Created once when the class loads and shared by every caller.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each task is posted rather than run directly, so it runs on a later turn of the main
            // loop, even when it is scheduled from the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
