/*
 * Collects the user's profile (avatar, nickname, study section and course) and sends it through
 * the presenter as an UpdateInfoRequest. onCreate wires the views and asks the presenter for
 * constants. initData then fills the fields from QQ intent extras and the cached UserInfoResponse,
 * and builds the two-level section/course picker. The options picker, the stage popup and the
 * CourseActivity result all write the shared fields stageId and mCourseId, which savaUserInfo
 * reads. The presenter's results arrive through upSuccess and uploadAvatarSuccess, and leaving by
 * back or the toolbar logs out of QQ.
 */
package com.open.teachermanager.business.register;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.more.CourseActivity;
import com.open.teachermanager.factory.bean.UpdateInfoRequest;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善用户信息
 */
@RequiresPresenter(CompleteUerInfoPresenter.class)
public class CompleteUerInfoActivity extends BaseActivity<CompleteUerInfoPresenter> {

    /**
     * Request code matched in onActivityResult; a result code of 1001 there copies the
     * "selectData" extra into the subject text.
     */
    public static final int SELECTSUBJECT = 1002;
    private SimpleDraweeView mAvatorImg;
    private EditText et_nickname;
    private TextView tv_save_info;
    private ImageView iv_avatar_hint;
    private TextView et_select_stage, et_select_subject;//选择学段，科目
    private LinearLayout ll_select_stage, ll_select_subject;//选择学段，科目 view
    private String qqAvatar, qqNickname;//qq头像，qq昵称
    /**
     * Intent extra key; initData treats the value "qq" as a QQ login that also carries "qqAvatar"
     * and "qqNickname" extras.
     */
    final String loginType = "loginType";
    private boolean tongji_nickName;//统计点击修改昵称事件时，标识是否已统计
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        initTitle("完善信息");
        initView();
        // Runs before initData, which reads the presenter's section and course lists and the
        // cached constants.
        getPresenter().getTotalConstant();
        initData();
    }


    /**
     * 测试数据 存储在SP中的学段和课程数据
     */
    private void sptest(){
        // Logs every study-section-grade value and its course names from the cached ServerConstant
        // under the tag "LoginActivity"; the getStudySection result on the next line is discarded.
        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        serverConstant.getStudySection();
        List<ConstantBean> studySectionGrade = serverConstant.getStudySectionGrade();

        for(int i = 0; i<studySectionGrade.size();i++){
            ConstantBean constantBean = studySectionGrade.get(i);
            LogUtil.i("LoginActivity","serverConstant constantName === " + constantBean.getValue());
            List<CourseBean> courseList = constantBean.getCourseList();
            for(int j = 0;j< courseList.size(); j++){
                CourseBean courseBean = courseList.get(j);
                LogUtil.i("LoginActivity","serverConstant coursename = " + courseBean.getName());
            }
        }
    }

    private void initView() {
        iv_avatar_hint = (ImageView) findViewById(R.id.iv_avatar_hint);
        mAvatorImg = (SimpleDraweeView) findViewById(R.id.mAvatorImg);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_select_stage = (TextView) findViewById(R.id.et_select_stage);
        et_select_subject = (TextView) findViewById(R.id.et_select_subject);
        ll_select_stage = (LinearLayout) findViewById(R.id.ll_select_stage);
        ll_select_subject = (LinearLayout) findViewById(R.id.ll_select_subject);
        tv_save_info = (TextView) findViewById(R.id.tv_save_info);

        ll_select_stage.setOnClickListener(mOnClickListener);
        ll_select_subject.setOnClickListener(mOnClickListener);
        mAvatorImg.setOnClickListener(mOnClickListener);
        tv_save_info.setOnClickListener(mOnClickListener);

        // Toolbar back closes the screen and then logs out of QQ, like the hardware back key in
        // onKeyDown but without its analytics event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                logoutQQ();
            }
        });
    }


    private void initData() {
        if ("qq".equals(getIntent().getStringExtra(loginType))) {//qq登录设置个人信息
            qqAvatar = getIntent().getStringExtra("qqAvatar");
            qqNickname = getIntent().getStringExtra("qqNickname");
            mAvatorImg.setImageURI(Uri.parse("file://" + qqAvatar));
            et_nickname.setText(qqNickname);
            if (qqAvatar.length() > 0) {
                DialogManager.showNetLoadingView(this);
                getPresenter().upLoadAvatar(qqAvatar);
            }
        } else {
            mAvatorImg.setImageURI(Uri.parse(""));
        }
        // A cached user's avatar, if any, replaces the image set above; an empty one shows the
        // hint icon instead.
        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (userInfo != null) {
            String avator = userInfo.getUser().getAvatar();
            if(TextUtils.isEmpty(avator)){
                iv_avatar_hint.setVisibility(View.VISIBLE);
            }else {
                iv_avatar_hint.setVisibility(View.GONE);
                Uri uri = Uri.parse(avator);
                mAvatorImg.setImageURI(uri);
            }
            ConstantBean studySection = userInfo.getUserStudySection();
            // Both positions default to 0, the first section and its first course, when the cached
            // user has no study section.
            int studyPosition = 0, coursePosition = 0;
            if(studySection!=null){
                int stageId = studySection.getIdentification();
                studyPosition = getPresenter().getCurrentStudyPosition(stageId, mStudyPickerList);
                coursePosition = getPresenter().getCurrentCoursePosition(stageId, mCourseId, mStudyPickerList);
            }
            // The lists must be assigned before initStudyPicker hands them to the picker; the
            // click handler refuses to open the picker while either is null.
            mStudyPickerList = getPresenter().getStudySectionList();
            mCoursePickerList = getPresenter().getCourseByStudyList();
            initStudyPicker(studyPosition, coursePosition);
        }
        // Fills pickerStageData and constantBeanList, which getStageID searches.
        addPickerData();
    }

    private void showStageDialog() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_nickname.getWindowToken(), 0);
        // The picked string is mapped to an id by getStageID, which gives -1 when no section
        // matches. A changed stage clears the subject and resets mCourseId to 0, since the course
        // belongs to the old stage; picking the same stage again keeps both.
        new SinglePickerPopWin.Builder(this, new SinglePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String stage) {
                mStrStage = stage;
                stageId = getStageID(stage);
                if (!stage.equals(et_select_stage.getText().toString().trim())) {//学段变化时清空科目
                    et_select_subject.setText("");
                    mCourseId = 0;
                }
                et_select_stage.setText(stage);
            }
        }).dataList(pickerStageData).build().showPopWin(this);
    }


    private String mStrStage = "";//当前选择的学段
    /**
     * 0 until a stage is chosen and -1 when getStageID found no match; the subject click and
     * savaUserInfo both check for these values.
     */
    private int stageId;//当前选择的学段id
    /**
     * Identification of the chosen course; 0 means none, and it is still sent as the single course
     * when saving.
     */
    private int mCourseId;//课程ID


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_select_stage://选择学科与学段
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_StudysectionAndSubject_click));//统计
                    ScreenUtils.closeKeybord(CompleteUerInfoActivity.this);
                    // Opening is skipped silently while the picker or its lists are not built,
                    // e.g. when initData found no cached user.
                    if (mStudyPicker == null || mStudyPickerList == null || mCoursePickerList == null) {
                        return;
                    } else {
                        mStudyPicker.show();
                    }
                    break;
                case R.id.mAvatorImg://头像选择
                    //---------------------统计--------------------
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Begbutton_click));
                    //---------------------------------------------
                    TApplication.getInstance().changePickerMode(false,1);
                    // Request code 99 routes the chosen images back to onActivityResult.
                    Intent intent = new Intent(CompleteUerInfoActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 99);
                    break;
                case R.id.tv_save_info://保存个人信息
                    TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Preservation_click));
                    savaUserInfo();
                    break;
                case R.id.ll_select_subject://选择科目
                    // For example, stageId 3 with mCourseId 0 opens CourseActivity with params1=3
                    // and params2=0, and the choice returns with RESULTCODE_COURSE.
                    if(stageId != 0 && stageId != -1){
                        Intent intent1 = new Intent(CompleteUerInfoActivity.this,CourseActivity.class);
                        intent1.putExtra("params1",stageId);
                        intent1.putExtra("params2",mCourseId);
                        startActivityForResult(intent1,REQUEST_COURSE);
                    }else{
                        ToastUtils.show(CompleteUerInfoActivity.this,"请选选择学段");
                    }
                    break;
            }
        }
    };
    /**
     * These are not final, so they are not constant expressions and cannot be case labels;
     * onActivityResult therefore checks REQUEST_COURSE after its switch.
     */
    public static int REQUEST_COURSE = 70,RESULTCODE_COURSE = 71;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 99://图片返回
                // Only result code 1004 counts as a selection; any other code leaves the avatar
                // unchanged.
                if (resultCode == 1004) {
                    if (data != null && requestCode == 99) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        DialogManager.showNetLoadingView(this);
                        // The upload is started before the preview is set, and only the first
                        // returned item's path is previewed.
                        getPresenter().upLoadAvatar();
                        String avatorPath = images.get(0).path;
                        avatorPath = "file://" + avatorPath;
                        mAvatorImg.setImageURI(Uri.parse(avatorPath));
                    } else {
                        showToast(R.string.select_pick_none);
                    }
                }
                break;
            case SELECTSUBJECT://选择科目
                if(resultCode == 1001){
                    String subject1 = data.getStringExtra("selectData");
                   et_select_subject.setText(subject1);
                }

                break;
        }
        // The subject text and mCourseId both come from the returned CourseBean; a null bean
        // leaves them unchanged.
        if(requestCode == REQUEST_COURSE && resultCode == RESULTCODE_COURSE && data != null){
            CourseBean bean  = (CourseBean) data.getSerializableExtra("params1");
            if(bean !=null){
                et_select_subject.setText(bean.getName());
                mCourseId = bean.getIdentification();
            }
        }
    }

    /**
     * 添加学段选项列表
     */
    List<ConstantBean> constantBeanList;
    /**
     * Display strings for the stage popup; addPickerData appends to this list, so each call adds
     * another copy of every section.
     */
    List<String> pickerStageData = new ArrayList<String>();

    private void addPickerData() {

        ServerConstant constant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        constantBeanList = constant.getStudySection();
        for (int i = 0; i < constantBeanList.size(); i++) {
            pickerStageData.add(constantBeanList.get(i).getValue() + "");
        }
    }

    UpdateInfoRequest updateInfoRequest;

    /**
     * Builds a fresh request on each save and checks in order: nickname non-empty, nickname not a
     * reserved app name, stage text non-empty, stageId not -1. The first failed check shows a
     * toast and nothing is sent; a failure from checkEditString arrives as an InputNullException
     * whose message is shown.
     */
    private void savaUserInfo() {
        updateInfoRequest = new UpdateInfoRequest();
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        // With no cached user the request goes out without a user id.
        if (user != null) {
            String userId = user.getUser().getIdentification() + "";
            updateInfoRequest.setUserId(userId);
        }
        try {
            StrUtils.checkEditString(et_nickname, "请输入昵称");
            String nickName = et_nickname.getText().toString();

            String mAppName = BaseApplication.getInstance().getAppName();//名称
            // Spaces are stripped before the comparison, so the app name typed with spaces inside
            // is also rejected; other whitespace is not stripped.
            if ((!TextUtils.isEmpty(nickName)) && (mAppName.equals(nickName.toString().replaceAll(" ","")) ||getResources().getString(R.string.parents_app_name).equals(nickName.toString().replaceAll(" ","")) )) {//不能起这两个名称
                et_nickname.setText("");
                ToastUtils.show(this, "不能设置为该名称");
                return;
            }

            StrUtils.checkEditString(et_select_stage, "请选择学段学科");

            updateInfoRequest.setNickname(et_nickname.getText().toString());

            // A stageId of 0 passes this check; only -1 is refused.
            if(stageId == -1){
                showToast("学段异常,请重新选择");
                return;
            }

            updateInfoRequest.setStudySection(stageId);
            // Exactly one course id is sent, 0 if none was picked or the stage was changed since.
            List<Integer> courseList = new ArrayList<Integer>();
            courseList.add(mCourseId);
            updateInfoRequest.setCourse(courseList);
            getPresenter().updateInfo(updateInfoRequest);
        } catch (InputNullException e) {
            showToast(e.getMessage());
            e.printStackTrace();
        }

    }

    //获得选择的学段所对应的id
    private int getStageID(String str) {
        // Linear search by display value; the first match wins, and -1 is returned when nothing
        // matches. constantBeanList must already be filled by addPickerData.
        for (int i = 0; i < constantBeanList.size(); i++) {
            if (str.equals(constantBeanList.get(i).getValue())) {
                return constantBeanList.get(i).getIdentification();
            }
        }
        return -1;
    }

    public void upSuccess() {//更新操作成功
        showToast("操作成功");
        Log.i("onion", "upSuccess" + TApplication.getInstance().request);
        // Opens MainActivity and also returns result code 123 to the caller before closing.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        setResult(123);
        finish();
    }


    private void logoutQQ() {//登出qq
        Tencent mTencent;
        // A new Tencent instance is created for each logout with the literal id string shown, and
        // logout runs only when an instance came back.
        mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
        if (mTencent != null) {
            mTencent.logout(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it records an analytics event, logs out of QQ and finishes; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //---------------------统计--------------------
            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), getResources().getString(R.string.id_Preservation_backClick));
            //---------------------------------------------
            logoutQQ();
            this.finish();


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void uploadAvatarSuccess() {
        // Hides the hint that initData shows when no avatar is cached.
        iv_avatar_hint.setVisibility(View.GONE);
    }


    private OptionsPickerView mStudyPicker;
    private List<ConstantBean> mStudyPickerList;
    /**
     * Indexed in parallel with mStudyPickerList: entry i holds the courses of section i, and
     * onOptionsSelect relies on that.
     */
    public List<List<CourseBean>> mCoursePickerList;

    /**
     * The parameters are list positions, not ids, and preselect the section and its course. Builds
     * a two-level options picker with a custom layout; confirming writes the chosen ids into
     * stageId and mCourseId and the combined label into the stage field.
     */
    private void initStudyPicker(int stageId, int courseId) {


        //条件选择器
        mStudyPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String studyName = mStudyPickerList.get(options1).getPickerViewText();
                CourseBean courseBean = mCoursePickerList.get(options1).get(options2);
                int stageId = mStudyPickerList.get(options1).getIdentification();
                int courseID = courseBean.getIdentification();
                // The local stageId shadows the field, so the field is assigned through the
                // qualified name.
                CompleteUerInfoActivity.this.stageId = stageId;
                mCourseId = courseID;
                // Section and course names are joined without a separator, e.g. section "A" with
                // course "B" shows "AB"; the subject text view is not changed here.
                String context = studyName + courseBean.getName();
                et_select_stage.setText(context);

            }
        })
                .setLayoutRes(R.layout.custom_pickerview_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView qq_service_tv = (TextView) v.findViewById(R.id.qq_service_tv);
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        qq_service_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a QQ chat with the first customer-service entry whose meta
                                // type is "QQ"; nothing happens when there is none.
                                ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
                                List<ConstantBean> customerService = serverConstant.getCustomerService();
                                for (int i = 0; i < customerService.size(); i++) {
                                    if ("QQ".equals(customerService.get(i).getMetaType())) {
                                        StrUtils.talk2QQ(CompleteUerInfoActivity.this, customerService.get(i).getValue());
                                        break;
                                    }
                                }
                            }
                        });
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel positions to onOptionsSelect
                                // above; the custom layout supplies its own buttons, so confirming
                                // has to trigger it here before dismissing.
                                mStudyPicker.returnData();
                                mStudyPicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mStudyPicker.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.white))
                .setSelectOptions(stageId, courseId)
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(getResources().getColor(R.color.text_3))
                .setSubmitColor(getResources().getColor(R.color.text_3))
                .setTextColorCenter(getResources().getColor(R.color.text_3))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0x20000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Selection changes while scrolling are only logged; state changes only on
                        // confirm.
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                        LogUtil.i("CompleteUserInfoActivity", "initStudyPicker onOptionsSelectChanged str = " + str);
                    }
                })
                .build();
        // Binds the sections as the first wheel and each section's course list as the second.
        mStudyPicker.setPicker(mStudyPickerList, mCoursePickerList);
    }


}
