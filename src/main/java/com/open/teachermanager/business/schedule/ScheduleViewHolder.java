/*
 * Builds and drives the week grid of lessons shown by ScheduleMainActivity. The constructor
 * inflates the page and lays out a RecyclerView as a ten-span horizontal staggered grid with row
 * and column dividers. It also wires an OpenScheduleAdapter whose lesson taps either open
 * LessonNoteActivity or return the chosen lesson to the caller. initBlank resets the grid to the
 * week of a date, updateView fills it from a server response, and clearAndNotifyContent empties
 * it. Swipes on the grid go to the activity's pager instead of the list.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.schedule.ScheduleInfo;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.factory.bean.schedule.ScheuleMarker;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.common.view.recyclerview.DividerItemDecoration;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action3;

public class ScheduleViewHolder {
    private RecyclerView rv_schedule;
    public View itemView;
    /**
     * Holds the lessons of the last response shown; it is cleared and refilled together with the
     * adapter.
     */
    private ArrayList<ScheduleTeach> scheduleTeaches = new ArrayList<>();
    ScheduleMainActivity scheduleMainActivity;
    private OpenScheduleAdapter<ScheduleTeach> adapter;

    public ScheduleViewHolder(ScheduleMainActivity scheduleMainActivity) {
        itemView = View.inflate(scheduleMainActivity, R.layout.shcedule_main, null);
        this.scheduleMainActivity = scheduleMainActivity;
        rv_schedule = (RecyclerView) itemView.findViewById(R.id.rv_schedule);

        rv_schedule.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 滑动事件转交给外层分页控件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only move events reach the pager; returning true for every event keeps the
                    // RecyclerView's own onTouchEvent from running.
                    ScheduleViewHolder.this.scheduleMainActivity.getPager().onTouchEvent(event);
                }
                return true;
            }
        });

        adapter = new OpenScheduleAdapter<ScheduleTeach>(null);
        adapter.setFullScreen(scheduleMainActivity);
        adapter.openLoadAnimation();
        // today stays -1 unless the adapter reports a positive selected column; initBlank passes
        // it to notifyColum.
        if(adapter.selectColum>0)
            today=adapter.selectColum;
        rv_schedule.setLayoutManager(new StaggeredGridLayoutManager(10, StaggeredGridLayoutManager.HORIZONTAL));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(scheduleMainActivity, 1);
        rv_schedule.addItemDecoration(itemDecoration);
        RecyclerView.ItemDecoration itemDecoration1 = new DividerItemDecoration(scheduleMainActivity, 0);
        rv_schedule.addItemDecoration(itemDecoration1);
        adapter.lessonAction = new Action3<View, ScheduleInfo<ScheduleTeach>, Integer>() {
            @Override
            public void call(View view, ScheduleInfo<ScheduleTeach> info, Integer integer) {
                // A missing "intentboolean" extra defaults to true, which takes the edit path.
                boolean isModify = ScheduleViewHolder.this.scheduleMainActivity.getIntent().getBooleanExtra("intentboolean", true);
                if (isModify) {
                    Intent intent = new Intent(ScheduleViewHolder.this.scheduleMainActivity, LessonNoteActivity.class);
                    intent.putExtra("params1", info.getTagBean());
                    // Week and lesson indexes are sent one higher, so week index 0 goes out as 1.
                    intent.putExtra("intentWeekIndex", info.getWeekIndex() + 1);
                    intent.putExtra("intentLessonIndex", info.getLessonIndex() + 1);
                    intent.putExtra("intentDate", info.getTime());
                    ScheduleViewHolder.this.scheduleMainActivity.startActivityForResult(intent, 11);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("params1", info.getTagBean());
                    intent.putExtra("intentWeekIndex", info.getWeekIndex() + 1);
                    intent.putExtra("intentLessonIndex", info.getLessonIndex() + 1);
                    intent.putExtra("intentDate", info.getTime());
                    // Selection mode: the lesson goes back to the caller with result code 111 and
                    // the activity closes.
                    ScheduleViewHolder.this.scheduleMainActivity.setResult(111, intent);
                    ScheduleViewHolder.this.scheduleMainActivity.finish();

                }

            }
        };

        rv_schedule.setAdapter(adapter);

    }
    int today=-1;
    public void updateView(ScheuleTeachResponse scheduleTeachResponse) {
        List<ScheduleTeach> scheduleTeachList = scheduleTeachResponse.getSyllabus();
        // The list and the adapter are both cleared first so cells from the week shown before do
        // not remain.
        scheduleTeaches.clear();
        adapter.clear();
        scheduleTeaches.addAll(scheduleTeachList);

        for (int i = 0; i < scheduleTeachList.size(); i++) {
            ScheduleTeach scheduleTeach = scheduleTeachList.get(i);
            // Each lesson is placed by its section and weekday, then the markers are added as
            // selected cells, and one notifyContent refreshes the grid after all inserts.
            adapter.insertLessonCell(scheduleTeach.getSection(), scheduleTeach.getWeekday(), scheduleTeach);
        }
        List<ScheuleMarker> markerList = scheduleTeachResponse.getNotepads();
        for (int j = 0; j < markerList.size(); j++) {
            ScheuleMarker marker = markerList.get(j);
            adapter.insertSelectCell(marker.getSection(), marker.getWeekday());
        }
        adapter.notifyContent();

    }

    public void initBlank(long date) {
        adapter.initBlankAndClean(new Date(date));
        adapter.notifyColum(today);
        adapter.notifyWeekInfo();
    }

    //在第44个子控件的位置生成一个白色占位视图
    public View getExampleSpace() {
        // getChildAt returns null when fewer than 44 children are attached, so this must run after
        // the grid is laid out.
        View view = rv_schedule.getChildAt(43);
        View mview = new View(scheduleMainActivity);
        mview.setBackgroundColor(Color.WHITE);
        int[] location = new int[2];      //获得子控件的屏幕上的位置
        view.getLocationInWindow(location);
        mview.setX(location[0]);
        // Window coordinates include the status bar, so its height is subtracted to place the view
        // in the content area, sized like the child it covers.
        mview.setY(location[1] - ScreenUtils.getStatusHeight(scheduleMainActivity));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
        mview.setLayoutParams(layoutParams);
        return mview;
    }

    public void clearAndNotifyContent() {
        adapter.clear();
        adapter.notifyContent();
    }

    public long getStartDate() {
        return adapter.startDate;
    }
}
