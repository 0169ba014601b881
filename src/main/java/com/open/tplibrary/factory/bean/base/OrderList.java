/*
 * Contract for types that expose one long value through getOrderList.
 */
package com.open.tplibrary.factory.bean.base;

public interface OrderList {
    long getOrderList();
}
