/*
 * Request body pairing a long class id with the remark name string to set for that class; both
 * fields stay at their defaults until set.
 */
package com.open.teachermanager.factory.bean.clazz;

public class UpdateRemarkRequset {

    String clazzRemarkName;
    long clazzId;

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}
