package com.open.teachermanager.business.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/**
 * Job 5, the timetable: a course put into a week slot shows in the week's grid and, loaded anew
 * from the stand-in, in the main screen's timetable tab; section times changed are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.type("login_phone_et", "13800000001").type("login_password_et", "123456").tap("login_btn");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The shown page of the week pager (this week, the last one). */
    static LinearLayout weekGrid(ScheduleMainActivity activity) {
        ViewPager pager = activity.getPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (LinearLayout) page.findViewById(R.id.ll);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Row 0 is the header, column 0 the section; a cell is (section, weekday). */
    static TextView cell(LinearLayout grid, int section, int weekday) {
        return (TextView) ((LinearLayout) grid.getChildAt(section)).getChildAt(weekday);
    }

    /** Taps the shown text inside the view with that id (two lists may show the same word). */
    private void tapTextIn(String idName, String text) {
        List<View> found = new ArrayList<>();
        find(host.view(idName), text, found);
        View target = found.get(0);
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
        host.settle();
    }

    private static void find(View view, String text, List<View> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    @Test
    public void courseAddedToASlotShowsInTheWeekAndInTheTabAndChangedTimesShow() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class));
        ScheduleMainActivity schedule = host.current(ScheduleMainActivity.class);
        assertTrue(host.shows("第11周"));
        cell(weekGrid(schedule), 1, 1).performClick();
        host.settle();
        host.current(AddCourseForScheduleActivityV120.class);

        // The mistake: "完成" before a class is chosen (the teacher's course is chosen already).
        host.tapText("完成");
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        host.current(AddCourseForScheduleActivityV120.class);

        tapTextIn("rv_selected_coures", "数学");
        tapTextIn("rv_my_class", "+ 添加");
        host.type("et_subject_name", "三年二班").tap("btn_dialog_submit");
        host.tapText("完成");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        schedule = host.current(ScheduleMainActivity.class);
        assertEquals("数学\n三年二班", cell(weekGrid(schedule), 1, 1).getText().toString());

        // The section times: settings, then the time of section 1.
        host.tap("tv_right").tap("ll_link_time");
        host.current(ScheduleTimeActivity.class);
        host.tapText("第1节");
        List<View> pickers = new ArrayList<>();
        for (View root : host.windows()) {
            collectPickers(root, pickers);
        }
        ((NumberPicker) pickers.get(0)).setValue(7);
        ((NumberPicker) pickers.get(1)).setValue(30);
        host.tapText("确定");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.shows("07:30"));
        host.back().back();
        schedule = host.current(ScheduleMainActivity.class);
        assertEquals("1\n07:30", cell(weekGrid(schedule), 1, 0).getText().toString());
        assertEquals("数学\n三年二班", cell(weekGrid(schedule), 1, 1).getText().toString());

        // The stand-in holds the lesson: the main screen's timetable tab loads it anew.
        host.back();
        host.current(MainActivity.class);
        host.tap("main_tab_schedule");
        RecyclerView grid = (RecyclerView) host.view("rv_schedule");
        View monday1 = grid.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("数学", ((TextView) monday1.findViewById(R.id.tv_Course)).getText().toString());
        assertEquals("三年二班", ((TextView) monday1.findViewById(R.id.tv_class)).getText().toString());
    }

    private static void collectPickers(View view, List<View> out) {
        if (view instanceof NumberPicker) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
