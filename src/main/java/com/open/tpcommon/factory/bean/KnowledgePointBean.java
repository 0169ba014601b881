/*
 * Holds one knowledge point record (course, identification, leaf flag, name, order and parent id)
 * behind plain getters and setters. It is Serializable, so lists of it inside WrongDetailEntity
 * and WrongPushEntity can go through Java serialization.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class KnowledgePointBean implements Serializable {



    private long courseId;
    private long identification;
    private long isLeaf;
    private String name;
    private long orderList;
    private long parentId;

    public long getCourseId() {
        return courseId;
    }

    /**
     * Like every setter here except setName, this takes an int and widens it into the long field,
     * so values set this way stay within int range.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public long getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
