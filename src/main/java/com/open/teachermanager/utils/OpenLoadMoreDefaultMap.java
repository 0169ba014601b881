/*
 * Tracks paging state for a load-more list and copies the page number into the pagerAble map of
 * request parameters. The constructors start at page 0 with a page size of 20 and install a hidden
 * default footer, which serves as both the clickable load-more view and the UI handler. Reaching
 * the bottom (setOnScrollListener) or tapping the footer calls tryToPerformLoadMore, which sets
 * the loading flag and notifies the UI handler and then the LoadMoreHandler. The caller must then
 * report back through loadMoreFinish or loadMoreError, which clear the flag and update the footer.
 */
package com.open.teachermanager.utils;

import android.content.Context;
import android.view.View;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreDefaultFooterRecyclerView;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreUIHandler;

import java.util.HashMap;
import java.util.List;

public class OpenLoadMoreDefaultMap<V> implements LoadMoreContainer {

  /**
   * Request parameters kept in step with pageNumber under the keys "pageNumber" and "pageSize";
   * loadCache also writes a "page" key.
   */
  public HashMap<String, String> pagerAble;
  public final static int pageSize = 20;
  public List<V> datas;
  private Context context;
  private View mFooterView;
  private LoadMoreHandler mLoadMoreHandler;
  private LoadMoreUIHandler mLoadMoreUIHandler;

  private boolean mIsLoading;
  private boolean mHasMore = false;
  private boolean mAutoLoadMore = true;
  private boolean mLoadError = false;
  private int pageNumber = 0;
  private boolean mListEmpty = true;
  private boolean mShowLoadingForFirstPage = false;

  public OpenLoadMoreDefaultMap(Context context, List<V> list) {
    this.context = context;
    this.datas = list;
    pagerAble = new HashMap<>();
    pagerAble.put("pageNumber", String.valueOf(pageNumber));
    pagerAble.put("pageSize", String.valueOf(pageSize));
    useDefaultFooter();
  }

  public OpenLoadMoreDefaultMap(Context context, List<V> list, int type) {
    this.context = context;
    this.datas = list;
    pagerAble = new HashMap<>();
    pagerAble.put("pageNumber", String.valueOf(pageNumber));
    pagerAble.put("pageSize", String.valueOf(pageSize));
    useDefaultFooter(type);
  }

  @Override public void setShowLoadingForFirstPage(boolean showLoading) {
    mShowLoadingForFirstPage = showLoading;
  }

  @Override public void setAutoLoadMore(boolean autoLoadMore) {
    mAutoLoadMore = autoLoadMore;
  }

  @Override public void setOnScrollListener() {
    onReachBottom();
  }

  @Override public void setLoadMoreView(View customLoadMoreView) {
    mFooterView = customLoadMoreView;
    mFooterView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tryToPerformLoadMore();
      }
    });
  }

  @Override public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
    mLoadMoreUIHandler = loadMoreUIHandler;
  }

  @Override public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
    mLoadMoreHandler = loadMoreHandler;
  }

  /**
   * Cached rows are dropped first, so the first real page replaces them instead of being added
   * after them. More data is inferred from a full page: 20 items means there is more, while 7
   * items or a null list means there is none.
   */
  public void loadMoreFinish(List<V> currentDatas) {
    if (isCache) {
      datas.clear();
      isCache = false;
    }
    if (currentDatas != null) {
      datas.addAll(currentDatas);
      loadMoreFinish(datas.isEmpty(), currentDatas.size() >= pageSize);
    } else {
      loadMoreFinish(datas.isEmpty(), false);
    }
  }

  private boolean isCache;

  /**
   * Items added here are flagged, so the next loadMoreFinish(List) clears them before adding fresh
   * data.
   */
  public void loadCache(List<V> currentDatas) {
    datas.addAll(currentDatas);
    isCache = true;
    pagerAble.put("page", "0");
  }

  /**
   * Only a hasMore result advances pageNumber, so after a short final page the next request would
   * still point at the last page loaded.
   */
  @Override public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
    mLoadError = false;
    mListEmpty = isEmpty;
    mIsLoading = false;
    mHasMore = hasMore;
    if (hasMore) {
      pageNumber++;
      pagerAble.put("pageNumber", String.valueOf(pageNumber));
    }

    if (mLoadMoreUIHandler != null) {
      mLoadMoreUIHandler.onLoadFinish(this, isEmpty, hasMore);
    }
  }

  /**
   * mHasMore stays true so a footer tap can retry; while mLoadError is set, onReachBottom will not
   * load automatically.
   */
  @Override public void loadMoreError(int errorCode, String errorMessage) {
    mIsLoading = false;
    mLoadError = true;
    mHasMore = true;
    if (mLoadMoreUIHandler != null) {
      mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
    }
  }

  public void loadMoreError() {
    mIsLoading = false;
    mLoadError = true;
    mHasMore = true;
    if (mLoadMoreUIHandler != null) {
      mLoadMoreUIHandler.onLoadError(this, 99, "网络异常,请重新加载");
    }
  }

  @Override public int getPageNum() {
    return pageNumber;
  }

  /**
   * The page after the given one, e.g. currentPage 3 stores pageNumber 4.
   */
  public void setNextPage(int currentPage) {
    this.pageNumber = currentPage + 1;
    pagerAble.put("pageNumber", String.valueOf(this.pageNumber));
  }

  /**
   * Resets only the page counter; the list and flags are untouched, so call fixNumAndClear to
   * empty the list before the first page arrives.
   */
  public void refresh() {
    pageNumber = 0;
    pagerAble.put("pageNumber", String.valueOf(pageNumber));
  }

  /**
   * The mIsLoading guard stops overlapping requests; an empty list can still load when
   * mShowLoadingForFirstPage is set, even if mHasMore is false.
   */
  private void tryToPerformLoadMore() {
    if (mIsLoading) {
      return;
    }
    // if has more data or has not cached list data
    if (mHasMore || (mListEmpty && mShowLoadingForFirstPage)) {
      mIsLoading = true;

      if (mLoadMoreUIHandler != null) {
        mLoadMoreUIHandler.onLoading(this);
      }
      if (null != mLoadMoreHandler) {
        mLoadMoreHandler.onLoadMore(this);
      }
    }
  }

  private void onReachBottom() {
    // if has error, just leave what it should be
    // user should click the load more view to load more
    if (mLoadError) {
      return;
    }

    if (mAutoLoadMore) {
      tryToPerformLoadMore();
    } else {
      // With auto-load off, the footer is only switched to its waiting state, and a tap on it
      // starts the load.
      if (mHasMore) {
        mLoadMoreUIHandler.onWaitToLoadMore(this);
      }
    }
  }

  public void useDefaultFooter() {
    LoadMoreDefaultFooterRecyclerView footerView =
        new LoadMoreDefaultFooterRecyclerView(this.context);
    footerView.setVisibility(View.GONE);
    setLoadMoreView(footerView);
    setLoadMoreUIHandler(footerView);
  }

  public void useDefaultFooter(int type) {
    LoadMoreDefaultFooterRecyclerView footerView =
        new LoadMoreDefaultFooterRecyclerView(this.context);
    footerView.setVisibility(View.GONE);
    setLoadMoreView(footerView);
    setLoadMoreUIHandler(footerView);
  }

  @Override public View getFooterView() {
    return mFooterView;
  }

  /**
   * Clears the list only when on page 0, e.g. after refresh(), so a reloaded first page is not
   * added after the old rows.
   */
  public void fixNumAndClear() {
    if (pageNumber == 0 && datas != null) {
      datas.clear();
    }
  }
}
