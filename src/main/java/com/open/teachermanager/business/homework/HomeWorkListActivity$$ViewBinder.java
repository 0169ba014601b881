/*
 * Looks up the activity's title, list, empty-state and two header-button views by ID and stores
 * them in its fields, and routes clicks on the back and right buttons to the activity's single
 * onClick. findRequiredView fails at bind time if an ID is missing from the layout. unbind clears
 * the same five fields so the activity no longer holds the views.
 */
package com.open.teachermanager.business.homework;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class HomeWorkListActivity$$ViewBinder<T extends HomeWorkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap on the right button starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Title, list and empty view get fields only; no listener is attached to them here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_group, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_group, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'");
    target.ll_empty_view = finder.castView(view, R.id.ll_empty_view, "field 'll_empty_view'");
  }

  /**
   * Nulls exactly the fields that bind set; no click listeners are removed.
   */
  @Override public void unbind(T target) {
    target.btnRight = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.ll_empty_view = null;
  }
}
