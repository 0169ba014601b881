/*
 * Shows one editable start time per lesson section and saves each change through
 * ScheduleTimePresenter. onCreate passes the class id to the presenter before asking for the
 * default times, because the presenter picks the general or the per-class endpoint from it. The
 * presenter then calls initTime with the result. Tapping a row opens a time picker, and the picked
 * time updates the row, the presenter and the held bean.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.utils.ScheduleUtils;
import com.open.tplibrary.common.view.wheelview.TimePickerPopWin;
import com.open.tplibrary.factory.RequiresPresenter;

@RequiresPresenter(ScheduleTimePresenter.class)
public class ScheduleTimeActivity extends BaseActivity<ScheduleTimePresenter>{
    TimePickerPopWin timePickerPopWin;
    int currentSection = 1;
    LinearLayout ll_link_time;
    View currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduletime);
        initTitle("时间设置");
        // A missing "params1" extra gives -1, which the presenter treats as no class.
        clazzId =getIntent().getLongExtra("params1",-1);
        getPresenter().setClazzId(clazzId);
        ll_link_time = (LinearLayout) findViewById(R.id.ll_link_time);
        getPresenter().getDefTime();

    }

    SchedlueTimeBean bean;
    long clazzId;
    /**
     * Adds one row per section, from 1 up to the configured count, each tagged with its section
     * number; the row text comes from the bean's syllabusTime map under "section" plus the number,
     * so section 3 reads key "section3".
     */
    public void initTime(SchedlueTimeBean bean) {
        this.bean = bean;
        int sectionCount = Integer.parseInt(ScheduleUtils.getSectionCount());
        for (int i = 1; i <= sectionCount; i++) {
            View timeView = View.inflate(this, R.layout.item_timeset, null);
            TextView tv_title = (TextView) timeView.findViewById(R.id.tv_title);
            tv_title.setText("第" + i + "节");
            TextView tv_time = (TextView) timeView.findViewById(R.id.tv_time);
            tv_time.setText(bean.getSyllabusTime().get("section" + i));
            timeView.setOnClickListener(onClickListener);
            timeView.setTag(i);
            ll_link_time.addView(timeView);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The section and row are kept in fields so the picker callback below writes to the
            // tapped row.
            currentSection = (int) v.getTag();
            currentView = v;
            String time = bean.getSyllabusTime().get("section" + currentSection);
            timePickerPopWin = new TimePickerPopWin.Builder(ScheduleTimeActivity.this, new TimePickerPopWin.OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(int hour, int minute, String dateDesc) {
                    ((TextView) currentView.findViewById(R.id.tv_time)).setText(dateDesc);
                    getPresenter().setTime(currentSection, dateDesc);
                    // Writing the new time back into the map makes the next tap on this row open
                    // the picker at that time.
                    bean.getSyllabusTime().put("section" + currentSection, dateDesc);
                }
            }).minHour(6).build();
            timePickerPopWin.setSelectedDate(time);
            timePickerPopWin.showPopWin(ScheduleTimeActivity.this);
        }
    };
}
