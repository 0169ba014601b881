/*
 * A SurfaceView that shows a live camera preview and can focus, take a photo and toggle the torch.
 * Two flags gate the preview: the camera opened in onStart and mSurfaceReady set by the surface
 * callbacks. startPreview runs from both places, so whichever happens second actually starts it.
 * Camera failures are caught and ignored, and a null camera makes each action return early.
 */
package com.open.tplibrary.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 功能：相机预览。onStart 打开后置相机并在画面就绪时开始预览，onStop 释放相机；
 * 打不开相机（无相机、无权限、被占用）时各方法什么也不做
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private boolean mSurfaceReady;
    private boolean mFlashOn;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface lifecycle callbacks.
        getHolder().addCallback(this);
    }

    public void onStart() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
        }
        startPreview();
    }

    public void onStop() {
        if (mCamera != null) {
            try {
                // A failed stop is ignored so that release always follows and the camera is freed.
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
        // The flag is reset with the camera, so the next switchFlashLight turns the torch on.
        mFlashOn = false;
    }

    public void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** 对焦 */
    public void focus() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(null);
        } catch (RuntimeException ignored) {
        }
    }

    public void takePhoto(Camera.PictureCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.takePicture(null, null, callback);
        } catch (RuntimeException ignored) {
        }
    }

    /** 切换闪光灯常亮，返回切换后是否亮着 */
    public boolean switchFlashLight() {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // With the flag false this sets TORCH and the flag becomes true; the flag flips only
            // after setParameters succeeds, so on failure the unchanged state is returned.
            parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            mFlashOn = !mFlashOn;
        } catch (RuntimeException ignored) {
        }
        return mFlashOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops but the camera is kept open, so a new surfaceCreated restarts it
        // without reopening.
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
