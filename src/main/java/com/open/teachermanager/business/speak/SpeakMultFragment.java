/*
 * Shows a speak list screen: a banner above a row of tabs, with one tab and one SpeakSmallFragment
 * page for each SpeakTyleBean, keyed by its study section id and course id. Loading is lazy. The
 * first time the fragment becomes visible it asks the presenter for the type list, and
 * onSpeakTypeSucceed or onSpeakTypeFailed builds the pages from the reply. mCurrentTyleList,
 * mFragments and mTitles are filled in the same index order, so a pager position picks the
 * matching bean, page and title. Choosing courses in SelectSpeakTypeActivity rebuilds the tabs and
 * reselects the tab that was open, and a successful post refreshes the open page. Clicks on tab 2
 * of the host ask the presenter for the hot-post points and the banner list; setBannerList may
 * also show a one-time guide dialog over the add button.
 */
package com.open.teachermanager.business.speak;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.GroupSpeakActivity;
import com.open.teachermanager.business.group.SpeakDetailActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.service.OBVersionDownloadService;
import com.open.teachermanager.utils.FrescoImageLoader;
import com.open.tpcommon.adapter.SpeakTabPagerAdapter;
import com.open.tpcommon.business.speak.SelectSpeakTypeActivity;
import com.open.tpcommon.business.speak.SpeakSmallFragment;
import com.open.tpcommon.business.speak.SpeakSmallPresenter;
import com.open.tpcommon.factory.IntrocorBean;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.MaterialTabLayout;
import com.open.tplibrary.common.view.imagepicker.view.ViewPagerFixed;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(SpeakMultPresenter.class)
public class SpeakMultFragment extends BaseFragment<SpeakMultPresenter> implements View.OnClickListener, OnBannerListener, MainActivity.OnTab3ClickListener {

    /**
     * Simple class name of the runtime class, used only as the log tag.
     */
    private String TAG = getClass().getSimpleName();
    private ImageView mSendBtn, mAddBtn;
    private ViewPagerFixed mViewpager;
    private MaterialTabLayout mTablayout;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private SpeakTabPagerAdapter mAdapter;
    /**
     * Request code for GroupSpeakActivity; the matching result is Activity.RESULT_OK in
     * onActivityResult.
     */
    public static final int REQUEST_SEND_SPEAK_CODE = 30;
    public static final int RESULT_SEND_SPEAK_CODE = 31;

    /**
     * Request code for SelectSpeakTypeActivity, answered with RESULT_SELECT_TYPE_CODE and a course
     * list under "params1".
     */
    public static final int REQUEST_SELECT_TYPE_CODE = 40;
    public static final int RESULT_SELECT_TYPE_CODE = 41;

    private Banner mBanner;
    private List<BannerEntity> mBannerList;
    /**
     * Index of the open page. onPageSelected and setPagerPosition update it, and the send button
     * and post refresh read it, so it must stay below the size of mCurrentTyleList and mFragments.
     */
    private int mCurrentPosition;
    /**
     * Title of the tab that was open when the add button was pressed, used after the tabs are
     * rebuilt to reopen the same section and course.
     */
    private String mCurrentTitle;
    private Dialog mGuiDialog;
    /**
     * Last value from setUserVisibleHint; the guide dialog in setBannerList only appears while
     * this is true.
     */
    private boolean mIsVisibleToUser;

    /**
     * Beans behind the current tabs, in tab order; the send and add buttons read from it.
     */
    private List<SpeakTyleBean> mCurrentTyleList;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "SpeakMultFragment onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mIsPrepared is inherited and is set here once the host activity exists; setBannerList
        // checks it before showing the guide.
        mIsPrepared = true;
        LogUtil.i(TAG, "SpeakMultFragment onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "SpeakMultFragment onCreate");
        // initView looks views up in mMainView, so it depends on super.onCreate having inflated
        // that view already; it also creates the three lists used by everything after it.
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        LogUtil.i(TAG, "SpeakMultFragment setUserVisibleHint = " + isVisibleToUser
                + " mIsFirstLoad = " + mIsFirstLoad + " mIsPrepared = " + mIsPrepared);
        // Lazy load: the first visible call starts the type request and clears the inherited
        // mIsFirstLoad, so later visibility changes in this instance do not request again.
        if (isVisibleToUser && mIsFirstLoad) {
            initData();
            mIsFirstLoad = false;
        }
    }

    private void initView() {
        mSendBtn = (ImageView) mMainView.findViewById(R.id.speak_mult_send_iv);
        mBanner = (Banner) mMainView.findViewById(R.id.banner);
        // Banner height is a fifth of the screen height, e.g. a 1920 px screen gives 384 px;
        // setBannerList sets the same height again when it has images.
        mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity())/5));
        mAddBtn = (ImageView) mMainView.findViewById(R.id.speak_mult_add_iv);
        mTablayout = (MaterialTabLayout) mMainView.findViewById(R.id.speak_mult_tablayout);
        mViewpager = (ViewPagerFixed) mMainView.findViewById(R.id.speak_mult_viewpager);
        mSendBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();
        mCurrentTyleList = new ArrayList<>();
    }

    private void initData() {
        getPresenter().getSpeakTyleList();
    }

    /**
     * Builds one page and one title for each bean, then attaches them through setTab. A null list
     * leaves the current tabs as they are; an empty list clears them and attaches an empty
     * adapter.
     */
    private void initFragments(List<SpeakTyleBean> list) {
        if (null != list) {
            mFragments.clear();
            mTitles.clear();
            for (int i = 0; i < list.size(); i++) {
                SpeakTyleBean bean = list.get(i);
                int studySectionId = bean.getStudySectionId();
                int courseId = bean.getCourseId();
                // A tab title is the section name joined straight to the course name, e.g.
                // "Junior" and "Math" give "JuniorMath"; setPagerPosition relies on building the
                // same string.
                String studyCourseTemp = bean.getStudySectionName()+bean.getCourseName();
                String titleStr = studyCourseTemp;
                SpeakSmallFragment<SpeakSmallPresenter> fragment = SpeakSmallFragment.newInstance(studySectionId, courseId);
                LogUtil.i(TAG, "initFragments studySectionId = " + studySectionId + " courseId = " + courseId);
                mFragments.add(fragment);
                mTitles.add(titleStr);
            }
            setTab();
        }
    }

    /**
     * Rebuilds the pages for a new list like initFragments, then pushes the new ids into the page
     * fragments that already exist and reopens the remembered tab.
     */
    private void updataTabFragment(List<SpeakTyleBean> list) {
        if (null != list) {
            for (int i = 0; i < mFragments.size(); i++) {
                SpeakSmallFragment fragment = (SpeakSmallFragment) mFragments.get(i);
            }
            mFragments.clear();
            mTitles.clear();
            for (int i = 0; i < list.size(); i++) {
                SpeakTyleBean bean = list.get(i);
                int studySectionId = bean.getStudySectionId();
                int courseId = bean.getCourseId();
                String studyCourseTemp = bean.getStudySectionName()+bean.getCourseName();
                String titleStr = studyCourseTemp;

                SpeakSmallFragment<SpeakSmallPresenter> fragment = SpeakSmallFragment.newInstance(studySectionId, courseId);
                LogUtil.i(TAG, "initFragments studySectionId = " + studySectionId + " courseId = " + courseId);
                mFragments.add(fragment);
                mTitles.add(titleStr);
            }
            setTab();
            // setTab alone is not enough here. FragmentPagerAdapter finds existing child fragments
            // by tag and reuses them, so the new instances may never be shown and the reused ones
            // still hold their old ids until resData is called.
            resetFragmentData(list);
        }
    }

    /**
     * Installs a new adapter over mTitles and mFragments, links the tab layout to the pager and
     * wires both ways: a page swipe records mCurrentPosition, and a tab tap moves the pager.
     */
    private void setTab() {
        mAdapter = new SpeakTabPagerAdapter(getChildFragmentManager(), mTitles, mFragments);
        mViewpager.setAdapter(mAdapter);
        // Keeps at most one page on each side of the open one alive, so getFragment can return
        // null for pages further away.
        mViewpager.setOffscreenPageLimit(1);
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setTabMargin(32);
        mTablayout.setBottomLineColor(R.color.main_bg);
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
            public void onTabSelected(MaterialTabLayout.Tab tab, boolean fromUser) {
                // false switches pages without the scroll animation; onPageSelected then updates
                // mCurrentPosition.
                mViewpager.setCurrentItem(tab.getPosition(), false);
            }
        });
    }

    /**
     * Calls resData on each page the child manager already holds, using the bean at the same
     * index; pages that are not instantiated return null and are skipped, keeping the ids from
     * newInstance.
     */
    private void resetFragmentData(List<SpeakTyleBean> list) {
        for (int i = 0; i < list.size(); i++) {
            SpeakTyleBean bean = list.get(i);
            int studySectionId = bean.getStudySectionId();
            int courseId = bean.getCourseId();
            SpeakSmallFragment fragment = (SpeakSmallFragment) getFragment(getChildFragmentManager(), R.id.speak_mult_viewpager, mAdapter, i);
            if (null != fragment) {
                fragment.resData(studySectionId, courseId);
            }
        }

        setPagerPosition(list);
    }

    /**
     * Reopens the tab whose title equals mCurrentTitle, e.g. a remembered "JuniorMath" at index 2
     * opens page 2. With no remembered title or no match, it falls back to page 0, so
     * mCurrentPosition always points inside the new list when that list is not empty.
     */
    private void setPagerPosition(List<SpeakTyleBean> list) {
        if (!TextUtils.isEmpty(mCurrentTitle)) {
            for (int i = 0; i < list.size(); i++) {
                SpeakTyleBean bean = list.get(i);
                String studyCourseTemp = bean.getStudySectionName()+bean.getCourseName();
                String titleStr = studyCourseTemp;
                LogUtil.i(TAG, "initFragments titleStr = " + titleStr);
                if (mCurrentTitle.equals(titleStr)) {
                    mCurrentPosition = i;
                    mViewpager.setCurrentItem(i);
                    return;
                }
            }
        }
        mCurrentPosition = 0;
        mViewpager.setCurrentItem(0);
    }

    /**
     * Presenter callback with the type list. A null or empty reply is replaced by the presenter's
     * default list for its section grade id and course id, so the screen still gets tabs.
     */
    public void onSpeakTypeSucceed(List<SpeakTyleBean> list) {
        if (null == list || list.isEmpty()) {
            mCurrentTyleList = getPresenter().getDefaultSpeakTyleList(getPresenter().getSectionGradeId(), getPresenter().getCourseId());
            initFragments(mCurrentTyleList);
            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST onSpeakTypeSucceed is empty ");
        } else {
            mCurrentTyleList = list;
            initFragments(mCurrentTyleList);

            LogUtil.i(TAG, "REQUEST_SPEAK_TYLE_LIST onSpeakTypeSucceed not empty ");
        }
    }

    /**
     * A failed request takes the same fallback path as an empty reply.
     */
    public void onSpeakTypeFailed() {
        onSpeakTypeSucceed(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Course selection returns the chosen CourseBean list; the presenter turns it into type
        // beans that replace mCurrentTyleList before the tabs are rebuilt. A null or empty
        // selection changes nothing.
        if (requestCode == REQUEST_SELECT_TYPE_CODE && resultCode == RESULT_SELECT_TYPE_CODE) {
            if (null != data) {
                List<CourseBean> selectedList = (List<CourseBean>) data.getSerializableExtra("params1");
                if (null != selectedList && !selectedList.isEmpty()) {
                    mCurrentTyleList = getPresenter().getSpeakTyleListForCourse(selectedList);
                    updataTabFragment(mCurrentTyleList);

                    for (int i = 0; i < selectedList.size(); i++) {
                        LogUtil.i(TAG, "setResultData onActivityResult selectedList name = " + selectedList.get(i).getName() + " id = " + selectedList.get(i).getIdentification());
                    }
                }
            }
        } else if (requestCode == REQUEST_SEND_SPEAK_CODE && resultCode == Activity.RESULT_OK) {
            // Refreshes only the open page, and only when mCurrentPosition still indexes an
            // existing page; a page that has no attached fragment is not refreshed.
            if (null != mFragments && !mFragments.isEmpty() && mFragments.size() > mCurrentPosition) {
                SpeakSmallFragment fragment = (SpeakSmallFragment) getFragment(getChildFragmentManager(), R.id.speak_mult_viewpager, mAdapter, mCurrentPosition);
                if (null != fragment) {
                    fragment.updateAutoRefresh();
                    LogUtil.i(TAG, "setResultData onActivityResult updateAutoRefresh 2");
                }
            }
        }
    }

    /**
     * Finds the live child fragment for a pager position by its tag. The id part is
     * getItemId(position) when an adapter is given and the raw position otherwise. Returns null
     * when the manager is null or when no fragment with that tag is attached.
     */
    public Fragment getFragment(FragmentManager manager, int ViewPagerID, FragmentPagerAdapter FragmentPagerAdapter, int position) {
        if (null != manager) {
            // Same tag format that FragmentPagerAdapter gives its pages
            final String FRAGMENT_TAG;
            if (null != FragmentPagerAdapter) {
                FRAGMENT_TAG = "android:switcher:" + ViewPagerID + ":" + FragmentPagerAdapter.getItemId(position);
            } else {
                FRAGMENT_TAG = "android:switcher:" + ViewPagerID + ":" + position;
            }
            return manager.findFragmentByTag(FRAGMENT_TAG);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.speak_mult_send_iv:
                LogUtil.i(TAG, "onClick send mCurrentPosition = " + mCurrentPosition);
                // Sends with the bean of the open tab, passed as "params5"; when the list is null
                // or the position is past its end, the click does nothing.
                if (null != mCurrentTyleList && mCurrentTyleList.size() > mCurrentPosition) {
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleNew_click));
                    SpeakTyleBean speakTyleBean = mCurrentTyleList.get(mCurrentPosition);
                    intent = new Intent(getActivity(), GroupSpeakActivity.class);
                    intent.putExtra("params5", speakTyleBean);
                    startActivityForResult(intent, REQUEST_SEND_SPEAK_CODE);
                }
                break;
            case R.id.speak_mult_add_iv:
                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_circleList_add_click));

                // The current list is passed on as "params2" only when its first bean has the same
                // study section id as the presenter's section grade id; otherwise null is sent. A
                // null or empty list is passed as it is.
                int studyId = getPresenter().getSectionGradeId();
                List<SpeakTyleBean> filterSpeakTyleBeanList = mCurrentTyleList;
                if (null != mCurrentTyleList && mCurrentTyleList.size() > 0) {
                    if (studyId == mCurrentTyleList.get(0).getStudySectionId()) {
                        filterSpeakTyleBeanList = mCurrentTyleList;
                    } else {
                        filterSpeakTyleBeanList = null;
                    }
                }

                // Reads the pager itself rather than mCurrentPosition and remembers that tab's
                // title, so setPagerPosition can reopen it once the new selection returns.
                int currentPosition = getPagerCurrentPosition();

                if (null != mTitles  && mTitles.size() > currentPosition) {
                    mCurrentTitle = mTitles.get(currentPosition);
                    LogUtil.i(TAG, "onclick currentPosition = " + currentPosition + " mCurrentTitle = " + mCurrentTitle);
                }

                intent = new Intent(getActivity(), SelectSpeakTypeActivity.class);
                intent.putExtra("params1", studyId);
                intent.putExtra("params2", (Serializable) filterSpeakTyleBeanList);
                startActivityForResult(intent, REQUEST_SELECT_TYPE_CODE);
                break;
            default:
                break;
        }
    }

    private int getPagerCurrentPosition() {
        return mViewpager.getCurrentItem();
    }

    /**
     * Waits for the next layout pass so the view has a real window position, removes the listener
     * so this runs only once, then shows the guide at that position.
     */
    private void calculateLoc(final View locView) {
        locView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                locView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                locView.getLocationInWindow(location);
                showGuiPop(mAddBtn, location);
            }
        });
    }

    /**
     * Shows the guide in one reused Dialog sized to the full screen rect. The hint text sits 10 dp
     * left of the dialog's edge and 8 dp below the top of locView in the window. A tap anywhere on
     * the layout dismisses it, and dismissal saves the first-guide flag as false, so setBannerList
     * does not show it again.
     */
    private void showGuiPop(View locView, int[] location) {
        int[] screenRect = DialogManager.getScreenRect(getActivity());
        LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.speak_gui_pop, null);
        if (null == mGuiDialog) {
            mGuiDialog = new Dialog(getActivity(), R.style.CustomDialog);
        }
        mGuiDialog.setContentView(layout);
        TextView hintTv = (TextView) layout.findViewById(R.id.speak_gui_hint_tv);
        // Reads the window location again into the array passed in, overwriting what the caller
        // measured.
        locView.getLocationInWindow(location);
        hintTv.setX(-ScreenUtils.dip2px(10));
        hintTv.setY(location[1]+ScreenUtils.dip2px(8));
        LogUtil.i(TAG, "showGuiPop location[0] = " + location[0] + " location[1] = " + location[1] + " locView.getWidth() = " + locView.getWidth());
        mGuiDialog.show();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuiDialog.dismiss();
            }
        });
        mGuiDialog.getWindow().setLayout(screenRect[0], screenRect[1]);
        mGuiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PreferencesHelper.getInstance().saveSpeakGuiFirst(false);
            }
        });
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_speak_mult_list;
    }

    /**
     * With no images, the banner is shrunk to 1 px and made invisible rather than removed.
     * Otherwise it keeps the list for OnBannerClick, since click positions index into it, and
     * starts the Banner with each entry's picture URL.
     */
    public void setBannerList(List<BannerEntity> list) {
        if (null == list || list.isEmpty()) {
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mBanner.setVisibility(View.INVISIBLE);
        } else {
            mBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity())/5));
            mBannerList = list;
            List<String> urlList = new ArrayList<>();
            for (BannerEntity bannerEntity : list) {
                urlList.add(bannerEntity.getPictureUrl());
            }
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setImages(urlList)
                    .setImageLoader(new FrescoImageLoader())
                    .setOnBannerListener(this)
                    .start();
        }

        // The guide appears only while the saved first-guide flag is still set, the fragment is
        // visible and prepared, and the add button exists.
        if (PreferencesHelper.getInstance().getSpeakGuiFirst() && mIsVisibleToUser && mIsPrepared && null != mAddBtn) {
            calculateLoc(mAddBtn);
        }
    }

    /**
     * Dispatches on the entry's link type. "WEB" opens the browser with the Android content and
     * the title, "TOPIC" opens the detail screen with the content parsed as a long id (non-numeric
     * content makes parseLong throw), and "DOWNLOAD" starts the download service. Every click is
     * then reported to the presenter with the entry's identification.
     */
    @Override
    public void OnBannerClick(int position) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_wheelPic_click));

        BannerEntity bannerEntity = mBannerList.get(position);
        if (bannerEntity.getLinkType().equals("WEB")) {
            Intent intent = new Intent(getActivity(), CommBrowserActivity.class);
            intent.putExtra("params1", bannerEntity.getAndroidContent());
            intent.putExtra("params2", bannerEntity.getTitle());
            startActivity(intent);
        } else if (bannerEntity.getLinkType().equals("TOPIC")) {
            Intent intent = new Intent(getActivity(), SpeakDetailActivity.class);
            intent.putExtra("params2", Long.parseLong(bannerEntity.getAndroidContent()));
            startActivity(intent);
        } else if (bannerEntity.getLinkType().equals("DOWNLOAD")) {
            downNewVersion(bannerEntity.getAndroidContent());
        }
        getPresenter().addClick("" + bannerEntity.getIdentification());
    }

    /**
     * Starts OBVersionDownloadService with the URL as both the intent data and the "filePath"
     * extra, plus the app name under "intentstring".
     */
    protected void downNewVersion(String downloadurl) {
        Intent intent = new Intent(getActivity(), OBVersionDownloadService.class);
        intent.setData(Uri.parse(downloadurl));
        intent.putExtra("filePath", downloadurl);
        intent.putExtra("intentstring", getResources().getString(R.string.app_name));
        getActivity().startService(intent);
    }

    /**
     * Shows the points dialog at most once per calendar day for each user id. The last shown date
     * is saved per uid, and the dialog is skipped when it equals today or when no points object
     * was given.
     */
    public void showHotSpeakIntegral(IntrocorBean integral) {
        long uid = TApplication.getInstance().getUid();
        String preSaveTime = PreferencesHelper.getInstance().getHotSpeakDate(uid + "");
        String currentDate = DateUtils.getCurrentYYMMDD();
        if (!currentDate.equals(preSaveTime) && null != integral) {
            String title = getResources().getString(R.string.hot_speak_integral, integral.getCount());
            // Points are cut to an int, e.g. 2.7 becomes 2 and 0.5 becomes 0. At 0 no dialog is
            // shown and the date is not saved, so a later call the same day can still show one.
            int keyIntegral = new Double(integral.getIntegral()).intValue();
            if (keyIntegral != 0) {
                DialogManager.showIntegralUplDialog(getActivity(), keyIntegral+"", title);
                PreferencesHelper.getInstance().saveHotSpeakDate(uid + "", currentDate);
            }
        }
    }

    @Override
    public void onTabClick(int position) {
        LogUtil.i(TAG, "onTabClick index = " + position);
        // Only host tab 2 triggers the requests for the hot-post points and the "TEACHERTOPIC"
        // banner list; other tab indexes are just logged.
        if (position == 2) {
            getPresenter().getHotIntegral();
            getPresenter().getBannerList("TEACHERTOPIC");
        }
    }
}
