/*
 * Checks the teacher's collections list for both a post and a wrong question. The test creates a
 * topic and a wrong question, and collects them, with the app's own server API calls; each call
 * waits for its reply through toBlocking().first(). Only after that are the screens opened through
 * the Mine tab. After a collection is cancelled from the list, the test asks the list request
 * again directly, to check the server side as well as the screen.
 */
package com.open.tpcommon.business.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCollectRequest;
import com.open.tpcommon.factory.bean.speak.LikeRequest;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import okhttp3.MultipartBody;

/**
 * Collections: a post and a wrong question the teacher collected (in the circle and the
 * wrong-question screens, here through the app's own requests) are listed under "我的收藏"; a
 * collection cancelled from the list's menu leaves the list and the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * A new host for each test, created in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The token always comes first; the arguments are then read as key, value pairs. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static MultipartBody form(String... kv) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", TApplication.getInstance().token);
        for (int i = 0; i < kv.length; i += 2) {
            builder.addFormDataPart(kv[i], kv[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void collectedPostAndWrongQuestionAreListedAndACancelledOneLeaves() {
        // The logged-in teacher's id, which both collect requests need.
        long uid = TApplication.getInstance().getUid();
        // The reply's data carries the new topic's id, which the like-style collect request needs.
        int topicId = TApplication.getServerAPI().speakCreate(form("content", "分数加减法的三种讲法"))
                .toBlocking().first().getData().getTopicId();
        BaseRequest<LikeRequest> like = new BaseRequest<>();
        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setUserId(uid);
        likeRequest.setTopicId(topicId);
        // add set to 1 means collect, in the same request shape as a like.
        likeRequest.setAdd(1);
        like.setParams(likeRequest);
        HttpMethods.getInstance().getCommonServerAPI().addCollect(like).toBlocking().first();
        // The wrong question's id comes back as its identification.
        int wrongId = TApplication.getServerAPI().SaveWrongCause(form("courseId", "2", "content", "3/4+1/8=?"))
                .toBlocking().first().getData().getIdentification();
        BaseRequest<WrongCollectRequest> collect = new BaseRequest<>();
        WrongCollectRequest collectRequest = new WrongCollectRequest();
        // This request takes both ids as strings, unlike LikeRequest's numbers.
        collectRequest.setUserId(uid + "");
        collectRequest.setExtId(wrongId + "");
        // Status 1 with the type wrongtitle collects; the same call cancels with another status.
        collectRequest.setStatus(1);
        collectRequest.setType("wrongtitle");
        collect.setParams(collectRequest);
        HttpMethods.getInstance().getCommonServerAPI().addOrCancelCollect(collect).toBlocking().first();

        host.tap("main_tab_mine");
        host.tap("btn_mycollect");
        host.current(CollectActivity.class);
        assertTrue(host.texts().toString(), host.shows("分数加减法的三种讲法"));
        // The list's wrong-question tab is a separate view from the posts.
        host.tap("collect_wrong_tv");
        assertTrue(host.shows("3/4+1/8=?"));
        // Course 2 shows as the subject 数学.
        assertTrue(host.shows("数学"));

        // Cancelled from the row's menu: the row goes, and the list asked again holds nothing.
        host.tap("home_clazz_meun_iv");
        host.tapText("取消收藏");
        assertFalse(host.shows("3/4+1/8=?"));
        // Asks the list again directly with the wrongtitle pager; an empty page proves the cancel
        // also reached the server.
        assertEquals(0, HttpMethods.getInstance().getCommonServerAPI().getCollectList(pager())
                .toBlocking().first().getData().getPager().size());
        host.back();
        host.current(MainActivity.class);
    }

    /**
     * A request whose pager has only its type set, for wrong questions.
     */
    private static BaseRequest<com.open.tplibrary.factory.bean.base.PagerAble> pager() {
        BaseRequest<com.open.tplibrary.factory.bean.base.PagerAble> request = new BaseRequest<>();
        com.open.tplibrary.factory.bean.base.PagerAble pager = new com.open.tplibrary.factory.bean.base.PagerAble();
        pager.setType("wrongtitle");
        request.setParams(pager);
        return request;
    }
}
