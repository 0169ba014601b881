// Stand-in for the hezi marketing SDK's HzSDKHttpRequest (com.hdhz.hezisdk.httpClient): there is
// no marketing server, so every request fetches nothing and answers an empty result.
package com.hdhz.hezisdk.httpClient;

import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HzSDKHttpRequest {

    public HzSDKHttpRequest(Context context) {
    }

    public String requestTrigger(HzSDKBean bean) {
        return "";
    }

    public String post(String url, String params) {
        return "";
    }

    /** The form body "k=v&k=v" of the params, values URL-encoded when encode is set. */
    public String buildParams(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            try {
                sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
