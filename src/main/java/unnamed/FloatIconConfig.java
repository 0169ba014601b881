/*
 * Fetches a floating-icon trigger configuration, resolves its display flags against the caller's
 * settings, downloads the icon and asks the view manager to show it. loadIcon does the request,
 * parsing and download on a worker thread. That thread stores the parsed result in the private
 * config field and posts a message code to a Handler, which reads the field on the caller's thread
 * to pick the view. parseConfig builds a new instance rather than filling the one it is called on,
 * so the calling instance acts as loader and the parsed one carries the data.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.httpClient.HzSDKHttpRequest;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.utils.HzSDKFileUtils;
import com.hdhz.hezisdk.utils.HzSDKImageLoader;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatIconConfig {
    public String action;
    public String icon;
    public int iconStay;
    public int iconTop;
    public int iconRight;
    public String screen;
    /**
     * In loadIcon, a value of 2 with an empty icon opens the action as a web page instead.
     */
    public int iconSize = 0;    //0表示小图标；1表示大图标
    public int width;
    public int height;
    public boolean autoPullOver;
    public boolean autoHidden;
    public boolean autoTransparent;
    public String iconType; //gif;jpg,png
    public HzSDKListener listener;
    private HzSDKHttpRequest request;
    private final int sizeLimit = 4;
    private final int enabledFlag = 1;
    private final int disabledFlag = 1;
    public int hiddenMode = 2;
    public int transparentMode = 2; //0禁用1启用2使用传值
    public int besideMode = 2;
    /**
     * Written by the worker thread in loadIcon and read by the Handler, so it holds the config of
     * the most recent load.
     */
    private FloatIconConfig config = null;

    public FloatIconConfig parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj2 = new JSONObject(result);
                FloatIconConfig config = new FloatIconConfig();
                config.action = obj2.optString("action");
                config.icon = obj2.optString("icon");
                config.iconStay = obj2.optInt("icon_stay");
                config.iconTop = obj2.optInt("icon_top");
                config.iconRight = obj2.optInt("icon_right");
                config.screen = obj2.optString("screen");
                config.iconSize = obj2.optInt("icon_size");
                config.width = obj2.optInt("width");
                config.height = obj2.optInt("height");
                // Absent mode keys default to 2, which means defer to the caller's setting.
                config.besideMode = obj2.optInt("beside", 2);
                config.transparentMode = obj2.optInt("transparent", 2);
                config.hiddenMode = obj2.optInt("hidden", 2);
                // iconType is the text after the last dot, so an icon ending in banner.gif gives
                // gif. With no dot it stays null, and the view manager's show methods need it
                // non-null.
                if (!TextUtils.isEmpty(config.icon) && config.icon.contains(".")) {
                    int indexChar = config.icon.lastIndexOf(".");
                    config.iconType = config.icon.substring(indexChar + 1, config.icon.length());
                }
                String content=obj2.optString("content");
                if(!TextUtils.isEmpty(content)){
                    LogUtils.logInfo("HdhzSDK_trigger match rules==>",content);
                }
                return config;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logInfo("HdhzSDK_trigger parseError"," "+e);
                return null;
            }
        }
        return null;
    }

    public void loadIcon(final Context context, final ViewGroup group, final int floatHeight, final boolean isFullScreen, final HzSDKBean bean) {
        // A null context is only logged; the load still continues.
        if (context == null) LogUtils.logInfo("hdhzSdk", "activity is destroy!");
        this.listener = bean.getListener();
        request = new HzSDKHttpRequest(context);
        // Created here, so loadIcon must run on a thread with a Looper. Codes 1 and 3 show a
        // bitmap, 4 opens the action as a web page, and any other code, in practice 2, shows a
        // failure toast.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 || msg.what == 3) {
                    // An in-view float is used only for a small icon with a host group; large
                    // icons and calls without a group go to the window-level path, which branches
                    // on iconSize itself.
                    if (group != null && config.iconSize == 0) {
                        FloatViewManager.getInstance().showViewFloat(context, (Bitmap) msg.obj, group, floatHeight, isFullScreen, config, listener);
                    } else {
                        FloatViewManager.getInstance().showFloatIcon(context, (Bitmap) msg.obj, config, listener);
                    }
                } else if (msg.what == 4) {
                    //显示webview
                    FloatViewManager.getInstance().showWebView(context, config.action, listener);
                } else {
                    if (context != null)
                        Toast.makeText(context, "can not resolve the icon", Toast.LENGTH_SHORT).show();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String result = request.requestTrigger(bean);
                    config = parseConfig(result);
                    //判断当前是否能获取图标
                    if (config != null || TextUtils.isEmpty(result)) {
                        // Stores the user name and mobile that the deep-link requests read back
                        // from preferences.
                        PrefsUtils.putString(context, "uid", bean.getUserName());
                        PrefsUtils.putString(context, "mobile", bean.getMobile());
                        // Mode 0 forces the flag off, 1 forces it on, and anything else uses the
                        // bean's value; a response with beside 1 pulls the icon over even if the
                        // bean asks not to.
                        if (config.besideMode == 0) {
                            config.autoPullOver = false;
                        } else if (config.besideMode == 1) {
                            config.autoPullOver = true;
                        } else {
                            config.autoPullOver = bean.isIconAutoPullOver();
                        }
                        if (config.transparentMode == 0) {
                            config.autoTransparent = false;
                        } else if (config.transparentMode == 1) {
                            config.autoTransparent = true;
                        } else {
                            config.autoTransparent = bean.isIconAutoTransparent();
                        }
                        if (config.hiddenMode == 0) {
                            config.autoHidden = false;
                        } else if (config.hiddenMode == 1) {
                            config.autoHidden = true;
                        } else {
                            config.autoHidden = bean.isIconAutoHidden();
                        }
                        // Without an icon nothing is shown, unless iconSize is 2, which opens the
                        // action URL instead.
                        if (TextUtils.isEmpty(config.icon)) {
                            if (config.iconSize == 2) {
                                handler.obtainMessage(4).sendToTarget();//显示H5
                            }
                            return;
                        }
                        HzSDKImageLoader loader = new HzSDKImageLoader(context);
                        // For a gif the stream is saved through the file utility together with the
                        // config. A bitmap is decoded only for a large icon, so a small gif posts
                        // code 3 with a null bitmap.
                        if (!TextUtils.isEmpty(config.iconType) && config.iconType.equals("gif")) {
                            InputStream gif = loader.loadStream(config.icon);
                            HzSDKFileUtils utils = new HzSDKFileUtils(context);
                            utils.saveGif(gif, config);
                            Bitmap icon = null;
                            if (config.iconSize == 1) {
                                icon = loader.loadBitmap(config.icon, 0, 0);
                            }
                            Message message = new Message();
                            if (gif != null) {
                                message.what = 3;
                                message.obj = icon;
                            } else {
                                message.what = 2;
                            }
                            handler.sendMessage(message);//显示icon
                        } else {
                            Bitmap icon = null;
                            // Static images load at full size for large icons and at 100 by 100
                            // for small ones; any other iconSize leaves the bitmap null and ends
                            // in the failure toast.
                            if (config.iconSize == 1) {
                                icon = loader.loadBitmap(config.icon, 0, 0);
                            } else if (config.iconSize == 0) {
                                //小图标
                                icon = loader.loadBitmap(config.icon, 100, 100);
                            }
                            Message message = new Message();
                            if (icon != null) {
                                message.what = 1;
                                message.obj = icon;
                            } else {
                                message.what = 2;
                            }
                            handler.sendMessage(message);//显示icon
                        }
                    } else {
                        //缓存结果
                        HzSDKFileUtils utils = new HzSDKFileUtils(context);
                        utils.cacheResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }


    /**
     * Removes whichever float views the shared manager currently holds.
     */
    public void hideIcon() {
        FloatViewManager.getInstance().dismiss();
    }
}
