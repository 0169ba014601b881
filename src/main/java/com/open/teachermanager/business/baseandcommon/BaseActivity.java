/*
 * Shared base for the app's screens. It drives the presenter through the activity lifecycle,
 * saving and restoring its state in the instance bundle, and registers each activity with
 * TApplication from onCreate until onDestroy. Resume and pause are also forwarded to analytics and
 * push services, and resume clears the launcher badge. It also supplies toolbar setup, toasts, a
 * stepped score animation, and scroll listeners that turn header scroll into a colour or alpha
 * plus a visibility flag. It adds a version check that hands off to an overridable dialog, a
 * download service start, and a SHA-1 fingerprint of the signing certificate.
 */
package com.open.teachermanager.business.baseandcommon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.teachermanager.business.service.OBVersionDownloadService;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.tplibrary.common.view.PresenterLifecycleDelegate;
import com.open.tplibrary.common.view.ScrollViewWithListener;
import com.open.tplibrary.common.view.shortcutbadger.ShortcutBadger;
import com.open.tplibrary.factory.PresenterFactory;
import com.open.tplibrary.factory.ReflectionPresenterFactory;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.ImageLoaderConfig;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseActivity<P extends Presenter> extends com.open.tplibrary.base.BaseActivity<P> {
    /**
     * Bundle key under which the presenter state is saved and later restored in onCreate.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";


    /**
     * Returns the factory used to create a presenter.
     */
    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    /**
     * Set the factory used to create a presenter.
     */
    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }


    /**
     * getClass() here is the concrete subclass, so the presenter type is resolved from the actual
     * screen class; as a field initializer, the delegate exists before onCreate runs.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate
            = new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    protected Toolbar toolbar;
    /**
     * Shared by all the scroll listeners below; it starts true, meaning the header is on screen.
     */
    boolean isHeadViewVisable = true;

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        TApplication.getInstance().addActivity(this);
        getIntent().getBooleanExtra("tongji", false);
        // Only the first activity to start while the loader is uninitialised sets it up.
        if (!ImageLoader.getInstance().isInited()) { // 初始化ImageLoader
            ImageLoaderConfig.initImageLoader(this, "ONION");
            // Reads the decor view's size one second after creation rather than immediately, and
            // stores it in static fields of ImageUtils.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View decorView = getWindow().getDecorView();
                    ImageUtils.WindowHeight = decorView.getHeight();
                    ImageUtils.WindowWidth = decorView.getWidth();
                }
            }, 1000);
        }

        // Restores only on recreation; the bundle comes from onSaveInstanceState under
        // PRESENTER_STATE_KEY.
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The first child of the content frame is the root of the layout just set.
        View conentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        if (conentView != null && Build.VERSION.SDK_INT >= 14) {
            // Makes the layout root pad itself for system bars such as the status bar.
            conentView.setFitsSystemWindows(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in the outgoing bundle that onCreate reads back when the activity is recreated.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the app icon badge whenever any screen comes to the front.
        ShortcutBadger.removeCount(this);
        presenterDelegate.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Tells the delegate whether the activity is finishing or only pausing.
        presenterDelegate.onPause(isFinishing());
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void initTitle(String titleName) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar skip title setup entirely.
        if (toolbar == null) return;
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(titleName);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title shows in the toolbar's own TextView, so the action bar's title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.mipmap.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the screen finishes.
                ScreenUtils.closeKeybord(BaseActivity.this);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // The up button finishes the screen; returning true for every item marks each one as
        // handled here.
        if (menuId == android.R.id.home) {
            finish();
        }

        return true;
    }


    @Override
    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String values) {
        Toast.makeText(this, values, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void scoerChangeAnimation(final double scoer, final Action1<Double> sub) {
        // Counts up from a third of the score to the score, in steps of two thirds of the score
        // divided by 20 but at least 1, one step every 30 ms; for example, a score of 90 emits 30,
        // 33, ... 87 and then exactly 90.
        final double first = scoer / 3;
        final double caculator = 2 * first;
        final double timeSlice = 20;
        final double change = caculator / timeSlice;
        for (double i = 0; i < timeSlice; i++) {

        }
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one; the current value travels in msg.what and is therefore an int.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Observable.just((double) msg.what).subscribe(sub);
                // Adding the step to the int what and casting back drops fractions, so a step of
                // 1.5 advances by 1 each time.
                if (msg.what + Math.max(change, 1) < scoer) {
                    sendEmptyMessageDelayed((int) (msg.what + Math.max(change, 1)), 30);
                } else {
                    // The last value sent is the exact score, fractions included.
                    Observable.just(scoer).subscribe(sub);
                }
            }
        };
        handler.sendEmptyMessage((int) first);
    }

    /**
     * The list-header colour below runs between these two: main_light_red when the header is fully
     * scrolled off, main_red when it is fully shown.
     */
    int main_red = 0xffe14d2e;
    int main_light_red = 0xfff05450;
    //根据listview滚动改变顶部颜色
    @Override
    public AbsListView.OnScrollListener initListviewHeadAndTopColor(
            final View headView, final ListView lv, final Action1<Integer> colorsub, final Action1<Boolean> neeVisable) {
        final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            @SuppressWarnings("ResourceAsColor")
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only items 0 and 1 change the flag; deeper scrolling leaves it as it was.
                if (firstVisibleItem == 0) {
                    if (!isHeadViewVisable) {
                        isHeadViewVisable = true;
                    }
                } else if (firstVisibleItem == 1) {
                    if (isHeadViewVisable) {
                        isHeadViewVisable = false;
                    }
                }
                if (firstVisibleItem == 0) {
                    // Fraction of the header still visible; a height of 300 with y at -150 gives
                    // 0.5 and the colour (232, 80, 63).
                    double add = (headView.getHeight() + headView.getY()) * 1.0 / headView.getHeight();
                    Observable.just(Color.rgb((int) (240 + (-15.0 * add)), (int) (84 + (-7.0 * add)), (int) (80 + (-34.0 * add)))).subscribe(colorsub);
                }
                // The flag is emitted on every scroll callback, whether or not it changed.
                Observable.just(isHeadViewVisable).subscribe(neeVisable);

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        };
        // Replaces whatever scroll listener the list had; the same listener is returned to the
        // caller.
        lv.setOnScrollListener(onScrollListener);
        return onScrollListener;
    }

    //根据scrollview滚动改变顶部横条颜色
    @Override
    public void initScrollHeadAndTopColor(
            final View headView, final View title, final ScrollViewWithListener sc,
            final Action1<Integer> colorsub, final Action1<Boolean> neeVisable) {
        sc.setOnScrollListener(new ScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The threshold is the header height minus the title height; beyond it the header
                // counts as hidden and no colour is sent.
                if (headView.getHeight() - title.getHeight() >= scrollY) {
                    if (!isHeadViewVisable) {
                        isHeadViewVisable = true;
                    }
                    // 0 at the top and 1 at the threshold, taking the colour from main_red (225,
                    // 77, 46) to main_light_red (240, 84, 80); for example, scrollY 100 of 200
                    // gives 0.5 and (232, 80, 63).
                    double add = (scrollY * 1.0 / (headView.getHeight() - title.getHeight()));
                    Observable.just(Color.rgb((int) (225 + (15 * add)), (int) (77 + (7 * add)), (int) (46 + (34 * add)))).subscribe(colorsub);
                } else {
                    if (isHeadViewVisable) {
                        isHeadViewVisable = false;
                    }
                }
                Observable.just(isHeadViewVisable).subscribe(neeVisable);

            }
        });
    }

    @Override
    public void initScrollHeadAndTopAlpha(final View headView, final View title, final ScrollViewWithListener sc,
                                          final Action1<Integer> colorsub, final Action1<Boolean> neeVisable) {
        sc.setOnScrollListener(new ScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (headView.getHeight() - title.getHeight() >= scrollY) {
                    if (!isHeadViewVisable) {
                        isHeadViewVisable = true;
                    }
                    // Same fraction as the colour variant, turned into an alpha from 0 to 255;
                    // halfway gives 127.
                    float add = (scrollY * 1.0f / (headView.getHeight() - title.getHeight()));
                    Observable.just((int) (255 * add)).subscribe(colorsub);
                } else {
                    if (isHeadViewVisable) {
                        isHeadViewVisable = false;
                    }
                }
                Observable.just(isHeadViewVisable).subscribe(neeVisable);

            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        TApplication.getInstance().removeActivity(this);
    }

    public void handVersionUpdate(final VersionInfo info) {

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        // If the package info cannot be read, no update is offered.
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            int LocalVersionCode = packageInfo.versionCode;
            int NetVersionCode = info.getiVersion();
            // Only a strictly higher server version code shows the dialog.
            if (NetVersionCode > LocalVersionCode) {
                showVersionUpdateDialog(info);
            }
        }
    }

    /**
     * Does nothing in this class; handVersionUpdate calls it when the server version is newer.
     */
    public void showVersionUpdateDialog(final VersionInfo info) {
    }

    private DialogInterface.OnClickListener mUpdateClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive and negative both cancel the dialog, and neutral does nothing here.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
            }

        }
    };


    public void downNewVersion(String filePath) {
        // Passes the download URL both as the intent data and as the filePath extra, with the app
        // name under intentstring.
        Intent intent = new Intent(this,
                OBVersionDownloadService.class);
        intent.setData(Uri.parse(filePath));
        intent.putExtra("filePath", filePath);
        intent.putExtra("intentstring", getResources().getString(R.string.app_name));
        startService(intent);
    }

    /**
     * Returns the SHA-1 digest of the first signing certificate as upper-case hex bytes joined by
     * colons, for example "0A:FF" for bytes 0x0A and 0xFF. It returns null if the package or
     * algorithm lookup fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads bytes below 0x10 to two digits.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon left by the loop.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
