package com.open.tpcommon.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.R;
import com.open.tplibrary.common.view.IntegralUpDialog;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.AppHost;
import host.StandInApi;
import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.MultipartBody;

/**
 * Levels and points: points earned by the rule list (log-ins, posts in the circle through
 * the app's own request, comments, a hot post), told of in the points dialogs, raise the level
 * that 我的 shows as it is tapped; "我的等级" shows the points and the rules, and its history lists
 * each award, page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private AppHost host;
    private StandInApi api;
    private StandInApi.User[] parents;

    @Before
    public void setUp() {
        host = AppHost.create();
        api = new StandInApi(host);
        parents = api.parents(3);
        api.classWithParents("一年级一班", parents);
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The last points dialog: the points and what they are for. */
    private static String lastIntegralUp() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof IntegralUpDialog) {
                return ((TextView) shown.get(i).findViewById(R.id.integral_up_tv)).getText() + " "
                        + ((TextView) shown.get(i).findViewById(R.id.integral_up_content_tv)).getText();
            }
        }
        return null;
    }

    @Test
    public void pointsEarnedRaiseTheLevelAndTheHistoryPagesThroughThem() {
        // The seventh day in a row that the teacher logs in earns the week's points (10) besides
        // the day's (1); with the class created (5), 120 become 136.
        assertEquals("积分 +10 连续登录1周", lastIntegralUp());
        host.tap("main_tab_mine");
        assertTrue(host.shows("距下一级还差164积分"));
        // 30 posts of 5 points each; three parents comment on one, which makes it hot (10); the
        // teacher's own comment (5): 301 points, level 3.
        int topic = 0;
        for (int i = 0; i < 30; i++) {
            MultipartBody post = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", TApplication.getInstance().token).addFormDataPart("content", "第" + i + "帖").build();
            topic = TApplication.getServerAPI().speakCreate(post).toBlocking().first().getData().getTopicId();
        }
        for (StandInApi.User parent : parents) {
            api.call(parent, "business/comment/add.json", "topicId", topic, "content", "好");
        }
        api.call(api.logIn("13800000001", "123456"), "business/comment/add.json", "topicId", topic, "content", "谢谢");
        // each tab, as it is tapped: the circle tells of the hot post, 我的 shows the points
        host.tap("main_tab_speak");
        assertEquals("积分 +10 1条发言成为热门", lastIntegralUp());
        host.closeDialogs().tap("main_tab_mine");
        assertTrue(host.shows("Lv3"));
        host.tap("mine_level_layout");
        host.current(MyLevelActivity.class);
        assertTrue(host.shows("当前积分：301"));
        assertTrue(host.shows("每日登录"));

        host.tap("my_level_info_tv");
        host.current(LevelInfoActivity.class);
        assertTrue(host.shows("发布话题"));
        // 35 awards: the first page of 20, then the rest once the list's end is in view.
        for (int i = 0; i < 30 && ((LevelInfoActivity) host.current()).mList.size() < 35; i++) {
            host.swipe("level_info_recycler", "up");
        }
        assertEquals(35, ((LevelInfoActivity) host.current()).mList.size());
    }

    @Test
    public void theHistoryStopsLoadingWhenTheNetworkFails() {
        host.closeDialogs().tap("main_tab_mine").tap("mine_level_layout");
        host.server.stop();
        host.tap("my_level_info_tv");
        host.current(LevelInfoActivity.class);
        assertFalse(((PtrFrameLayout) host.view("ptr_frame")).isRefreshing());
    }
}
