/*
 * Called by the pull-to-refresh layouts when a pull at the start or end edge is released far
 * enough.
 */
package com.open.tplibrary.common.view.horizontalrefreshlayout;

/**
 * 功能：拉到头刷新的回调：在开头（左/上）或末尾（右/下）继续拖动并松手后调用
 */
public interface RefreshCallBack {
    void onLeftRefreshing();

    void onRightRefreshing();

    /** 界面填数据; 实现者按需覆写 */
    default void setViewData() {
    }

    /** 界面加事件; 实现者按需覆写 */
    default void addEvent() {
    }
}
