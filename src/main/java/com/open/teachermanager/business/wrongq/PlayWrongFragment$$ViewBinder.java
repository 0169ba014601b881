/*
 * ButterKnife view binder for PlayWrongFragment. bind finds each bound id in source, casts the
 * view to its field's type and assigns it to the fragment. It also wires comment_tv's clicks to
 * onClickView through a debouncing listener. findRequiredView throws if any of the six ids is
 * missing from the layout. unbind nulls the same six fields.
 */
package com.open.teachermanager.business.wrongq;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class PlayWrongFragment$$ViewBinder<T extends com.open.teachermanager.business.wrongq.PlayWrongFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mView is stored as a plain View with no cast, matching its declared field type.
    view = finder.findRequiredView(source, R.id.playerview, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.controllerView, "field 'controllerView'");
    target.controllerView = (RelativeLayout) finder.castView(view, R.id.controllerView, "field 'controllerView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.praise_tv, "field 'mPraiseTv'");
    target.mPraiseTv = (TextView) finder.castView(view, R.id.praise_tv, "field 'mPraiseTv'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv' and method 'onClickView'");
    target.mCommentTv = (TextView) finder.castView(view, R.id.comment_tv, "field 'mCommentTv'");
    // DebouncingOnClickListener ignores clicks that arrive while one is still being handled, so
    // rapid taps on comment_tv trigger onClickView only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'sourcesImg'");
    target.sourcesImg = (ImageView) finder.castView(view, R.id.iv_icon, "field 'sourcesImg'");
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mView = null;
    target.controllerView = null;
    target.iv_back = null;
    target.mPraiseTv = null;
    target.mCommentTv = null;
    target.sourcesImg = null;
  }
}
