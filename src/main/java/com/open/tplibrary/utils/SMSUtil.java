/*
 * Watches the SMS content provider on the main thread. On each change it reads the newest inbox
 * message and passes its first run of 4 to 6 digits to the callback. The observer is registered in
 * the constructor and removed when the same activity reaches onActivityDestroyed, which also
 * removes the lifecycle callback itself.
 */
package com.open.tplibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 监听收件箱，收到新短信时取出其中的4到6位验证码交给回调；activity销毁时停止监听。
 * 没有READ_SMS权限时什么也不做。
 */
public class SMSUtil {

    private static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds stop the digits from being part of a longer number: "code 12345678" has no
     * match, while "code 4821." gives 4821.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    public SMSUtil(final Activity activity, final Action1<String> action) {
        final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String code = readCode(activity);
                if (code != null) action.call(code);
            }
        };
        try {
            activity.getContentResolver().registerContentObserver(SMS_URI, true, observer);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback sees every activity in the app, so only this activity's destruction
                // ends the watch.
                if (a != activity) return;
                activity.getContentResolver().unregisterContentObserver(observer);
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    private static String readCode(Activity activity) {
        // Sorting by date descending puts the newest message first; a null cursor or an empty
        // inbox gives null.
        try (Cursor cursor = activity.getContentResolver().query(INBOX_URI, new String[]{"body"}, null, null, "date desc")) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            // A null body becomes "null", which holds no digits.
            Matcher m = CODE.matcher(String.valueOf(cursor.getString(0)));
            return m.find() ? m.group() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
