/*
 * Serializable holder for a single int limit size, which reads as 0 until set.
 */
package com.open.tpcommon.factory;

import java.io.Serializable;

public class LimitSizeBean implements Serializable{

    private int limitSize;

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }
}
