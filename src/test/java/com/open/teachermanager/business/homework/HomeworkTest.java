/*
 * Sends homework with a picture and a linked wrong question from the main screen, then finds it in
 * the list, opens it, reminds parents and recalls it. setUp seeds the backend through StandInApi
 * before launch: a class with nine parents, a wrong question saved by the teacher, and the
 * teacher's courses set to 1,2, which the subject and wrong-question steps rely on. The same
 * teacher then signs in through the UI. writePng puts a real image file into the picker's folder
 * so the image grid has something to pick.
 */
package com.open.teachermanager.business.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.business.homework.HomeworkDetailActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;
import com.open.tpcommon.business.homework.HomeworkSucceedActivity;
import com.open.tpcommon.business.member.SignMemnerActivity;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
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

import com.open.teachermanager.business.wrongq.MyWrongListActivity;

import host.AppHost;
import host.StandInApi;

/**
 * Homework: homework with a picture and one of the teacher's wrong questions sent to a
 * class from the main screen is listed, opened and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        StandInApi api = new StandInApi(host);
        // Nine parents, none of whom confirm, give the 未签到(9) count checked on the detail screen.
        long clazz = api.classWithParents("一年级一班", api.parents(9));
        StandInApi.User teacher = api.logIn("13800000001", "123456");
        // This saved wrong question is the one that MyWrongListActivity lists and the homework is
        // linked to.
        api.call(teacher, "business/wrongtitle/save1.json", "content", "分数加法通分错", "courseId", 2, "clazzGroupId", clazz);
        // With courses 1,2 the title shows 语文 first and offers 数学, which the asserts below expect.
        api.call(teacher, "business/user/updateInfo.json", "courseIds", "1,2");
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
    public void homeworkWithAPictureIsListedOpenedAndDeleted() {
        // The send entries are reachable only after the floating menu is opened through its icon
        // view.
        host.tap(((FloatingActionMenu) host.view("fragment_main_seng_menu")).getMenuIconView());
        host.tap("send_homewrok_fab");
        host.current(CreateHomeworkActivity.class);
        // The subject: the first of the teacher's, or another chosen from the title.
        assertEquals("语文", ((TextView) host.view("title_title_tv")).getText().toString());
        host.tap("title_title_tv").tapText("数学");
        assertEquals("数学", ((TextView) host.view("title_title_tv")).getText().toString());
        host.type("create_homework_title_edt", "第三单元练习");
        // The mistake: a title but no requirement and no voice note.
        host.tap("create_homework_send_btn");
        assertEquals("请填写作业要求或语音说明", ShadowToast.getTextOfLatestToast());

        host.view("create_homework_ask_edt").requestFocus();
        host.type("create_homework_ask_edt", "完成课本第25页习题");
        // The file is written into the picker's picture folder before the picker opens, so the
        // grid can list it.
        File picture = new File(ImagePicker.getPictureDir(host.current()), "exercise.png");
        writePng(picture);
        host.tap("create_homework_pic_iv");
        host.current(ImageGridActivity.class);
        GridView grid = (GridView) host.view("imagepicker_grid");
        // The picture is taken from the grid's last cell.
        host.tap(grid.getChildAt(grid.getChildCount() - 1));
        host.tap("imagepicker_ok");
        host.current(CreateHomeworkActivity.class);
        // One picked picture gives 2 items in this adapter, while the listed homework later holds
        // 1 picture.
        assertEquals(2, ((RecyclerView) host.view("create_homework_pic_recyclerView")).getAdapter().getItemCount());
        // One of the teacher's wrong questions goes with it.
        host.tap("create_homework_relevance_layout");
        host.current(MyWrongListActivity.class);
        host.tap("my_wrong_item_select_iv").tapText("确定");
        host.current(CreateHomeworkActivity.class);
        assertTrue(host.shows("分数加法通分错"));
        // Parents are to confirm it.
        host.swipe("create_homework_scrollview", "up").tap("create_homework_switch");
        host.tap("create_homework_send_btn");
        host.current(HomeworkSucceedActivity.class);
        // the share panel that the success screen opens is closed first
        host.closeDialogs().tap("title_bar_left_iv");
        host.current(MainActivity.class);

        host.tap("teacher_head_homework_tv");
        host.current(HomeworkListActivity.class);
        assertTrue(host.shows("第三单元练习"));
        // The teacher has sent only this homework, so the first adapter row is the one just made.
        HomeListEntity listed = (HomeListEntity) ((BaseQuickAdapter<?>) ((RecyclerView) host.view("homework_recycler")).getAdapter()).getData().get(0);
        assertEquals(1, listed.getPictures().size());
        host.tapText("第三单元练习");
        host.current(HomeworkDetailActivity.class);
        assertTrue(host.shows("完成课本第25页习题"));
        // 9 is the count of setUp's parents, and the linked wrong question shows on the detail.
        assertTrue(host.shows("未签到(9)") && host.shows("分数加法通分错"));
        // Those who have not confirmed it are reminded.
        host.tap("homework_detail_look_more_tv");
        host.current(SignMemnerActivity.class);
        host.tap("remind_sign_layout");
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
        // Back returns to the detail, whose title bar holds the recall menu.
        host.back();

        // The author recalls it.
        host.tap("title_bar_right_second_iv").tapText("撤回");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        host.current(HomeworkListActivity.class);
        // After the recall the list must no longer show the title.
        assertFalse(host.shows("第三单元练习"));
    }

    /**
     * Writes a 40 by 30 PNG of one colour; an IOException becomes an unchecked exception so the
     * test fails at the cause.
     */
    private static void writePng(File file) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 30, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
