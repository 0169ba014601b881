/*
 * Base pager adapter in which each page is a layout inflated from mLayoutResId that contains a
 * CardView, filled in by the subclass's convert. mViews holds one slot for each data item; a slot
 * holds that page's CardView while the page is attached and null otherwise, so getCardViewAt only
 * returns cards for live pages. Every data change has to keep mViews at least as long as mData,
 * because instantiateItem writes into mViews by position.
 */
package com.open.teachermanager.business.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.teachermanager.R;
import com.open.tplibrary.common.view.cardview.CardAdapter;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CardviewAdapter<T> extends PagerAdapter implements CardAdapter {
    private String TAG = this.getClass().getSimpleName();
    protected List<CardView> mViews = new ArrayList<>();
    protected List<T> mData;
    protected int mLayoutResId;
    private float mBaseElevation;

    /**
     * mData has to be set before addViews, because addViews sizes mViews from it.
     */
    public CardviewAdapter(int layoutResId, List<T> data) {
        setData(data);
        // A resource id of 0 leaves mLayoutResId at 0, and instantiateItem then has no layout to
        // inflate.
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
        addViews(mData.size());
    }

    private void setData(List<T> mData) {
        LogUtil.i(TAG,"data size = "+ (mData == null ? 0 : mData.size()));
        if (mData != null) {
            this.mData = mData;
        } else {
            this.mData = new ArrayList<>();
        }
    }

    public void addViews(int size) {
        // A size of 0 leaves mViews untouched, so its old slots stay; any other size rebuilds it
        // with that many null slots.
        if (size != 0) {
            mViews.clear();
        }
        for (int i = 0; i < size; i++) {
            mViews.add(null);
        }
    }

    /**
     * Unlike the constructor, a null list is not replaced with an empty one, so mData.size()
     * throws here.
     */
    public void setNewData(List<T> data) {
        this.mData = data;
        addViews(mData.size());
        notifyDataSetChanged();
    }

    /**
     * Null slots are appended so that every new item has a place in mViews.
     */
    public void addData(List<T> newData) {
        this.mData.addAll(newData);
        while (mViews.size() < mData.size()) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;

    }

    @Override
    public CardView getCardViewAt(int position) {

        // Returns null for pages that are not attached and for an empty slot list.
        if (mViews != null && mViews.size() > 0) {
            return mViews.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(mLayoutResId, container, false);

        container.addView(view);
        CardView cardView = (CardView) view.findViewById(R.id.wrong_cardView);
        // The first card to be inflated sets the base elevation, and it then stays fixed. For
        // example, a card elevation of 2 gives a maximum elevation of 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * 8);
        // The slot must already exist; set throws IndexOutOfBoundsException if mViews is shorter
        // than the position.
        mViews.set(position, cardView);
        LogUtil.i("CardViewAdatper", "instantiateItem position = " + position);
        convert(view, mData.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (mViews != null && mViews.size() > position) {
            mViews.set(position, null);
        }
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages, so
     * convert runs again with the current data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    protected abstract void convert(View view, T item);
}
