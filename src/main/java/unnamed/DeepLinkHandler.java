/*
 * Turns the way the app was opened into a token and user id, passes them to a registered listener,
 * and reports the link to a server. A launch carrying a data URI is parsed directly. A launch
 * without one starts a background request, on the first launch only, that matches the device
 * against a server record; the record may return a scheme that is parsed the same way. Results
 * reach the listener only through the instance's Handler, so the callback runs on the thread that
 * built the handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.hdhz.hezisdk.bean.HzSDKAppLinksBean;
import com.hdhz.hezisdk.httpClient.HzSDKHttpRequest;
import com.hdhz.hezisdk.listener.HzSDKAppLinksListener;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    /**
     * Static, so the last listener set by any caller replaces earlier ones; while it is null,
     * delivered beans are dropped.
     */
    private static HzSDKAppLinksListener listener;
    /**
     * The no-argument constructor binds this to the Looper of the thread that constructs the
     * object, so construct it on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HzSDKAppLinksBean bean = (HzSDKAppLinksBean) msg.obj;
                if (listener != null)
                listener.getHzSDKAppLinksInfo(bean);
            }
        }
    };

    public static void setListener(HzSDKAppLinksListener listener) {
        DeepLinkHandler.listener = listener;
    }

    public void handleIntent(final Context context, Intent intent) {
        if (intent != null && intent.getData() != null) { // 直接通过scheme打开app
            String url = intent.getData().toString();
            handleUrl(context, url, false);
        } else {
            // Defaults to true when never stored, and is cleared before the request starts, so a
            // failed or empty match is not retried on later launches.
            if (PrefsUtils.getBoolean(context, "isFirstLaunch", true)) {
                PrefsUtils.putBoolean(context, "isFirstLaunch", false);
                new Thread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void run() {
                        // Posts the device model, OS release, internal IP, screen size, the SDK
                        // key and any stored user name and mobile.
                        HashMap<String, String> map = new HashMap<>();
                        String hardware = Build.MODEL;
                        String version = Build.VERSION.RELEASE;
                        String ip = ViewUtils.getInsideIp();
                        String width = DeviceInfo.getWidth(context) + "";
                        String height = DeviceInfo.getHeight(context) + "";
                        map.put("hardware", hardware);
                        map.put("inside_ip", ip);
                        map.put("width", width);
                        map.put("height", height);
                        map.put("version", version);
                        map.put("key", DeviceInfo.key);
                        String userName = PrefsUtils.getString(context, "uid", "");
                        String mobile = PrefsUtils.getString(context, "mobile", "");
                        map.put("username", userName);
                        map.put("mobile", mobile);
                        LogUtils.logDebug("request matchinfo params  ==>", map.toString());
                        HzSDKHttpRequest request = new HzSDKHttpRequest(context);
                        // The match URL is rewritten from http to https, whatever scheme the base
                        // URL has.
                        String result = request.post((ApiUrls.baseUrl + ApiUrls.matchInfoPath).replace("http://", "https://"), request.buildParams(map, true));
                        LogUtils.logDebug("share matchinfo result ==>", result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject response = new JSONObject(result);
                                // Only an error code of 0 counts as a match; a missing error field
                                // defaults to -1, and a missing content object throws and is
                                // caught below.
                                if (response.optInt("error", -1) == 0) {
                                    JSONObject jsonObject = response.getJSONObject("content");
                                    if (jsonObject != null) {
                                        String token = jsonObject.optString("token");
                                        String uid = jsonObject.optString("share_user");
                                        String scheme = jsonObject.optString("scheme");
                                        // The scheme is cached even when empty, overwriting any
                                        // earlier value.
                                        CacheUtils.getInstance(context).put("url_download_open_app", scheme);
                                        // A scheme containing custome is parsed like an incoming
                                        // link with token and uid appended, so s becomes
                                        // s&token=t&uid=u. Otherwise a non-empty token alone is
                                        // delivered, without any scheme.
                                        if (!TextUtils.isEmpty(scheme) && scheme.contains("custome")) {
                                            scheme += "&token=" + token + "&uid=" + uid;
                                            handleUrl(context, scheme, true);
                                        } else if (!TextUtils.isEmpty(token)) {
                                            HzSDKAppLinksBean bean = new HzSDKAppLinksBean();
                                            bean.setUid(uid);
                                            bean.setToken(token);
                                            handler.obtainMessage(1, bean).sendToTarget();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * Reports an opened link to the deep-link endpoint on a new thread. It does nothing unless
     * token, uid and scheme are all non-empty, so a link that lacks uid reaches the listener but
     * is never reported. The response is only logged.
     */
    public void sendDeepLinkUser(final Context context,final String token,final String uid,final String scheme){
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(scheme) || TextUtils.isEmpty(uid))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("share_user", uid);
                map.put("token", token);
                map.put("scheme", scheme);
                map.put("key", DeviceInfo.key);
                String userName = PrefsUtils.getString(context, "uid", "");
                String mobile = PrefsUtils.getString(context, "mobile", "");
                map.put("username", userName);
                map.put("mobile", mobile);
                LogUtils.logDebug("request deeplink params  ==>", map.toString());
                HzSDKHttpRequest request = new HzSDKHttpRequest(context);
                // Unlike the match request, the base URL is used here as is, without forcing
                // https.
                String result = request.post(ApiUrls.baseUrl + ApiUrls.deepLinkPath, request.buildParams(map, true));
                LogUtils.logDebug("setDeepLinkUser result", result);
            }
        }).start();

    }

    /**
     * Decodes the URL once, parses it as an intent URI and, when it has a token query parameter,
     * delivers uid, token and an optional custome map; links without a token are ignored. For
     * links from an incoming intent (isCustome false) it also reports and caches the link without
     * its token part.
     */
    private void handleUrl(Context context, String url, boolean isCustome) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            // If decoding fails, the undecoded URL is used unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug("url scheme== >", url);
        try {
            Intent intent = Intent.parseUri(url, 0);
            Uri uri = intent.getData();
            String uid = uri.getQueryParameter("uid");
            String custome = uri.getQueryParameter("custome");
            String token = uri.getQueryParameter("token");
            if(!TextUtils.isEmpty(token)){
                HzSDKAppLinksBean bean = new HzSDKAppLinksBean();
                bean.setUid(uid);
                bean.setToken(token);
                if (!TextUtils.isEmpty(custome)) {
                    try {
                        // custome must be a JSON object; getString stores each value as text, so a
                        // numeric 1 becomes the string 1. Bad JSON leaves the bean without a
                        // custome map, but the bean is still delivered.
                        JSONObject jsonObject = new JSONObject(custome);
                        Iterator<String> iterator = jsonObject.keys();
                        HashMap<String, String> map = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.getString(key);
                            map.put(key, value);
                        }
                        bean.setCustome(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.logDebug("url bean== >", bean.toString() + ".....");
                handler.obtainMessage(1, bean).sendToTarget();
                if (!isCustome) {
                    // Cuts from the last &token to the end, so a?x=1&token=abc&uid=7 becomes
                    // a?x=1; this trimmed form is what is reported and cached under url_open_app.
                    if (url.contains("&token")) {
                        url = url.substring(0, url.lastIndexOf("&token"));
                    }
                    sendDeepLinkUser(context, bean.getToken(), bean.getUid(), url);
                    CacheUtils.getInstance(context).put("url_open_app", url);
                }
            }
         } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
