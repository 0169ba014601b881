/*
 * Plays tutorial videos through UseTeachingActivity and OBLMediaPlayer, checking the shadow
 * VideoView, under a landscape configuration. setUp assigns the static TApplication.isMobileNet
 * before each test. video() reads the list from StandInApi on each call, so clickCount reflects
 * the views recorded up to that point. The steps depend on their order: one video is first
 * declined, then accepted, then a second video opens with no prompt.
 */
package com.open.teachermanager.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.StandInApi;

/**
 * The tutorial videos: the list opens a video in the player, which asks before it uses
 * mobile data, plays the video's address and reports the view to the backend stand-in. The player
 * is a landscape screen (the manifest says so): the phone is held sideways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TutorialVideoTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // The flag is static, so it is given a known value before each test.
        TApplication.isMobileNet = false;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the list entry with that title; when none matches it throws AssertionError naming
     * the title, so the test fails there.
     */
    private JsonObject video(String title) {
        for (JsonElement v : new StandInApi(host).call(null, "business/video/videoList.json").getAsJsonArray()) {
            if (title.equals(v.getAsJsonObject().get("title").getAsString())) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + title);
    }

    @Test
    public void listOpensAVideoThatPlaysOnMobileDataOnlyWhenAcceptedAndCountsTheView() {
        // Nothing in the app's code opens the tutorial list: it is started as a launcher would.
        host.start(new Intent(RuntimeEnvironment.getApplication(), UseTeachingActivity.class).putExtra("params1", 1));
        assertTrue(host.shows("教师秘书使用教程"));
        // Opening the list leaves the warm-first flag xinshou set to true.
        assertTrue(PreferencesHelper.getInstance().getWarmFirst("xinshou"));

        // The mistake: opening a video on mobile data and then putting it off; nothing plays.
        host.tapText("发布通知");
        OBLMediaPlayer player = host.current(OBLMediaPlayer.class);
        assertTrue(host.shows("您当前处于移动网络下，是否确认此操作？"));
        host.tapText("稍后再看");
        VideoView videoView = (VideoView) player.findViewById(R.id.trial_simple_videoview);
        // After declining, no video address was set on the VideoView.
        assertNull(shadowOf(videoView).getVideoURIString());
        // the loading screen stays over the player and takes the first back; the second leaves
        host.back().back();
        host.current(UseTeachingActivity.class);

        host.tapText("发布通知");
        // Opening the same video again brings the prompt back.
        player = host.current(OBLMediaPlayer.class);
        host.tapText("我是土豪，不介意");
        // the video is prepared: the loading screen goes, the controls with the back button show
        assertTrue(host.texts().toString(), !host.shows("视频加载中…") && host.shows("返回"));
        videoView = (VideoView) player.findViewById(R.id.trial_simple_videoview);
        JsonObject video = video("发布通知");
        assertEquals(video.get("videoUrl").getAsString(), shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        // The count is compared against what the list returns after this video's two opens.
        assertEquals(2, video.get("clickCount").getAsInt());

        // It plays on; played to its end (the stand-in's videos last 30 s), the player closes; the
        // next video asks no more about mobile data.
        host.pass(20000);
        assertTrue(videoView.getCurrentPosition() >= 19000 && videoView.isPlaying());
        // Another 11000 ms makes 31 s, past the 30 s end, so the player closes and the list is
        // back on top.
        host.pass(11000);
        host.current(UseTeachingActivity.class);
        host.tapText("创建班级");
        // Once accepted, a later video opens with no prompt and plays.
        assertFalse(host.shows("您当前处于移动网络下，是否确认此操作？"));
        assertTrue(((VideoView) host.current(OBLMediaPlayer.class).findViewById(R.id.trial_simple_videoview)).isPlaying());
        assertEquals(1, video("创建班级").get("clickCount").getAsInt());
    }
}
