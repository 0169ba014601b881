/*
 * Wraps any SeleterAddBaseBean subtype as an item of a multi-type list. getItemType returns
 * SUBJECT (1) unless setItemType changes it, and ADD (2) is the other constant offered. The
 * selection flag starts false; only the two-argument constructor or setSelceter change it. The
 * no-argument and one-argument constructors leave the flag false, and the no-argument one also
 * leaves dataBean null.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.common.view.recyclerview.multiinterface.MultiItemInterface;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;

public class SelecterAddBean<T extends SeleterAddBaseBean> implements MultiItemInterface {
    public final static int SUBJECT = 1;
    public final static int ADD = 2;
    boolean isSelceter = false;

    int itemType = SUBJECT;

    private T dataBean;

    public SelecterAddBean() {
        super();
    }

    public SelecterAddBean(T dataBean) {
        this.dataBean = dataBean;
    }

    public SelecterAddBean(boolean isSelceter, T dataBean) {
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

    public T getDataBean() {
        return dataBean;
    }

    public void setDataBean(T dataBean) {
        this.dataBean = dataBean;
    }
}
