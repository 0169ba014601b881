/*
 * Shows the profile screen and lets the user change the avatar, nickname, study stage and subject,
 * each sent to the presenter as soon as it is picked. initData fills the labels from the
 * UserInfoResponse cached in PreferencesHelper and records stageId and courseId from that cache. A
 * click either opens a picker or editor for a result, or shows the stage dialog. The result
 * handler and the dialog each build an UpdateInfoRequest that carries the user id and only the
 * changed field. updateSuccess re-reads the cached profile into the labels and sets RESULT_OK so
 * the caller can refresh.
 */
package com.open.teachermanager.business.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.UpdateInfoRequest;
import com.open.teachermanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料: 头像, 昵称, 学段, 学科, 等级; 每项修改后立即保存
 */
@RequiresPresenter(UserInfoPresenter.class)
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> {
    /**
     * Request codes let onActivityResult tell which child screen returned; each value must differ
     * from the others.
     */
    public static final int REQUEST_AVATAR = 99;
    public static final int REQUEST_NICKNAME = 98;
    public static final int REQUEST_COURSE = 70;
    /**
     * CourseActivity 选好学科的结果码, 与 CompleteUerInfoActivity.RESULTCODE_COURSE 相同
     */
    public static final int RESULTCODE_COURSE = 71;

    private SimpleDraweeView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_phone;
    private TextView tv_stage;
    private TextView tv_course;
    /**
     * A value of 0 means no stage is known, and the subject click refuses to open CourseActivity
     * until it is non-zero.
     */
    private int stageId;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9_activity_user_info);
        initTitle("个人资料");
        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_stage = (TextView) findViewById(R.id.tv_stage);
        tv_course = (TextView) findViewById(R.id.tv_course);
        ((TextView) findViewById(R.id.tv_level)).setText("等级: Lv" + getIntent().getIntExtra("params1", 0));
        iv_avatar.setOnClickListener(onClickListener);
        tv_nickname.setOnClickListener(onClickListener);
        tv_stage.setOnClickListener(onClickListener);
        tv_course.setOnClickListener(onClickListener);
        // Runs only after the views are bound, because initData writes into all of them.
        initData();
    }

    private void initData() {
        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        // With no cached profile the labels keep their layout text, and stageId and courseId stay
        // 0, so subject picking is blocked.
        if (userInfo == null) return;
        if (!TextUtils.isEmpty(userInfo.getUser().getAvatar())) {
            iv_avatar.setImageURI(Uri.parse(userInfo.getUser().getAvatar()));
        }
        tv_nickname.setText("昵称: " + (userInfo.getUser().getNickname() == null ? "" : userInfo.getUser().getNickname()));
        tv_phone.setText("手机号: " + (userInfo.getUser().getBindPhone() == null ? "" : userInfo.getUser().getBindPhone()));
        ConstantBean stage = userInfo.getUserStudySection();
        // A missing stage maps to 0, which the subject click treats as "choose a stage first"; a
        // stage with id 3 sets stageId to 3 and shows its display name.
        stageId = stage == null ? 0 : stage.getIdentification();
        tv_stage.setText("学段: " + (stage == null ? "" : stage.getDisplayName()));
        List<CourseBean> courses = userInfo.getUserSelectCourse();
        // Only the first selected course is shown. A null or empty list gives courseId 0 and an
        // empty subject name.
        CourseBean course = courses == null || courses.isEmpty() ? null : courses.get(0);
        courseId = course == null ? 0 : course.getIdentification();
        tv_course.setText("学科: " + (course == null ? "" : course.getName()));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatar:
                    TApplication.getInstance().changePickerMode(false, 1);
                    startActivityForResult(new Intent(UserInfoActivity.this, ImageGridActivity.class), REQUEST_AVATAR);
                    break;
                case R.id.tv_nickname:
                    Intent intent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("type", ModifyUserInfoEnum.MODIFY_NICKNAME);
                    // Passes the nickname read from the cache at click time as the "value" extra,
                    // so the editor receives the current name.
                    intent.putExtra("value", PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getNickname());
                    startActivityForResult(intent, REQUEST_NICKNAME);
                    break;
                case R.id.tv_stage:
                    showStageDialog();
                    break;
                case R.id.tv_course:
                    // The stage is required because CourseActivity receives the stage id in
                    // "params1" and the current course id in "params2".
                    if (stageId == 0) {
                        showToast("请先选择学段");
                        return;
                    }
                    Intent intent1 = new Intent(UserInfoActivity.this, CourseActivity.class);
                    intent1.putExtra("params1", stageId);
                    intent1.putExtra("params2", courseId);
                    startActivityForResult(intent1, REQUEST_COURSE);
                    break;
            }
        }
    };

    private void showStageDialog() {
        // Names are built in the same order as the stage list, so the dialog's `which` index picks
        // the matching entry from stages.
        final List<ConstantBean> stages = getPresenter().getStudySectionList();
        String[] names = new String[stages.size()];
        for (int i = 0; i < stages.size(); i++) {
            names[i] = stages.get(i).getDisplayName();
        }
        new AlertDialog.Builder(this).setTitle("选择学段").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateInfoRequest request = newRequest();
                request.setStudySection(stages.get(which).getIdentification());
                getPresenter().updateInfo(request);
            }
        }).show();
    }

    private UpdateInfoRequest newRequest() {
        UpdateInfoRequest request = new UpdateInfoRequest();
        // Concatenating with "" turns the numeric uid into the string the request expects.
        request.setUserId(TApplication.getInstance().getUid() + "");
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker answers with result code 1004 and its selection under
        // "extra_result_items". Only the first image is used. The preview is shown from the local
        // file at once, while the upload is started through the presenter. RESULT_OK is set
        // without waiting for the upload to finish.
        if (requestCode == REQUEST_AVATAR && resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            getPresenter().upLoadAvatar(images.get(0).path);
            iv_avatar.setImageURI(Uri.parse("file://" + images.get(0).path));
            setResult(RESULT_OK);
        } else if (requestCode == REQUEST_NICKNAME && resultCode == ModifyUserInfoEnum.MODIFY_NICKNAME.getValue() && data != null) {
            UpdateInfoRequest request = newRequest();
            request.setNickname(data.getStringExtra("requestData"));
            getPresenter().updateInfo(request);
        } else if (requestCode == REQUEST_COURSE && resultCode == RESULTCODE_COURSE && data != null) {
            // CourseActivity returns the chosen course in "params1". It is wrapped in a
            // one-element list because the request takes a list of course ids.
            CourseBean bean = (CourseBean) data.getSerializableExtra("params1");
            List<Integer> courseList = new ArrayList<>();
            courseList.add(bean.getIdentification());
            UpdateInfoRequest request = newRequest();
            request.setCourse(courseList);
            getPresenter().updateInfo(request);
        }
    }

    /**
     * Called after a successful save. initData reads the cache again rather than the request, so
     * the labels show whatever the cached profile now holds.
     */
    public void updateSuccess() {
        showToast("修改成功");
        initData();
        setResult(RESULT_OK);
    }
}
