/*
 * Shows one ImageView per picture from the adapter, at most nine, in a three-column grid.
 * setAdapter rebuilds the children and starts loading through the Universal Image Loader
 * singleton. onMeasure derives a square cell size from the width, and onLayout places each child
 * by its index. The height follows the number of rows, so a new setAdapter call can change it.
 * Each cell click passes its index back to the same adapter.
 */
package com.open.tplibrary.common.view.ninegrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Up to nine pictures in rows of three square cells; a click on one goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4 dp gap is used both across and down.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(final NineGridViewClickAdapter adapter) {
        // Old cells are dropped first, so calling setAdapter again, as in a recycled list row,
        // does not pile up cells.
        removeAllViews();
        final List<ImageInfo> images = adapter.getImageInfo();
        // A null list gives no cells, and 12 pictures show only the first 9.
        int count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            ImageInfo info = images.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(NineGridView.this, index);
                }
            });
            addView(imageView);
            // The thumbnail is preferred; an empty or null thu_url falls back to the full url.
            String url = TextUtils.isEmpty(info.getThu_url()) ? info.getUrl() : info.getThu_url();
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width left after padding and two gaps is split three ways, e.g. 308 px with no
        // padding and 4 px gaps gives 100 px cells.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 pictures need 2 rows and 0 pictures need none.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Clamped at 0 so a very narrow width cannot give a negative exact size.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps only sit between rows, e.g. 2 rows of 100 px with a 4 px gap give 204.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every cell was measured to the same size, so any child's width serves as the grid
            // step.
            int cell = child.getMeasuredWidth();
            // The column comes from i % 3 and the row from i / 3, so index 4 lands in the middle
            // column of the second row.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
