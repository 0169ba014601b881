// Stand-in for the iknow android utils' BaseUtils (iknow.android.utils): holds the app context.
package iknow.android.utils;

import android.content.Context;

public class BaseUtils {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
