/*
 * Tests the review screen of all wrong questions under Robolectric. setUp creates a class with one
 * parent, saves one wrong question as the teacher through the api helper, then launches and logs
 * in; each test starts the review screen directly with an Intent. The tests narrow the list to
 * today and open, publish and bank the question, load a second page, and end a pull-to-refresh
 * with the server stopped.
 */
package com.open.teachermanager.business.wrongq.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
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
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The review of all wrong questions (a screen that no app code opens, started as a
 * launcher would): listed, narrowed to a day, opened, made public and put into the question bank.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongReviewTest {

    private AppHost host;
    private StandInApi api;
    /**
     * Id of the class the wrong questions are saved to.
     */
    private long clazz;

    @Before
    public void setUp() {
        host = AppHost.create();
        api = new StandInApi(host);
        clazz = api.classWithParents("一年级一班", api.register("13900000000", "家长0"));
        // Saved before launch so the screen finds it at its first load.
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

        // Opening the question shows its state as normal.
        host.tapText("单位换算错");
        host.current(TestWrongDetailActivity.class);
        assertTrue(host.shows("当前:普通"));
        // Publishing changes the state to public.
        host.tapText("发布");
        assertTrue(host.shows("当前:公开"));
        host.tapText("+错题库");
        // The bank button turns into its remove form and a toast confirms.
        assertTrue(host.shows("-出错题库"));
        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.current(TestWrongAllActivity.class);
        // The state line belongs to the detail screen and is gone after back.
        assertFalse(host.shows("当前:公开"));
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() {
        StandInApi.User teacher = api.logIn("13800000001", "123456");
        // With the one from setUp, 21 questions: one more than the first page of 20.
        for (int i = 1; i <= 20; i++) {
            api.call(teacher, "business/wrongtitle/save1.json", "content", "错题" + i, "courseId", 2, "clazzGroupId", clazz);
        }
        host.start(new Intent(RuntimeEnvironment.getApplication(), TestWrongAllActivity.class));
        host.tapText("开始时间").tapText("确定");
        BaseQuickAdapter<?> list = (BaseQuickAdapter<?>) ((RecyclerView) host.view("wrong_all_recyclerview")).getAdapter();
        assertEquals(20, list.getData().size());
        // down to the end of the first page, where the next one loads
        for (int i = 0; i < 12 && !host.texts().contains("错题1"); i++) {
            host.swipe("wrong_all_recyclerview", "up", host.view("wrong_all_recyclerview").getHeight() * 3 / 4);
        }
        // On failure the message lists the texts on screen.
        assertEquals(host.texts().toString(), 21, list.getData().size());
    }

    @Test
    public void aRefreshWithoutTheNetworkEnds() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), TestWrongAllActivity.class));
        // The server stops after the screen has loaded, so only the refresh fails.
        host.server.stop();
        host.swipe("wrong_all_recyclerview", "down");
        // The refresh indicator must not be left running.
        assertFalse(((PtrFrameLayout) host.view("ptr_frame")).isRefreshing());
    }
}
