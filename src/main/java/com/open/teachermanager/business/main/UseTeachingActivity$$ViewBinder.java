/*
 * Looks up the recycler view, back button and title view for UseTeachingActivity in the given
 * source, casts each into the activity's field, and routes back-button taps to the activity's
 * onClick. unbind clears the same three fields.
 */
package com.open.teachermanager.business.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class UseTeachingActivity$$ViewBinder<T extends UseTeachingActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teaching_recyclerview, "field 'teachingRecyclerview'");
    target.teachingRecyclerview = finder.castView(view, R.id.teaching_recyclerview, "field 'teachingRecyclerview'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener filters taps that come in quick succession, so a fast double tap
    // reaches target.onClick, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Drops the view references; bind has to run again before the activity touches these fields.
   */
  @Override public void unbind(T target) {
    target.teachingRecyclerview = null;
    target.btnBack = null;
    target.tvTitle = null;
  }
}
