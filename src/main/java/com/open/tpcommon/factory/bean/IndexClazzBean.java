package com.open.tpcommon.factory.bean;

import java.io.Serializable;
import java.util.List;

public class IndexClazzBean implements Serializable {

    private long identification;
    private String name;
    private String clazz;
    private String clazzRemarkName;
    private String clazzTempName;
    private String code;
    private String color;
    private long createrId;
    private long crowdId;
    private String crowdName;
    private String gradeName;
    private String userNickName;
    private int parentCount;
    private int teacherCount;
    private List<ClazzMemberBean> clazzMembers;

    public long getIdentification() {
        return identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClazz() {
        return clazz;
    }

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public String getClazzTempName() {
        return clazzTempName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public long getCreaterId() {
        return createrId;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public List<ClazzMemberBean> getClazzMembers() {
        return clazzMembers;
    }
}
