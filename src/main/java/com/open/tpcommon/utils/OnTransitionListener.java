/*
 * A base class to extend wherever a Transition.TransitionListener is accepted, such as
 * Transition.addListener. @TargetApi marks it for KitKat, where android.transition first appeared.
 */
package com.open.tpcommon.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Transition.TransitionListener的空实现，只重写需要的回调
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OnTransitionListener implements Transition.TransitionListener {

    /**
     * Each callback gets the transition that fired it. A callback a subclass leaves alone simply
     * ignores that event.
     */
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
