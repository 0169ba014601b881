/*
 * Supplies one ThreeWrongFragment per page to a ViewPager and exposes each page's CardView and a
 * base elevation through CardAdapter. The list passed in is used directly and is kept in step with
 * the fragment instances the pager actually creates.
 */
package com.open.teachermanager.business.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.open.teachermanager.business.wrongq.test.ThreeWrongFragment;
import com.open.tplibrary.common.view.cardview.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private float mBaseElevation;
    private List<ThreeWrongFragment> mFragments;

    public CardFragmentPagerAdapter(FragmentManager fragmentManager, float baseElevation, List<ThreeWrongFragment> mFragments) {
        super(fragmentManager);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (mFragments != null) {
            this.mFragments = mFragments;
        } else {
            this.mFragments = new ArrayList<>();
        }
        mBaseElevation = baseElevation;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After state restore, the pager can return a fragment instance other than the one stored
        // in the list. Storing it here makes getCardViewAt read the card of the fragment that is
        // really on screen.
        Object fragment = super.instantiateItem(container, position);
        mFragments.set(position, (ThreeWrongFragment) fragment);
        return fragment;
    }

    /**
     * Does not notify the pager; the new page appears only after notifyDataSetChanged is called.
     */
    public void addCardFragment(ThreeWrongFragment fragment) {
        mFragments.add(fragment);
    }
}
