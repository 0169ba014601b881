// Stand-in for the Android Image Cropper library's CropImageView (com.theartofdev.edmodo.cropper):
// an ImageView with a crop rect over its bitmap (at first the whole bitmap; dragging moves the
// nearest edge) that returns the bitmap inside the rect.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private static final int MIN_SIZE = 8;

    private Bitmap bitmap;
    private final RectF crop = new RectF();
    private final Paint frame = new Paint();
    private int edge = -1; // 0 left, 1 top, 2 right, 3 bottom

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
        frame.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            // The crop rect here starts as the whole bitmap, whereas the library's cropper starts
            // its crop window inset from the image edges by a padding ratio.
            crop.set(0, 0, bm.getWidth(), bm.getHeight());
        }
    }

    /** The bitmap inside the crop rect. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(crop.left), top = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(crop.right) - left), Math.max(1, Math.round(crop.bottom) - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF(crop);
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(shown, frame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        float x = Math.max(0, Math.min(p[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(p[1], bitmap.getHeight()));
        // Only the one edge nearest the touch follows the finger here, whereas the library's
        // cropper also drags corners, moves the whole window from inside it and can keep an aspect
        // ratio.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] d = {Math.abs(x - crop.left), Math.abs(y - crop.top), Math.abs(x - crop.right), Math.abs(y - crop.bottom)};
                edge = 0;
                for (int i = 1; i < 4; i++) {
                    if (d[i] < d[edge]) {
                        edge = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (edge == 0) {
                    crop.left = Math.min(x, crop.right - MIN_SIZE);
                } else if (edge == 1) {
                    crop.top = Math.min(y, crop.bottom - MIN_SIZE);
                } else if (edge == 2) {
                    crop.right = Math.max(x, crop.left + MIN_SIZE);
                } else if (edge == 3) {
                    crop.bottom = Math.max(y, crop.top + MIN_SIZE);
                }
                invalidate();
                return true;
            default:
                edge = -1;
                return true;
        }
    }
}
