/*
 * Watches touches on the pager and, when a drag ends past a fifth of the width beyond the first or
 * last page, calls every registered OnPageOverScrollListener with the side. dispatchTouchEvent
 * feeds each event to trackOverScroll before normal handling; mDownX and mTracking carry the
 * gesture from down to up. Normal paging is not changed.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：在第一页继续向右拖（LEFT）或在最后一页继续向左拖（RIGHT）超过一段距离时，
 * 通知 OnPageOverScrollListener
 */
public class OverScrollViewPager extends ViewPager {

    public enum SCROLL_STATE {
        LEFT, RIGHT
    }

    public interface OnPageOverScrollListener {
        void onPageOverScrolled(SCROLL_STATE state);
    }

    private final List<OnPageOverScrollListener> mOverScrollListeners = new ArrayList<>();
    /**
     * X of the last finger down, in view coordinates; mTracking is true only between a down and
     * its up or cancel.
     */
    private float mDownX;
    private boolean mTracking;

    public OverScrollViewPager(Context context) {
        super(context);
    }

    public OverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageOverScrollListener(OnPageOverScrollListener listener) {
        mOverScrollListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking before super sees every event, even those a child or the pager's own drag
        // handling consumes.
        trackOverScroll(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackOverScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mTracking = true;
                break;
            case MotionEvent.ACTION_UP:
                // No adapter or no pages means nothing to overscroll, so no callback.
                if (mTracking && getAdapter() != null && getAdapter().getCount() > 0) {
                    float dx = ev.getX() - mDownX;
                    // Threshold is a fifth of the width, e.g. 1080 px gives 216 px.
                    float limit = getWidth() / 5f;
                    SCROLL_STATE state = null;
                    // Negative dx is a drag to the left; e.g. down at 800 and up at 500 on the
                    // last page gives dx -300 < -216, so RIGHT.
                    if (dx < -limit && getCurrentItem() == getAdapter().getCount() - 1) {
                        state = SCROLL_STATE.RIGHT;
                    } else if (dx > limit && getCurrentItem() == 0) {
                        state = SCROLL_STATE.LEFT;
                    }
                    if (state != null) {
                        // Walking a copy lets a listener add listeners during the callback without
                        // breaking the loop.
                        for (OnPageOverScrollListener listener : new ArrayList<>(mOverScrollListeners)) {
                            listener.onPageOverScrolled(state);
                        }
                    }
                }
                // Every up ends the gesture, whether or not a callback fired.
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
        }
    }
}
