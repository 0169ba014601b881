/*
 * Holds one class record as a Serializable data object: private fields, each with a matching
 * getter and setter, and no checks or derived values, so a getter returns exactly what its setter
 * last stored. Every field is a String or a primitive, so the whole object can go through Java
 * serialization. ClazzHostBean carries one of these next to a CrowdEntity.
 */
package com.open.tpcommon.factory;

import java.io.Serializable;

/**
 * 班级类
 */
public class ClazzEntity implements Serializable {

    /**
     * String fields such as clazz start null, and their getters return null until set.
     */
    private String clazz;

    private String banner;

    private String icon;

    private String gradeName;

    /**
     * Counts start at 0, so an unset count cannot be told apart from a real zero.
     */
    private int noticeCount;

    private int sendNoticeCount;

    private String code;

    private int parentCount;

    private String school;

    /**
     * Held as a long, so identifiers beyond int range fit.
     */
    private long clazzId;

    private String name;

    private String clazzRemarkName;

    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values.
     */
    private int isManager;

    /**
     * A long here, while ClazzItemBean keeps createrId as an int, so copying it across needs a
     * narrowing cast that loses values above Integer.MAX_VALUE.
     */
    private long createrId;

    private String userNickName;

    private int teacherCount;

    private int wrongTitleCount;

    private int homeWorkCount;

    /**
     * Nothing keeps studySectionId and studySectionName in step; setting one leaves the other as
     * it was.
     */
    private int studySectionId;

    private String studySectionName;

    /**
     * Unlike the other fields these two are protected and declared on one line, so subclasses and
     * code in this package can read or write them without the accessors.
     */
    protected String clazzTempName, createrName;

    /**
     * gradeId and gradeName are independent; neither setter updates the other.
     */
    private int gradeId;
    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }



    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getSendNoticeCount() {
        return sendNoticeCount;
    }

    public void setSendNoticeCount(int sendNoticeCount) {
        this.sendNoticeCount = sendNoticeCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public long getCreaterId() {
        return createrId;
    }

    /**
     * The parameter is named creater, but the value goes to createrId.
     */
    public void setCreaterId(long creater) {
        this.createrId = creater;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public int getWrongTitleCount() {
        return wrongTitleCount;
    }

    public void setWrongTitleCount(int wrongTitleCount) {
        this.wrongTitleCount = wrongTitleCount;
    }

    public int getHomeWorkCount() {
        return homeWorkCount;
    }

    public void setHomeWorkCount(int homeWorkCount) {
        this.homeWorkCount = homeWorkCount;
    }

    public String getStudySectionName() {
        return studySectionName;
    }

    public void setStudySectionName(String studySectionName) {
        this.studySectionName = studySectionName;
    }

    public int getStudySectionId() {
        return studySectionId;
    }

    public void setStudySectionId(int studySectionId) {
        this.studySectionId = studySectionId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getClazzTempName() {
        return clazzTempName;
    }

    public void setClazzTempName(String clazzTempName) {
        this.clazzTempName = clazzTempName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }
}
