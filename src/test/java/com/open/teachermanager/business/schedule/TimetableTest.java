/*
 * Drives the week timetable screen, ScheduleMainActivity, reached from the main screen's timetable
 * tab. A course is added, changed and deleted, two section times are set, and the last used class
 * is submitted. weekGrid and cell find a grid cell on the shown pager page by section row and
 * weekday column. tapTextIn and find look for text only inside one view, so a word shown in two
 * lists is tapped in the right one. setTime reads the four NumberPicker wheels of a section's time
 * dialog, checks where they start and swipes one. Each step relies on the state the previous step
 * left.
 */
package com.open.teachermanager.business.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
 * The timetable: from the main screen's timetable tab, a course is put into an empty week
 * slot, shows in the week and in the tab, is changed and deleted; two section times are changed
 * with their ends; the class last used is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The shown page of the week pager (this week, the last one). */
    static LinearLayout weekGrid(ScheduleMainActivity activity) {
        // Only the page whose left edge equals the pager's scroll offset is on screen; the pages
        // kept beside it for swiping are skipped.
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
        // So (1, 1) is the first section of the first weekday column, and weekday 0 is the
        // section's label with its times.
        return (TextView) ((LinearLayout) grid.getChildAt(section)).getChildAt(weekday);
    }

    /** Taps the shown text inside the view with that id (two lists may show the same word). */
    private void tapTextIn(String idName, String text) {
        // Collects every match in depth-first order and taps the first; if nothing matches,
        // found.get(0) throws IndexOutOfBoundsException.
        List<View> found = new ArrayList<>();
        find(host.view(idName), text, found);
        tap(found.get(0));
    }

    /** A finger's tap on a view that has no id nor text of its own to tap by (a grid cell). */
    private void tap(View view) {
        host.tap(view);
    }

    private static void find(View view, String text, List<View> out) {
        // Compares the whole text exactly, so a search for 数学 does not match a cell reading 数学
        // over 三年二班.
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
    public void courseAddedChangedAndDeletedFromTheTabSectionTimesKeepTheirEndsLastClassSubmits() {
        // The timetable tab opens the week screen in its add mode.
        host.tap("main_tab_schedule").tap("tv_schedule_edit");
        ScheduleMainActivity schedule = host.current(ScheduleMainActivity.class);
        assertTrue(host.shows("第11周"));
        tap(cell(weekGrid(schedule), 1, 1));
        host.current(AddCourseForScheduleActivityV120.class);

        // The mistake: "完成" before a class is chosen (the teacher's course is chosen already).
        host.tapText("完成");
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        tapTextIn("rv_selected_coures", "数学");
        // A class named through the add entry's dialog becomes the chosen class for the second 完成.
        tapTextIn("rv_my_class", "+ 添加");
        host.type("et_subject_name", "三年二班").tap("btn_dialog_submit");
        host.tapText("完成");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        schedule = host.current(ScheduleMainActivity.class);
        // A filled cell shows the course and the class on two lines.
        assertEquals("数学\n三年二班", cell(weekGrid(schedule), 1, 1).getText().toString());

        // Back on the tab, loaded anew; its note screen has no "null" in the title.
        host.back();
        RecyclerView grid = (RecyclerView) host.view("rv_schedule");
        // Position 11 of the tab's grid is the same lesson as cell (1, 1) of the week screen.
        View monday1 = grid.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("数学", ((TextView) monday1.findViewById(R.id.tv_Course)).getText().toString());
        tap(monday1);
        host.current(LessonNoteActivity.class);
        // On failure the message lists the screen's texts, so a stray null shows in context.
        assertFalse(host.texts().toString(), host.shows("null"));
        host.back();

        // Changed, then deleted, from the week screen's lesson.
        host.tap("tv_schedule_edit");
        tap(cell(weekGrid(host.current(ScheduleMainActivity.class)), 1, 1));
        // After 完成 the lesson's screen shows the new course. Deleting from there returns to the
        // week screen with the cell emptied.
        host.tap("tv_modify_clazz");
        tapTextIn("rv_selected_coures", "语文");
        host.tapText("完成");
        host.current(LessonNoteActivity.class);
        assertEquals("语文", ((TextView) host.view("tv_course_name")).getText().toString());
        host.tap("tv_delete_clazz").tap("btn_ok");
        schedule = host.current(ScheduleMainActivity.class);
        assertEquals("", cell(weekGrid(schedule), 1, 1).getText().toString());

        // Two section times, each with its end, from the settings.
        host.tap("tv_right").tap("ll_link_time");
        host.current(ScheduleTimeActivity.class);
        // Section 1 opens at 08:00-08:45, and turning wheel 0, the start hour, down gives
        // 07:00-08:45. Section 2 opens at 08:55-09:40, and turning wheel 2, the end hour, up gives
        // 08:55-10:40.
        setTime("第1节", "08:00-08:45", 0, "down");
        setTime("第2节", "08:55-09:40", 2, "up");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.shows("07:00-08:45"));
        host.back().back();
        schedule = host.current(ScheduleMainActivity.class);
        // Column 0 shows each section number over its times, so both changed times must reach the
        // week grid.
        assertEquals("1\n07:00-08:45", cell(weekGrid(schedule), 1, 0).getText().toString());
        assertEquals("2\n08:55-10:40", cell(weekGrid(schedule), 2, 0).getText().toString());

        // The class last used is chosen already and is submitted.
        host.start(new Intent(RuntimeEnvironment.getApplication(), SelectClassActivity.class));
        SelectClassActivity select = host.current(SelectClassActivity.class);
        List<View> last = new ArrayList<>();
        find(select.getWindow().getDecorView(), "三年二班", last);
        assertTrue(last.get(0).isSelected());
        host.tapText("完成");
        // Finishing with result code 1002 shows that the choice was submitted.
        assertEquals(1002, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
    }

    /** Opens a section's picker, checks where it starts, turns one wheel by one item and saves. */
    private void setTime(String section, String opens, int wheel, String direction) {
        host.tapText(section);
        List<View> wheels = new ArrayList<>();
        // The picker sits in a dialog window, so every root window is searched, not only the
        // activity's.
        for (View root : host.windows()) {
            collectPickers(root, wheels);
        }
        // Builds HH:MM-HH:MM from the first four wheels: start hour, start minute, end hour, end
        // minute. For example 8, 0, 8, 45 gives 08:00-08:45; fewer than four wheels makes
        // wheels.get throw.
        String shown = "";
        for (int i = 0; i < 4; i++) {
            shown += String.format("%02d", ((NumberPicker) wheels.get(i)).getValue()) + (i == 1 ? "-" : i == 3 ? "" : ":");
        }
        assertEquals(opens, shown);
        // Swipes a third of the wheel's height, which the test counts as one item; the direction
        // string is passed to host.swipe as is.
        host.swipe(wheels.get(wheel), direction, wheels.get(wheel).getHeight() / 3);
        host.tapText("确定");
    }

    /**
     * Does not look inside a NumberPicker, so its own children are never counted as more wheels.
     */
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
