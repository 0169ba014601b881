package com.open.tplibrary.presenter;

import android.os.Bundle;

/**
 * The presenter of a view (an activity or a fragment). It is created once for its view, lives
 * while the view is recreated, takes the view while the view is resumed and drops it on pause.
 */
public class Presenter<View> {

    private View view;

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void destroy() {
        onDestroy();
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    /**
     * Unlike the other entry points, this one is not final. The field is set before onTakeView, so
     * getView already works inside that hook.
     */
    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    /**
     * onDropView runs before the field is cleared, so subclasses can still reach the view there.
     */
    public final void dropView() {
        onDropView();
        this.view = null;
    }

    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    /**
     * Null before the first takeView and after dropView.
     */
    public View getView() {
        return view;
    }
}
