/*
 * Saves bitmaps as JPEG and shrinks images wider than the screen in place. getScaledImage reads
 * only the image size, and when it must shrink, it decodes, resizes and writes back to the same
 * path through saveJPEG_After.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /**
     * 以JPEG、给定质量保存到path
     */
    public static boolean saveJPEG_After(Context context, Bitmap bitmap, String path, int quality) {
        // A null bitmap is reported as a failed save, not as an exception.
        if (bitmap == null) return false;
        File file = new File(path);
        // Creates any missing parent directories, because FileOutputStream cannot create them.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new FileOutputStream(file)) {
            // Returns what compress reports, so false means the encoder failed even though the
            // file was opened.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 比屏幕宽的图片在原处缩到屏幕宽，返回图片路径
     */
    public static String getScaledImage(Context context, String path) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are loaded, so a large
        // image costs no memory here.
        BitmapFactory.decodeFile(path, options);
        // The file is left unchanged when it is not wider than the screen, or when the screen
        // width is 0 or less.
        if (options.outWidth <= screenWidth || screenWidth <= 0) return path;
        Bitmap bitmap = ImageUtils.getScaledBitmap(context, path, screenWidth, Integer.MAX_VALUE);
        if (bitmap == null) return path;
        Bitmap scaled = ImageUtils.resizeImageByWidth(bitmap, screenWidth);
        // Overwrites the original file as JPEG at full quality, whatever its earlier format. The
        // save result is ignored, and the same path is returned either way.
        saveJPEG_After(context, scaled, path, 100);
        return path;
    }
}
