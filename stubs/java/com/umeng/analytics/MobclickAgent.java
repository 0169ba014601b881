// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): the served SDK does
// not load under the JVM host (its classes fail bytecode verification), and there is no analytics
// service here, so page and event reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
