/*
 * Shows a horizontally paged deck of wrong-question cards, with a bottom bar of like and comment
 * counters for the card in view. The presenter loads pages of 20 entries, and onSucceed and
 * onFailed merge them into the shared list that the card adapter renders. Those two methods also
 * switch between the deck and the empty view. Pulling at the deck's edges either reloads page one
 * or fetches the next page. Scrolling the pager sets the current position and entity, which the
 * praise and comment buttons then act on; a like shows at once, and the stored count is updated
 * when the server confirms it.
 */
package com.open.teachermanager.business.wrongq.three;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TBaseFragment;
import com.open.teachermanager.business.main.adapter.ThreeWrongAdapter;
import com.open.teachermanager.business.wrongq.WrongDetailActivity;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.PlayImageView;
import com.open.tplibrary.common.view.cardview.ShadowTransformer;
import com.open.tplibrary.common.view.heartView.HeartLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.open.tplibrary.common.view.horizontalrefreshlayout.RefreshCallBack;
import com.open.tplibrary.common.view.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;
import com.open.tplibrary.common.view.imagepicker.view.ViewPagerFixed;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MyThreeClassPresenter.class)
public class MyThreeClassFragment extends TBaseFragment<MyThreeClassPresenter> implements RefreshCallBack {
    private String TAG = this.getClass().getSimpleName();
    @Bind(R.id.my_three_wrong_refresh)
    HorizontalRefreshLayout mRefreshLayout;
    @Bind(R.id.my_three_wrong_viewPager)
    ViewPagerFixed mViewPager;
    @Bind(R.id.my_three_wrong_praise_tv)
    TextView mPraiseIv;
    @Bind(R.id.my_three_wrong_comment_tv)
    TextView mCommentIv;
    @Bind(R.id.my_three_praise_heart_layout)
    HeartLayout mHeartLayout;
    @Bind(R.id.my_three_comment_heart_layout)
    HeartLayout mCommentHeartLayout;
    @Bind(R.id.my_wrong_bottom_layout)
    LinearLayout mBottomLayout;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Backing list of loaded entries, shared with the adapter and put into the video screen's
     * intent. A page-one reply replaces its contents and later pages append to it.
     */
    private List<WrongDetailEntity> mList;
    private ThreeWrongAdapter mAdapter;
    /**
     * The entity at mCurrentPosition, which both onClickView and onPraiseSucceed change. It stays
     * null until the pager first reports a scroll over a non-empty list.
     */
    private WrongDetailEntity mCurrentWrongEntity;
    /**
     * Set by onPageScrolled, so it follows whichever card the pager last reported scrolling. The
     * comment button and the like handlers read it.
     */
    private int mCurrentPosition;
    /**
     * Type of the current card, which the comment button passes to toDetail to choose between the
     * video screen and the detail screen.
     */
    private String mType;
    /**
     * Counters shown in the bottom bar; the like count adds the initial like count to the real
     * one.
     */
    private int mCurrentLikeCount, mCurrentCommentCount;
    /**
     * Page asked of the presenter, starting at 1. The refresh callbacks change it, and onFailed
     * steps it back.
     */
    private int mPagerNumber = 1;
    @Bind(R.id.no_data_view)
    LinearLayout mNoDataView;
    @Bind(R.id.tv_empty)
    TextView mEmptyTv;
    /**
     * Entries requested per page.
     */
    private int mPagerSize = 20;

    public MyThreeClassFragment() {
    }

    public static MyThreeClassFragment newInstance() {
        MyThreeClassFragment fragment = new MyThreeClassFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the pager and sends the first page request as soon as the fragment is created.
        initView();
    }

    private void initView() {
        // Screen height in pixels, read once and used by the adapter to shrink the video cover on
        // smaller screens.
        final int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        mHeartLayout.init(getContext(), R.mipmap.icon_praise_threeclass_nor);
        mCommentHeartLayout.init(getContext(), R.mipmap.icon_talk_threeclass);
        mList = new ArrayList<>();
        // Registers this fragment as the refresh callback, so edge pulls reach onLeftRefreshing
        // and onRightRefreshing.
        mRefreshLayout.setRefreshCallback(this);
        // Headers are set at index 0 and index 1, one per pull direction, both from the same
        // layout.
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(0, R.layout.material_hor_refresh_header), 0);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(1, R.layout.material_hor_refresh_header), 1);
        // Adapter over mList. convert fills one card from its entity each time a page is bound.
        mAdapter = new ThreeWrongAdapter<WrongDetailEntity>(R.layout.item_three_wrong, mList) {
            @Override
            protected void convert(View item, final WrongDetailEntity data) {
                CardView cardView = (CardView) item.findViewById(R.id.wrong_cardView);
                SimpleDraweeView headSv = (SimpleDraweeView) item.findViewById(R.id.wrong_head_sv);
                TextView usernameTv = (TextView) item.findViewById(R.id.wrong_username_tv);
                TextView subjectTv = (TextView) item.findViewById(R.id.wrong_subject_tv);
                TextView timeTv = (TextView) item.findViewById(R.id.wrong_time_tv);
                TextView influenceTv = (TextView) item.findViewById(R.id.wrong_influence_tv);
                NineGridView nineGridView = (NineGridView) item.findViewById(R.id.wrong_nive_gv);
                PlayImageView playImageView = (PlayImageView) item.findViewById(R.id.wrong_play_iv);
                TextView contentTv = (TextView) item.findViewById(R.id.wrong_content_tv);

                String url = data.getAvatar();
                // The avatar is set only when a URL is present, so a card without one keeps the
                // view's default image.
                if (!TextUtils.isEmpty(url)) {
                    headSv.setImageURI(url);
                }
                usernameTv.setText(data.getNickname());
                subjectTv.setText(data.getCourseName());
                timeTv.setText(DateUtils.getNewChatDate(data.getCreateTime()));
                influenceTv.setText("影响力:" + data.getBrowseCount());
                contentTv.setText(data.getContent());

                final String type = data.getType();
                // An entry with no zip URL is shown as a picture post in the nine-grid. An entry
                // with one is shown as a video through the play view.
                if (TextUtils.isEmpty(data.getZipUrl())) {
                    nineGridView.setVisibility(View.VISIBLE);
                    nineGridView.setAdapter(new NineGridViewClickAdapter(getActivity(), data.getPictures()));
                } else {
                    // On screens shorter than 1800 px the cover is set to a quarter of the screen
                    // height, for example 320 px on a 1280 px screen. Taller screens keep the
                    // layout's height.
                    if (screenHeight < 1800) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playImageView.getLayoutParams();
                        layoutParams.height = screenHeight / 4;
                        playImageView.setLayoutParams(layoutParams);
                    }
                    playImageView.setVisibility(View.VISIBLE);
                    // The first picture's thumbnail serves as the video cover; with no pictures
                    // the cover is left unset.
                    if (data.getPictures() != null && data.getPictures().size() > 0) {
                        ImageLoader.getInstance().displayImage(((ImageInfo) data.getPictures().get(0)).getThu_url(), playImageView);
                    }
                    playImageView.setTimeText(data.getVideoTime());
                    playImageView.setTag(data.getZipUrl());
                }

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This uses the bound item's position, so the target is the card that
                        // was clicked.
                        toDetail(type, mList.indexOf(data));
                    }
                });
            }
        };
        // The transformer gets both the pager and the adapter so it can scale cards as they move;
        // it is installed as the page transformer below.
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mAdapter);
        mCardShadowTransformer.enableScaling(true);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps three pages on each side alive, so neighbouring cards are already laid out while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the index of the leftmost visible page. During a drag the
                // bottom bar therefore keeps describing the earlier card until the scroll moves
                // past it.
                mCurrentPosition = position;
                if (mList != null && mList.size() > 0) {
                    mCurrentWrongEntity = mList.get(position);
                    if (mCurrentWrongEntity != null) {
                        mType = mCurrentWrongEntity.getType();
                        int hasLike = mCurrentWrongEntity.getLikeCount();
                        int initLike = mCurrentWrongEntity.getInitLikeCount();
                        mCurrentCommentCount = mCurrentWrongEntity.getCommentCount();
                        // The shown like count is the real count plus the initial one; 3 likes
                        // with an initial 10 shows 13.
                        mCurrentLikeCount = hasLike + initLike;
                        mPraiseIv.setText(String.valueOf(mCurrentLikeCount));
                        mCommentIv.setText(String.valueOf(mCurrentCommentCount));
                        // hasLike 0 means not yet liked and shows the outline heart; any other
                        // value shows the filled one.
                        if (0 == mCurrentWrongEntity.getHasLike()) {
                            mHeartLayout.setImg(R.mipmap.icon_praise_threeclass_nor);
                        } else {
                            mHeartLayout.setImg(R.mipmap.icon_praise_threeclass);
                        }
                    }
                }
                LogUtil.i(TAG, "mViewPager onPageScrolled " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i(TAG, "mViewPager onPageSelected " + position);
                // Repeats the counters cached by the latest onPageScrolled and computes nothing
                // itself.
                mPraiseIv.setText(String.valueOf(mCurrentLikeCount));
                mCommentIv.setText(String.valueOf(mCurrentCommentCount));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state " + state);
            }
        });
        getPresenter().getWrongTitleList(mPagerNumber, mPagerSize);
    }

    public void onPraiseFailed() {
    }

    /**
     * Writes the incremented like count back into the shared list, so it survives later scrolls.
     * mCurrentLikeCount includes the initial count, which is taken off before storing.
     */
    public void onPraiseSucceed() {
        mCurrentWrongEntity.setHasLike(1);
        // For example, with 3 likes and an initial 10, mCurrentLikeCount is 13, so 13 - 10 + 1
        // stores 4.
        mCurrentWrongEntity.setLikeCount(mCurrentLikeCount - mCurrentWrongEntity.getInitLikeCount() + 1);
        // Writes the entity back at mCurrentPosition, the slot the pager last reported.
        mList.set(mCurrentPosition, mCurrentWrongEntity);
    }

    public void onEmptyView() {

    }

    public void onSucceed(List<WrongDetailEntity> list) {
        // The refresh indicator stops whether or not the page brought any entries.
        if (mRefreshLayout != null) {
            mRefreshLayout.onRefreshComplete();
        }
        // Page one replaces the list, which is how a left pull resets it; later pages append.
        if (mPagerNumber == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.setNewData(mList);
        // An empty list hides the deck and the bottom bar and shows the empty view with its text.
        if (mList.size() == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mEmptyTv.setText("暂无内容哦~");
        } else {
            if (mBottomLayout.getVisibility() != View.VISIBLE) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility()!=View.VISIBLE){
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
            mNoDataView.setVisibility(View.GONE);
            // When the pager is past the first card, it jumps one card ahead. For example, after a
            // right pull at the last of 20 cards (position 19), index 20, the new page's first
            // card, comes into view. At position 0 the pager stays where it is.
            if (mCurrentPosition != 0) {
                mViewPager.setCurrentItem(mCurrentPosition + 1);
            }
        }
    }

    public void onFailed() {
        mRefreshLayout.onRefreshComplete();
        // Steps back the page that onRightRefreshing advanced, so the next right pull asks for the
        // same page again. Page one is never lowered.
        if (mPagerNumber > 1) {
            mPagerNumber -= 1;
        }
        // The rest mirrors onSucceed, so a failure with entries already loaded keeps the deck
        // shown.
        if (mList.size() == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mEmptyTv.setText("暂无内容哦~");
        } else {
            if (mBottomLayout.getVisibility() != View.VISIBLE) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility()!=View.VISIBLE){
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
            mNoDataView.setVisibility(View.GONE);
            if (mCurrentPosition != 0) {
                mViewPager.setCurrentItem(mCurrentPosition + 1);
            }
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_my_three_class;
    }

    public void addEvent() {

    }

    public void setViewData() {
    }

    /**
     * A card tap opens its screen with isComment 0.
     */
    private void toDetail(String type, int position) {
        toDetail(type, position, 0);
    }

    private void toDetail(String type, int position, int isComment) {
        // A type of VIDEO opens the player with the whole loaded list, the position and the page
        // number. Any other type, including null, opens the detail screen with request code 1, and
        // onActivityResult does nothing with that result beyond the base class.
        if ("VIDEO".equals(type)) {
            TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Fullscreenplay_click));
            LogUtil.i(TAG,"mList size = "+mList.size());
            Intent intent = new Intent(getActivity(), PlayWrongActivity.class);
            intent.putExtra("detail_type", 1);
            // Uses the entity at the passed position, so the position must lie within the
            // loaded list.
            intent.putExtra("identification", mList.get(position).getIdentification());
            intent.putExtra("currentPagerNum",mPagerNumber);
            intent.putExtra("isComment", isComment);
            intent.putExtra("currentPosition", position);
            // The cast relies on the concrete list being serializable, as the ArrayList created in
            // initView is.
            intent.putExtra("params5", (Serializable) mList);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WrongDetailActivity.class);
            intent.putExtra("identification", mList.get(position).getIdentification());
            startActivityForResult(intent, 1);
        }
    }

    @OnClick({R.id.my_three_praise_heart_layout, R.id.my_three_comment_heart_layout})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.my_three_praise_heart_layout:
                TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_ListreviewsFabulous_click));
                LogUtil.i(TAG, "onClickView zan ");
                // A card that is already liked is ignored, so the request and the heart animation
                // run only for a new like.
                if (mCurrentWrongEntity.getHasLike() != 0) {
                    return;
                }
                // doLike marks the entity and updates the counter before the request is sent;
                // onPraiseSucceed records the count once the server answers.
                getPresenter().doLike(mCurrentWrongEntity, mPraiseIv);
                mHeartLayout.addFavor();
                mHeartLayout.setImg(R.mipmap.icon_praise_threeclass);
                break;
            case R.id.my_three_comment_heart_layout:
                TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Listreviews_click));
                LogUtil.i(TAG, "mType = " + mType);
                // Opens the current card's screen with isComment 1, using the type and position
                // set by the last scroll.
                toDetail(mType, mCurrentPosition, 1);
                break;
        }
    }

    @Override
    public void onLeftRefreshing() {
        // Resets to page one so that onSucceed clears the list before adding the reply.
        mPagerNumber = 1;
        // The request runs 100 ms later and reads mPagerNumber when it runs, not when it is
        // posted.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "refresh onLeftRefreshing");
                getPresenter().getWrongTitleList(mPagerNumber, mPagerSize);
            }
        }, 100);
    }

    @Override
    public void onRightRefreshing() {
        // Advances the page before the delayed fetch. onFailed rolls the page number back if that
        // fetch fails.
        mPagerNumber += 1;
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "refresh onRightRefreshing");
                getPresenter().getWrongTitleList(mPagerNumber, mPagerSize);
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
