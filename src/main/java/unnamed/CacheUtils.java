/*
 * Lazily created singleton that writes string values as UTF-8 files, one per key, in a subfolder
 * of the app's cache directory. A write replaces the file's old content, a null value is written
 * as an empty file, and a failure is only logged.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Keeps values as files named by their key in the app's cache folder. */
public class CacheUtils {
    private static CacheUtils instance;
    private final File dir;

    private CacheUtils(Context context) {
        dir = new File(context.getCacheDir(), "hzsdk");
        dir.mkdirs();
    }

    public static synchronized CacheUtils getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from keeping an activity alive.
            instance = new CacheUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.logInfo("CacheUtils", "put " + key + " failed: " + e);
        }
    }
}
