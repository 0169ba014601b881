/*
 * Keeps, for each key, the largest orderList seen in a list, in a private SharedPreferences file.
 * update walks a page's items and takes orderList from those implementing OrderList or
 * OrderListAble. It writes the new maximum only when it beats the stored one. The Speak variants
 * store under key plus subKey, so one helper can track several sub-lists.
 */
package com.open.tpcommon.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.bean.base.OrderList;
import com.open.tplibrary.factory.bean.base.OrderListAble;

import java.util.List;

/**
 * 记下某个列表已看到的最大排序值（orderList），用来向服务器查询有多少新内容。
 * 每个key一份，存在SharedPreferences里。
 */
public class OrderListHelper {

    private static final String PREFS = "order_list";

    private final String key;

    public OrderListHelper(String key) {
        this.key = key;
    }

    /**
     * Looked up on every call through the application singleton, so BaseApplication.onCreate must
     * have run first or getInstance() returns null.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 没有记录时为0
     */
    public long getMaxOrderList() {
        return prefs().getLong(key, 0);
    }

    /**
     * Overwrites without comparing, so unlike updateMaxOrderList it can lower the stored value.
     */
    public void saveMaxOrderList(long orderList) {
        // apply() writes to disk in the background, and a read right after already sees the new
        // value.
        prefs().edit().putLong(key, orderList).apply();
    }

    /**
     * 这一页里最大的排序值比记下的大时记下它
     */
    public void updateMaxOrderList(OpenListBean<?> bean) {
        update(key, bean);
    }

    /**
     * The stored name is key and subKey joined, e.g. key "speak" with subKey "12" reads "speak12".
     */
    public long getMaxOrderListForSpeak(String subKey) {
        return prefs().getLong(key + subKey, 0);
    }

    public void updateMaxOrderListForSpeak(String subKey, OpenListBean<?> bean) {
        update(key + subKey, bean);
    }

    private void update(String name, OpenListBean<?> bean) {
        // A null bean or null page leaves the stored value untouched.
        if (bean == null) return;
        List<?> pager = bean.getPager();
        if (pager == null) return;
        long max = prefs().getLong(name, 0);
        long old = max;
        for (Object item : pager) {
            // Items implementing neither interface count as 0 and so never raise the maximum.
            long order = 0;
            if (item instanceof OrderList) {
                order = ((OrderList) item).getOrderList();
            } else if (item instanceof OrderListAble) {
                order = ((OrderListAble) item).getOrderList();
            }
            if (order > max) max = order;
        }
        // Writes only when the maximum grew. With 5 stored and page orders 3, 8 and 7, max becomes
        // 8 and is written once; a page of 3 and 4 writes nothing.
        if (max > old) prefs().edit().putLong(name, max).apply();
    }
}
