// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk): no WeChat here, so the
// handle it makes keeps the registered app id and the last request sent, for a test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static String registeredAppId;
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (req == null || req.message == null) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }
}
