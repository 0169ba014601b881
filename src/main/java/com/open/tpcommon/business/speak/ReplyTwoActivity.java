/*
 * Shows one top-level comment with its second-level replies. The user can like the top comment or
 * any reply, and can post a reply either to the comment or to a tapped reply. onCreate reads the
 * extras and builds the header and a paged list. The list's pager is handed to ReplyTwoPresenter,
 * which uses it for every list request. If no Reply1 arrived in the extras, the presenter fetches
 * it by parent id and hands it back through onCommentSucceed. Presenter callbacks (updateList,
 * addCommentSuccess, onCommentLikeSucceed) redraw the screen and rebuild the activity result
 * through onBack, so the caller receives like state and new replies with result code 5.
 */
package com.open.tpcommon.business.speak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreSpeak;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The annotation ties this screen to ReplyTwoPresenter, and getPresenter() is already used inside
 * onCreate.
 */
@RequiresPresenter(ReplyTwoPresenter.class)
@Route("replyTwoActivity")
public class ReplyTwoActivity extends BaseActivity<ReplyTwoPresenter> implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<Reply2> mAdapter;
    private EditText mCommentEdt;
    private TextView mCommentSendBtn;
    /**
     * Sent with each new reply and used to open the post; narrowed to int for that intent.
     */
    private long mTopicId;
    /**
     * Read only when no Reply1 was passed in, as the id to fetch the top comment with.
     */
    private long mParentCommentId;
    private long mOrderList;
    private String TAG = getClass().getSimpleName();
    /**
     * The adapter, the load-more helper and the see-more handler all share this one raw list
     * instance, so a change made by any of them shows after notifyDataSetChanged.
     */
    private List mReply2sList;
    private Reply1 mReply1;
    /**
     * Set only after a successful post; until then onBack leaves the reply list out of the result.
     */
    private boolean isAddComment = false;
    /**
     * Any nonzero value shows the "view post" link in the header.
     */
    private int mWhere;
    private AvatarHelper mAvatarHelper;
    private View mHeadview;
    private SimpleDraweeView mHeadSdv;
    private TextView mNameTv;
    private ImageView mHotFlagIv;
    private TextView mPraiseIv;
    private TextView mDateTv;
    private TextView mContentTv;
    private TextView mLookSpeakTv;
    private TextView mCommentCountTv;
    private TextView mSeeMoreUpTv;
    /**
     * The reply being answered; null means a new reply goes to the top comment itself.
     */
    private Reply2 currentReply2;
    /**
     * Passed as the last commentLike argument for the header like, while row likes pass 0; see
     * onBack for how a nonzero type is used.
     */
    private int mHeaderLike = 1;
    private ImageView mLevelIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initHeadView reads mWhere and initView may render
        // mReply1 at once.
        getIntentData();
        setContentView(R.layout.activity_reply_two);
        initView();
    }

    /**
     * Both branches read the same keys. When getExtras() is null the Intent holds no extras, so
     * the else branch ends with null and 0 defaults.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LogUtil.i(TAG, "getIntentData bundle != null");
            mReply1 = (Reply1) bundle.getSerializable("params1");
            mTopicId = bundle.getLong("params2", 0);
            mParentCommentId = bundle.getLong("params3", 0);
            mOrderList = bundle.getLong("orderId", 0);
            mWhere = bundle.getInt("params4", 0);
        } else {
            LogUtil.i(TAG, "getIntentData bundle == null");
            mReply1 = (Reply1) getIntent().getSerializableExtra("params1");
            mTopicId = getIntent().getLongExtra("params2", 0);
            mParentCommentId = getIntent().getLongExtra("params3", 0);
            mOrderList = getIntent().getLongExtra("orderId", 0);
            mWhere = getIntent().getIntExtra("params4", 0);
        }


    }

    /**
     * The header is built first because mSeeMoreUpTv and mCommentCountTv are handed to the
     * load-more helper, and the header view is added to the adapter.
     */
    private void initView() {
        initTitleText(getResources().getString(R.string.comment_detail));
        initHeadView();

        mCommentEdt = (EditText) findViewById(R.id.speak_detail_edt);
        mCommentSendBtn = (TextView) findViewById(R.id.speak_detail_send_tv);
        mCommentSendBtn.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.reply_two_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mAvatarHelper = new AvatarHelper();
        mReply2sList = new ArrayList<>();
        // Rows are bound from mReply2sList, the same list the load-more helper fills.
        mAdapter = new BaseQuickAdapter<Reply2>(R.layout.reply_two_sub_layout, mReply2sList) {
            @Override
            protected void convert(BaseViewHolder holder, final Reply2 item) {
                SimpleDraweeView headSdv = holder.getView(R.id.top_head_sdv);
                TextView nameTv = holder.getView(R.id.reply_common_name_tv);
                ImageView flagIv = holder.getView(R.id.reply_common_flag_iv);
                final TextView praiseIv = holder.getView(R.id.reply_common_praise_iv);
                TextView dateTv = holder.getView(R.id.reply_common_date_tv);
                TextView contentTv = holder.getView(R.id.reply_common_content_tv);
                ImageView levelIv = holder.getView(R.id.level_iv);

                // AvatarLevelUtils.levelRes maps the user's level to an image resource.
                levelIv.setImageResource(AvatarLevelUtils.levelRes(item.getUserLevel()));

                mAvatarHelper.initAvatar(headSdv,item.getAvatar());
                nameTv.setText(item.getNickname());
                // The manager flag wins over the medal flag. Each branch sets the text colour,
                // visibility and enabled state, so a recycled row never keeps its previous state.
                if (item.getIsManager() == 1) {//官方
                    nameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
                    flagIv.setImageResource(R.mipmap.speak_official_img);
                    flagIv.setVisibility(View.VISIBLE);
                    flagIv.setEnabled(false);
                } else if (item.getUserTopicMedal() == 1) {//勋章回复
                    nameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    flagIv.setImageResource(R.mipmap.speak_badge_img);
                    flagIv.setVisibility(View.VISIBLE);
                    flagIv.setEnabled(true);
                    flagIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.speak_badge_top_hint));
                        }
                    });
                } else {
                    nameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                    flagIv.setEnabled(false);
                    flagIv.setVisibility(View.GONE);
                }

                // In the two parents apps the flag is hidden whatever the branch above chose.
                String appName = BaseApplication.getInstance().getAppName();
                if(!TextUtils.isEmpty(appName) && (appName.equals(mContext.getResources().getString(R.string.app_name_parents))
                        || appName.equals(mContext.getResources().getString(R.string.app_name_parents_push)))){
                    flagIv.setVisibility(View.GONE);
                }
                praiseIv.setText(item.getLikeCount() + "");
                if (item.getIsLike() == 1) {//是否点赞
                    praiseIv.setSelected(true);
                } else {
                    praiseIv.setSelected(false);
                }
                praiseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without app settings there is no uid, so the tap does nothing. praiseIv
                        // is passed so the presenter can update this row's count and state.
                        BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
                        if (option != null) {
                            getPresenter().commentLike(item, option.getUid(), item.getSubCommentId(), 1, praiseIv,0);
                        }
                    }
                });
                dateTv.setText(DateUtils.getSendHomeworkDate(item.getDate()));

                ReplyCommonUtils.initEva(String.valueOf(item.getUserId()), item.getReplyNickname(), String.valueOf(item.getReplyUserId()),
                        item.getContent(), contentTv);
            }
        };

        // The helper fills mReply2sList and updates the header's see-more and count views;
        // mOrderList goes along with them.
        OpenLoadMoreSpeak<Comment2ListRequest> loadMoreDefault = new OpenLoadMoreSpeak<>(this,
                mReply2sList, mSeeMoreUpTv, mCommentCountTv,mOrderList);
        loadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getCommentTwoList();
            }
        });

        // The presenter builds each list request from this pager, so it must be set before the
        // first getCommentTwoList call (onLoading below, setViewData, or a refresh).
        getPresenter().loadMoreDefault = loadMoreDefault;

        mAdapter.openLoadAnimation();
        mAdapter.setLoadMoreContainer(loadMoreDefault);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped reply becomes the target of the next send, and its nickname shows in
                // the hint.
                currentReply2 = (Reply2) mReply2sList.get(position);
                mCommentEdt.setHint("回复:" + currentReply2.getNickname());
                ScreenUtils.openKeybord(mCommentEdt, ReplyTwoActivity.this);
            }
        });
        // The header takes adapter position 0, which is why scroll targets elsewhere add 1.
        mAdapter.addHeaderView(mHeadview);
        mRecyclerView.setAdapter(mAdapter);

//        设置recyclew 点击事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(ReplyTwoActivity.this);
                // 修改评论提示
                currentReply2 = null;
                mCommentEdt.setHint("请输入评论内容");
                return true;
            }
        });
        loadMoreDefault.onLoading();

        // Pull-to-refresh drops the paging anchor before fetching the list again.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String s) {
                getPresenter().loadMoreDefault.pagerAble.anchor = null;
                getCommentTwoList();
            }
        });
        // A passed-in comment is drawn at once; otherwise the fetched one arrives via
        // onCommentSucceed, which draws it the same way.
        if (mReply1 != null) {
            setViewData(mReply1);
        } else {
            getPresenter().getReply(mParentCommentId);
        }
    }

    private void initHeadView() {
        mHeadview = View.inflate(this, R.layout.reply_two_head_comment, null);
        mHeadSdv = (SimpleDraweeView) mHeadview.findViewById(R.id.top_head_sdv);
        mNameTv = (TextView) mHeadview.findViewById(R.id.reply_common_name_tv);
        mHotFlagIv = (ImageView) mHeadview.findViewById(R.id.reply_common_flag_iv);
        mPraiseIv = (TextView) mHeadview.findViewById(R.id.reply_common_praise_iv);
        mDateTv = (TextView) mHeadview.findViewById(R.id.reply_common_date_tv);
        mContentTv = (TextView) mHeadview.findViewById(R.id.reply_common_content_tv);
        mLookSpeakTv = (TextView) mHeadview.findViewById(R.id.reply_common_look_speak_tv);
        mCommentCountTv = (TextView) mHeadview.findViewById(R.id.reply_two_comment_title_tv);
        mSeeMoreUpTv = (TextView) mHeadview.findViewById(R.id.reply_two_see_more_up_tv);
        mLevelIv = (ImageView) mHeadview.findViewById(R.id.level_iv);


        mPraiseIv.setOnClickListener(this);
        mSeeMoreUpTv.setOnClickListener(this);
        // getParams edits the view's own LayoutParams object in place, so the returned value is
        // not needed here.
        if (mWhere != 0) {
            mLookSpeakTv.setVisibility(View.VISIBLE);
            mLookSpeakTv.setOnClickListener(this);
            getParams(mLookSpeakTv);
        }

        // Setting the edited params back asks for a new layout with the RIGHT_OF rule and margins
        // removed.
        mContentTv.setLayoutParams(getParams(mContentTv));
    }

    // 清除 RIGHT_OF 规则和外边距
    private RelativeLayout.LayoutParams getParams(View e) {
        // The cast requires the view's parent to be a RelativeLayout. addRule with anchor 0
        // removes the rule.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) e.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, 0);
        params.setMargins(0, 0, 0, 0);
        return params;
    }

    //检测评论总数
    public void setCommentCountTitle(int allCommentCount) {
        // The count is formatted into the all_comment_count string, e.g. 12 fills its placeholder
        // with 12.
        String title = getResources().getString(R.string.all_comment_count, allCommentCount);
        mCommentCountTv.setText(title);
    }

    /**
     * Uses the same manager/medal/plain flag rules as the list rows, but without the parents-app
     * check, and sets the content text as it is, without ReplyCommonUtils.initEva.
     */
    private void setHeadViewData(Reply1 response) {
        mAvatarHelper.initAvatar(mHeadSdv,response.getAvatar());
        mLevelIv.setImageResource(AvatarLevelUtils.levelRes(response.getUserLevel()));
        mNameTv.setText(response.getNickname());
        if (response.getIsManager() == 1) {
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
            mHotFlagIv.setImageResource(R.mipmap.speak_official_img);
            mHotFlagIv.setVisibility(View.VISIBLE);
            mHotFlagIv.setEnabled(false);
        } else if (response.getUserTopicMedal() == 1) {//勋章回复
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
            mHotFlagIv.setImageResource(R.mipmap.speak_badge_img);
            mHotFlagIv.setVisibility(View.VISIBLE);
            mHotFlagIv.setEnabled(true);
            mHotFlagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(ReplyTwoActivity.this, getResources().getString(R.string.speak_badge_top_hint));
                }
            });
        } else {
            mNameTv.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
            mHotFlagIv.setEnabled(false);
            mHotFlagIv.setVisibility(View.GONE);
        }

        mPraiseIv.setText(response.getLikeCount() + "");
        if (response.getIsLike() == 1) {
            mPraiseIv.setSelected(true);
        } else {
            mPraiseIv.setSelected(false);
        }
        mDateTv.setText(DateUtils.getSendHomeworkDate(response.getDate()));
        mContentTv.setText(response.getContent());
    }


    /**
     * The replies embedded in the comment are shown at once, then replaced when the server page
     * arrives through the presenter's list callback.
     */
    private void setViewData(Reply1 reply1) {
        setHeadViewData(reply1);
        mReply2sList.clear();
        mReply2sList.addAll(reply1.getSubComment());
        mAdapter.notifyDataSetChanged();
        getCommentTwoList();
    }

    private void onBack() {
        onBack(0);
    }

    /**
     * Only builds the result and never finishes the activity. It runs after every list update and
     * every like, so the result always reflects the latest state. mReply1 must be non-null.
     */
    private void onBack(int type) {
        Intent intent = new Intent();
        if (type != 0){
            // A nonzero like type (the header's mHeaderLike of 1) records the top comment as
            // liked; row likes pass 0 and leave it as it was.
            mReply1.setIsLike(1);
        }
        int islike = mReply1.getIsLike();
        int likeCount = mReply1.getLikeCount();
        intent.putExtra("params1", islike);
        intent.putExtra("params2", likeCount);
        if (mReply2sList != null && !mReply2sList.isEmpty() && isAddComment) {
            intent.putExtra("params3", (Serializable) mReply2sList);
            // The extra count is the number of replies beyond three, e.g. 5 replies give 2, while
            // 3 or fewer put no params4.
            int minCount = mReply2sList.size() - 3;
            if (minCount > 0){
                intent.putExtra("params4",minCount);
            }
        }
        setResult(5, intent);
    }

    /**
     * Replacing mReply1 means later likes, sends and see-more use the fetched comment.
     */
    public void onCommentSucceed(Reply1 response) {
        mReply1 = response;
        setViewData(response);

    }

    /**
     * Called after both a successful and a failed page load, so the refresh indicator always
     * stops.
     */
    public void updateList() {
        OpenLoadMoreSpeak loadMoreDefault = getPresenter().loadMoreDefault;
        if (loadMoreDefault.pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            mPtrFrame.refreshComplete();
            mAdapter.notifyDataSetChanged();
            // Scrolls past the newly prepended rows plus the header, e.g. updateSize 10 scrolls to
            // position 11.
            mRecyclerView.smoothScrollToPosition(loadMoreDefault.updateSize + 1);

        } else {
            mPtrFrame.refreshComplete();
            mAdapter.notifyDataSetChanged();
        }
        onBack();
    }

    /**
     * The presenter has already cleared the anchor and set the direction to DOWN before this runs.
     * Position 1 is the first row below the header.
     */
    public void addCommentSuccess() {
        showToast("回复成功");
        isAddComment = true;
        mPtrFrame.autoRefresh();
        mCommentEdt.getText().clear();
        mRecyclerView.smoothScrollToPosition(1);
        getCommentTwoList();
    }

    /**
     * Does nothing until mReply1 is known, since its comment id is the list's parent id.
     */
    private void getCommentTwoList() {
        if (mReply1 != null) {
            getPresenter().getCommentTwoList(mReply1.getCommentId());
        }
    }

    public void onCommentLikeSucceed(int type) {
        onBack(type);
    }

    /**
     * A linear scan matching on subCommentId, so one call costs one pass over the shown rows.
     */
    private boolean isShown(Reply2 reply2) {
        for (Reply2 shown : mAdapter.getData()) {
            if (shown.getSubCommentId() == reply2.getSubCommentId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reply_common_look_speak_tv) {
            //查看帖子
            Intent intent = new Intent(this, SpeakDetailNewActivity.class);
            intent.putExtra("params2", (int)mTopicId);
            startActivity(intent);
        } else if (id == R.id.reply_common_praise_iv) {
            if (mReply1 != null) {
                BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
                if (option != null) {
                    // The header like passes mHeaderLike (1), which the like callback hands to
                    // onBack.
                    getPresenter().commentLike(mReply1, option.getUid(), mReply1.getCommentId(), 1, mPraiseIv, mHeaderLike);
                }
            }
        } else if (id == R.id.reply_two_see_more_up_tv) {
            if (mReply1 != null){
                // Embedded sub-comments not already shown are prepended. The scroll target adds 1
                // for the header, e.g. 3 inserted scrolls to position 4.
                List<Reply2> toAdd = new ArrayList<>();
                for (Reply2 reply2 : mReply1.getSubComment()) {
                    if (!isShown(reply2)) {
                        toAdd.add(reply2);
                    }
                }
                mAdapter.getData().addAll(0,toAdd);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(toAdd.size()+1);
            }
        } else if (id == R.id.speak_detail_send_tv) {
            try {
                if (mReply1 != null) {
                    // Both checks report failure by throwing InputNullException, whose message is
                    // toasted in the catch block. The length limit lets 500 characters pass and
                    // rejects 501.
                    String comment = StrUtils.checkEditString(mCommentEdt, "请输入评论内容");
                    StrUtils.checkString(comment.length() < 501, "评论内容不能超过500字");
                    // Null reply ids mean the reply goes to the top comment; otherwise they name
                    // the tapped reply and its author.
                    getPresenter().addCommentRequest(mTopicId, mReply1.getCrowdId(), mReply1.getCommentId(),
                            currentReply2 == null ? null :
                                    currentReply2.getSubCommentId(),
                            currentReply2 == null ? null :
                                    currentReply2.getUserId(),
                            comment);
                }
            } catch (InputNullException e) {
                showToast(e.getMessage());
            }
            // The keyboard closes whether the send started or the input was rejected.
            ScreenUtils.closeKeybord(this);
        }
    }


}
