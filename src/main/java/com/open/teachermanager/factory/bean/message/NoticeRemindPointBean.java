/*
 * Holds four long counters, one per message category under upper-case field names, plus an int
 * class count. Each getter returns its stored value unchanged, and nothing here sums the counts.
 */
package com.open.teachermanager.factory.bean.message;

/**
 * 通知未读消息标记数
 */

public class NoticeRemindPointBean {
    private long SYSTEM;
    private long LIKE;
    private long CLAZZNOTICE;
    private long COMMENT;
    /**
     * Kept as an int, unlike the four long counters, so any count set here must fit in 32 bits.
     */
    private int clazzCount;

    public int getClazzCount() {
        return clazzCount;
    }

    public void setClazzCount(int clazzCount) {
        this.clazzCount = clazzCount;
    }

    public long getSYSTEM() {
        return SYSTEM;
    }

    public void setSYSTEM(long SYSTEM) {
        this.SYSTEM = SYSTEM;
    }

    public long getLIKE() {
        return LIKE;
    }

    public void setLIKE(long LIKE) {
        this.LIKE = LIKE;
    }

    public long getCLAZZNOTICE() {
        return CLAZZNOTICE;
    }

    public void setCLAZZNOTICE(long CLAZZNOTICE) {
        this.CLAZZNOTICE = CLAZZNOTICE;
    }

    public long getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(long COMMENT) {
        this.COMMENT = COMMENT;
    }
}
