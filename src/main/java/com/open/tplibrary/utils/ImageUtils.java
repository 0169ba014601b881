/*
 * Static bitmap helpers for encoding to bytes or files, shrinking by width or by a sampled decode,
 * and undoing EXIF rotation. PictureCompressUtils chains a sampled decode, readPictureDegree and
 * rotateBitmap in that order.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 当前窗口（decor view）的大小，由BaseActivity记下
     */
    public static int WindowWidth;
    /**
     * Plain static ints that stay 0 until assigned.
     */
    public static int WindowHeight;

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 宽度大于width时等比缩小到width，否则原图返回
     */
    public static Bitmap resizeImageByWidth(Bitmap bitmap, int width) {
        if (width <= 0 || bitmap.getWidth() <= width) return bitmap;
        // Multiplying before dividing keeps precision: 1000x800 shrunk to width 500 gives
        // 800*500/1000 = 400, and max keeps a very wide image at least 1 pixel high.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Covers 0, 360 and -360, returning the same bitmap rather than a copy.
        if (degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 照片EXIF里的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also fall here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that can't be opened counts as no rotation.
            return 0;
        }
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result, so an encoder failure also gives false.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按maxWidth x maxHeight采样读入图片，读不出时为null
     */
    public static Bitmap getScaledBitmap(Context context, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved size still reaches the limit on either side: a
        // 4000x3000 photo with a 1280x1280 limit gives sample 2 (2000 >= 1280, then 1000 and 750
        // fall short) and decodes at 2000x1500, so the result can stay above the limit. A limit of
        // 0 or less keeps sample 1.
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
