/*
 * A clickable text span that passes clicks to a View.OnClickListener and draws without an
 * underline.
 */
package com.open.tplibrary.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段，点击交给传入的监听，不加下划线
 */
public class ClickSpannable extends ClickableSpan {

    private final View.OnClickListener onClickListener;

    public ClickSpannable(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the span do nothing when clicked.
        if (onClickListener != null) onClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super sets the link colour and underline first; only the underline is then turned off.
        ds.setUnderlineText(false);
    }
}
