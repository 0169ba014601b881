/*
 * Tests registration and password reset, which both run on RegisterActivity but are opened from
 * the log-in screen by different links. Each test launches the app to the log-in form. requestCode
 * types a phone, asks for a code, checks the sent toast and reads back the code that the host's
 * server issued, and later steps type that code in. Registering goes on through
 * CompleteUerInfoActivity to the main screen, resetting goes back to log-in, and a third test
 * checks the form's own checks and the refusal for an unknown phone.
 */
package com.open.teachermanager.business.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.open.teachermanager.business.login.LoginActivity;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/**
 * A new phone registers with its SMS code from the log-in screen, completes its profile
 * and reaches the main screen; the same screen resets a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone the server does not know, which is why the reset test with it gets the unregistered
     * toast.
     */
    private static final String PHONE = "13900000009";
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String requestCode(String phone) {
        host.type("et_phone", phone).tap("btn_getcode");
        assertEquals("已发送验证码,请注意接收", ShadowToast.getTextOfLatestToast());
        // The code comes from host.server rather than a message, so it is whatever the server
        // generated for this phone.
        return host.server.smsCode(phone);
    }

    @Test
    public void newPhoneRegistersCompletesItsProfileAndReachesTheMainScreen() {
        host.tap("login_register_tv");
        host.current(RegisterActivity.class);
        String code = requestCode(PHONE);

        // The mistake: a wrong code is refused by the backend and the screen stays.
        host.type("et_code", code.equals("000000") ? "111111" : "000000").type("et_password", "abc123").tap("btn_login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        host.current(RegisterActivity.class);
        // the loading view is down again: nothing covers the form
        assertEquals(host.current().getWindow().getDecorView(), host.windows().get(0));

        // Only the code is retyped; the password typed before stays in its field.
        host.type("et_code", code).tap("btn_login");
        host.current(CompleteUerInfoActivity.class);
        // Registering logs the user in at once, before the profile is complete.
        assertTrue(PreferencesHelper.getInstance().isLogin());

        host.type("et_nickname", "李老师").tap("tv_save_info");
        // Saving without a stage and subject is refused. The picker's submit, with nothing turned,
        // then fills the field with its default choice.
        assertEquals("请选择学段学科", ShadowToast.getTextOfLatestToast());
        host.tap("ll_select_stage").tap("btnSubmit");
        assertEquals("小学语文", ((TextView) host.view("et_select_stage")).getText().toString());
        host.tap("tv_save_info");

        host.current(MainActivity.class);
        UserInfoResponse me = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        assertEquals(PHONE, me.getUser().getUsername());
        assertEquals("李老师", me.getUser().getNickname());
        // Back from the main screen leaves the app: the register and log-in screens closed behind it.
        host.closeDialogs().back();
        assertNull(host.current());
        host.launch();
        host.current(MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndThenLogsIn() {
        host.tap("login_forget_tv");
        host.current(RegisterActivity.class);
        // The reset uses the account that the other tests log in with, and its new password then
        // logs in.
        String code = requestCode("13800000001");
        host.type("et_code", code).type("et_password", "654321").tap("btn_login");
        assertEquals("密码已重置,请重新登录", ShadowToast.getTextOfLatestToast());
        host.current(LoginActivity.class);
        host.type("login_phone_et", "13800000001").type("login_password_et", "654321").tap("login_btn");
        host.current(MainActivity.class);
    }

    @Test
    public void phoneAndCodeAreCheckedAndAnUnknownPhoneCannotResetItsPassword() {
        host.tap("login_register_tv");
        // A five-digit number fails the phone check before any code is sent.
        host.type("et_phone", "12345").tap("btn_getcode");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("et_phone", PHONE).type("et_code", "").tap("btn_login");
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // Back returns to the log-in screen so the forget link opens the form anew, in reset mode.
        host.back();

        host.tap("login_forget_tv");
        String code = requestCode(PHONE);
        host.type("et_code", code).type("et_password", "654321").tap("btn_login");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        host.current(RegisterActivity.class);
    }
}
