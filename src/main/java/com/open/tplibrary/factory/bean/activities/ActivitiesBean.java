/*
 * Holds an activity shown to the user: its title, content, type, completion status, fund, link and
 * a list of typed pictures. The inner PicListBean describes each picture by type, display address,
 * link, share address and count. Both classes are Serializable, so a whole activity can be passed
 * as one value.
 */
package com.open.tplibrary.factory.bean.activities;

import java.io.Serializable;
import java.util.List;

/**
 * An activity shown to the user, with its pictures by type (e.g. ACTSHARE for the share picture).
 */
public class ActivitiesBean implements Serializable {

    private String title;
    private String content;
    /**
     * Has a getter but no setter, as do actCompStatus, fund and picLinkUrl; nothing shown here
     * writes these fields.
     */
    private String activityType;
    private int actCompStatus;
    private String fund;
    private String picLinkUrl;
    /**
     * May hold several pictures; callers pick the one they need by its type field.
     */
    private List<PicListBean> picList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getActCompStatus() {
        return actCompStatus;
    }

    public String getFund() {
        return fund;
    }

    public String getPicLinkUrl() {
        return picLinkUrl;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing ActivitiesBean.
     */
    public class PicListBean implements Serializable {

        private String type;
        private String picUrl;
        private String picLinkUrl;
        private String picShareUrl;
        /**
         * Read-only here, like the outer class's fields that have only getters.
         */
        private int picCount;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicLinkUrl() {
            return picLinkUrl;
        }

        public void setPicLinkUrl(String picLinkUrl) {
            this.picLinkUrl = picLinkUrl;
        }

        public String getPicShareUrl() {
            return picShareUrl;
        }

        public void setPicShareUrl(String picShareUrl) {
            this.picShareUrl = picShareUrl;
        }

        public int getPicCount() {
            return picCount;
        }
    }
}
