/*
 * Shows the members of a homework or notice in two tabs, the not-yet group and the done group,
 * each with its count in the title, and offers a remind button for the not-yet group.
 * getIntentData fills the fields from intent extras params1 to params11. initView binds the views
 * and calls setViewData to build the tabs and set the button state. Button clicks go to
 * SignMemnerPresenter, which reports back through onRemindSuccess, onRemindFaile or urgeSuccess.
 */
package com.open.tpcommon.business.member;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.adapter.PagerAdapter;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.common.view.MaterialTabLayout;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(SignMemnerPresenter.class)
public class SignMemnerActivity extends BaseActivity<SignMemnerPresenter> implements View.OnClickListener {

    private String TAG = this.getClass().getSimpleName();

    private List<Fragment> mFragments;

    private String[] mTabTitle;

    private ImageView mLeftIv;

    private LinearLayout mSignLayout;

    private TextView mRemindHintTv;

    private MaterialTabLayout mTablayout;

    private ViewPager mViewPager;

    /**
     * 0 opens on the first tab; any other value opens on the second.
     */
    private int mType;

    private List<UserInfoBean> mUserList;

    private List<UserInfoBean> mUnUserList;

    /**
     * 1 means sign-off mode: tab titles use the sign strings and the remind button is shown. Any
     * other value uses the look counts and hides the button.
     */
    private int mIsSign;

    private AvatarHelper mAvatarHelper;

    private Long mHomeworkId;

    private Long mClazzId;

    //提醒等级 没人被提醒过：null SYSTEM(系统提醒)
    private String mLastReminType;

    //上次提醒时间
    private long mlastRemindDate;

    /**
     * 1 makes the button urge sign-off of notice mNotifyId instead of reminding about the
     * homework. mNotifyId and mIsAllSigned are read from the intent only in that case, so
     * otherwise they stay 0 and false.
     */
    private int mIsNotify;

    protected int mNotifyId;

    protected boolean mIsAllSigned;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Extras are read before the layout is built so that setViewData can rely on the fields.
        getIntentData();
        setContentView(R.layout.activity_sign_memeber);
        initView();
    }

    private void getIntentData() {
        mIsSign = getIntent().getIntExtra("params1", 0);
        mType = getIntent().getIntExtra("params4", 0);
        mUserList = (List<UserInfoBean>) getIntent().getSerializableExtra("params2");
        mUnUserList = (List<UserInfoBean>) getIntent().getSerializableExtra("params3");

        // Missing ids default to 0 and are boxed into the Long fields, so these fields are never
        // null.
        mHomeworkId = getIntent().getLongExtra("params5", 0);
        mClazzId = getIntent().getLongExtra("params6", 0);

        mLastReminType = getIntent().getStringExtra("params7");
        mlastRemindDate = getIntent().getLongExtra("params8", 0);

        mIsNotify = getIntent().getIntExtra("params9", 0);
        if (mIsNotify == 1) {
            mNotifyId = getIntent().getIntExtra("params10", 0);
            mIsAllSigned = getIntent().getBooleanExtra("params11", false);
        }
    }

    private void initView() {
        mLeftIv = (ImageView) findViewById(R.id.sign_member_left_iv);
        mSignLayout = (LinearLayout) findViewById(R.id.remind_sign_layout);
        mRemindHintTv = (TextView) findViewById(R.id.remind_hint_tv);
        mTablayout = (MaterialTabLayout) findViewById(R.id.toolbar_tab);
        mViewPager = (ViewPager) findViewById(R.id.main_vp_container);
        mAvatarHelper = new AvatarHelper();

        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignMemnerActivity.this.finish();
            }
        });

        setViewData();
    }

    private void setViewData() {
        // Counts fall back to 0 for null lists so the titles can still be built. The null lists
        // themselves go to the fragments, which treat them as empty.
        int unSize = 0;
        if (mUnUserList != null) {
            unSize = mUnUserList.size();
        }
        int size = 0;
        if (mUserList != null) {
            size = mUserList.size();
        }
        mTabTitle = getTabTitle(mIsSign, unSize, size);
        mFragments = getFragments(mUnUserList, mUserList);

        // Tab i shows mTabTitle[i] over mFragments[i], so both must keep the same order: not-yet
        // first, done second.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), mTabTitle, mFragments);
        mViewPager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.setTabMargin(32);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In sign mode with someone still unsigned, the button follows the tab: it shows
                // only when the selected title contains the literal checked below, and hides
                // otherwise. In other modes the visibility set during setup is left alone.
                if (adapter.getCount() > 0) {
                    String title = (String) adapter.getPageTitle(position);
                    if (mIsSign == 1 && !mIsAllSigned) {
                        if (title.contains("未签收")) {
                            mSignLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSignLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (mType != 0) {
            // Index 1 is the done tab built by getFragments.
            mViewPager.setCurrentItem(1);
        }

        if (mIsSign == 1) {
            mSignLayout.setVisibility(View.VISIBLE);
            // The button layout has no height until it is measured. Padding therefore waits for
            // the first global layout and then removes the listener so it is applied once. The
            // ViewPager gets bottom padding equal to the button height plus 60 pixels.
            mSignLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mSignLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = mSignLayout.getHeight();
                    mViewPager.setPadding(0, 0, 0, height + 60);
                }
            });
        } else {
            mSignLayout.setVisibility(View.GONE);
        }
        mSignLayout.setOnClickListener(this);
        // In notice mode the hint text changes. If everyone has already signed, the button is
        // hidden, overriding the sign-mode visibility set above.
        if (mIsNotify == 1) {
            mRemindHintTv.setText("已经签收的家长不会提醒");
            if (mIsAllSigned) {
                mSignLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the two titles from format strings with the counts. For example, 3 unsigned and 5
     * signed members put 3 into the first string and 5 into the second.
     */
    private String[] getTabTitle(int isSign, int unSize, int size){
        if (isSign == 1) {
            mTabTitle = new String[]{getResources().getString(R.string.unSign_name_count, unSize), getResources().getString(R.string.sign_name_count, size)};
        } else {
            mTabTitle = new String[]{getResources().getString(R.string.unlook_count, unSize), getResources().getString(R.string.look_count, size)};
        }
        return mTabTitle;
    }

    /**
     * Both tabs use MemberFragment with type 0; only the list differs.
     */
    private List<Fragment> getFragments(List<UserInfoBean> unUserList, List<UserInfoBean> userList) {
        mFragments = new ArrayList<>();
        mFragments.add(MemberFragment.newInstance(unUserList));
        mFragments.add(MemberFragment.newInstance(userList));
        return mFragments;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remind_sign_layout) {
            if (mIsNotify == 0) {
                // TextUtils.isEmpty treats null and "" alike, so a homework never reminded goes
                // straight to the request. After a SYSTEM reminder the user must first confirm a
                // dialog that shows the last reminder date. Any other type only shows a toast and
                // sends nothing.
                if (TextUtils.isEmpty(mLastReminType)) {
                    // Both branches pass the class id as its decimal string; for example, 42
                    // becomes "42".
                    getPresenter().remindHomeworkSign(mHomeworkId, "" + mClazzId);
                } else if ("SYSTEM".equals(mLastReminType)) {
                    DialogManager.showNormalDialog(this, "提示", getResources().getString(R.string.homework_remind_hint, DateUtils.getSendHomeworkDate(mlastRemindDate)),
                            "提醒", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().remindHomeworkSign(mHomeworkId, String.valueOf(mClazzId));
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ToastUtils.show(this, "每个作业仅能提醒一次哦～");
                }
            } else {
                // mNotifyId is widened from int to the long that the presenter expects.
                getPresenter().urgeSign(mNotifyId);
            }
        }
    }

    /**
     * Called by the presenter when the remind request completes.
     */
    public void onRemindSuccess() {
        ToastUtils.show(this, "提醒成功");
    }

    /**
     * Shows the error message passed from the presenter's error callback.
     */
    public void onRemindFaile(String msg) {
        ToastUtils.show(this, msg);

    }

    /**
     * Shows the server's message from the urge response.
     */
    public void urgeSuccess(OpenResponse response) {
        ToastUtils.show(this, response.getMessage());
    }
}
