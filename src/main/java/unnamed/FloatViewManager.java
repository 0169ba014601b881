/*
 * Single shared owner of the floating views. It shows a small or large floating icon over the
 * window, an icon float inside a host view group, or a web page activity, and it can remove them.
 * Each show call first runs dismiss to remove any float it tracks, and both float paths reuse one
 * PointF. Positions map the config's iconTop and iconRight onto the free screen area.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hdhz.hezisdk.activity.H5;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.views.HzSDKBigFloatViewLayout;
import com.hdhz.hezisdk.views.HzSDKFloatViewLayout;
import com.hdhz.hezisdk.views.HzSDKViewFloat;

public class FloatViewManager {
    /**
     * Created once in the static initializer; getInstance always returns this same object.
     */
    private static final FloatViewManager instance;
    private HzSDKFloatViewLayout floatView;
    private HzSDKBigFloatViewLayout bigFloatView;
    private HzSDKViewFloat viewFloat;

    static {
        instance = new FloatViewManager();
    }

    private FloatViewManager() {
    }

    public static synchronized FloatViewManager getInstance() {
        return instance;
    }

    /**
     * Shared by both float paths and overwritten on each show.
     */
    PointF position = new PointF();

    public void showFloatIcon(Context context, Bitmap icon, FloatIconConfig config, final HzSDKListener listener) {
        if (config == null)
            return;
        dismiss();
        if (config.iconSize == 0) {
            //小图标
            int width;
            // iconType must be non-null here. A gif icon is sized 35dp and others 22dp, and that
            // size also offsets the vertical position.
            if (config.iconType.equals("gif")) {
                width = ViewUtils.dpToPx(35);
            } else {
                width = ViewUtils.dpToPx(22);
            }
            int maxRight = DeviceInfo.screenWidth - width;
            int maxTop = DeviceInfo.screenHeight - 0;
            // maxTop/86 is integer division, done first. For a 1920px by 1080px screen and a 60px
            // icon, iconTop 43 gives y = 43 * 22 + 60 = 1006. iconRight 42 gives x = 1020 * 42 /
            // 84 = 510, and iconRight 0 puts x at the right limit of 1020.
            position.y = config.iconTop * (maxTop / 86) + width;
            position.x = maxRight * (84 - config.iconRight) / 84;
            floatView = new HzSDKFloatViewLayout(context);
            floatView.setData(listener, icon, config);
            floatView.show(position);
        } else {
            //大图标
            bigFloatView = new HzSDKBigFloatViewLayout(context);
            bigFloatView.setData(icon, listener, config);
            bigFloatView.show();
        }
    }

    public void showViewFloat(Context context, Bitmap icon, ViewGroup group, int floatHeight, boolean isFullScreen, FloatIconConfig config, final HzSDKListener listener) {
        if (config == null)
            return;
        dismiss();
        // When not full screen, 38dp is added to the reserved height, which lowers maxTop and so
        // narrows the vertical range.
        if (!isFullScreen) {
            floatHeight += ViewUtils.dpToPx(38);
        }
        int width;
        // Icons inside a view group are drawn larger: 70dp for gif, 45dp otherwise.
        if (config.iconType.equals("gif")) {
            width = ViewUtils.dpToPx(70);
        } else {
            width = ViewUtils.dpToPx(45);
        }
        int maxRight = DeviceInfo.screenWidth - width;
        int maxTop = (DeviceInfo.screenHeight - floatHeight) - 0;
        position.x = maxRight * (84 - config.iconRight) / 84;
        position.y = config.iconTop * (maxTop / 86) + width;
        viewFloat = new HzSDKViewFloat(context);
        viewFloat.setFloatHeight(floatHeight);
        viewFloat.setData(group, listener, icon, config);
        viewFloat.show(position);
    }

    public void showWebView(Context context, String url, HzSDKListener listener) {
        if (context == null) {
            LogUtils.logInfo("HZSDK show webview", "the activity has finish");
            return;
        }
        if (TextUtils.isEmpty(url) || context == null) {
            Toast.makeText(context, "the url is not found", Toast.LENGTH_SHORT).show();
        } else {
            boolean canOpen = true;
            // Without a listener the page always opens; with one, onWebViewOpen returning false
            // cancels it.
            if (listener != null) {
                canOpen = listener.onWebViewOpen(context, url);
            }
            if (canOpen) { //由监听器决定是否打开
                Intent intent = new Intent(context, H5.class);
                intent.putExtra("url", url);
                // The listener reaches the activity through a static field, so it is set before
                // the activity starts.
                H5.listener = listener;
                context.startActivity(intent);
            } else {
                LogUtils.logInfo("HZSDK show webview", "the open action has been stop,if you want to open,please make HzSDKListener's onWebViewOpen method return true");
            }
        }
    }

    public void dismiss() {
        // Each view is cleared only when it is still attached to a container; a small or large
        // float that is not shown keeps its reference and stays in place.
        if (viewFloat != null) {
            if (viewFloat.container != null) {
                viewFloat.dismiss();
                viewFloat = null;
            }
        }
        if (floatView != null && floatView.isShown()) {
            if (floatView.container != null) {
                floatView.container.removeView(floatView);
                ViewUtils.recycle(floatView);
                floatView.container = null;
                floatView = null;
            }
        }
        if (bigFloatView != null && bigFloatView.isShown()) {
            if (bigFloatView.holder.container != null) {
                bigFloatView.holder.container.removeView(bigFloatView);
                ViewUtils.recycle(bigFloatView);
                bigFloatView.holder.container = null;
                bigFloatView = null;
            }
        }

    }

}
