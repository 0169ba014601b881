/*
 * Checks what the main screen shows and how it shares. Tests put backend data in place through
 * StandInApi before the UI launches: classWithANoticeAndALessonToday registers a parent, makes a
 * class with them, and as teacher ...001 adds a notice and a lesson dated now, then returns the
 * class id. logIn launches and signs in; the guide flag is set in setUp. Shares are read back from
 * WXAPIFactory.lastReq and Tencent.lastShare, which hold the last request made.
 */
package com.open.teachermanager.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.github.clans.fab.FloatingActionMenu;
import com.open.teachermanager.business.activities.ActivitiesBrowserActivity;
import com.open.teachermanager.business.clazz.SearchClazzActivity;
import com.open.teachermanager.business.group.GroupSpeakActivity;
import com.open.teachermanager.business.group.SpeakListActivity;
import com.open.tplibrary.utils.PreferencesHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.StandInApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen shows the teacher's class and its recent notices, the timetable tab
 * today's lessons, and each tab opens; job 20: the class invitation is shared to WeChat and QQ,
 * and the invite activity, opened from the home, to QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppHost host;
    private StandInApi api;

    @Before
    public void setUp() {
        host = AppHost.create();
        api = new StandInApi(host);
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private long classWithANoticeAndALessonToday() {
        // The registered parent makes the new class's member.
        StandInApi.User parent = api.register("13900000021", "小明妈妈");
        long clazzId = api.classWithParents("一年级3班", parent);
        StandInApi.User teacher = api.logIn("13800000001", "123456");
        api.call(teacher, "business/clazzNotice/add.json", "clazzId", clazzId, "clazzIds", clazzId, "content", "明天春游，请带水杜");
        // The lesson is dated now, so it falls on today, and the timetable tab is then expected to
        // show 数学.
        api.call(teacher, "business/syllabus/updateSyllabus2.json", "scheduleDate", System.currentTimeMillis(),
                "section", 2, "clazzId", clazzId, "courseId", 2);
        return clazzId;
    }

    private void logIn() {
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @Test
    public void homeShowsTheClassAndItsNoticeTimetableShowsTodayAndEachTabOpens() {
        long clazzId = classWithANoticeAndALessonToday();
        host.launch();
        // Log-in goes through the fields directly, so the dialogs that follow it stay open for the
        // checks below.
        host.type("login_phone_et", "13800000001").type("login_password_et", "123456").tap("login_btn");
        // The newer version may be put off: back closes its dialog, over the others or under them.
        boolean updateLast = host.onTop("版本更新");
        if (!updateLast) {
            host.tap("integral_close_tv").tap("dialog_activities_close_iv");
        }
        assertTrue(host.shows("版本更新"));
        // Back closes only the update dialog.
        host.back();
        assertTrue(!host.shows("版本更新"));
        // When the update dialog was on top, the other two dialogs are still open and are closed
        // now.
        if (updateLast) {
            host.tap("integral_close_tv").tap("dialog_activities_close_iv");
        }
        assertTrue(host.shows("一年级3班"));
        assertTrue(host.shows("明天春游，请带水杜"));
        // TApplication holds the class id as a string, which must match the id the backend
        // returned.
        assertEquals(String.valueOf(clazzId), com.open.teachermanager.business.baseandcommon.TApplication.getInstance().getClassId());

        host.tap("main_tab_schedule");
        assertTrue(host.shows("数学"));
        host.tap("main_tab_message");
        assertTrue(host.shows("系统消息"));
        host.tap("main_tab_mine");
        assertTrue(host.shows("王老师"));
        host.tap("main_tab_home");
        assertTrue(host.shows("一年级3班"));
    }

    /** The class card's circle holds the class's own posts, not the teachers' circle's. */
    @Test
    public void theClassCircleListsOnlyThePostsOfItsClass() {
        // A post is added to the teachers' circle, which the class circle's list must not show.
        api.classWithParents("一年级3班", api.parents(9));
        api.call(api.logIn("13800000001", "123456"), "business/topic/addTopic.json", "content", "教师圈的帖子");
        logIn();
        // The class card's circle count starts at 0.
        assertTrue(host.shows("班级圈 0"));
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_circle_fab");
        host.current(GroupSpeakActivity.class);
        host.type("edit_speak_content", "班级的帖子").tap("action_collect");
        // the post opens the class circle's list
        host.current(SpeakListActivity.class);
        assertTrue(host.texts().toString(), host.shows("班级的帖子") && !host.shows("教师圈的帖子"));
        host.back();
        host.current(MainActivity.class);
        // Back on the home, the count has become 1.
        assertTrue(host.texts().toString(), host.shows("班级圈 1"));
    }

    @Test
    public void withoutAClassTheHomeAsksToCreateOrJoinOne() {
        logIn();
        // The mistake: the class card of a teacher who has no class yet.
        host.tap("teacher_head_homework_tv");
        host.tap("dialog_clazz_add_tv");
        host.current(SearchClazzActivity.class);
    }

    @Test
    public void invitationIsSharedToWeChatWithTheClassLinkAndToQqWhichReportsSuccess() {
        long clazzId = classWithANoticeAndALessonToday();
        logIn();
        // The mistake: WeChat is not installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        host.tap("clazz_invite_parents_tv").tap("tv_share_wexin");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // An installed package is enough for the share to send its request, which is read from
        // WXAPIFactory.lastReq.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        host.tap("clazz_invite_parents_tv").tap("tv_share_wexin");
        String url = ((com.tencent.mm.sdk.modelmsg.WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl;
        // The link carries the class id followed by a code parameter.
        assertTrue(url, url.contains("clazzId=" + clazzId + "&code="));
        assertTrue(WXAPIFactory.lastReq.message.title, WXAPIFactory.lastReq.message.title.contains("一年级3班"));

        host.tap("clazz_invite_parents_tv").tap("tv_share_qq");
        Bundle share = Tencent.lastShare;
        // The QQ share carries the same link, and its success leads to the toast.
        assertEquals(url, share.getString("targetUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // the invite activity, from its entrance on the home, is shared to QQ with its page
        host.tap("home_clazz_activities_btn");
        host.current(ActivitiesBrowserActivity.class);
        // The share menu opens first, and its QQ entry sends the share.
        host.tapText("分享").tap("share_qq_tv");
        assertEquals("邀请老师得好礼", Tencent.lastShare.getString("title"));
        assertTrue(Tencent.lastShare.getString("targetUrl"), Tencent.lastShare.getString("targetUrl").contains("invite.html?name="));
    }
}
