/*
 * Shows one class-circle topic as a header block (author, badge, text, pictures or video, like and
 * comment counts) above a paged list of first-level comments, and lets the user like, comment,
 * collect or report. When the launching intent carries a BroadSpeak, the header is drawn at once
 * and comments are requested; otherwise only the topic id is known, so the topic is fetched first
 * and onSpeakSucceed draws it. Comment paging runs through one OpenLoadMoreSpeak that is shared
 * with the presenter through loadMoreDefault and fills the same mReply1List the adapter shows.
 * Opening a comment records its index in mCurrentPosition; the reply screen's result then comes
 * back through onActivityResult, updateForResult and a delayed Handler message that patches just
 * that row. Leaving the screen returns the topic's collect, like and count state to the caller.
 */
package com.open.tpcommon.business.speak;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.ReplayComment1ListAdapter;
import com.open.tpcommon.business.play.PlayerShortActivity;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.CommentListRequest;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.FrecoFactory;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreSpeak;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 班友圈话题详情
 */
@RequiresPresenter(SpeakDetailNewPresenter.class)
@Route(value = {"speakDetailNewActivity"})
public class SpeakDetailNewActivity extends BaseActivity<SpeakDetailNewPresenter> implements View.OnClickListener {

    // Request code for ReplyTwoActivity; onActivityResult only acts when it arrives together with
    // RESULT_COMMENT_DETAIL, which has the same value (5) as RESULT_SPEAK_DETAIL.
    public static final int REQUEST_COMMENT_DETAIL = 4;
    public static final int RESULT_COMMENT_DETAIL = 5;
    private String TAG = getClass().getSimpleName();
    private ImageView mFlagIv;
    private SimpleDraweeView mHeadImg;
    private TextView mNameTv;
    private ImageView mTagIv;
    private TextView mDateTv;
    private TextView mContentTv;
    private TextView mSeeMoreUpTv;

    private TextView mPraiseTv;
    private TextView mCommentTv;
    private ImageView mLevelIv;
    private AvatarHelper mAvatarHelper;
    private BroadSpeak mBroadSpeak;
    // The two collect flags: 1 means collected and 0 means not collected. They are sent to the
    // presenter and stored in mBroadSpeak.
    private int mCollectStatus = 1;
    private int mUnCollectStatus = 0;

    private FrameLayout mVideoLayout;
    private SimpleDraweeView mVideoThumSdv;
    private TextView mVideoTimeTv;

    private View mHeadView;

    private RecyclerView mRecyclerView;
    private ReplayComment1ListAdapter mAdapter;
    // Raw list of Reply1 rows. The adapter and the paging helper are given this same instance, so
    // rows loaded by the helper are what the adapter draws; elements are cast back to Reply1 on
    // read.
    private List mReply1List = new ArrayList();
    private EditText mCommentEdt;
    private TextView mCommentSendBtn;
    private TextView mCommentTitleTv;
    // Topic id from the intent extras; getIntentData replaces it with the BroadSpeak's own id
    // whenever a BroadSpeak was passed.
    private int mTopicId;
    private NineGridView mNineGridView;

    // Index into mReply1List, not counting the header view, of the comment last opened in
    // ReplyTwoActivity; -1 means none, and both result paths stop early on it.
    private int mCurrentPosition = -1; //评论列表的目标位置
    private Reply1 mCurrentReply;   //评论列表的目标评论
    // Read from the "orderId" extra (default 0) and handed only to the paging helper.
    private long mOrderList;   //顺序id

    public static final int RESULT_SPEAK_DETAIL = 5;
    // What-code of the delayed message posted by updateForResult; the handler ignores any other
    // code.
    public static final int MESSAGE_CHANGE = 55;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_CHANGE) {
                if (mCurrentPosition == -1) {
                    return;
                }
                // Re-checks the bounds because the list may have been refreshed or shortened
                // between opening the reply screen and this message arriving.
                if (mReply1List.size() > mCurrentPosition) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // Adapter positions count the header view, so the row to redraw is list
                        // index plus headerCount; with one header and mCurrentPosition 2,
                        // notifyItemChanged(3) is called.
                        int headerCount = mAdapter.getHeaderLayoutCount();
                        Reply1 reply = (Reply1) mReply1List.get(mCurrentPosition);
                        int isLikeBack = bundle.getInt("params1");                        //评论的点赞状态
                        int likeCountBack = bundle.getInt("params2");                   //议论的点赞数

                        List<Reply2> subCommentBack = (List<Reply2>) bundle.getSerializable                        //回复的列表内容
                                ("params3");
                        int subCommentCountBack = bundle.getInt("params4");                        //回复数量
                        boolean hasAnyChage = false;//是否有更新的动作 没有更新则不用刷新列表
                        int isLike = reply.getIsLike();               //评论的点赞状态
                        int likeCount = reply.getLikeCount();         //评论的点赞数
                        List<Reply2> subComment = reply.getSubComment(); //回复列表的内容
                        int subCommentCount = reply.getLeaveCommentCount(); //回复的数量
                        // -1 is the default used in onActivityResult when no like state came back.
                        // Only a change to liked is applied: a returned 0 while the local state is
                        // 1 leaves the row marked as liked.
                        if (isLikeBack != -1) {                      //如果不是初始值
                            if (isLikeBack != isLike) {               //并且和 reply 原来的点赞值不同
                                if (isLikeBack == 1) {           //则当后台传过来的值为1时說明当前点了赞
                                    reply.setIsLike(1);                 //则设置为点赞
                                    hasAnyChage = true;
                                }
                            }
                        }
                        // -1 again means no count came back; any other value that differs replaces
                        // the local like count.
                        if (likeCountBack != -1) {
                            if (likeCountBack != likeCount) {
                                reply.setLikeCount(likeCountBack);
                                hasAnyChage = true;
                            }
                        }
                        // A returned 0 counts as no data, so the reply count can rise or change
                        // but is never reset to 0 here.
                        if (subCommentCountBack != 0 && subCommentCountBack != subCommentCount) {     //后台回复数量不为 0 且有变化则更新回复数量
                            reply.setLeaveCommentCount(subCommentCountBack);
                            hasAnyChage = true;
                        }
                        // A null or empty returned list keeps the sub-replies already shown
                        // instead of clearing them.
                        if (subCommentBack != null && !subCommentBack.isEmpty()) {
                            reply.setSubComment(subCommentBack);
                            hasAnyChage = true;
                        }
                        // Redraws only the affected row, and only when at least one field actually
                        // changed.
                        if (hasAnyChage) {
                            mAdapter.notifyItemChanged(mCurrentPosition + headerCount);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_detail);
        // Must run before initView, which reads mTopicId and mBroadSpeak to build the adapter and
        // choose the first request.
        getIntentData();
        initView();
        showNotifyDialog(SpeakDetailNewActivity.this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
    }

    private void getIntentData() {
        // Two read paths: with an extras bundle the topic id defaults to 0, and without one it
        // defaults to -1. In both, a BroadSpeak passed as "params1" later overrides the id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTopicId = bundle.getInt("params2", 0);
            mBroadSpeak = (BroadSpeak) bundle.getSerializable("params1");
            mOrderList = getIntent().getLongExtra("orderId", 0);
            LogUtil.i(TAG, "getIntentData bundle not null mTopicId = " + mTopicId);
        } else {
            mTopicId = getIntent().getIntExtra("params2", -1);
            mBroadSpeak = (BroadSpeak) getIntent().getSerializableExtra("params1");
            mOrderList = getIntent().getLongExtra("orderId", 0);
            LogUtil.i(TAG, "getIntentData bundle is null");
        }

        // The passed topic's own id wins over the "params2" extra, so both always refer to the
        // same topic.
        if (mBroadSpeak != null) {
            mTopicId = mBroadSpeak.getTopicId();
        }
    }

    private void initView() {
        initTitleText(getResources().getString(R.string.speak_detail_title));
        // The title-bar arrow goes through onBack, the same as the hardware back key, so the
        // caller gets the result intent either way.
        setTitleLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View o) {
                onBack();
            }
        });
        // Has to come first: mSeeMoreUpTv and mCommentTitleTv are passed to the paging helper
        // below, and mHeadView is added to the adapter as its header.
        initHeadView();
        mCommentSendBtn = (TextView) findViewById(R.id.speak_detail_send_tv);
        mCommentEdt = (EditText) findViewById(R.id.speak_detail_edt);
        mRecyclerView = (RecyclerView) findViewById(R.id.speak_detail_recyclerview);
        mCommentSendBtn.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Anonymous subclass that adds per-row click handlers after the base class binds each
        // Reply1.
        mAdapter = new ReplayComment1ListAdapter(this, mReply1List, mTopicId) {
            @Override
            protected void convert(BaseViewHolder holder, final Reply1 reply) {
                super.convert(holder, reply);
                final int headerCount = mAdapter.getHeaderLayoutCount();
                // List index for this row, taken at bind time as layout position minus the header
                // views.
                final int position = holder.getLayoutPosition() - headerCount;
                final TextView praiseIv = holder.getView(R.id.reply_common_praise_iv);

                praiseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like request is sent only when the app settings object exists, since
                        // the user id comes from it; otherwise the tap does nothing.
                        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance()
                                .getAppSettingOption();
                        if (appSettingOption != null) {
                            getPresenter().commentLike(reply, appSettingOption
                                    .getUid(), reply.getCommentId(), 1, praiseIv);
                        }
                    }
                });
                LinearLayout linearLayout = holder.getView(R.id.reply_common_one_sub_layout);

                // Tapping the sub-reply area opens the same reply screen as tapping the row,
                // recording the position and comment first so the result can be matched back to
                // this row.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SpeakDetailNewActivity.this, ReplyTwoActivity.class);
                        mCurrentPosition = position;
                        int headerCount = mAdapter.getHeaderLayoutCount();
                        LogUtil.i(TAG, "mCurrentPosition = " + mCurrentPosition + " headerCount = " + headerCount);
                        mCurrentReply = (Reply1) mReply1List.get(position);
                        intent.putExtra("params1", mCurrentReply);           //评论的评论带过去内容
                        // Reads mBroadSpeak, so it depends on the topic having been loaded; the id
                        // is sent as a long.
                        intent.putExtra("params2", (long) mBroadSpeak.getTopicId());           //评论话题id
                        startActivityForResult(intent, REQUEST_COMMENT_DETAIL);
                    }
                });
            }
        };

        // The paging helper gets the shared list, the header's "see more" and comment-title views,
        // and the order id; its load-more callback asks for the next page of this topic's
        // comments.
        OpenLoadMoreSpeak<CommentListRequest> openLoadMoreSpeak = new OpenLoadMoreSpeak<CommentListRequest>(this,
                mReply1List, mSeeMoreUpTv, mCommentTitleTv, mOrderList);
        openLoadMoreSpeak.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getSpeakCommentList(mTopicId);
            }
        });

        // Shared with the presenter so that the pull-to-refresh handler and updateList can read
        // its pager state.
        getPresenter().loadMoreDefault = openLoadMoreSpeak;
        mAdapter.setLoadMoreContainer(openLoadMoreSpeak);

        mAdapter.openLoadAnimation();
        mAdapter.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mAdapter);

        // Here the click index i is used directly as the index into mReply1List and stored as
        // mCurrentPosition.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(SpeakDetailNewActivity.this, ReplyTwoActivity.class);
                mCurrentPosition = i;
                int headerCount = mAdapter.getHeaderLayoutCount();
                LogUtil.i(TAG, "mCurrentPosition = " + mCurrentPosition + " headerCount = " + headerCount);
                mCurrentReply = (Reply1) mReply1List.get(i);
                intent.putExtra("params1", mCurrentReply);           //评论的评论带过去内容
                intent.putExtra("params2", (long) mBroadSpeak.getTopicId());           //评论话题id
                startActivityForResult(intent, REQUEST_COMMENT_DETAIL);

            }
        });

        // Passes each touch to the list itself so scrolling keeps working, then hides the soft
        // keyboard; returning true marks the event as handled.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                ScreenUtils.closeKeybord(SpeakDetailNewActivity.this);
                return true;
            }
        });

        // Pull-to-refresh clears the pager anchor before requesting, so the reload does not
        // continue from the last loaded page.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getPresenter().getSpeakCommentList(mTopicId);
            }
        });

        // With a passed topic the header is drawn and comments are requested at once; otherwise
        // only the topic is fetched, and onSpeakSucceed draws it and requests comments.
        if (mBroadSpeak != null) {
            setHeadViewData(mBroadSpeak);
            getPresenter().getSpeakCommentList(mTopicId);
        } else {
            getPresenter().getBroadSpeak(mTopicId);
        }
    }

    private void initHeadView() {
        // Inflated without a parent because the adapter adds it as a list header and then owns its
        // placement.
        mHeadView = View.inflate(this, R.layout.speak_detail_headview, null);
        mFlagIv = ((ImageView) mHeadView.findViewById(R.id.speak_item_flag_iv));
        mHeadImg = ((SimpleDraweeView) mHeadView.findViewById(R.id.top_head_sdv));
        mNameTv = ((TextView) mHeadView.findViewById(R.id.top_name_tv));
        ImageView menuIv = ((ImageView) mHeadView.findViewById(R.id.top_menu_iv));
        mTagIv = ((ImageView) mHeadView.findViewById(R.id.top_flag_iv));
        mDateTv = ((TextView) mHeadView.findViewById(R.id.top_date_tv));
        mContentTv = ((TextView) mHeadView.findViewById(R.id.speak_center_content_tv));
        mNineGridView = ((NineGridView) mHeadView.findViewById(R.id.speak_center_gridview));
        mVideoLayout = ((FrameLayout) mHeadView.findViewById(R.id.speak_center_video_layout));
        mVideoThumSdv = ((SimpleDraweeView) mHeadView.findViewById(R.id.speak_center_video_thum_sdv));
        mVideoTimeTv = ((TextView) mHeadView.findViewById(R.id.speak_center_video_time_tv));

        mPraiseTv = (TextView) mHeadView.findViewById(R.id.speak_bottom_praise_tv);
        mCommentTv = ((TextView) mHeadView.findViewById(R.id.speak_bottom_comment_tv));
        mCommentTitleTv = ((TextView) mHeadView.findViewById(R.id.speak_detail_comment_title_tv));
        mSeeMoreUpTv = (TextView) mHeadView.findViewById(R.id.see_more_up_tv);
        mLevelIv = (ImageView) mHeadView.findViewById(R.id.level_iv);
        mAvatarHelper = new AvatarHelper();

        menuIv.setOnClickListener(this);
        mPraiseTv.setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
    }

    private void setHeadViewData(final BroadSpeak broadSpeak) {

        // Pinned wins over hot: a topic that is both shows only the pinned flag, and one that is
        // neither hides it.
        int isTop = broadSpeak.getIsTop();
        if (isTop == 1) {
            mFlagIv.setVisibility(View.VISIBLE);
            mFlagIv.setImageResource(R.mipmap.speak_top_img);
        } else if (broadSpeak.getHotStatus() == 1) {
            mFlagIv.setVisibility(View.VISIBLE);
            mFlagIv.setImageResource(R.mipmap.speak_hot_img);
        } else {
            mFlagIv.setVisibility(View.GONE);
        }

        // Author styling in priority order: manager (red name, official tag, tag not clickable),
        // then medal holder (badge that shows a hint toast when tapped), then plain (tag hidden).
        if (broadSpeak.getIsManager() == 1) {
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.text_red));
            mTagIv.setImageResource(R.mipmap.speak_official_img);
            mTagIv.setVisibility(View.VISIBLE);
            mTagIv.setEnabled(false);
        } else if (broadSpeak.getUserTopicMedal() == 1) {
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.text_3));
            mTagIv.setImageResource(R.mipmap.speak_badge_img);
            mTagIv.setVisibility(View.VISIBLE);
            mTagIv.setEnabled(true);
            mTagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show(SpeakDetailNewActivity.this, getResources().getString(R.string
                            .speak_badge_top_hint));
                }
            });
        } else {
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources()
                    .getColor(R.color.text_3));
            mTagIv.setVisibility(View.GONE);
            mTagIv.setEnabled(false);
        }
        String appName = BaseApplication.getInstance().getAppName();
        // In the two parent app builds the tag is hidden whatever the branch above chose.
        if (!TextUtils.isEmpty(appName) && (appName.equals(getResources().getString(R.string.app_name_parents)) ||
                appName.equals(getResources().getString(R.string.app_name_parents_push)))) {
            mTagIv.setVisibility(View.GONE);
        }
        mAvatarHelper.initAvatar(mHeadImg, broadSpeak.getAvatar());
        mNameTv.setText(broadSpeak.getUserNickname());
        mDateTv.setText(DateUtils.getSendHomeworkDate(broadSpeak.dateTime));
        mContentTv.setText(broadSpeak.getContent());

        mPraiseTv.setText(String.valueOf(broadSpeak.getSupportCount()));
        // The praise view is selected only when isLike is exactly 1.
        mPraiseTv.setSelected(broadSpeak.isLike == 1 ? true : false);//当前点赞状态
        mCommentTv.setText(String.valueOf(broadSpeak.getReviewCount()));
        mLevelIv.setImageResource(AvatarLevelUtils.levelRes(broadSpeak.getUserLevel()));

        // Only the exact type string "VIDEO" shows the video block; every other type uses the
        // picture grid.
        if ("VIDEO".equals(broadSpeak.getType())) {
            mNineGridView.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            // Without a video picture an empty URL is still passed to the image loader, so the
            // thumbnail view is loaded either way.
            if (broadSpeak.getVideoPic() != null) {
                String thu_url = broadSpeak.getVideoPic().thu_url;
                FrecoFactory.getInstance().disPlay(mVideoThumSdv, thu_url);
            } else {
                FrecoFactory.getInstance().disPlay(mVideoThumSdv, "");
            }
            mVideoTimeTv.setText(broadSpeak.getVideoTime());
            mVideoThumSdv.setTag(broadSpeak.getVideoUrl());
            mVideoThumSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoUrl = broadSpeak.getVideoUrl();
                    String mThumbPath = "";
                    // The thumbnail path stays empty when the topic has no video picture; the
                    // player is started with the video URL and that path.
                    if (broadSpeak.getVideoPic() != null) {
                        mThumbPath = broadSpeak.getVideoPic().thu_url;
                        LogUtil.i(TAG, "mThumbPath thu_url adapter = " + mThumbPath);
                    }
                    Intent intent = new Intent(SpeakDetailNewActivity.this, PlayerShortActivity.class);
                    intent.putExtra("params1", videoUrl);
                    intent.putExtra("params3", mThumbPath);
                    startActivity(intent);
                }
            });
        } else {
            List<ImageInfo> mAttachPic = broadSpeak.getAttachPic();
            mVideoLayout.setVisibility(View.GONE);
            mNineGridView.setVisibility(View.VISIBLE);
            // The grid is hidden when the picture list is null or empty, so no adapter is set for
            // it in that case.
            if (mAttachPic == null || mAttachPic.isEmpty()) {
                mNineGridView.setVisibility(View.GONE);
            } else {
                mNineGridView.setVisibility(View.VISIBLE);
                NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(this,
                        mAttachPic);
                mNineGridView.setAdapter(mNineGridViewClickAdapter);
            }
        }
    }


    // Called after a comment page loads. For an UP page it redraws and scrolls to updateSize + 1
    // (updateSize 10 scrolls to adapter position 11, the +1 stepping over the header); otherwise
    // it ends the pull-to-refresh animation and redraws.
    public void updateList() {
        OpenLoadMoreSpeak openLoadMoreDefault = (OpenLoadMoreSpeak) getPresenter()
                .loadMoreDefault;
        if (openLoadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(openLoadMoreDefault.updateSize + 1);
        } else {
            mPtrFrame.refreshComplete();
            mAdapter.notifyDataSetChanged();
        }
    }

    // Bumps the local review count so the header is right before the reload, starts a pull
    // refresh, clears the input box, scrolls to position 1 (the first row under the header) and
    // asks for the comment list again.
    public void addCommentSuccess() {
        showToast("回复成功 ");
        if (mBroadSpeak != null) {
            int reviewCount = mBroadSpeak.getReviewCount();
            reviewCount++;
            mBroadSpeak.setReviewCount(reviewCount);
            mCommentTv.setText(String.valueOf(mBroadSpeak.getReviewCount()));
        }
        mPtrFrame.autoRefresh();
        mCommentEdt.getText().clear();
        mCommentTv.setText(String.valueOf(mBroadSpeak.reviewCount));
        mRecyclerView.smoothScrollToPosition(1);
        TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_circleCommentCompelet_click));
        getPresenter().getSpeakCommentList(mTopicId);
    }

    // Stores the fetched topic, draws the header and loads comments by the topic's own id. The
    // notify dialog shown in onCreate is shown again unless crowdId is 1.
    public void onSpeakSucceed(BroadSpeak broadSpeak) {
        mBroadSpeak = broadSpeak;
        setHeadViewData(mBroadSpeak);
        getPresenter().getSpeakCommentList(mBroadSpeak.getTopicId());
        if (mBroadSpeak != null && mBroadSpeak.getCrowdId() != 1) {
            showNotifyDialog(SpeakDetailNewActivity.this, Gravity.TOP, getResources().getString(R.string
                    .notify_dialog_message));
        }
    }

    // Any status other than mCollectStatus is stored as not collected; nothing happens when no
    // topic is loaded.
    public void onCollectSucceed(int collectStatuc) {
        String toastStr = "";
        if (mBroadSpeak != null) {
            if (collectStatuc == mCollectStatus) {
                mBroadSpeak.setIsCollect(mCollectStatus);
                toastStr = getResources().getString(R.string.collect_success);
            } else {
                mBroadSpeak.setIsCollect(mUnCollectStatus);
                toastStr = getResources().getString(R.string.uncollect_success);
            }
            ToastUtils.show(this, toastStr);

        }
    }

    public void reportSucceed(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; the result code is the same value as RESULT_SPEAK_DETAIL.
        if (requestCode == REQUEST_COMMENT_DETAIL && resultCode == RESULT_COMMENT_DETAIL ) {
            if (data != null) {
                // Skips results when no row was opened or the list no longer reaches that index.
                if (mReply1List != null && mCurrentPosition != -1 && mReply1List.size() > mCurrentPosition) {
                    // The defaults -1, -1 and 0 are the "no data" sentinels that the handler
                    // checks for.
                    int isLiked = data.getIntExtra("params1", -1);
                    int likeCount = data.getIntExtra("params2", -1);
                    List<Reply2> subCommentBack = (List<Reply2>) data.getSerializableExtra("params3");                        //回复的列表内容
                    int subcommentCount = data.getIntExtra("params4", 0);        //回复数量
                    updateForResult(isLiked, likeCount, subCommentBack, subcommentCount);
                }
            }
        }
    }

    public void updateForResult(int isLikeBack, int likeCountBack, List<Reply2> subCommentBack, int
            subCommentCountBack) {
        if (mCurrentPosition == -1) {
            return;
        }
        // Packs the values under the same keys the handler reads and posts them 100 ms later
        // rather than patching the row inside onActivityResult.
        Message message = new Message();
        message.what = MESSAGE_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putInt("params1", isLikeBack);
        bundle.putInt("params2", likeCountBack);
        bundle.putInt("params4", subCommentCountBack);
        // A null list is stored as null and then ignored by the handler's null check.
        bundle.putSerializable("params3", (Serializable) subCommentBack);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header menu, praise and comment views and the send button, told
        // apart by view id.
        int i = v.getId();
        if (i == R.id.top_menu_iv) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_circleInfo_manager_click));

            showMenuPop(mBroadSpeak);

        } else if (i == R.id.speak_bottom_praise_tv) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringInfoPrais_click));

            if (mBroadSpeak != null) {
                // The praise view is handed to the presenter along with the topic.
                getPresenter().viewLike(mBroadSpeak, (TextView) v);
            }

        } else if (i == R.id.speak_bottom_comment_tv) {
            TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringInfoComment_click));

            ScreenUtils.openKeybord(mCommentEdt, this);

        } else if (i == R.id.speak_detail_send_tv) {
            try {
                // An empty box and text of 501 or more characters both surface as
                // InputNullException, whose message is shown as a toast; 500 characters is the
                // most accepted.
                String checkEditString = StrUtils.checkEditString(mCommentEdt, "请输入评论内容");//为空则抛出异常
                StrUtils.checkString(checkEditString.length() < 501, "评论内容不能超过500字");
                if (mBroadSpeak != null) {
                    // The comment is posted only when the topic is loaded; the three nulls fill
                    // the reply-target arguments, so this posts a top-level comment.
                    getPresenter().addCommentRequest(mBroadSpeak.getTopicId(), mBroadSpeak.getCrowdId(), null,
                            null, null, checkEditString);
                    TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassingCommentSuccess_click));
                }

            } catch (InputNullException e) {
                showToast(e.getMessage());
            }
            // The keyboard is closed whether the send went through or the input check failed.
            ScreenUtils.closeKeybord(this);

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled once, on key-up with no repeat, and the event is consumed; other back
        // events fall through to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                //表示按返回键 时的操作
                onBack();
                return true;//拦截事件
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 处理返回键事件
     */
    private void onBack() {
        // Returns collect state, like state, support count and review count as "params1" to
        // "params4". When no topic was loaded, an intent without extras is still returned with
        // RESULT_SPEAK_DETAIL.
        Intent intent = new Intent();
        if (mBroadSpeak != null) {
            int isCollect = mBroadSpeak.getIsCollect();
            int isLike = mBroadSpeak.getIsLike();
            int supportCount = mBroadSpeak.getSupportCount();
            int reviewCount = mBroadSpeak.getReviewCount();
            intent.putExtra("params1",isCollect);
            intent.putExtra("params2",isLike);
            intent.putExtra("params3",supportCount);
            intent.putExtra("params4",reviewCount);
        }
        setResult(RESULT_SPEAK_DETAIL, intent);
        finish();
    }

    // Shows the collect/report menu for a loaded topic. The collect action always sends the
    // opposite of the current state: 0 when already collected, 1 otherwise.
    private void showMenuPop(final BroadSpeak broadSpeak) {
        if (broadSpeak == null) {
            return;
        }
        final int topicId = broadSpeak.getTopicId();
        boolean isCollected;
        int collectStatue;
        if (broadSpeak.getIsCollect() == 1) {//话题是否收藏 已收藏 则设置
            isCollected = true;
            collectStatue = mUnCollectStatus;
        } else {
            isCollected = false;
            collectStatue = mCollectStatus;
        }
        final int finalCollectStatue = collectStatue;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // -3 and -2 are DialogInterface.BUTTON_NEUTRAL and BUTTON_NEGATIVE: neutral
                // toggles collect and negative reports the topic; any other button does nothing.
                switch (i) {
                    case -3:    //收藏按钮
                        if (finalCollectStatue == 0) {
                            TongJiUtils.tongJiOnEvent(SpeakDetailNewActivity.this,
                                    getResources().getString(R.string.id_circleInfo_manager_collectionCancel_click));

                        } else {
                            TongJiUtils.tongJiOnEvent(SpeakDetailNewActivity.this,
                                    getResources().getString(R.string.id_circleInfo_manager_collection_click));

                        }
                        getPresenter().setCollect(topicId, finalCollectStatue);
                        break;
                    case -2:    //举报按钮
                        getPresenter().reportSpeak(topicId);

                        break;
                    default:
                        break;
                }

            }
        };
        // isCollected is passed so the menu can reflect the current collect state.
        DialogManager.showSpeakPop(this, isCollected, true, getResources().getString(R.string
                .report_text), onClickListener);
    }

    // Kept empty, so a successful comment like causes no extra update from this activity.
    public void onCommentLikeSucceed() {

    }
}
