/*
 * Draws a video cover: the image centre-cropped, then a dark circle with a white play triangle in
 * the middle, and the duration text in the lower right when it is set. setTimeText stores the text
 * and redraws; onDraw builds the shapes from the current size each time.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能：视频封面图：在图片上画出播放按钮，右下角显示视频时长
 */
public class PlayImageView extends ImageView {

    private String mTimeText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PlayImageView(Context context) {
        this(context, null);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTimeText(String timeText) {
        mTimeText = timeText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Radius is half the smaller half-size, capped at 24 dp; e.g. 200 x 100 px at density 2
        // gives min(25, 48) = 25.
        float r = Math.min(Math.min(cx, cy) / 2, 24 * d);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mPath.reset();
        // Triangle runs from r/3 left of centre to a tip r/2 right of it, with height r.
        mPath.moveTo(cx - r / 3, cy - r / 2);
        mPath.lineTo(cx + r / 2, cy);
        mPath.lineTo(cx - r / 3, cy + r / 2);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Null or empty text draws no duration.
        if (!TextUtils.isEmpty(mTimeText)) {
            mPaint.setTextSize(12 * d);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // The paint is shared with the circle and triangle, so the shadow is cleared after the
            // text.
            mPaint.setShadowLayer(2, 0, 0, Color.BLACK);
            // Right alignment makes x the text's right end, 6 dp from the edge; y is its baseline,
            // 6 dp above the bottom.
            canvas.drawText(mTimeText, getWidth() - 6 * d, getHeight() - 6 * d, mPaint);
            mPaint.clearShadowLayer();
        }
    }
}
