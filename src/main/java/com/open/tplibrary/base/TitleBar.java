/*
 * Reaches title-bar and refresh-frame views by id under one root view and changes them. Every
 * setter first looks its view up. A null root or a missing id makes find return null, and the
 * setter then returns without effect. Click actions go in as Action1 and are wrapped into
 * listeners, with null clearing the listener.
 */
package com.open.tplibrary.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.tplibrary.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.functions.Action1;

/**
 * The title bar (layout lead_title_bar) and the pull-to-refresh frame (id ptr_frame) of a screen,
 * shared by BaseActivity and BaseFragment. A screen whose layout lacks them is left as it is.
 */
class TitleBar {

    /**
     * May be null when the owner has no view yet; find then returns null for every id.
     */
    private final View root;

    TitleBar(View root) {
        this.root = root;
    }

    private <V extends View> V find(int id) {
        // The cast is unchecked; a wrong view type for an id would fail at the caller's
        // assignment, not here.
        @SuppressWarnings("unchecked")
        V view = root == null ? null : (V) root.findViewById(id);
        return view;
    }

    private static View.OnClickListener click(final Action1<View> action) {
        // A null action gives a null listener, which removes any earlier click handling from the
        // view.
        return action == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call(v);
            }
        };
    }

    void setText(String title) {
        TextView titleTv = find(R.id.title_bar_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    void setTitleColor(int color) {
        TextView titleTv = find(R.id.title_bar_title_tv);
        if (titleTv != null) {
            titleTv.setTextColor(color);
        }
    }

    void setBgColor(int color) {
        View bar = find(R.id.title_bar);
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
    }

    /**
     * An icon of 0 hides the left button.
     */
    void setLeftIcon(int icon, Action1<View> action) {
        setIcon(R.id.title_bar_left_iv, icon, action);
    }

    void setRightIcon(int icon, Action1<View> action) {
        setIcon(R.id.title_bar_right_iv, icon, action);
    }

    void setRightSecondIcon(int icon, Action1<View> action) {
        setIcon(R.id.title_bar_right_second_iv, icon, action);
    }

    private void setIcon(int id, int icon, Action1<View> action) {
        ImageView iv = find(id);
        if (iv == null) {
            return;
        }
        // When hidden, the image and listener are left untouched; a later non-zero icon shows the
        // view again and replaces both.
        if (icon == 0) {
            iv.setVisibility(View.GONE);
            return;
        }
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(icon);
        iv.setOnClickListener(click(action));
    }

    void setRightText(String text, Action1<View> action, int background) {
        TextView tv = find(R.id.title_bar_right_tv);
        if (tv == null) {
            return;
        }
        // The text view is made visible on every call, even when text is empty.
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        if (background != 0) {
            tv.setBackgroundResource(background);
        }
        tv.setOnClickListener(click(action));
    }

    void setRightTextColor(int color) {
        TextView tv = find(R.id.title_bar_right_tv);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * A pull on the frame calls refresh with "refresh"; the screen calls refreshComplete when the
     * new data is in.
     */
    PtrClassicFrameLayout initPtrFrame(final Action1<String> refresh) {
        PtrClassicFrameLayout frame = find(R.id.ptr_frame);
        if (frame != null) {
            // Ties the frame's last-update record to this root view.
            frame.setLastUpdateTimeRelateObject(root);
            frame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    // refresh must be non-null when a pull starts; it is called with the fixed
                    // string "refresh".
                    refresh.call("refresh");
                }
            });
        }
        // Null when the layout has no ptr_frame.
        return frame;
    }
}
