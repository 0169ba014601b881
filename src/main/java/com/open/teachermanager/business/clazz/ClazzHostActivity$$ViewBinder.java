/*
 * Connects the activity's layout views to a ClazzHostActivity instance. bind looks up each
 * required view by id and stores three of them (mClazzHostLayout, mClazzIdTv, mHomeworkList) in
 * the target's fields. It attaches debounced click listeners that send clicks on clazz_id_tv to
 * onCopyClazzCode and clicks on five other views to onClickView. unbind clears only those three
 * fields.
 */
package com.open.teachermanager.business.clazz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class ClazzHostActivity$$ViewBinder<T extends ClazzHostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clazz_host_layout, "field 'mClazzHostLayout'");
    target.mClazzHostLayout = finder.castView(view, R.id.clazz_host_layout, "field 'mClazzHostLayout'");
    // One lookup serves both a field and a click method, so the description string names both, and
    // ButterKnife uses it in the error when the view is absent.
    view = finder.findRequiredView(source, R.id.clazz_id_tv, "field 'mClazzIdTv' and method 'onCopyClazzCode'");
    target.mClazzIdTv = finder.castView(view, R.id.clazz_id_tv, "field 'mClazzIdTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClazzCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_homework_list, "field 'mHomeworkList' and method 'onClickView'");
    target.mHomeworkList = finder.castView(view, R.id.btn_homework_list, "field 'mHomeworkList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These views have no field on the target; they are looked up only to attach listeners, so the
    // local view variable is reused for each one.
    view = finder.findRequiredView(source, R.id.btn_wrong, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wrong_list, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_homework, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to their views; only the field references are
   * dropped.
   */
  @Override
  public void unbind(T target) {
    target.mClazzHostLayout = null;
    target.mClazzIdTv = null;
    target.mHomeworkList = null;
  }
}
