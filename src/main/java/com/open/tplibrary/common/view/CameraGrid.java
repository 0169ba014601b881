/*
 * Draws a rule-of-thirds grid over the view: two vertical and two horizontal lines.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：拍照取景时的九宫格参考线
 */
public class CameraGrid extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraGrid(Context context) {
        this(context, null);
    }

    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half-transparent white lines, one dp wide.
        mPaint.setColor(0x80FFFFFF);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // For i = 1 and 2 the lines fall at thirds; on a 300 by 600 view they sit at x = 100 and
        // 200 and at y = 200 and 400.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, mPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, mPaint);
        }
    }
}
