/*
 * Connects WhoCanSeeActivity's seven views to its fields. The two choice rows and the back and
 * done buttons also get click listeners that all forward to the activity's single onClick, which
 * tells them apart by view id. The title and the two check marks are only looked up and cast.
 * unbind nulls all seven fields.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class WhoCanSeeActivity$$ViewBinder<T extends WhoCanSeeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws when the id is missing from the source and uses the description
        // string as the error text, so every one of these ids must exist in the layout.
        View allView = finder.findRequiredView(source, R.id.allpeople, "field 'allpeople' and method 'onClick'");
        target.allpeople = finder.castView(allView, R.id.allpeople, "field 'allpeople'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // released on the main thread, so a rapid double tap on done finishes the activity only
        // once.
        allView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onClick(v);
            }

        });

        View selfView = finder.findRequiredView(source, R.id.only_self, "field 'onlySelf' and method 'onClick'");
        target.onlySelf = finder.castView(selfView, R.id.only_self, "field 'onlySelf'");
        selfView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onClick(v);
            }

        });

        View rightView = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = finder.castView(rightView, R.id.btn_right, "field 'btnRight'");
        rightView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onClick(v);
            }

        });

        View backView = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(backView, R.id.btn_back, "field 'btnBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View v) {
                target.onClick(v);
            }

        });

        // These three views are bound as fields only: they take no clicks, and onCreate and
        // onClick set their text and visibility.
        View titleView = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(titleView, R.id.tv_title, "field 'tvTitle'");

        View gou1View = finder.findRequiredView(source, R.id.gou_raw1, "field 'gouRaw1'");
        target.gouRaw1 = finder.castView(gou1View, R.id.gou_raw1, "field 'gouRaw1'");

        View gou2View = finder.findRequiredView(source, R.id.gou_raw2, "field 'gouRaw2'");
        target.gouRaw2 = finder.castView(gou2View, R.id.gou_raw2, "field 'gouRaw2'");
    }

    @Override
    public void unbind(T target) {
        target.allpeople = null;

        target.onlySelf = null;

        target.btnRight = null;

        target.btnBack = null;

        target.tvTitle = null;

        target.gouRaw1 = null;

        target.gouRaw2 = null;

    }
}
