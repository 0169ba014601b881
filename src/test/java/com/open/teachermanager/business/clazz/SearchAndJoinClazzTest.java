/*
 * Checks that a second teacher can join an existing class by its code, and holds the logIn, logOut
 * and joinClazz helpers that ClazzMembersTest reuses. setUp only launches past the guide, so each
 * test signs in itself, and every account uses password 123456. The test creates a class as one
 * teacher, switches accounts, then tries a short code, an unknown code and the real one, in that
 * order, on the same search screen.
 */
package com.open.teachermanager.business.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/**
 * Find and join a class: a second teacher types the 6-digit code of a class another
 * teacher made, sees the class and joins it under a real name; it is then the main screen's class.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndJoinClazzTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * It asserts MainActivity, so it suits only accounts that land on the main screen after
     * log-in.
     */
    static void logIn(AppHost host, String phone) {
        host.logIn(phone, "123456");
        host.current(MainActivity.class);
    }

    static void logOut(AppHost host) {
        // Logging out goes through the mine tab, settings and the exit button, and ends on
        // LoginActivity, where logIn can be called again.
        host.tap("main_tab_mine").tap("ll_set").tap("btn_exit");
        host.current(LoginActivity.class);
    }

    /** On the code search screen: finds the class by its code and joins it under the name. */
    static void joinClazz(AppHost host, String code, String name) {
        // Precondition: SearchClazzActivity is on top. The checks below expect the school 育才小学 and
        // the creator 王老师, so they fit only classes made as in these tests.
        host.type("password_view", code).tap("btn_join");
        host.current(ClazzCreateSuccessActivity.class);
        assertEquals(code, ((TextView) host.view("tv_Code")).getText().toString());
        assertTrue(host.shows("育才小学"));
        assertTrue(host.shows("王老师"));
        host.tapText("申请加入");
        // Submitting the name dialog sends the request; the caller checks which screen follows.
        host.type("et_subject_name", name).tap("btn_dialog_submit");
    }

    @Test
    public void secondTeacherFindsTheClassByItsCodeAndJoinsIt() {
        logIn(host, "13800000001");
        String code = ClazzCreateTest.createClazz(host, "育才小学");
        logOut(host);

        logIn(host, "13800000002");
        host.tap("clazz_info_root_layout").tap("dialog_clazz_add_tv");
        host.current(SearchClazzActivity.class);
        // The mistake: a code one digit short.
        host.type("password_view", code.substring(0, 5)).tap("btn_join");
        assertEquals("请输入6位班级编码", ShadowToast.getTextOfLatestToast());
        host.current(SearchClazzActivity.class);

        // A code no class has: the stand-in's answer is shown and the screen stays.
        host.type("password_view", "000000").tap("btn_join");
        assertEquals("没有找到该班级", ShadowToast.getTextOfLatestToast());
        host.current(SearchClazzActivity.class);

        joinClazz(host, code, "李明");
        host.current(MainActivity.class);
        assertEquals("班级号：" + code, ((TextView) host.view("clazz_number_tv")).getText().toString());
        // The header counts teachers, and the joiner brings it to 2.
        assertTrue(host.texts().toString(), host.shows("老师 2"));
    }
}
