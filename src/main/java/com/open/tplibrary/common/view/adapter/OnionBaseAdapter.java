/*
 * A base list adapter that inflates mLayoutResId for new rows, reuses recycled rows, and hands
 * each row view and position to the subclass's onGetView to fill. A null data list yields zero
 * rows.
 */
package com.open.tplibrary.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates one layout per row and lets onGetView fill it.
 */
public abstract class OnionBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public OnionBaseAdapter(Context context, int layoutResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mData = data;
    }

    /**
     * Called for both freshly inflated and recycled views. Implementations must therefore set
     * every field they use, or stale values from another row remain.
     */
    protected abstract void onGetView(View view, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is offered. Otherwise the old row's view
        // is rebound in place.
        if (convertView == null) {
            convertView = View.inflate(mContext, mLayoutResId, null);
        }
        onGetView(convertView, position);
        return convertView;
    }
}
