/*
 * Looks up each view of AddWrongActivity's layout by resource ID, casts it to the type of the
 * matching target field and stores it there. It also routes clicks from the three selector rows
 * and both title-bar buttons to the single onClick(View) of the target. bind needs the content
 * view to be in place already, and unbind clears the same eleven fields afterwards.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;

import butterknife.ButterKnife;

import com.open.teachermanager.R;

public class AddWrongActivity$$ViewBinder<T extends com.open.teachermanager.business.wrongq.AddWrongActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is fetched with findRequiredView, so a layout without one of these IDs makes
   * binding fail at once instead of leaving a null field. The quoted description only labels that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xueke_text, "field 'xuekeText'");
    target.xuekeText = finder.castView(view, R.id.xueke_text, "field 'xuekeText'");
    view = finder.findRequiredView(source, R.id.xueke_layout, "field 'xuekeLayout' and method 'onClick'");
    target.xuekeLayout = finder.castView(view, R.id.xueke_layout, "field 'xuekeLayout'");
    // DebouncingOnClickListener ignores a repeat click that lands before the previous one has been
    // dispatched, so a double tap does not open a child screen twice. The clicked view is passed
    // through so onClick can switch on its ID.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.cuoyin_text, "field 'cuoyinText'");
    target.cuoyinText = finder.castView(view, R.id.cuoyin_text, "field 'cuoyinText'");
    view = finder.findRequiredView(source, R.id.cuoyin_layout, "field 'cuoyinLayout' and method 'onClick'");
    target.cuoyinLayout = finder.castView(view, R.id.cuoyin_layout, "field 'cuoyinLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.wrong_chengdu, "field 'wrongChengdu'");
    target.wrongChengdu = finder.castView(view, R.id.wrong_chengdu, "field 'wrongChengdu'");
    view = finder.findRequiredView(source, R.id.whocansee_text, "field 'whocanseeText'");
    target.whocanseeText = finder.castView(view, R.id.whocansee_text, "field 'whocanseeText'");
    view = finder.findRequiredView(source, R.id.whocansee_layout, "field 'whocanseeLayout' and method 'onClick'");
    target.whocanseeLayout = finder.castView(view, R.id.whocansee_layout, "field 'whocanseeLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The field name differs from the resource ID multiLineradiogroup; only the ID has to exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.multiLineradiogroup, "field 'teacherMultiLineradiogroup'");
    target.teacherMultiLineradiogroup = finder.castView(view, R.id.multiLineradiogroup, "field 'teacherMultiLineradiogroup'");
  }

  /**
   * Nulls exactly the fields set in bind, so the target keeps no view references after unbinding.
   * The click listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.xuekeText = null;
    target.xuekeLayout = null;
    target.cuoyinText = null;
    target.cuoyinLayout = null;
    target.wrongChengdu = null;
    target.whocanseeText = null;
    target.whocanseeLayout = null;
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.teacherMultiLineradiogroup = null;
  }
}
