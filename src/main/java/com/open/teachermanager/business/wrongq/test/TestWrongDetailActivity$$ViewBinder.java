/*
 * Connects TestWrongDetailActivity to its inflated layout: bind looks up each view by id, stores
 * the three buttons and the state label in the target's fields, and routes clicks from six views
 * to the target's single onClickView, which tells them apart by id. unbind clears only those four
 * fields, so the listeners stay on the views. bind has to run after the layout is set, because
 * findRequiredView needs each id to be present in source.
 */
package com.open.teachermanager.business.wrongq.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class TestWrongDetailActivity$$ViewBinder<T extends TestWrongDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method for that failure's message.
    view = finder.findRequiredView(source, R.id.add_stroe_btn, "field 'add_stroe_btn' and method 'onClickView'");
    target.add_stroe_btn = finder.castView(view, R.id.add_stroe_btn, "field 'add_stroe_btn'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not reach onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_fine_btn, "field 'add_fine_btn' and method 'onClickView'");
    target.add_fine_btn = finder.castView(view, R.id.add_fine_btn, "field 'add_fine_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_reset_btn, "field 'add_reset_btn' and method 'onClickView'");
    target.add_reset_btn = finder.castView(view, R.id.add_reset_btn, "field 'add_reset_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_state_tv, "field 'stateTv'");
    target.stateTv = finder.castView(view, R.id.add_state_tv, "field 'stateTv'");
    // These three views are looked up only to attach the listener; no field keeps them, which is
    // why unbind does not mention them.
    view = finder.findRequiredView(source, R.id.add_very_fine_btn, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_fault_btn, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_public_btn, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.add_stroe_btn = null;
    target.add_fine_btn = null;
    target.add_reset_btn = null;
    target.stateTv = null;
  }
}
