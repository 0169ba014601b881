/*
 * Holds two ClassBean lists, classCreateBeanList and classSeleBeanList. Both start as empty
 * ArrayLists, so the getters return a non-null list unless a setter has stored null. The setters
 * keep the given list itself, with no copy.
 */
package com.open.tplibrary.factory.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassBeanData {
    List<ClassBean> classCreateBeanList;
    List<ClassBean> classSeleBeanList;

    public ClassBeanData() {
        classCreateBeanList = new ArrayList<>();
        classSeleBeanList = new ArrayList<>();
    }

    public List<ClassBean> getClassCreateBeanList() {
        return classCreateBeanList;
    }

    public void setClassCreateBeanList(List<ClassBean> classCreateBeanList) {
        this.classCreateBeanList = classCreateBeanList;
    }

    public List<ClassBean> getClassSeleBeanList() {
        return classSeleBeanList;
    }

    public void setClassSeleBeanList(List<ClassBean> classSeleBeanList) {
        this.classSeleBeanList = classSeleBeanList;
    }
}
