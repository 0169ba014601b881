/*
 * Screen where a teacher writes homework text, attaches images, picks a subject and saves the
 * homework for one class. The class id comes from the launching intent. The subject comes from
 * SubjectPopWin, or is chosen automatically when the user has exactly one course. The save button
 * validates the text and subject, shows a loading view, calls the presenter's saveHomeWork and
 * disables itself. addHomeWorkSucess returns the created entity to the caller. Back navigation,
 * whether by key or by button, finishes at once only when there is nothing to lose; otherwise it
 * asks for confirmation first.
 */
package com.open.teachermanager.business.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.business.main.MainFragment;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.helpers.SelectAndAddCourseHelper;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.TeacherMultiLineRadioGroup;
import com.open.tplibrary.common.view.wheelview.SubjectPopWin;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.JoinClazzEntity;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(SendHomeWorkPresenter.class)
public class HomeWorkActivity extends ImgPickWithTxtActivity<SendHomeWorkPresenter> implements TeacherMultiLineRadioGroup.OnCheckedChangedListener {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.btn_right)
    TextView btnRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.xueke_text)
    TextView xuekeText;
    @Bind(R.id.xueke_layout)
    RelativeLayout xuekeLayout;
    @Bind(R.id.edit_speak_content)
    EditText editSpeakContent;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.multiLineradiogroup)
    TeacherMultiLineRadioGroup teacherMultiLineradiogroup;
    SubjectPopWin subjectPopWin;
    /**
     * Stays null until a subject is chosen, and save is refused while it is null.
     */
    private CourseBean currentSubject;
    /**
     * Read from the "params1" extra; it is 0 when the extra is absent. Sent to the presenter as a
     * one-element class list.
     */
    private Long mClazzId;
    public boolean isSuccess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        ButterKnife.bind(this);
        // Matches the 500-character limit checked again when saving.
        setInputnum(500);
        tvTitle.setText("留作业");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundDrawable(getResources().getDrawable(R.mipmap.save_icon));
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        teacherMultiLineradiogroup.setOnCheckChangedListener(this);
        List<SelecterAddBean> selecterAddBeen = new SelectAndAddCourseHelper(false).getSubjectBeanList();
        List<CourseBean> courseBeenAdds = new ArrayList<>();
        for (SelecterAddBean selecterAddBean : selecterAddBeen) {
            // Only entries with item type 1 are cast to CourseBean. Other entry types are skipped,
            // which keeps the cast valid.
            if (selecterAddBean.getItemType() == 1) {
                CourseBean courseBean = (CourseBean) selecterAddBean.getDataBean();
                courseBeenAdds.add(courseBean);
            }
        }
        List<CourseBean> courseBeen = userInfoResponse.getUserSelectCourse();
        subjectPopWin = new SubjectPopWin(this, courseBeen, courseBeenAdds);
        subjectPopWin.setSubjectPickedListener(new SubjectPopWin.OnSubjectPickedListener() {
            @Override
            public void onSubjectPickCompleted(CourseBean subject) {
                currentSubject = subject;
                xuekeText.setText(currentSubject.getName());
            }
        });
        // Exactly one course selects itself. Null, zero or two or more courses leave the prompt
        // shown and the subject null, so the user must use the picker.
        if (courseBeen != null && courseBeen.size() == 1) {
            currentSubject = courseBeen.get(0);
            xuekeText.setText(currentSubject.getName());
        } else {
            xuekeText.setText("请选择");
            currentSubject = null;
        }

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mClazzId = intent.getLongExtra("params1", 0);

    }

    @Override
    public void onItemChecked(TeacherMultiLineRadioGroup group, int position, boolean isChecked) {

    }


    public void loadClazzsSucess(List<JoinClazzEntity> classLists) {
        // Null or empty lists leave the radio group unchanged.
        if (classLists == null || classLists.isEmpty()) {
            return;
        }
        teacherMultiLineradiogroup.addAll(classLists);
    }


    public void addHomeWorkSucess(HomeListEntity homeListEntity) {
        Intent intent = new Intent(this, HomeWorkListActivity.class);
        // The created entity goes back under "params1" with MainFragment.RESULTCODE_HOMEWORK.
        // setResult is called before finish so the caller receives it.
        intent.putExtra("params1", homeListEntity);
        setResult(MainFragment.RESULTCODE_HOMEWORK, intent);
        finish();
        showToast("发布作业成功");
    }


    /**
     * Wraps the single class id, which may be 0, in the list shape that saveHomeWork takes.
     */
    private List<JoinClazzEntity> getJoinList(long clazzId) {
        List<JoinClazzEntity> list = new ArrayList<JoinClazzEntity>();
        JoinClazzEntity joinClazzEntity = new JoinClazzEntity();
        joinClazzEntity.setIdentification(clazzId);
        list.add(joinClazzEntity);
        return list;
    }

    @Override
    protected int getCotentViewId() {
        return R.layout.activity_home_work;
    }

    @OnClick({R.id.xueke_layout, R.id.btn_right, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xueke_layout:
                ScreenUtils.closeKeybord(this);
                subjectPopWin.showPopWin(this);
                break;
            case R.id.btn_back:
                checkGiveUp();
                break;
            case R.id.btn_right:
                // Without a network the method returns before any check runs, and the button stays
                // enabled.
                if (!StrUtils.isNetWorkAvailable(this)) {
                    return;
                }
                try {
                    // Empty text or text over 500 characters throws InputNullException, and the
                    // catch below shows its message. Text checks run before the subject check, so
                    // an empty text with no subject reports the text first.
                    final String content = StrUtils.checkEditString(editSpeakContent, "请写下作业要求");
                    StrUtils.checkString(content.length() <= 500, "不能超过500字");
                    List<JoinClazzEntity> homeWorkPush = getJoinList(mClazzId);
                    if (currentSubject == null) {
                        showToast("请选择学科");
                        return;
                    }
                    // The loading view is shown and the event logged only after every check
                    // passes.
                    DialogManager.showNetLoadingView(this);
                    TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_HomeworkSender_click));
                    getPresenter().saveHomeWork(content, currentSubject.getIdentification() + "", homeWorkPush);
                    // Disabled after the request is issued so repeated taps do not send
                    // duplicates. setCanClick is public, so other code can enable the button
                    // again.
                    setCanClick(false);
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }

                break;
            default:
                break;
        }
    }


    public void setCanClick(boolean canClick) {
        btnRight.setEnabled(canClick);
    }


    private void checkGiveUp() {
        // Finishes immediately only when the text is empty and no images are picked. Otherwise a
        // dialog asks first, and its "放弃" button finishes the activity.
        if (TextUtils.isEmpty(editSpeakContent.getText().toString()) && adapter.getImages().size() <= 0) {
            finish();
        } else {
            DialogManager.showNormalDialog(this, "提示", "放弃当前编辑内容吗？",
                    "放弃", "继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed, so the default finish never runs and every back press
        // goes through checkGiveUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkGiveUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDeleteClick(View view, int position) {

    }


}
