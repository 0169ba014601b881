/*
 * Runs a verification-code countdown of 60 seconds and reports the seconds left through an
 * Action1. Only one countdown exists at a time, held in a static field, and a new start cancels
 * the running one.
 */
package com.open.tplibrary.utils;

import android.os.CountDownTimer;

import rx.functions.Action1;

/**
 * 验证码倒计时：60秒，每秒回调剩余秒数，结束时回调0
 */
public class CountDownTimeUtil {

    private static final int SECONDS = 60;

    /**
     * Shared by all callers, so the latest start replaces any earlier countdown.
     */
    private static CountDownTimer timer;

    public static void start(final Action1<Integer> action) {
        if (timer != null) timer.cancel();
        // Reports 60 at once, because the timer's first tick would also round up to 60.
        action.call(SECONDS);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59400 ms left gives 60, which the next line skips,
                // and 58400 ms gives 59.
                int left = (int) ((millisUntilFinished + 999) / 1000);
                if (left < SECONDS) action.call(left);
            }

            @Override
            public void onFinish() {
                // Cleared before the last callback, so a restart from inside it has no old timer
                // to cancel.
                timer = null;
                action.call(0);
            }
        };
        timer.start();
    }
}
