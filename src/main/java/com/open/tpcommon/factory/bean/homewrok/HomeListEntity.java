/*
 * Holds one homework entry as a mutable bean: publishing and course data, content with pictures,
 * voice and choice items, and per-user sign and look tracking. Each private field has a plain
 * getter and setter that store and return the value as given, with no checks or copies. Unset
 * numeric fields read as 0, the boolean reads as false, and objects and lists read as null.
 * HomeListResponse uses this class as the item type of its list, and toString prints only part of
 * the state.
 */
package com.open.tpcommon.factory.bean.homewrok;

import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null referenced object, including
 * each list element, is itself serializable. No serialVersionUID is declared, so the JVM derives
 * one from the class shape. Adding, removing or retyping members therefore changes it, and
 * previously serialized forms will then fail to deserialize.
 */
public class HomeListEntity implements Serializable {

    private String lastRemindType;
    /**
     * Kept as a raw long, and this class does no date conversion, so the unit is whatever the
     * source supplies.
     */
    private long lastRemindDate;
    /**
     * The sign user lists sit beside signCount and unSignCount, which are stored separately, and
     * nothing here keeps a count equal to its list size.
     */
    private List<UserInfoBean> signUsers;
    private List<UserInfoBean> unSignUsers;

    private String homeworkPublishType;
    private int signCount;
    private int unSignCount;

    private String school;
    private int signable;//个人标识。0：不可交 1：可交
    private List<String> items;//选择题
    private int looked;
    private int status;
    /**
     * id and identification are separate fields with separate accessors, and setting one leaves
     * the other unchanged.
     */
    private int id;
    private String courseName;
    private String clazzes;
    private String avatar;
    private long createDate;
    private List<ImageInfo> pictures;
    private VoiceBean voice;
    /**
     * Unlike lookCount and unLookCount, this count is a String, so numeric use needs parsing and
     * must handle null.
     */
    private String currentUserLookCount;
    private int lookCount;
    private int unLookCount;
    /**
     * The look lists, lookCount, unLookCount and shouldLookCount are set independently, and no
     * relation between them is enforced.
     */
    private List<UserInfoBean> lookUsers;
    private List<UserInfoBean> unLookUsers;
    private int shouldLookCount;
    private ActivitiesBean activity;
    private List<WrongDetailEntity> wrongTitles;
    /**
     * The same kind of key is an int here, a long in HomeWorkDetailRequest and a String in
     * DeleteHomeWorkRequest, so moving it between them needs widening or string conversion.
     */
    private int identification;//键
    private String title;
    private String code;
    private String content;//内容
    private int userId;//发布者id
    private String userName;//发布者名字
    private int courseId;//课程id
    /**
     * Under JavaBeans naming, isShow() and setShow() form a boolean property named show, not
     * isShow, and any name-based mapping sees that name.
     */
    private boolean isShow;

    /**
     * This flag is an int rather than a boolean, so its accessor is getIsCurrentUserNeedSign and
     * its bean property keeps the name isCurrentUserNeedSign.
     */
    private int isCurrentUserNeedSign;
    private int currentUserSign;


    public String getLastRemindType() {
        return lastRemindType;
    }

    public void setLastRemindType(String lastRemindType) {
        this.lastRemindType = lastRemindType;
    }

    public long getLastRemindDate() {
        return lastRemindDate;
    }

    public void setLastRemindDate(long lastRemindDate) {
        this.lastRemindDate = lastRemindDate;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * entity.
     */
    public List<UserInfoBean> getSignUsers() {
        return signUsers;
    }

    public void setSignUsers(List<UserInfoBean> signUsers) {
        this.signUsers = signUsers;
    }

    public List<UserInfoBean> getUnSignUsers() {
        return unSignUsers;
    }

    public void setUnSignUsers(List<UserInfoBean> unSignUsers) {
        this.unSignUsers = unSignUsers;
    }

    public String getHomeworkPublishType() {
        return homeworkPublishType;
    }

    public void setHomeworkPublishType(String homeworkPublishType) {
        this.homeworkPublishType = homeworkPublishType;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getUnSignCount() {
        return unSignCount;
    }

    public void setUnSignCount(int unSignCount) {
        this.unSignCount = unSignCount;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getSignable() {
        return signable;
    }

    public void setSignable(int signable) {
        this.signable = signable;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getLooked() {
        return looked;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The assignment works without this because the parameter is named show while the field is
     * isShow.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClazzes() {
        return clazzes;
    }

    public void setClazzes(String clazzes) {
        this.clazzes = clazzes;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<ImageInfo> pictures) {
        this.pictures = pictures;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getUnLookCount() {
        return unLookCount;
    }

    public void setUnLookCount(int unLookCount) {
        this.unLookCount = unLookCount;
    }

    public List<UserInfoBean> getLookUsers() {
        return lookUsers;
    }

    public void setLookUsers(List<UserInfoBean> lookUsers) {
        this.lookUsers = lookUsers;
    }

    public List<UserInfoBean> getUnLookUsers() {
        return unLookUsers;
    }

    public void setUnLookUsers(List<UserInfoBean> unLookUsers) {
        this.unLookUsers = unLookUsers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public VoiceBean getVoice() {
        return voice;
    }

    public void setVoice(VoiceBean voice) {
        this.voice = voice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsCurrentUserNeedSign() {
        return isCurrentUserNeedSign;
    }

    public void setIsCurrentUserNeedSign(int isCurrentUserNeedSign) {
        this.isCurrentUserNeedSign = isCurrentUserNeedSign;
    }

    public int getCurrentUserSign() {
        return currentUserSign;
    }

    public void setCurrentUserSign(int currentUserSign) {
        this.currentUserSign = currentUserSign;
    }

    public ActivitiesBean getActivity() {
        return activity;
    }

    public void setActivity(ActivitiesBean activity) {
        this.activity = activity;
    }

    public List<WrongDetailEntity> getWrongTitles() {
        return wrongTitles;
    }

    public void setWrongTitles(List<WrongDetailEntity> wrongTitles) {
        this.wrongTitles = wrongTitles;
    }

    @Override
    public String toString() {
        // Prints content, userId, userName, courseId, identification, courseName, isShow, status,
        // clazzes, avatar, createDate and pictures only; the sign, look, remind, title, code,
        // voice, activity and wrong-title fields are left out. Null values print as null, and
        // pictures is printed by its list's own toString.
        return "HomeListEntity{" +
                "content='" + content + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", courseId=" + courseId +
                ", identification=" + identification +
                ", courseName='" + courseName + '\'' +
                ", isShow=" + isShow +
                ", status=" + status +
                ", clazzes='" + clazzes + '\'' +
                ", avatar='" + avatar + '\'' +
                ", createDate=" + createDate +
                ", pictures=" + pictures +
                '}';
    }
}
