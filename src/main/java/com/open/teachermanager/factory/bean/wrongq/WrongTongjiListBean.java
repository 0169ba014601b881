/*
 * Serializable wrapper around one list of WrongTongjiBean play entries; the list starts null, and
 * the getter returns the stored list itself.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;
import java.util.List;

/**
 * 错题列表统计项Entity
 */
public class WrongTongjiListBean implements Serializable {

    private List<WrongTongjiBean> wrongTitlePlayList;

    public List<WrongTongjiBean> getWrongTitlePlayList() {
        return wrongTitlePlayList;
    }

    public void setWrongTitlePlayList(List<WrongTongjiBean> wrongTitlePlayList) {
        this.wrongTitlePlayList = wrongTitlePlayList;
    }

}
