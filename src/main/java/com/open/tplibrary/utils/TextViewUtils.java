/*
 * Replaces the left or right compound drawable of a TextView and keeps the other three sides. The
 * one-argument overloads keep the current drawable padding, and a resId of 0 clears that side.
 */
package com.open.tplibrary.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 设置左侧图标，resId为0时去掉
     */
    public static void setDrawablesLeft(TextView textView, int resId) {
        setDrawablesLeft(textView, resId, textView.getCompoundDrawablePadding());
    }

    public static void setDrawablesLeft(TextView textView, int resId, int padding) {
        Drawable[] d = textView.getCompoundDrawables();
        // getCompoundDrawables orders sides left, top, right, bottom, so d[1] to d[3] carry over
        // unchanged.
        textView.setCompoundDrawablesWithIntrinsicBounds(load(textView, resId), d[1], d[2], d[3]);
        textView.setCompoundDrawablePadding(padding);
    }

    /**
     * 设置右侧图标，resId为0时去掉
     */
    public static void setDrawablesRight(TextView textView, int resId) {
        setDrawablesRight(textView, resId, textView.getCompoundDrawablePadding());
    }

    public static void setDrawablesRight(TextView textView, int resId, int padding) {
        Drawable[] d = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], load(textView, resId), d[3]);
        textView.setCompoundDrawablePadding(padding);
    }

    private static Drawable load(TextView textView, int resId) {
        // The IntrinsicBounds setter sizes the loaded drawable to its own width and height.
        return resId == 0 ? null : textView.getResources().getDrawable(resId);
    }
}
