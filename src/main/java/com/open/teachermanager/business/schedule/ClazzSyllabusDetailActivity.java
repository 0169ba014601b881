/*
 * Shows one scheduled lesson of a class, built from intent extras, and lets the teacher delete it
 * or open the course editor when the caller allows changes. Extras are read first because the
 * presenter builds the title from the date, weekday and lesson indexes. Deletion goes through a
 * confirm dialog to the presenter, and deleteSuccess then closes the screen. When the editor comes
 * back with result code 123, fresh details are fetched and arrive in updateData. Both updateData
 * and deleteSuccess set RESULT_OK for the screen that opened this one.
 */
package com.open.teachermanager.business.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.Date;

/**
 * 班级课程详情
 */
@RequiresPresenter(ClazzSyllabusDetailPresenter.class)
public class ClazzSyllabusDetailActivity extends BaseActivity<ClazzSyllabusDetailPresenter> {

    /**
     * Schedule entry passed as params1. updateData replaces it with the server copy, so later
     * edits use those values.
     */
    ScheduleTeach scheduleTeach;
    private TextView tv_course_name, tv_clazz_name,tv_delete_clazz,tv_modify_clazz;

    private int weekdayIndex;//周索引
    private int lessonIndex;//节索引
    private long clazzId ;
    private Date dayTime;
    /**
     * Request code for the course editor. onActivityResult does not check it and reacts only to
     * result code 123.
     */
    private final int refreshCode = 201;
    private String clazzName="";
    private String sectionTime ="";

    private boolean isModify = false;//当isModify = false时不显示 修改和删除按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("debbug","ClazzSyllabusDetailActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_syllabus_detail);
        initBundleData();
        // Extras are read before the title because getTitle formats dayTime and the weekday and
        // lesson indexes.
        initTitle(getPresenter().getTitle(dayTime,lessonIndex,weekdayIndex,sectionTime));
        initView();
    }

    private void initBundleData() {
        scheduleTeach = (ScheduleTeach) getIntent().getSerializableExtra("params1");
        dayTime = (Date) getIntent().getSerializableExtra("intentDate");
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);//节索引
        weekdayIndex = getIntent().getIntExtra("intentWeekIndex", -1);//周索引
        clazzName = getIntent().getStringExtra("intentstring");
        sectionTime = getIntent().getStringExtra("intentSectionTime");
        // A missing class id stays -1 and is sent as is to both the delete call and the detail
        // call.
        clazzId = getIntent().getLongExtra("intentClazzId",-1L);
        isModify = getIntent().getBooleanExtra("intentboolean",false);
    }

    private void initView() {
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_clazz_name = (TextView) findViewById(R.id.tv_clazz_name);
        tv_delete_clazz = (TextView) findViewById(R.id.tv_delete_clazz);
        tv_modify_clazz = (TextView) findViewById(R.id.tv_modify_clazz);

        // The class name is set first, so a null scheduleTeach still shows it and leaves only the
        // course label at its layout text.
        try {
            tv_clazz_name.setText(clazzName);
            tv_course_name.setText(""+scheduleTeach.getCourseName());
        }catch (NullPointerException e){}

        // The buttons are hidden unless the caller passes intentboolean true. INVISIBLE keeps
        // their space in the layout.
        if (!isModify){
            tv_delete_clazz.setVisibility(View.INVISIBLE);
            tv_modify_clazz.setVisibility(View.INVISIBLE);
        }

        setOnClickListener();

    }


    private void setOnClickListener(){

        tv_delete_clazz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogManager.showNormalDialog(ClazzSyllabusDetailActivity.this, "提示", "是否确认删除该节课？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Arguments go in the order weekday, lesson, class id, which is the order
                        // the presenter's deleteClazz takes.
                        getPresenter().deleteClazz(weekdayIndex,lessonIndex,clazzId);
                        dialog.dismiss();
                    }
                });


            }
        });

        tv_modify_clazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The class id comes from the extra, while the course id and names come from
                // scheduleTeach. If scheduleTeach is null, no editor opens.
                try{
                    //跳到新增界面操作
                    Intent intent = new Intent(ClazzSyllabusDetailActivity.this,AddCourseForClazzActivity.class);
                    intent.putExtra("intentLessonIndex", lessonIndex);//节索引
                    intent.putExtra("intentClazzId", clazzId);
                    intent.putExtra("intentCourseId", scheduleTeach.getCourseId());
                    intent.putExtra("intentClazzName", scheduleTeach.getClazzName());
                    intent.putExtra("intentCourseName", scheduleTeach.getCourseName());
                    intent.putExtra("intentDate", dayTime);
                    intent.putExtra("intentWeekIndex", weekdayIndex);//周索引
                    intent.putExtra("intentboolean", false);//标识 false为修改
                    startActivityForResult(intent, refreshCode);
                }catch (NullPointerException e){}


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 123) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshData() {
        // The loading view opened here is closed by the presenter when the fetch succeeds and when
        // it fails.
        DialogManager.showNetLoadingView(this);
        getPresenter().getDetail(lessonIndex,weekdayIndex,clazzId);
    }

    /**
     * 班级详情更新数据
     */
    public void updateData(ClazzSyllabusDetailResponse clazzSyllabusDetailResponse){
        // Only the course label is refreshed. The class name label keeps the value from the
        // extras.
        scheduleTeach = clazzSyllabusDetailResponse.getSyllabus();
        try {
            tv_course_name.setText("" + scheduleTeach.getCourseName());
        }catch (NullPointerException e){}
        setResult(RESULT_OK);//返回状态码使得调用者刷新页面
    }

    /**
     * Called after the server confirms deletion: the caller gets RESULT_OK and this screen closes.
     */
    public void deleteSuccess(){
        setResult(RESULT_OK);//返回状态码使得调用者刷新页面
        finish();
    }

}
