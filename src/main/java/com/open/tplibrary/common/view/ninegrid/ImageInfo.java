/*
 * Plain serializable holder for one picture, read by NineGridView and its click adapter. The grid
 * shows thu_url when it is set and url otherwise, while the full preview always loads url.
 */
package com.open.tplibrary.common.view.ninegrid;

import java.io.Serializable;

/**
 * One picture of a post, notice or question: its URL, thumbnail URL and size.
 */
public class ImageInfo implements Serializable {

    public long identification;
    public String url;
    public String thu_url;
    public int width;
    public int height;

    public long getIdentification() {
        return identification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThu_url() {
        return thu_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
