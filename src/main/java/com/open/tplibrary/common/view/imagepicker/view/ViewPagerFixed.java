/*
 * Subclasses ViewPager only to guard its two touch entry points; both constructors pass straight
 * through, so it can be built in code or inflated from a layout.
 */
package com.open.tplibrary.common.view.imagepicker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：ViewPager 在多点触控时可能抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里吞掉该异常，避免翻页时崩溃
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not handled, so that gesture step is dropped
            // instead of ending in a crash.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
