/*
 * Colors pieces of text that is shown as it is. The two public methods find a piece by its first
 * or last occurrence in the current text, and setColor lays a foreground span over exactly that
 * range.
 */
package com.open.tplibrary.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 可直接当文字显示的SpannableStringBuilder，给其中的片段上色
 */
public class SpannableHelper extends SpannableStringBuilder {

    public SpannableHelper(CharSequence text) {
        super(text);
    }

    /**
     * 第一次出现的片段上色
     */
    public void partTextViewColor(String part, int color) {
        setColor(toString().indexOf(part), part, color);
    }

    /**
     * 最后一次出现的片段上色
     */
    public void partLastTextViewColor(String part, int color) {
        setColor(toString().lastIndexOf(part), part, color);
    }

    /**
     * A begin of -1 means indexOf or lastIndexOf found no match, so nothing is colored.
     */
    private void setColor(int begin, String part, int color) {
        if (begin < 0) return;
        setSpan(new ForegroundColorSpan(color), begin, begin + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
