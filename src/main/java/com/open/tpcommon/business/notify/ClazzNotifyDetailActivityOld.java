/*
 * Shows one class notice, fetched by the id passed in the launching intent, and lets the viewer
 * comment on it or urge recipients to sign. The presenter's result arrives in onSuccess, which
 * passes it to setViewData. setViewData fills the header (avatar, name, date, text, image grid),
 * shows an "everyone signed" or "everyone read" badge, and rebuilds the tab pager. The tabs are
 * chosen by getTabType from the notice's signable and repliable flags and its counts. Whenever the
 * tab changes, commentConfig switches the comment input, the urge button and the pull-refresh
 * delegate, which forwards refresh and load-more to the reply fragment.
 */
package com.open.tpcommon.business.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.tpcommon.R;
import com.open.tpcommon.adapter.PagerAdapter;
import com.open.tpcommon.business.member.MemberFragment;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice detail screen driven by ClazzNotifyDetailPresenter. Member and reply fragments are cached
 * in fields, so each reload re-feeds the existing fragments instead of recreating them.
 */
@RequiresPresenter(value = ClazzNotifyDetailPresenter.class)
public class ClazzNotifyDetailActivityOld extends
        BaseActivity<ClazzNotifyDetailPresenter> implements
        View.OnClickListener, NotifyReplyFragment.OnCommentListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private String TAG = getClass().getSimpleName();

    private SimpleDraweeView mHeadSv;
    protected TextView mUserNameTv;
    private TextView mDateTv;
    private AvatarHelper mAvatarHelper;
    private NineGridView mImgGridView;
    private TextView mContentTv;
    private ImageView mAlllookIv;
    protected PagerAdapter mAdapter;
    private TextView mLookLabel;
    private List<Fragment> mFragments;
    private String[] mTabTitle;
    private MemberFragment mlookFragment;
    /**
     * Latest notice from the presenter. Set at the top of setViewData and read later by
     * getFragments and by the send button.
     */
    private ClazzNotify mClazzNotify;
    protected BGARefreshLayout mRefreshLayout;
    protected BGAStickyNavLayout mNavLayout;
    protected BGAFixedIndicator mIndicator;
    protected RelativeLayout mInputLayout;
    /**
     * Index of the selected tab. It is kept across reloads so that setViewData can select the same
     * tab again after it rebuilds the adapter.
     */
    private int mCurrentPosition;

    private MemberFragment mUnlookFragment;
    protected LinearLayout mUrgeBtn;

    protected int mReplyCount;
    private ViewPager mViewPager;
    protected int mNotifyId;
    private EditText mCommentEdt;
    private TextView mSendBtn;
    private int mRepliable;

    private NotifyReplyFragment mNotifyReplyFragment;

    private MemberFragment mSignFragment;
    private MemberFragment mUnSignFragment;

    protected int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView requests the notice with mNotifyId.
        getIntentData();
        setContentView(R.layout.activity_notify_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the launch extras. A missing extra leaves the value at 0, so a missing notice id
     * requests notice 0.
     */
    private void getIntentData() {
        mNotifyId = getIntent().getIntExtra("params1", 0);
        mRepliable = getIntent().getIntExtra("params2", 0);
        mPosition = getIntent().getIntExtra("params3", 0);
    }

    /**
     * Wires the views and starts the first load. The header and tabs are filled only when the
     * presenter calls back onSuccess.
     */
    protected void initView() {
        String className;
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if (appSettingOption != null) {
            className = appSettingOption.getClassName();
        } else {
            className = null;
        }
        // With an empty or missing class name only the suffix is shown. A name "X" gives "X"
        // followed by the suffix.
        className = TextUtils.isEmpty(className) ? "通知详情" : (className + "通知详情");
        initTitleText(className);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.notify_detail_refreshLayout);
        mNavLayout = (BGAStickyNavLayout) findViewById(R.id.notify_detail_navLayout);
        mIndicator = (BGAFixedIndicator) findViewById(R.id.indicator);
        mHeadSv = (SimpleDraweeView) findViewById(R.id.homework_head_sv);
        mUserNameTv = (TextView) findViewById(R.id.homework_username_tv);
        TextView subjectTv = (TextView) findViewById(R.id.homework_subject_tv);
        mDateTv = (TextView) findViewById(R.id.homework_date_tv);
        mAlllookIv = (ImageView) findViewById(R.id.notify_detail_alllook_iv);
        mContentTv = (TextView) findViewById(R.id.detail_head_content);
        mImgGridView = (NineGridView) findViewById(R.id.detail_head_gv);
        mLookLabel = (TextView) findViewById(R.id.notify_detail_look_label);
        mViewPager = (ViewPager) findViewById(R.id.main_vp_container);
        mUrgeBtn = (LinearLayout) findViewById(R.id.urge_btn);
        mInputLayout = (RelativeLayout) findViewById(R.id.notify_detail_input_layout);
        mCommentEdt = (EditText) findViewById(R.id.notify_detail_edt);
        mSendBtn = (TextView) findViewById(R.id.notify_detail_send_tv);

        mSendBtn.setOnClickListener(this);
        // Starts as the delegate, but commentConfig later clears it on every tab other than the
        // comment tab.
        mRefreshLayout.setDelegate(this);

        mAvatarHelper = new AvatarHelper();

        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this.getApplication(), true));
        subjectTv.setVisibility(View.INVISIBLE);

        // Asynchronous: nothing from the notice is drawn until onSuccess runs.
        getClazzNotice();
        showNotifyDialog(this,
                Gravity.TOP,
                getResources().getString(R.string.notify_dialog_message));
    }

    protected void getClazzNotice() {
        getPresenter().getClazzNotice(mNotifyId);
    }

    /**
     * Runs on every successful load, including reloads after a comment is posted. It replaces the
     * adapter each time.
     */
    protected void setViewData(ClazzNotify clazzNotify) {
        // Stored first because getFragments reads the class id and repliable flag from
        // mClazzNotify, not from the parameter.
        mClazzNotify = clazzNotify;
        mAvatarHelper.initAvatar(mHeadSv, clazzNotify.getCreaterAvatar());
        mUserNameTv.setText(clazzNotify.getCreaterNickname());
        mDateTv.setText(DateUtils.getNewChatDate(clazzNotify.getTime()));
        mContentTv.setText(clazzNotify.getContent());
        // Lifts any line limit so the full notice text is shown.
        mContentTv.setMaxLines(Integer.MAX_VALUE);
        mImgGridView.setAdapter(new NineGridViewClickAdapter(this, clazzNotify.getAttachPic()));

        // Signable notices show the signed badge. All others show the read badge.
        int signable = clazzNotify.getSignable();
        boolean canUrge = false;
        if (signable == 1) {
            if (isAllSign(clazzNotify)) {
                setAllFlag(View.VISIBLE, R.mipmap.img_class_sign);
            } else {
                setAllFlag(View.GONE, 0);// 不显示
            }
        } else {
            // isAllLook is false when both counts are 0, so an empty notice gets no badge.
            if (isAllLook(clazzNotify)) {
                setAllFlag(View.VISIBLE, R.mipmap.img_class_look);
            } else {
                setAllFlag(View.GONE, 0);
            }
        }

        int repliable = clazzNotify.getRepliable();
        int tabType = getTabType(clazzNotify);
        // Urging is offered only while someone is still unsigned and the tabs are 2 or 6, the two
        // signable types that are not fully signed. For example, 30 recipients with 28 signed on a
        // repliable notice gives type 2 and canUrge true.
        if (((clazzNotify.getTotalRecipients() - clazzNotify.getSignedRecipients() != 0)// 未签收的数量不等于0
                && (tabType == 2 || tabType == 6))) {
            canUrge = true;
            mUrgeBtn.setOnClickListener(this);
        }

        mTabTitle = getTabTitle(clazzNotify);
        mFragments = getFragments(clazzNotify);
        // The title array and fragment list must line up index for index. getTabTitle therefore
        // runs before getFragments, which also returns early when there are no titles.
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mTabTitle, mFragments);
        mViewPager.setAdapter(mAdapter);
        mIndicator.initData(0, mViewPager);

        // Copied into a final local so the anonymous listener below can capture it.
        final boolean finalCanUrge = canUrge;

        // Each page change re-runs commentConfig with that page's title, so the input, urge button
        // and refresh delegate follow the visible tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved before commentConfig because commentConfig tests mCurrentPosition == 0 to
                // decide on the urge button.
                mCurrentPosition = position;
                LogUtil.i(TAG, "mViewPager onPageSelected mCurrentPosition = " + mCurrentPosition);
                if (mAdapter.getCount() > 0) {
                    String title = (String) mAdapter.getPageTitle(position);
                    commentConfig(title,
                            repliable,
                            finalCanUrge);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not fired for the first page of a new adapter, so the first tab is
        // configured here by hand.
        if (mAdapter.getCount() > 0) {
            String title = (String) mAdapter.getPageTitle(0);
            commentConfig(title,
                    repliable,
                    finalCanUrge);
        }

        // Types 5 and 7 are fully signed or fully read with replies off. Their tabs are hidden and
        // only the badge is left in the header.
        if (tabType == 5 || tabType == 7) {
            mLookLabel.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }

        // Restores the tab the user had before a reload. A change of selection triggers
        // onPageSelected, which configures that tab.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * 回复配置
     *
     * @param tabTitle
     * @param repliable
     */
    protected void commentConfig(String tabTitle, int repliable, boolean canUrge) {
        // Decides by substring match on the rendered tab title, so it depends on the wording of
        // the title resources rather than on the tab index.
        LogUtil.i(TAG, "commentConfig title = " + tabTitle);
        // 是否可回复
        if (tabTitle.contains("评论")) {
            // Pull-to-refresh stays active only on the comment tab. The input row appears there
            // only when repliable is 1.
            mRefreshLayout.setDelegate(this);
            if (repliable == 1) {
                mInputLayout.setVisibility(View.VISIBLE);
            } else {
                mInputLayout.setVisibility(View.GONE);
            }
        } else {
            mInputLayout.setVisibility(View.GONE);
            mRefreshLayout.setDelegate(null);
        }

        // The urge button shows only when the unsigned tab is also the first tab (position 0) and
        // canUrge is set.
        if (tabTitle.contains("未签收") && canUrge && mCurrentPosition == 0) {
            mUrgeBtn.setVisibility(View.VISIBLE);
        } else {
            mUrgeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The image is set only when the flag is made visible, so the 0 resId passed with GONE is
     * never applied.
     */
    protected void setAllFlag(int visible, int resId) {
        mAlllookIv.setVisibility(visible);
        if (visible == View.VISIBLE) {
            mAlllookIv.setImageResource(resId);
        }
    }

    /**
     * True only when some members are counted and none are unread. Counts of 3 read and 0 unread
     * give true; 0 and 0 give false.
     */
    private boolean isAllLook(ClazzNotify clazzNotify) {
        int unLookCount = clazzNotify.getUnLookCount();
        int lookCount = clazzNotify.getLookCount();
        // Guards the empty case, so a notice with no counted members never shows the read badge.
        if (lookCount + unLookCount != 0) {
            return unLookCount == 0;
        }

        return false;
    }

    /**
     * True only when there are recipients and all have signed. 30 of 30 gives true. A total of 0
     * gives false even though the unsigned count is 0.
     */
    private boolean isAllSign(ClazzNotify clazzNotify) {
        int totalRecipients = clazzNotify.getTotalRecipients();
        int signedRecipients = clazzNotify.getSignedRecipients();
        int unSignCount = totalRecipients - signedRecipients;
        if (totalRecipients != 0) {
            return unSignCount == 0;
        }

        return false;
    }

    /**
     * Maps the two flags and the completion state to a layout code: 1, 2 or 4 when replies are on,
     * and 5 to 8 when they are off. Code 1 covers both the fully signed and the fully read case,
     * so those show only the comment tab. No path yields 3.
     */
    private int getTabType(ClazzNotify clazzNotify) {
        int type = 0;
        int signable = clazzNotify.getSignable();
        int repliable = clazzNotify.getRepliable();
        if (repliable == 1) { // 评论（未读、已读、评论）
            if (signable == 1) { // 是否需要签收
                if (isAllSign(clazzNotify)) { // 全签收 显示全签收icon，显示评论Tab
                    type = 1;
                } else {// 未全签收 不显示全签收icon，显示评论Tab（未签收、已签收、评论）
                    type = 2;
                }
            } else {// 无需签收（未读、已读、评论）
                if (isAllLook(clazzNotify)) { // 全已读 显示全已读icon，显示评论Tab
                    type = 1;
                } else {// 未全已读 不显示全已读icon，显示评论Tab（未读、已读、评论）
                    type = 4;
                }
            }
        } else {// 不允许评论 无评论Tab
            if (signable == 1) { // 是否需要签收
                if (isAllSign(clazzNotify)) { // 全签收 显示全签收icon，不显示评论Tab
                    type = 5;
                } else {// 未全签收 不显示全签收icon，不显示评论Tab
                    type = 6;
                }
            } else {// 无需签收（未读、已读）
                if (isAllLook(clazzNotify)) { // 全已读 显示全已读icon，不显示评论Tab
                    type = 7;
                } else {// 未全已读 不显示全已读icon，不显示评论Tab
                    type = 8;
                }
            }
        }
        return type;
    }

    /**
     * Builds the tab titles for the current type, with counts formatted into string resources. For
     * 30 recipients with 28 signed under type 2, the unsigned tab gets 2, the signed tab 28 and
     * the comment tab the reply count. Also stores mReplyCount as a side effect.
     */
    private String[] getTabTitle(ClazzNotify clazzNotify) {
        int type = getTabType(clazzNotify);
        int lookCount = clazzNotify.getLookCount();
        int unLookCount = clazzNotify.getUnLookCount();
        int totalRecipients = clazzNotify.getTotalRecipients();
        int signedRecipients = clazzNotify.getSignedRecipients();
        int unSignCount = totalRecipients - signedRecipients;
        mReplyCount = clazzNotify.getReplyCount();
        // Types 5 and 6 share the same titles, as do 7 and 8. Their difference lies only in the
        // badge and in whether the pager is hidden.
        switch (type) {
            case 1:
                mTabTitle = new String[]{
                        getResources().getString(R.string.comment_count, mReplyCount),
                };
                break;
            case 2:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unSign_count, unSignCount),
                        getResources().getString(R.string.sign_count, signedRecipients),
                        getResources().getString(R.string.comment_count, mReplyCount),
                };
                break;
            case 4:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unlook_count, unLookCount),
                        getResources().getString(R.string.look_count, lookCount),
                        getResources().getString(R.string.comment_count, mReplyCount),
                };
                break;
            case 5:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unSign_count, unSignCount),
                        getResources().getString(R.string.sign_count, signedRecipients),
                };
                break;
            case 6:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unSign_count, unSignCount),
                        getResources().getString(R.string.sign_count, signedRecipients),
                };
                break;
            case 7:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unlook_count, unLookCount),
                        getResources().getString(R.string.look_count, lookCount),
                };
                break;
            case 8:
                mTabTitle = new String[]{
                        getResources().getString(R.string.unlook_count, unLookCount),
                        getResources().getString(R.string.look_count, lookCount),
                };
                break;
            default:
                break;
        }
        return mTabTitle;
    }

    /**
     * Produces fragments in the same order as getTabTitle for the same type. Existing member
     * fragments get fresh user lists through initView, while missing ones are created with
     * newInstance.
     */
    private List<Fragment> getFragments(ClazzNotify clazzNotify) {
        mFragments = new ArrayList<Fragment>();

        int clazzId = 0;
        // Reads the class id from the stored notice, which setViewData assigns before calling
        // this.
        if (mClazzNotify != null) {
            clazzId = mClazzNotify.getClazzId();
        }

        // Relies on mTabTitle having been built by getTabTitle first. With no titles the empty
        // list keeps the adapter consistent.
        if (0 == mTabTitle.length) {
            return mFragments;
        }

        int type = getTabType(clazzNotify);
        if (type == 1) { // 回复Tab
            // The reply fragment is created once and reused across reloads. Its listener is
            // re-attached each time so commentSuccess reaches this activity.
            if (mNotifyReplyFragment == null) {
                mNotifyReplyFragment = NotifyReplyFragment.newInstance(mNotifyId, clazzId, mClazzNotify.getRepliable());
            }
            mNotifyReplyFragment.setOnCommentListener(this);
            mFragments.add(mNotifyReplyFragment);
        } else if (type == 2) { // 未签收、已签收、评论
            // The unsigned list uses the two-argument newInstance with 1, unlike the other member
            // fragments.
            if (mUnSignFragment == null) {
                mUnSignFragment = MemberFragment.newInstance(1, clazzNotify.getUnSignedUsers());
            } else {
                mUnSignFragment.initView(clazzNotify.getUnSignedUsers());
            }
            if (mSignFragment == null) {
                mSignFragment = MemberFragment.newInstance(clazzNotify.getSignedUsers());
            } else {
                mSignFragment.initView(clazzNotify.getSignedUsers());
            }
            mFragments.add(mUnSignFragment);
            mFragments.add(mSignFragment);
            if (mNotifyReplyFragment == null) {
                mNotifyReplyFragment = NotifyReplyFragment.newInstance(mNotifyId, clazzId, mClazzNotify.getRepliable());
            }
            mNotifyReplyFragment.setOnCommentListener(this);
            mFragments.add(mNotifyReplyFragment);
        } else if (type == 4) {
            if (mUnlookFragment == null) {
                mUnlookFragment = MemberFragment.newInstance(clazzNotify.getUnLookUsers());
            } else {
                mUnlookFragment.initView(clazzNotify.getUnLookUsers());
            }
            if (mlookFragment == null) {
                mlookFragment = MemberFragment.newInstance(clazzNotify.getLookUsers());
            } else {
                mlookFragment.initView(clazzNotify.getLookUsers());
            }
            mFragments.add(mUnlookFragment);
            mFragments.add(mlookFragment);

            if (mNotifyReplyFragment == null) {
                mNotifyReplyFragment = NotifyReplyFragment.newInstance(mNotifyId, clazzId, mClazzNotify.getRepliable());
            }
            mNotifyReplyFragment.setOnCommentListener(this);
            mFragments.add(mNotifyReplyFragment);
        } else if (type == 5) {
            if (mUnSignFragment == null) {
                mUnSignFragment = MemberFragment.newInstance(1, clazzNotify.getUnSignedUsers());
            } else {
                mUnSignFragment.initView(clazzNotify.getUnSignedUsers());
            }
            if (mSignFragment == null) {
                mSignFragment = MemberFragment.newInstance(clazzNotify.getSignedUsers());
            } else {
                mSignFragment.initView(clazzNotify.getSignedUsers());
            }
            mFragments.add(mUnSignFragment);
            mFragments.add(mSignFragment);
        } else if (type == 6) {
            if (mUnSignFragment == null) {
                mUnSignFragment = MemberFragment.newInstance(1, clazzNotify.getUnSignedUsers());
            } else {
                mUnSignFragment.initView(clazzNotify.getUnSignedUsers());
            }
            if (mSignFragment == null) {
                mSignFragment = MemberFragment.newInstance(clazzNotify.getSignedUsers());
            } else {
                mSignFragment.initView(clazzNotify.getSignedUsers());
            }
            mFragments.add(mUnSignFragment);
            mFragments.add(mSignFragment);

        } else if (type == 7) {
            if (mUnlookFragment == null) {
                mUnlookFragment = MemberFragment.newInstance(clazzNotify.getUnLookUsers());
            } else {
                mUnlookFragment.initView(clazzNotify.getUnLookUsers());
            }
            if (mlookFragment == null) {
                mlookFragment = MemberFragment.newInstance(clazzNotify.getLookUsers());
            } else {
                mlookFragment.initView(clazzNotify.getLookUsers());
            }
            mFragments.add(mUnlookFragment);
            mFragments.add(mlookFragment);

        } else if (type == 8) {
            if (mUnlookFragment == null) {
                mUnlookFragment = MemberFragment.newInstance(clazzNotify.getUnLookUsers());
            } else {
                mUnlookFragment.initView(clazzNotify.getUnLookUsers());
            }
            if (mlookFragment == null) {
                mlookFragment = MemberFragment.newInstance(clazzNotify.getLookUsers());
            } else {
                mlookFragment.initView(clazzNotify.getLookUsers());
            }
            mFragments.add(mUnlookFragment);
            mFragments.add(mlookFragment);
        }
        return mFragments;
    }

    /**
     * Presenter callback for a loaded notice. The refresh and nav layouts are shown only after the
     * data has been bound.
     */
    public void onSuccess(ClazzNotify clazzNotify) {
        setViewData(clazzNotify);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mNavLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server's message from the urge request as a toast.
     */
    public void urgeSuccess(OpenResponse result) {
        ToastUtils.show(this, result.getMessage());
    }

    /**
     * Asks the presenter to sign the current notice. onSignSuccess reports the result.
     */
    public void onSignNotify() {
        getPresenter().signNotify(mNotifyId);
    }

    public void onSignSuccess() {
        ToastUtils.show(this, "已签收");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Logs the event, then asks the presenter to urge unsigned recipients of this notice. The
        // result comes back in urgeSuccess.
        if (id == R.id.urge_btn) {
            TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Noticeremindingtosignin_click));

            getPresenter().urgeSign(mNotifyId);
        } else if (id == R.id.notify_detail_send_tv) {
            TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_Noticethedetailspagereviewbutton_click));
            // Sending needs the reply fragment, which exists only for tab types 1, 2 and 4.
            if (null != mNotifyReplyFragment) {
                try {
                    String content = StrUtils.checkEditString(mCommentEdt, "请输入发帖内容");
                    // Accepts at most 500 characters. Failed checks raise InputNullException,
                    // whose message is shown as a toast and nothing is sent.
                    StrUtils.checkString(content.length() < 501, "发帖不能超过500字");
                    mNotifyReplyFragment.sendComment(content, mClazzNotify.getCreaterId());
                } catch (InputNullException e) {
                    showToast(e.getMessage());
                }
                // Runs whether or not the input passed validation.
                ScreenUtils.closeKeybord(this);
            }
        }
    }

    @Override
    public void commentSuccess() {
        // Clears the input and reloads the notice so that counts and tabs reflect the new comment.
        // The selected tab is restored through mCurrentPosition.
        mCommentEdt.setText("");
        getClazzNotice();
    }

    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        if (null != mRefreshLayout) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Forwards pull-to-refresh to the reply fragment. The delegate is set only while the
        // comment tab is active.
        if (null != mNotifyReplyFragment) {
            mNotifyReplyFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (null != mNotifyReplyFragment) {
            mNotifyReplyFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        // Returns false after forwarding, and load-more is handled in the reply fragment.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, TAG + " notifyonActivityResult");
        // On a successful result, the reply item in extra "params1" is handed to the reply
        // fragment to update its list. Null data or a missing fragment is ignored.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                NoticeReplyItem noticeReplyItem = (NoticeReplyItem) data.getSerializableExtra("params1");
                if (null != mNotifyReplyFragment) {
                    mNotifyReplyFragment.updateCommentList(noticeReplyItem);
                }
            }
        }
    }
}
