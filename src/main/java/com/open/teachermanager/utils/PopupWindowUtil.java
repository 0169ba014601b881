/*
 * Works out screen coordinates for a popup next to an anchor view. The popup is always
 * right-aligned to the screen edge and sits below the anchor, unless the space below is shorter
 * than the popup, in which case it sits above.
 */
package com.open.teachermanager.utils;

import android.view.View;

import com.open.tplibrary.utils.ScreenUtils;

public class PopupWindowUtil {

  public static int[] calculatePopWindowPos(View anchorView, View popupView) {
    final int windowPos[] = new int[2];
    final int anchorLoc[] = new int[2];
    // 获取锚点View的坐标
    anchorView.getLocationOnScreen(anchorLoc);
    final int anchorHeight = anchorView.getHeight();
    // 获取屏幕的高宽
    final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
    final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
    // Measuring with UNSPECIFIED makes the popup report its natural size before it is shown.
    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    // 计算contentView的高宽
    final int windowHeight = popupView.getMeasuredHeight();
    final int windowWidth = popupView.getMeasuredWidth();
    // 判断需要向上弹出还是向下弹出显示
    final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
    if (isNeedShowUp) {
      windowPos[0] = screenWidth - windowWidth;
      windowPos[1] = anchorLoc[1] - windowHeight;
    } else {
      windowPos[0] = screenWidth - windowWidth;
      windowPos[1] = anchorLoc[1] + anchorHeight;
    }
    return windowPos;
  }
}
