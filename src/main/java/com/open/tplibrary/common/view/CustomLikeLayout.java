/*
 * A FrameLayout that sends its touches through a GestureDetector. It reports a double tap and a
 * confirmed single tap to one listener. A double tap does not also report a single tap, since
 * single taps are confirmed only once no second tap follows.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 功能：双击点赞的区域：双击回调 onLikeListenter，单击回调 onLikeSingleListenter
 */
public class CustomLikeLayout extends FrameLayout {

    private OnLikeListenter mListener;
    private final GestureDetector mDetector;

    public interface OnLikeListenter {
        void onLikeListenter();

        void onLikeSingleListenter();
    }

    public CustomLikeLayout(Context context) {
        this(context, null);
    }

    public CustomLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires after the double-tap timeout passes without a second tap, so single taps
                // arrive with a short delay.
                if (mListener != null) {
                    mListener.onLikeSingleListenter();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLikeListenter();
                }
                return true;
            }
        });
    }

    public void setOnLikeListener(OnLikeListenter listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super only sees events the detector does not handle.
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
