/*
 * Stores one remark name per class id in a private preferences file, and appends the best
 * available name to a post's time text.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.open.tplibrary.base.BaseApplication;

/**
 * 班级圈子名：记下每个班级（按班级id）的备注名，列表里的帖子优先显示备注名
 */
public class GroupUtils {

    private static final String PREFS = "crowd_names";

    public static void saveCrowId(Context context, long clazzId, String remarkName) {
        // The id becomes the key as its decimal string, the same form setCrowdName reads back.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(clazzId), remarkName).apply();
    }

    /**
     * 在textView已有的文字（发帖时间）后接上圈子名：有该班级备注名时用备注名，否则用crowdName
     */
    public static void setCrowdName(String crowdType, long crowdExtId, String crowdName, TextView textView) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String name = prefs.getString(String.valueOf(crowdExtId), null);
        if (TextUtils.isEmpty(name)) name = crowdName;
        if (TextUtils.isEmpty(name)) return;
        // Appends on each call, so "10:30" with name "Class 3" becomes "10:30  Class 3", and a
        // second call adds the name again.
        textView.setText(textView.getText() + "  " + name);
    }
}
