// Stand-in for the hezi marketing SDK's HzSDKListener (com.hdhz.hezisdk.listener).
package com.hdhz.hezisdk.listener;

import android.content.Context;

public interface HzSDKListener {

    /** Whether the SDK may open its web page for this url. */
    boolean onWebViewOpen(Context context, String url);
}
