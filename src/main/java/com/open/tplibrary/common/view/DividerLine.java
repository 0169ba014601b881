/*
 * A RecyclerView decoration that reserves a gap after each child and paints a line of the given
 * color in it. The dp size is converted to pixels on each call and never drops below one pixel.
 * Orientation 1 puts the gap and line below each item; any other value puts them to its right.
 */
package com.open.tplibrary.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能：列表分割线。orientation 为 1 时在每项下方画横线，为 0 时在右侧画竖线；
 * size 为线宽（dp），color 为颜色
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    /**
     * Named by the list's direction: VERTICAL lists get horizontal lines under items.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final int mOrientation;
    private int mSize = 1;
    private final Paint mPaint = new Paint();

    public DividerLine(int orientation) {
        mOrientation = orientation;
        mPaint.setColor(0xFFE5E5E5);
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    private int px(View view) {
        // Rounds dp to pixels with a minimum of 1: size 1 at density 2.75 gives 3.25, so 3 px;
        // size 0 still gives 1 px.
        return Math.max(1, (int) (mSize * view.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            // The offset makes room for the line, so it is drawn into the gap and not over the
            // next item.
            outRect.set(0, 0, 0, px(parent));
        } else {
            outRect.set(0, 0, px(parent), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = px(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                // Spans the parent's width inside its padding, from the child's bottom edge down
                // by size pixels.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
