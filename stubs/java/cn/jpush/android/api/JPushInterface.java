// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api). No push service here:
// the device has no registration id (empty string) unless a test sets one.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String registrationId = "";

    /**
     * This does nothing in this stub, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }

    /** Test hook: the registration id the push service would hand this device. */
    public static void setRegistrationID(String id) {
        registrationId = id == null ? "" : id;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
