/*
 * Pages through a list of wrong-title entries, one page per entry, inflating a fresh layout for
 * each page and leaving it to a subclass's convert to fill the page. Null data becomes an empty
 * list, so getCount never fails on it.
 */
package com.open.tpcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.WrongDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题讲解竖向翻页: 每道错题一页, 页面内容由 convert 填
 */
public abstract class PlayWrongAdapter extends android.support.v4.view.PagerAdapter {

    protected List<WrongDetailEntity> mData;
    protected int mLayoutResId;

    public PlayWrongAdapter(List<WrongDetailEntity> data) {
        this(R.layout.wrong_play_item, data);
    }

    public PlayWrongAdapter(int layoutResId, List<WrongDetailEntity> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<WrongDetailEntity>() : data;
    }

    protected abstract void convert(View view, ViewGroup container, int position);

    public void setNewData(List<WrongDetailEntity> data) {
        this.mData = data == null ? new ArrayList<WrongDetailEntity>() : data;
        notifyDataSetChanged();
    }

    public List<WrongDetailEntity> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // setNewData always redraws every page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent, so it has no container of its own when it is
        // handed to convert.
        View view = View.inflate(container.getContext(), mLayoutResId, null);
        // convert adds the page to the container
        convert(view, container, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast works because instantiateItem returns the page view itself as its key;
        // isViewFromObject relies on the same fact.
        container.removeView((View) object);
    }
}
