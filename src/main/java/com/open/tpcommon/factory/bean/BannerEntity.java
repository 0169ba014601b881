package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A banner; linkType WEB, TOPIC or DOWNLOAD says what androidContent holds (url, topic id, apk url).
 */
public class BannerEntity implements Serializable {

    private long identification;
    private String title;
    private String pictureUrl;
    /**
     * linkType is compared as text, such as "WEB".
     */
    private String linkType;
    /**
     * For TOPIC the id arrives as text and the reader has to parse it.
     */
    private String androidContent;

    public long getIdentification() {
        return identification;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getAndroidContent() {
        return androidContent;
    }
}
