/*
 * Lets the user pick or create a course and a class for one lesson slot of the personal schedule,
 * then upload the choice. The intent supplies the existing class and course ids, the date, the
 * week index and the lesson index. The screen is in edit mode only when both ids are present.
 * onCreate runs in order: read the extras, build the views, load data, build the dialog, give both
 * grids to the presenter, then preselect the old choice in edit mode. The complete item uploads
 * the slot, and resultOk returns code 123 to the caller.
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

import java.util.Date;

/**
 * 个人课表某节课选择(或新建)课程和班级, 完成后上传并返回调用者
 */
@RequiresPresenter(AddCourseForSchedulePresenterV120.class)
public class AddCourseForScheduleActivityV120 extends BaseActivity<AddCourseForSchedulePresenterV120> {

    private TextView tv_title;
    private EditText et_subject_name;
    private Dialog addSubjectDialog;
    private RecyclerView rv_selected_coures;
    private RecyclerView rv_my_class;
    /**
     * Holds -1 when the intent gives no usable class id; the same holds for courseId and the two
     * indexes below.
     */
    private long clazzId;
    private int courseId;
    private Date scheduleDate;
    private int weekIndex;
    private int lessonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course_for_schedule);
        getIntentData();
        initView();
        getPresenter().getData();
        initDialog();
        getPresenter().initAdapter(rv_selected_coures, rv_my_class);
        diffType();
    }

    private void getIntentData() {
        // 课表传 long, 课堂笔记传 int
        Object id = getIntent().getSerializableExtra("intentClazzId");
        // Any Number is widened to long, so an Integer 7 becomes 7L. A missing or non-numeric
        // extra gives -1.
        clazzId = id instanceof Number ? ((Number) id).longValue() : -1;
        courseId = getIntent().getIntExtra("intentCourseId", -1);
        scheduleDate = (Date) getIntent().getSerializableExtra("intentDate");
        weekIndex = getIntent().getIntExtra("intentWeekIndex", -1);
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);
    }

    private void initView() {
        // Both ids are needed for edit mode; for example, clazzId 5 with courseId -1 still shows
        // "添加课程".
        if (clazzId != -1 && courseId != -1) {
            initTitle("修改课程");
        } else {
            initTitle("添加课程");
        }
        findViewById(R.id.tv_empty).setVisibility(View.GONE);
        rv_selected_coures = (RecyclerView) findViewById(R.id.rv_selected_coures);
        rv_selected_coures.setLayoutManager(new GridLayoutManager(this, 3));
        rv_my_class = (RecyclerView) findViewById(R.id.rv_my_class);
        rv_my_class.setLayoutManager(new GridLayoutManager(this, 3));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.tv_complete) {
                    // The date goes to the presenter as epoch milliseconds, together with the week
                    // and lesson indexes.
                    getPresenter().uploadingConfig(scheduleDate.getTime(), weekIndex, lessonIndex);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initDialog() {
        // The dialog is built once; its input and title are looked up only after setContentView
        // has inflated them.
        addSubjectDialog = new Dialog(this, R.style.MyDialog2);
        addSubjectDialog.setContentView(R.layout.dialog_add_subject_layout);
        addSubjectDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddDialog();
            }
        });
        et_subject_name = (EditText) addSubjectDialog.findViewById(R.id.et_subject_name);
        tv_title = (TextView) addSubjectDialog.findViewById(R.id.tv_title);
    }

    /**
     * @param type TYPE_COURSE 创建课程, TYPE_CLAZZ 创建班级
     */
    public void showStageDialog(final int type) {
        if (type == AddCourseForSchedulePresenterV120.TYPE_COURSE) {
            et_subject_name.setHint("输入课程名称（最多8个字）");
            tv_title.setText("创建学科");
        } else {
            et_subject_name.setHint("输入班级名称");
            tv_title.setText("创建班级");
        }
        // The submit listener is replaced on every call, so it always uses the current type; only
        // the latest listener is active.
        addSubjectDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_subject_name.getText().toString();
                if (name.length() == 0) {
                    // An empty name gets a message for the current type, and nothing is sent.
                    showToast(type == AddCourseForSchedulePresenterV120.TYPE_COURSE ? "请输入课程名称" : "请输入班级名称");
                    return;
                }
                if (type == AddCourseForSchedulePresenterV120.TYPE_COURSE) {
                    // The dialog stays open here; dismissAddDialog is how it gets closed.
                    getPresenter().addCourse(name);
                } else {
                    getPresenter().addClazz(name);
                }
            }
        });
        // Clearing the text keeps the last name from showing when the dialog opens again.
        et_subject_name.getText().clear();
        addSubjectDialog.show();
    }

    public void dismissAddDialog() {
        addSubjectDialog.dismiss();
    }

    /**
     * Scrolls the course grid so the item at the given adapter position comes into view;
     * scrollClazz does the same for the class grid.
     */
    public void scrollCourse(int position) {
        rv_selected_coures.smoothScrollToPosition(position);
    }

    public void scrollClazz(int position) {
        rv_my_class.smoothScrollToPosition(position);
    }

    private void diffType() {
        // 修改时预选原来的课程和班级
        if (clazzId != -1 && courseId != -1) {
            // Runs after initAdapter in onCreate, so the presenter already holds both grids when
            // the old course and class are preselected.
            getPresenter().modifyTypeCourse(courseId);
            getPresenter().setModifyClazzId(clazzId);
        }
    }

    public void resultOk() {
        // 调用者(课表, 课堂笔记)收到 123 时刷新
        setResult(123);
        finish();
    }
}
