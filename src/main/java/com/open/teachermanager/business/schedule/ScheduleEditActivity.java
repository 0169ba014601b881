/*
 * Screen for editing one week's lesson grid. It reads the manager flag, the week and an optional
 * lesson list from the starting intent, fills the grid, and opens a course picker for a tapped
 * cell. Each picked lesson that comes back is placed in the grid and marks the screen as modified;
 * back presses then show an unsaved-changes snackbar instead of leaving. The toolbar menu opens a
 * save dialog whose choice goes to ScheduleEditPresenter.saveTeach, and the presenter closes the
 * screen once the save completes.
 */
package com.open.teachermanager.business.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.WeekInfo;
import com.open.teachermanager.factory.bean.schedule.ScheduleImpl;
import com.open.teachermanager.factory.bean.schedule.ScheduleInfo;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action3;

@RequiresPresenter(ScheduleEditPresenter.class)
@Deprecated
public class ScheduleEditActivity extends BaseActivity<ScheduleEditPresenter> {

  /**
   * Assigned in initAdapter, so it stays null until initView has called that method.
   */
  RecyclerView rv_schedule;

  OpenScheduleAdapter<ScheduleTeach> adapter;
  /**
   * 查看的是否是班主任课表
   */
  private boolean isManager;

  /**
   * Week being edited, read from the "params1" extra. Its start date seeds the adapter, and its
   * start and end dates go into the save request. The title and the adapter read it without a null
   * check, so the extra must be present.
   */
  private WeekInfo weekInfo;

  /**
   * Created on first use by showStageDialog and reused after that.
   */
  private Dialog singleChoiceDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scheduledit);
    initView();
    initData();
  }

  private void initData() {
    adapter.notifyDataSetChanged();
  }

  private void initView() {


    // The flag is also copied to the presenter, because it decides which save endpoint the
    // presenter calls.
    getPresenter().isManager = isManager = getIntent().getBooleanExtra("intentboolean", false);
    weekInfo = (WeekInfo) getIntent().getSerializableExtra("params1");
    String title = "编辑" + (isManager ? "班主任" : "教学") + "课表" + weekInfo.displayName;
    ArrayList<ScheduleTeach> scheduleTeaches = new ArrayList<>();
    // The lesson list is optional; without it the grid starts empty.
    if (getIntent().getSerializableExtra("params2") != null) {
      scheduleTeaches.addAll((List<ScheduleTeach>) getIntent().getSerializableExtra("params2"));
    }

    initTitle(title);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBack();
      }
    });
    // Must run before the next line, since initAdapter is what assigns both rv_schedule and
    // adapter.
    initAdapter();
    rv_schedule.setAdapter(adapter);
    update(scheduleTeaches);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is routed through onBack so unsaved changes are caught; returning true stops the
    // default finish.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * With changes pending, a press shows an indefinite snackbar whose action leaves without saving,
   * and a press while it is shown dismisses it. The snackbar is built on the first pending press
   * and reused after that.
   */
  private void onBack() {
    if (isModify) {
      if (snackbar == null)
        snackbar = Snackbar.make(findViewById(R.id.rootView), "你还有未保存的课程，请点击右上角按钮保存", Snackbar.LENGTH_INDEFINITE)
            .setAction("不保存", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });
      if (snackbar.isShown()) {
        snackbar.dismiss();
      } else {
        snackbar.show();
      }
    } else {
      finish();
    }
  }

  Snackbar snackbar;

  private void initAdapter() {
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        showStageDialog();
        return true;
      }
    });
    rv_schedule = (RecyclerView) findViewById(R.id.rv_schedule);
    // A cell with no tag bean shows the plus icon and hides the lesson block; a cell with a lesson
    // does the opposite.
    adapter = new OpenScheduleAdapter<ScheduleTeach>(R.layout.item_lesson_create, new Date(weekInfo.getStartDate())) {
      @Override
      protected void onConvert(BaseViewHolder helper, ScheduleInfo item) {
        super.onConvert(helper, item);
        ScheduleImpl scheduleImpl = (ScheduleImpl) item;
        if (scheduleImpl.getTagBean() == null) {
          helper.getView(R.id.iv_plus).setVisibility(View.VISIBLE);
          helper.getView(R.id.ll_lesson).setVisibility(View.GONE);
        } else {
          helper.getView(R.id.iv_plus).setVisibility(View.GONE);
          helper.getView(R.id.ll_lesson).setVisibility(View.VISIBLE);
        }
      }
    };
    adapter.setFullScreen(this);
    adapter.openLoadAnimation();
    // Ten spans in horizontal orientation give ten rows of cells, filled column by column.
    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(10, StaggeredGridLayoutManager.HORIZONTAL);
    rv_schedule.setLayoutManager(staggeredGridLayoutManager);
    rv_schedule.addItemDecoration(new DividerItemDecoration(this, 1));
    rv_schedule.addItemDecoration(new DividerItemDecoration(this, 0));
    // Tapping a cell opens the course picker with request code 1, and an empty cell sends -1 for
    // both ids. The week and lesson indices are raised by one before sending, so index 0 goes out
    // as 1.
    adapter.lessonAction = new Action3<View, ScheduleInfo<ScheduleTeach>, Integer>() {
      @Override
      public void call(View view, ScheduleInfo<ScheduleTeach> scheduleInfo, Integer integer) {
        Intent intent = new Intent(ScheduleEditActivity.this, AddCourseForScheduleActivity.class);
        ScheduleTeach teach = scheduleInfo.getTagBean();
        if (teach == null) {
          intent.putExtra("intentClazzId",-1);
          intent.putExtra("intentCourseId", -1);
        } else {
          intent.putExtra("intentClazzId", teach.getClazzId());
          intent.putExtra("intentCourseId", teach.getCourseId());
          intent.putExtra("intentCourseName",teach.getCourseName());
          intent.putExtra("intentClazzName", teach.getClazzName());
        }

        intent.putExtra("intentboolean", isManager);
        intent.putExtra("intentDate", scheduleInfo.getTime());
        intent.putExtra("intentWeekIndex", scheduleInfo.getWeekIndex() + 1);
        intent.putExtra("intentLessonIndex", scheduleInfo.getLessonIndex() + 1);
        startActivityForResult(intent, 1);
      }
    };

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.edit_schedule_menu_layout, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * 保存对话框
   */
  public void showStageDialog() {
    if (singleChoiceDialog == null) {
      singleChoiceDialog = new Dialog(this, R.style.MyDialog2);
      singleChoiceDialog.setContentView(R.layout.dialog_choice_recycle_layout);
      singleChoiceDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          singleChoiceDialog.dismiss();
        }
      });
    }
    // The submit listener is set again on every show, replacing the previous one. The group is
    // reset to radio_always each time.
    final RadioGroup r1 = (RadioGroup) singleChoiceDialog.findViewById(R.id.radiogroup);
    singleChoiceDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // radio_none saves with operation 1 and radio_always with operation 2. Either way the
        // dialog then closes and a loading view is shown.
        switch (r1.getCheckedRadioButtonId()) {
          case R.id.radio_none:
            getPresenter().saveTeach(weekInfo.getStartDate(), weekInfo.getEndDate(), 1);
            break;
          case R.id.radio_always:
            getPresenter().saveTeach(weekInfo.getStartDate(), weekInfo.getEndDate(), 2);
            break;
        }
        singleChoiceDialog.dismiss();
        DialogManager.showNetLoadingView(ScheduleEditActivity.this);
      }
    });
    r1.check(R.id.radio_always);
    singleChoiceDialog.show();
  }


  /**
   * Rebuilds the grid from scratch: clears the adapter, places each lesson at its section and
   * weekday, then refreshes once.
   */
  public void update(List<ScheduleTeach> response) {
    adapter.clear();
    List<ScheduleTeach> scheduleTeaches = response;

    for (int i = 0; i < scheduleTeaches.size(); i++) {
      ScheduleTeach scheduleTeach = scheduleTeaches.get(i);
      adapter.insertLessonCell(scheduleTeach.getSection(), scheduleTeach.getWeekday(), scheduleTeach);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Set when any picked lesson comes back and never reset here, so it lasts until the screen
   * closes.
   */
  private boolean isModify;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result that carries data is treated as a picked lesson under "params1", whatever the
    // request or result code.
    if (data != null) {
      ScheduleTeach teach = (ScheduleTeach) data.getSerializableExtra("params1");
      isModify = true;
      adapter.insertLessonCell(teach.getSection(), teach.getWeekday(), teach);
      adapter.notifyDataSetChanged();
    }
  }
}
