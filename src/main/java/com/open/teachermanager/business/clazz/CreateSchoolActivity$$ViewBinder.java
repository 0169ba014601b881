/*
 * Connects CreateSchoolActivity's views for ButterKnife. bind looks up each required view by id in
 * the source and casts it into the matching field on the target. For the address, cancel and
 * add-school views it also attaches a click listener that forwards to onClickView. unbind clears
 * the same seven fields.
 */
package com.open.teachermanager.business.clazz;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class CreateSchoolActivity$$ViewBinder<T extends CreateSchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is not present in the source layout. The description string
   * names the field, or the field and method, for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_school_address_tv, "field 'addressTv' and method 'onClickView'");
    target.addressTv = finder.castView(view, R.id.create_school_address_tv, "field 'addressTv'");
    // The debouncing listener suppresses rapid repeat taps before it calls onClickView with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_school_cancel_tv, "field 'cancelTv' and method 'onClickView'");
    target.cancelTv = finder.castView(view, R.id.create_school_cancel_tv, "field 'cancelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The search box, both recyclers and the empty layout only get their fields assigned, with no
    // click handler.
    view = finder.findRequiredView(source, R.id.create_school_search_edt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.create_school_search_edt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.create_school_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.create_school_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.create_location_recycler, "field 'mCityRecyclerView'");
    target.mCityRecyclerView = finder.castView(view, R.id.create_location_recycler, "field 'mCityRecyclerView'");
    view = finder.findRequiredView(source, R.id.create_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.create_empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.create_add_school_tv, "field 'mAddSchoolTv' and method 'onClickView'");
    target.mAddSchoolTv = finder.castView(view, R.id.create_add_school_tv, "field 'mAddSchoolTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.addressTv = null;
    target.cancelTv = null;
    target.mSearchEdt = null;
    target.mRecyclerView = null;
    target.mCityRecyclerView = null;
    target.mEmptyLayout = null;
    target.mAddSchoolTv = null;
  }
}
