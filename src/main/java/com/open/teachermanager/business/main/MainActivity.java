/*
 * Hosts five tab fragments in one content frame and switches between them by hiding them all and
 * then showing or creating the chosen one. Each fragment is tagged with its class name, so
 * fragments the system restores after a restart are found again. onCreate starts TotalPresenter on
 * constants, user info, the version check and push binding. The results come back through the
 * public callback and setter methods here, which drive the bind-phone dialog, the update dialog
 * and the resend countdown. The bindPhoneDialog field is shared by those callbacks, and each of
 * them does nothing while no dialog has been made.
 */
package com.open.teachermanager.business.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.business.schedule.ScheduleMainActivity;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.BindPhoneDialog;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;

import unnamed.DeepLinkHandler;

/**
 * The main screen: home, timetable, circle, messages and "mine" tabs over one content frame;
 * on start it loads the constants, the user and the newest version, and binds the push id.
 */
@RequiresPresenter(TotalPresenter.class)
public class MainActivity extends BaseActivity<TotalPresenter> implements View.OnClickListener {

    /** A tab fragment that wants to know each time its tab is tapped. */
    public interface OnTabClickListener {
        void onTabClick(int selectIndex);
    }

    /** The circle tab's fragment, told when its tab is tapped. */
    public interface OnTab3ClickListener {
        void onTabClick(int position);
    }

    /**
     * The tabs by index, as the fragments know them: home 0, messages 1 (MessageFragment's point),
     * circle 2 (SpeakMultFragment), mine 3 (MineFragment), then the timetable.
     */
    private static final String[] TAB_FRAGMENTS = {
            "com.open.teachermanager.business.main.MainFragment",
            "com.open.teachermanager.business.main.MessageFragment",
            "com.open.teachermanager.business.speak.SpeakMultFragment",
            "com.open.teachermanager.business.main.MineFragment",
            "com.open.teachermanager.business.schedule.ScheduleFragment"};
    /**
     * Parallel to TAB_FRAGMENTS: index i means the same tab here, there, in POINT_IDS and in
     * fragments, so the four arrays must keep the same order and length.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_speak,
            R.id.main_tab_mine, R.id.main_tab_schedule};
    /**
     * A 0 marks a tab without a red point, so updatePoint skips it; circle (2) and timetable (4)
     * therefore never show one.
     */
    private static final int[] POINT_IDS = {R.id.main_point_home, R.id.main_point_message, 0, R.id.main_point_mine, 0};
    /** The week screen, opened in its add mode from the timetable tab's 编辑课表 (android:onClick). */
    private static final int WEEK_SCHEDULE_CODE = 5;

    /**
     * Starts at -1, meaning no tab; onCreate selects tab 0 before any tap can arrive.
     */
    public int currentTabIndex = -1;
    public boolean isBind;
    /**
     * A null slot means that tab's fragment has not been created yet; selectTab fills the slot the
     * first time its tab is chosen.
     */
    private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];
    /**
     * Starts from the copy saved in preferences, so isBindPhone and getIsSingleCourse have an
     * answer before the server replies; onUserInfoSucceed replaces it.
     */
    private UserInfoResponse userInfo;
    private BindPhoneDialog bindPhoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        userInfo = com.open.tplibrary.utils.PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            // After a restart the fragment manager re-adds the old fragments, and finding them by
            // their class-name tag keeps selectTab from adding a second copy of a tab.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i]);
        }
        // Must run after the lookup above so that a restored home fragment is shown rather than
        // created again.
        selectTab(0);
        getPresenter().getTotalConstant();
        getPresenter().getUserInfo();
        getPresenter().getVersion();
        String pushId = JPushInterface.getRegistrationID(this);
        // An empty registration id skips binding for this start; nothing here retries it later.
        if (!TextUtils.isEmpty(pushId)) {
            getPresenter().bindUser(pushId);
        }
        // The openteacher://open link that SplashActivity hands on: its uid, token and custome go
        // to DeepLinkHandler's listener.
        String link = getIntent().getStringExtra("params1");
        if (!TextUtils.isEmpty(link)) {
            new DeepLinkHandler().handleIntent(this, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    @Override
    public void onClick(View v) {
        // This id is not in TAB_IDS, so the loop below finds no match for it and only the week
        // screen opens.
        if (v.getId() == R.id.tv_schedule_edit) {
            startActivityForResult(new Intent(this, ScheduleMainActivity.class), WEEK_SCHEDULE_CODE);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                // Tapping the current tab builds no transaction, but the tap still reaches
                // tabClicked, so a fragment hears repeated taps on its own tab.
                if (i != currentTabIndex) {
                    selectTab(i);
                }
                // selectTab only commits, and the commit runs later; running pending transactions
                // here attaches a newly created fragment before tabClicked calls into it.
                getSupportFragmentManager().executePendingTransactions();
                tabClicked(i);
            }
        }
    }

    /** Back from the week screen, the timetable tab is made anew so that it loads the changed week. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WEEK_SCHEDULE_CODE) {
            // Clearing the slot makes selectTab below instantiate a fresh timetable fragment under
            // the same class-name tag, instead of showing the old one.
            getSupportFragmentManager().beginTransaction().remove(fragments[4]).commitAllowingStateLoss();
            fragments[4] = null;
            selectTab(4);
        }
    }

    /**
     * Only fragments that implement one of the two listener interfaces are told; any other
     * fragment ignores the tap. Both kinds receive the tab index.
     */
    private void tabClicked(int index) {
        Fragment fragment = fragments[index];
        if (fragment instanceof OnTabClickListener) {
            ((OnTabClickListener) fragment).onTabClick(index);
        } else if (fragment instanceof OnTab3ClickListener) {
            ((OnTab3ClickListener) fragment).onTabClick(index);
        }
    }

    /**
     * Runs as one transaction: hide every existing tab, then show the chosen one or create it and
     * add it under its tag. It then marks only that tab button selected and gives only that
     * fragment a true user-visible hint. Example: selectTab(3) from tab 0 hides home, adds
     * MineFragment if needed, selects main_tab_mine and sets home's hint to false. index must be
     * between 0 and 4.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index]);
            transaction.add(R.id.main_content, fragments[index], TAB_FRAGMENTS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets the switch run from onActivityResult or a late presenter
        // callback, at the cost that the switch may not survive a restore.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (fragments[i] != null) {
                fragments[i].setUserVisibleHint(i == index);
            }
        }
        currentTabIndex = index;
    }

    /**
     * Shows or hides the red point of a tab that has one (home, messages, mine).
     */
    public void updatePoint(int index, int visibility) {
        // index must be between 0 and 4; a 0 entry is a tab without a point, so the call is
        // ignored for it.
        if (POINT_IDS[index] != 0) {
            findViewById(POINT_IDS[index]).setVisibility(visibility);
        }
    }

    public boolean isBindPhone() {
        // True when no user or user info is known yet, so missing data never opens the dialog;
        // false only when a user is present whose bind phone is empty.
        return userInfo == null || userInfo.getUser() == null || !TextUtils.isEmpty(userInfo.getUser().getBindPhone());
    }

    /**
     * True while a teacher keeps several courses where the app now takes a single one
     * (SetSingleCourseDialog's case): the invite activity waits then, as for an unbound phone.
     */
    public boolean getIsSingleCourse() {
        // Example: two selected courses give true; one, none or a missing list give false.
        return userInfo != null && userInfo.getUserSelectCourse() != null && userInfo.getUserSelectCourse().size() > 1;
    }

    public void onUserInfoSucceed(UserInfoResponse response) {
        userInfo = response;
        // Runs on every fresh user info, so after onBindRegisterSucceed fetches the user again the
        // dialog stays closed once the phone is bound.
        if (!isBindPhone()) {
            showBindPhoneDialog();
        }
    }

    private void showBindPhoneDialog() {
        // Keeps a second dialog from stacking when user info arrives twice, for example after
        // onCoursesSucceed.
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            return;
        }
        bindPhoneDialog = new BindPhoneDialog(this, new BindPhoneDialog.BindPhoneLisenter() {
            @Override
            public void onCancel() {
                bindPhoneDialog.dismiss();
            }

            @Override
            public void onSubmit(String phone, String password, String code) {
                getPresenter().bindRegisterPhone(phone, password, code);
            }

            @Override
            public void onSendCode(String phone, String picCode) {
                getPresenter().getCode(phone, "3", picCode);
            }

            @Override
            public void onGetPicAuth() {
                getPresenter().getPicAuthCode();
            }
        });
        bindPhoneDialog.show();
    }

    public void onBindRegisterSucceed(OpenResponse response) {
        showToast("绑定成功");
        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
        }
        // Fetching the user again makes onUserInfoSucceed check the bound phone again.
        getPresenter().getUserInfo();
    }

    public void onCoursesSucceed() {
        getPresenter().getUserInfo();
    }

    public void needAuthCode() {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.setAuthLayoutVis(View.VISIBLE);
        }
        // Shows the picture-code row and requests a new picture at once; the picture arrives later
        // through setPicAuthCode.
        getPresenter().getPicAuthCode();
    }

    public void setAuthCode(int show) {
        if (bindPhoneDialog != null) {
            // 1 shows the row; any other value hides it.
            bindPhoneDialog.setAuthLayoutVis(show == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setPicAuthCode(Bitmap bitmap) {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.setAuthBitmap(bitmap);
        }
    }

    public void timeCountDown(Integer integer) {
        if (bindPhoneDialog == null) {
            return;
        }
        // Example: 60 shows 60秒后重发 and passes false; 0 or less brings back 获取验证码 and passes true.
        if (integer < 1) {
            bindPhoneDialog.setSendCodeText("获取验证码", true);
        } else {
            bindPhoneDialog.setSendCodeText(integer + "秒后重发", false);
        }
    }

    public void onNewVersion(final VersionInfo versionInfo) {
        DialogManager.showUpdateDialog(this, "版本更新", versionInfo.getDescription(), "立即更新",
                "free".equals(versionInfo.getType()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downNewVersion(versionInfo.getDownloadUrl());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The server has ended the session: back to the log-in screen.
     */
    public void logout() {
        TApplication.getInstance().exit();
        // NEW_TASK together with CLEAR_TASK starts the log-in screen as the only activity of a
        // fresh task, after exit has closed the app's screens.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
