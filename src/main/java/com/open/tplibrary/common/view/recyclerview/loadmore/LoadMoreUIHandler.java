/*
 * Receives the footer's state from a LoadMoreContainer: loading, finished with empty and has-more
 * flags, waiting for a click, or failed.
 */
package com.open.tplibrary.common.view.recyclerview.loadmore;

/**
 * Shows the state of the load-more footer.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
