/*
 * Lists notes in one of three modes chosen by the lessonNotesType extra. Mode 1 shows the notes of
 * one scheduled lesson, mode 2 shows all notes with paging, and mode 3 shows wrong-question
 * entries with paging. Extras are read first, then the title and toolbar action are set up, then
 * the views, the adapter and the first load through LessonNotePresenter. The public updateData and
 * updateList methods render results. Add, open and edit screens are all started with request code
 * 201, and a result code of 123 from any of them reloads the list in its current mode.
 */
package com.open.teachermanager.business.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.LessonNoteListResponse;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.open.tplibrary.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 常规课--记事本列表
 * 错题本--记事本列表
 * 记事本
 */
@RequiresPresenter(LessonNotePresenter.class)
public class LessonNoteActivity extends BaseActivity<LessonNotePresenter> {
    private FrameLayout fl_clazz_info;
    private LinearLayout ll_empty_view,ll_add_note;
    RecyclerView rv_lesson_notes;
    /**
     * Built over lessonNotesBeanList and the note mode, and shared with the paging helper in modes
     * 2 and 3.
     */
    LessonNoteAdapter lessonNoteAdapter;
    private TextView tv_course_name, tv_clazz_name,tv_delete_clazz,tv_modify_clazz,tv_add_note,
            tv_empty_message,btn_create_notes;

    ScheduleTeach scheduleTeach;
    private int lessonIndex;//节索引
    private int noteType;//记事本类型：1 常规记事本 2记事本列表 3错题本
    private int weekdayIndex;//周索引
    private Date dayTime;
    /**
     * Request code used for every screen started here. onActivityResult does not check it.
     */
    private final int refreshCode = 201;
    /**
     * Starts empty. The adapter and, in modes 2 and 3, the OpenLoadMoreDefault helper are both
     * built on this same list.
     */
    List<LessonNotesBean> lessonNotesBeanList = new ArrayList<>();
    private boolean isModify = false;//当isModify = false时不显示 修改和删除按钮

    /**
     * Only used in the mode 1 title.
     */
    private String sectionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_note);
        initBundleData();
        initTitleText();
        initView();
    }

    @Override
    protected void initTitle(String title) {
        super.initTitle(title);
    }

    private void initTitleText() {


        // There is no default branch, so a mode other than 1, 2 or 3 leaves the title unset.
        switch (noteType) {

            case 1:
                // The mode 1 title is the lesson's date, weekday, lesson number and section time,
                // as formatted by the presenter.
                initTitle(getPresenter().getTitle(dayTime,lessonIndex,weekdayIndex,sectionTime));
                break;
            case 2:
                initTitle("记事本");
                break;
            case 3:
                initTitle("错题本");
                break;
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_collect) {
                    // The add screen receives this screen's extras unchanged, including the mode.
                    Intent intent = new Intent(LessonNoteActivity.this, AddAndModifyLessonNoteActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivityForResult(intent, refreshCode);
                    // Only mode 2 logs an analytics event for this tap.
                    switch (noteType){
                        case 2:
                            //记事本添加点击
                            TongJiUtils.tongJiOnEvent(LessonNoteActivity.this,getResources().getString(R.string.id_notepadAdd_click));
                            break;
                        default:
                            break;
                    }
                }

                // Returns true for every item, so the click is consumed whether or not it was
                // action_collect.
                return true;

            }
        });

    }

    private void initBundleData() {
        scheduleTeach = (ScheduleTeach) getIntent().getSerializableExtra("params1");
        dayTime = (Date) getIntent().getSerializableExtra("intentDate");
        lessonIndex = getIntent().getIntExtra("intentLessonIndex", -1);//节索引
        // Defaults to mode 1 when the extra is missing.
        noteType = getIntent().getIntExtra("lessonNotesType", 1);
        weekdayIndex = getIntent().getIntExtra("intentWeekIndex", -1);//周索引
        sectionTime = getIntent().getStringExtra("intentSectionTime");
        isModify = getIntent().getBooleanExtra("intentboolean",false);
    }

    private void initView() {
        fl_clazz_info = (FrameLayout) findViewById(R.id.fl_clazz_info);
        ll_add_note = (LinearLayout) findViewById(R.id.ll_add_note);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_clazz_name = (TextView) findViewById(R.id.tv_clazz_name);
        tv_delete_clazz = (TextView) findViewById(R.id.tv_delete_clazz);
        tv_modify_clazz = (TextView) findViewById(R.id.tv_modify_clazz);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);

        tv_empty_message = (TextView) findViewById(R.id.tv_empty_message);
        btn_create_notes = (TextView) findViewById(R.id.btn_create_notes);
        ll_empty_view = (LinearLayout) findViewById(R.id.ll_empty_view);
        rv_lesson_notes = (RecyclerView) findViewById(R.id.rv_lesson_notes);
        rv_lesson_notes.setLayoutManager(new LinearLayoutManager(this));


        // The mode is read from the intent again with the same default of 1, so the adapter and
        // noteType agree.
        lessonNoteAdapter = new LessonNoteAdapter(lessonNotesBeanList, getIntent().getIntExtra("lessonNotesType", 1));


        rv_lesson_notes.setAdapter(lessonNoteAdapter);

        lessonNoteAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(LessonNoteActivity.this, LessonNoteDetailsActivity.class);
                intent.putExtras(getIntent().getExtras());
                // The detail screen gets all original extras plus the tapped note's identification
                // as noteId.
                intent.putExtra("noteId", lessonNoteAdapter.getItem(position).getIdentification());
                startActivityForResult(intent, refreshCode);


            }
        });
        // A null scheduleTeach stops at the first line, leaving both labels at their layout text
        // until updateData sets them.
        try {
            tv_clazz_name.setText(""+scheduleTeach.getClazzName());
            tv_course_name.setText(""+scheduleTeach.getCourseName());
        }catch (NullPointerException e){}

        switch (noteType) {
            case 1:

                // Only mode 1 sets the lesson-specific empty text and makes the class header
                // visible.
                tv_empty_message.setText("还没有创建本课节的相关记录哦");
                btn_create_notes.setText("添加课节记录");
                fl_clazz_info.setVisibility(View.VISIBLE);

                // Mode 1 loads the notes of one lesson by lesson index, date and weekday index.
                DialogManager.showNetLoadingView(this);
                getPresenter().getLessonNoteData(lessonIndex,dayTime,weekdayIndex);

                // The delete and modify buttons stay hidden unless the caller passed intentboolean
                // true.
                if (!isModify){
                    tv_delete_clazz.setVisibility(View.INVISIBLE);
                    tv_modify_clazz.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                //获取所有笔记，即为从记事本模块进入
                DialogManager.showNetLoadingView(this);

                // This helper pages over the same list the adapter shows. Each load-more request
                // shows the loading view and asks for more of all notes. Mode 2 sets no empty text
                // and keeps the layout's own text.
                final OpenLoadMoreDefault olmd = new OpenLoadMoreDefault (this, lessonNotesBeanList);
                olmd.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        DialogManager.showNetLoadingView(LessonNoteActivity.this);
                        getPresenter().getAllNoteData();
                    }
                });
                // The presenter and the adapter must get the same helper instance.
                getPresenter().setLoadMoreContainer(olmd);
                lessonNoteAdapter.setLoadMoreContainer(olmd);
                getPresenter().getAllNoteData();




                break;
            case 3:
                //获取错题本的数据列表
                tv_empty_message.setText("还没有创建任何错题哦");
                btn_create_notes.setText("添加错题");
                DialogManager.showNetLoadingView(this);

                // Same paging setup as mode 2, but each load-more request asks for wrong-question
                // notes.
                final OpenLoadMoreDefault olmdWrong = new OpenLoadMoreDefault (this, lessonNotesBeanList);
                olmdWrong.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        DialogManager.showNetLoadingView(LessonNoteActivity.this);
                        getPresenter().getWrongNoteData();
                    }
                });
                getPresenter().setLoadMoreContainer(olmdWrong);
                lessonNoteAdapter.setLoadMoreContainer(olmdWrong);
                getPresenter().getWrongNoteData();

                break;
        }
        // The empty-layout button opens the add screen with this screen's extras, like the toolbar
        // action.
        btn_create_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LessonNoteActivity.this, AddAndModifyLessonNoteActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivityForResult(intent, refreshCode);


            }
        });
        setOnClickListener();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_note_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * 课程记录更新数据
     */
    public void updateData(LessonNoteListResponse classNote) {

        // Replaces the list with the notes of the response and takes the schedule entry from it,
        // so a later edit or add uses the server values.
        lessonNoteAdapter.setNewData(classNote.getNotepads());
        scheduleTeach = classNote.getSyllabus();
        try {
            tv_clazz_name.setText(""+scheduleTeach.getClazzName());
            tv_course_name.setText(""+scheduleTeach.getCourseName());
        }catch (NullPointerException e){}
        // The empty layout and the result are recomputed after every load.
        setEmptyView();
        setResultCode();
    }

    /**
     * 刷新笔记列表
     */
    public void updateList() {
        // Only notifies the adapter of changes to its current data, then recomputes the empty
        // layout and the result.
        lessonNoteAdapter.notifyDataSetChanged();
        setEmptyView();
        setResultCode();
    }


    /**
     * 设置空布局
     *
     */
    private void setEmptyView() {
        // An empty type 2 or 3 list hides the RecyclerView and shows the empty layout instead.
        if ((lessonNoteAdapter.getData().size() <= 0) && (noteType != 1)) {
            rv_lesson_notes.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);
        } else {
            // Mode 1 always takes this branch, even when it has no notes.
            rv_lesson_notes.setVisibility(View.VISIBLE);
            ll_empty_view.setVisibility(View.GONE);
        }
    }

    private void setResultCode(){
        // A result is set only when at least one note is listed, and it carries a copy of this
        // screen's extras back. With no notes, any result set earlier stays.
        if (lessonNoteAdapter.getData().size() > 0){

            Intent intent = new Intent();
            intent.putExtras(getIntent().getExtras());
            setResult(RESULT_OK,intent);
        }

    }

    private void refreshData() {
        // Mode 1 reloads the single lesson without paging. There is no default branch, so other
        // modes do not reload.
        switch (noteType) {
            case 1:
                DialogManager.showNetLoadingView(this);
                getPresenter().getLessonNoteData(lessonIndex,dayTime,weekdayIndex);
                break;
            case 2:
                ((LessonNotePresenter)getPresenter()).initPageNumber();//获取笔记之前重置页码 防止出现翻页多页了
                DialogManager.showNetLoadingView(this);
                getPresenter().getAllNoteData();
                break;
            case 3:

                ((LessonNotePresenter)getPresenter()).initPageNumber();//获取笔记之前重置页码 防止出现翻页多页了
                DialogManager.showNetLoadingView(this);
                getPresenter().getWrongNoteData();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收到返回码123时刷新页面
        if (resultCode == 123) {
            // RESULT_OK is set before the reload, so the caller still refreshes when the reloaded
            // list is empty and setResultCode sets nothing. The request code is not checked.
            setResult(RESULT_OK);//返回状态码使得调用者刷新页面
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * 添加点击事件
     */

    private void setOnClickListener(){
        tv_delete_clazz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogManager.showNormalDialog(LessonNoteActivity.this, "提示", "是否确认删除该节课？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the weekday and lesson indexes are passed, with no class id, unlike
                        // the class detail screen.
                        getPresenter().deleteClazz(weekdayIndex,lessonIndex);
                        dialog.dismiss();
                    }
                });


            }
        });

        tv_modify_clazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The class id, course id and names all come from scheduleTeach. If it is null, no
                // editor is started and the tap does nothing.
                try {
                    //跳到新增界面操作
                    Intent intent = new Intent(LessonNoteActivity.this, AddCourseForScheduleActivityV120.class);
                    intent.putExtra("intentLessonIndex", lessonIndex);//节索引
                    intent.putExtra("intentClazzId", scheduleTeach.getClazzId());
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

        tv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LessonNoteActivity.this, AddAndModifyLessonNoteActivity.class);
                intent.putExtras(getIntent().getExtras());
                // Overrides the copied params1 extra with the current schedule entry, which
                // updateData may have replaced.
                intent.putExtra("params1", scheduleTeach);
                startActivityForResult(intent, refreshCode);
            }
        });
    }

    public void deleteSuccess(){
        // Finishes with result code 123, the code these screens' onActivityResult treats as a
        // reload signal. The class detail screen's deleteSuccess returns RESULT_OK instead.
        setResult(123);
        finish();
    }

}
