/*
 * Tab that shows a week's lesson grid and marks cells that have notes as selected. It loads
 * lessons and notes through ScheduleTeachPresenter, choosing the manager list or the teaching list
 * by the isManager flag, and rebuilds the grid in update. A tapped cell opens the lesson note
 * screen. When the host intent's "intentboolean" is false, the tap instead returns the cell to the
 * host as result 111 and closes it. updateWeekInfo switches the grid to another week and reloads
 * it.
 */
package com.open.teachermanager.business.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseFragment;
import com.open.teachermanager.factory.bean.WeekInfo;
import com.open.teachermanager.factory.bean.schedule.ScheduleInfo;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.factory.bean.schedule.ScheuleMarker;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action3;

@RequiresPresenter(ScheduleTeachPresenter.class)
@Deprecated
public class ScheduleFragment extends BaseFragment<ScheduleTeachPresenter> {

    RecyclerView rv_schedule;

    OpenScheduleAdapter<ScheduleTeach> adapter;
    /**
     * Copy of the last loaded lesson list, returned by getScheduleTeaches; update replaces its
     * contents.
     */
    ArrayList<ScheduleTeach>  scheduleTeaches = new ArrayList<>();
    /**
     * 查看的是否是班主任课表
     */
    boolean isManager = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initView reads getView(), which exists once the view has been created.
        initView();
    }

    private void initView() {
        rv_schedule = (RecyclerView) getView().findViewById(R.id.rv_schedule);
        // Only move events are passed to the host's pager, when the host is the schedule screen,
        // and returning true consumes every touch on the grid.
        rv_schedule.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && getActivity() instanceof ScheduleMainActivity)
                  ((ScheduleMainActivity) getActivity()).getPager().onTouchEvent(event);
                return true;
              }
        });
        // No date is given, so the first load uses whatever startDate the adapter sets for itself.
        adapter = new OpenScheduleAdapter<>(null);
        adapter.setFullScreen(getActivity());
        adapter.openLoadAnimation();
      StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(10, StaggeredGridLayoutManager.HORIZONTAL);
        rv_schedule.setLayoutManager(staggeredGridLayoutManager);
        rv_schedule.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        rv_schedule.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        adapter.lessonAction = new Action3<View, ScheduleInfo<ScheduleTeach>, Integer>() {
            @Override
            public void call(View view, ScheduleInfo<ScheduleTeach> scheduleInfo, Integer integer) {
                // A missing extra counts as true, so by default the note screen opens with request
                // code 11 and the cell's one-based week and lesson indices.
                if (getActivity().getIntent().getBooleanExtra("intentboolean", true)) {
                    Intent intent = new Intent(getActivity(), LessonNoteActivity.class);
                    intent.putExtra("params1", scheduleInfo.getTagBean());
                    intent.putExtra("intentWeekIndex", scheduleInfo.getWeekIndex() + 1);
                    intent.putExtra("intentLessonIndex", scheduleInfo.getLessonIndex() + 1);
                    intent.putExtra("intentDate", scheduleInfo.getTime());
                    intent.putExtra("intentboolean", isManager);
                    // The tab loads no section times: the title gets none, as on the week screen.
                    intent.putExtra("intentSectionTime", "");
                    startActivityForResult(intent, 11);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("params1", scheduleInfo.getTagBean());
                    intent.putExtra("intentWeekIndex", scheduleInfo.getWeekIndex() + 1);
                    intent.putExtra("intentLessonIndex", scheduleInfo.getLessonIndex() + 1);
                    intent.putExtra("intentDate", scheduleInfo.getTime());
                    intent.putExtra("intentboolean", isManager);
                    // The host receives the cell's bean, indices and time under result code 111,
                    // and is then closed.
                    getActivity().setResult(111,intent);
                    getActivity().finish();
                }
            }
        };
        // The load that follows covers 7 * 24 * 3600 * 1000 = 604,800,000 ms minus one from
        // adapter.startDate, so it ends on the last millisecond before the next week.
        rv_schedule.setAdapter(adapter);
        // The grid shows the week of today: its lessons and notes are loaded for that week.
        getSchedueList(adapter.startDate, adapter.startDate + 7 * 24 * 3600 * 1000L - 1);
    }

    /**
     * Read by getSchedueList and passed to the note screen; setting it does not trigger a reload.
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void getSchedueList(long startTimes, long endDate) {
        if (isManager) {
            getPresenter().getManagerList(startTimes, endDate);
        } else {
            getPresenter().getScheduleList(startTimes, endDate);
        }
    }


    /**
     * Clears both the cached list and the grid, then places each lesson at its section and
     * weekday. Each note's cell is then marked selected, so the adapter draws that cell's text
     * white.
     */
    public void update(ScheuleTeachResponse response) {
        List<ScheduleTeach> scheduleTeachList = response.getSyllabus();
        scheduleTeaches.clear();
        adapter.clear();
        scheduleTeaches.addAll(scheduleTeachList);
        for (int i = 0; i < scheduleTeachList.size(); i++) {
            ScheduleTeach scheduleTeach = scheduleTeachList.get(i);
            adapter.insertLessonCell(scheduleTeach.getSection(), scheduleTeach.getWeekday(), scheduleTeach);
        }
        List<ScheuleMarker> scheuleMarkerList = response.getNotepads();
        for (int i = 0; i < scheuleMarkerList.size(); i++) {
            ScheuleMarker scheuleMarker = scheuleMarkerList.get(i);
            adapter.insertSelectCell(scheuleMarker.getSection(), scheuleMarker.getWeekday());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.shcedule_main;
    }


    public ArrayList<ScheduleTeach> getScheduleTeaches() {
        return scheduleTeaches;
    }

    /**
     * The grid is reset to blank cells for the new start date and refreshed before that week's
     * list is requested.
     */
    public void updateWeekInfo(WeekInfo info) {
        adapter.initBlankAndClean(new Date(info.getStartDate()));
        adapter.notifyDataSetChanged();
        getSchedueList(info.getStartDate(), info.getEndDate());
    }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Any request that returns RESULT_OK with positive indices marks that cell selected; the
      // request code is not checked.
      if (resultCode == Activity.RESULT_OK) {
         // Incoming indices are one-based, as insertSelectCell takes them.
         int weekIndex = data.getIntExtra("intentWeekIndex", 0);
         int lessonIndex = data.getIntExtra("intentLessonIndex", 0);
         if (weekIndex > 0 && lessonIndex > 0) {
            adapter.insertSelectCell(lessonIndex,weekIndex);
            adapter.notifyDataSetChanged();
         }
      }
   }

   /**
    * Builds a white view with the size and window position of the grid child at index 47, shifted
    * up by the status bar height. The grid must already have laid out that child, and the caller
    * places the view.
    */
   public View getExampleSpace() {
      View lessonCell = rv_schedule.getChildAt(47);
      View view = new View(getActivity());
      view.setBackgroundColor(Color.WHITE);
      int[] lo = new int[2];
      lessonCell.getLocationInWindow(lo);
      view.setX(lo[0]);
      view.setY(lo[1] - ScreenUtils.getStatusHeight(getActivity()));
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lessonCell.getWidth(), lessonCell.getHeight());
      view.setLayoutParams(lp);
      return view;
   }
}
