/*
 * Creates the view for a refresh header and updates it during a drag. It inflates the given
 * layout, or makes an indeterminate progress bar when the layout id is 0. As the layout reports
 * drag progress, it rotates the view one turn per header size dragged, in opposite directions for
 * the two edges, and fades it in up to full opacity.
 */
package com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 功能：刷新头：位置 0 在开头（左/上），1 在末尾（右/下）；给出布局时用该布局，
 * 否则是一个转圈的进度条。拖动时随拖动距离旋转
 */
public class MaterialRefreshHeader {

    private final int mStartOrEnd;
    /**
     * 0 means no layout was given, so a progress bar is used instead.
     */
    private final int mLayoutId;

    public MaterialRefreshHeader(int startOrEnd) {
        this(startOrEnd, 0);
    }

    public MaterialRefreshHeader(int startOrEnd, int layoutId) {
        mStartOrEnd = startOrEnd;
        mLayoutId = layoutId;
    }

    public View getView(ViewGroup parent) {
        if (mLayoutId != 0) {
            // Inflates without attaching, because the layout adds the view itself with its own
            // gravity parameters.
            return LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        }
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    /** fraction 为拖动距离与刷新所需距离之比 */
    public void onDragging(View headerView, float fraction) {
        // At fraction 0.5, the start header turns 180° and the end header −180°. At fraction 2 it
        // turns twice.
        headerView.setRotation((mStartOrEnd == 0 ? 360 : -360) * fraction);
        // The alpha reaches full opacity at fraction 1 and stays there for longer pulls.
        headerView.setAlpha(Math.min(1f, fraction));
    }
}
