/*
 * Drives a LevelLoadingRenderer from a ValueAnimator. Each animation frame stores the 0..1 value
 * and invalidates, and draw passes that value with the current bounds to the renderer. start and
 * stop only control the animator, while size and alpha are read from or passed to the renderer.
 */
package com.open.tplibrary.common.view.loadingview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 功能：加载动画 Drawable：start 后不断重绘，由 LevelLoadingRenderer 按进度画出每一帧
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final LevelLoadingRenderer mRenderer;
    /**
     * Runs from 0 to 1 over 1500 ms, forever and at a steady rate. The renderer's frame at 1
     * matches its frame at 0, so the loop has no visible jump.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mProgress;

    public LoadingDrawable(LevelLoadingRenderer renderer) {
        mRenderer = renderer;
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                // invalidateSelf only reaches a view while this drawable has a callback, such as
                // when it is set on a view.
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        mRenderer.draw(canvas, getBounds(), mProgress);
    }

    @Override
    public int getIntrinsicWidth() {
        return mRenderer.mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mRenderer.mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        // The renderer applies the stored alpha to every ring on the next draw.
        mRenderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        // cancel leaves mProgress at its last value, so any redraw after stopping shows the frame
        // reached last.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
