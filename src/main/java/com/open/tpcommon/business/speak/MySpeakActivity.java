/*
 * Shows a screen with two pages, the user's own posts and their replies, each a fragment in a
 * swipeable pager under a tab strip. onCreate inflates the layout, and initView wires the back
 * button and fills the fragment and title lists before setTab builds the pager adapter from them
 * and links the tabs to the pager. Tapping a tab moves the pager to that page without animation,
 * and each page change stores the selected index in mCurrentPosition.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.chenenyu.router.annotation.Route;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.SpeakTabPagerAdapter;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.MaterialTabLayout;
import com.open.tplibrary.common.view.imagepicker.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

@Route("mySpeakActivity")
public class MySpeakActivity extends BaseActivity {
    private MaterialTabLayout mTablayout;
    private SpeakTabPagerAdapter mAdapter;
    private ViewPagerFixed mViewpager;
    /**
     * Kept parallel to mTitles: the title at index i labels the fragment at index i, and both
     * lists go to the same adapter.
     */
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private int mCurrentPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_speak);
        initView();
    }

    private void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.my_speak_back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTablayout = (MaterialTabLayout) findViewById(R.id.my_speak_mult_tablayout);
        mViewpager = (ViewPagerFixed) findViewById(R.id.my_speak_mult_viewpager);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        // The lists must be filled before setTab runs, because the adapter is built from them
        // there.
        initFragments();
        setTab();
    }

    /**
     * The order of the adds sets the tab order: posts are page 0 and replies are page 1.
     */
    private void initFragments() {
        MySpeakFragment speakFragment = new MySpeakFragment();
        mFragments.add(speakFragment);
        mTitles.add("我的发帖");
        MyReplyFragment replyFragment = new MyReplyFragment();
        mFragments.add(replyFragment);
        mTitles.add("我的回帖");
    }
    /**
     *  设置Tab标题
     */
    private void setTab() {
        mAdapter = new SpeakTabPagerAdapter(getSupportFragmentManager(),mTitles,mFragments);
        mViewpager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive, so with two pages neither fragment
        // is torn down when the user swipes.
        mViewpager.setOffscreenPageLimit(1);  //是否可进行缓存
        /************************重点:与viewPager进行关联***************************/
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setTabMargin(32);
        mTablayout.setBottomLineColor(R.color.main_bg);
        // Reads the adapter back from the pager, so this only works after setAdapter above.
        mTablayout.setTabsFromPagerAdapter(mViewpager.getAdapter());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTablayout.setOnMaterialTabSelectedListener(new MaterialTabLayout.MaterialTabSelectedListener() {
            @Override
            public void onTabSelected(MaterialTabLayout.Tab tab, boolean isSelected) {
                // Passing false jumps straight to the page instead of smooth scrolling to it.
                mViewpager.setCurrentItem(tab.getPosition(), false);
            }
        });
    }
}
