/*
 * The vertical form of the pull-to-refresh layout. It works on the vertical axis and decides
 * whether an edge is reached from the page position and page count the caller supplies, instead of
 * asking the content. Flags can disable either edge.
 */
package com.open.tplibrary.common.view.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能：上下拉到头刷新（内容为竖向翻页）。是否到头由使用者告知的当前页 setPosition 和
 * 页数 setPagerSize 决定；setIsTopFlag/setIsBottomFlag(true) 关闭该头的刷新
 */
public class VerticalRefreshLayout extends HorizontalRefreshLayout {

    /**
     * A flag set to true blocks refreshing at that edge.
     */
    private boolean mIsTopFlag, mIsBottomFlag;
    /**
     * These must be kept current by the caller. Both start at 0.
     */
    private int mPosition, mPagerSize;

    public VerticalRefreshLayout(Context context) {
        super(context);
    }

    public VerticalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected boolean canRefresh(int edge) {
        if (edge == 0) {
            // Top refresh opens only on the first page or below it.
            return !mIsTopFlag && mPosition <= 0;
        }
        // Bottom refresh opens only on the last page. For example, pagerSize 5 requires position
        // 4. While pagerSize is still 0, position 0 already counts as the last page.
        return !mIsBottomFlag && mPosition >= mPagerSize - 1;
    }

    public void setIsTopFlag(boolean isTopFlag) {
        mIsTopFlag = isTopFlag;
    }

    public void setIsBottomFlag(boolean isBottomFlag) {
        mIsBottomFlag = isBottomFlag;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setPagerSize(int pagerSize) {
        mPagerSize = pagerSize;
    }
}
