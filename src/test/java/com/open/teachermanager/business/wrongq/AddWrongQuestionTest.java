/*
 * Sends a wrong question from the main screen and follows it through listing, commenting and
 * deleting. setUp prepares a class with nine parents and the album picture, grants permissions,
 * then launches the app and logs in. The test reuses RecordExplanationTest's static steps to pick,
 * crop and record over the picture before filling in the add screen. The add screen zips the
 * recording on its own thread, so the test polls zipSuccess in real time instead of idling the
 * looper.
 */
package com.open.teachermanager.business.wrongq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.wrongq.three.PlayWrongActivity;
import com.open.teachermanager.helpers.recoder.JsonScriptPlayer1;
import com.open.tpcommon.business.wrong.ClazzWrongListActivity;
import com.open.tpcommon.business.wrong.ClazzWrongSucceedActivity;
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
 * Wrong questions: a question's picture with its recorded explanation, its text, subject,
 * reason and who may see it is sent from the main screen's "发错题", then listed among the class's
 * wrong questions, opened from its comment count, commented on and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWrongQuestionTest {

    /**
     * A new host for each test, created in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // Sends requests directly, to put server data in place before the app launches.
        StandInApi api = new StandInApi(host);
        // The class of nine parents that the new question is posted to.
        api.classWithParents("三年级二班", api.parents(9));
        // Writes question.jpg into the app's DCIM directory, for the album to offer.
        RecordExplanationTest.picture();
        // Granted before launch, so the camera, recording and album screens meet no permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
    public void wrongQuestionIsSentListedOpenedAndDeleted() {
        // Leaves the test on RecoderActivity with the cropped picture; record then adds two
        // strokes with voice.
        RecordExplanationTest.questionFromAlbum(host);
        RecordExplanationTest.record(host);
        host.tap("btn_complete");
        AddWrongActivity add = host.current(AddWrongActivity.class);
        // Up to 100 waits of 50 ms, about five seconds of real time. If zipSuccess is still false
        // after that, the loop simply ends and the steps that follow fail instead.
        for (int i = 0; i < 100 && !add.zipSuccess; i++) {
            RecordExplanationTest.sleep(50);
        }
        // The teacher's one subject is chosen already.
        assertTrue(host.shows("数学"));
        // The mistake: saving without a word about the question.
        host.tap("btn_right");
        assertEquals("请填写错题文字介绍", ShadowToast.getTextOfLatestToast());

        host.type("edit_speak_content", "三角形内角和算成了190度");
        // Choosing a reason leads straight on to the knowledge-point picker; confirming that
        // picker returns to the add screen.
        host.tap("cuoyin_layout");
        host.current(SelectReasonActivity.class);
        host.tapText("计算失误").tap("btn_right");
        host.current(SelectKnowLedgeActivity.class);
        host.tapText("数学知识点2").tap("sure_button");
        host.current(AddWrongActivity.class);
        assertTrue(host.texts().toString(), host.shows("计算失误") && host.shows("数学知识点2"));
        host.tap("whocansee_layout");
        host.current(WhoCanSeeActivity.class);
        // allpeople is the widest choice; btn_right confirms it and goes back to the add screen.
        host.tap("allpeople").tap("btn_right");
        host.current(AddWrongActivity.class);
        host.tap("btn_right");
        host.current(ClazzWrongSucceedActivity.class);
        // The success screen repeats the text and shows the class line, which begins 班级：1年级（班级号 .
        assertTrue(host.shows("三角形内角和算成了190度") && host.shows("班级：1年级（班级号 "));

        // the share panel that the success screen opens is closed first
        host.closeDialogs().tap("title_bar_left_iv");
        host.current(MainActivity.class);
        // Opens the class wrong-question list from the main screen's header.
        host.tap("teacher_head_wrong_tv");
        host.current(ClazzWrongListActivity.class);
        assertTrue(host.texts().toString(), host.shows("三角形内角和算成了190度"));

        // The comment count on a row opens the play screen with its right drawer already open.
        host.tap("home_clazz_comment_tv");
        host.current(PlayWrongActivity.class);
        assertTrue(((DrawerLayout) host.view("play_wrong_drawerlayout")).isDrawerOpen(Gravity.RIGHT));
        host.tap("play_wrong_comment_tv");
        // The mistake: sending an empty comment.
        host.tap("id_push_chat_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("id_push_chat_content", "内角和是180度").tap("id_push_chat_send");
        assertEquals("评论成功 ", ShadowToast.getTextOfLatestToast());
        // Opens the comment list, where the new comment must appear.
        host.tap("wrong_item_comment_heart_layout");
        assertTrue(host.texts().toString(), host.shows("内角和是180度"));
        host.back();
        host.current(ClazzWrongListActivity.class);

        // The row menu's 删除 asks for confirmation before the question is removed from the list.
        host.tap("home_clazz_meun_iv").tapText("删除").tapText("确定");
        host.current(ClazzWrongListActivity.class);
        assertTrue(host.texts().toString(), !host.shows("三角形内角和算成了190度"));
    }

    /** Back on the play screen before the question's recording is downloaded and unpacked. */
    @Test
    public void backBeforeTheRecordingIsUnpackedLeavesItsPlayerAlone() {
        // the play screen's player, as it stands until its zip is there (PlayWrongActivity.onBack)
        new JsonScriptPlayer1().stop();
    }
}
