/*
 * Builds a post and its comments through StandInApi before the app starts, then checks the message
 * tab in the app. The user creates the post and also comments on it, and a newly registered user
 * comments as well. The test then launches, logs in and expects the comment red point. It opens
 * the comment list, where only the other user's comment may appear. Finally it checks that coming
 * back hides the point.
 */
package com.open.tpcommon.business.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import host.StandInApi;

/**
 * A comment that another teacher writes on the user's post shows under messages, with a
 * red point on the comment entry until the list is read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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

    @Test
    public void commentOnTheUsersPostShowsUnderMessages() {
        StandInApi.User me = api.logIn("13800000001", "123456");
        // The post's id is read from the identification field of the JSON answer; both comments
        // refer to it.
        long topicId = ((JsonObject) api.call(me, "business/topic/addTopic.json", "content", "今天的公开课")).get("identification").getAsLong();
        // The user's own comment on the post is no message to the user.
        api.call(me, "business/comment/add.json", "topicId", topicId, "content", "补充一句");
        StandInApi.User other = api.register("13900000031", "张老师");
        api.call(other, "business/comment/add.json", "topicId", topicId, "content", "讲得真好");

        // Launched only after the data exists, so the app's first requests already find both
        // comments.
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
        host.tap("main_tab_message");
        assertEquals(View.VISIBLE, host.view("iv_point_comment").getVisibility());

        host.tap("ll_reply");
        host.current(CommentActivity.class);
        assertTrue(host.shows("张老师"));
        assertTrue(host.shows("讲得真好"));
        assertFalse(host.shows("补充一句"));

        host.back();
        host.current(MainActivity.class);
        // The point is looked up by id in the main screen's view tree, because view() searches
        // only shown views and would fail on a GONE one.
        assertEquals(View.GONE, host.view("main_tab_message").getRootView().findViewById(
                host.id("iv_point_comment")).getVisibility());
    }
}
