/*
 * Home page data in one object: the current class and the user's classes, the class circle, counts
 * of homework, notices and wrong titles, recent class items, activities and a login-week record.
 * The current class, circle, the three counts and the recent list have setters, so code can
 * replace them after parsing. The class list, activity list and login-week record stay as
 * received.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.factory.bean.activities.ActivitiesBean;

import java.io.Serializable;
import java.util.List;

public class IndexBean implements Serializable {

    private IndexClazzBean clazz;
    private List<IndexClazzBean> clazzs;
    private CrowdEntity crowd;
    /**
     * These counts are plain ints and read 0 when the response omits them, so a missing count
     * looks the same as an empty one.
     */
    private int homeWorkCount;
    private int noticeCount;
    private int wrongTitleCount;
    /**
     * Lists are null, not empty, when the response leaves them out, so callers should check before
     * iterating.
     */
    private List<ClazzRecentBean> recentList;
    private List<ActivitiesBean> activityList;
    private Loginwholeweek loginwholeweek;

    public IndexClazzBean getClazz() {
        return clazz;
    }

    public void setClazz(IndexClazzBean clazz) {
        this.clazz = clazz;
    }

    public List<IndexClazzBean> getClazzs() {
        return clazzs;
    }

    public CrowdEntity getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdEntity crowd) {
        this.crowd = crowd;
    }

    public int getHomeWorkCount() {
        return homeWorkCount;
    }

    public void setHomeWorkCount(int homeWorkCount) {
        this.homeWorkCount = homeWorkCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getWrongTitleCount() {
        return wrongTitleCount;
    }

    public void setWrongTitleCount(int wrongTitleCount) {
        this.wrongTitleCount = wrongTitleCount;
    }

    public List<ClazzRecentBean> getRecentList() {
        return recentList;
    }

    public void setRecentList(List<ClazzRecentBean> recentList) {
        this.recentList = recentList;
    }

    public List<ActivitiesBean> getActivityList() {
        return activityList;
    }

    public Loginwholeweek getLoginwholeweek() {
        return loginwholeweek;
    }
}
