/*
 * Serializable request carrying a list of WrongTongjiBean play entries; its field name and type
 * match WrongTongjiListBean, so the same list can fill either one.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;
import java.util.List;

public class WrongTongjiRequest implements Serializable {
    private List<WrongTongjiBean> wrongTitlePlayList;

    public List<WrongTongjiBean> getWrongTitlePlayList() {
        return wrongTitlePlayList;
    }

    public void setWrongTitlePlayList(List<WrongTongjiBean> wrongTitlePlayList) {
        this.wrongTitlePlayList = wrongTitlePlayList;
    }
}
