/*
 * Covers the routing at launch and the log-in by phone and by QQ. Each test gets its own AppHost,
 * and the tests that are not about the guide mark it seen before launching. Log-in state is
 * checked through PreferencesHelper and TApplication's uid. The account with an unfinished profile
 * is registered through StandInApi before launch, with the SMS code taken from the backend's own
 * answer.
 */
package com.open.teachermanager.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.register.CompleteUerInfoActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.utils.PreferencesHelper;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.StandInApi;

/**
 * The start (guide on a new install, then log-in; a logged-in user goes straight
 * to the main screen) and the phone log-in against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Both fields are typed before the tap; an empty string leaves that field empty for the local
     * checks.
     */
    private void logIn(String phone, String password) {
        host.type("login_phone_et", phone).type("login_password_et", password).tap("login_btn");
    }

    @Test
    public void newInstallSeesTheGuideThenLogsInAndIsRememberedOnTheNextStart() {
        host.launch();
        host.current(GuiLineActivity.class);
        // Three swipes left reach the last guide page, which holds gui_start_iv.
        host.swipe("pages", "left").swipe("pages", "left").swipe("pages", "left");
        host.tap("gui_start_iv");
        host.current(LoginActivity.class);
        // The guide flag is already saved when log-in shows, so the next launch skips the guide.
        assertTrue(PreferencesHelper.getInstance().getSplashGuiFirst());

        logIn("13800000001", "123456");
        host.current(MainActivity.class);
        assertTrue(PreferencesHelper.getInstance().isLogin());
        assertNotNull(PreferencesHelper.getInstance().getBean(UserInfoResponse.class));
        // A uid other than 0 shows that TApplication holds the signed-in user.
        assertTrue(TApplication.getInstance().getUid() != 0);

        // Relaunching the same host must skip log-in because the log-in is remembered.
        host.launch();
        host.current(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndStaysOnLogin() {
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        logIn("13800000001", "654321");
        host.current(LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected password must leave the log-in state unset.
        assertTrue(!PreferencesHelper.getInstance().isLogin());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() {
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        // The phone is checked before the password; both checks give toasts and LoginActivity
        // stays.
        logIn("", "123456");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        host.current(LoginActivity.class);
    }

    @Test
    public void aPhoneUserWithAnUnfinishedProfileIsNotRememberedAsLoggedIn() {
        StandInApi api = new StandInApi(host);
        // The SMS code from the backend's answer is fed to register, which creates an account with
        // no profile.
        String code = api.call(null, "business/getSmsCode.json", "phone", "13900000008")
                .getAsJsonObject().get("smsCode").getAsString();
        api.call(null, "business/register.json", "phone", "13900000008", "code", code, "password", "123456");
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        logIn("13900000008", "123456");
        // Such an account lands on CompleteUerInfoActivity and isLogin stays false.
        host.current(CompleteUerInfoActivity.class);
        assertTrue(!PreferencesHelper.getInstance().isLogin());
    }

    @Test
    public void qqLogInOfANewUserLeadsToTheProfileWithTheQqNickname() {
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        // Before any QQ user is set, the tap leaves LoginActivity on top and nobody logged in.
        host.tap("login_qq_btn");
        host.current(LoginActivity.class);
        assertTrue(!PreferencesHelper.getInstance().isLogin());

        // Sets the open id, nickname and avatar that the next QQ log-in returns.
        Tencent.handUser("qq-open-id-1", "QQ老师", "http://api.example/files/none.png");
        host.tap("login_qq_btn");
        CompleteUerInfoActivity profile = host.current(CompleteUerInfoActivity.class);
        // The nickname and the login type reach the profile screen as intent extras.
        assertEquals("QQ老师", profile.getIntent().getStringExtra("qqNickname"));
        assertEquals("qq", profile.getIntent().getStringExtra("loginType"));
    }
}
