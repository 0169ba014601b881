package host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric leaves ApplicationInfo.nativeLibraryDir unset, which SoLoader.init reads: under the
 * host SoLoader runs in its test mode, so that Fresco starts as on a device.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
        // Both init overloads only switch on test mode, so whichever one Fresco's startup calls,
        // nothing reads nativeLibraryDir.
        SoLoader.setInTestMode();
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
