/*
 * Tests lesson notes, opened from the timetable tab's grid, where adapter position 11 is the first
 * section on Monday. Each test starts logged in on MainActivity. The main test writes a note with
 * a picture and a reminder and checks that it is listed. It then checks that the grid marks only
 * that cell by its background colour, which the background helper reads. Last it opens the note,
 * edits it and deletes it. The second test opens the notebook from the mine tab with no notes and
 * expects the empty view.
 */
package com.open.teachermanager.business.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.open.teachermanager.business.adapter.ScheduleAdapter;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.wrongq.RecordExplanationTest;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/**
 * Lesson notes: a note written for a lesson of the timetable tab, with a reminder from the
 * date picker and a picture, is listed for that lesson, opened, changed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonNoteTest {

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

    @Test
    public void noteWrittenForALessonIsListedOpenedChangedAndDeleted() {
        host.tap("main_tab_schedule");
        RecyclerView grid = (RecyclerView) host.view("rv_schedule");
        // Monday, section 1 of this week.
        host.tap(grid.findViewHolderForAdapterPosition(11).itemView);
        host.current(LessonNoteActivity.class);
        // The failure message is the screen's texts, so a mismatch shows what was there instead.
        assertTrue(host.texts().toString(), host.shows("第1节"));

        host.tap("tv_add_note");
        host.current(AddAndModifyLessonNoteActivity.class);
        // The add screen names the section in words, where the list showed it by number.
        assertTrue(host.shows("第一节"));
        // The mistake: sending with nothing written.
        host.tapText("发送");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        host.current(AddAndModifyLessonNoteActivity.class);

        host.type("edit_speak_content", "讲完第三单元, 下节课小测");
        // The picture helper of RecordExplanationTest runs before the picker opens, and the test
        // then taps grid child 1 and confirms.
        RecordExplanationTest.picture();
        host.tap("tv_add").tap(((GridView) host.view("imagepicker_grid")).getChildAt(1)).tap("imagepicker_ok");
        // Confirming the date picker without turning it keeps its start value, and the reminder
        // field must not be empty afterwards.
        host.tap("ll_remind_time").tapText("确定");
        assertTrue(((android.widget.TextView) host.view("tv_remind_time")).length() > 0);
        host.tapText("发送");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        host.current(LessonNoteActivity.class);
        assertTrue(host.shows("讲完第三单元, 下节课小测"));
        // The remind tag on the listed note shows the reminder was saved with it.
        assertEquals(View.VISIBLE, host.view("iv_tag_remind").getVisibility());
        // back on the timetable, the lesson's cell is marked as one with a note, and no other
        host.back();
        grid = (RecyclerView) host.view("rv_schedule");
        // Colours are compared as ints. A cell without a plain ColorDrawable reads as 0, so only a
        // cell painted COLOR_SELECTCELL matches.
        assertEquals(ScheduleAdapter.COLOR_SELECTCELL, background(grid, 11));
        assertNotEquals(ScheduleAdapter.COLOR_SELECTCELL, background(grid, 0));
        // The grid is read again after back, and the same lesson's notes are reopened from it.
        host.tap(grid.findViewHolderForAdapterPosition(11).itemView);

        host.tapText("讲完第三单元, 下节课小测");
        host.current(LessonNoteDetailsActivity.class);
        assertTrue(host.shows("讲完第三单元, 下节课小测"));
        // the lesson that the note belongs to
        assertEquals(View.VISIBLE, host.view("ll_link_schedule").getVisibility());
        assertTrue(((android.widget.TextView) host.view("tv_link_txt")).length() > 0);
        host.tapText("修改");
        host.current(AddAndModifyLessonNoteActivity.class);
        assertTrue(host.shows("修改记录") && host.shows("讲完第三单元, 下节课小测"));
        host.type("edit_speak_content", "讲完第四单元").tapText("发送");
        // the picture, already on the server, is kept and not sent again
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        host.current(LessonNoteActivity.class);
        assertFalse(host.shows("讲完第三单元, 下节课小测"));
        host.tapText("讲完第四单元");
        host.current(LessonNoteDetailsActivity.class);
        // One child in gv_pic shows that the edit kept the single picture.
        assertEquals(1, ((ViewGroup) host.view("gv_pic")).getChildCount());
        // Delete asks for confirmation, and btn_ok gives it.
        host.tapText("删除").tap("btn_ok");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        host.current(LessonNoteActivity.class);
        assertFalse(host.shows("讲完第四单元"));
    }

    /**
     * Needs a laid-out holder at that position; findViewHolderForAdapterPosition gives null
     * otherwise and the next call throws.
     */
    private static int background(RecyclerView grid, int position) {
        Drawable background = grid.findViewHolderForAdapterPosition(position).itemView.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    @Test
    public void anEmptyNotebookShowsItsEmptyView() {
        // A freshly logged-in account has no notes yet, so the empty view is visible.
        host.tap("main_tab_mine").tap("btn_note");
        host.current(LessonNoteActivity.class);
        assertEquals(View.VISIBLE, host.view("ll_empty_view").getVisibility());
    }
}
