package com.open.tpcommon.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 页面首次进入的提示条：一直显示，点"知道了"关闭并回调
 */
public class SnackbarUtil {

    public static void SnackbarAddView(View view, int textRes, final View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the bar up until the action is pressed or the bar is dismissed.
        // The listener then runs with the tapped action view.
        Snackbar.make(view, textRes, Snackbar.LENGTH_INDEFINITE)
                .setAction("知道了", listener)
                .show();
    }
}
