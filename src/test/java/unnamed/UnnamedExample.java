package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import host.AppHost;
import host.StartApp;

/**
 * The caller's part of the unnamed module, run under the host as the start runs the app:
 * `bash tools/start.sh unnamed.UnnamedExample link URL … banners JSON float JSON` (README).
 * A link is opened as a device's VIEW intent does and the deep-link listener prints the bean it
 * gets; a banner answer is parsed and its items printed; a floating icon is shown from its config,
 * pictured, tapped by a finger and dismissed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnnamedExample {

    public static void main(String[] args) {
        StartApp.run(UnnamedExample.class, args);
    }

    @Test
    public void run() {
        // Arguments come one per line, read in name/value pairs; a trailing name without a value
        // is never read, and an empty property yields one empty word that the loop skips.
        String[] args = System.getProperty("example.args", "").split("\n");
        AppHost host = AppHost.create();
        // Saved before launch, so the flag is already stored when the app starts.
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch().logIn("13800000001", "123456");
        // A one-element array, so the lambda can write the bean back to this method.
        final String[] got = new String[1];
        DeepLinkHandler.setListener(bean -> got[0] = bean.toString());
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("link".equals(args[i])) {
                // Reset for each link, so a link the listener never receives prints "nothing"
                // rather than the bean of the previous link.
                got[0] = "nothing";
                host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(args[i + 1])));
                System.out.println("link " + args[i + 1] + "\n  listener got: " + got[0]);
            } else if ("banners".equals(args[i])) {
                List<BannerItem> items = BannerItem.parseBanners(args[i + 1]);
                System.out.println("banners: " + (items == null ? "none (parseBanners gave null)" : items.size() + " items"));
                // The null check sits in the loop guard, so a null parse prints only the header
                // line.
                for (int k = 0; items != null && k < items.size(); k++) {
                    BannerItem item = items.get(k);
                    System.out.println("  banner " + (k + 1) + ": image=" + item.image + " action=" + item.action + " width="
                            + item.width + " height=" + item.height + " activity_id=" + item.activityId);
                }
            } else if ("float".equals(args[i])) {
                floatIcon(host, new FloatIconConfig().parseConfig(args[i + 1]));
            }
        }
        // The listener is static, so it is cleared before stop; otherwise it would keep writing
        // into this run's array.
        DeepLinkHandler.setListener(null);
        host.stop();
    }

    private static void floatIcon(AppHost host, FloatIconConfig config) {
        if (config == null) {
            System.out.println("float: no config (parseConfig gave null)");
            return;
        }
        // Dialogs are closed first, so current() returns the activity that will hold the icon and
        // take the tap.
        Activity activity = host.closeDialogs().current();
        // the caller measures the screen, by which FloatViewManager places the icon
        DeviceInfo.getWidth(activity);
        DeviceInfo.getHeight(activity);
        // the icon that the SDK would load from config.icon: a plain placeholder, one orange disc
        int size = (int) (44 * activity.getResources().getDisplayMetrics().density);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF8800);
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        FloatViewManager.getInstance().showFloatIcon(activity, icon, config, (Context context, String url) -> {
            System.out.println("  listener: the SDK asks to open " + url + " (allowed)");
            // Returning true answers the SDK's request as allowed, as the print says.
            return true;
        });
        host.settle();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Assumes the icon is the last child added to the content view.
        View shown = content.getChildAt(content.getChildCount() - 1);
        System.out.println("float icon at " + shown.getX() + "," + shown.getY() + " on " + activity.getClass().getSimpleName());
        System.out.print(host.show(new File("target/float-icon.png")));
        System.out.println("click: a finger taps the icon");
        host.tap(shown);
        Activity top = host.current();
        System.out.println("  then on top: " + top.getClass().getName() + " url=" + top.getIntent().getStringExtra("url"));
        // Backs out of a screen the tap opened, so the dismiss happens with the icon's activity on
        // top again.
        if (top != activity) {
            host.back();
        }
        FloatViewManager.getInstance().dismiss();
        // A null parent after dismiss means the icon was removed from the content view.
        System.out.println("dismissed: the icon is " + (shown.getParent() == null ? "gone" : "still shown"));
    }
}
