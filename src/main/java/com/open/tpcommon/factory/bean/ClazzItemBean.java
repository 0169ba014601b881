/*
 * Holds a class item as a Serializable data object, with a getter and setter per field and no
 * logic. Its fields overlap with ClazzEntity's, but its identifier is called identification rather
 * than clazzId, and its createrId is an int, not a long. Most fields are protected, so subclasses
 * and classes in this package can use them directly.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * 班级类
 */
public class ClazzItemBean implements Serializable {

    /**
     * Held as a long, so values beyond int range fit, unlike createrId below.
     */
    protected long identification;

    protected String icon;

    /**
     * The only public field, so callers can assign it directly as well as through setColor; the
     * accessors add nothing.
     */
    public String color;

    /**
     * All of these strings start null, and getters return null until they are set; no pair, such
     * as clazz and clazzTempName, is kept consistent.
     */
    protected String clazz, gradeName, code, school, clazzRemarkName, userNickName, name, clazzTempName, createrName, studySectionName;

    /**
     * These ints read as 0 until set. Because createrId is an int, a long creator id from
     * ClazzEntity must be cast down, which loses values above Integer.MAX_VALUE.
     */
    protected int isManager,parentCount, teacherCount, createrId;

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getIdentification() {
        return identification;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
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

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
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

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudySectionName() {
        return studySectionName;
    }

    public void setStudySectionName(String studySectionName) {
        this.studySectionName = studySectionName;
    }

    public String getClazzTempName() {
        return clazzTempName;
    }

    public void setClazzTempName(String clazzTempName) {
        this.clazzTempName = clazzTempName;
    }
}
