/*
 * Screen that trims a video: it reads a video path from its intent and loads it into a trimmer
 * view. When the view reports a start and duration, an ffmpeg clip runs on a worker thread into a
 * cache file named from the current time in seconds. On success the output path returns to the
 * caller as the "url" extra with RESULT_OK and the screen finishes. Pause, destroy and cancel are
 * passed on to the view.
 */
package videoclip.trim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.esay.ffmtool.FfmpegTool;

import iknow.android.utils.BaseUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pvlib.PicturePreviewActivity;
import pvlib.R;
import pvlib.dialog.PictureDialog;
import pvlib.tools.Constant;

import videoclip.widget.VideoTrimmerView;

public class VideoTrimmerActivity extends AppCompatActivity implements VideoTrimListener {
    private VideoTrimmerView trimmerView;
    /**
     * Extra key written by call() and read back in onCreate, so both must use this constant.
     */
    private static final String VIDEO_PATH_KEY = "video-file-path";
    /**
     * Request code the calling activity matches in its onActivityResult.
     */
    public static final int VIDEO_TRIM_REQUEST_CODE = 1;

    /**
     * Clip jobs run here so onStartTrim returns without waiting for ffmpeg.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Progress dialog currently shown, replaced by showPleaseDialog and closed after each clip
     * result.
     */
    protected PictureDialog dialog;
    String videoPath = "";
    FfmpegTool ffmpegTool;

    /**
     * Starts this screen for a result; a null or empty path starts nothing, so the caller gets no
     * result.
     */
    public static void call(FragmentActivity activity, String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            Bundle bundle = new Bundle();
            bundle.putString(VIDEO_PATH_KEY, videoPath);
            final Intent intent = new Intent(activity, VideoTrimmerActivity.class);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseUtils.init(this);
        ffmpegTool = FfmpegTool.getInstance(this);
        setContentView(R.layout.activity_trimmer_layout);
        final Bundle extras = getIntent().getExtras();
        trimmerView = (VideoTrimmerView) findViewById(R.id.trimmer_view);
        if (extras != null) {
            videoPath = extras.getString(VIDEO_PATH_KEY);
        }
        // The listener is set before the video loads, so trim and cancel events from the view
        // reach this activity.
        if (trimmerView != null) {
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.initVideoByURI(Uri.parse(videoPath));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, and the view is flagged to restore
        // its state.
        trimmerView.onVideoPause();
        trimmerView.setRestoreState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trimmerView.onDestroy();
    }

    @Override
    public void onStartTrim(final int start, final int duration) {
        // The dialog appears before the directory check and dispatch, so it covers the whole clip
        // job.
        showPleaseDialog("正在裁剪...");
        File file = new File(Constant.VIDEO_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The time is in whole seconds, e.g. 1234567 ms gives clip1234.mp4, so two trims in the
        // same second share one path.
        final String video = Constant.VIDEO_CACHE + "clip" + System.currentTimeMillis() / 1000 + ".mp4";
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ffmpegTool.clipVideo(videoPath, video, start, duration, 2, new FfmpegTool.VideoResult() {
                    @Override
                    public void clipResult(int code, String inputPath, String path, boolean isSuccess, int mode) {
                        // Success returns the path and finishes; failure shows a toast and keeps
                        // the screen open for another try.
                        if (isSuccess) {
                            Intent intent = new Intent(VideoTrimmerActivity.this, PicturePreviewActivity.class);
                            intent.putExtra("url", path);
                            VideoTrimmerActivity.this.setResult(RESULT_OK, intent);
                            VideoTrimmerActivity.this.finish();
                        } else {
                            Toast.makeText(VideoTrimmerActivity.this, "裁剪视频失败", Toast.LENGTH_LONG).show();
                        }
                        // The dialog is dismissed on both outcomes.
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Does nothing while finishing; otherwise the old dialog is dismissed first so only one is
     * tracked.
     */
    protected void showPleaseDialog(String text) {
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            if (!TextUtils.isEmpty(text)) {
                dialog.setLoadText(text);
            }
            dialog.show();
        }
    }

    protected void dismissDialog() {
        // Errors from dismissing are caught and printed so they don't escape the clip callback.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        trimmerView.onDestroy();
        finish();
    }
}
