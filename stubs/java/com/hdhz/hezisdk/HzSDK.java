// Stand-in for the hezi marketing SDK's HzSDK (com.hdhz.hezisdk): no marketing service here, so a
// triggered event shows nothing.
package com.hdhz.hezisdk;

import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

public class HzSDK {

    private static final HzSDK instance = new HzSDK();

    public static HzSDK getInstance() {
        return instance;
    }

    public void trigger(Context context, HzSDKBean bean) {
    }
}
