/*
 * Shows one week of the schedule for a single class, taking the class id, a creator flag and the
 * class name from intent extras. It configures a ScheduleHolder, asks ClazzSchedulePresenter for
 * the schedule and the time settings, and receives the results through updateScheduleView and
 * updateScheduleTime. The menu opens ScheduleSettingActivity, and an accepted result rebuilds the
 * holder and reloads both requests. A one-time note is shown until the user taps it.
 */
package com.open.teachermanager.business.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tpcommon.utils.SnackbarUtil;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.PreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RequiresPresenter(ClazzSchedulePresenter.class)
public class ClazzScheduleActivity extends BaseActivity<ClazzSchedulePresenter> {

    ScheduleHolder scheduleHolder ;


    /**
     * Keeps -1 when the "params1" extra is missing, and that id is then sent to the presenter as
     * it is.
     */
    long clazzId = -1 ;
    boolean isCreater = false ;
    String clazzName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_clazz);

        isCreater = getIntent().getBooleanExtra("params2",false);
        clazzId = getIntent().getLongExtra("params1",-1);
        clazzName = getIntent().getStringExtra("intentstring");
        initScheduleHolder();
        initScheduleTable();
        // The flag is set only by the snackbar's click, so the note reappears on every launch
        // until it is tapped; it is posted 300 ms after creation.
        if (!PreferencesHelper.getInstance().getWarmFirst("clazzschedule_note")){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    SnackbarUtil.SnackbarAddView(getWindow().getDecorView(), R.string.clazzschedule_note, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferencesHelper.getInstance().setWarmFirst("clazzschedule_note",true);
                        }
                    });
                }
            },300);

        }

    }

    private void initScheduleHolder() {
        // A new holder is created on each call, so a reload after the settings screen starts from
        // a fresh state; only a creator gets an editable table.
        scheduleHolder = new ScheduleHolder( findViewById(R.id.scrollView));
        scheduleHolder.isNeedMark = false;
        scheduleHolder.isAddAble = isCreater;
        scheduleHolder.clazzId = clazzId;
        scheduleHolder.clazzName = clazzName;
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");


    public void initScheduleTable(){

        // initBlank with the current time sets the start date that the title uses.
        scheduleHolder.initBlank( System.currentTimeMillis());

        getPresenter().getClazzScheudle( clazzId);
        getPresenter().getClazzTime( clazzId);

        // The title spans the start date and the start plus six days of 86400000 ms each, seven
        // days in MM.dd format.
        initTitle( simpleDateFormat.format(new Date( scheduleHolder.getStartDate())) + "-" + simpleDateFormat.format(new Date(scheduleHolder.getStartDate() + 86400000L * 6l)));
        toolbar.setOnMenuItemClickListener( onMenuItemClick);
    };

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The settings screen gets the creator flag under "intentboolean" and the class id
            // under "params1", with request code 1.
            Intent intent = new Intent(ClazzScheduleActivity.this, ScheduleSettingActivity.class);
            intent.putExtra("intentboolean",isCreater);
            intent.putExtra("params1",clazzId);
            startActivityForResult(intent,1);
            return true;
        }
    };

    public void updateScheduleView(ScheuleTeachResponse bean){
        scheduleHolder.updateView( bean);
    }

    public void updateScheduleTime(SchedlueTimeBean bean){
        scheduleHolder.updateView( bean);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clazz_schedule,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or 123 trigger a rebuild; the request code is not checked.
        if (resultCode == Activity.RESULT_OK || resultCode == 123){
            initScheduleHolder();
            initScheduleTable();
        }
    }
}
