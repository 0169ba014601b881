/*
 * Styles part of a string and puts the result into a TextView. Each method finds the first
 * occurrence of the substring and builds a SpannableStringBuilder from the full text. It then
 * attaches a click span, a foreground color, or bold plus color over that range and sets the
 * result on the view along with LinkMovementMethod. When the substring is absent the view is left
 * unchanged.
 */
package com.open.tplibrary.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class TeUtils {
    /**
     * 设置局部文字点击事件
     */
    public static void partTextViewClick(TextView textView, String mPartText, String mSubStringS, View.OnClickListener onClickListener) {
        // String.contains throws on a null substring. An empty substring is always found, which
        // gives begin and end of 0 and a zero-length span.
        if (!mPartText.contains(mSubStringS)) {
            return;
        }
        if (mPartText.indexOf(mSubStringS) != -1) {
            // Only the first match is styled; in "Read terms and terms" with "terms", the range is
            // 5 to 10 and the second occurrence stays plain.
            int beginIndex = mPartText.indexOf(mSubStringS);//获取选择文字的开始下标
            int endIndex = mSubStringS.length() + beginIndex;//获取选择文字的结束下标
            SpannableStringBuilder spanStr = new SpannableStringBuilder(mPartText);
            //设置点击事件
            com.open.tplibrary.utils.ClickSpannable clickSpanUtil = new com.open.tplibrary.utils.ClickSpannable(onClickListener);
            //设置事件
            spanStr.setSpan(clickSpanUtil, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //调用setMovementMethod()方法才能响应ClickableSpan点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //把setText设置为SpannableStringBuilder，就是spanStr，用于显示ClickableSpan
            textView.setText(spanStr);
        }
    }

    /**
     * 设置局部文字颜色
     */
    public static void partTextViewColor(TextView textView, String mPartText, String mSubStringS, int color) {
        if (!mPartText.contains(mSubStringS)) {
            return;
        }
        if (mPartText.indexOf(mSubStringS) != -1) {
            int beginIndex = mPartText.indexOf(mSubStringS);//获取选择文字的开始下标
            int endIndex = mSubStringS.length() + beginIndex;//获取选择文字的结束下标
            SpannableStringBuilder spanStr = new SpannableStringBuilder(mPartText);
            //设置颜色
            ForegroundColorSpan colorSpanUtil = new ForegroundColorSpan(color);
            //设置事件
            spanStr.setSpan(colorSpanUtil, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //调用setMovementMethod()方法才能响应ClickableSpan点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //把setText设置为SpannableStringBuilder，就是spanStr
            textView.setText(spanStr);
        }
    }

    /**
     * 设置局部加粗+颜色
     */
    public static void partTextViewBoldColor(TextView textView, String mPartText, String mSubStringS, int color) {
        if (!mPartText.contains(mSubStringS)) {
            return;
        }
        if (mPartText.indexOf(mSubStringS) != -1) {
            int beginIndex = mPartText.indexOf(mSubStringS);//获取选择文字的开始下标
            int endIndex = mSubStringS.length() + beginIndex;//获取选择文字的结束下标
            SpannableStringBuilder spanStr = new SpannableStringBuilder(mPartText);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            //设置颜色
            ForegroundColorSpan colorSpanUtil = new ForegroundColorSpan(color);
            //设置事件
            spanStr.setSpan(colorSpanUtil, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //设置事件
            spanStr.setSpan(styleSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //调用setMovementMethod()方法才能响应ClickableSpan点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //把setText设置为SpannableStringBuilder，就是spanStr
            textView.setText(spanStr);
        }
    }
}
