/*
 * Drives the help and settings screens through AppHost, checking what each screen shows and which
 * page its WebView loads. setUp marks the splash guide as seen, launches, logs in and taps the
 * mine tab, so each test starts on that tab. tearDown stops the host and its server. The help test
 * also reads the award list back through the app's own HttpMethods API to confirm that the click
 * was recorded. It then checks that back returns through the help list to the main screen.
 */
package com.open.tpcommon.business.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.open.tpcommon.R;

import com.open.teachermanager.business.main.MainActivity;
import com.open.teachermanager.business.more.AboutUsActivity;
import com.open.teachermanager.business.more.SettingActivity;
import com.open.teachermanager.business.more.UserGuideActivity;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tpcommon.utils.HelpBrowserActivity;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.AppHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Help and web pages: the help list of the "mine" tab opens a guide's page, reports the
 * click (a point, shown in the points dialog) and goes back; the settings open the user guide
 * and the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
        // Stored before launch so that the first screens the app shows already see it.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.logIn("13800000001", "123456");
        host.current(MainActivity.class);
        host.tap("main_tab_mine");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void helpListOpensAGuidesPageAndReportsTheClick() {
        host.tap("ll_help_center");
        host.current(HelpActivity.class);
        assertTrue(host.shows("如何创建班级"));
        host.tapText("如何创建班级");
        host.current(HelpBrowserActivity.class);
        assertTrue(host.shows("如何创建班级"));
        // Only the end of the last loaded URL is compared, so the host part of the address does
        // not matter.
        assertTrue(shadowOf((WebView) host.view("webView")).getLastLoadedUrl().endsWith("guide.html"));
        // The points dialog shows for three seconds.
        assertEquals("积分 +1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.integral_up_tv)).getText().toString());
        // A request with default paging parameters; toBlocking().first() waits on this thread for
        // the single answer before the list is read.
        BaseRequest<PagerAble> request = new BaseRequest<>();
        request.setParams(new PagerAble());
        List<IntegralruleBean> awards = HttpMethods.getInstance().getCommonServerAPI().getUserintegralDetailList(request)
                .toBlocking().first().getData().getPager();
        // The first award in the returned page must carry the guide-view reason.
        assertEquals("查看新手指南", awards.get(0).getAddIntegralReason());

        host.back();
        host.current(HelpActivity.class);
        host.back();
        host.current(MainActivity.class);
    }

    @Test
    public void settingsOpenTheUserGuideAndTheAboutPage() {
        host.tap("ll_set");
        host.current(SettingActivity.class);
        host.tap("ll_howuse");
        host.current(UserGuideActivity.class);
        assertTrue(host.shows("使用指南"));
        assertTrue(shadowOf((WebView) host.view("webView")).getLastLoadedUrl().endsWith("guide.html"));
        host.back();
        host.tap("ll_about_us");
        host.current(AboutUsActivity.class);
        // The message argument prints every shown text, so a missing version string shows what the
        // about page holds instead.
        assertTrue(host.texts().toString(), host.shows("V2.6.1"));
    }
}
