/*
 * A system message that holds its creation date as text plus an ordering number; it implements the
 * library's OrderList.
 */
package com.open.teachermanager.factory.bean.message;

import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;

public class SystemMsgBean implements Serializable, OrderList {

    private String createDate;
    private long orderList;

    public String getCreateDate() {
        return createDate;
    }

    public long getOrderList() {
        return orderList;
    }
}
