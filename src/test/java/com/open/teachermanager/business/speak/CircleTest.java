/*
 * Tests the circle tab of the teacher app under Robolectric: setUp launches and logs in, and each
 * test taps through the screens and checks what they show. Posts come either from the app's own
 * publishing screen or from post, which calls the server API directly and blocks until it answers.
 * The tests cover publishing with pictures, comments and likes on two detail screens, collecting,
 * the banner, the course picker, opening a liked post after the server stops, and loading a second
 * page of twenty-one posts.
 */
package com.open.teachermanager.business.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.group.GroupSpeakActivity;
import com.open.teachermanager.business.group.Reply2Activity;
import com.open.teachermanager.business.group.SpeakDetailActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.business.speak.ReplyTwoActivity;
import com.open.tpcommon.business.speak.SelectSpeakTypeActivity;
import com.open.tpcommon.business.speak.SpeakDetailNewActivity;
import com.open.tpcommon.utils.CommBrowserActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.AppHost;
import okhttp3.MultipartBody;

/**
 * The teachers' circle, from the main screen's circle tab: a post with text and two
 * pictures is published, listed, opened, commented on, liked and collected; a long list pages;
 * the banner opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // Set before launch so the app starts with the flag already stored.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void picture(File dir, String name) {
        // An 8 by 8 blank bitmap; the picture only has to be a readable PNG file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The circle tab, its first-use guide closed. */
    private void circle() {
        // closeDialogs removes the dialog the tab shows on first use before anything else is
        // tapped.
        host.tap("main_tab_speak").closeDialogs();
    }

    private RecyclerView list() {
        return (RecyclerView) host.view("small_speak_recycler");
    }

    @Test
    public void postWithTwoPicturesIsListedOpenedCommentedLikedAndCollected() {
        // The pictures go into the app's external DCIM folder before the picker opens, so its
        // album lists both.
        File dcim = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        picture(dcim, "board.png");
        picture(dcim, "notes.png");

        circle();
        host.tap("speak_mult_send_iv");
        host.current(GroupSpeakActivity.class);
        // The post is tied to the circle shown here.
        assertTrue(host.shows("关联圈子: 小学数学"));
        host.type("edit_speak_content", "今天的数学课");
        // The first cell of the picture list starts adding, and tv_photo chooses the album.
        host.tap(((RecyclerView) host.view("recyclerView")).getChildAt(0));
        host.tap("tv_photo");
        GridView album = (GridView) host.view("imagepicker_grid");
        // The first two album cells are the two pictures written above.
        host.tap(album.getChildAt(0)).tap(album.getChildAt(1));
        host.tap("imagepicker_ok");
        // two pictures and the add tile
        assertEquals(3, ((RecyclerView) host.view("recyclerView")).getAdapter().getItemCount());
        // This action publishes the post and returns to the main screen.
        host.tap("action_collect");

        host.current(MainActivity.class);
        // On failure the message lists every text on screen.
        assertTrue(host.texts().toString(), host.shows("今天的数学课"));
        host.tapText("今天的数学课");
        host.current(SpeakDetailNewActivity.class);
        assertTrue(host.shows("今天的数学课"));

        host.tap("speak_detail_send_tv");
        // An empty comment is refused with a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("speak_detail_edt", "讲得清楚");
        host.tap("speak_detail_send_tv");
        // the header view fills the screen: the new comment is below it
        RecyclerView comments = (RecyclerView) host.view("speak_detail_recyclerview");
        // Scrolling alone does not lay out the rows; settle runs the pending work so the new row
        // exists.
        comments.scrollToPosition(1);
        host.settle();
        assertTrue(host.texts().toString(), host.shows("讲得清楚"));
        // the comment's like: the count beside the word 赞
        TextView commentLike = (TextView) comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.reply_common_praise_iv);
        // The new row is the last child; its like count goes from 0 to 1.
        assertEquals("0", commentLike.getText().toString());
        host.tap(commentLike);
        assertEquals("1", commentLike.getText().toString());
        assertTrue(host.shows("赞"));
        // Back to the top, where the post's own like button is.
        comments.scrollToPosition(0);
        host.settle();

        host.tap("speak_bottom_praise_tv");
        // The post's own like count.
        assertEquals("1", ((TextView) host.view("speak_bottom_praise_tv")).getText().toString());
        host.tap("top_menu_iv");
        host.tapText("收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // the back key hands the topic's new state (collected) to the list
        host.back();
        host.current(MainActivity.class);
        View row = list().getChildAt(0);
        // One like and one comment, read from the first row of the list.
        assertEquals("1 1", ((TextView) row.findViewById(R.id.speak_bottom_praise_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.speak_bottom_comment_tv)).getText());
        // The row's menu now offers to undo the collect.
        host.tap(row.findViewById(R.id.top_menu_iv));
        assertTrue(host.shows("取消收藏"));
    }

    @Test
    public void theBannerOpensItsPage() {
        circle();
        host.tap("banner");
        host.current(CommBrowserActivity.class);
        assertTrue(host.shows("老师好帮手"));
    }

    @Test
    public void anEmptyPostIsRefused() {
        circle();
        host.tap("speak_mult_send_iv");
        host.tap("action_collect");
        assertEquals("请输入发帖内容", ShadowToast.getTextOfLatestToast());
        host.current(GroupSpeakActivity.class);
    }

    @Test
    public void aCourseChosenInThePickerBecomesACircleTab() {
        circle();
        // The course is not a tab before it is chosen.
        assertTrue(!host.shows("小学英语"));
        host.tap("speak_mult_add_iv");
        host.current(SelectSpeakTypeActivity.class);
        host.tapText("小学英语").tapText("确定");
        host.current(MainActivity.class);
        // After confirmation the chosen course appears on the main screen.
        assertTrue(host.texts().toString(), host.shows("小学英语"));
    }

    private static void post(String content) {
        // A form with the token, the content and the ids of circle, study section and course.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", TApplication.getInstance().token)
                .addFormDataPart("content", content).addFormDataPart("crowdId", "1")
                .addFormDataPart("studySectionId", "100").addFormDataPart("courseId", "2");
        // Blocks until the first answer so the post exists before the screen loads.
        TApplication.getServerAPI().speakCreate(body.build()).toBlocking().first();
    }

    /** A comment is answered on its own screen; the teacher's posts, replies and liked posts list them. */
    @Test
    public void aCommentIsAnsweredAndTheTeachersOwnListsShowIt() {
        post("第一帖");
        circle();
        host.tapText("第一帖");
        // Comments, then likes the post, both from the detail screen.
        host.type("speak_detail_edt", "评论一").tap("speak_detail_send_tv").tap("speak_bottom_praise_tv");
        ((RecyclerView) host.view("speak_detail_recyclerview")).scrollToPosition(1);
        host.settle();
        host.tapText("评论一");
        host.current(ReplyTwoActivity.class);
        // The reply is sent from the comment's own screen, whose heading counts it.
        host.type("speak_detail_edt", "回复一").tap("speak_detail_send_tv");
        assertTrue(host.shows("全部评论(1)"));
        // Kept to show that the like below adds no new toast.
        String toast = ShadowToast.getTextOfLatestToast();
        host.tap("reply_common_praise_iv");
        assertEquals("1", ((TextView) host.view("reply_common_praise_iv")).getText().toString());
        // no 评论不存在: the stand-in found the comment the app named
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        host.back();
        // Back on the detail screen, the reply shows under the comment with the teacher's name.
        assertTrue(host.shows("王老师：回复一"));
        host.back();

        host.tap("main_tab_mine").tap("btn_myspeak");
        // The teacher's own posts list shows the post and the reply.
        assertTrue(host.shows("第一帖") && host.shows("回复一"));
        host.back();
        // The liked posts list opens another detail screen, with its own list and reply screen.
        host.tap("btn_mypraise");
        host.tapText("第一帖");
        host.current(SpeakDetailActivity.class);
        ((RecyclerView) host.view("rv_reply")).scrollToPosition(2);
        host.settle();
        host.tapText("评论一");
        host.current(Reply2Activity.class);
        host.type("et_input", "回复二").tap("btn_send");
        // contains matches the reply inside any longer text.
        assertTrue(host.texts().toString(), host.texts().toString().contains("王老师：回复二"));
    }

    /** A liked post opens with what the list holds: it shows without the network. */
    @Test
    public void aLikedPostOpensFromTheListWithoutTheNetwork() {
        post("第一帖");
        circle();
        host.tapText("第一帖").tap("speak_bottom_praise_tv").back();
        host.tap("main_tab_mine").tap("btn_mypraise");
        // The server stops after the liked list has loaded, so the detail can only draw from what
        // the list holds.
        host.server.stop();
        host.tapText("第一帖");
        host.current(SpeakDetailActivity.class);
        assertTrue(host.texts().toString(), host.shows("第一帖"));
    }

    @Test
    public void aSecondPageLoadsWhenTheListIsLongerThanAPage() {
        for (int i = 1; i <= 21; i++) {
            // 21 posts, one more than the first page holds.
            post("第" + i + "帖");
        }
        circle();
        RecyclerView list = list();
        // One adapter item is not a post: 21 items hold 20 posts.
        assertEquals(20, list.getAdapter().getItemCount() - 1);
        // Scrolling to the last item and settling loads the next page: 22 items, 21 posts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(21, list.getAdapter().getItemCount() - 1);
    }
}
