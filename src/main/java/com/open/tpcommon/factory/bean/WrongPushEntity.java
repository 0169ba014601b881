/*
 * Describes a pushed wrong-title entry with a subset of WrongDetailEntity's fields: author,
 * course, cause, level, media, like and comment counts, pictures and knowledge points. Unlike
 * WrongDetailEntity, every long field has a setter that takes a long, so no value is narrowed on
 * the way in. The two classes are not related by inheritance, so moving values between them means
 * copying field by field.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;


/**
 * Implements Serializable. Serializing an instance also writes its pictures and knowledgePoint
 * lists, so their ImageInfo elements must be serializable when present.
 */
public class WrongPushEntity implements Serializable {



    /**
     * orderList, userId, content and avatar are protected, so subclasses and same-package classes
     * can read them directly; the rest are private.
     */
    protected long orderList;

    protected long userId;
    protected String content;
    /**
     * hasPicture, courseId, wrongCauseId and level are long values with matching long setters, so
     * ids beyond int range are kept whole.
     */
    private long hasPicture;
    private long courseId;
    /**
     * type, viewStatus and wrongTitleLevel are free Strings with no checks on set.
     */
    private String type;
    private long wrongCauseId;
    private String wrongCause;
    private long level;
    private String viewStatus;

    private String nickname;
    protected String avatar;
    /**
     * belongWrongTitleDatabase and hasLike are raw int flags, and no boolean view is offered for
     * them here.
     */
    private int belongWrongTitleDatabase;
    private String wrongTitleLevel;
    private int browseCount;
    private int initLikeCount;
    private String snapGif;
    /**
     * likeCount and initLikeCount are separate counters, and setHasLike changes neither of them,
     * so callers must keep them consistent.
     */
    private int likeCount;
    private int commentCount;
    private String courseName;
    private String zipUrl;
    /**
     * videoTime is kept as a String, so no parsing happens on set.
     */
    private String videoTime;
    private int hasLike;
    private long createTime;
    /**
     * identification is an int here, as in WrongDetailEntity, but a long in KnowledgePointBean.
     */
    private int identification;
    /**
     * Lists are stored by reference, so the getter hands back the caller's own List, and null
     * stays null.
     */
    private List<ImageInfo> pictures;
    private List<KnowledgePointBean> knowledgePoint;


    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Takes a long, unlike WrongDetailEntity.setUserId, which accepts only an int.
     */
    public void setUserId(long userId) {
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

    public void setHasPicture(long hasPicture) {
        this.hasPicture = hasPicture;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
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

    public void setWrongCauseId(long wrongCauseId) {
        this.wrongCauseId = wrongCauseId;
    }

    public String getWrongCause() {
        return wrongCause;
    }

    public void setWrongCause(String wrongCause) {
        this.wrongCause = wrongCause;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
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

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getInitLikeCount() {
        return initLikeCount;
    }

    public void setInitLikeCount(int initLikeCount) {
        this.initLikeCount = initLikeCount;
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

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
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

    /**
     * No toString override follows, so printing an instance gives Object's default
     * class-name-and-hash text rather than field values.
     */
    public void setSnapGif(String snapGif) {
        this.snapGif = snapGif;
    }

}
