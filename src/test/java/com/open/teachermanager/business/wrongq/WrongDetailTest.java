/*
 * Opens a wrong question from a class's wrong-question list and from the wrong-question book, then
 * comments, replies, likes and deletes it. setUp posts one question without a picture through a
 * direct request as the teacher, into a class with nine parents, and only then launches the app.
 * The class list and the book are started by Intent through host.start, because the tests open
 * them directly.
 */
package com.open.teachermanager.business.wrongq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.open.teachermanager.business.clazz.ClazzMainActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.wrongq.three.ClazzWrongActivity;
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
 * A wrong question's detail: from the class screen's "错题列表" a question is opened,
 * commented on, a reply is made to that comment, the question is liked and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongDetailTest {

    /**
     * A new host for each test, created in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        StandInApi api = new StandInApi(host);
        // classWithParents returns the new class's id, which the question's clazzGroupId needs.
        long clazz = api.classWithParents("三年级二班", api.parents(9));
        // a question the teacher posted earlier, picture-less
        api.call(api.logIn("13800000001", "123456"), "business/wrongtitle/save1.json", "content", "分数加法通分错了", "clazzGroupId", clazz);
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
    public void questionIsCommentedRepliedLikedAndDeleted() {
        // No screen of the app starts the class list: it is started as a launcher does.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ClazzMainActivity.class));
        // Entering the class and then tapping btn_wrong_list reaches ClazzWrongActivity.
        host.tapText("三年级二班").tap("btn_wrong_list");
        host.current(ClazzWrongActivity.class);
        // The only question is the only card, so tapping by id opens it.
        host.tap("wrong_cardView");
        host.current(WrongDetailActivity.class);
        assertTrue(host.shows("分数加法通分错了"));

        // The mistake: sending an empty comment.
        host.tap("btn_send");
        // The empty send is refused before the real comment is typed.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("et_input", "通分要找最小公倍数").tap("btn_send");
        // imgComment is a TextView whose text is the comment count.
        assertEquals("1", ((TextView) host.view("imgComment")).getText().toString());

        // Tapping the comment's text opens the reply screen for that comment.
        host.tapText("通分要找最小公倍数");
        host.current(WrongReply2Activity.class);
        host.type("et_input", "谢谢老师").tap("btn_send");
        assertTrue(host.texts().toString(), host.texts().toString().contains("王老师：谢谢老师"));
        host.back();

        host.current(WrongDetailActivity.class);
        host.tap("imgSupport");
        // imgSupport likewise shows the like count as its text.
        assertEquals("1", ((TextView) host.view("imgSupport")).getText().toString());

        // 删除 asks for 确认; after it the detail screen closes back to the class list.
        host.tapText("删除").tapText("确认");
        host.current(ClazzWrongActivity.class);
        // The list now shows its empty-state text, because the only question has gone.
        assertTrue(host.texts().toString(), host.shows("暂无内容哦~"));
    }

    @Test
    public void questionDeletedFromTheWrongQuestionBookLeavesIt() {
        // The book screen is started directly; it lists the question posted in setUp.
        host.start(new Intent(RuntimeEnvironment.getApplication(), WrongQuestionListActivity.class));
        host.tapText("分数加法通分错了");
        host.current(WrongDetailActivity.class);
        host.tapText("删除").tapText("确认");
        host.current(WrongQuestionListActivity.class);
        // After the deletion the book is current again, and the question's text has gone from it.
        assertTrue(!host.shows("分数加法通分错了"));
    }
}
