/*
 * Two-state switch drawn as a rounded track with a white knob: green with the knob right when on,
 * grey with it left when off. The start state comes from android:checked in the layout. A click
 * flips mIsOpen, redraws and calls open or close on the SlideListener; setState changes the state
 * and redraws without any callback.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：开关按钮，点击在开/关之间切换并通知 SlideListener
 */
public class SlideSwitch extends View implements View.OnClickListener {

    private boolean mIsOpen;
    private SlideListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // android:checked in a layout gives the state the screen starts in
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.checked});
        // A layout without android:checked starts off.
        mIsOpen = a.getBoolean(0, false);
        // The TypedArray must be recycled once read.
        a.recycle();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /** 只改变显示状态，不回调 */
    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // State flips and redraw is queued before the listener runs, so the listener sees the new
        // state.
        mIsOpen = !mIsOpen;
        invalidate();
        if (mListener != null) {
            if (mIsOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Default size 50 x 28 dp, which resolveSize shrinks or replaces when the parent sets a
        // limit or an exact size.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height is both the track corner radius and the knob centre distance from the
        // end.
        float h = getHeight(), w = getWidth(), r = h / 2;
        mPaint.setColor(mIsOpen ? 0xFF4CD964 : 0xFFCCCCCC);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob sits 3 px inside the track on every side, centred r from the left edge when off
        // and r from the right edge when on.
        canvas.drawCircle(mIsOpen ? w - r : r, r, r - 3, mPaint);
    }
}
