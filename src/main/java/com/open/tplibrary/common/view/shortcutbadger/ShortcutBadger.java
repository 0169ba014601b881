/*
 * Holds a badge count in a static field; removeCount sets it back to zero and always returns true.
 */
package com.open.tplibrary.common.view.shortcutbadger;

import android.content.Context;

/**
 * 功能：桌面图标角标。各家桌面的角标接口在这里不可用，只记下当前角标数
 */
public final class ShortcutBadger {

    private static int sCount;

    private ShortcutBadger() {
    }

    /** 清除角标 */
    public static boolean removeCount(Context context) {
        sCount = 0;
        return true;
    }
}
