/*
 * Keeps string values as files, one directory per cache name under the app's cache directory and
 * one file per key. get hands out one ACache per directory. put and getAsString lock on that
 * instance, so calls on the same cache run one at a time.
 */
package com.open.tplibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名一个目录（应用缓存目录下），每个键一个文件
 */
public class ACache {

    /**
     * The map is keyed by absolute directory path, so two calls with the same name return the same
     * object. This is what lets the synchronized methods serialize access to one directory.
     */
    private static final Map<String, ACache> caches = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = caches.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            caches.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value) {
        // Creates the directory on first use, because a new cache has no directory yet.
        dir.mkdirs();
        // The file name is the key's hashCode in decimal, so the raw key never appears on disk.
        // Writing again to the same key overwrites the file.
        File file = new File(dir, String.valueOf(key.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // A write error is only printed; the caller is not told and reads may return null
            // afterwards.
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回null
     */
    public synchronized String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file, and the loop repeats because a single read may
            // return fewer bytes than asked for.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            // Decodes only the n bytes actually read, in case end-of-file came early.
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
