/*
 * Lays its children out left to right and moves to a new row when the next child would pass the
 * right padding, and builds the rounded check boxes that subclasses add as children. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the rows placed on layout match the
 * height reported by measure. Children marked GONE take no space in either pass.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * 功能：多行排列的选项组：子控件一行排满后换到下一行（各个 MultiLineRadioGroup 的共同父类）
 */
abstract class LineWrapLayout extends ViewGroup {
    protected final int mSpace;

    LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One gap, 8 dp, used both between items in a row and between rows.
        mSpace = dp(8);
    }

    protected int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1 dp at density 1.5
        // gives 2 px instead of 1.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 一个选项：圆角框，选中时蓝底白字 */
    protected CheckBox newItem(String text) {
        CheckBox item = new CheckBox(getContext());
        // With no button drawable the check mark is gone, so the state shows only through the
        // background and text colour.
        item.setButtonDrawable(null);
        item.setText(text);
        item.setTextSize(14);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(12), dp(6), dp(12), dp(6));
        StateListDrawable bg = new StateListDrawable();
        // A StateListDrawable takes the first matching state, so the checked entry must come
        // before the empty set, which matches every state.
        bg.addState(new int[]{android.R.attr.state_checked}, box(0xFF3A8EE6, 0xFF3A8EE6));
        bg.addState(new int[]{}, box(Color.WHITE, 0xFFBBBBBB));
        item.setBackgroundDrawable(bg);
        item.setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, 0xFF333333}));
        return item;
    }

    private GradientDrawable box(int fill, int stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setStroke(dp(1), stroke);
        d.setCornerRadius(dp(4));
        return d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child goes on a single row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wraps only when its row already holds something, so a child wider than the
            // whole view still gets a row to itself. Example: width 300, no padding, gap 8,
            // children 120 wide: the first ends x at 128, the second at 256, the third needs 376 >
            // 300 and goes to a new row.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            x += w + mSpace;
            // x already includes a trailing gap after the last child, so it is taken off before
            // recording the widest row.
            usedWidth = Math.max(usedWidth, x - mSpace);
            lineHeight = Math.max(lineHeight, h);
        }
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout wraps against the width actually given, with the same test as onMeasure, so
        // children land in the rows that were measured.
        int maxWidth = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // Child positions are relative to this view; each row's top is the previous row's top
            // plus its tallest child and one gap.
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
