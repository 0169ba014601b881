/*
 * Covers member management of a class that has exactly two members. setUp builds that state
 * through the UI: account ...001 creates the class with ClazzCreateTest.createClazz and logs out,
 * account ...002 joins it by code as 李明 and logs out, and ...001 signs in again. Each test
 * therefore starts on MainActivity as the creator, with members 王老师 and 李明. memberNames reads the
 * rv_clazz_member of whichever screen is on top, so it is called only after host.current has
 * confirmed the expected screen.
 */
package com.open.teachermanager.business.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/**
 * A class and its members: the creator opens the class's information from the main
 * screen, sees its members, removes the one who joined (from the member list or chosen on the
 * class's information), and changes the class's remark name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClazzMembersTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        SearchAndJoinClazzTest.logIn(host, "13800000001");
        String code = ClazzCreateTest.createClazz(host, "育才小学");
        SearchAndJoinClazzTest.logOut(host);
        SearchAndJoinClazzTest.logIn(host, "13800000002");
        // Joining starts from the class header dialog's add entry, which opens the code search
        // screen that joinClazz expects.
        host.tap("clazz_info_root_layout").tap("dialog_clazz_add_tv");
        SearchAndJoinClazzTest.joinClazz(host, code, "李明");
        host.current(MainActivity.class);
        SearchAndJoinClazzTest.logOut(host);
        SearchAndJoinClazzTest.logIn(host, "13800000001");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The names in the member list of the screen on top. */
    private List<String> memberNames() {
        // getChildCount counts only the attached rows, so a list longer than the screen would
        // yield only its visible names; two members fit.
        RecyclerView list = (RecyclerView) host.view("rv_clazz_member");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name view is looked up by resource id through host.id.
            names.add(((TextView) list.getChildAt(i).findViewById(host.id("tv_clazz_member_name"))).getText().toString());
        }
        return names;
    }

    @Test
    public void membersAreListedOneIsRemovedAndTheRemarkIsChanged() {
        host.tap("clazz_info_root_layout");
        host.current(ClazzInfoActivity.class);
        assertTrue(host.shows("育才小学"));

        host.tap("clazz_info_member");
        host.current(DeleteClazzMemberActivity.class);
        List<String> names = memberNames();
        // 王老师 is the creator's display name and 李明 the name given in joinClazz; order is not
        // checked.
        assertTrue(names.toString(), names.size() == 2 && names.contains("王老师") && names.contains("李明"));

        // The right icon opens a menu whose removal entry leads to
        // TeacherDeleteClazzMamberActivity.
        host.tap("iv_right").tapText("删除成员");
        host.current(TeacherDeleteClazzMamberActivity.class);
        host.tap("tv_right");
        RecyclerView list = (RecyclerView) host.view("rv_clazz_member");
        // The index of 李明 in memberNames equals the child position, because both walk the same
        // children in the same order.
        host.tap(list.getChildAt(memberNames().indexOf("李明")).findViewById(host.id("cb_check")));
        host.tap("iv_right");
        // After iv_right the list is expected to shrink in place to the creator alone.
        assertEquals("[王老师]", memberNames().toString());
        host.tap("iv_back");
        host.current(DeleteClazzMemberActivity.class);
        // The member screen underneath must show the removal once it is back on top.
        assertEquals("[王老师]", memberNames().toString());
        host.tap("iv_back");

        host.current(ClazzInfoActivity.class);
        host.tap("clazz_remark_layout");
        host.current(ModifyClazzMyInfoActivity.class);
        // The mistake: completing with the remark cleared.
        host.type("et_modfiy_info", "").tap("tv_complete");
        assertEquals("请输入班级备注名", ShadowToast.getTextOfLatestToast());
        host.type("et_modfiy_info", "我的数学班").tap("tv_complete");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        host.current(ClazzInfoActivity.class);
        // Completing returns to ClazzInfoActivity, which must show the new remark.
        assertEquals("我的数学班", ((TextView) host.view("tv_class_remark")).getText().toString());
    }

    @Test
    public void aMemberChosenOnTheClassInfoIsRemoved() {
        // ll_delete_member sits below the fold, so the info is scrolled up before the tap.
        host.tap("clazz_info_root_layout").swipe("clazz_info_scrollview", "up").tap("ll_delete_member");
        host.current(ClazzMemberActivity.class);
        // a search that finds no one empties the list; cleared, the members and their header are back
        host.type("et_search", "张三");
        assertEquals("[]", memberNames().toString());
        host.type("et_search", "");
        assertEquals(View.VISIBLE, host.view("ll_headview").getVisibility());
        // Clearing the search restores both rows.
        assertEquals(2, memberNames().size());
        RecyclerView list = (RecyclerView) host.view("rv_clazz_member");
        host.tap(list.getChildAt(memberNames().indexOf("李明")).findViewById(host.id("cb_check")));
        // action_collect confirms the removal and returns to ClazzInfoActivity.
        host.tap("action_collect");
        host.current(ClazzInfoActivity.class);
        // the loading view is down again: nothing covers the class's information
        assertEquals(host.current().getWindow().getDecorView(), host.windows().get(0));
        // clazz_info_member sits near the top, so the view is scrolled back down before it is
        // tapped.
        host.swipe("clazz_info_scrollview", "down").tap("clazz_info_member");
        assertEquals("[王老师]", memberNames().toString());
    }
}
