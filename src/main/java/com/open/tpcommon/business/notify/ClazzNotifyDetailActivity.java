/*
 * Shows the detail screen of a class notice: a header with the creator, text, pictures and a
 * signing or viewing status stamp, two tabs of pending and finished recipients, and a paged list
 * of replies with an input bar for commenting. onCreate reads the notice id and optional notice
 * object from the intent, builds the header and reply list, wires load-more and pull-to-refresh to
 * the presenter, and asks the presenter for the notice. The presenter answers through onSuccess,
 * which fills the header and tabs and, when replies are allowed, starts loading comment pages that
 * arrive through updateList. mToUserId and mReplyId hold the current reply target: tapping a reply
 * sets them, while touching the list or sending a comment clears them.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.PagerAdapter;
import com.open.tpcommon.business.member.HorizontalMemberFragment;
import com.open.tpcommon.business.member.SignMemnerActivity;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tpcommon.utils.AvatarLevelUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.MaterialTabLayout;
import com.open.tplibrary.common.view.NoScrollViewPager;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.ReplyCommonUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Screen for one class notice; the presenter does the network calls and reports back through the
 * public callbacks below.
 */
@RequiresPresenter(ClazzNotifyDetailPresenter.class)
public class ClazzNotifyDetailActivity extends BaseActivity<ClazzNotifyDetailPresenter> implements View.OnClickListener {
    /**
     * Id used for every presenter request; taken from the "params1" extra unless a serialized
     * notice is passed, whose own id then replaces it.
     */
    protected int mNotifyId;
    protected int mPosition;
    private String TAG = getClass().getSimpleName();

    private RelativeLayout mBottomCommentLayout;
    /**
     * Target of the next reply; null together with mReplyId means a top-level comment on the
     * notice.
     */
    private String mToUserId;
    private String mReplyId;
    private TextView mCommentSendBtn;
    private EditText mCommentEdt;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is given to both the reply adapter and the load-more container.
     */
    private List<NoticeReply2Item> mList;
    protected int mReplyCount;
    private BaseQuickAdapter<NoticeReply2Item> mAdapter;
    private AvatarHelper mAvatarHelper;

    private SimpleDraweeView mHeadSv;
    private TextView mUserNameTv;
    private TextView mSignTv;
    private TextView mDateTv;
    private TextView mContentTv;
    private NineGridView mNineGridView;
    private ImageView mAlllookIv;

    protected LinearLayout mLookLayout;
    protected LinearLayout mPagerLayout;
    private MaterialTabLayout mTablayout;
    protected NoScrollViewPager mViewPager;
    private String[] mTabTitle;
    private List<Fragment> mFragments;
    private ClazzNotify mClazzNotify;
    protected View mHeadView;
    private TextView mRemindTv;
    protected TextView mLookLabel;
    protected RelativeLayout mTabParentLayout;
    protected NestedScrollView mNestedScrollView;
    protected AppBarLayout mAppBarLayout;
    protected TextView mMoreTv;
    private int mCurrentPosition;
    protected LinearLayout mCommentTitleLayout;
    protected View mAllCommentLine;
    /**
     * Read from the "params2" extra; the comment UI itself is switched by the loaded notice's own
     * repliable flag.
     */
    private int mRepliable;
    /**
     * 1 when the notice must be signed; chooses tab titles and recipient lists, and is forwarded
     * to the member screen.
     */
    private int mSignable;
    /**
     * Pending recipients (unsigned or unviewed, by mSignable); never null once setHeadViewData has
     * run.
     */
    private List<UserInfoBean> unUsers;
    /**
     * Finished recipients (signed or viewed), paired with unUsers and likewise replaced by an
     * empty list when null.
     */
    private List<UserInfoBean> users;
    private ImageView mLevelIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read before the views are built, because initView sends requests with
        // mNotifyId.
        getIntentData();
        setContentView(R.layout.activity_notify_detail);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Accepts the ids from the extras bundle, or falls back to the intent's extra getters when
     * there is no bundle.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mNotifyId = extras.getInt("params1", 0);
            mRepliable = extras.getInt("params2", 0);
            mPosition = extras.getInt("params3", 0);
            mClazzNotify = (ClazzNotify) extras.getSerializable("params4");
            LogUtil.i(TAG, "getIntentData bundle not null ");
        } else {
            mNotifyId = getIntent().getIntExtra("params1", 0);
            mRepliable = getIntent().getIntExtra("params2", 0);
            mPosition = getIntent().getIntExtra("params3", 0);
            mClazzNotify = (ClazzNotify) getIntent().getSerializableExtra("params4");
            LogUtil.i(TAG, "getIntentData bundle is null");
        }

        // A passed notice wins: with params1 = 5 and a notice whose id is 7, requests use 7.
        if (mClazzNotify != null) {
            mNotifyId = mClazzNotify.getNoticeId();
        }
    }

    protected void initView() {
        BaseApplication.AppSettingOption appOption = BaseApplication.getInstance().getAppSettingOption();
        String clazzName = null;
        if (appOption != null) {
            clazzName = appOption.getClassName();
        }
        // Prefixes the title with the class name from the app settings when one is set.
        String titleName = TextUtils.isEmpty(clazzName) ? "通知详情" : clazzName + "通知详情";
        initTitleText(titleName);

        initHeadView();

        mBottomCommentLayout = (RelativeLayout) findViewById(R.id.bottom_comment_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.notify_detail_recyclerview);
        mCommentSendBtn = (TextView) findViewById(R.id.speak_detail_send_tv);
        mCommentEdt = (EditText) findViewById(R.id.speak_detail_edt);
        mCommentSendBtn.setOnClickListener(this);
        mAvatarHelper = new AvatarHelper();


        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each reply row shows sender avatar, level, name and time; the flag and praise views are
        // hidden, and the text is built from the target nickname, parent reply id and content.
        mAdapter = new BaseQuickAdapter<NoticeReply2Item>(R.layout.reply_two_sub_layout, mList) {
            @Override
            protected void convert(BaseViewHolder holder, NoticeReply2Item bean) {
                SimpleDraweeView headSv = (SimpleDraweeView) holder.getView(R.id.top_head_sdv);
                TextView nameTv = (TextView) holder.getView(R.id.reply_common_name_tv);
                ImageView flagIv = (ImageView) holder.getView(R.id.reply_common_flag_iv);
                TextView praiseIv = (TextView) holder.getView(R.id.reply_common_praise_iv);
                TextView dateTv = (TextView) holder.getView(R.id.reply_common_date_tv);
                TextView contentTv = (TextView) holder.getView(R.id.reply_common_content_tv);
                ImageView levelIv = (ImageView) holder.getView(R.id.level_iv);
                int levelRes = AvatarLevelUtils.levelRes(bean.getFromUserLevel());
                levelIv.setImageResource(levelRes);

                flagIv.setVisibility(View.GONE);
                praiseIv.setVisibility(View.GONE);
                mAvatarHelper.initAvatar(headSv, bean.getFromUserAvatar());
                nameTv.setText(bean.getFromUserNickName());
                dateTv.setText(DateUtils.getSendHomeworkDate(bean.getTime()));
                ReplyCommonUtils.initEva(null, bean.getToUserNickName(), String.valueOf(bean.getParentReplyId()), bean.getContent(), contentTv);
            }
        };

        OpenLoadMoreDefault mOpenLoadMoreDefault = new OpenLoadMoreDefault(this, (List) mList);
        // Each load-more trigger asks the presenter for the next comment page of this notice.
        mOpenLoadMoreDefault.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getPresenter().getNotifyCommentList(mNotifyId);
            }
        });
        // Presenter and adapter share one container, so both see the same paging state.
        getPresenter().setLoadMoreContainer(mOpenLoadMoreDefault);
        mAdapter.setLoadMoreContainer(mOpenLoadMoreDefault);
        mAdapter.openLoadAnimation();
        mAdapter.addHeaderView(mHeadView);
        // Tapping a reply makes its sender the reply target: the sender and reply ids are stored,
        // the hint names the sender, and the keyboard opens.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NoticeReply2Item itemBean = mAdapter.getData().get(position);
                mToUserId = itemBean.getFromUserId() + "";
                mReplyId = itemBean.getReplyId() + "";
                mCommentEdt.setHint("回复:" + itemBean.getFromUserNickName());
                ScreenUtils.openKeybord(mCommentEdt, ClazzNotifyDetailActivity.this);
            }
        });

        // Passing the event on first keeps scrolling working; then the keyboard closes, the reply
        // target is dropped and the default hint returns, so a later send is a top-level comment.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                ScreenUtils.closeKeybord(ClazzNotifyDetailActivity.this);
                resetReplyArg();
                mCommentEdt.setHint(getResources().getString(R.string.edit_comment_hint));
                return true;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        getClazzNotice();
        showNotifyDialog(this, Gravity.TOP, getResources().getString(R.string.notify_dialog_message));
        // Pull-to-refresh resets the page number to 1 so the reply list reloads from its first
        // page; the notice itself is not refetched here.
        initPtrFrameLayout(new Action1<String>() {
            @Override
            public void call(String invalite) {
                getPresenter().loadMoreContainer.pagerAble.pageNumber = 1;
                getPresenter().getNotifyCommentList(mNotifyId);
            }
        });
        getPresenter().getClazzNotice(mNotifyId);

    }

    /**
     * Inflates the header on its own so the reply adapter can add it as its first row; the comment
     * bar and sign flag of the shared header layout are hidden.
     */
    protected void initHeadView() {
        mHeadView = View.inflate(this, R.layout.notify_detail_headview, null);
        mHeadSv = (SimpleDraweeView) mHeadView.findViewById(R.id.top_head_sdv);
        mUserNameTv = (TextView) mHeadView.findViewById(R.id.top_name_tv);
        mSignTv = (TextView) mHeadView.findViewById(R.id.top_sign_flag_tv);
        mDateTv = (TextView) mHeadView.findViewById(R.id.top_date_tv);

        mContentTv = (TextView) mHeadView.findViewById(R.id.notify_list_content);
        mNineGridView = (NineGridView) mHeadView.findViewById(R.id.notify_list_gv);
        mAlllookIv = (ImageView) mHeadView.findViewById(R.id.notify_detail_alllook_iv);
        LinearLayout commentLayout = (LinearLayout) mHeadView.findViewById(R.id.home_item_common_bottom_layout);
        commentLayout.setVisibility(View.GONE);
        mSignTv.setVisibility(View.GONE);
        mLookLayout = (LinearLayout) mHeadView.findViewById(R.id.homework_detail_look_layout);
        mPagerLayout = (LinearLayout) mHeadView.findViewById(R.id.notify_pager_layout);

        mTablayout = (MaterialTabLayout) mHeadView.findViewById(R.id.toolbar_tab);
        mViewPager = (NoScrollViewPager) mHeadView.findViewById(R.id.main_vp_container);
        mRemindTv = (TextView) mHeadView.findViewById(R.id.homework_detail_remind_tv);
        mLookLabel = (TextView) mHeadView.findViewById(R.id.homework_detail_look_label);
        mTabParentLayout = (RelativeLayout) mHeadView.findViewById(R.id.homework_detail_tab_layout);
        mNestedScrollView = (NestedScrollView) mHeadView.findViewById(R.id.nsv);
        mAppBarLayout = (AppBarLayout) mHeadView.findViewById(R.id.app_bar_layout);
        mMoreTv = (TextView) mHeadView.findViewById(R.id.homework_detail_look_more_tv);
        mCommentTitleLayout = (LinearLayout) mHeadView.findViewById(R.id.reply_two_comment_title_layout);
        mAllCommentLine = mHeadView.findViewById(R.id.notify_detail_all_comment_line);

        mLevelIv = (ImageView) mHeadView.findViewById(R.id.level_iv);


        // The viewing block and the tab pager are always shown; the remind and "more" buttons
        // report to onClick.
        mLookLayout.setVisibility(View.VISIBLE);
        mPagerLayout.setVisibility(View.VISIBLE);
        mRemindTv.setOnClickListener(this);
        mMoreTv.setOnClickListener(this);


        mRemindTv.setText("提醒签收");


    }

    /**
     * Fills the header from a loaded notice and keeps it in mClazzNotify, which the send and
     * "more" actions read later.
     */
    protected void setHeadViewData(ClazzNotify notifyDetailBean) {
        mClazzNotify = notifyDetailBean;
        mAvatarHelper.initAvatar(mHeadSv, mClazzNotify.getCreaterAvatar());
        mUserNameTv.setText(mClazzNotify.getCreaterNickname());
        mDateTv.setText(DateUtils.getSendHomeworkDate(mClazzNotify.getTime()));

        mContentTv.setText(mClazzNotify.getContent());
        // Lifts any line limit so the full notice text is shown.
        mContentTv.setMaxLines(Integer.MAX_VALUE);
        mNineGridView.setAdapter(new NineGridViewClickAdapter(ClazzNotifyDetailActivity.this, mClazzNotify.getAttachPic()));
        mLevelIv.setImageResource(AvatarLevelUtils.levelRes(notifyDetailBean.getUserLevel()));


        /**
         * 是否签收 1--需要签收 0--不需签收
         */
        int signable = mClazzNotify.getSignable();
        // When signing is required and everyone has signed, the remind button is greyed and
        // disabled and the signed stamp is shown; without signing, the viewed stamp appears once
        // nobody is left unviewed.
        if (signable == 1) {
            if (isAllSign(mClazzNotify)) {
                mRemindTv.setBackgroundResource(R.drawable.shap_unremind_bg);
                mRemindTv.setEnabled(false);
                setAllFlag(View.VISIBLE, R.mipmap.img_class_sign);
            } else {
                setAllFlag(View.GONE, 0);
            }

        } else {
            if (isAllLook(mClazzNotify)) {
                setAllFlag(View.VISIBLE, R.mipmap.img_class_look);
            } else {
                setAllFlag(View.GONE, 0);
            }
        }


        /**
         * 是否允许评论  1--允许回复 0--不允许回复
         */
        int repliable = mClazzNotify.getRepliable();


        int tabStatus = getTabType(mClazzNotify);
        int totalRecipients = mClazzNotify.getTotalRecipients();
        int signedRecipients = mClazzNotify.getSignedRecipients();
        // Pending signers, e.g. 30 recipients with 25 signed gives 5.
        int noSignCount = totalRecipients - signedRecipients;


        int unLookCount = mClazzNotify.getUnLookCount();
        int lookCount = mClazzNotify.getLookCount();

        List<UserInfoBean> unLookUsers = mClazzNotify.getUnLookUsers();
        List<UserInfoBean> lookUsers = mClazzNotify.getLookUsers();

        List<UserInfoBean> unSignUsers = mClazzNotify.getUnSignedUsers();
        List<UserInfoBean> signUsers = mClazzNotify.getSignedUsers();

        int tabArg1 = unLookCount;
        int tabArg2 = lookCount;
        mSignable = mClazzNotify.getSignable();
        // With signing the tabs count unsigned and signed recipients (5 and 25 in the example
        // above) and the label switches to the signed title; otherwise the unviewed and viewed
        // counts are used.
        if (mSignable == 1) {
            tabArg1 = noSignCount;
            tabArg2 = signedRecipients;
            unUsers = unSignUsers;
            users = signUsers;
            mLookLabel.setText(getResources().getString(R.string.parente_singed_title));
            mRemindTv.setOnClickListener(this);
            mRemindTv.setVisibility(View.VISIBLE);
        } else {
            unUsers = unLookUsers;
            users = lookUsers;
        }
        // Empty lists replace null ones so the tab fragments and the member screen always receive
        // a list.
        if (unUsers == null) {
            unUsers = new ArrayList();
        }
        if (users == null) {
            users = new ArrayList();
        }

        setTab(mSignable, tabArg1, tabArg2, unUsers, users);
    }

    /**
     * Builds the two tab titles and fragments, attaches them to the pager and tab bar, and ties
     * the remind button's visibility to the selected tab.
     */
    protected void setTab(int signable, int arg1, int arg2, List<UserInfoBean> unSignUsers, List<UserInfoBean> signUsers) {
        mTabTitle = getTabTitle(signable, arg1, arg2);
        mFragments = getFragments(signable, unSignUsers, signUsers);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), mTabTitle, mFragments);
        mViewPager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The remind button stays visible only on a tab whose title contains the unsigned
                // text; INVISIBLE keeps its space in the layout.
                if (adapter.getCount() > 0) {
                    if (((String) adapter.getPageTitle(position)).contains("未签收")) {
                        mRemindTv.setVisibility(View.VISIBLE);
                    } else {
                        mRemindTv.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Formats the count strings with arg1 (pending) and arg2 (finished), and also stores the
     * result in mTabTitle.
     */
    private String[] getTabTitle(int signable, int arg1, int arg2) {
        if (signable == 1) {
            mTabTitle = new String[]{getResources().getString(R.string.unSign_count, arg1), getResources().getString(R.string.sign_count, arg2)};
        } else {
            mTabTitle = new String[]{getResources().getString(R.string.unlook_count, arg1), getResources().getString(R.string.look_count, arg2)};
        }
        return mTabTitle;
    }

    /**
     * Fragment 0 shows the pending group and fragment 1 the finished one; both receive both lists
     * and the signable flag.
     */
    private List<Fragment> getFragments(int signable, List<UserInfoBean> unSignUsers, List<UserInfoBean> signUsers) {
        mFragments = new ArrayList<>();
        mFragments.add(HorizontalMemberFragment.newInstance(signable, 0, unSignUsers, signUsers));
        mFragments.add(HorizontalMemberFragment.newInstance(signable, 1, unSignUsers, signUsers));
        return mFragments;
    }

    protected void getClazzNotice() {
        getPresenter().getClazzNotice(mNotifyId);
    }

    /**
     * With replies allowed, the comment header, divider and input bar appear and the first comment
     * page is requested; otherwise they are hidden and load-more is detached so no paging happens.
     */
    protected void setViewData(ClazzNotify notifyDetailBean) {
        setHeadViewData(notifyDetailBean);
        if (notifyDetailBean.getRepliable() == 1) {
            mCommentTitleLayout.setVisibility(View.VISIBLE);
            mAllCommentLine.setVisibility(View.VISIBLE);
            mBottomCommentLayout.setVisibility(View.VISIBLE);
            getPresenter().getNotifyCommentList(mNotifyId);
        } else {
            mBottomCommentLayout.setVisibility(View.GONE);
            mCommentTitleLayout.setVisibility(View.GONE);
            mAllCommentLine.setVisibility(View.GONE);
            mAdapter.setLoadMoreContainer(null);
        }
    }


    /**
     * The image is only set when the flag is shown, so the 0 passed with GONE is never applied.
     */
    protected void setAllFlag(int visible, int resource) {
        mAlllookIv.setVisibility(visible);
        if (visible == View.VISIBLE) {
            mAlllookIv.setImageResource(resource);
        }
    }


    /**
     * True only when some viewing counts exist and none are unviewed: 0 unviewed and 12 viewed
     * gives true, 0 and 0 gives false.
     */
    private boolean isAllLook(ClazzNotify t) {
        int unLookCount = t.getUnLookCount();
        int lookCount = t.getLookCount();
        int sum = unLookCount + lookCount;
        if (sum == 0) {
            return false;
        }
        if (unLookCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a non-null notice with recipients and none left unsigned: 30 total with 30
     * signed gives true, 0 total gives false.
     */
    private boolean isAllSign(ClazzNotify t) {
        if (t != null) {
            int totalRecipients = t.getTotalRecipients();
            int signedRecipients = t.getSignedRecipients();
            int noSignCount = totalRecipients - signedRecipients;

            if (totalRecipients != 0 && noSignCount == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Encodes repliable, signable and completion as a code: 1, 2 or 4 when replies are allowed, 5
     * to 8 when not; for example replies allowed, no signing, not everyone viewed gives 4.
     */
    private int getTabType(ClazzNotify t) {
        int signable = t.getSignable();
        int repliable = t.getRepliable();

        /**
         * 是否允许评论  1--允许回复 0--不允许回复
         */
        if (repliable == 1) {
            if (signable == 1) {
                if (isAllSign(t)) {
                    return 1;
                }
                return 2;
            } else {
                if (isAllLook(t)) {
                    return 1;
                }
                return 4;
            }
        } else {
            if (signable == 1) {
                if (isAllSign(t)) {
                    return 5;
                }
                return 6;
            } else {
                if (isAllLook(t)) {
                    return 7;
                }
                return 8;
            }
        }


    }

    /**
     * Presenter callback with the loaded notice.
     */
    public void onSuccess(ClazzNotify notifyDetailBean) {
        setViewData(notifyDetailBean);
    }

    /**
     * Shows the server's message after a remind-to-sign request.
     */
    public void urgeSuccess(OpenResponse openResponse) {
        ToastUtils.show(this, openResponse.getMessage());

    }

    /**
     * Asks the presenter to sign this notice; onSignSuccess confirms it with a toast.
     */
    public void onSignNotify() {
        getPresenter().signNotify(mNotifyId);
    }

    public void onSignSuccess() {
        ToastUtils.show(this, "已签收");
    }

    /**
     * Handles three buttons: remind logs an event and urges signing, send validates and posts a
     * comment, and "more" opens the full member list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homework_detail_remind_tv) {
            TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Noticeremindingtosignin_click));
            getPresenter().urgeSign(mNotifyId);
        } else if (id == R.id.speak_detail_send_tv) {
            TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_NoticeCommentSuccess_click));
            try {
                // Validation problems surface as InputNullException, whose message is toasted; the
                // second check allows at most 500 characters.
                String comment = StrUtils.checkEditString(mCommentEdt, "请输入评论内容");
                StrUtils.checkString(comment.length() < 501, "发帖不能超过500字");
                sendComment(mToUserId, mClazzNotify.getClazzId(), mReplyId, mNotifyId, comment);
            } catch (InputNullException e) {
                showToast(e.getMessage());
            }
            // The keyboard closes whether or not the comment passed validation.
            ScreenUtils.closeKeybord(ClazzNotifyDetailActivity.this);
        } else if (id == R.id.homework_detail_look_more_tv) {
            // The current tab index is passed so the member screen can open on the same group.
            int pagerPosition = mViewPager.getCurrentItem();
            Intent intent = new Intent(ClazzNotifyDetailActivity.this, SignMemnerActivity.class);
            intent.putExtra("params1", mSignable);
            intent.putExtra("params4", pagerPosition);
            intent.putExtra("params2", (Serializable) users);
            intent.putExtra("params3", (Serializable) unUsers);
            intent.putExtra("params9", 1);
            intent.putExtra("params10", mNotifyId);
            intent.putExtra("params11", isAllSign(mClazzNotify));
            startActivity(intent);
        }
    }

    /**
     * Sends the comment with a flag of 1 when the current user created the notice, else 0; the
     * reply target is cleared straight after the request.
     */
    public void sendComment(String toUserId, int clazzId, String replyId, int noticeId, String comment) {
        boolean isMine = (mClazzNotify.getCreaterId() == BaseApplication.getInstance().getAppSettingOption().getUid()) ? true : false;
        getPresenter().addCommentRequest(toUserId, clazzId, ((isMine) ? 1 : 0), replyId, noticeId, comment);
        resetReplyArg();
    }

    private void resetReplyArg() {
        mToUserId = null;
        mReplyId = null;
    }

    /**
     * After a posted comment the input and hint are reset, autoRefresh runs the pull-to-refresh
     * callback to reload page 1, and the list scrolls to the top.
     */
    public void onCommentSuccess() {
        mCommentEdt.getText().clear();
        mCommentEdt.setHint(getResources().getString(R.string.edit_comment_hint));
        ToastUtils.show(this, "回复成功");
        mPtrFrame.autoRefresh();
        mRecyclerView.smoothScrollToPosition(0);

    }

    /**
     * Called when a comment page has arrived: ends the refresh indicator and redraws the adapter.
     */
    public void updateList() {
        mPtrFrame.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, TAG + " notifyonActivityResult");
        // The returned reply item is only read for RESULT_OK with non-null data.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                NoticeReplyItem upBean = (NoticeReplyItem) data.getSerializableExtra("params1");
            }
        }
    }
}
