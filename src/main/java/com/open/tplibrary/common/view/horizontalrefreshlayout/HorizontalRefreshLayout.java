/*
 * Lets the user drag past either end of its content to pull out a refresh header and trigger a
 * refresh. The first non-header child is the content. Touch interception notices a drag along the
 * axis toward an edge the content cannot scroll past, and onTouchEvent moves the content and
 * header by half the finger distance. Releasing beyond the header size locks into refreshing and
 * calls the matching RefreshCallBack method; other touches are ignored until onRefreshComplete.
 * moveTo shifts both header and content, and subclasses switch to the vertical axis or change the
 * edge test.
 */
package com.open.tplibrary.common.view.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;

/**
 * 功能：左右拉到头刷新。内容（第一个子控件，如 ViewPager）已在最左页时继续向右拖，
 * 或在最右页时继续向左拖，露出对应的刷新头；拖够距离松手即进入刷新并回调 RefreshCallBack，
 * 直到 onRefreshComplete
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /**
     * Index 0 is the start edge (left or top), and index 1 is the end edge (right or bottom).
     */
    private final MaterialRefreshHeader[] mHeaders = new MaterialRefreshHeader[2];
    private final View[] mHeaderViews = new View[2];
    private RefreshCallBack mCallback;
    /**
     * Cached the first time a non-header child is found.
     */
    private View mTarget;
    private final int mTouchSlop;
    /**
     * mDownPos and mDownCross are the touch-down coordinates along and across the axis. mStartPos
     * is where the pull began.
     */
    private float mDownPos, mDownCross, mStartPos;
    /**
     * -1 means no pull is in progress. Otherwise it holds the index of the edge being pulled.
     */
    private int mEdge = -1;
    /**
     * The current translation of the content, positive toward the end edge.
     */
    private float mOffset;
    /**
     * While this is true, the layout consumes all touches and the content receives none.
     */
    private boolean mRefreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The single switch that swaps every axis-dependent choice: coordinates, scrolling test,
     * header gravity and translation.
     */
    protected boolean isVertical() {
        return false;
    }

    /** edge 为 0（开头）或 1（末尾）：内容已到这一头时才能拉出刷新 */
    protected boolean canRefresh(int edge) {
        View target = target();
        if (target == null) {
            return false;
        }
        // Direction -1 asks whether the content can still scroll toward its start. If it cannot,
        // the start edge is reached.
        int direction = edge == 0 ? -1 : 1;
        return isVertical() ? !target.canScrollVertically(direction) : !target.canScrollHorizontally(direction);
    }

    private View target() {
        // The cache is never reset, so the content child should be present before the first drag
        // or header setup.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderViews[0] && child != mHeaderViews[1]) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mCallback = callback;
    }

    public void setRefreshHeader(MaterialRefreshHeader header, int startOrEnd) {
        // Setting a header for an edge that already has one replaces the old view.
        if (mHeaderViews[startOrEnd] != null) {
            removeView(mHeaderViews[startOrEnd]);
        }
        // Caches the content before the new header becomes a child, while that view is not yet
        // listed in mHeaderViews.
        target();
        View view = header.getView(this);
        int gravity = isVertical()
                ? (startOrEnd == 0 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL
                : (startOrEnd == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        // Hidden until a pull toward its edge reveals it.
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        mHeaders[startOrEnd] = header;
        mHeaderViews[startOrEnd] = view;
    }

    /** 刷新结束，内容回到原位 */
    public void onRefreshComplete() {
        mRefreshing = false;
        mEdge = -1;
        moveTo(0, true);
    }

    private float pos(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    private float cross(MotionEvent ev) {
        return isVertical() ? ev.getX() : ev.getY();
    }

    private int headerSize(int edge) {
        View header = mHeaderViews[edge];
        int size = header == null ? 0 : (isVertical() ? header.getHeight() : header.getWidth());
        // Falls back to 56 dp when the header has not been laid out yet. At density 3 that is 168
        // px.
        return size > 0 ? size : (int) (56 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while refreshing, so children get events as usual.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = pos(ev);
                mDownCross = cross(ev);
                mEdge = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = pos(ev) - mDownPos;
                // A pull starts only past the touch slop and only if mostly along the axis. For
                // example, 20 px along and 5 px across with a 16 px slop qualifies.
                if (Math.abs(d) > mTouchSlop && Math.abs(d) > Math.abs(cross(ev) - mDownCross)) {
                    // Moving toward the end (right or down) reveals the start header, and moving
                    // toward the start reveals the end one.
                    int edge = d > 0 ? 0 : 1;
                    if (mHeaderViews[edge] != null && canRefresh(edge)) {
                        mEdge = edge;
                        // Measuring from here rather than from touch-down keeps the content from
                        // jumping by the slop distance.
                        mStartPos = pos(ev);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = pos(ev);
                mDownCross = cross(ev);
                mEdge = -1;
                // Claims the gesture when no child took the down event, so the following moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mEdge < 0) {
                    // 没有子控件接手时事件直接到这里，同样判断是否开始拉动
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // The content follows at half the finger speed. It is clamped to 0 through 2 ×
                // header size for the start edge, or the mirrored range for the end edge. With
                // size 168, a 400 px drag gives 200, and an 800 px drag stops at 336.
                float offset = (pos(ev) - mStartPos) / 2;
                float max = headerSize(mEdge) * 2;
                offset = mEdge == 0 ? Math.max(0, Math.min(offset, max)) : Math.min(0, Math.max(offset, -max));
                moveTo(offset, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mEdge >= 0) {
                    int size = headerSize(mEdge);
                    // A refresh starts only when the release comes after pulling at least one
                    // header size. A cancel always springs back.
                    if (Math.abs(mOffset) >= size && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        // The content parks exactly one header size out. mEdge stays set until
                        // onRefreshComplete.
                        moveTo(mEdge == 0 ? size : -size, true);
                        if (mCallback != null) {
                            if (mEdge == 0) {
                                mCallback.onLeftRefreshing();
                            } else {
                                mCallback.onRightRefreshing();
                            }
                        }
                    } else {
                        mEdge = -1;
                        moveTo(0, true);
                    }
                }
                return true;
        }
        return true;
    }

    private void moveTo(float offset, boolean animate) {
        mOffset = offset;
        View target = target();
        for (int edge = 0; edge < 2; edge++) {
            View header = mHeaderViews[edge];
            if (header == null) {
                continue;
            }
            // A header shows only when the offset is non-zero and points toward its edge.
            boolean shown = offset != 0 && (edge == 0) == (offset > 0);
            header.setVisibility(shown ? VISIBLE : INVISIBLE);
            // The header rests one header size beyond its edge and slides in with the content.
            // With size 168 and offset 100, the start header sits at −68, and it is fully in at
            // 168.
            float headerShift = offset + (edge == 0 ? -headerSize(edge) : headerSize(edge));
            if (shown) {
                // Progress is the offset as a fraction of the header size, so 84 / 168 gives 0.5.
                // This fraction can reach 2.
                mHeaders[edge].onDragging(header, Math.abs(offset) / headerSize(edge));
            }
            // Hidden headers are put back to translation 0.
            translate(header, shown ? headerShift : 0, animate);
        }
        if (target != null) {
            translate(target, offset, animate);
        }
    }

    /**
     * Animated moves take 200 ms through the view's property animator. Drag moves are set
     * immediately.
     */
    private void translate(View view, float value, boolean animate) {
        if (animate) {
            if (isVertical()) {
                view.animate().translationY(value).setDuration(200).start();
            } else {
                view.animate().translationX(value).setDuration(200).start();
            }
        } else if (isVertical()) {
            view.setTranslationY(value);
        } else {
            view.setTranslationX(value);
        }
    }
}
