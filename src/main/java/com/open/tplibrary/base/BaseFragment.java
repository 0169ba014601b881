/*
 * Gives fragment subclasses a presenter plus title-bar and toast helpers. A
 * PresenterLifecycleDelegate built from the subclass's own class owns the presenter. onCreate
 * restores its saved bundle, onSaveInstanceState stores it under one key, onResume hands it this
 * fragment, onPause drops the view, and onDestroy passes a flag built from the activity and
 * removal state. Each title helper wraps the fragment's view in a fresh TitleBar, so these helpers
 * only reach views once a view exists.
 */
package com.open.tplibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.open.tplibrary.common.view.PresenterLifecycleDelegate;
import com.open.tplibrary.factory.PresenterFactory;
import com.open.tplibrary.factory.ReflectionPresenterFactory;
import com.open.tplibrary.presenter.Presenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import rx.functions.Action1;

/**
 * The library's base fragment: its layout is given by createViewByLayoutId and its presenter is
 * the one its class names with RequiresPresenter, holding the fragment while it is resumed.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment {

    /**
     * Key of the presenter's bundle inside the fragment's saved state; onCreate reads it back
     * under the same key.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    protected View mMainView;
    protected boolean mIsFirstLoad = true;
    protected PtrClassicFrameLayout mPtrFrame;
    /** onActivityCreated 已回调, 视图可用 */
    protected boolean mIsPrepared;
    /** false: 重建时不恢复保存的状态 */
    protected boolean isSaveState = true;

    /**
     * Built during construction from getClass(), so the factory sees the concrete subclass and not
     * BaseFragment.
     */
    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    protected abstract int createViewByLayoutId();

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With isSaveState false the saved bundle is skipped here, though onSaveInstanceState
        // still writes it.
        if (savedInstanceState != null && isSaveState) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.onDropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is true when there is no activity, the activity is finishing, or this fragment
        // is being removed; a plain configuration change with the fragment still attached passes
        // false.
        presenterDelegate.onPause(getActivity() == null || getActivity().isFinishing() || isRemoving());
    }

    /**
     * Prefers mMainView and falls back to getView(); before either exists the root is null, and
     * TitleBar then finds nothing, so every helper below does nothing.
     */
    private TitleBar titleBar() {
        return new TitleBar(mMainView != null ? mMainView : getView());
    }

    protected void initTitleText(String title) {
        titleBar().setText(title);
    }

    protected void setTitleLeftIcon(int icon, Action1<View> action) {
        titleBar().setLeftIcon(icon, action);
    }

    protected void setTitleRigthIcon(int icon, Action1<View> action) {
        titleBar().setRightIcon(icon, action);
    }

    protected void setTitleRightText(String text, Action1<View> action) {
        // A background of 0 leaves the text view's current background as it is.
        titleBar().setRightText(text, action, 0);
    }

    protected void initPtrFrameLayout(Action1<String> refresh) {
        // Stays null when the view has no ptr_frame.
        mPtrFrame = titleBar().initPtrFrame(refresh);
    }

    protected void showShortToastForUnNotify(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String values) {
        Toast.makeText(getActivity(), values, Toast.LENGTH_SHORT).show();
    }
}
