/*
 * Wraps a feed item as a MultipleItem that can carry a class, a homework, a class notice and a
 * wrong-title entry, plus a look count held as a String. Each payload has its own field and
 * accessor pair. Nothing here checks which ones are set, so callers must handle null for any of
 * them.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.recyclerview.entity.MultipleItem;


public class NewestEntity extends MultipleItem {


    private ClazzItemBean clazz;
    private HomeListEntity homework;
    private ClazzNotify clazzNotice;
    private WrongDetailEntity wrongTitle;
    /**
     * Kept as a String, as in WrongDetailEntity, whose own lookCount is an int; no conversion
     * between the two happens here.
     */
    private String currentUserLookCount;


    public ClazzItemBean getClazz() {
        return clazz;
    }

    public void setClazz(ClazzItemBean clazz) {
        this.clazz = clazz;
    }

    public HomeListEntity getHomework() {
        return homework;
    }

    public void setHomework(HomeListEntity homework) {
        this.homework = homework;
    }

    public ClazzNotify getClazzNotice() {
        return clazzNotice;
    }

    public void setClazzNotice(ClazzNotify clazzNotice) {
        this.clazzNotice = clazzNotice;
    }

    public WrongDetailEntity getWrongTitle() {
        return wrongTitle;
    }

    public void setWrongTitle(WrongDetailEntity wrongTitle) {
        this.wrongTitle = wrongTitle;
    }


    public String getCurrentUserLookCount() {
        return currentUserLookCount;
    }

    public void setCurrentUserLookCount(String currentUserLookCount) {
        this.currentUserLookCount = currentUserLookCount;
    }
}
