/*
 * Binds the success screen's views to fields on the target activity. bind looks up each required
 * view by id in the source and casts it into the matching field. For the three clickable views it
 * also installs a listener that forwards to the target's single onClick. unbind clears the same
 * six fields so the target stops holding the views.
 */
package com.open.teachermanager.business.clazz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class SendNotifySucessActivity$$ViewBinder<T extends SendNotifySucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The looked-up view is kept in a local so one lookup serves both the field cast and the click
    // listener; findRequiredView fails with the given description when the id is missing.
    view = finder.findRequiredView(source, R.id.toPreview, "field 'toPreview' and method 'onClick'");
    target.toPreview = finder.castView(view, R.id.toPreview, "field 'toPreview'");
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sucess_note = finder.castView(finder.findRequiredView(source, R.id.sucess_note, "field 'sucess_note'"), R.id.sucess_note, "field 'sucess_note'");
    view = finder.findRequiredView(source, R.id.toWeiXin, "field 'toWeiXin' and method 'onClick'");
    target.toWeiXin = finder.castView(view, R.id.toWeiXin, "field 'toWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomText = finder.castView(finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'"), R.id.bottom_text, "field 'bottomText'");
    target.tv_clazzname = finder.castView(finder.findRequiredView(source, R.id.tv_clazzname, "field 'tv_clazzname'"), R.id.tv_clazzname, "field 'tv_clazzname'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toPreview = null;
    target.sucess_note = null;
    target.toWeiXin = null;
    target.btnBack = null;
    target.bottomText = null;
    target.tv_clazzname = null;
  }
}
