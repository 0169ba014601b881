/*
 * Serves a fixed list of fragments to a ViewPager, with titles from a parallel array. The state
 * adapter can destroy off-screen pages and call getItem again, which returns the same instance
 * from the list.
 */
package com.open.tpcommon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 标签页: 每个标题一页 Fragment; 重新 new 一个适配器时各页也重新创建
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final String[] mTitles;
    private final List<Fragment> mFragments;

    public PagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title array is missing or shorter than the list, the title is empty.
        return mTitles != null && position < mTitles.length ? mTitles[position] : "";
    }
}
