/*
 * Holds at most one presenter at a time, made on demand by getPresenter from the factory and given
 * any Bundle passed earlier to onRestoreInstanceState. The saved Bundle is used once: getPresenter
 * clears it on every call, whether or not a presenter was made. onSaveInstanceState and onResume
 * both force creation, and onPause(true) destroys the presenter and nulls it, so the next
 * getPresenter builds a fresh one.
 */
package com.open.tplibrary.common.view;

import android.os.Bundle;

import com.open.tplibrary.factory.PresenterFactory;
import com.open.tplibrary.presenter.Presenter;

/**
 * Carries a presenter through its view's lifecycle: made on first use, given the view on
 * resume, the view dropped on pause and the presenter destroyed when the view finishes.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle bundle;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        if (presenter != null) {
            // The factory can change only while no presenter exists, including again after
            // onPause(true).
            throw new IllegalArgumentException("setPresenterFactory() should be called before the presenter is made");
        }
        this.presenterFactory = presenterFactory;
    }

    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            // create runs with the restored Bundle, or null on a first start, before any caller
            // gets the presenter.
            presenter.create(bundle);
        }
        bundle = null;
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        // Forces creation so there is state to save; with no factory the returned Bundle is empty.
        getPresenter();
        if (presenter != null) {
            presenter.save(state);
        }
        return state;
    }

    public void onRestoreInstanceState(Bundle presenterState) {
        // A presenter that already exists keeps its live state, so the restored Bundle is ignored.
        if (presenter == null) {
            bundle = presenterState;
        }
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null) {
            presenter.takeView(view);
        }
    }

    /**
     * Detaches the view but keeps the presenter, unlike onPause(true).
     */
    public void onDropView() {
        if (presenter != null) {
            presenter.dropView();
        }
    }

    public void onPause(boolean isFinal) {
        if (presenter != null) {
            presenter.dropView();
            // Only a final pause destroys the presenter; other pauses just drop the view.
            if (isFinal) {
                presenter.destroy();
                presenter = null;
            }
        }
    }
}
