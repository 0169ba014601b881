/*
 * Serializable bean describing one user level: the numeric bounds that define it, its level
 * number, an ordering value and its names. It only stores and returns values, with no checks that
 * lowerlimit stays below upperlimit.
 */
package com.open.tpcommon.factory.bean.system;

import java.io.Serializable;

public class UserLevelBean implements Serializable {
    /**
     * Paired with lowerlimit to mark this level's range.
     */
    private long upperlimit;//上限
    private long lowerlimit;//下限
    /**
     * An int level like this can be passed to AvatarLevelUtils.levelRes, which maps 1 to 10 to an
     * icon.
     */
    private int value;//等级
    private int identification;
    /**
     * Held as a long, unlike the int value and identification fields.
     */
    private long orderList;
    private String name;
    private String displayName;//称谓

    public long getUpperlimit() {
        return upperlimit;
    }

    public void setUpperlimit(long upperlimit) {
        this.upperlimit = upperlimit;
    }

    public long getLowerlimit() {
        return lowerlimit;
    }

    public void setLowerlimit(long lowerlimit) {
        this.lowerlimit = lowerlimit;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
