package com.open.tpcommon.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import okhttp3.MultipartBody;

/**
 * Job 18, levels and points: points earned (posts in the circle, here through the app's own
 * request) raise the level shown on the next start; "我的等级" shows the
 * points and the rules, and its history lists each award, page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.type("login_phone_et", "13800000001").type("login_password_et", "123456").tap("login_btn");
        host.current(MainActivity.class);
        host.tap("integral_close_tv").tap("btn_dialog_submit");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void pointsEarnedRaiseTheLevelAndTheHistoryPagesThroughThem() {
        host.tap("main_tab_mine");
        assertTrue(host.shows("距下一级还差180积分"));
        // 36 posts of 5 points each take the seeded 120 points to 300, the start of level 3.
        for (int i = 0; i < 36; i++) {
            MultipartBody post = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", TApplication.getInstance().token).addFormDataPart("content", "第" + i + "帖").build();
            TApplication.getServerAPI().speakCreate(post).toBlocking().first();
        }
        host.launch();
        host.current(MainActivity.class);
        host.tap("btn_dialog_submit");
        host.tap("main_tab_mine");
        assertTrue(host.shows("Lv3"));
        host.tap("mine_level_layout");
        host.current(MyLevelActivity.class);
        assertTrue(host.shows("当前积分：300"));
        assertTrue(host.shows("每日登录"));

        host.tap("my_level_info_tv");
        host.current(LevelInfoActivity.class);
        assertTrue(host.shows("发布话题"));
        // 36 awards: the first page of 20, then the rest once the list's end is in view.
        for (int i = 0; i < 10 && ((LevelInfoActivity) host.current()).mList.size() < 36; i++) {
            host.swipe("level_info_recycler", "up");
        }
        assertEquals(36, ((LevelInfoActivity) host.current()).mList.size());
    }
}
