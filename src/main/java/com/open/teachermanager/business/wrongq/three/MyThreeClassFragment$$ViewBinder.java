/*
 * Wires the views of MyThreeClassFragment's layout into its fields and clears them again. bind
 * looks up each required view by ID in the given source, casts it to the field's type and stores
 * it on the target. The two heart layouts also get click listeners that forward to the target's
 * onClickView. unbind clears the same nine fields.
 */
package com.open.teachermanager.business.wrongq.three;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.open.teachermanager.R;

public class MyThreeClassFragment$$ViewBinder<T extends MyThreeClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the ID is absent from the layout,
    // so a layout missing one of these views breaks binding at once instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.my_three_wrong_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.my_three_wrong_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.my_three_wrong_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.my_three_wrong_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.my_three_wrong_praise_tv, "field 'mPraiseIv'");
    target.mPraiseIv = finder.castView(view, R.id.my_three_wrong_praise_tv, "field 'mPraiseIv'");
    view = finder.findRequiredView(source, R.id.my_three_wrong_comment_tv, "field 'mCommentIv'");
    target.mCommentIv = finder.castView(view, R.id.my_three_wrong_comment_tv, "field 'mCommentIv'");
    // The praise heart is both a field and a click source. Its listener is debounced, so taps in
    // quick succession reach onClickView once, and the view passed on lets onClickView tell the
    // two hearts apart by ID.
    view = finder.findRequiredView(source, R.id.my_three_praise_heart_layout, "field 'mHeartLayout' and method 'onClickView'");
    target.mHeartLayout = finder.castView(view, R.id.my_three_praise_heart_layout, "field 'mHeartLayout'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    // Wired the same way as the praise heart; both listeners call the one onClickView.
    view = finder.findRequiredView(source, R.id.my_three_comment_heart_layout, "field 'mCommentHeartLayout' and method 'onClickView'");
    target.mCommentHeartLayout = finder.castView(view, R.id.my_three_comment_heart_layout, "field 'mCommentHeartLayout'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_wrong_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.my_wrong_bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'mNoDataView'");
    target.mNoDataView = finder.castView(view, R.id.no_data_view, "field 'mNoDataView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.tv_empty, "field 'mEmptyTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the fragment keeps no reference to these views after
    // unbinding.
    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mPraiseIv = null;
    target.mCommentIv = null;
    target.mHeartLayout = null;
    target.mCommentHeartLayout = null;
    target.mBottomLayout = null;
    target.mNoDataView = null;
    target.mEmptyTv = null;
  }
}
