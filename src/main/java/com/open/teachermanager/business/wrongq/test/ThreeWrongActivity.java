/*
 * Shows wrong-question entries as swipeable cards in a horizontally refreshable pager, loading
 * them in pages of mPagerSize through ThreeWrongPresenter. initView builds the adapter and pager
 * and asks for page 1, and the presenter answers through onSucceed or onFailed. mPagerNum is the
 * state shared between these methods: a left refresh resets it to 1, a right refresh increments
 * it, onSucceed clears the list only on page 1, and onFailed steps it back. The pager listener
 * tracks the current entry, which the praise and comment labels act on, and cards and the comment
 * label open a detail screen chosen by the entry's type.
 */
package com.open.teachermanager.business.wrongq.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.main.adapter.ThreeWrongAdapter;
import com.open.teachermanager.business.wrongq.WrongDetailActivity;
import com.open.teachermanager.business.wrongq.three.PlayWrongActivityOld;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.cardview.ShadowTransformer;
import com.open.tplibrary.common.view.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.RefreshCallBack;
import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;
import com.open.tplibrary.common.view.imagepicker.view.ViewPagerFixed;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ThreeWrongPresenter.class)
public class ThreeWrongActivity extends BaseActivity<ThreeWrongPresenter> implements
        RefreshCallBack {

    /**
     * Request code given to startActivityForResult when a non-video entry opens
     * WrongDetailActivity.
     */
    private static final int QUESTION = 2;
    private String TAG = getClass().getSimpleName();
    @Bind(R.id.three_wrong_viewPager)
    ViewPagerFixed mViewPager;

    @Bind(R.id.three_wrong_refresh)
    HorizontalRefreshLayout mRefreshLayout;
    private List<WrongDetailEntity> mList;
    private ThreeWrongAdapter mAdapter;
    private ShadowTransformer mCardShadowTransformer;
    @Bind(R.id.three_wrong_praise_tv)
    TextView mPraiseIv;
    @Bind(R.id.three_wrong_comment_tv)
    TextView mCommentIv;
    /**
     * onPageSelected writes these counts to the praise and comment labels.
     */
    private int mCurrentLikeCount;
    private int mCurrentCommentCount;
    private int mCurrentPosition;
    private WrongDetailEntity mCurrentWrongEntity;
    private String mType;
    /**
     * mPagerNum starts at 1; mPagerSize is the number of entries asked for per request.
     */
    private int mPagerNum = 1;
    private int mPagerSize = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_wrong);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleText(getResources().getString(R.string.three_wrong_course));
        mList = new ArrayList<>();
        mRefreshLayout.setRefreshCallback(this);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(0,
                R.layout.material_hor_refresh_header), 0);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(1,
                R.layout.material_hor_refresh_header), 1);

        // Each card captures its own entity and type, so tapping a card opens that card's entry
        // rather than the current page's.
        mAdapter = new ThreeWrongAdapter<WrongDetailEntity>(R.layout.item_three_wrong, mList) {

            @Override
            protected void convert(View view, final WrongDetailEntity entity) {
                LogUtil.i(TAG, "WrongDetailEntity = " + entity.getType()
                        + " name = " + entity.getNickname());
                CardView cardView = (CardView) view.findViewById(R.id.wrong_cardView);
                final TextView username = (TextView) view.findViewById(R.id.wrong_username_tv);
                TextView subject = (TextView) view.findViewById(R.id.wrong_subject_tv);
                TextView time = (TextView) view.findViewById(R.id.wrong_time_tv);
                TextView influence = (TextView) view.findViewById(R.id.wrong_influence_tv);
                NineGridView nineGridView = (NineGridView) view.findViewById(R.id.wrong_nive_gv);
                PlayImageView playImageView = (PlayImageView) view.findViewById(
                        R.id.wrong_play_iv);
                TextView content = (TextView) view.findViewById(R.id.wrong_content_tv);

                int likeCount = entity.getLikeCount();
                int initLikeCount = entity.getInitLikeCount();

                // convert runs for every card the pager builds, so these fields end up with the
                // last built card's counts until onPageSelected sets them from the selected entry.
                mCurrentCommentCount = entity.getCommentCount();
                mCurrentLikeCount = likeCount + initLikeCount;

                final String type = entity.getType();
                username.setText(entity.getNickname());
                subject.setText(entity.getCourseName());
                time.setText(StrUtils.getYYMMDD(entity.getCreateTime()));
                influence.setText("影响力:" + entity.getBrowseCount());
                content.setText(entity.getContent());

                // Entries without a zip url show the picture grid; the others show the play view
                // with the first picture's thumbnail, the duration and the url as its tag. For
                // example, an entry with a zip url and an empty picture list shows the play view
                // with no image.
                if (TextUtils.isEmpty(entity.getZipUrl())) {
                    nineGridView.setVisibility(View.VISIBLE);
                    NineGridViewClickAdapter nsiGridAdapter = new NineGridViewClickAdapter(ThreeWrongActivity.this,
                            entity.getPictures());
                    nineGridView.setAdapter(nsiGridAdapter);
                } else {
                    playImageView.setVisibility(View.VISIBLE);
                    if (entity.getPictures() != null && entity.getPictures().size() > 0) {
                        String uri = entity.getPictures().get(0).getThu_url();
                        ImageLoader.getInstance().displayImage(uri, playImageView);
                    }
                    playImageView.setTimeText(entity.getVideoTime());
                    playImageView.setTag(entity.getZipUrl());
                }

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDetail(type, entity);
                    }
                });
            }
        };
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mAdapter);
        mCardShadowTransformer.enableScaling(true);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);

        // Up to three pages on each side of the current one stay built, so convert runs for them
        // before they are shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page on screen, so while the user drags toward the next
                // card the tracked entry stays the one being left; the size check keeps an empty
                // list from being indexed.
                mCurrentPosition = position;
                if (mList != null && mList.size() > 0) {
                    mCurrentWrongEntity = mList.get(position);
                    if (mCurrentWrongEntity != null) {
                        mType = mCurrentWrongEntity.getType();
                    }
                }
                LogUtil.i(TAG, "mViewPager onPageScrolled " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i(TAG, "mViewPager onPageSelected " + position);
                WrongDetailEntity selected = mList.get(position);
                // The shown like count adds the initial count to real likes: 4 likes with an
                // initial count of 10 display 14.
                mCurrentLikeCount = selected.getLikeCount() + selected.getInitLikeCount();
                mCurrentCommentCount = selected.getCommentCount();
                mPraiseIv.setText(String.valueOf(mCurrentLikeCount));
                mCommentIv.setText(String.valueOf(mCurrentCommentCount));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state " + state);
            }
        });
        getPresenter().getWrongTitleListSquare(mPagerNum, mPagerSize);
    }


    @Override
    public void setViewData() {

    }

    @Override
    public void addEvent() {

    }

    /**
     * Results for page one replace the existing items; later pages are appended.
     */
    public void onSucceed(List<WrongDetailEntity> data) {
        // The refresh indicator stops before the list is touched, even when data is empty. With
        // three per page, page 1 yields 3 items and a following page 2 makes 6.
        mRefreshLayout.onRefreshComplete();
        if (mPagerNum == 1) {
            mList.clear();
        }
        mList.addAll(data);
        // setNewData receives the same list object that was just changed.
        mAdapter.setNewData(mList);
        // The pager reports no scroll for the page that it shows first, so its entry is taken here.
        if (!mList.isEmpty()) {
            mCurrentWrongEntity = mList.get(mViewPager.getCurrentItem());
            mType = mCurrentWrongEntity.getType();
        }
    }

    /**
     * Undoes the increment from onRightRefreshing but never drops below page 1: a failed page 3
     * sets it to 2.
     */
    public void onFailed() {
        mRefreshLayout.onRefreshComplete();
        if (mPagerNum > 1) {
            mPagerNum--;
        }
    }

    public void onEmptyView() {

    }

    @OnClick({R.id.three_wrong_praise_tv, R.id.three_wrong_comment_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.three_wrong_praise_tv:
                LogUtil.i(TAG, "onClickView zan ");
                Toast.makeText(this, "praise", Toast.LENGTH_LONG).show();
                // mCurrentWrongEntity is still null until onSucceed or a page scroll sets it.
                getPresenter().doLike(mCurrentWrongEntity, mPraiseIv);
                break;
            case R.id.three_wrong_comment_tv:
                LogUtil.i(TAG, "mType = " + mType);
                toDetail(mType, mCurrentWrongEntity);
                break;
        }
    }

    /**
     * VIDEO entries open the player with startActivity; every other type opens WrongDetailActivity
     * for a result under QUESTION.
     */
    private void toDetail(String type, WrongDetailEntity entity) {
        Intent intent;
        if ("VIDEO".equals(type)) {
            intent = new Intent(ThreeWrongActivity.this, PlayWrongActivityOld.class);
            // The id comes from the given entity: the tapped card, or the current page.
            intent.putExtra("identification", entity.getIdentification());
            startActivity(intent);
        } else {
            intent = new Intent(ThreeWrongActivity.this, WrongDetailActivity.class);
            intent.putExtra("identification", entity.getIdentification());
            startActivityForResult(intent, QUESTION);
        }
    }

    //实现下拉刷新
    @Override
    public void onLeftRefreshing() {
        Log.i(TAG, "refresh onLeftRefreshing");
        Toast.makeText(this, "onLeftRefreshing", Toast.LENGTH_LONG).show();
        // Back to page 1 so onSucceed clears the list instead of appending.
        mPagerNum = 1;
        // The load runs on the UI thread 100 ms later via the refresh layout's postDelayed, not
        // inside this callback.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getWrongTitleListSquare(mPagerNum, mPagerSize);
            }
        }, 100);
    }

    //实现上拉加载
    @Override
    public void onRightRefreshing() {
        Log.i(TAG, "refresh onRightRefreshing");
        Toast.makeText(this, "onRightRefreshing", Toast.LENGTH_LONG).show();
        // Advances the page before loading; a failed load steps it back, so that page is tried
        // again on the next pull.
        mPagerNum++;
        // Same delayed load as the left refresh, now asking for the incremented page.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getWrongTitleListSquare(mPagerNum, mPagerSize);
            }
        }, 100);
    }


}
