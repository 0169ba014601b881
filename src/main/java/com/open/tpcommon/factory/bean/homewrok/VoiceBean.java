package com.open.tpcommon.factory.bean.homewrok;

import java.io.Serializable;

/**
 * A voice recording; voiceTime is its length in seconds, as text.
 */
public class VoiceBean implements Serializable {

    private String url;
    private String voiceTime;

    public String getUrl() {
        return url;
    }

    /**
     * The length is returned as text, so parse it before any arithmetic.
     */
    public String getVoiceTime() {
        return voiceTime;
    }
}
