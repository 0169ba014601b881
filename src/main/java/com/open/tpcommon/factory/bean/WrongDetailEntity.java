/*
 * Describes one wrong-title entry with its author, course, cause, level, media, counters, per-user
 * flags, pictures, knowledge points, activity and class details, all exposed through getters and
 * setters. Several long fields are set through int parameters, while orderList, clazzGroupId,
 * createTime and collectTime take long. The isCheck flag is the only boolean; every other flag is
 * a raw int. toString covers most fields but not the four class-detail fields at the end.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so writing an instance with Java object streams also writes every
 * non-null referenced value, including the lists and the activity.
 */
public class WrongDetailEntity implements Serializable {



    private long orderList;

    /**
     * userId is protected rather than private, so same-package classes and subclasses can reach it
     * without the accessors.
     */
    protected long userId;
    /**
     * content, type, wrongCause, viewStatus and wrongTitleLevel are free Strings; nothing here
     * checks their values.
     */
    private String content;
    /**
     * hasPicture, courseId, wrongCauseId and level are long, but their setters take int, so values
     * outside int range cannot be stored through them.
     */
    private long hasPicture;
    private long courseId;
    private String type;
    private long wrongCauseId;
    /**
     * This is the only id field here whose setter accepts the full long range.
     */
    private long clazzGroupId;
    private String wrongCause;
    private long level;
    private String viewStatus;


    private String nickname;

    private String clazzTempName;

    private String avatar;
    /**
     * belongWrongTitleDatabase, looked, hasLike, hasCollect and similar int fields carry raw
     * numbers, and no method here maps them to booleans, unlike isCheck.
     */
    private int belongWrongTitleDatabase;
    private String wrongTitleLevel;
    /**
     * browseCount and initLikeCount are separate from likeCount, and none of these counters is
     * derived from another in this class.
     */
    private int browseCount;
    private int initLikeCount;
    private String snapGif;
    /**
     * lookCount and shouldLookCount are ints, while currentUserLookCount below is a String;
     * nothing here keeps them in step.
     */
    private int lookCount;
    private int shouldLookCount;
    private int interactCount;
    private int looked;
    /**
     * likeCount, commentCount and collectCount sit beside the hasLike and hasCollect flags.
     * Setting a flag changes no count here, so callers must update both themselves.
     */
    private int likeCount;
    private int commentCount;
    private int collectCount;
    private int hasCollect;
    private String courseName;
    private String zipUrl;
    /**
     * zipUrl, videoTime and snapGif are Strings held as given; videoTime is text, not a number,
     * and is never parsed here.
     */
    private String videoTime;
    private int hasLike;
    /**
     * createTime and collectTime are stored exactly as passed to their long setters; this class
     * fixes no unit for them.
     */
    private long createTime;
    private long collectTime;
    /**
     * identification is an int here, while KnowledgePointBean stores its identification as a long.
     */
    private int identification;
    /**
     * Both lists are stored by reference. The getters return the same List passed to the setter,
     * so changes made through either side show in this entity, and null stays null.
     */
    private List<ImageInfo> pictures;
    private List<KnowledgePointBean> knowledgePoint;

    /**
     * A String count, unlike lookCount; toString prints it in single quotes.
     */
    private String currentUserLookCount;


    /**
     * Serializing an instance whose activity is non-null requires that ActivitiesBean value to be
     * serializable too.
     */
    private ActivitiesBean activity;

    /**
     * The field is named isCheck, but its accessors are isCheck() and setCheck(boolean); it is a
     * plain boolean that starts false.
     */
    private boolean isCheck;


    /**
     * studySectionName, gradeName, clazzCode and status have accessors but are left out of
     * toString.
     */
    private String studySectionName;
    private String gradeName;
    private String clazzCode;
    private int status;


    public int getLooked() {
        return looked;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public int getInitLikeCount() {
        return initLikeCount;
    }

    public void setInitLikeCount(int initLikeCount) {
        this.initLikeCount = initLikeCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getBelongWrongTitleDatabase() {
        return belongWrongTitleDatabase;
    }

    public void setBelongWrongTitleDatabase(int belongWrongTitleDatabase) {
        this.belongWrongTitleDatabase = belongWrongTitleDatabase;
    }

    public String getWrongTitleLevel() {
        return wrongTitleLevel;
    }

    public void setWrongTitleLevel(String wrongTitleLevel) {
        this.wrongTitleLevel = wrongTitleLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }


    public String getWrongCause() {
        return wrongCause;
    }

    public void setWrongCause(String wrongCause) {
        this.wrongCause = wrongCause;
    }

    public long getOrderList() {
        return orderList;
    }

    /**
     * Takes a long, so the full field range can be set, unlike setUserId below.
     */
    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }


    public long getUserId() {
        return userId;
    }

    /**
     * Takes an int and widens it into the long userId, so ids beyond int range cannot be set here
     * even though getUserId returns a long.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(int hasPicture) {
        this.hasPicture = hasPicture;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getWrongCauseId() {
        return wrongCauseId;
    }

    public void setWrongCauseId(int wrongCauseId) {
        this.wrongCauseId = wrongCauseId;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }


    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<ImageInfo> pictures) {
        this.pictures = pictures;
    }

    public List<KnowledgePointBean> getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(List<KnowledgePointBean> knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }


    public String getSnapGif() {
        return snapGif;
    }

    public void setSnapGif(String snapGif) {
        this.snapGif = snapGif;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getShouldLookCount() {
        return shouldLookCount;
    }

    public void setShouldLookCount(int shouldLookCount) {
        this.shouldLookCount = shouldLookCount;
    }

    public String getCurrentUserLookCount() {
        return currentUserLookCount;
    }

    public void setCurrentUserLookCount(String currentUserLookCount) {
        this.currentUserLookCount = currentUserLookCount;
    }

    public int getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public ActivitiesBean getActivity() {
        return activity;
    }

    public void setActivity(ActivitiesBean activity) {
        this.activity = activity;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }


    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }


    public String getClazzTempName() {
        return clazzTempName;
    }

    public void setClazzTempName(String clazzTempName) {
        this.clazzTempName = clazzTempName;
    }


    public long getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(long clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }

    public String getStudySectionName() {
        return studySectionName;
    }

    public void setStudySectionName(String studySectionName) {
        this.studySectionName = studySectionName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClazzCode() {
        return clazzCode;
    }

    public void setClazzCode(String clazzCode) {
        this.clazzCode = clazzCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Builds a single-line dump of most fields, with String values in single quotes. Nulls print
     * as null, and the lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "WrongDetailEntity{" +
                "orderList=" + orderList +
                ", userId=" + userId +
                ", content='" + content + '\'' +
                ", hasPicture=" + hasPicture +
                ", courseId=" + courseId +
                ", type='" + type + '\'' +
                ", wrongCauseId=" + wrongCauseId +
                ", clazzGroupId=" + clazzGroupId +
                ", wrongCause='" + wrongCause + '\'' +
                ", level=" + level +
                ", viewStatus='" + viewStatus + '\'' +
                ", nickname='" + nickname + '\'' +
                ", clazzTempName='" + clazzTempName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", belongWrongTitleDatabase=" + belongWrongTitleDatabase +
                ", wrongTitleLevel='" + wrongTitleLevel + '\'' +
                ", browseCount=" + browseCount +
                ", initLikeCount=" + initLikeCount +
                ", snapGif='" + snapGif + '\'' +
                ", lookCount=" + lookCount +
                ", shouldLookCount=" + shouldLookCount +
                ", interactCount=" + interactCount +
                ", looked=" + looked +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", collectCount=" + collectCount +
                ", hasCollect=" + hasCollect +
                ", courseName='" + courseName + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", hasLike=" + hasLike +
                ", createTime=" + createTime +
                ", collectTime=" + collectTime +
                ", identification=" + identification +
                ", pictures=" + pictures +
                ", knowledgePoint=" + knowledgePoint +
                ", currentUserLookCount='" + currentUserLookCount + '\'' +
                ", activity=" + activity +
                ", isCheck=" + isCheck +
                '}';
    }
}
