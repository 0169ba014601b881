package com.open.tplibrary.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OrderList;
import com.open.tplibrary.factory.bean.base.OrderListAble;

import java.util.List;

/**
 * Loads a comment list both ways from an anchor, the orderList of a row: DOWN from the last row
 * when the list reaches its end (the footer), UP from the first row when the "see more" view
 * above the list is clicked. A list opened at a given row (orderId not 0) starts there and can
 * see more above it; without one it starts at the top. updateSize is the number of rows the last
 * page added.
 */
public class OpenLoadMoreSpeak<P> extends OpenLoadMoreDefault<P, Object> {

    public TwoFrontPagerAble<P> pagerAble = new TwoFrontPagerAble<>();
    public int updateSize;

    private final View seeMoreUp;
    private final TextView titleView;
    private final Long startAnchor;

    /**
     * @param titleView the title over the comments, shown only while there are comments; may be
     *                  null
     */
    @SuppressWarnings("unchecked")
    public OpenLoadMoreSpeak(Context context, List<?> list, View seeMoreUp, TextView titleView, long orderId) {
        super(context, (List<Object>) list);
        // From here on, both pagerAble names refer to one pager; the one made by the parent
        // constructor is dropped.
        super.pagerAble = pagerAble;
        pagerAble.pageNumber = 1;
        pagerAble.pageSize = PAGE_SIZE;
        pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        // 0 means no start row, and a null anchor asks for the list from the top.
        startAnchor = orderId != 0 ? orderId : null;
        pagerAble.anchor = startAnchor;
        this.seeMoreUp = seeMoreUp;
        this.titleView = titleView;
        seeMoreUp.setVisibility(startAnchor != null ? View.VISIBLE : View.GONE);
        // a screen that handles the click itself keeps its own listener
        if (!seeMoreUp.hasOnClickListeners()) {
            seeMoreUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUp();
                }
            });
        }
    }

    /**
     * The first load: from the start row, or from the top.
     */
    public void onLoading() {
        pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        pagerAble.anchor = startAnchor;
        super.performLoadMore();
    }

    private void loadUp() {
        // With no rows there is no first anchor, so there is nothing to load above.
        if (mIsLoading || datas.isEmpty()) {
            return;
        }
        pagerAble.direction = TwoFrontPagerAble.Direction.UP;
        pagerAble.anchor = orderListOf(datas.get(0));
        super.performLoadMore();
    }

    @Override
    protected void performLoadMore() {
        // Every footer or scroll load goes DOWN from the last row; with no rows, the anchor stays
        // as it was.
        pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        if (!datas.isEmpty()) {
            pagerAble.anchor = orderListOf(datas.get(datas.size() - 1));
        }
        super.performLoadMore();
    }

    /**
     * A row of neither type gives a null anchor, which fixNumAndClear treats as a refresh.
     */
    private static Long orderListOf(Object row) {
        if (row instanceof OrderListAble) {
            return ((OrderListAble) row).getOrderList();
        }
        if (row instanceof OrderList) {
            return ((OrderList) row).getOrderList();
        }
        return null;
    }

    /**
     * An answer loaded from no anchor (a refresh, whatever the direction) or DOWN from the start
     * row replaces the rows, and counts as loaded DOWN.
     */
    @Override
    public void fixNumAndClear() {
        // An UP answer with an anchor is never cleared, and a null startAnchor never equals a
        // non-null anchor.
        if (pagerAble.anchor == null || (pagerAble.direction != TwoFrontPagerAble.Direction.UP
                && pagerAble.anchor.equals(startAnchor))) {
            datas.clear();
            pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
            if (pagerAble.anchor == null) {
                // Loaded from the top, so there is nothing above left to see.
                seeMoreUp.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMoreFinish(List<?> page) {
        updateSize = page == null ? 0 : page.size();
        boolean full = updateSize > 0 && updateSize >= pagerAble.pageSize;
        // An UP load keeps the footer's hasMore, since only DOWN pages decide it.
        boolean hasMore = mHasMore;
        if (pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            if (updateSize > 0) {
                // The page goes in at index 0 as one block, keeping its own order ahead of the old
                // first row.
                datas.addAll(0, page);
            }
            if (!full) {
                // A short UP page means the top is reached.
                seeMoreUp.setVisibility(View.GONE);
            }
        } else {
            if (updateSize > 0) {
                datas.addAll(page);
            }
            // pageNumber is not changed; the next page is found from the anchor row.
            hasMore = full;
        }
        if (titleView != null) {
            titleView.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
        }
        loadMoreFinish(datas.isEmpty(), hasMore);
    }
}
