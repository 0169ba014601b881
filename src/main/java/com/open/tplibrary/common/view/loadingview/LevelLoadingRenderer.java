/*
 * Keeps one reusable Paint and RectF and redraws three concentric stroked arcs each frame from a
 * progress value. LoadingDrawable supplies the progress and bounds and forwards alpha here.
 */
package com.open.tplibrary.common.view.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 功能：加载动画的绘制：三层颜色不同的圆弧，随进度以不同速度旋转
 */
public class LevelLoadingRenderer {

    private static final int[] COLORS = {0xFF3A8EE6, 0xFF6FB3F5, 0xFFB3D7FA};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    final int mSize;
    private int mAlpha = 255;

    public LevelLoadingRenderer(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        // This is the drawable's intrinsic size, 56 dp, e.g. 112 px at density 2.
        mSize = (int) (56 * d);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * d);
    }

    /** progress 为 0..1 的动画进度 */
    void draw(Canvas canvas, Rect bounds, float progress) {
        float stroke = mPaint.getStrokeWidth();
        for (int i = 0; i < COLORS.length; i++) {
            // Each ring sits 2.5 strokes further in, giving insets of 1, 3.5 and 6 stroke widths.
            float inset = stroke * (1 + 2.5f * i);
            mArc.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            mPaint.setColor(COLORS[i]);
            mPaint.setAlpha(mAlpha);
            // Ring i turns i+1 times per cycle, so inner rings spin faster; at progress 0.5, ring
            // 0 starts at 90 degrees.
            float start = 360f * progress * (i + 1) - 90;
            // The sweep swings between 30 and 150 degrees over one cycle, and is 90 at progress 0
            // and 0.5.
            canvas.drawArc(mArc, start, 90 + 60 * (float) Math.sin(progress * Math.PI * 2), false, mPaint);
        }
    }

    void setAlpha(int alpha) {
        mAlpha = alpha;
    }
}
