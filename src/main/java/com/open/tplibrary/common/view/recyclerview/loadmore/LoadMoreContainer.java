package com.open.tplibrary.common.view.recyclerview.loadmore;

import android.view.View;

/**
 * Paging state of a list: its footer view and the handlers that load and show the next page.
 * The adapter shows getFooterView() after the last row and calls setOnScrollListener() when the
 * footer scrolls into view.
 */
public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * Called when the list has been scrolled to its end.
     */
    void setOnScrollListener();

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * emptyResult means the page had no items; hasMore tells whether another page may be
     * requested.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * The UI handler receives the error code and message.
     */
    void loadMoreError(int errorCode, String errorMessage);

    int getPageNum();

    View getFooterView();
}
