/*
 * Wires CourseActivity's two view fields. bind uses the finder to find course_recyclerview and
 * qq_service_tv in source; the finder requires each view to be present. bind then casts them to
 * RecyclerView and TextView and assigns them to the target. unbind sets both fields back to null,
 * so the activity drops its view references.
 */
package com.open.teachermanager.business.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.open.teachermanager.R;

public class CourseActivity$$ViewBinder<T extends com.open.teachermanager.business.more.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.course_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.qq_service_tv, "field 'mQQServiceTv'");
    target.mQQServiceTv = (TextView) finder.castView(view, R.id.qq_service_tv, "field 'mQQServiceTv'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mQQServiceTv = null;
  }
}
