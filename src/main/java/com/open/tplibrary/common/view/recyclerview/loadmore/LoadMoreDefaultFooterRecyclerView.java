/*
 * Shows the paging state as one centered gray line of text, changing its text and visibility as
 * the container reports loading, finished, waiting or failed. An empty finish shows the text from
 * setEmptyText, or hides the footer when none is set.
 */
package com.open.tplibrary.common.view.recyclerview.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The footer row under a paged list: one line of text telling the load state.
 */
public class LoadMoreDefaultFooterRecyclerView extends TextView implements LoadMoreUIHandler {

    private String mEmptyText;

    public LoadMoreDefaultFooterRecyclerView(Context context) {
        super(context);
        // 12 scaled by screen density, e.g. 24 pixels at density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(14);
        // Full width, so the centered text sits in the middle of the list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Text shown when a load finishes with an empty list; without it the footer hides.
     */
    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        setText("加载中...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // Empty wins over hasMore, so an empty result never shows the load-more text.
        if (empty) {
            // GONE takes no space; a null and an empty string both hide the footer.
            setVisibility(TextUtils.isEmpty(mEmptyText) ? View.GONE : View.VISIBLE);
            setText(mEmptyText);
        } else if (hasMore) {
            setVisibility(View.VISIBLE);
            setText("点击加载更多");
        } else {
            setVisibility(View.VISIBLE);
            setText("没有更多了");
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        setText("点击加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        // Shows only the message; the error code does not change the footer.
        setText(errorMessage);
    }
}
