/*
 * Screen for picking or creating a course for one class at one schedule slot. The intent supplies
 * the class and course ids, names, date, week index and lesson index. The title switches to edit
 * mode only when both ids are present, and the presenter fills a three-column grid and loads
 * courses for the class. A dialog collects a new course name for the presenter. The toolbar's
 * complete item sends the slot to uploadingConfig, and resultOk returns result code 123 and closes
 * the screen.
 */
package com.open.teachermanager.business.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.Date;

@RequiresPresenter(AddCourseForClazzPresenter.class)
public class AddCourseForClazzActivity extends BaseActivity<AddCourseForClazzPresenter> {

    private TextView tv_title;
    private EditText et_subject_name;
    private long clazzId;
    private int courseId;
    private Dialog addSubjectDialog;
    private String mStrSubject = "";
    private RecyclerView rv_selected_coures;
    private String clazzName;
    private String courseName;
    private Date scheduleDate;
    private int weekIndex;
    private int lessonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course_for_clazz);
        getIntentData();
        initView();
        // initView must run before initAdapter because it creates rv_selected_coures. The loading
        // view is shown just before the course request for clazzId.
        getPresenter().getData();
        initDidalog();
        getPresenter().initAdapter(rv_selected_coures);
        diffType();
        DialogManager.showNetLoadingView(this);
        getPresenter().getCourse(clazzId);
    }

    private void getIntentData() {
        // -1 marks a missing extra. initView and diffType treat the screen as an edit only when
        // both clazzId and courseId differ from -1.
        clazzId = getIntent().getLongExtra("intentClazzId", -1);
        courseId = getIntent().getIntExtra("intentCourseId", -1);
        clazzName = getIntent().getStringExtra("intentClazzName");
        courseName = getIntent().getStringExtra("intentCourseName");
        // The date arrives as a Serializable extra and is later sent to the presenter as epoch
        // milliseconds.
        scheduleDate = (Date) getIntent().getSerializableExtra("intentDate");
        weekIndex = getIntent().getIntExtra("intentWeekIndex", -1);
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);
    }

    private void initView() {

        if (clazzId != -1 && courseId != -1) {
            initTitle("修改课程");
        } else {
            initTitle("添加课程");
        }
        rv_selected_coures = (RecyclerView) findViewById(R.id.rv_selected_coures);
        rv_selected_coures.setLayoutManager(new GridLayoutManager(this, 3));

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Only the complete item triggers an upload. The listener returns true for every
                // item, so any other item is consumed without action.
                if (id == R.id.tv_complete) {
                    getPresenter().uploadingConfig(scheduleDate.getTime(), weekIndex, lessonIndex, clazzId);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initDidalog() {
        addSubjectDialog = new Dialog(this, R.style.MyDialog2);
        addSubjectDialog.setContentView(R.layout.dialog_add_subject_layout);

        addSubjectDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(mOnClickListener);
        et_subject_name = (EditText) addSubjectDialog.findViewById(R.id.et_subject_name);
        tv_title = (TextView) addSubjectDialog.findViewById(R.id.tv_title);
    }

    protected void updateDialogText(String type, String hintName) {
        et_subject_name.setHint(hintName);
        tv_title.setText(type);
    }

    /**
     * Only id 1 sets the title, hint and submit listener. Any other id shows the dialog with
     * whatever setup it had before.
     */
    public void showStageDialog(int id) {
        if (id == 1) {
            updateDialogText("创建学科", "输入课程名称（最多8个字）");
            addSubjectDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(addCourseListener);
        }

        // The field is cleared each time the dialog opens, so text from an earlier attempt is not
        // resubmitted.
        et_subject_name.getText().clear();
        addSubjectDialog.show();
    }


    public void dismissAddDialog() {
        addSubjectDialog.dismiss();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_dialog_cancle) {
                dismissAddDialog();
            }
        }
    };

    private View.OnClickListener addCourseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mStrSubject = et_subject_name.getText().toString();
            // Only an empty string is rejected. The text is not trimmed, so spaces count as a
            // name, and length is not checked here.
            if (mStrSubject.length() == 0) {
                noneAddNameDialog("请输入课程名称");
                return;
            }
            getPresenter().addCourse(mStrSubject, clazzId);
        }
    };

    private void noneAddNameDialog(String msg) {
        showToast("" + msg);
    }

    public void scrollCourse(int position) {
        rv_selected_coures.smoothScrollToPosition(position);
    }

    private void diffType() {
        // The presenter is told which course to treat as already chosen only in edit mode.
        if (courseId != -1&&clazzId!=-1) {
            getPresenter().setModifyCourseId(courseId);
        }
    }

    public void resultOk() {
        // Result code 123 is what the calling screen receives.
        setResult(123);
        finish();
    }
}
