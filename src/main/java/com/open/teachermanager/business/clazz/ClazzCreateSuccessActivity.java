/*
 * Shows a class's details from the launching intent: name, code, section, school, creator and
 * avatar. From here the user can share an invitation, enter the class, or apply to join it. The
 * submit button routes by state: with no bound phone it opens RegisterActivity for binding,
 * otherwise it shows the join dialog or returns the class id. The dialog checks the real name and
 * passes it to ClazzCreateSuccessPresenter.joinClzz, whose success callback calls joinSuccess.
 * Each exit goes through setResultData, which sets result code 21 and finishes.
 */
package com.open.teachermanager.business.clazz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ShareBaseActitvity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.register.RegisterActivity;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

@RequiresPresenter(ClazzCreateSuccessPresenter.class)
public class ClazzCreateSuccessActivity extends ShareBaseActitvity<ClazzCreateSuccessPresenter> {

    ImageView iv_right;

    ClazzContentBean clazzMemberBean;

    TextView tv_name;

    TextView tv_Code;

    TextView tv_gradle;

    TextView tv_school;

    TextView tv_class_host;

    TextView tv_phone;

    LinearLayout ll_phone;

    SimpleDraweeView iv_avatar;

    ImageView iv_full;

    ImageView iv_back;

    TextView btn_submit;

    Dialog joinClazzDialog;

    /**
     * Request code for the phone-binding screen; onActivityResult matches it to open the join
     * dialog after a successful bind.
     */
    final int REQUEST_BIND = 99;

    /**
     * Request code that onActivityResult checks together with result code 789 to finish this
     * screen.
     */
    final int REQUEST_MEMBER = 97;

    /**
     * Value of the "params2" extra, defaulting to 0; a value of 1 shows a toast telling the user
     * to switch classes from the home screen.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzcratesuccess);
        // The class bean must be present because initView dereferences it immediately.
        clazzMemberBean = (ClazzContentBean) getIntent().getSerializableExtra("params1");
        mType = getIntent().getIntExtra("params2", 0);
        // initView must run after the bean is read because it fills the text views from it; the
        // dialog is built afterwards and reads the bean only when submitted.
        initView();
        initDidalog();
        getIntent().getBooleanExtra("params2", false);
        if (mType == 1) {
            ToastUtils.show(ClazzCreateSuccessActivity.this, "加入该班级了,需要在首页左上角切换班级查看信息哦");
        }
    }

    /**
     * Builds a "creatClazz" event for HzSDK with the current user id and icon and bar styling
     * taken from app resources, then triggers it on this activity.
     */
    private void startHdHz() {
        HzSDKBean bean = new HzSDKBean();
        bean.setEvent("creatClazz");
        bean.setUserName(TApplication.getInstance().request.getUserId() + "");
        bean.setMobile(TApplication.getInstance().request.getUserId() + "");
        bean.setIconAutoPullOver(true);
        bean.setIconAutoHidden(true);
        bean.setIconAutoTransparent(true);
        bean.setHzBackIcon(R.mipmap.back_arrow_white);
        bean.setHzBarBackground(getResources().getColor(R.color.hezi_red));
        HzSDK.getInstance().trigger(this, bean);
    }

    private void initView() {
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_full = (ImageView) findViewById(R.id.iv_full);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_Code = (TextView) findViewById(R.id.tv_Code);
        tv_gradle = (TextView) findViewById(R.id.tv_gradle);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_class_host = (TextView) findViewById(R.id.tv_class_host);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

        iv_right.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tv_name.setText(clazzMemberBean.getName());
        tv_Code.setText(clazzMemberBean.getCode());
        tv_gradle.setText(clazzMemberBean.getStudySectionName());
        tv_class_host.setText(clazzMemberBean.getCreaterName());
        tv_school.setText(clazzMemberBean.getSchool());
        // The phone row appears only when the stored user is the creator of this class; for any
        // other viewer, or when no user is stored, it is hidden.
        UserInfoBean userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();
        if (userInfo != null) {
            if (clazzMemberBean.getCreaterId() == userInfo.getIdentification()) {
                ll_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(userInfo.getBindPhone());
            } else {
                ll_phone.setVisibility(View.GONE);
            }
        } else {
            ll_phone.setVisibility(View.GONE);
        }
        new AvatarHelper().initAvatar(iv_avatar, clazzMemberBean.getIcon());
        // The full badge stays visible unless capacity exceeds the member count: a maximum of 50
        // with 50 members keeps it shown, and 49 members hide it.
        if (clazzMemberBean.getMaxCount() > clazzMemberBean.getMemberCount()) {
            iv_full.setVisibility(View.GONE);
        }
        // An isJoin value of 0 means not yet a member, so the button offers to apply; any other
        // value lets the user enter the class.
        btn_submit.setText(clazzMemberBean.getIsJoin() == 0 ? "申请加入" : "进入班级");
    }

    /**
     * Builds the join dialog once for this screen and reuses it each time; it collects a real name
     * before calling the presenter.
     */
    private void initDidalog() {
        joinClazzDialog = new Dialog(this, R.style.MyDialog2);
        joinClazzDialog.setContentView(R.layout.dialog_add_subject_layout);
        joinClazzDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClazzDialog.dismiss();
            }
        });
        EditText et_remark_name = (EditText) joinClazzDialog.findViewById(R.id.et_subject_name);
        TextView tv_title = (TextView) joinClazzDialog.findViewById(R.id.tv_title);
        tv_title.setText("加入班级");
        et_remark_name.setHint("请输入真实姓名");
        joinClazzDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so after a rejected name the user must
                // reopen it from the submit button.
                joinClazzDialog.dismiss();
                try {
                    // Throws InputNullException with the hint text when the field is empty; the
                    // catch below shows it as a toast.
                    String remarkName = StrUtils.checkEditString(et_remark_name, "请输入真实姓名");
                    String appName = BaseApplication.getInstance().getAppName();
                    if (!TextUtils.isEmpty(remarkName)) {
                        // Names equal to either app name after spaces are removed are rejected, so
                        // the app name typed with inserted spaces still matches; the field is then
                        // cleared.
                        if (appName.equals(remarkName.toString().replaceAll(" ", "")) ||
                                getResources().getString(R.string.parents_app_name).equals(remarkName.toString().replaceAll(" ", ""))) {
                            et_remark_name.setText("");
                            ToastUtils.show(ClazzCreateSuccessActivity.this, "不能设置为该名称");
                            return;
                        }
                    }
                    // Throws InputNullException when the name is longer than ten characters, so no
                    // request is sent.
                    StrUtils.checkString(remarkName.length() <= 10, "真实姓名不能超过十个字");
                    ScreenUtils.closeKeybord(ClazzCreateSuccessActivity.this);
                    // The screen changes only when the presenter's success callback reaches
                    // joinSuccess.
                    getPresenter().joinClzz(clazzMemberBean.getIdentification(), remarkName);
                    TongJiUtils.tongJiOnEvent(ClazzCreateSuccessActivity.this, getResources().getString(R.string.id_JoinClassSuccess_click));

                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_right:
                    showShareSelecterDialog();
                    break;
                case R.id.iv_back:
                    setResultData(0);
                    break;
                case R.id.btn_submit:
                        /*
                         * 1.判断是否绑定了手机号码
                         * 2.有绑定且未加入时弹出申请入群dialog,已加入则进入班级
                         * 3.没有绑定,页面跳转到绑定页面
                         * */
                    UserInfoBean user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();
                    // A missing user is treated the same as a user without a bound phone.
                    String mobile = user == null ? null : user.getBindPhone();
                    if (TextUtils.isEmpty(mobile)) {
                        Intent intent = new Intent(ClazzCreateSuccessActivity.this, RegisterActivity.class);
                        intent.putExtra("showType", "bindPhone");
                        // Binding comes first; when it returns RESULT_OK, onActivityResult shows
                        // the join dialog.
                        ClazzCreateSuccessActivity.this.startActivityForResult(intent, REQUEST_BIND);
                    } else {
                        if (clazzMemberBean.getIsJoin() == 0) {
                            joinClazzDialog.show();
                        } else {
                            // Already a member: return to the caller with the class id.
                            setResultData(clazzMemberBean.getIdentification());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful bind the dialog opens directly, without checking isJoin again.
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            joinClazzDialog.show();

        } else if (requestCode == REQUEST_MEMBER && resultCode == 789) {
            finish();
        }
    }

    /**
     * Called by the presenter after the join request succeeds; it marks the bean as joined and
     * returns the class id to the caller.
     */
    public void joinSuccess() {
        if (joinClazzDialog != null && joinClazzDialog.isShowing()) {
            joinClazzDialog.dismiss();
        }
        clazzMemberBean.setIsJoin(1);

        setResultData(clazzMemberBean.getIdentification());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up with no repeat, so one press calls setResultData(0) and the
        // default back handling is skipped.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
                && (event.getRepeatCount() == 0)) {
            setResultData(0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Result code 21 is always used, so the caller tells a plain exit (no "params1") from entering
     * a class (id present). For example, 0 sends no extra, while 123 sends "params1"=123.
     */
    private void setResultData(long clazzId) {
        Intent intent = new Intent(this, SearchClazzActivity.class);
        if (clazzId != 0) {
            intent.putExtra("params1", clazzId);
        }
        setResult(21, intent);
        finish();
    }

    /**
     * Builds a full-screen share chooser. The teacher and parent options each build ShareData from
     * a type fragment, the user's nickname and the class code; tapping the background only closes
     * the dialog.
     */
    private void showShareSelecterDialog() {
        Dialog dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(R.layout.share_selecter_layout);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share_teacher:
                        dialog.dismiss();
                        try {
                            showShareWindow(new ShareData("&type=1",
                                    "“" + TApplication.getInstance().getUserNickname()
                                            + "”邀请您使用“教师秘书”",
                                    "来班级里共同参与管理吧，班级号：" + clazzMemberBean.getCode(),
                                    clazzMemberBean.getCode(),
                                    "“" + TApplication.getInstance().getUserNickname()
                                            + "”邀请您使用“教师秘书”，来班级里共同参与管理，班级编号：" +
                                            clazzMemberBean.getCode() + "，请点击下载：http://dwz.cn/4d00oY"));
                        } catch (NullPointerException e) {
                            // A NullPointerException while building the share data shows a failure
                            // toast instead of crashing.
                            showToast("班级信息获取失败");
                        }
                        break;
                    case R.id.tv_share_parent:
                        dialog.dismiss();
                        try {
                            showShareWindow(
                                    new ShareData("&type=2",
                                            "“" + TApplication.getInstance().getUserNickname() +
                                                    "”邀请您使用“家长帮手”",
                                            "及时了解孩子的学习生活情况，班级号：" + clazzMemberBean.getCode(),
                                            clazzMemberBean.getCode(),
                                            "“" + TApplication.getInstance().getUserNickname() +
                                                    "”邀请您使用“家长帮手”，及时了解孩子的学习生活情况，班级编号：" +
                                                    clazzMemberBean.getCode() + "，请点击下载：http://dwz.cn/4opt5Q"));
                        } catch (NullPointerException e) {
                            showToast("班级信息获取失败");
                        }
                        break;
                    case R.id.ll_root:
                        dialog.dismiss();
                        break;
                }
            }
        };

        ((LinearLayout) dialog.findViewById(R.id.ll_root)).setOnClickListener(listener);
        ((TextView) dialog.findViewById(R.id.tv_share_teacher)).setOnClickListener(listener);
        ((TextView) dialog.findViewById(R.id.tv_share_parent)).setOnClickListener(listener);

        dialog.show();
        // The window size is applied after show(), which stretches the dialog to the screen
        // rectangle from DialogManager.
        int[] screenSize = DialogManager.getScreenRect(this);
        Window window = dialog.getWindow();
        window.setLayout(screenSize[0], screenSize[1]);
    }
}
