/*
 * Draws one dot per page of the attached ViewPager, 16 dp apart, and colours the current page's
 * dot. The dot row is centred in the view. It measures itself from the page count and redraws on
 * each page selection through a listener added in setViewPager.
 */
package com.open.tplibrary.common.view.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：ViewPager 的圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class CircleIndicator extends View {

    private ViewPager mViewPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // A redraw on selection is enough because the current item is read afresh in onDraw.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // The width depends on the page count, so a new pager needs both a new measure and a
        // redraw.
        requestLayout();
        invalidate();
    }

    private int count() {
        // Gives 0 with no pager or adapter, so nothing is drawn and the measured width is 0.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The wanted width is count × 16 dp. For example, 5 pages at density 2 want 160 px.
        // resolveSize then fits this to the parent's limits.
        setMeasuredDimension(resolveSize((int) (count() * 16 * d), widthMeasureSpec), resolveSize((int) (16 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float d = getResources().getDisplayMetrics().density;
        float step = 16 * d, radius = 4 * d;
        // This centres the dots. A 200 px view with 5 dots at a 32 px step starts at (200 − 160) /
        // 2 + 16 = 36, so the centres fall at 36, 68, 100, 132 and 164.
        float start = (getWidth() - count * step) / 2 + step / 2;
        for (int i = 0; i < count; i++) {
            // mViewPager is non-null here, because count() returns 0 without it and the loop does
            // not run.
            mPaint.setColor(i == mViewPager.getCurrentItem() ? 0xFF3A8EE6 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
