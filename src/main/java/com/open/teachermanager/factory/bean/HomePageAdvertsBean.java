/*
 * Serializable advert entry that holds an order value, a link string and a list of ImageInfo
 * pictures, with plain accessors only. Any sorting by orderList or handling of linkUrl happens in
 * callers. pictures is null until it is set or filled in, so callers must check it.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class HomePageAdvertsBean implements Serializable{

    /**
     * orderList : 1
     * pictures : [{"fileUrl":"01cbcd59c8f944a195f5e8bb9bf5fa10-1466681747530_60275-.png","identification":180,"personalFileTag":"HOMEIMAGE"}]
     * linkUrl : 1
     */

    private long orderList;
    private String linkUrl;
    private List<ImageInfo> pictures;

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<ImageInfo> pictures) {
        this.pictures = pictures;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
