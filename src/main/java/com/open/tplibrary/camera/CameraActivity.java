/*
 * Runs a landscape camera screen that takes a photo, or picks one from the gallery, lets the user
 * crop it, saves the crop as a JPEG and routes its path to another screen. onCreate asks for
 * camera permission, and init builds the views only once permission is granted, so every view
 * field stays null until then. takePhoto and onActivityResult both decode a bitmap on a worker
 * thread, store it in mCropBitmap and then switch to crop mode on the main thread. confirm reads
 * the crop back from the crop view and saves it. setTakePhotoLayout and setCropLayout toggle the
 * same views in opposite directions.
 */
package com.open.tplibrary.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.Router;
import com.open.tplibrary.R;
import com.open.tplibrary.common.view.CameraGrid;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.permission.OpenPermissionUtil;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class CameraActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Null until init runs after permission is granted, which is why onStart and onStop check it
     * before use.
     */
    private CameraPreview mCameraPreview;
    private FrameLayout mReferenceLayout;
    private CameraGrid mGrdiLine;
    private TextView mPhotoTv;
    /**
     * Its top and bottom edges set the vertical crop bounds in takePhoto, and its size sets the
     * size of the crop view.
     */
    private ImageView mCropBlockImg;
    private ImageView mIvCameraFlash;//闪光灯
    /**
     * 拍照的一些控制信息
     */
    private RelativeLayout mCameraOptionLayout;

    /**
     * 裁剪的容器
     */
    private RelativeLayout mCropLayout;
    private CropImageView mCropImageView;
    /**
     * Its left and right edges, measured from the preview's left edge, set the horizontal crop
     * bounds in takePhoto.
     */
    private FrameLayout mCropBlockLayout;//裁剪区域

    /**
     * Written on worker threads and then shown on the UI thread through runOnUiThread.
     */
    private Bitmap mCropBitmap;
    private ImagePicker mImagePicker;

    private String TAG = getClass().getSimpleName();

    /**
     * getImagePath reads this extra key from a result intent.
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String TAKE_TYPE = "take_type";
    public static final int REQUEST_PHOTO_CODE = 100;
    public static final int RESULT_PHOTO_CODE = 101;
    public static final int PERMISSION_CODE_SECOND = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only from the success callback here, or from onRequestPermissionsResult once
        // every requested permission is granted.
        OpenPermissionUtil openPermissionUtil = new OpenPermissionUtil(this);
        openPermissionUtil.checkCameraPermission(new OpenPermissionUtil.OnPermissionListener(){
            @Override
            public void onPermissionSuccess() {
                init();
            }
        },true, Manifest.permission.CAMERA);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run before permission is granted and before init has looked up the views, so
        // a null preview is skipped.
        if (mCameraPreview != null) {
            mCameraPreview.onStart();
        }
    }

    @Override

    protected void onStop() {
        super.onStop();
        if (mCameraPreview != null) {
            mCameraPreview.onStop();
        }
    }

    private void init() {
        setContentView(R.layout.activity_camera);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        initListener();
    }


    private void initView() {
        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mReferenceLayout = (FrameLayout) findViewById(R.id.camera_reference_layout);
        mGrdiLine = (CameraGrid) findViewById(R.id.camera_grid_line);
        mPhotoTv = (TextView) findViewById(R.id.camera_photo_tv);
        mCropBlockImg = (ImageView) findViewById(R.id.camera_crop_block_iv);
        mIvCameraFlash = (ImageView) findViewById(R.id.camera_flash_iv);
        mCameraOptionLayout = (RelativeLayout) findViewById(R.id.camera_take_layout);


        mCropLayout = (RelativeLayout) findViewById(R.id.camera_crop_control_layout);
        mCropBlockLayout = (FrameLayout) findViewById(R.id.camera_crop_block_layout);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        // Despite its name, this is the shorter screen side. On a 1080x1920 screen it is 1080, so
        // the preview becomes 1920x1080 (1080 / 9 * 16 = 1920).
        float maxValue = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        // 预览区域按 16:9 比例，以屏幕短边为高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (maxValue / 9.0f * 16), (int) (maxValue));

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCameraPreview.setLayoutParams(layoutParams);

        // The picker is a shared instance, set to single, uncropped picks because cropping happens
        // on this screen. onActivityResult uses only the first returned item.
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setMultiMode(false);
        mImagePicker.setCrop(false);
        mImagePicker.setSelectLimit(1);



    }

    /**
     * Every click goes to onClick, which dispatches on the view id.
     */
    private void initListener() {
        mCameraPreview.setOnClickListener(this);

        mIvCameraFlash.setOnClickListener(this);
        mPhotoTv.setOnClickListener(this);
        this.findViewById(R.id.camera_close_iv).setOnClickListener(this);
        this.findViewById(R.id.camera_take_iv).setOnClickListener(this);
        this.findViewById(R.id.camera_crop_iv).setOnClickListener(this);
        this.findViewById(R.id.camera_crop_close_iv).setOnClickListener(this);
    }

    /**
     * Enters crop mode by hiding the preview, the reference frame and the take controls and
     * showing the crop container. setTakePhotoLayout reverses each of these seven views.
     */
    private void setCropLayout() {
        mCropBlockImg.setVisibility(View.GONE);
        mReferenceLayout.setVisibility(View.GONE);
        mCameraPreview.setVisibility(View.GONE);
        mCameraOptionLayout.setVisibility(View.GONE);

        mCropLayout.setVisibility(View.VISIBLE);
        mCropImageView.setVisibility(View.VISIBLE);
        mCropBlockLayout.setVisibility(View.VISIBLE);


    }

    private void setTakePhotoLayout() {
        mCropBlockImg.setVisibility(View.VISIBLE);
        mReferenceLayout.setVisibility(View.VISIBLE);
        mCameraPreview.setVisibility(View.VISIBLE);
        mCameraOptionLayout.setVisibility(View.VISIBLE);

        mCropLayout.setVisibility(View.GONE);
        mCropImageView.setVisibility(View.GONE);
        mCropBlockLayout.setVisibility(View.GONE);

        // Refocuses once the preview is visible again.
        mCameraPreview.focus();
    }


    /**
     * Disabling the preview blocks its tap-to-focus click until the crop close button enables it
     * again.
     */
    private void takePhoto() {
        mCameraPreview.setEnabled(false);
        mCameraPreview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                // Freezes the camera while the user crops. The crop close button restarts it with
                // startPreview.
                camera.stopPreview();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //根据选取的区域剪切图片显示
                        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);

                        // Each crop edge becomes a fraction of the preview size. For example, with
                        // the preview at left 0 and width 1920 and the block at 480..1440, lRatio
                        // is 0.25 and rRatio is 0.75. On a 4000-pixel-wide photo that gives
                        // offsetX 1000 and cropWidth 2000. The vertical ratios use the block
                        // image's own top and bottom without subtracting the preview's top.
                        float lRatio = ((float) mCropBlockLayout.getLeft() - mCameraPreview.getLeft()) / mCameraPreview.getWidth();
                        float tRatio = (float) mCropBlockImg.getTop() / mCameraPreview.getHeight();
                        float rRatio = ((float) mCropBlockLayout.getRight() - mCameraPreview.getLeft()) / mCameraPreview.getWidth();
                        float bRatio = (float) mCropBlockImg.getBottom() / mCameraPreview.getHeight();

                        // A null decode ends the thread without touching the layout.
                        if (bm != null) {
                            // Only the left and top ratios are made positive. The right and bottom
                            // ratios are used as computed.
                            if (lRatio < 0) {
                                lRatio = Math.abs(lRatio);
                            }
                            if (tRatio < 0) {
                                tRatio = Math.abs(tRatio);
                            }

                            int offsetX = (int) (bm.getWidth() * lRatio);
                            int offsetY = (int) (bm.getHeight() * tRatio);
                            int cropWidth = (int) (bm.getWidth() * (rRatio - lRatio));
                            int cropHeight = (int) (bm.getHeight() * (bRatio - tRatio));
                            //修正截图的宽度
                            if ((offsetX + cropWidth) > bm.getWidth()) {
                                // For example, with offsetX 3000 and cropWidth 1500 on a
                                // 4000-pixel-wide photo, the width is cut to 1000 so the rectangle
                                // stays inside the source.
                                cropWidth = bm.getWidth() - offsetX;
                            }
                            //修正截图的高度
                            if ((offsetY + cropHeight) > bm.getHeight()) {
                                cropHeight = bm.getHeight() - offsetY;
                            }

                            // createBitmap needs the rectangle inside the source and a positive
                            // width and height, which the clamps above only partly guarantee.
                            mCropBitmap = Bitmap.createBitmap(bm, offsetX, offsetY, cropWidth, cropHeight);
                            // View changes must happen on the main thread, so the layout switch is
                            // posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sizing the crop view to the on-screen crop frame makes the
                                    // image shown for cropping match the frame the user aimed
                                    // with.
                                    mCropImageView.setLayoutParams(new FrameLayout.LayoutParams(mCropBlockImg.getWidth(),
                                            mCropBlockImg.getHeight()));
                                    setCropLayout();
                                    mCropImageView.setImageBitmap(mCropBitmap);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Continues only if Config.DIR_ROOT exists or can be created, even though the file itself goes
     * to the app's external DCIM folder. A successful save routes the path onward and closes this
     * screen. A failed save shows a toast and leaves the crop screen open.
     */
    private void confirm() {
        //判断目录是否存在，不存在则新建
        if (FileUtils.createOrExistsDir(Config.DIR_ROOT)) {
            Bitmap bitmap = mCropImageView.getCroppedImage();
            // The current time in milliseconds names the file, so each save gets a new name.
            String imagePath = this.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpeg";
            int bitmap1Width = bitmap.getWidth();
            int bitmap1Height = bitmap.getHeight();
            LogUtil.i(TAG, "onActivityResult confirm bitmap1 bitmap1Width = " + bitmap1Width + " bitmap1Height = " + bitmap1Height);

            if (ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)) {
                // Decodes the saved file again only to log its size.
                Bitmap cropBit = BitmapFactory.decodeFile(imagePath);
                int cropBitWidth = cropBit.getWidth();
                int cropBitHeight = cropBit.getHeight();
                LogUtil.i(TAG, "onActivityResult confirm cropBit cropBitWidth = " + cropBitWidth + " cropBitHeight = " + cropBitHeight);

                Bundle params = new Bundle();
                // The receiver gets the saved path under params1 and the number 1 under params2.
                params.putString("params1", imagePath);
                params.putInt("params2", 1);

                Router.build("recoderActivity").with(params).go(CameraActivity.this);
                Log.i(TAG, "onActivityResult imagePath = " + imagePath);
                // Finishing after navigation keeps the back button from returning to this screen.
                CameraActivity.this.finish();
            } else {
                ToastUtils.show(this, "无效的图片，请重新选择");
            }

        }
    }

    /**
     * Keeps the manual-permission toast to one per result callback. It is set back to true after
     * the loop.
     */
    private boolean isToast = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;

        // 判断是否所有的权限都已经授予了
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is read by the same index as permissions, one result per requested
            // permission.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])&&isToast) {
                    Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                    isToast =false;
                }
                isAllGranted = false;
            }
        }
        isToast =true;

        if (isAllGranted) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
            init();

        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
            finish();
        }
    }

    /**
     * Returns the IMAGE_PATH extra, or an empty string when the intent is null. A present intent
     * without that extra yields null.
     */
    public static String getImagePath(Intent data) {
        if (data != null) {
            String imagePath = data.getStringExtra(IMAGE_PATH);
            return imagePath;
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_preview) {
            mCameraPreview.focus();
        } else if (id == R.id.camera_close_iv) {
            MobclickAgent.onEvent(this,getResources().getString(R.string.id_SendWrongPromblem_Cancel_Click));
            finish();
        } else if (id == R.id.camera_take_iv) {
            MobclickAgent.onEvent(this,getResources().getString(R.string.id_SendWrongPromblem_TakePhoto_Click));
            takePhoto();
        } else if (id == R.id.camera_flash_iv) {
            // switchFlashLight returns the new flash state, and the icon follows it.
            boolean lightStatus = mCameraPreview.switchFlashLight();
            mIvCameraFlash.setImageResource(lightStatus ? R.mipmap.ic_flash_on : R.mipmap.ic_flash_off);
        } else if (id == R.id.camera_crop_iv) {
            confirm();
        } else if (id == R.id.camera_crop_close_iv) {
            // Undoes what takePhoto did to the preview, then goes back to shooting mode.
            mCameraPreview.setEnabled(true);
            mCameraPreview.startPreview();
            setTakePhotoLayout();
        } else if (id == R.id.camera_photo_tv) {
            MobclickAgent.onEvent(this,getResources().getString(R.string.id_SendWrongPromblem_Album_Click));
            Intent intent = new Intent(CameraActivity.this, ImageGridActivity.class);
            // The picked image comes back through onActivityResult with REQUEST_PHOTO_CODE.
            startActivityForResult(intent, REQUEST_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only result code 1004 for this request is handled. Any other result leaves the screen
        // unchanged.
        if (requestCode == REQUEST_PHOTO_CODE && resultCode == 1004) {
            if (data != null) {
                // The picker returns a list of ImageItem under extra_result_items, and only the
                // first path is used.
                List<ImageItem> selImageList = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (!selImageList.isEmpty()) {
                    final String path = selImageList.get(0).path;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {

                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // A portrait image, where width is less than height, is turned by
                                // -90 degrees to fit the landscape crop view. Landscape and square
                                // images are used as they are.
                                if(width<height){
                                    bitmap = ImageUtils.rotateBitmap(bitmap,-90);
                                }
                                mCropBitmap = bitmap;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCropImageView.setLayoutParams(new FrameLayout.LayoutParams(mCropBlockImg.getWidth(),
                                                mCropBlockImg.getHeight()));
                                        setCropLayout();
                                        mCropImageView.setImageBitmap(mCropBitmap);
                                    }
                                });

                                // The degree is read only for the log. width and height are the
                                // sizes before rotation, while cropWidth and cropHeight are taken
                                // after it.
                                int bitDregee = ImageUtils.readPictureDegree(path);
                                int cropWidth = mCropBitmap.getWidth();
                                int cropHeight = mCropBitmap.getHeight();
                                LogUtil.i(TAG, "onActivityResult requestCode bitmap dregee = " + bitDregee + " bitWidth = " + width + " bitHeight = " + height
                                        + " cropWidth = " + cropWidth + " cropHeight = " + cropHeight);
                            }
                        }
                    }).start();
                    // Logs right after the worker starts, usually before the image has been
                    // decoded.
                    LogUtil.i(TAG, "onActivityResult path = " + path);
                }
            }
        }
    }
}
