/*
 * Shared request body holding user and identification ids, the class id as text, class group and
 * grade ids, a name and a position string. Each field has a setter only and is read back through
 * serialization. Number fields left unset keep 0, and text fields keep null.
 */
package com.open.tpcommon.basecommon;

import java.io.Serializable;

/**
 * Common request params; only the fields that are set are sent.
 */
public class BaseRequestBean implements Serializable {

    private long userId;
    private long identification;
    /**
     * Unlike the other ids here, the class id is text.
     */
    private String clazzId;
    private long clazzGroupId;
    private int gradeId;
    private String name;
    private String positionStr;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzGroupId(long clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }
}
