/*
 * ButterKnife binder that fills TestWrongAllActivity's RecyclerView field from the layout and
 * clears it again on unbind.
 */
package com.open.teachermanager.business.wrongq.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.open.teachermanager.R;

public class TestWrongAllActivity$$ViewBinder<T extends TestWrongAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the quoted field name is used in the error if the view id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.wrong_all_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.wrong_all_recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
