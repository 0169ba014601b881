package com.open.tpcommon.business.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionMenu;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import host.StandInApi;

/**
 * The short player: before the first wrong question sent from the home screen the
 * introduction video plays once, in the short player.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroVideoTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        StandInApi api = new StandInApi(host);
        api.classWithParents("三年级二班", api.parents(9));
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
    public void introductionVideoPlaysOnceBeforeTheFirstWrongQuestion() {
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_wrong_fab");
        host.current(PlayShortActivity.class);
        VideoView video = (VideoView) host.view("video_view");
        assertEquals("http://service.example/video/wrong_introduce.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // A tap pauses it and shows the play button; the button plays it again.
        host.tap(video);
        assertTrue(!video.isPlaying());
        host.tap("iv_play");
        assertTrue(video.isPlaying());

        // Played to its end (30 s), it offers "我知道了", which goes on to the camera (whose screen
        // is another job's); the video is not shown again.
        host.pass(31000);
        assertTrue(host.shows("我知道了"));
        assertEquals(1, PreferencesHelper.getInstance().getWrongIntroduce(TApplication.getInstance().getUid() + ""));
    }

    /** Opened to close itself (params1) and without the return animation, it closes on back. */
    @Test
    public void backClosesTheVideoThatClosesItself() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), PlayShortActivity.class)
                .putExtra("video_path", "http://service.example/video/wrong_introduce.mp4").putExtra("params1", 1));
        host.back();
        host.current(MainActivity.class);
    }
}
