/*
 * Reads the size and length of selected media into LocalMedia, saves a video's first frame as a
 * cover picture, shows downscaled pictures, and clears the selector's cache folders. createMedia
 * relies on PictureMimeType to tell videos apart and writes frames into Constant.IMAGE_CACHE, the
 * same folder deleteCacheDirFile empties.
 */
package pvlib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pvlib.config.PictureMimeType;
import pvlib.entity.LocalMedia;

public class PictureFileUtils {

    /** Deletes the camera shots, video frames and clips the selector left in its folders. */
    public static void deleteCacheDirFile(Context context) {
        for (String dir : new String[]{Constant.IMAGE_CACHE, Constant.VIDEO_CACHE}) {
            File[] files = new File(dir).listFiles();
            // listFiles gives null when the folder is missing or unreadable, so that folder is
            // skipped.
            if (files == null) continue;
            for (File file : files) {
                if (file.isFile()) file.delete();
            }
        }
    }

    /**
     * The LocalMedia of a file: a picture's size; a video's length, size and first frame (saved to
     * IMAGE_CACHE; a plain black frame when none can be decoded, so the video still has a cover).
     */
    public static LocalMedia createMedia(String path, String pictureType) {
        // Anything that is not a video, including audio and a null type, is measured as a picture.
        if (PictureMimeType.isPictureType(pictureType) != 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the size without allocating the bitmap; an unreadable
            // file leaves -1, which max turns into 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return new LocalMedia(path, 0, pictureType, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
        }
        long duration = 0;
        int width = 0, height = 0;
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            // The fallback frame takes the video's size, or 320 by 240 when that is unknown.
            frame = Bitmap.createBitmap(width > 0 ? width : 320, height > 0 ? height : 240, Bitmap.Config.RGB_565);
            frame.eraseColor(Color.BLACK);
        }
        LocalMedia media = new LocalMedia(path, duration, pictureType, width, height);
        // e.g. /x/a.mp4 gives frame_a.mp4.jpg inside IMAGE_CACHE.
        File frameFile = new File(Constant.IMAGE_CACHE, "frame_" + new File(path).getName() + ".jpg");
        frameFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(frameFile)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            // firstFrame is set only after the JPEG is written; if writing fails, it stays null.
            media.setFirstFrame(frameFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return media;
    }

    public static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows a local picture scaled down to about size pixels. */
    public static void displayImage(ImageView imageView, String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size. E.g. 4000x3000 with size
        // 500: 2 gives 2000x1500, 4 gives 1000x750, and 8 gives 500x375, which fails, so sample is
        // 4 and the picture decodes at 1000x750.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        // Fresh options so that inJustDecodeBounds is off and the real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
