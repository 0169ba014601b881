/*
 * Abstract base with one public long and accessors; its getter matches OrderList without
 * implementing it.
 */
package com.open.tplibrary.factory.bean.base;

/**
 * 排序
 */
public abstract class OrderListAble {
    public long orderList;

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }
}
