/*
 * Resolves app-private folders on external storage, falling back to internal storage when external
 * storage is unavailable, and writes bitmaps to file paths.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.open.tplibrary.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 应用外部文件目录（不可用时为内部文件目录）下名为name的目录，不存在则创建
     */
    public static File getDir(String name) {
        Context context = BaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't mounted, so the folder then
        // goes under the internal files dir.
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name);
        // The File is returned whether the folder was just made or already existed.
        dir.mkdirs();
        return dir;
    }

    /**
     * 临时文件目录（录音、截图等），调用方可以清空它
     */
    public static File getCacheDir() {
        Context context = BaseApplication.getInstance();
        File root = context.getExternalCacheDir();
        if (root == null) root = context.getCacheDir();
        File dir = new File(root, "temp");
        dir.mkdirs();
        return dir;
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // A path already taken by a regular file gives false rather than a folder.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 以JPEG保存到path，父目录不存在则创建
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // A bare file name has no parent, so nothing is created for it.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
