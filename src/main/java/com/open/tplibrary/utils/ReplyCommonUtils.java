/*
 * Builds reply lines as spannable text in which names get the main_color tint and the rest keeps
 * the TextView's own color.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.open.tplibrary.R;

/**
 * 回复的显示：名字用主题色，"A 回复 B：内容"
 */
public class ReplyCommonUtils {

    /**
     * "昵称 回复 被回复人：内容  日期"，没有被回复人时为"昵称：内容  日期"
     */
    public static void initEva(Context context, String nickname, String userId, String replyNickname,
                               String replyUserId, String content, String date, TextView textView) {
        int color = textView.getResources().getColor(R.color.main_color);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendColored(sb, nickname, color);
        if (!TextUtils.isEmpty(replyNickname)) {
            sb.append(" 回复 ");
            appendColored(sb, replyNickname, color);
        }
        // For nickname "A", reply name "B", content "hi" and date "3-1" this gives "A 回复 B：hi
        // 3-1" with A and B tinted; a null content becomes empty.
        sb.append("：").append(content == null ? "" : content);
        if (!TextUtils.isEmpty(date)) sb.append("  ").append(date);
        textView.setText(sb);
    }

    /**
     * 名字另有显示时用："回复 被回复人：内容"，没有被回复人时只有内容
     */
    public static void initEva(String userId, String replyNickname, String replyUserId, String content,
                               TextView textView) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(replyNickname)) {
            sb.append("回复 ");
            appendColored(sb, replyNickname, textView.getResources().getColor(R.color.main_color));
            // The full-width colon follows only when there is a reply name.
            sb.append("：");
        }
        sb.append(content == null ? "" : content);
        textView.setText(sb);
    }

    private static void appendColored(SpannableStringBuilder sb, String text, int color) {
        if (text == null) text = "";
        int start = sb.length();
        sb.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as " 回复 " or the colon, out of the
        // tint; a null name gives an empty, zero-length span.
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
