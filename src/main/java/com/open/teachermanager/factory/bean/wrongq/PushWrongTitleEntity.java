/*
 * Serializable holder for a list of Integer indexes, an int initial size and an int value, each
 * passed through unchanged by its accessors.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;
import java.util.List;

public class PushWrongTitleEntity implements Serializable {
    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }

    public int getInitSize() {
        return initSize;
    }

    public void setInitSize(int initSize) {
        this.initSize = initSize;
    }

    /**
     * Starts null, and because it holds Integer objects, its entries may be null too.
     */
    private List<Integer> indexList;
    private int initSize;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;
}
