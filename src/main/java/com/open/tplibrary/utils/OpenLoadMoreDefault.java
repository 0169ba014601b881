package com.open.tplibrary.utils;

import android.content.Context;
import android.view.View;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreDefaultFooterRecyclerView;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreUIHandler;
import com.open.tplibrary.factory.bean.base.PagerAble;

import java.util.List;

/**
 * Page by page loading of a list: pagerAble holds the page to request (pages count from 1), datas
 * the rows shown so far. A full page means more may follow; the footer then asks the handler for
 * the next page when the list is scrolled to its end or the footer is clicked.
 *
 * @param <P> the request's own params, sent in pagerAble
 * @param <V> the rows
 */
public class OpenLoadMoreDefault<P, V> implements LoadMoreContainer {

    public static final int PAGE_SIZE = 20;

    public PagerAble<P> pagerAble = new PagerAble<>();
    protected List<V> datas;

    private View mFooterView;
    private LoadMoreHandler mLoadMoreHandler;
    private LoadMoreUIHandler mLoadMoreUIHandler;

    protected boolean mIsLoading;
    protected boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;
    /**
     * Starts true, so that with setShowLoadingForFirstPage the first load can start before
     * mHasMore is ever set.
     */
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    /**
     * True while datas holds cache rows that the next answer replaces.
     */
    private boolean isCache;

    public OpenLoadMoreDefault(Context context, List<V> list) {
        this(context, list, null);
    }

    /**
     * @param emptyText shown in the footer when a load leaves the list empty
     */
    public OpenLoadMoreDefault(Context context, List<V> list, String emptyText) {
        this.datas = list;
        pagerAble.pageNumber = 1;
        pagerAble.pageSize = PAGE_SIZE;
        LoadMoreDefaultFooterRecyclerView footerView = new LoadMoreDefaultFooterRecyclerView(context);
        footerView.setEmptyText(emptyText);
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener() {
        // the list is at its end; after an error only a click on the footer loads again
        if (mLoadError) {
            return;
        }
        // With auto load off, reaching the end only shows the wait state, and a footer click
        // loads.
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    @Override
    public void setLoadMoreView(View view) {
        mFooterView = view;
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        mLoadMoreUIHandler = loadMoreUIHandler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    @Override
    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getPageNum() {
        return pagerAble.pageNumber;
    }

    /**
     * Clears the rows when the answer is for page 1, so a refresh replaces them.
     */
    public void fixNumAndClear() {
        // Call this before loadMoreFinish adds the page, or the new rows are cleared too.
        if (pagerAble.pageNumber <= 1 && datas != null) {
            datas.clear();
        }
    }

    /**
     * Rows shown from the cache until the first answer comes, which replaces them; a later page
     * shows no cache (the rows already shown stay).
     */
    public void loadCache(List<? extends V> cache) {
        if (cache != null && pagerAble.pageNumber <= 1) {
            datas.addAll(cache);
            isCache = true;
        }
    }

    /**
     * Adds the page to the rows; a full page moves pagerAble on to the next page.
     */
    public void loadMoreFinish(List<? extends V> page) {
        // Cache rows are dropped before the answer is added, whichever page it is.
        if (isCache) {
            datas.clear();
            isCache = false;
        }
        int size = page == null ? 0 : page.size();
        if (size > 0) {
            datas.addAll(page);
        }
        // A page shorter than pageSize ends the list: 20 rows with pageSize 20 go on to the next
        // page, and 19 stop. An empty page always stops.
        boolean hasMore = size > 0 && size >= pagerAble.pageSize;
        if (hasMore) {
            // pageNumber only moves on after a full page, so a failed request asks for the same
            // page again.
            pagerAble.pageNumber++;
        }
        // isEmpty refers to all rows shown, not to this page.
        loadMoreFinish(datas.isEmpty(), hasMore);
    }

    @Override
    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        // Clears the error, so reaching the end of the list loads again.
        mLoadError = false;
        mListEmpty = isEmpty;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, isEmpty, hasMore);
        }
    }

    /**
     * After an error a click on the footer asks for the same page again.
     */
    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        // mHasMore is set so the footer click passes the check in tryToPerformLoadMore.
        mHasMore = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    public void loadMoreError() {
        loadMoreError(99, "网络异常,请点击重新加载");
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // With no more pages, a load starts only for an empty list whose first page may show
        // loading.
        if (mHasMore || (mListEmpty && mShowLoadingForFirstPage)) {
            performLoadMore();
        }
    }

    /**
     * Shows the footer loading and asks the handler for the page in pagerAble.
     */
    protected void performLoadMore() {
        // This is set before the handler runs, so a handler that answers at once is not
        // overwritten by it.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }
}
