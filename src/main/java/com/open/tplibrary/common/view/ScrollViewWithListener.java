/*
 * ScrollView that passes each new vertical scroll offset to one OnScrollListener.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 功能：可监听滚动位置的 ScrollView
 */
public class ScrollViewWithListener extends ScrollView {

    private OnScrollListener mListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public ScrollViewWithListener(Context context) {
        super(context);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Only the new top offset is passed, after super has handled the change; horizontal
            // and old values are dropped.
            mListener.onScroll(t);
        }
    }
}
