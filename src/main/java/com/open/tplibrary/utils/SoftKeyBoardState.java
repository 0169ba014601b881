/*
 * Adds a global layout listener to the given view in the constructor and calls the listener only
 * when the computed keyboard state differs from the last known one.
 */
package com.open.tplibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘显示/隐藏：根布局可见高度比总高度少四分之一以上即认为键盘弹出
 */
public class SoftKeyBoardState {

    public interface OnSoftKeyBoardStateChangeListener {
        void onChange(boolean isShow);
    }

    private boolean isShow;
    private OnSoftKeyBoardStateChangeListener listener;

    public SoftKeyBoardState(final View rootView, boolean isShow) {
        // The starting value decides whether the first layout pass reports: passing false while
        // the keyboard is hidden means no call until it opens.
        this.isShow = isShow;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getRootView().getHeight();
                // Same rule as ScreenUtils.isSoftShowing: a height of 2000 with the frame ending
                // at 1500 leaves 500, exactly a quarter and not more, so the keyboard counts as
                // hidden.
                boolean show = height > 0 && height - rect.bottom > height / 4;
                if (show != SoftKeyBoardState.this.isShow) {
                    SoftKeyBoardState.this.isShow = show;
                    if (listener != null) listener.onChange(show);
                }
            }
        });
    }

    public void setOnSoftKeyBoardStateChangeListener(OnSoftKeyBoardStateChangeListener listener) {
        this.listener = listener;
    }
}
