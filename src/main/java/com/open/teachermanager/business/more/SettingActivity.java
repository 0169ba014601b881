/*
 * Settings screen that opens a sub-screen for each menu row and runs logout. The exit button
 * records an event, shows the loading view and asks SettingPresenter to call the server. When that
 * call completes, the presenter calls logout() here, which closes the loading view, exits the app
 * and restarts at LoginActivity in a fresh task. onNewVersion shows an update dialog that passes
 * the download URL to downNewVersion.
 */
package com.open.teachermanager.business.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

@RequiresPresenter(SettingPresenter.class)
public class SettingActivity extends BaseActivity<SettingPresenter> {

    /**
     * Kept as fields so initView can hide the password row and its divider line together.
     */
    LinearLayout ll_modify_pwd;
    View view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitle("设置");

        initView();
    }

    private void initView() {
        view_line = findViewById(R.id.view_line);
        ll_modify_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
        ll_modify_pwd.setOnClickListener(onClickListener);

        findViewById(R.id.ll_howuse).setOnClickListener(onClickListener);
        findViewById(R.id.ll_about_us).setOnClickListener(onClickListener);
        findViewById(R.id.btn_exit).setOnClickListener(onClickListener);

        //登录源为qq的 没第三方注册
        UserInfoResponse bean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        // If the cached user or its user object is missing, both checks fail and the password row
        // stays visible.
        if (bean != null && bean.getUser() != null) {
            if ("qq".equals(bean.getUser().getSource())) {
                view_line.setVisibility(View.GONE);
                ll_modify_pwd.setVisibility(View.GONE);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null until a case picks a target screen, so the three navigation rows share
            // one startActivity call at the end.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_modify_pwd:
                    TongJiUtils.tongJiOnEvent(SettingActivity.this,getResources().getString(R.string.id_Modifythepassword_click));
                    intent = new Intent(SettingActivity.this, ModifyPWDActivity.class);
                    break;
                case R.id.ll_howuse:
                    TongJiUtils.tongJiOnEvent(SettingActivity.this,getResources().getString(R.string.id_Userguide_click));
                    intent = new Intent(SettingActivity.this, UserGuideActivity.class);
                    break;
                case R.id.ll_about_us:
                    intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                    break;
                // Exit returns before startActivity, so navigation to login happens only once the
                // presenter's logout request completes.
                case R.id.btn_exit:
                    TongJiUtils.tongJiOnEvent(SettingActivity.this,getResources().getString(R.string.id_Quitlogon_click));

                    DialogManager.showNetLoadingView(SettingActivity.this);

                    // Asynchronous: the loading view stays up until logout() below dismisses it.
                    getPresenter().logout();
                    return;
            }
            startActivity(intent);
        }
    };

    /**
     * The description becomes the dialog text, and whether the type equals "free" is passed as the
     * dialog's boolean flag.
     */
    public void onNewVersion(final VersionInfo versionInfo) {
        DialogManager.showUpdateDialog(this,
                "版本更新",
                versionInfo.getDescription(),
                "立即更新",
                "free".equals(versionInfo.getType()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downNewVersion(versionInfo.getDownloadUrl());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Callback from SettingPresenter once the server logout response arrives. It dismisses the
     * loading view that the exit click opened.
     */
    public void logout() {
        TongJiUtils.tongJiOnEvent(SettingActivity.this,getResources().getString(R.string.id_Quitlogonsuccess_click));
        DialogManager.dismissNetLoadingView();

        TApplication.getInstance().exit();
        // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task with the old activities
        // removed, so Back cannot return to settings after logout.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
