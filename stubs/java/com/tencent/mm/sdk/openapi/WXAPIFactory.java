// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk): no WeChat here, so the
// handle it makes keeps the registered app id and the last request sent, for a test to read, and
// prints the message that WeChat would show.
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
                // Only a null message fails; the library also checks the message's fields.
                if (req == null || req.message == null) {
                    return false;
                }
                lastReq = req;
                // what WeChat then shows its user: the message to send on
                System.out.println("WeChat shares: " + req.message.title + " " + (req.message.description == null ? "" : req.message.description));
                return true;
            }
        };
    }
}
