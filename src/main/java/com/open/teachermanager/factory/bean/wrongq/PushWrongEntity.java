/*
 * Serializable holder for two int counts and a nested PushWrongTitleEntity, each passed through
 * unchanged by its accessors.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class PushWrongEntity implements Serializable {
    private int wrongTitle;
    private int wrongTitleSquare;

    public int getWrongTitle() {
        return wrongTitle;
    }

    public void setWrongTitle(int wrongTitle) {
        this.wrongTitle = wrongTitle;
    }

    public int getWrongTitleSquare() {
        return wrongTitleSquare;
    }

    public void setWrongTitleSquare(int wrongTitleSquare) {
        this.wrongTitleSquare = wrongTitleSquare;
    }

    public PushWrongTitleEntity getPushWrongTitle() {
        return pushWrongTitle;
    }

    public void setPushWrongTitle(PushWrongTitleEntity pushWrongTitle) {
        this.pushWrongTitle = pushWrongTitle;
    }

    /**
     * Declared below its accessors, but like any field it starts null; PushWrongTitleEntity is
     * itself Serializable, so serializing this object writes the nested entity too.
     */
    private PushWrongTitleEntity pushWrongTitle;
}
