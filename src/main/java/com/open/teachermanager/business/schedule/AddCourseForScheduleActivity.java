/*
 * Activity for adding a timetable entry across several courses and classes. It reads the slot and
 * any preset class and course from the launching intent and shows two three-column grids. The
 * Complete menu item sends the course ids, class ids, date, weekday and lesson index to the
 * presenter. Grid taps go to the presenter, and updateView takes new lists and rebuilds the id
 * lists that Complete sends. The manage links open pickers under request 456, whose result
 * triggers a presenter refresh and can replace one of the id lists.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.adapter.SubjectRVAdapter;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.register.SelectCourseActivity;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(AddCourseForSchedulePresenter.class)
public class AddCourseForScheduleActivity extends BaseActivity<AddCourseForSchedulePresenter> {


    /**
     * Slot data taken from the intent. The int fields fall back to -1 and the objects to null when
     * an extra is absent.
     */
    private int lessonIndex;
    private Date scheduleDate;
    private int weekIndex;
    private String courseName;
    private int courseId;
    private String clazzName;
    private int clazzId;

    private RecyclerView rv_my_class;
    private RecyclerView rv_selected_coures;
    private TextView tv_manager_course;
    private TextView tv_manager_class;
    private TextView tv_empty;
    /**
     * Initial backing lists for the adapters; updateView later hands the adapters new lists.
     */
    private List<SelecterAddBean> mSelceterCrouse = new ArrayList<>();
    private List<SelecterAddBean> mSelceterClass = new ArrayList<>();
    private SubjectRVAdapter mCrouseAdapter;
    private SubjectRVAdapter mClassAdapter;
    /**
     * Ids sent on Complete, rebuilt by updateView and replaced by picker results.
     */
    private List<Integer> courses = new ArrayList<>();
    private List<Integer> clazzes = new ArrayList<>();

    /**
     * Passed to the presenter and forwarded to every picker as intentboolean.
     */
    private boolean isMaster=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course_for_schedule);
        initTitle("添加课程");
        initView();
        getIntentData();
    }

    private void getIntentData() {
        clazzId=getIntent().getIntExtra("intentClazzId",-1);
        courseId=getIntent().getIntExtra("intentCourseId",-1);
        clazzName=getIntent().getStringExtra("intentClazzName");
        courseName=getIntent().getStringExtra("intentCourseName");
        scheduleDate= (Date) getIntent().getSerializableExtra("intentDate");
        weekIndex =getIntent().getIntExtra("intentWeekIndex",-1);
        lessonIndex=getIntent().getIntExtra("intentLessonIndex",-1);
        isMaster=getIntent().getBooleanExtra("intentboolean",false);
        // The presenter gets the preset class and course only when both ids arrived; otherwise it
        // gets only the flag.
        if (clazzId!=-1&&courseId!=-1){
            getPresenter().setMaster(isMaster,clazzId,courseId,clazzName,courseName);
        }else {
            getPresenter().setMaster(isMaster);
        }

    }

    private void initView() {
        tv_empty= (TextView) findViewById(R.id.tv_empty);
        tv_manager_course = (TextView) findViewById(R.id.tv_manager_course);
        tv_manager_class = (TextView) findViewById(R.id.tv_manager_class);
        tv_empty.setOnClickListener(mOnClickListener);
        tv_manager_course.setOnClickListener(mOnClickListener);
        tv_manager_class.setOnClickListener(mOnClickListener);


        rv_my_class = (RecyclerView) findViewById(R.id.rv_my_class);
        // Both grids show three items per row.
        rv_my_class.setLayoutManager(new GridLayoutManager(this, 3));
        rv_selected_coures = (RecyclerView) findViewById(R.id.rv_selected_coures);
        rv_selected_coures.setLayoutManager(new GridLayoutManager(this, 3));
        mCrouseAdapter=new SubjectRVAdapter(mSelceterCrouse);
        mCrouseAdapter.openLoadAnimation();
        mClassAdapter=new SubjectRVAdapter(mSelceterClass);
        mClassAdapter.openLoadAnimation();
        rv_selected_coures.setAdapter(mCrouseAdapter);
        rv_my_class.setAdapter(mClassAdapter);
        // The menu comes from onCreateOptionsMenu, and only tv_complete is acted on. Every item
        // click is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tv_complete:
                        // Needs the intentDate extra, because scheduleDate is dereferenced here.
                        getPresenter().uploadingConfig(courses,clazzes,scheduleDate.getTime(), weekIndex, lessonIndex);
                        break;
                }
                return true;
            }
        });
        mCrouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The presenter updates the selection, and the whole grid is then redrawn.
                getPresenter().checkCourse(i);
                mCrouseAdapter.notifyDataSetChanged();
            }
        });
        mClassAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                getPresenter().checkClazz(i);
                mClassAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The course list must be non-null. Its ids are copied in order, so ids 4 and 9 give courses
     * [4, 9]. A null or empty class list hides the class grid, shows tv_empty and leaves clazzes
     * empty.
     */
    public void updateView(List<SelecterAddBean> mCourseList,List<SelecterAddBean> mClassList){
        // Both id lists are cleared first so that ids from an earlier call do not remain.
        courses.clear();
        clazzes.clear();
        mCrouseAdapter.setNewData(mCourseList);
        for (int i = 0; i <mCourseList.size() ; i++) {
            courses.add(mCourseList.get(i).getDataBean().getIdentification());
        }
        if (mClassList!=null&&mClassList.size()>0){
            rv_my_class.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            mClassAdapter.setNewData(mClassList);
            for (int i = 0; i <mClassList.size() ; i++) {
                clazzes.add(mClassList.get(i).getDataBean().getIdentification());
            }
        }else{
            rv_my_class.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // All three targets use request code 456, which onActivityResult handles. The
            // empty-state text opens the same class picker as the manage-class link.
            switch (view.getId()) {
                case R.id.tv_manager_course:
                    Intent intent =new Intent(AddCourseForScheduleActivity.this,SelectCourseActivity.class);
                    // The course picker is launched with isUpdateNet set to false.
                    intent.putExtra("isUpdateNet",false);
                    intent.putExtra("intentboolean",isMaster);
                    startActivityForResult(intent, 456);
                    break;
                case R.id.tv_manager_class:
                    Intent intent1 =new Intent(AddCourseForScheduleActivity.this,SelectClassActivity.class);
                    intent1.putExtra("intentboolean",isMaster);
                    startActivityForResult(intent1, 456);
                    break;
                case R.id.tv_empty:
                    Intent intent2 =new Intent(AddCourseForScheduleActivity.this,SelectClassActivity.class);
                    intent2.putExtra("intentboolean",isMaster);
                    startActivityForResult(intent2, 456);
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modify_user_info_menu_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 456, including a cancel, refreshes through the presenter. After that,
        // 1001 replaces the course ids and 1002 the class ids with the selectId list.
        if (requestCode==456){
            getPresenter().updateView();
            switch(resultCode)
            {
                case 1001:
                    // data is read without a null check, so a 1001 or 1002 result must carry an
                    // intent.
                    courses=data.getIntegerArrayListExtra("selectId");
                    break;
                case 1002:
                    clazzes=data.getIntegerArrayListExtra("selectId");
                    break;
            }

        }


    }
}
