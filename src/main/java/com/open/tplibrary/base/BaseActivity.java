/*
 * Gives each screen a presenter that is created lazily by reflection from its class's
 * RequiresPresenter annotation. The presenter's state is saved under one bundle key and handed
 * back on restore, and resume and pause are forwarded to it. The title helpers work either on a
 * Toolbar or on the TitleBar wrapped around the decor view. A prompt to turn notifications on is
 * limited to once a day per screen through shared preferences.
 */
package com.open.tplibrary.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.open.tplibrary.R;
import com.open.tplibrary.common.view.PresenterLifecycleDelegate;
import com.open.tplibrary.common.view.ScrollViewWithListener;
import com.open.tplibrary.factory.PresenterFactory;
import com.open.tplibrary.factory.ReflectionPresenterFactory;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.DialogManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import rx.functions.Action1;

/**
 * The library's base screen: an AppCompat activity with the presenter that its class names with
 * RequiresPresenter, a toolbar title and toasts. An app's base screen may keep its own presenter
 * by overriding getPresenter and the factory accessors.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity {

    /**
     * The key under which the delegate's bundle is stored in the activity state.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private PresenterLifecycleDelegate<P> presenterDelegate;
    // The presenter state saved before a restart, handed to the delegate when it is made.
    private Bundle presenterState;
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * Built on first use rather than in onCreate, so a subclass that overrides getPresenter never
     * builds it. super.onCreate has already set presenterState by the time a subclass can call
     * this. On a first start a null state is passed on.
     */
    private PresenterLifecycleDelegate<P> delegate() {
        if (presenterDelegate == null) {
            presenterDelegate = new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));
            presenterDelegate.onRestoreInstanceState(presenterState);
        }
        return presenterDelegate;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return delegate().getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        delegate().setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return delegate().getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restart supplies a bundle; on a first start presenterState stays null.
        if (savedInstanceState != null) {
            presenterState = savedInstanceState.getBundle(PRESENTER_STATE_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no delegate was ever made, so nothing is saved for a screen that never used
        // one.
        if (presenterDelegate != null) {
            outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A subclass that keeps its own presenter leaves this delegate unused.
        getPresenter();
        // Null only when an override of getPresenter never reached delegate().
        if (presenterDelegate != null) {
            presenterDelegate.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenterDelegate != null) {
            // isFinishing tells the delegate whether the screen is leaving for good or only
            // pausing.
            presenterDelegate.onPause(isFinishing());
        }
    }

    protected void initTitle(String titleName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar makes the whole call do nothing.
        if (toolbar == null) {
            return;
        }
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleName);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the text goes into toolbar_title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private TitleBar titleBar() {
        // Each call wraps the decor view in a new TitleBar, so no state is kept between the
        // helpers; the views they change hold it.
        return new TitleBar(getWindow().getDecorView());
    }

    protected void initTitleText(String title) {
        titleBar().setText(title);
        titleBar().setLeftIcon(R.mipmap.back_arrow, new Action1<View>() {
            @Override
            public void call(View view) {
                finish();
            }
        });
    }

    public void setTitleColor(int color) {
        titleBar().setTitleColor(color);
    }

    protected void setTitleBgColor(int color) {
        titleBar().setBgColor(color);
    }

    protected void setTitleLeftIcon(int icon, Action1<View> action) {
        titleBar().setLeftIcon(icon, action);
    }

    protected void setTitleRigthIcon(int icon, Action1<View> action) {
        titleBar().setRightIcon(icon, action);
    }

    protected void setTitleRightSecondIcon(int icon, Action1<View> action) {
        titleBar().setRightSecondIcon(icon, action);
    }

    protected void setTitleRightText(String text, Action1<View> action) {
        titleBar().setRightText(text, action, 0);
    }

    protected void setTitleRightText(String text, Action1<View> action, int background) {
        titleBar().setRightText(text, action, background);
    }

    protected void setTitleRightTextColor(int color) {
        titleBar().setRightTextColor(color);
    }

    protected void initPtrFrameLayout(Action1<String> refresh) {
        // Stores the pull-to-refresh frame so that subclasses can reach it through mPtrFrame.
        mPtrFrame = titleBar().initPtrFrame(refresh);
    }

    /**
     * Asks the user, at most once a day on each screen, to turn the app's notifications on
     * when they are off.
     */
    public void showNotifyDialog(Activity activity, int gravity, String message) {
        showNotifyDialog(activity, message, false);
    }

    public void showNotifyDialogForWrong(Activity activity, int gravity, String message) {
        showNotifyDialog(activity, message, true);
    }

    /**
     * Returns early when notifications are on, or when today's date is already stored under the
     * passed screen's class name. Otherwise it stores today first and then shows the dialog, so
     * declining still uses up the day. Example: a second call on the same day for
     * ClazzNotifyListActivity finds today under that name and shows nothing.
     */
    private void showNotifyDialog(final Activity activity, String message, boolean forWrong) {
        if (DeviceUtil.isNotificationEnabled(activity)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("notify_dialog", MODE_PRIVATE);
        String today = DateUtils.getCurrentYYMMDD();
        String key = activity.getClass().getName();
        if (today.equals(sp.getString(key, null))) {
            return;
        }
        sp.edit().putString(key, today).apply();
        DialogInterface.OnClickListener open = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The open button leads to the system settings through DeviceUtil.gotoSet, then
                // closes the dialog.
                DeviceUtil.gotoSet(activity);
                dialog.dismiss();
            }
        };
        String title = getString(R.string.notify_dialog_title);
        if (forWrong) {
            DialogManager.showNotifyDialogForWrong(activity, title, message, getString(R.string.notify_dialog_open),
                    getString(R.string.notify_dialog_unopen), open);
        } else {
            DialogManager.showNotifyDialog(activity, title, message, getString(R.string.notify_dialog_open),
                    getString(R.string.notify_dialog_unopen), open);
        }
    }

    public void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String values) {
        Toast.makeText(this, values, Toast.LENGTH_SHORT).show();
    }

    protected void scoerChangeAnimation(double scoer, Action1<Double> sub) {
        // Hands the final score to sub in one call; no values in between are produced.
        sub.call(scoer);
    }

    public AbsListView.OnScrollListener initListviewHeadAndTopColor(View headView, ListView lv,
                                                                     Action1<Integer> colorsub, Action1<Boolean> neeVisable) {
        return null;
    }

    public void initScrollHeadAndTopColor(View headView, View title, ScrollViewWithListener sc,
                                          Action1<Integer> colorsub, Action1<Boolean> neeVisable) {
    }

    public void initScrollHeadAndTopAlpha(View headView, View title, ScrollViewWithListener sc,
                                          Action1<Integer> colorsub, Action1<Boolean> neeVisable) {
    }
}
