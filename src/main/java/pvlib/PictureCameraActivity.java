/*
 * Creates a timestamped target file and hands it to the system camera through a MediaStore capture
 * intent. On return it recovers the shot if the camera app wrote nothing to the file, enforces the
 * minimum video length and returns the media. The output field is the only state linking onClick
 * to onActivityResult, and it is kept in the saved state so it survives the activity being
 * recreated while the camera runs.
 */
package pvlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import pvlib.config.PictureMimeType;
import pvlib.entity.EventEntity;
import pvlib.entity.LocalMedia;
import pvlib.rxbus2.RxBus;
import pvlib.tools.Constant;
import pvlib.tools.PictureFileUtils;

/**
 * The selector's camera: "拍照" takes a picture, "录像" records a video, each through the camera
 * app into the selector's folder; the shot comes back with RESULT_OK as a one-item media list.
 */
public class PictureCameraActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_PHOTO = 1, REQUEST_VIDEO = 2;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_camera);
        int current = getIntent().getIntExtra(PictureSelector.EXTRA_CAMERA_TYPE, -1);
        // current 2 hides the photo button and 1 hides the video button, so the user can add only
        // the kind already held; any other value shows both.
        findViewById(R.id.imagepicker_take_photo).setVisibility(current == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.imagepicker_take_video).setVisibility(current == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.imagepicker_take_photo).setOnClickListener(this);
        findViewById(R.id.imagepicker_take_video).setOnClickListener(this);
        findViewById(R.id.imagepicker_back).setOnClickListener(this);
        if (savedInstanceState != null && savedInstanceState.getString("output") != null) {
            output = new File(savedInstanceState.getString("output"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString("output", output.getPath());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagepicker_back) {
            onBackPressed();
            return;
        }
        boolean video = v.getId() == R.id.imagepicker_take_video;
        // Posts an EventEntity carrying 2 for a video or 1 for a photo before the camera opens.
        RxBus.getDefault().post(new EventEntity(video ? 2 : 1));
        String dir = getIntent().getStringExtra(PictureSelector.EXTRA_OUTPUT);
        // The folder from setOutputCameraPath wins, otherwise each kind uses its own cache folder;
        // the millisecond timestamp gives each shot a new name.
        output = new File(dir != null ? dir : video ? Constant.VIDEO_CACHE : Constant.IMAGE_CACHE,
                (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        output.getParentFile().mkdirs();
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (video) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(PictureSelector.EXTRA_RECORD_SECOND, 60));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getIntExtra(PictureSelector.EXTRA_QUALITY, 1));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        int request = video ? REQUEST_VIDEO : REQUEST_PHOTO;
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || output == null) return;
        try {
            // Some camera apps ignore EXTRA_OUTPUT: the shot then arrives as a content Uri, copied
            // here into the file, or as a small Bitmap in the "data" extra, saved as JPEG at
            // quality 95.
            if (output.length() == 0 && data != null && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } else if (output.length() == 0 && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                try (OutputStream out = new FileOutputStream(output)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            }
        } catch (Exception e) {
            // Recovery errors are only logged; the empty-file check below then reports the
            // failure.
            e.printStackTrace();
        }
        if (output.length() == 0) {
            Toast.makeText(this, "拍摄失败", Toast.LENGTH_SHORT).show();
            return;
        }
        LocalMedia media = PictureFileUtils.createMedia(output.getPath(), PictureMimeType.fileToType(output.getName()));
        int minSecond = getIntent().getIntExtra(PictureSelector.EXTRA_MIN_RECORD_SECOND, 0);
        // Only videos with a known positive duration are checked: with a 3-second minimum, a 2500
        // ms clip is under 3000 ms, so it is deleted and nothing is returned.
        if (requestCode == REQUEST_VIDEO && media.getDuration() > 0 && media.getDuration() < minSecond * 1000L) {
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            output.delete();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // A one-item ArrayList under the same extra the album uses, so obtainMultipleResult reads
        // both screens.
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, (Serializable) result));
        finish();
    }

    @Override
    public void onBackPressed() {
        RxBus.getDefault().post(new EventEntity(101));
        super.onBackPressed();
    }
}
