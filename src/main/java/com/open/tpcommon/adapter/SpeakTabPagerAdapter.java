/*
 * FragmentPagerAdapter calls getItem only when no fragment is registered yet for a position, so
 * later changes to the list do not replace pages already created.
 */
package com.open.tpcommon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 说说的圈子标签页, 标题和页面来自调用者的两个列表; 页面以 FragmentPagerAdapter 的标签登记, 可按位置找回
 */
public class SpeakTabPagerAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    public SpeakTabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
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
        // The fragment list must not be null.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the remaining pages get empty
        // titles.
        return position < mTitles.size() ? mTitles.get(position) : "";
    }
}
