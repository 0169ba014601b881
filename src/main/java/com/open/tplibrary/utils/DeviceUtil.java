/*
 * Reads the channel name and device id, checks whether this app may show notifications and opens
 * the matching system settings page. Each method takes the caller's Context, and the two read
 * methods return an empty string when the value is missing.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class DeviceUtil {

    /**
     * 渠道名：manifest中application的meta-data UMENG_CHANNEL，没有时为空串
     */
    public static String getChannelName(Context context) {
        try {
            // Without GET_META_DATA, metaData is not filled in, and the lookup below would find
            // nothing.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because a meta-data value that looks like a number is
                // stored as a number, not a string.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为空串
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The system may return null, which is turned into an empty string here.
        return id == null ? "" : id;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects whether the user has blocked this app's notifications as a whole.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页（8.0以下为应用详情页）
     */
    public static void gotoSet(Context context) {
        Intent intent;
        // Android 8.0 added a page just for an app's notification settings; older versions open
        // the app's details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Without the package extra, the page does not know which app to show.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details page takes the app as a "package:" URI, not as an extra.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed when the context is not an Activity, because such a context has no task to start
        // the page in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
