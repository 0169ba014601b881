/*
 * Connects ThreeClassroomActivity's four header views to its fields and sends every click on them
 * to its single handler, onCliclView. For each id, bind looks the view up in the source, casts it
 * into the target field and attaches a click listener. unbind clears the same four fields, so it
 * belongs after bind for the same target.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class ThreeClassroomActivity$$ViewBinder<T extends ThreeClassroomActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws when the id is missing from the source; the description string
        // is used only as the text of that error.
        View backView = finder.findRequiredView(source, R.id.three_class_back_iv, "field 'mBackIv' and method 'onCliclView'");
        target.mBackIv = finder.castView(backView, R.id.three_class_back_iv, "field 'mBackIv'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // released on the main thread, so a quick double tap on back reaches onCliclView only
        // once.
        backView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onCliclView(v);
            }

        });

        View cameraView = finder.findRequiredView(source, R.id.three_class_camrea_iv, "field 'mCameraIv' and method 'onCliclView'");
        target.mCameraIv = finder.castView(cameraView, R.id.three_class_camrea_iv, "field 'mCameraIv'");
        cameraView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onCliclView(v);
            }

        });

        View classView = finder.findRequiredView(source, R.id.three_class_tv, "field 'mClassIv' and method 'onCliclView'");
        target.mClassIv = finder.castView(classView, R.id.three_class_tv, "field 'mClassIv'");
        classView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onCliclView(v);
            }

        });

        View myView = finder.findRequiredView(source, R.id.three_my_tv, "field 'mMyIv' and method 'onCliclView'");
        target.mMyIv = finder.castView(myView, R.id.three_my_tv, "field 'mMyIv'");
        myView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onCliclView(v);
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay attached to the views.
        target.mBackIv = null;

        target.mCameraIv = null;

        target.mClassIv = null;

        target.mMyIv = null;

    }
}
