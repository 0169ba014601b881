package com.open.tplibrary.common.view.recyclerview.loadmore;

/**
 * Asked for the next page when the list reaches its end or the footer is clicked.
 */
public interface LoadMoreHandler {
    /**
     * The container is passed in so the handler can report loadMoreFinish or loadMoreError on it.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
