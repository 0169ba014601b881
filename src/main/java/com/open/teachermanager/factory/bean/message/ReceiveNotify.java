/*
 * Holds one received notice for display, with message and class ids, the target kind, the sender
 * avatar, a time value and two ordering numbers. It implements NotifyMsg and the library's
 * OrderList, so it fits lists typed by either interface. Its fields are read-only here and filled
 * from outside.
 */
package com.open.teachermanager.factory.bean.message;

import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;

/**
 * A notice event sent to the user; target says what it is about (CLAZZNOTICE, CLAZZNOTICEREPLY, CLAZZNOTICESUBREPLY).
 */
public class ReceiveNotify implements Serializable, NotifyMsg, OrderList {

    private long messageId;
    private long messageOrderList;
    private long orderList;
    private long clazzId;
    private String target;
    private String avatar;
    private long time;

    public long getMessageId() {
        return messageId;
    }

    public long getMessageOrderList() {
        return messageOrderList;
    }

    public long getOrderList() {
        return orderList;
    }

    public long getClazzId() {
        return clazzId;
    }

    public String getTarget() {
        return target;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }
}
