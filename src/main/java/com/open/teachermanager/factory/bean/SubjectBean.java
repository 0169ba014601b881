/*
 * Has the same fields and behaviour as SelecterAddBean, but the wrapped data is always a
 * CourseBean. Its SUBJECT and ADD constants are separate copies with the same values, 1 and 2. The
 * item type defaults to SUBJECT and the selection flag defaults to false. The fields are
 * package-private, so classes in this package can change them directly.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;
import com.open.tplibrary.factory.bean.CourseBean;

public class SubjectBean implements MultiItemInterface {
    public final static int SUBJECT = 1;
    public final static int ADD = 2;
    boolean isSelceter = false;

    int itemType = SUBJECT;

    CourseBean dataBean;

    public SubjectBean() {
        super();
    }

    public SubjectBean(CourseBean dataBean) {
        this.dataBean = dataBean;
    }

    public SubjectBean(boolean isSelceter, CourseBean dataBean) {
        this.isSelceter = isSelceter;
        this.dataBean = dataBean;
    }

    public boolean isSelceter() {
        return isSelceter;
    }

    public void setSelceter(boolean selceter) {
        isSelceter = selceter;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CourseBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(CourseBean dataBean) {
        this.dataBean = dataBean;
    }
}
