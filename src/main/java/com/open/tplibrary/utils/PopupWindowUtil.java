/*
 * Computes the on-screen position for a popup beside an anchor view. It measures the popup content
 * without size limits, then places it below the anchor when enough screen height remains and above
 * it otherwise. In both cases the popup's right edge lines up with the screen's right edge. The
 * result is {x, y} in screen pixels.
 */
package com.open.tplibrary.utils;

import android.view.View;

/**
 * 主要功能：自定义popupwindow Utils
 * 在指定view的上面弹出或者下面弹出
 */

public class PopupWindowUtil {
    /**
     * 在指定view的上面弹出或者下面弹出
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] position = new int[2];
        final int[] anchorLocation = new int[2];
        //获取anchor 当前位置
        anchor.getLocationOnScreen(anchorLocation);
        //anchor 高度
        final int anchorHeight = anchor.getHeight();
        //屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchor.getContext());
        // 计算contentview的高和宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight) < windowHeight;

        if (isNeedShowUp) {
            position[0] = (screenWidth - windowWidth);
            position[1] = (anchorLocation[1] - windowHeight);
        } else {
            position[0] = (screenWidth - windowWidth);
            position[1] = (anchorLocation[1] + anchorHeight);
        }
        return position;
    }
}
