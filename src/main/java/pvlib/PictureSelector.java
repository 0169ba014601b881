/*
 * A fluent builder that collects options as extras in one Intent. forResult or forCameraResult
 * then chooses which activity receives that Intent and starts it for a result. The EXTRA keys are
 * package-private so both activities read the same names, and setters that neither activity reads
 * just return the builder.
 */
package pvlib;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pvlib.entity.LocalMedia;

/**
 * Opens the album (PictureSelectorActivity) or the camera (PictureCameraActivity); the screen
 * answers RESULT_OK with the chosen media, read back by obtainMultipleResult. Look and compression
 * settings are accepted and left to the caller (it compresses on upload).
 */
public class PictureSelector {
    /**
     * Both activities return their ArrayList<LocalMedia> under this key.
     */
    static final String EXTRA_RESULT = "extra_result_media";
    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_MIN = "min_select_num";
    static final String EXTRA_SPAN = "image_span_count";
    static final String EXTRA_MODE = "selection_mode";
    static final String EXTRA_GIF = "is_gif";
    static final String EXTRA_SELECTION = "selection_media";
    static final String EXTRA_VIDEO_SECOND = "video_second";
    static final String EXTRA_OUTPUT = "output_camera_path";
    static final String EXTRA_RECORD_SECOND = "record_video_second";
    static final String EXTRA_MIN_RECORD_SECOND = "min_record_video_second";
    static final String EXTRA_QUALITY = "video_quality";
    static final String EXTRA_CAMERA_TYPE = "camera_type";

    private final Activity activity;
    /**
     * Every setter writes into this one Intent, so setting an option twice keeps the last value.
     */
    private final Intent intent = new Intent();

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // A missing intent or extra yields an empty, modifiable list, so callers need no null
        // check.
        List<LocalMedia> result = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public PictureSelector openGallery(int mimeType) {
        // openGallery and openCamera store the same extra; the screen opened depends only on
        // forResult or forCameraResult.
        intent.putExtra(EXTRA_MIME_TYPE, mimeType);
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        intent.putExtra(EXTRA_MIME_TYPE, mimeType);
        return this;
    }

    public PictureSelector maxSelectNum(int num) {
        // The album uses 9 when this is unset; minSelectNum defaults to 0, but the album still
        // demands at least one.
        intent.putExtra(EXTRA_MAX, num);
        return this;
    }

    public PictureSelector minSelectNum(int num) {
        intent.putExtra(EXTRA_MIN, num);
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        // Grid columns, 4 when unset; each cell is the screen width divided by this.
        intent.putExtra(EXTRA_SPAN, count);
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelector selectionMode(int mode) {
        intent.putExtra(EXTRA_MODE, mode);
        return this;
    }

    public PictureSelector isGif(boolean isGif) {
        intent.putExtra(EXTRA_GIF, isGif);
        return this;
    }

    /** Media already chosen: they start selected. */
    public PictureSelector selectionMedia(List<LocalMedia> selection) {
        // Copied into an ArrayList so the extra is Serializable whatever List the caller passes;
        // the album adds to and removes from this starting selection.
        intent.putExtra(EXTRA_SELECTION, (Serializable) new ArrayList<>(selection));
        return this;
    }

    /** Longest video the album lists, in seconds. */
    public PictureSelector videoSecond(int second) {
        // 0 or unset means no length limit.
        intent.putExtra(EXTRA_VIDEO_SECOND, second);
        return this;
    }

    public PictureSelector setOutputCameraPath(String path) {
        // When unset, the camera writes to its own cache folder for each kind.
        intent.putExtra(EXTRA_OUTPUT, path);
        return this;
    }

    public PictureSelector recordVideoSecond(int second) {
        // The camera uses 60 when this is unset.
        intent.putExtra(EXTRA_RECORD_SECOND, second);
        return this;
    }

    public PictureSelector minRecordVideoSecond(int second) {
        // Shorter videos are deleted by the camera screen; 0, the default, accepts every length.
        intent.putExtra(EXTRA_MIN_RECORD_SECOND, second);
        return this;
    }

    /** 0 low, 1 high. */
    public PictureSelector videoQuality(int quality) {
        intent.putExtra(EXTRA_QUALITY, quality);
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        // Returns this unchanged and stores nothing, as do the other setters down to
        // minimumCompressSize.
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector previewVideo(boolean enable) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean enable) {
        return this;
    }

    /** The album shows no camera tile; the camera opens through openCamera. */
    public PictureSelector isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector compressMode(int mode) {
        return this;
    }

    public PictureSelector sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelector openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelector compressGrade(int grade) {
        return this;
    }

    public PictureSelector compressMaxKB(int kb) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public void forResult(int requestCode) {
        // setClass picks the album; the extras already set travel with it.
        intent.setClass(activity, PictureSelectorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera. currentType is what the caller already holds (1 pictures, 2 a video, else
     * nothing): the camera then offers only the same kind.
     */
    public void forCameraResult(int currentType, int requestCode) {
        // PictureCameraActivity reads this as camera_type and hides the other kind's button for 1
        // or 2.
        intent.putExtra(EXTRA_CAMERA_TYPE, currentType);
        intent.setClass(activity, PictureCameraActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
