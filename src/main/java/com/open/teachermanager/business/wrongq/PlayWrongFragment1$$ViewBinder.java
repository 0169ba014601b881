/*
 * Binds the three view fields of PlayWrongFragment1 from the source by id and sets them back to
 * null in unbind.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.open.teachermanager.R;

public class PlayWrongFragment1$$ViewBinder<T extends PlayWrongFragment1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails and uses the quoted field name in its message.
    // mView stays a plain View, so it needs no castView.
    view = finder.findRequiredView(source, R.id.playerview, "field 'mView'");
    target.mView = (View) view;
    view = finder.findRequiredView(source, R.id.controllerView, "field 'controllerView'");
    target.controllerView = (RelativeLayout) finder.castView(view, R.id.controllerView, "field 'controllerView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.controllerView = null;
    target.iv_back = null;
  }
}
