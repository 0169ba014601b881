/*
 * Maps adapter positions onto up to four sections in fixed order: a header row, one row per data
 * item, a footer row and a load-more row, each present only when its view exists. getItemCount and
 * getItemViewType derive positions from those counts. onCreateViewHolder hands out the prebuilt
 * header, footer and load-more containers, detached first, or a new data row. onBindViewHolder
 * binds data rows through convert and wires the click listeners. Reaching the load-more row calls
 * the container's setOnScrollListener after a post. The optional fade-in remembers the furthest
 * position animated, and setNewData resets it.
 */
package com.open.tplibrary.common.view.recyclerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: one header row holding all header views, the data rows
 * (bound in convert), one footer row holding all footer views, and the load-more footer of a
 * LoadMoreContainer. Click positions are indexes into the data list, headers not counted.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are reserved view types; a multi-type subclass must not return 0x111, 0x222 or 0x333
     * from getDefItemViewType, or its rows would be taken for header, footer or load-more rows.
     */
    protected static final int HEADER_VIEW = 0x111;
    protected static final int FOOTER_VIEW = 0x222;
    protected static final int LOADING_VIEW = 0x333;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private View mContentView;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mLoadMoreLayout;
    private LoadMoreContainer mLoadMoreContainer;

    private boolean mOpenAnimation;
    /**
     * The highest layout position already faded in; -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so size and get never see null.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Every data row shows the given view, as in a single-row list.
     */
    public BaseQuickAdapter(View contentView, List<T> data) {
        // The layout id stays 0 because createBaseViewHolder never inflates while a content view
        // is set.
        this(0, data);
        this.mContentView = contentView;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Reset so the new rows fade in again from the top.
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // Created on first use from the header's context; from then on its presence alone
            // turns the header row on.
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * Vertical, full width and wrap content, so the added views stack inside one list row.
     */
    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 1 while header views are added: all of them share the row at adapter position 0.
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        // The load-more row counts only when a container with a footer view is set.
        return mLoadMoreContainer == null || mLoadMoreContainer.getFooterView() == null ? 0 : 1;
    }

    /**
     * Shows the container's footer after the last row; null takes it away.
     */
    public void setLoadMoreContainer(LoadMoreContainer loadMoreContainer) {
        this.mLoadMoreContainer = loadMoreContainer;
        // A null container, or one without a footer, leaves mLoadMoreLayout as it was, but the row
        // still disappears because getLoadMoreViewCount checks the container.
        if (loadMoreContainer != null && loadMoreContainer.getFooterView() != null) {
            View footer = loadMoreContainer.getFooterView();
            if (mLoadMoreLayout == null) {
                mLoadMoreLayout = new FrameLayout(footer.getContext());
                mLoadMoreLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The holder keeps only the newest footer, and a footer still attached elsewhere is
            // taken from that parent first, since a view can have only one parent.
            mLoadMoreLayout.removeAllViews();
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            mLoadMoreLayout.addView(footer);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows fade in the first time they are shown.
     */
    public void openLoadAnimation() {
        this.mOpenAnimation = true;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.onRecyclerViewItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 10 items, a footer and load-more give 1 + 10 + 1 + 1 = 13.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int index = position - header;
        if (index < mData.size()) {
            // The data index is passed, not the adapter position, so subclasses never see the
            // header offset.
            return getDefItemViewType(index);
        }
        // Trace with a header and 10 items: position 0 is HEADER_VIEW, 1 to 10 are data, 11 is
        // FOOTER_VIEW and 12 is LOADING_VIEW.
        if (index - mData.size() < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /**
     * Row type of the data item at index; 0 unless a multi-type adapter says otherwise.
     */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent each time a holder is created, so
        // subclasses can rely on mContext only after the first holder exists.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The same header container goes to every new header holder; detach removes it
                // from its previous parent first.
                holder = new BaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(detach(mFooterLayout));
                break;
            case LOADING_VIEW:
                holder = new BaseViewHolder(detach(mLoadMoreLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }
        // Every holder gets a link back to this adapter, including header, footer and load-more
        // holders.
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        if (mContentView != null) {
            // The one content view is reused for every data row and is detached from any earlier
            // holder first.
            return new BaseViewHolder(detach(mContentView));
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                // The footer is in view: the list has reached its end. Posted, so a load that
                // answers at once does not change the list while it is being laid out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadMoreContainer != null) {
                            mLoadMoreContainer.setOnScrollListener();
                        }
                    }
                });
                break;
            default:
                // Subtracting the header row gives the data index, so position 1 with a header
                // binds mData.get(0).
                T item = mData.get(position - getHeaderLayoutCount());
                convert((BaseViewHolder) holder, item);
                // Runs after convert, so listeners set here replace any click or long-click
                // listener convert put on the row view itself.
                onBindDefViewHolder((BaseViewHolder) holder, item);
        }
    }

    /**
     * Wires the row's click and long click to the item listeners, with the row's data index.
     */
    protected void onBindDefViewHolder(final BaseViewHolder holder, T item) {
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the click happens, not at bind time, and
                    // the header row is taken off to give the data index.
                    onRecyclerViewItemClickListener.onItemClick(v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        if (onRecyclerViewItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onRecyclerViewItemLongClickListener.onItemLongClick(v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Header, footer and load-more rows never animate.
        if (!mOpenAnimation || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
            return;
        }
        // Only positions past the furthest one animated fade in, so rows scrolled back into view
        // appear at full alpha.
        if (holder.getLayoutPosition() > mLastAnimatedPosition) {
            mLastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Click listener for a view inside a row (see BaseViewHolder.setOnClickListener): the click
     * reaches the item click listener with the clicked view and the row's data index.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        /**
         * Set by whoever attaches this listener and passed through unchanged, with no header
         * offset taken off.
         */
        public int position;

        @Override
        public void onClick(View v) {
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onItemClick(v, position);
            }
        }
    }
}
