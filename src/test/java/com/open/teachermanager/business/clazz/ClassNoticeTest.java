/*
 * Drives the teacher app under Robolectric through class notices. Each test builds a class with
 * parents through the api helper, then launches, logs in, and taps through the screens, checking
 * toasts, visible texts and adapter data. The first test sends a notice with a picture and a
 * one-day receipt, follows it through the success, preview, detail and list screens, lets a parent
 * answer through the api, and checks the counts and the reminder. The others check that sending is
 * refused for a class with fewer than nine parents and for a notice with no receivers.
 */
package com.open.teachermanager.business.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.business.member.SignMemnerActivity;
import com.open.tpcommon.business.notify.ClazzNotifyDetailActivity;
import com.open.tpcommon.business.notify.ClazzNotifyListActivity;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.AppHost;
import host.StandInApi;

/**
 * Class notices: a notice with a picture sent to a class from the main screen is listed;
 * a parent signs it and replies; the sender sees the sign-in and the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {

    private AppHost host;
    private StandInApi api;
    /**
     * Nine parents created in setUp; a test passes all of them or only some to classWithParents.
     */
    private StandInApi.User[] parents;

    @Before
    public void setUp() {
        host = AppHost.create();
        api = new StandInApi(host);
        parents = api.parents(9);
    }

    private void logIn() {
        // Stored before launch so the app starts with the flag already set.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        // Fails unless the login ends on the main screen.
        host.current(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void noticeWithAPictureIsListedSignedAndAnswered() {
        long clazz = api.classWithParents("一年级一班", parents);
        // an earlier notice without a receipt, which the parents' app lists below the newer one
        api.call(api.logIn("13800000001", "123456"), "business/clazzNotice/add.json", "clazzId", clazz, "content", "周五带好跳绳", "signable", 0);
        // Logs in only after the earlier notice exists, so the first load of the lists includes
        // it.
        logIn();
        // The floating menu opens from its icon; the notice button inside it is tapped next.
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_notify_fab");
        host.current(SendNotifyActivity.class);
        // The mistake: sending with nothing written.
        host.tapText("发送");
        // Nothing may be sent while the text is empty.
        assertEquals("请输入发帖内容", ShadowToast.getTextOfLatestToast());

        host.type("edit_speak_content", "明天上午九点开家长会");
        // A picture from the app's picture folder, through the image picker.
        File picture = new File(ImagePicker.getPictureDir(host.current()), "blackboard.png");
        // Written before the picker opens so the picker's grid includes it.
        writePng(picture);
        // The first cell of the picture list opens the picker.
        host.tap(((RecyclerView) host.view("recyclerView")).getChildAt(0));
        host.current(ImageGridActivity.class);
        GridView grid = (GridView) host.view("imagepicker_grid");
        // The last cell of the grid is expected to be the picture just written.
        host.tap(grid.getChildAt(grid.getChildCount() - 1));
        host.tap("imagepicker_ok");
        host.current(SendNotifyActivity.class);
        // One chosen picture plus the add cell.
        assertEquals(2, ((RecyclerView) host.view("recyclerView")).getAdapter().getItemCount());
        // Parents confirm it within a day.
        host.tap("tv_sign");
        // A swipe of a third of the wheel's height moves the picker to the one-day value that the
        // next assertion checks.
        host.swipe("picker_wheel", "up", host.view("picker_wheel").getHeight() / 3);
        host.tapText("确定");
        assertEquals("1天有效期", ((TextView) host.view("tv_sign")).getText().toString());
        host.tapText("发送");
        host.current(SendNotifySucessActivity.class);
        assertTrue(host.shows("明天上午九点开家长会"));
        host.tap("toPreview");
        host.current(NotifyPreviewActivity.class);
        assertTrue(host.shows("明天上午九点开家长会"));
        // Back from the preview to the success screen, whose back button returns to the main
        // screen.
        host.back();
        host.tap("btn_back");
        host.current(MainActivity.class);
        // The notice on the home screen opens.
        host.tapText("明天上午九点开家长会");
        host.current(ClazzNotifyDetailActivity.class);
        // None of the nine parents has confirmed yet, so the reminder is offered.
        assertTrue(host.shows("未签到(9)") && host.shows("提醒签收"));
        host.back();

        host.tap("teacher_head_notify_tv");
        host.current(ClazzNotifyListActivity.class);
        assertTrue(host.shows("明天上午九点开家长会"));
        // Confirmations counted against the class's nine parents.
        assertTrue(host.shows("已签到 0/9"));
        // the notice without a receipt has no one to remind
        host.tapText("周五带好跳绳");
        assertTrue(host.shows("未查看(9)") && !host.shows("提醒签收"));
        host.back();
        // The list's first item is the newer notice, the one sent with a picture.
        ClazzNotify listed = (ClazzNotify) ((BaseQuickAdapter<?>) ((RecyclerView) host.view("notify_recycler")).getAdapter()).getData().get(0);
        assertEquals(1, listed.getAttachPic().size());

        // A parent opens the newest notice in the parents' app, confirms it and answers.
        api.answer("收到，准时参加");

        // Reopening the detail loads it again with the new counts.
        host.tapText("明天上午九点开家长会");
        host.current(ClazzNotifyDetailActivity.class);
        assertTrue(host.shows("已签到(1)"));
        assertTrue(host.shows("未签到(8)"));
        RecyclerView replies = (RecyclerView) host.view("notify_detail_recyclerview");
        // Three quarters of the list's height up brings the reply into view; the same swipe down
        // returns to the top.
        host.swipe("notify_detail_recyclerview", "up", replies.getHeight() * 3 / 4);
        assertTrue(host.shows("收到，准时参加"));
        host.swipe("notify_detail_recyclerview", "down", replies.getHeight() * 3 / 4);

        // The sender reminds those who have not confirmed.
        host.tap("homework_detail_look_more_tv");
        host.current(SignMemnerActivity.class);
        // A parent who has not confirmed is listed.
        assertTrue(host.shows("家长8"));
        host.tap("remind_sign_layout");
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassWithTooFewParentsCannotBeSentTo() {
        // Two parents, below the nine that sending needs.
        api.classWithParents("一年级二班", parents[0], parents[1]);
        logIn();
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_notify_fab");
        // The refusal shows as a toast and the main screen stays.
        assertEquals("班级家长满9人后才能使用", ShadowToast.getTextOfLatestToast());
        host.current(MainActivity.class);

        // Nor from the class's notice list.
        host.tap("teacher_head_notify_tv");
        // The list's add button is refused the same way and the list stays open.
        host.tap("title_bar_right_iv");
        assertEquals("班级家长满9人后才能使用", ShadowToast.getTextOfLatestToast());
        host.current(ClazzNotifyListActivity.class);
    }

    @Test
    public void aNoticeToNoOneIsRefusedAndTheScreenStaysInUse() {
        api.classWithParents("一年级一班", parents);
        logIn();
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_notify_fab");
        host.type("edit_speak_content", "明天放假");
        host.tap("tv_add_receive");
        host.current(ClazzMemberActivity.class);
        // Removes every parent from the receivers and confirms.
        host.tapText("取消全部家长").tapText("确定");
        host.current(SendNotifyActivity.class);
        host.tapText("发送");
        // Sending without receivers is refused.
        assertEquals("请选择收信人", ShadowToast.getTextOfLatestToast());
        // no loading view is left over the screen
        assertEquals(host.current().getWindow().getDecorView(), host.windows().get(0));
    }

    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void writePng(File file) {
        // A 40 by 30 bitmap filled with one colour, written as a lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure ends the test at once as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
