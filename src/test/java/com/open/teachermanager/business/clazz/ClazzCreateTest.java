/*
 * Drives the app under Robolectric through AppHost to create a class as a signed-in teacher and
 * checks the result on the main screen. setUp marks the guide as seen before launch, signs in
 * account 13800000001 and asserts MainActivity, and tearDown stops the host, so each test starts
 * fresh. createClazz is shared: ClazzMembersTest and SearchAndJoinClazzTest call it and rely on it
 * starting and ending on MainActivity and returning the code read from the class header.
 */
package com.open.teachermanager.business.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
 * Create a class: from the main screen's class header, a school picked in the region tree
 * (entered by hand, as the map's search has no server here), a grade and a class; the new class
 * gets a 6-digit code and is the main screen's class.
 */
@RunWith(RobolectricTestRunner.class)
public class ClazzCreateTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // The flag must be saved before launch; without it the launch shows GuiLineActivity first,
        // as StartAndLoginTest checks, and the log-in fields are not on screen.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Creates a class as the signed-in teacher, the way job 7 does; gives its code. */
    static String createClazz(AppHost host, String school) {
        // Precondition: MainActivity is on top. The class header opens a dialog whose create entry
        // leads to ClazzCreateActivity.
        host.tap("clazz_info_root_layout").tap("dialog_clazz_create_tv");
        host.current(ClazzCreateActivity.class);
        host.tap("ll_select_school");
        host.current(CreateSchoolActivity.class);
        // The region is picked two levels deep, and the address field must read the last level
        // before a school can be searched.
        host.tap("create_school_address_tv").tapText("北京城区").tapText("东城区");
        assertEquals("东城区", ((TextView) host.view("create_school_address_tv")).getText().toString());
        host.type("create_school_search_edt", school);
        // The manual-add entry follows the search, and the name typed into its dialog is the
        // school that ClazzCreateActivity then shows.
        host.tapText("找不到学校？手动添加");
        host.type("et_subject_name", school).tap("btn_dialog_submit");
        host.current(ClazzCreateActivity.class);
        assertEquals(school, ((TextView) host.view("tv_school")).getText().toString());
        // Grade and class are confirmed with the pickers' defaults, which give the name 1年级1班 that
        // the test looks for.
        host.tap("ll_select_grade").tapText("确定");
        host.tap("ll_select_clazz").tapText("确定");
        host.tap("btn_create");
        host.current(MainActivity.class);
        // The invitation to share the new class's code with parents is closed.
        host.back();
        String number = ((TextView) host.view("clazz_number_tv")).getText().toString();
        // The header reads 班级号： followed by the code, as SearchAndJoinClazzTest asserts, so the
        // text after the full-width colon is the code. With no colon, indexOf gives -1 and the
        // whole text is returned.
        return number.substring(number.indexOf('：') + 1);
    }

    @Test
    public void classCreatedForAChosenSchoolGetsASixDigitCodeAndIsListed() {
        host.tap("clazz_info_root_layout").tap("dialog_clazz_create_tv");
        host.current(ClazzCreateActivity.class);
        // The mistake: creating before a school is chosen.
        host.tap("btn_create");
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
        host.back();
        host.current(MainActivity.class);

        String code = createClazz(host, "育才小学");
        // The regex requires exactly six digits, and the code itself is the failure message.
        assertTrue(code, code.matches("\\d{6}"));
        assertTrue(host.texts().toString(), host.shows("1年级1班"));

        // The invitation by SMS opens the SMS app with the class code, over the app until back.
        host.tap("clazz_invite_parents_tv").tap("tv_share_phone");
        // With null, host.show describes the screen on top; for the SMS intent it names SENDTO
        // with smsto and the body, which must contain 班级号 directly followed by the code.
        String shown = host.show(null);
        assertTrue(shown, shown.startsWith("screen: other app (android.intent.action.SENDTO smsto: text \"") && shown.contains("班级号" + code));
        host.back();
        host.current(MainActivity.class);

        // The class management tab must list the same class name as the home.
        host.tap("main_clzz_manager_tv");
        assertTrue(host.texts().toString(), host.shows("1年级1班"));
    }
}
