/*
 * Hosts the two collection tabs as fragments stacked in one container and switches between them by
 * hiding one and showing the other. On first creation both fragments are added under tags ending
 * in 0 and 1, and only the first is shown. After recreation, the fragments found by those tags are
 * reused, and the tab header is set from whichever one is hidden. Tab clicks run switchTab, which
 * commits the hide and show and then restyles the headers through setTabState, so the header
 * follows fragment visibility.
 */
package com.open.tpcommon.business.collect;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;

/**
 * @desc 收藏
 */
@RequiresPresenter(CollectPresenter.class)
public class CollectActivity extends BaseActivity<CollectPresenter> implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mSpeakTv;
    private TextView mWrongTv;
    private ImageView mSpeakIndicator;
    private ImageView mWrongIndicator;
    private FragmentManager mFragmentManager;
    private Fragment [] mFragments;
    private String TAG =getClass().getSimpleName();

    /**
     * Fragment array indexes: 0 is the first tab's fragment and 1 the second; switchTab and
     * setTabState take these as positions in mFragments.
     */
    private static final int SHOWINDEX = 0;
    private static final int HIDEINDEX = 1;
    /**
     * Each fragment's tag is this prefix plus its index, which is how the fragments are found
     * again after recreation.
     */
    private static final String FRAGMENT_TAG = "collect_fragment_";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_layout);
        initView();
    }
    private void initView(){
        mBackIv = (ImageView) findViewById(R.id.collect_back_iv);
        mSpeakTv = (TextView) findViewById(R.id.collect_speak_tv);
        mWrongTv = (TextView) findViewById(R.id.collect_wrong_tv);
        mSpeakIndicator = (ImageView) findViewById(R.id.collect_speak_indicator);
        mWrongIndicator = (ImageView) findViewById(R.id.collect_wrong_indicator);
        mBackIv.setOnClickListener(this);
        mSpeakTv.setOnClickListener(this);
        mWrongTv.setOnClickListener(this);
        mFragments = new Fragment[2];
        mFragmentManager = getSupportFragmentManager();
        Fragment mSpeakRestored = mFragmentManager.findFragmentByTag(FRAGMENT_TAG + 0);
        Fragment mWrongRestored = mFragmentManager.findFragmentByTag(FRAGMENT_TAG + 1);
        // Existing fragments are reused only when both tags are found; if either is missing, the
        // code below creates and adds a new pair.
        if(mSpeakRestored != null && mWrongRestored != null){
            mFragments[0] = mSpeakRestored;
            mFragments[1] = mWrongRestored;
            // setTabState takes the index of the hidden fragment: if fragment 0 is hidden it gets
            // 0 and the second tab is highlighted, otherwise it gets 1 and the first tab is
            // highlighted.
            setTabState(mSpeakRestored.isHidden() ? SHOWINDEX : HIDEINDEX);
            return;
        }
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        SpeakCollectFragment mSpeakCollectFragment = SpeakCollectFragment.newInstance();
        WrongCollectFragment mWrongCollectFragment = WrongCollectFragment.newInstance();

        mFragments[0] = mSpeakCollectFragment;
        mFragments[1] = mWrongCollectFragment;
        // Each fragment is added and hidden in the same transaction, and then fragment 0 is shown,
        // so exactly one is visible after the commit.
        for(int i=0;i<mFragments.length;i++){
            mTransaction.add(R.id.collect_container,mFragments[i],FRAGMENT_TAG + i);
            mTransaction.hide(mFragments[i]);
        }
        mTransaction.show(mFragments[0]);
        mTransaction.commit();

        // Fragment 1 is the hidden one here, so the first tab starts out highlighted.
        setTabState(HIDEINDEX);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.collect_back_iv){
            finish();
        }else if(v.getId() == R.id.collect_speak_tv){
            switchTab(HIDEINDEX,SHOWINDEX);
        }else if(v.getId() == R.id.collect_wrong_tv){
            // Only the second tab sends an analytics event, and it does so before the switch.
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CollectionWrongProblemList_Click));
            switchTab(SHOWINDEX,HIDEINDEX);
        }
    }
    /**
     * Both arguments are indexes into mFragments, and the header is styled from the hidden index,
     * following setTabState's rule.
     */
    private void switchTab(int hide,int show){
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.hide(mFragments[hide]);
        mTransaction.show(mFragments[show]);
        mTransaction.commit();
        setTabState(hide);
    }
    /**
     * i is the index of the hidden fragment. A value of 1 selects, bolds and shows the indicator
     * for the first tab; any other value does the same for the second tab.
     */
    private void setTabState(int i){
        if(i==HIDEINDEX){
            mSpeakTv.setSelected(true);
            mWrongTv.setSelected(false);
            mSpeakIndicator.setVisibility(View.VISIBLE);
            mWrongIndicator.setVisibility(View.GONE);
            mSpeakTv.setTypeface(Typeface.DEFAULT_BOLD);
            mWrongTv.setTypeface(Typeface.DEFAULT);
        }else {
            mSpeakTv.setSelected(false);
            mWrongTv.setSelected(true);
            mSpeakIndicator.setVisibility(View.GONE);
            mWrongIndicator.setVisibility(View.VISIBLE);
            mSpeakTv.setTypeface(Typeface.DEFAULT);
            mWrongTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call forwards results of startActivityForResult calls made by the hosted
        // fragments back to those fragments, and SpeakCollectFragment depends on this; the method
        // itself only logs the codes.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG,"CollectActivity onActivityResult requestCode = "+requestCode + " resultCode = "+resultCode);

    }
}
