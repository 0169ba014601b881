/*
 * Holds a row's root view and caches child lookups by id, and all the fluent setters go through
 * getView. The package-private adapter field lets the click wrapper turn a layout position into a
 * data position.
 */
package com.open.tplibrary.common.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds child views once and caches them by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public View convertView;

    /**
     * Set by the adapter that created this holder; child click listeners report rows through it.
     */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
        // caller's assignment, not here.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * An adapter's OnItemChildClickListener is told the row of this holder before the click.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (listener instanceof BaseQuickAdapter.OnItemChildClickListener) {
            final BaseQuickAdapter.OnItemChildClickListener childListener =
                    (BaseQuickAdapter.OnItemChildClickListener) listener;
            final View.OnClickListener target = listener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computed when the click happens, not at bind time, so it follows rows that
                    // have moved since binding. Header rows are subtracted to give the data index.
                    // Example: one header and layout position 3 give position 2. With no adapter
                    // set, no headers are assumed.
                    childListener.position =
                            getLayoutPosition() - (adapter == null ? 0 : adapter.getHeaderLayoutCount());
                    target.onClick(v);
                }
            });
            return this;
        }
        // Any other listener is attached unchanged and gets no position.
        view.setOnClickListener(listener);
        return this;
    }
}
