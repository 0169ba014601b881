/*
 * Looks up the four views of the wrong-cause screen and stores them in the target activity's
 * fields, with the next (btn_right) and back buttons forwarding debounced clicks to its onClick.
 * unbind sets the same four fields back to null.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class SelectReasonActivity$$ViewBinder<T extends SelectReasonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only a field is bound here; the activity registers itself as the group's check listener
    // after the causes load.
    view = finder.findRequiredView(source, R.id.reason_multiLineradiogroup, "field 'reasonTeacherMultiLineradiogroup'");
    target.reasonTeacherMultiLineradiogroup = finder.castView(view, R.id.reason_multiLineradiogroup, "field 'reasonTeacherMultiLineradiogroup'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back shares the onClick with btn_right; the activity's switch on view id picks the action.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Listeners stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.reasonTeacherMultiLineradiogroup = null;
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
  }
}
