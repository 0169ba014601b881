/*
 * Edits schedule settings: the number of lesson sections per day, a weekday switch, and a link to
 * the time editor. Values are stored through ScheduleUtils as they change. Each interaction sets
 * RESULT_OK so ScheduleMainActivity rebuilds its pager on return. The time link appears only when
 * the caller's "intentboolean" extra is true, which is also the default when the extra is missing.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.utils.ScheduleUtils;
import com.open.tplibrary.common.view.SlideSwitch;
import com.open.tplibrary.common.view.wheelview.SinglePickerPopWin;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.ArrayList;

public class ScheduleSettingActivity extends BaseActivity {

    TextView tv_num;

    View ll_link_schedule;

    View ll_link_time;

    SlideSwitch sS_allow;

    ArrayList<String> pickerStageData = new ArrayList<>();

    String mStrStage;

    {
        mStrStage = ScheduleUtils.getSectionCount();
    }

    private void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        sS_allow = (SlideSwitch) findViewById(R.id.sS_allow);
        // The switch is turned on only when the stored value is true; otherwise it keeps its
        // layout default.
        if (ScheduleUtils.getWeekDayOpen()) {
            sS_allow.setState(true);
        }
        sS_allow.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                setResult(RESULT_OK);
                ScheduleUtils.saveWeekDayOpen(true);
            }

            @Override
            public void close() {
                setResult(RESULT_OK);
                ScheduleUtils.saveWeekDayOpen(false);
            }
        });

        // Picker choices are the strings 6 through 12, since the loop stops before 13: seven
        // options.
        for (int i = 6; i < 13; i++) {
            pickerStageData.add(String.valueOf(i));
        }

        tv_num.setText(mStrStage);
        ll_link_schedule = findViewById(R.id.ll_link_schedule);
        ll_link_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set as soon as the picker opens, even if nothing is picked.
                setResult(RESULT_OK);
                showStageDialog();
            }
        });
        ll_link_time = findViewById(R.id.ll_link_time);
        final Intent intent = getIntent();
        if (intent.getBooleanExtra("intentboolean", true)) {
            ll_link_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    Intent intent1 = new Intent(ScheduleSettingActivity.this, ScheduleTimeActivity.class);
                    // Passes params1 on, using -1 when this activity received none.
                    intent1.putExtra("params1", getIntent().getLongExtra("params1", -1));
                    startActivity(intent1);
                }
            });
        } else {
            ll_link_time.setVisibility(View.GONE);
            findViewById(R.id.iv_time_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedulesetting);
        initTitle("设置");
        initView();
    }

    private void showStageDialog() {
        ScreenUtils.closeKeybord(this);
        SinglePickerPopWin stagePickPopWindow = new SinglePickerPopWin.Builder(ScheduleSettingActivity.this,
                new SinglePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String stage) {
                        // The picked value is shown and saved at once, with no confirm step.
                        mStrStage = stage;
                        tv_num.setText(mStrStage);
                        ScheduleUtils.saveMaxSectionCount(mStrStage);
                    }
                }).dataList(pickerStageData).build();

        stagePickPopWindow.showPopWin(ScheduleSettingActivity.this);
    }
}
