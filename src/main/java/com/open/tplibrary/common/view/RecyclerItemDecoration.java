/*
 * Splits a fixed gap among the columns of a grid so each column gets the same width and every row
 * after the first gets the same gap on top.
 */
package com.open.tplibrary.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能：网格列表的间距：每列之间、每行之间留 space 像素
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mSpanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        mSpace = space;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        // Example space 12, span 3: columns get left/right 0/8, 4/4 and 8/0, so each loses 8 px
        // and each pair of neighbours sums to 12. The column is position % span, so each item is
        // taken to fill one span.
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        // The first row gets no top gap.
        if (position >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
