/*
 * One guide item with id, title, text, picture URL and link URL, all read-only after parsing. Any
 * string field is null when the data omits it.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class UserguideBean implements Serializable {

    private long identification;
    private String title;
    private String content;
    private String pictureUrl;
    private String linkUrl;

    public long getIdentification() {
        return identification;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
