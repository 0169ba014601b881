/*
 * Links ThreeWrongActivity to its layout: bind finds the refresh layout, the pager and two count
 * labels by id and stores them in the target's fields. Taps on both labels go to the target's
 * onClickView, which switches on the view id. unbind nulls the four fields.
 */
package com.open.teachermanager.business.wrongq.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class ThreeWrongActivity$$ViewBinder<T extends ThreeWrongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.three_wrong_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.three_wrong_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.three_wrong_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.three_wrong_viewPager, "field 'mViewPager'");
    // The praise and comment labels are both stored and clickable; a missing id makes
    // findRequiredView fail with this description.
    view = finder.findRequiredView(source, R.id.three_wrong_praise_tv, "field 'mPraiseIv' and method 'onClickView'");
    target.mPraiseIv = finder.castView(view, R.id.three_wrong_praise_tv, "field 'mPraiseIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.three_wrong_comment_tv, "field 'mCommentIv' and method 'onClickView'");
    target.mCommentIv = finder.castView(view, R.id.three_wrong_comment_tv, "field 'mCommentIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mPraiseIv = null;
    target.mCommentIv = null;
  }
}
