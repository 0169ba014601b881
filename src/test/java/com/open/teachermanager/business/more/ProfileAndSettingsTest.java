/*
 * Drives the teacher app end to end under Robolectric with native graphics, and every test starts
 * logged in on the mine tab of MainActivity. Each step goes through an AppHost that launches the
 * app, types into and taps views by id name or shown text, and is stopped in tearDown. The tests
 * cover a profile edit, the points dialog with the service screens, and a password change. They
 * check the results against toasts, shown text and what PreferencesHelper stores. logIn and logOut
 * wrap the screen steps that several tests repeat.
 */
package com.open.teachermanager.business.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import host.AppHost;

/**
 * Profile and settings: from the "mine" tab a nickname and an avatar are changed and the
 * stand-in holds them across a log-out from the settings; a changed password is the one that logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndSettingsTest {

    /**
     * Created afresh in setUp for each test and stopped in tearDown, so no test reuses another's
     * host.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // The first-run guide flag is saved before launch because launch reads it, and the log-in
        // that follows expects the log-in form.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        // Every test starts with the account's first password; only
        // changedPasswordIsTheOneThatLogsIn changes it, within its own run.
        logIn("123456");
        host.current(MainActivity.class);
        host.tap("main_tab_mine");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void logIn(String password) {
        host.logIn("13800000001", password);
    }

    /**
     * Must be called from the mine tab, where ll_set is shown. It checks both that the log-in
     * screen is current and that PreferencesHelper no longer records a log-in.
     */
    private void logOut() {
        host.tap("ll_set");
        host.current(SettingActivity.class);
        host.tap("btn_exit");
        host.current(LoginActivity.class);
        assertTrue(!PreferencesHelper.getInstance().isLogin());
    }

    /**
     * Reads the avatar from the UserInfoResponse kept in preferences, so it reflects what was
     * stored, not what a view draws; the wait loop below treats null as not yet set.
     */
    private static String avatar() {
        return PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getAvatar();
    }

    @Test
    public void nicknameAndAvatarChangedAreShownAndHeldAfterLoggingOutAndIn() {
        host.tap("ll_mine");
        host.current(UserInfoActivity.class);
        host.tap("tv_nickname");
        host.current(ModifyUserInfoActivity.class);
        // The mistake: no nickname.
        host.type("et_modfiy_info", "").tap("tv_complete");
        // The empty nickname is refused with a toast and the screen stays, so the next type goes
        // into the same field.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        host.type("et_modfiy_info", "李老师").tap("tv_complete");
        host.current(UserInfoActivity.class);
        assertTrue(host.shows("昵称: 李老师"));

        // Writes a 40x40 PNG into the image picker's picture directory so the picker has a picture
        // to offer; the test then taps the grid's last child as that picture.
        File picture = new File(ImagePicker.getPictureDir(host.current()), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A picture that failed to write would leave the picker without it, so the test fails
            // here at once instead of later in the grid.
            throw new IllegalStateException(e);
        }
        host.tap("iv_avatar");
        host.current(ImageGridActivity.class);
        GridView grid = (GridView) host.view("imagepicker_grid");
        host.tap(grid.getChildAt(grid.getChildCount() - 1));
        host.tap("imagepicker_ok");
        host.current(UserInfoActivity.class);
        // The picture is compressed on a thread of its own before the upload starts.
        for (int i = 0; i < 50 && avatar() == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            host.settle();
        }
        String avatar = avatar();
        assertNotNull(avatar);

        host.back();
        host.current(MainActivity.class);
        assertTrue(host.shows("李老师"));
        // After logging out and in again, the nickname is shown and the stored avatar is equal to
        // the one from before. This shows that both came back from the server and not from the
        // earlier session.
        logOut();
        logIn("123456");
        host.current(MainActivity.class);
        host.tap("main_tab_mine");
        assertTrue(host.shows("李老师"));
        assertEquals(avatar, avatar());
        // the avatar is drawn: Fresco fetched the stand-in's copy, decoded it and handed it over
        assertTrue(((SimpleDraweeView) host.view("iv_avatar")).getHierarchy().hasImage());
    }

    @Test
    public void pointsDialogLeadsToTheTutorialsAndTheServiceIsCalledAndChattedWith() throws Exception {
        // the main screen anew shows the points dialog that back closed without its flag
        host.launch();
        assertTrue(host.shows("看入门教程也能赚积分，去看看吧"));
        // the update dialog comes over it or under it, as the server's answers come: over it, it is closed first
        if (host.onTop("版本更新")) {
            host.back();
        }
        // The points dialog's button opens HelpActivity; back returns to the main screen.
        host.tapText("去看看");
        host.current(HelpActivity.class);
        host.back();

        // back on the home tab, under the update dialog if it is still open
        host.closeDialogs().tap("main_tab_mine");
        host.tap("ll_kefu_center");
        host.current(KeFuCenterActivity.class);
        // a finger on the number, a link in its text
        host.tap("tv_value");
        // host.outside records the intents that leave the app, and the last one is the call that
        // this tap started.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        // a call started directly needs the app to ask for CALL_PHONE
        String[] asked = host.current().getPackageManager().getPackageInfo(host.current().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CALL_PHONE));

        // 意见反馈 opens a QQ chat with the service's QQ number (back leaves the dialler, then the centre)
        host.back().back().tap("ll_feedback");
        // The last outside intent is the one that ll_feedback just sent.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", host.outside.get(host.outside.size() - 1).getDataString());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        host.tap("ll_set");
        host.tap("ll_modify_pwd");
        host.current(ModifyPWDActivity.class);
        // The mistake: the new password typed differently the second time.
        host.type("et_old_password", "123456").type("et_new_password", "654321").type("et_confirm_password", "654320");
        host.tap("btn_complete");
        assertEquals("输入两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the confirm field is retyped; the old and new password fields keep what was typed
        // before the refused tap.
        host.type("et_confirm_password", "654321").tap("btn_complete");
        host.current(SettingActivity.class);
        host.back();

        // With the old password the log-in screen stays and shows the wrong-credentials toast. The
        // new password reaches the main screen with a nonzero uid.
        logOut();
        logIn("123456");
        host.current(LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("654321");
        host.current(MainActivity.class);
        assertTrue(TApplication.getInstance().getUid() != 0);
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheBackend() {
        host.tap("ll_set");
        host.tap("ll_modify_pwd");
        host.type("et_old_password", "111111").type("et_new_password", "654321").type("et_confirm_password", "654321");
        host.tap("btn_complete");
        // The screen stays on ModifyPWDActivity because the server refuses the wrong old password,
        // and the toast carries its answer.
        host.current(ModifyPWDActivity.class);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
