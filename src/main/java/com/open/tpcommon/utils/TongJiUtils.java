/*
 * Static helper that passes a Context and an event id straight to MobclickAgent.onEvent, checking
 * and changing nothing.
 */
package com.open.tpcommon.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击统计：事件id报给友盟统计（与CameraActivity直接调用MobclickAgent.onEvent相同）
 */
public class TongJiUtils {

    public static void tongJiOnEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
