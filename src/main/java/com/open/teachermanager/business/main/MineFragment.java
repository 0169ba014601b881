/*
 * Shows the signed-in teacher's profile page: avatar, nickname with a badge, study section, first
 * selected course and level progress, plus entry points to related screens. All profile values
 * come from the UserInfoResponse cached in PreferencesHelper, and initData re-renders them
 * whenever the user-info screen returns, the tab is reselected or the presenter reports fresh user
 * info. Views are bound once in onActivityCreated before the first initData, so initData must not
 * run before that. The presenter supplies level tables, the avatar upload and the version check,
 * and calls back into the public on... methods.
 */
package com.open.teachermanager.business.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.MyPraiseActivity;
import com.open.teachermanager.business.more.KeFuCenterActivity;
import com.open.teachermanager.business.more.SettingActivity;
import com.open.teachermanager.business.more.UserInfoActivity;
import com.open.teachermanager.business.schedule.LessonNoteActivity;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.tpcommon.business.collect.CollectActivity;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.business.speak.MySpeakActivity;
import com.open.tpcommon.business.user.MyLevelActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MinePresenter> implements MainActivity.OnTabClickListener {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    LinearLayout ll_mine;
    TextView tv_name,tv_Section,tv_Course;
    LinearLayout ll_help_center,ll_kefu_center,ll_feedback,ll_version,ll_set;
    /**
     * Request code for the help screen; unlike SETTING, its result triggers nothing in
     * onActivityResult.
     */
    private final int REQUEST_HEPL_CODE = 888;
    public final int RESULT_HEPL_CODE = 887;
    /**
     * Request code for the user-info screen; onActivityResult re-renders the profile when it
     * returns, whatever the result code.
     */
    private final int SETTING = 999;
    SimpleDraweeView iv_avatar;
    ImageView iv_avatar_hint;
    /**
     * Updated on every visibility change, but nothing in this class acts on it yet.
     */
    public boolean mIsVisibleToUser; // fragment while show to user
    /**
     * Set only after initView and initData have finished, so a true value means every view field
     * is bound.
     */
    public boolean mIsPrepared;      // have call back onActivityCreated method;

    private TextView mCurrentLevelTv;
    private TextView mNextLevelTv;
    private TextView mNextLevelHintTv;
    private ProgressBar mLevelProgress;
    /**
     * Level value from the last initData run that found a matching level; it stays 0 when none was
     * found, and it is passed to the user-info screen.
     */
    private int mCurrentLevel;
    private RelativeLayout mine_level_layout;
    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up through getView(), which is only available once the view has been
        // created, so binding happens here rather than earlier.
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG,"MineFragment onActivityCreated = " );
        initView();
        initData();
        mIsPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG,"MineFragment setUserVisibleHint = " + isVisibleToUser + " mIsFirstLoad = " + mIsFirstLoad + " mIsPrepared = " + mIsPrepared);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && mIsPrepared) {

        }

    }

    /**
     * The avatar view is found here, but its click listener is attached later in initData, and
     * only when cached user info exists.
     */
    private void initView() {
        initTitleText("个人中心");
        setTitleLeftIcon(0,null);
        ll_mine = (LinearLayout) getView().findViewById(R.id.ll_mine);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_Section = (TextView) getView().findViewById(R.id.tv_Section);
        tv_Course = (TextView) getView().findViewById(R.id.tv_Course);
        ll_kefu_center = (LinearLayout) getView().findViewById(R.id.ll_kefu_center);
        ll_help_center = (LinearLayout) getView().findViewById(R.id.ll_help_center);
        ll_version = (LinearLayout) getView().findViewById(R.id.ll_version);
        ll_kefu_center.setOnClickListener(onClickListener);
        ll_help_center.setOnClickListener(onClickListener);
        ll_feedback = (LinearLayout) getView().findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(onClickListener);
        iv_avatar_hint = (ImageView) getView().findViewById(R.id.iv_avatar_hint);
        ll_set = (LinearLayout) getView().findViewById(R.id.ll_set);

        mine_level_layout = (RelativeLayout) getView().findViewById(R.id.mine_level_layout);
        mLevelProgress = (ProgressBar) getView().findViewById(R.id.mine_level_progress);
        mCurrentLevelTv = (TextView) getView().findViewById(R.id.current_level_tv);
        mNextLevelTv = (TextView) getView().findViewById(R.id.next_level_tv);
        mNextLevelHintTv = (TextView) getView().findViewById(R.id.next_level_hint_tv);

        iv_avatar = (SimpleDraweeView) getView().findViewById(R.id.iv_avatar);

        mine_level_layout.setOnClickListener(onClickListener);
        ll_set.setOnClickListener(onClickListener);
        ll_mine.setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_myspeak).setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_mycollect).setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_note).setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_mypraise).setOnClickListener(onClickListener);
        ll_version.setOnClickListener(onClickListener);
    }

    /**
     * One shared listener dispatches on view id; most branches log an analytics event before
     * opening a screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_avatar:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Changeofheadimage_click));
                    // Configures the shared image picker before launch; the picked image comes
                    // back in onActivityResult under request code 99.
                    TApplication.getInstance().changePickerMode(false,1);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 99);
                    break;
                case R.id.mine_level_layout:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_my_empiricValue));
                    Intent levelIntent = new Intent(getActivity(), MyLevelActivity.class);
                    startActivity(levelIntent);
                    break;
                case R.id.ll_set:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Setup_click));
                    Intent intent4 = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.ll_feedback:
                    // Uses the server constants cached in preferences; if they are missing, or no
                    // customer-service entry has meta type "QQ", the click does nothing.
                    ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
                    List<ConstantBean> list = serverConstant == null ? null : serverConstant.getCustomerService();
                    // Only the first "QQ" entry is used; its value is handed to StrUtils.talk2QQ
                    // and the loop stops.
                    for (int i = 0; list != null && i <list.size() ; i++) {
                        if("QQ".equals(list.get(i).getMetaType())){
                            StrUtils.talk2QQ(getActivity(), list.get(i).getValue());
                            break;
                        }
                    }
                    break;
                case R.id.btn_mycollect:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mycollection_click));
                    Intent intent0 = new Intent(getActivity(), CollectActivity.class);
                    startActivity(intent0);
                    break;
                case R.id.btn_myspeak:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mypost_click));
                    startActivity(new Intent(getActivity(), MySpeakActivity.class));
                    break;
                case R.id.btn_mypraise:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mypraise_click));
                    startActivity(new Intent(getActivity(), MyPraiseActivity.class));
                    break;
                case R.id.btn_note:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_MyTicler_click));
                    Intent intent3 = new Intent(getActivity(), LessonNoteActivity.class);
                    // A fixed notes type is passed to LessonNoteActivity.
                    intent3.putExtra("lessonNotesType", 2);
                    startActivity(intent3);
                    break;
                case R.id.ll_mine:
                    Intent intent2 = new Intent(getActivity(), UserInfoActivity.class);
                    // Started for result with SETTING so that edits made on the user-info screen
                    // appear here when it closes.
                    intent2.putExtra("params1", mCurrentLevel);
                    startActivityForResult(intent2, SETTING);
                    break;
                case R.id.ll_help_center:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.My_NewGuidance_Click));
                    Intent intent5 = new Intent(getActivity(), HelpActivity.class);
                    startActivityForResult(intent5, REQUEST_HEPL_CODE);
                    break;
                case R.id.ll_kefu_center:
                    Intent intent6 = new Intent(getActivity(), KeFuCenterActivity.class);
                    startActivity(intent6);
                    break;
                case R.id.ll_version://检查更新
                    // The presenter does the check; if an update exists it is shown through
                    // onNewVersion.
                    getPresenter().getVersion();
                    break;
            }
        }
    };
    /**
     * Re-renders everything from the cached UserInfoResponse and fills the level bar from the
     * presenter's level tables; with no cached response nothing is changed.
     */
    public void initData() {
        final UserInfoResponse userInfoResponse =  PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if(userInfoResponse!=null) {
            final UserInfoBean bean = userInfoResponse.getUser();

            String avatarUrl = bean.getAvatar();
            // With no avatar URL the placeholder hint image is shown instead.
            if(TextUtils.isEmpty(avatarUrl)){
                iv_avatar_hint.setVisibility(View.VISIBLE);
                iv_avatar_hint.setImageResource(R.mipmap.avatar_hint_img);
            }else {
                iv_avatar_hint.setVisibility(View.GONE);
                Uri imageUri = Uri.parse(avatarUrl);
                if(iv_avatar!=null) {
                    iv_avatar.setImageURI(imageUri);
                }
            }
            if(iv_avatar!=null) {
                iv_avatar.setOnClickListener(onClickListener);
            }

            tv_name.setText(bean.getNickname());

            // A manager flag takes precedence over a topic medal, so a user with both gets the red
            // name and the official icon.
            if(bean.getIsManager()==1){//班务官认证申请
                tv_name.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_red));
                TextViewUtils.setDrawablesRight(tv_name,R.mipmap.speak_official_img);
            }else if(userInfoResponse.getUserTopicMedal()==1){//大V认证申请
                tv_name.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                TextViewUtils.setDrawablesRight(tv_name,R.mipmap.speak_badge_img);
            }else{
                tv_name.setTextColor(BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_3));
                TextViewUtils.setDrawablesRight(tv_name,R.mipmap.speak_badge_off_img);
            }
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_myDecoration_click));
                    // Managers get no toast; others get a hint that depends on whether they hold
                    // the medal.
                    if(bean.getIsManager()==1){

                    }else if(userInfoResponse.getUserTopicMedal()==1){
                        ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.speak_badge_top_on_hint));
                    }else{
                        ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.speak_badge_top_off_hint));
                    }
                }
            });
            if(userInfoResponse.getUserStudySection()!=null){
                tv_Section.setText(userInfoResponse.getUserStudySection().getDisplayName());
            }
            try {
                // Only the first selected course is shown; an empty course list is caught and
                // leaves the course text blank.
                tv_Course.setText(((CourseBean) userInfoResponse.getUserSelectCourse().get(0)).getName());
            }catch (IndexOutOfBoundsException e){
                tv_Course.setText("");
                e.printStackTrace();
            }

            // Points are truncated to a whole number before being matched against the level
            // limits.
            long integral = (long) userInfoResponse.getIntegral();

            LogUtil.i(TAG,"integral = " + integral);

            List<UserLevelBean> levelBeans = getPresenter().getUserLevelList();
            // With no level table the whole level block is hidden and the method returns early,
            // after the profile fields above are already set.
            if(levelBeans == null || levelBeans.isEmpty()) {
                mine_level_layout.setVisibility(View.GONE);
                return;
            }

            UserLevelBean currentLevelBean = getPresenter().getCurrentLevel(integral);

            if(currentLevelBean != null) {

                long upperLimit = currentLevelBean.getUpperlimit();
                long lowerLimit = currentLevelBean.getLowerlimit();

                // Both counts add 1 so that the limits are inclusive: with lowerLimit 100,
                // upperLimit 199 and integral 150, currentIntegral is 51 and upperLimit2 is 100.
                long currentIntegral = integral - lowerLimit + 1;
                long upperLimit2 = upperLimit - lowerLimit + 1;

                int percentage = 0;
                // Guards against dividing by a zero or negative span and against negative
                // progress; in those cases the bar shows 0.
                if(upperLimit2 > 0 && currentIntegral != 0 && currentIntegral >= 0) {
                    // Continuing the example, 51 / 100 * 100 gives a progress of 51.
                    percentage = (int)(((double)currentIntegral / (double)upperLimit2) * 100);
                }
                mLevelProgress.setProgress(percentage);

                mCurrentLevel = currentLevelBean.getValue();

                // The next level is looked up by current level value plus one, for example level 3
                // asks for 4.
                UserLevelBean nextLevel = getPresenter().getNextLevel(mCurrentLevel + 1);
                String nextLevelStr = "?";
                if(nextLevel != null) {
                    nextLevelStr = nextLevel.getValue() + "";

                    long nextLimit = nextLevel.getLowerlimit();
                    // Points still needed: if the next level starts at 200 and integral is 150,
                    // the hint shows 50.
                    long diffIntegral = nextLimit - integral;
                    mNextLevelHintTv.setText(getResources().getString(R.string.user_next_level_limit_hint,diffIntegral));

                    LogUtil.i(TAG,"initData next nextLowerLimit = " + nextLimit + " diffLimit = " + diffIntegral + " nextLevel = " + nextLevelStr);
                } else {
                    // At the top level there is no next level: the hint is hidden and the next
                    // label shows "?".
                    mNextLevelHintTv.setVisibility(View.GONE);
                }

                mCurrentLevelTv.setText(getResources().getString(R.string.user_level_text,mCurrentLevel + ""));
                mNextLevelTv.setText(getResources().getString(R.string.user_level_text,nextLevelStr));

                LogUtil.i(TAG,"initData current integral = " + integral + " upperLimit = " + upperLimit + " percentage = " + percentage + " currentLevel = " + mCurrentLevel);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG,"onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        // Only result code 1004 is treated as a picker result; any other result code skips this
        // block.
        if (resultCode == 1004) {
            // The result must carry data and belong to the avatar request (99); otherwise, under
            // that same result code, a "none selected" toast is shown.
            if(data!=null&&requestCode == 99){
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                getPresenter().upLoadAvatar(images.get(0).path);
                String localImagePath = "file://" + (images.get(0).path);
                iv_avatar.setImageURI(Uri.parse(localImagePath));
            }else{
                showToast(R.string.select_pick_none);
            }
        }

        // Checked separately from the result code, so the profile is refreshed even when the
        // user-info screen was closed without a result.
        if (requestCode == SETTING) {
            initData();
        }
    }

    /**
     * Called by the presenter when a new version exists; the flag passed to the dialog is true
     * only when the version type is "free".
     */
    public void onNewVersion(final VersionInfo versionInfo) {
        DialogManager.showUpdateDialog(getActivity(), "版本更新", versionInfo.getDescription(), "立即更新", ("free".equals(versionInfo.getType())),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) getActivity()).downNewVersion(versionInfo.getDownloadUrl());
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by the presenter after the avatar upload; the hint is hidden because the avatar view
     * already shows the local image.
     */
    public void uploadAvatarSuccess(){
        iv_avatar_hint.setVisibility(View.GONE);
    }

    /**
     * The passed response is not read directly: initData re-renders from the preferences cache,
     * and a null response skips the refresh.
     */
    public void onUserInfoSucceed(UserInfoResponse userInfoResponse) {
        if(userInfoResponse!=null){
            initData();
        }
    }

    @Override
    public void onTabClick(int selectIndex) {
        // Tab index 3 is this page: the cached data is shown at once, then fresh user info is
        // requested, and that result arrives through onUserInfoSucceed.
        if(selectIndex == 3) {
            initData();
            getPresenter().getUserInfo();
        }
    }
}
