/*
 * Drives the app through AppHost to check three things: view intents reaching the deep-link
 * listener, banner JSON parsed into BannerItem lists, and a floating icon placed on and removed
 * from an activity's content view. Each test gets a fresh host, and tearDown clears the static
 * listener and stops the host.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.hdhz.hezisdk.bean.HzSDKAppLinksBean;
import com.hdhz.hezisdk.listener.HzSDKAppLinksListener;
import com.hdhz.hezisdk.views.HzSDKFloatViewLayout;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/**
 * An openteacher://open link opens the app and its uid, token and custome reach the
 * deep-link listener; the marketing helpers' banner and floating-icon answers are read as the
 * code says.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.create();
    }

    @After
    public void tearDown() {
        // The listener is set through a static call, so it is cleared here so that one test's
        // listener does not receive links opened by later tests.
        DeepLinkHandler.setListener(null);
        host.stop();
    }

    /**
     * Opens the link as an ACTION_VIEW intent and then expects MainActivity to be the current
     * screen.
     */
    private void openLink(String link) {
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        host.current(MainActivity.class);
    }

    @Test
    public void linkWithItsParametersReachesTheListener() {
        // The splash flag is saved and the user logs in before any link is opened, so the links
        // reach a signed-in app.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.type("login_phone_et", "13800000001").type("login_password_et", "123456").tap("login_btn");
        final List<HzSDKAppLinksBean> links = new ArrayList<>();
        DeepLinkHandler.setListener(new HzSDKAppLinksListener() {
            @Override
            public void getHzSDKAppLinksInfo(HzSDKAppLinksBean bean) {
                links.add(bean);
            }
        });

        // The mistake: a link that carries no token is not handed on.
        openLink("openteacher://open?uid=10001");
        // A link with a uid but no token must not reach the listener.
        assertTrue(links.isEmpty());

        // The custome value is URL-encoded JSON, so its braces, quotes and colons survive as a
        // single query parameter.
        openLink("openteacher://open?uid=10001&token=t0k3n&custome=" + Uri.encode("{\"page\":\"speak\",\"topicId\":7}"));
        assertEquals(1, links.size());
        assertEquals("10001", links.get(0).getUid());
        assertEquals("t0k3n", links.get(0).getToken());
        // The bean's toString has to show custome as a parsed map, for example {page=speak,
        // topicId=7}, and not as the raw JSON text.
        assertTrue(links.get(0).toString(), links.get(0).toString().contains("custome={")
                && links.get(0).toString().contains("page=speak") && links.get(0).toString().contains("topicId=7"));
    }

    @Test
    public void bannerJsonIsParsedIntoItemsAndABrokenListIntoNone() {
        // The second image carries only its URL, so its other fields show the defaults: an empty
        // action and a width of 0.
        List<BannerItem> items = BannerItem.parseBanners("{\"content\":\"rule 3\",\"images\":["
                + "{\"action\":\"http://hezi.example/a\",\"height\":322,\"image\":\"http://hezi.example/a.png\",\"width\":640,\"activity_id\":\"456\"},"
                + "{\"image\":\"http://hezi.example/b.png\"}]}");
        assertEquals(2, items.size());
        assertEquals("http://hezi.example/a", items.get(0).action);
        assertEquals(322, items.get(0).height);
        assertEquals(640, items.get(0).width);
        assertEquals("456", items.get(0).activityId);
        assertEquals("http://hezi.example/b.png", items.get(1).image);
        assertEquals("", items.get(1).action);
        assertEquals(0, items.get(1).width);

        // A list holding a plain string among its objects, an empty list and an empty input all
        // give null, not a partial or empty list.
        assertNull(BannerItem.parseBanners("{\"images\":[{\"image\":\"a.png\"},\"b.png\"]}"));
        assertNull(BannerItem.parseBanners("{\"images\":[]}"));
        assertNull(BannerItem.parseBanners(""));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void smallFloatingIconIsPlacedByItsConfigAndDismissed() {
        // The qualifiers give 360 x 640 dp at xxhdpi (3x), which is 1080 x 1920 pixels.
        host.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        FragmentActivity activity = host.current(FragmentActivity.class);
        DeviceInfo.getWidth(activity);
        DeviceInfo.getHeight(activity);
        FloatIconConfig config = new FloatIconConfig().parseConfig(
                "{\"icon\":\"http://hezi.example/icon.png\",\"icon_top\":43,\"icon_right\":21,\"icon_size\":0,\"action\":\"http://hezi.example/h5\"}");
        // The type is read as png, matching the icon URL's ending, and this config gives
        // besideMode 2.
        assertEquals("png", config.iconType);
        assertEquals(2, config.besideMode);

        FloatViewManager.getInstance().showFloatIcon(activity, Bitmap.createBitmap(66, 66, Bitmap.Config.ARGB_8888), config, null);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The icon is expected to be the last child added to the activity's content view.
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertTrue(icon instanceof HzSDKFloatViewLayout);
        // 1080 x 1920 pixels, a 66-pixel icon: x = 1014 * 63 / 84, y = 43 * (1920 / 86) + 66.
        assertEquals(760f, icon.getX(), 0f);
        assertEquals(1012f, icon.getY(), 0f);

        FloatViewManager.getInstance().dismiss();
        // After dismiss the icon is no longer attached to any parent.
        assertNull(icon.getParent());
        // Input that is not JSON gives a null config.
        assertNull(new FloatIconConfig().parseConfig("icon_top=43"));
    }
}
