/*
 * Sorts the active connection into one of five int codes, based on ConnectivityManager's network
 * info.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int MOBILE_2G_3G = 2;
    public static final int MOBILE_4G = 3;
    public static final int OTHER = 0;

    /**
     * -1 无网络，1 WiFi，2 2G/3G，3 4G及以上，0 其他连接
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or a network still connecting all give NONE.
        if (info == null || !info.isConnected()) return NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                int sub = info.getSubtype();
                // Only LTE and NR count as 4G; every other mobile subtype, unknown included, maps
                // to MOBILE_2G_3G, so HSPA gives 2.
                return sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR
                        ? MOBILE_4G : MOBILE_2G_3G;
            default:
                // Ethernet, Bluetooth, VPN and other types give 0.
                return OTHER;
        }
    }
}
