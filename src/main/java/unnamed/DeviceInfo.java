package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** The screen's size and the app key the marketing requests carry. */
public class DeviceInfo {
    /** The app's key with the marketing service; empty while none is configured. */
    public static String key = "";
    /**
     * Read at class load, when no Context exists yet; getWidth and getHeight refresh these from
     * the app's own resources.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int getWidth(Context context) {
        // Overwrites the shared field, so later readers of screenWidth see this Context's value.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getHeight(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }
}
