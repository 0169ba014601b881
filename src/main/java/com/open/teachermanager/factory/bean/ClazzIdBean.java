/*
 * Mutable holder of a single long class id with a getter and setter.
 */
package com.open.teachermanager.factory.bean;

public class ClazzIdBean {
    long clazzId;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}
