package com.open.teachermanager.business.wrongq.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.StandInApi;

/**
 * Job 12, the review of all wrong questions (a screen that no app code opens, started as a
 * launcher would): listed, narrowed to a day, opened, made public and put into the question bank.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongReviewTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        StandInApi api = new StandInApi(host);
        // One registered parent is enough, since no parent acts in this test.
        long clazz = api.classWithParents("一年级一班", api.register("13900000000", "家长0"));
        // The course id and the class id tie the question to both, for the review list and its
        // filter.
        api.call(api.logIn("13800000001", "123456"), "business/wrongtitle/save1.json", "content", "单位换算错", "courseId", 2,
                "clazzGroupId", clazz);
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
    public void wrongQuestionIsFilteredByDayOpenedMadePublicAndBanked() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), TestWrongAllActivity.class));
        // Today, the day the picker shows first, has the question.
        host.tapText("开始时间").tapText("确定");
        assertTrue(host.texts().toString(), host.shows("单位换算错"));

        host.tapText("单位换算错");
        host.current(TestWrongDetailActivity.class);
        assertTrue(host.shows("当前:普通"));
        host.tapText("发布");
        assertTrue(host.shows("当前:公开"));
        host.tapText("+错题库");
        assertTrue(host.shows("-出错题库"));
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.current(TestWrongAllActivity.class);
        // Only the top screen's windows are searched, so the detail's "当前:公开" is gone once back
        // has closed it.
        assertFalse(host.shows("当前:公开"));
    }
}
