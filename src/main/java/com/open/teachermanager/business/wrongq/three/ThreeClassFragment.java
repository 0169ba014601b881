/*
 * Shows wrong-question posts as a horizontally swiped deck of cards, loaded from a presenter as
 * either a square list or a class list depending on the TYPE argument. Pulling the left edge
 * reloads page 1 and pulling the right edge requests the next page; the presenter answers through
 * onSucceed or onFailed, which fill the shared mList and switch between the deck and the empty
 * view. Page scrolls record the current entry, whose like and comment counts fill the bottom bar,
 * and the praise heart likes that entry through the presenter. Tapping a card or the comment heart
 * opens a video player for VIDEO entries and a detail screen for the others.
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
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ThreeClassPresenter.class)
public class ThreeClassFragment extends TBaseFragment<ThreeClassPresenter> implements RefreshCallBack {
    private String TAG = getClass().getSimpleName();

    /**
     * These fields are filled by the view binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.three_wrong_refresh)
    HorizontalRefreshLayout mRefreshLayout;
    @Bind(R.id.three_wrong_viewPager)
    ViewPagerFixed mViewPager;
    @Bind(R.id.three_wrong_praise_tv)
    TextView mPraiseIv;
    @Bind(R.id.three_wrong_comment_tv)
    TextView mCommentIv;
    @Bind(R.id.praise_heart_layout)
    HeartLayout mHeartLayout;
    @Bind(R.id.comment_heart_layout)
    HeartLayout mCommentHeartLayout;
    @Bind(R.id.wrong_bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.no_data_view)
    LinearLayout mNoDataView;
    @Bind(R.id.tv_empty)
    TextView mEmptyTv;

    private ThreeWrongAdapter mAdapter;
    /**
     * The one list shared by the adapter, the page listener, onSucceed and toDetail; positions in
     * the pager index straight into it.
     */
    private List<WrongDetailEntity> mList;
    /**
     * 1-based page number sent with every request; pages hold mPagerSize (20) entries.
     */
    private int mPagerNumber = 1;
    private int mPagerSize = 20;
    private WrongDetailEntity mCurrentWrongEntity;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Set only in onPageScrolled, and used as the index of the current card by onPraiseSucceed,
     * the comment heart and onFailed.
     */
    private int mCurrentPosition;

    /**
     * Shown like count, which is likeCount plus initLikeCount of the current entry.
     */
    private int mCurrentLikeCount;
    private int mCurrentCommentCount;
    /**
     * Read from the TYPE argument: 0 requests the square list and 1 the class list.
     */
    private int mWrongType;
    /**
     * Type of the current entry; the comment heart passes it to toDetail to pick the screen to
     * open.
     */
    private String mType;


    /**
     * Uses type 0, so this fragment loads the square list.
     */
    public static ThreeClassFragment newInstance(int index) {
        return newInstance(index, 0);
    }

    /**
     * Only TYPE is read back in this class; INDEX is stored in the arguments but never read here.
     */
    public static ThreeClassFragment newInstance(int index, int type) {
        ThreeClassFragment threeClassFragment = new ThreeClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", index);
        bundle.putInt("TYPE", type);
        threeClassFragment.setArguments(bundle);
        return threeClassFragment;
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_three_wrong;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // A missing TYPE argument falls back to 0, the square list.
        mWrongType = getArguments().getInt("TYPE", 0);
        // Taken once and kept final so the adapter's convert can size video thumbnails from it.
        final int screenHeight = ScreenUtils.getScreenHeight(getActivity());

        mHeartLayout.init(getContext(), R.mipmap.icon_praise_threeclass_nor);
        mCommentHeartLayout.init(getContext(), R.mipmap.icon_talk_threeclass);

        mList = new ArrayList<>();

        // Registering this fragment as the callback is what lets edge pulls reach onLeftRefreshing
        // and onRightRefreshing.
        mRefreshLayout.setRefreshCallback(this);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(0, R.layout.material_hor_refresh_header), 0);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(1, R.layout.material_hor_refresh_header), 1);

        mAdapter = new ThreeWrongAdapter<WrongDetailEntity>(R.layout.item_three_wrong, mList) {
            @Override
            protected void convert(View itemView, WrongDetailEntity item) {

                LogUtil.i(TAG, "WrongDetailEntity = " + item.getType() + " name = " + item.getNickname());
                CardView cardView = (CardView) itemView.findViewById(R.id.wrong_cardView);
                SimpleDraweeView headImg = (SimpleDraweeView) itemView.findViewById(R.id.wrong_head_sv);
                TextView username = (TextView) itemView.findViewById(R.id.wrong_username_tv);
                TextView subject = (TextView) itemView.findViewById(R.id.wrong_subject_tv);
                TextView time = (TextView) itemView.findViewById(R.id.wrong_time_tv);
                TextView influenceTv = (TextView) itemView.findViewById(R.id.wrong_influence_tv);
                NineGridView nineGridView = (NineGridView) itemView.findViewById(R.id.wrong_nive_gv);
                PlayImageView iv_play = (PlayImageView) itemView.findViewById(R.id.wrong_play_iv);
                TextView contentTx = (TextView) itemView.findViewById(R.id.wrong_content_tv);
                String head = item.getAvatar();
                // An empty avatar leaves the image view as it was, so no empty URI is loaded.
                if (!TextUtils.isEmpty(head))
                    headImg.setImageURI(head);

                username.setText(item.getNickname());
                subject.setText(item.getCourseName());
                time.setText(DateUtils.getNewChatDate(item.getCreateTime()));
                influenceTv.setText("影响力:" + item.getBrowseCount());
                contentTx.setText(item.getContent());
                // Kept final so the card's click listener can still see the type after convert
                // returns.
                final String type = item.getType();

                // An entry with no zip URL shows its pictures in the nine-grid; one with a zip URL
                // shows a video thumbnail, and the zip URL is kept as the play view's tag.
                if (TextUtils.isEmpty(item.getZipUrl())) {
                    nineGridView.setVisibility(View.VISIBLE);
                    nineGridView.setAdapter(new NineGridViewClickAdapter(getActivity(), item.getPictures()));
                } else {
                    // On screens under 1800 pixels tall the thumbnail takes a quarter of the
                    // height, e.g. 1280 gives 320; taller screens keep the layout's own height.
                    if (screenHeight < 1800) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_play.getLayoutParams();
                        params.height = screenHeight / 4;
                        iv_play.setLayoutParams(params);
                    } else if (screenHeight < 1500) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_play.getLayoutParams();
                        params.height = screenHeight / 5;
                        iv_play.setLayoutParams(params);
                    }
                    iv_play.setVisibility(View.VISIBLE);
                    // Only the first picture's thumbnail URL becomes the video cover; with null or
                    // no pictures the cover is not loaded.
                    if (item.getPictures() != null && item.getPictures().size() > 0) {
                        ImageLoader.getInstance().displayImage(item.getPictures().get(0).getThu_url(), iv_play);
                    }

                    iv_play.setTimeText(item.getVideoTime());
                    iv_play.setTag(item.getZipUrl());
                }
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the bound item's position, so the click opens the card that was
                        // clicked.
                        toDetail(type, mList.indexOf(item));
                    }
                });

            }
        };

        // The transformer gets both the pager and the adapter; enableScaling turns on its scaling
        // of the cards as they are swiped.
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mAdapter);
        mCardShadowTransformer.enableScaling(true);


        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);

        // Keeps up to three pages on each side of the current one alive, so neighbouring cards
        // stay rendered while swiping.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires throughout a drag and again as it settles, so the current
                // entry and the bottom bar follow the swipe; the size check keeps an empty list
                // from being indexed. Example: likeCount 5 and initLikeCount 10 show 15.
                mCurrentPosition = position;
                if (mList != null && mList.size() > 0) {
                    mCurrentWrongEntity = mList.get(position);
                    if (mCurrentWrongEntity != null) {
                        mType = mCurrentWrongEntity.getType();
                        int like = mCurrentWrongEntity.getLikeCount();
                        final int initLike = mCurrentWrongEntity.getInitLikeCount();
                        mCurrentCommentCount = mCurrentWrongEntity.getCommentCount();
                        mCurrentLikeCount = like + initLike;
                        mPraiseIv.setText(String.valueOf(mCurrentLikeCount));
                        mCommentIv.setText(String.valueOf(mCurrentCommentCount));
                        // A hasLike of 0 means not yet liked and shows the outline icon; any other
                        // value shows the filled one.
                        if (mCurrentWrongEntity.getHasLike() == 0) {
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i(TAG, "mViewPager onPageScrollStateChanged state " + state);
            }
        });
        // The first page is requested as soon as the views are set up.
        getWrongList(mWrongType);
    }

    /**
     * Any type other than 0 or 1 sends no request, so the deck stays empty.
     */
    private void getWrongList(int type) {
        if (type == 0) {
            getPresenter().getWrongTitleListSquare(mPagerNumber, mPagerSize);
        } else if (type == 1) {
            getPresenter().getWrongTitleClazzList(mPagerNumber, mPagerSize);
        }
    }

    /**
     * Called once the presenter's like request succeeds; marking the entry liked keeps the filled
     * icon when the user swipes away and back. The displayed number is not changed here; doLike
     * was handed mPraiseIv.
     */
    public void onPraiseSucceed() {
        mCurrentWrongEntity.setHasLike(1);
        // the displayed count adds initLikeCount on top, so only the real like count is stored
        mCurrentWrongEntity.setLikeCount(mCurrentWrongEntity.getLikeCount() + 1);
        mList.set(mCurrentPosition, mCurrentWrongEntity);
    }

    public void onFailed() {
        // Undoes the page increment made by onRightRefreshing so the next right pull asks for the
        // same page again; page 1 is never lowered.
        if (mPagerNumber > 1) {
            mPagerNumber--;
        }
        mRefreshLayout.onRefreshComplete();
        // With nothing loaded the deck and bottom bar are hidden and the empty view with its
        // message is shown in their place.
        if (mList.size() == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mEmptyTv.setText("暂无内容哦~");
        } else {
            if (mBottomLayout.getVisibility() != View.VISIBLE) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility() != View.VISIBLE)
                mRefreshLayout.setVisibility(View.VISIBLE);

            mNoDataView.setVisibility(View.GONE);
            if (mCurrentPosition != 0) {
                mViewPager.setCurrentItem(mCurrentPosition + 1);
            }
        }
    }


    public void addEvent() {

    }

    public void setViewData() {

    }


    /**
     * Page 1, from the first load or a left pull, replaces the list; any later page is appended,
     * e.g. page 2 adds its up to 20 entries after the first 20. The null check on mRefreshLayout
     * covers a reply that arrives after the views were unbound: the data is still merged, but no
     * view is touched.
     */
    public void onSucceed(List<WrongDetailEntity> list) {
        if (mRefreshLayout != null) {
            mRefreshLayout.onRefreshComplete();
        }
        if (mPagerNumber == 1) {
            mList.clear();
        }
        mList.addAll(list);
        // The adapter is handed the same mList instance that the page listener and toDetail read.
        mAdapter.setNewData(mList);
        if (mRefreshLayout == null) {
            return;
        }
        if (mList.size() == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mEmptyTv.setText("暂无内容哦~");
        } else {
            if (mBottomLayout.getVisibility() != View.VISIBLE) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getVisibility() != View.VISIBLE)
                mRefreshLayout.setVisibility(View.VISIBLE);

            mNoDataView.setVisibility(View.GONE);
            if (mCurrentPosition != 0) {
                mViewPager.setCurrentItem(mCurrentPosition + 1);
            }
        }
    }

    public void onEmptyView() {

    }

    public void onPraiseFailed() {

    }

    /**
     * Both heart layouts end up here through the view binder. Both branches read state set by
     * onPageScrolled, and praise needs mCurrentWrongEntity to be set by then.
     */
    @OnClick({R.id.praise_heart_layout, R.id.comment_heart_layout})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.praise_heart_layout:
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_ListreviewsFabulous_click));
                LogUtil.i(TAG, "onClickView zan ");
                // An entry already liked is ignored, so each entry can be liked only once from
                // this screen.
                if (mCurrentWrongEntity.getHasLike() != 0) {
                    return;
                }
                // The heart animation and filled icon are shown right away, before the presenter
                // reports success or failure.
                getPresenter().doLike(mCurrentWrongEntity, mPraiseIv);
                mHeartLayout.addFavor();
                mHeartLayout.setImg(R.mipmap.icon_praise_threeclass);
                break;
            case R.id.comment_heart_layout:
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Listreviews_click));
                LogUtil.i(TAG, "mType = " + mType);
                // Opens the current entry with isComment set to 1.
                toDetail(mType, mCurrentPosition, 1);
                break;
        }
    }

    /**
     * Used by card taps; isComment 0 opens the entry without the comment flag.
     */
    private void toDetail(String type, int position) {
        toDetail(type, position, 0);
    }

    /**
     * The position indexes mList, so it must be within the loaded entries.
     */
    private void toDetail(String type, int position, int isComment) {
        // Only entries whose type is exactly "VIDEO" go to the player; every other type, null
        // included, goes to the detail screen.
        if ("VIDEO".equals(type)) {
            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Fullscreenplay_click));
            LogUtil.i(TAG, "mList size = " + mList.size());
            Intent intent = new Intent(getActivity(), PlayWrongActivity.class);
            intent.putExtra("identification", mList.get(position).getIdentification());
            // The player gets the page number, the position and the whole loaded list, not just
            // the tapped entry.
            intent.putExtra("currentPagerNum", mPagerNumber);
            intent.putExtra("currentPosition", position);
            intent.putExtra("isComment", isComment);
            // mList is an ArrayList, which is Serializable, so the list can travel as an intent
            // extra as long as its entries can be serialized too.
            intent.putExtra("params5", (Serializable) mList);
            LogUtil.i(TAG, "currentPosition = " + position);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this.getActivity(), WrongDetailActivity.class);
            intent.putExtra("identification", mList.get(position).getIdentification());
            intent.putExtra("isComment", isComment);
            // Started for a result with request code 2.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onLeftRefreshing() {
        Log.i(TAG, "refresh onLeftRefreshing");
        // Resetting to page 1 makes onSucceed clear the list before adding the reply.
        mPagerNumber = 1;
        // The request goes out 100 ms after the pull rather than inside the callback.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWrongList(mWrongType);
            }
        }, 100);
    }

    @Override
    public void onRightRefreshing() {
        Log.i(TAG, "refresh onRightRefreshing");
        // Moves to the next page before the request; onFailed steps it back if the request fails.
        mPagerNumber++;
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWrongList(mWrongType);
            }
        }, 100);
    }
}
