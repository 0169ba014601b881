/*
 * Copies the image picker's selection, then on an Rx io worker decodes each image sampled, turns
 * it upright by its EXIF angle, scales its long side down to 1280 and saves it under the compress
 * folder. The list of paths is handed to the callback on the main thread. clearCompressFilse
 * deletes every file in that folder.
 */
package com.open.tplibrary.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 压缩图片选择器里选中的图片再上传：长边不超过1280像素，JPEG质量80，存到compress目录
 */
public class PictureCompressUtils {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    /**
     * 在后台线程压缩，完成后在主线程回调压缩后的路径（没有选图时为空列表）；压缩失败的图片用原图；
     * 已在服务器上的图片（mimeType "net"）不再上传
     */
    public static void compressSelecterImager(final Action1<ArrayList<String>> action) {
        // Copying now keeps later changes to the selection out of the background loop.
        final ArrayList<ImageItem> images = new ArrayList<>(ImagePicker.getInstance().getSelectedImages());
        // An Rx worker, so that the app's hosts see the work in flight.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                final ArrayList<String> paths = new ArrayList<>();
                File dir = FileUtils.getDir("compress");
                for (int i = 0; i < images.size(); i++) {
                    // Skipped images add no entry, so the result can be shorter than the
                    // selection.
                    if ("net".equals(images.get(i).mimeType)) continue;
                    String path = images.get(i).path;
                    Bitmap bitmap = ImageUtils.getScaledBitmap(null, path, MAX_SIZE, MAX_SIZE);
                    if (bitmap == null) {
                        // An image that can't be decoded is passed on by its original path.
                        paths.add(path);
                        continue;
                    }
                    bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readPictureDegree(path));
                    // A sampled decode only halves sizes, so this step finishes the fit: 2000x1500
                    // gives scale 0.64 and 1280x960.
                    float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    }
                    // Time plus index keeps names distinct within one run.
                    File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                    paths.add(BitmapHelper.saveJPEG_After(null, bitmap, out.getAbsolutePath(), QUALITY)
                            ? out.getAbsolutePath() : path);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        action.call(paths);
                    }
                });
                // Unsubscribing after the post releases the worker once the loop is done; the
                // posted callback still runs.
                worker.unsubscribe();
            }
        });
    }

    /**
     * 删除压缩出的图片
     */
    public static void clearCompressFilse() {
        File[] files = FileUtils.getDir("compress").listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
