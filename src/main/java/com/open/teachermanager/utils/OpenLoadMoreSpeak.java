/*
 * Adds one shorter constructor to the library class and nothing else.
 */
package com.open.teachermanager.utils;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The app's name for com.open.tplibrary.utils.OpenLoadMoreSpeak.
 */
public class OpenLoadMoreSpeak<P> extends com.open.tplibrary.utils.OpenLoadMoreSpeak<P> {

    /**
     * Passes null as the library constructor's fourth argument, so callers never supply it.
     */
    public OpenLoadMoreSpeak(Context context, List<?> list, View seeMoreUp, long orderId) {
        super(context, list, seeMoreUp, null, orderId);
    }
}
